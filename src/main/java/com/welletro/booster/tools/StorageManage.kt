/*
 * Opens the all-files-access settings page for this app and, when the user returns, reports
 * whether that access is now held.
 */
package com.welletro.booster.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.RequiresApi

class StorageManage : ActivityResultContract<Unit, Boolean>() {

    /**
     * Both methods need API 30 (R), so callers must not launch this contract on older devices.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION").apply {
            data = Uri.parse("package:${context.packageName}")
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // resultCode is ignored, so the answer always reflects the current permission state.
        return Environment.isExternalStorageManager()
    }
}
