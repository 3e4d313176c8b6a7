package util

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.util.OpenSettingsAction
import app.util.OpenSettingsFromActivityAction
import permission.PermissionRequestBuilder
import ui.permission.PermissionsDialog

/**
 * Shows the denied permissions in a [PermissionsDialog]. Its confirm asks the system again, or,
 * when the system will no longer ask for one of them, opens the app's settings page: from the
 * activity when [fromActivity] is true, else from the application context. Cancel ends the
 * request as denied.
 */
open class PermissionRationale(
	private val fromActivity: Boolean,
	private val activity: FragmentActivity
) : (PermissionRequestBuilder, List<String>) -> Unit {
	override operator fun invoke(request: PermissionRequestBuilder, denied: List<String>) {
		val askAgain = denied.all { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
		val openSettings = if (fromActivity) OpenSettingsFromActivityAction(activity) else OpenSettingsAction
		val dialog = PermissionsDialog(activity, denied) {
			if (askAgain) request.askAgain() else request.forwardToSettings(openSettings)
		}
		dialog.setOnCancelListener { request.deny() }
		dialog.show()
	}
}
