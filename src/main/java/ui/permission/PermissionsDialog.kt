/*
 * Shows a dialog that names the storage permissions in permissions and offers an app-settings
 * button and a cancel button. onCreate inflates binding, and cancelView and confirmView return
 * views from it, so calling either before onCreate throws UninitializedPropertyAccessException.
 * Clicks on the two buttons go to DialogActionListener and DialogCancelListener, each given this
 * dialog.
 */
package ui.permission

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import app.dialog.BaseDialog
import app.popup.DialogActionListener
import app.popup.DialogCancelListener
import app.util.ViewUtils
import com.welletro.booster.databinding.DialogPermissionsBinding

class PermissionsDialog(
    context: Context,
    val permissions: List<String>,
    val block: () -> Unit
) : BaseDialog(context) {
    lateinit var binding: DialogPermissionsBinding

    override fun cancelView(): View = binding.cancel

    override fun confirmView(): View = binding.appSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DialogPermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set rounded corners
        ViewUtils.setRoundedCorners(binding.root, 20)
        ViewUtils.setRoundedCorners(binding.appSettings, 50)
        ViewUtils.setRoundedCorners(binding.cancel, 50)
        var permissionsText = ""
        // Only two permissions get labels. Any other entry is skipped, so an empty list or a list
        // of other permissions leaves the text empty.
        for (permission in permissions) {
            if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                permissionsText += "File storage, "
            } else if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
                permissionsText += "File management, "
            }
        }
        // Drop the trailing ", " separator
        if (permissionsText.isNotEmpty()) {
            // For example, [WRITE_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE] builds "File storage,
            // File management, " and is cut to "File storage, File management".
            permissionsText = permissionsText.substring(0, permissionsText.length - 2)
        }
        binding.permissions.text = permissionsText
        binding.appSettings.setOnClickListener(DialogActionListener(this))
        binding.cancel.setOnClickListener(DialogCancelListener(this))
    }

    public override fun onStart() {
        super.onStart()
        // Clears the window's own background so only the content root's background is drawn.
        window?.decorView?.background = null
    }
}
