/*
 * Opens the usage-access settings screen for this app's package and, when the user returns,
 * reports whether usage-stats permission is granted, ignoring the result code.
 */
package com.welletro.booster.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import core.AppContext
import app.util.hasUsageStatsPermission

class UsageAccess : ActivityResultContract<Unit, Boolean>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent("android.settings.USAGE_ACCESS_SETTINGS").apply {
            data = Uri.parse("package:${context.packageName}")
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return AppContext.app.hasUsageStatsPermission()
    }
}
