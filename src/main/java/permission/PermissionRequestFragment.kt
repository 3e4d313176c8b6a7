package permission

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * The headless fragment a [PermissionRequestBuilder] asks through. Its launcher is registered when
 * the fragment is made, before it is added, so a request works whatever the host's state is.
 */
class PermissionRequestFragment : Fragment() {
	internal var builder: PermissionRequestBuilder? = null

	internal var waitingForSettings = false

	private var asked: Array<String> = emptyArray()

	private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
		builder?.onResult(asked, it)
	}

	internal fun ask(permissions: Array<String>) {
		asked = permissions
		launcher.launch(permissions)
	}

	override fun onResume() {
		super.onResume()
		// Back from the settings page: the request ends with what is granted now.
		if (waitingForSettings) {
			waitingForSettings = false
			builder?.onBackFromSettings()
		}
	}
}
