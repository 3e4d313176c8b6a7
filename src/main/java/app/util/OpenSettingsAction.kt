/*
 * Opens this app's system details screen from the application context when invoked.
 */
package app.util

import core.AppContext

object OpenSettingsAction : () -> Unit {
	override operator fun invoke() {
		AppContext.app().openAppDetails(AppContext.app().packageName)
	}
}
