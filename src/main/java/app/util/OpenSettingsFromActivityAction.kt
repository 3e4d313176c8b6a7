/*
 * Opens this app's system details screen through the given activity when invoked.
 */
package app.util

import androidx.fragment.app.FragmentActivity
import core.AppContext

class OpenSettingsFromActivityAction(val activity: FragmentActivity) : () -> Unit {
	override operator fun invoke() {
		this.activity.openAppDetails(AppContext.app().packageName)
	}
}
