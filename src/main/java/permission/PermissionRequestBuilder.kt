package permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Asks the system for the given permissions from a fragment or an activity. The request goes
 * through a headless [PermissionRequestFragment] added to the caller's fragment manager, so it can
 * be started at any point of the caller's life and the answer comes back to it. A denial is handed
 * to [rationale], which may ask again, forward to the settings page or end the request; the
 * callback of [request] gets whether all permissions were granted.
 */
class PermissionRequestBuilder private constructor(
	private val activity: FragmentActivity,
	private val fragmentManager: FragmentManager
) {
	constructor(fragment: Fragment) : this(fragment.requireActivity(), fragment.childFragmentManager)

	constructor(activity: FragmentActivity) : this(activity, activity.supportFragmentManager)

	private var permissions: List<String> = emptyList()

	/** Called with this request and the denied permissions; without it a denial ends the request. */
	var rationale: ((PermissionRequestBuilder, List<String>) -> Unit)? = null

	private var callback: ((Boolean) -> Unit)? = null

	private var requester: PermissionRequestFragment? = null

	fun permissions(vararg permissions: String): PermissionRequestBuilder {
		this.permissions = permissions.toList()
		return this
	}

	fun request(callback: (Boolean) -> Unit) {
		this.callback = callback
		askAgain()
	}

	/** Asks for the permissions not granted yet; when none is missing the request ends granted. */
	fun askAgain() {
		val missing = permissions.filter { !isGranted(it) }
		if (missing.isEmpty()) return finish(true)
		requester().ask(missing.toTypedArray())
	}

	/** Runs [openSettings] and ends the request when the caller is resumed again. */
	fun forwardToSettings(openSettings: () -> Unit) {
		requester().waitingForSettings = true
		openSettings()
	}

	fun deny() = finish(false)

	internal fun onResult(asked: Array<String>, result: Map<String, Boolean>) {
		// An interrupted request gives an empty result, so every asked permission counts as denied.
		val denied = asked.filter { result[it] != true }
		val rationale = rationale
		when {
			denied.isEmpty() -> finish(true)
			rationale != null -> rationale(this, denied)
			else -> finish(false)
		}
	}

	internal fun onBackFromSettings() = finish(permissions.all { isGranted(it) })

	private fun isGranted(permission: String) =
		ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

	private fun requester(): PermissionRequestFragment = requester ?: PermissionRequestFragment().also {
		it.builder = this
		requester = it
		fragmentManager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
	}

	private fun finish(allGranted: Boolean) {
		requester?.let {
			it.builder = null
			// Not commitNow: this may run while the fragment manager moves the fragment's state.
			fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
		}
		requester = null
		val callback = callback ?: return
		this.callback = null
		callback(allGranted)
	}

	companion object {
		private const val TAG = "permission.PermissionRequestFragment"
	}
}
