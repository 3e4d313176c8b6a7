/*
 * Holds the click actions of the me screen; each action takes the fragment so it can start the
 * next activity from it. Rating tries the store app first, then the store web page, and shows a
 * toast if both starts throw. Feedback opens a mail app and only prints the error when none can
 * handle it. Privacy opens the in-app policy screen and logs no event.
 */
package com.welletro.booster.ui.main.me

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.welletro.booster.ui.base.BaseModel
import core.AppContext
import app.util.AnalyticsLogger

class MeModel : BaseModel() {

    fun rateApp(fragment: MeFragment) {
        AnalyticsLogger.analytics.logEvent("click_me_rate", null)
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=${AppContext.app().packageName}")
            // Limiting the intent to this package makes the start throw when that app is missing,
            // which moves control to the browser fallback below.
            intent.setPackage("com.android.vending")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            fragment.startActivity(intent)
        } catch (e: Exception) {
            // No Play Store app: fall back to the store page in a browser
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=${AppContext.app().packageName}")
                fragment.startActivity(intent)
            } catch (ex: Exception) {
                // Reached only when both the store app start and the browser start have thrown.
                Toast.makeText(AppContext.app(), "No Google Store and browser", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    fun privacy(fragment: MeFragment) {

        val intent = Intent(fragment.requireContext(), PrivacyActivity::class.java)
        fragment.startActivity(intent)
    }


    fun feedBack(fragment: MeFragment) {
        AnalyticsLogger.analytics.logEvent("click_me_feedback", null)
        try {
            // ACTION_SENDTO with a mailto URI is matched only by apps that handle email.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:feedback@mail.example")
            }
            fragment.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
