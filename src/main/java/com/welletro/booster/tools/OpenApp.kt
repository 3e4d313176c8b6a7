/*
 * Launches another installed app by its package name and reports success only when the returned
 * result code is RESULT_OK.
 */
package com.welletro.booster.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import model.AppInfo

class OpenApp : ActivityResultContract<AppInfo, Boolean>() {


    override fun createIntent(context: Context, input: AppInfo): Intent {
        // A package without a launcher entry yields an empty Intent.
        return context.packageManager.getLaunchIntentForPackage(input.packageName) ?: Intent()
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
