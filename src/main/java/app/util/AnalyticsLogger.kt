/*
 * Sends named Firebase Analytics events with no parameters through one FirebaseAnalytics instance
 * bound to the application context, with fixed-name helpers for common events.
 */
package app.util

import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContext

object AnalyticsLogger {
	val analytics = FirebaseAnalytics.getInstance(AppContext.app())

	fun logPermissionAllow() {
		analytics.logEvent("permission_allow", null)
	}

	/**
	 * Logs whatever name the caller passes, with no parameter bundle.
	 */
	fun logEvent(event: String) {
		analytics.logEvent(event, null)
	}

	fun logPermissionDeny() {
		analytics.logEvent("permission_deny", null)
	}

	fun logChargeClick() {
		analytics.logEvent("o_charge_click", null)
	}

	fun logTimeClick() {
		analytics.logEvent("o_time_click", null)
	}

	fun logUninstallClick() {
		analytics.logEvent("o_uninstall_click", null)
	}

	fun logUnlockClick() {
		analytics.logEvent("o_unlock_click", null)
	}
}
