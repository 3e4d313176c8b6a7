/*
 * Tells the user which special storage permissions are needed. The permission strings are turned
 * into readable names joined by commas. "Settings" dismisses and runs `block`, while "Cancel" only
 * dismisses.
 */
package com.welletro.booster.ui.dialog

import android.Manifest
import android.view.View
import android.view.ViewGroup
import com.welletro.booster.databinding.DialogPermissionsBinding
import app.util.ViewUtils

class SpecialPermissionsDialog(private val permissions:List<String>,private val block:()->Unit) : BaseDialog() {
    private lateinit var binding: DialogPermissionsBinding


    /**
     * Only WRITE_EXTERNAL_STORAGE and MANAGE_EXTERNAL_STORAGE add text. Each adds a name followed
     * by ", ", and the last two characters are cut. For example, both permissions give "File
     * storage, File management, ", which becomes "File storage, File management".
     */
    private fun getMessage(): String {
        var s = ""
        permissions.forEach {
            if (it == Manifest.permission.WRITE_EXTERNAL_STORAGE){
                s+="File storage, "
            }else if(it== Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            {
                s+="File management, "
            }
        }
        return s.substring(0,s.length-2)
    }
    override fun afterCreateView() {
        ViewUtils.setRoundedCorners(binding.root,20)
        ViewUtils.setRoundedCorners(binding.appSettings,50)
        ViewUtils.setRoundedCorners(binding.cancel,50)
        binding.permissions.text = getMessage()
        binding.appSettings.setOnClickListener {
            dismiss()
            block()
        }
        binding.cancel.setOnClickListener { dismiss() }
    }

    override fun onCreateView(container: ViewGroup?): View {
       // Inflated without a parent, so the root takes no layout params from a container.
       binding= DialogPermissionsBinding.inflate(layoutInflater)
        return binding.root
    }


    /**
     * By onStart the dialog and its window exist. The safe calls skip this if there is no dialog.
     */
    override fun onStart() {
        super.onStart()
        //make dialog background transparent
        dialog?.window?.decorView?.background = null

    }
}
