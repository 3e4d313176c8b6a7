/*
 * A dialog asking the user to grant usage access, with an HTML-formatted explanation. It cannot be
 * dismissed by back or outside taps. Each of its two buttons dismisses it and then runs its own
 * callback, `settings` or `cancel`.
 */
package com.welletro.booster.ui.dialog

import android.text.Html
import android.view.View
import android.view.ViewGroup
import com.welletro.booster.R
import com.welletro.booster.databinding.DialogAppSizePermissionBinding
import app.util.ViewUtils

class UsageAccessDialog(private val settings:()->Unit,private val cancel:()->Unit) : BaseDialog() {
    private lateinit var binding: DialogAppSizePermissionBinding
    override fun afterCreateView() {
        ViewUtils.setRoundedCorners(binding.root,20)
        ViewUtils.setRoundedCorners(binding.settings,50)
        ViewUtils.setRoundedCorners(binding.cancel,50)
        binding.settings.setOnClickListener {
            dismiss()
            settings()
        }
        binding.cancel.setOnClickListener {
            dismiss()
            cancel()
        }
        // The string resource holds HTML markup, and `fromHtml` turns it into styled text.
        binding.message.text= Html.fromHtml(getString(R.string.app_size_permission_desc))
    }

    override fun onCreateView(container: ViewGroup?): View {
        // With cancelling disabled, the dialog can only close through a button, so one of the two
        // callbacks always runs.
        isCancelable=false
        binding=DialogAppSizePermissionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Clears the window background so the rounded corners of the root view are visible.
        dialog?.window?.decorView?.background = null

    }

}
