/*
 * Provides a base for fragments that build their own view from the container. Once the view
 * exists, it applies the model's default background, then calls afterCreateView. It also shows
 * dialogs without letting a failure crash the screen.
 */
package com.welletro.booster.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import core.AppContext
import com.welletro.booster.ui.dialog.BaseDialog

abstract class BaseFragment : Fragment() {
    abstract fun onCreateView(container: ViewGroup?): View
    abstract fun afterCreateView()
    abstract val model: BaseModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The framework's inflater is unused, so subclasses must inflate with their own binding.
        return onCreateView(container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model.defaultRootBg()
        afterCreateView()
    }

    fun showDialog(dialog: BaseDialog) {
        // show can throw, for example after the state has been saved. Any exception becomes a
        // toast instead.
        try {
            dialog.show(parentFragmentManager, "Dialog")
        } catch (e: Exception) {
            Toast.makeText(
                AppContext.app,
                "Unknown error, please try again.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
