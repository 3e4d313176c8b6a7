package com.welletro.booster.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import core.AppContext
import model.AppInfo

class UninstallApp : ActivityResultContract<AppInfo, Boolean>() {

    /**
     * Set in createIntent and read in parseResult; a parseResult without it reports false.
     */
    private lateinit var appInfo: AppInfo

    override fun createIntent(context: Context, input: AppInfo): Intent {
        appInfo = input
        return Intent(Intent.ACTION_DELETE).apply {
            data = Uri.parse("package:${input.packageName}")
        }
    }

    // The app counts as uninstalled once its package can no longer be found.
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A contract made anew (the activity was recreated) does not know the app: not reported
        // as uninstalled, so the caller reloads the list.
        if (!::appInfo.isInitialized) return false
        return try {
            AppContext.app.packageManager.getApplicationInfo(appInfo.packageName, 0)
            false
        } catch (e: Exception) {
            true
        }
    }
}
