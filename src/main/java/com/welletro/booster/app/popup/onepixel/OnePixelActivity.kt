package com.welletro.booster.app.popup.onepixel

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.welletro.booster.app.receiver.ScreenReceiver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AnalyticsLogger

class OnePixelActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "Powerful_Clean_OnePixel"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        onePixel()
        AnalyticsLogger.analytics.logEvent("one_show", null)

        onJob?.cancel()
        // finish as soon as the screen is no longer off
        onJob = GlobalScope.launch {
            while (ScreenReceiver.screenOff){
                delay(10)
            }
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        init()
    }

    override fun onDestroy() {
        onJob?.cancel()
        super.onDestroy()
    }

    private var onJob: Job? = null

    // shrinks the window to a single pixel in the top-left corner
    private fun onePixel() {
        window.setGravity(Gravity.START or Gravity.TOP)
        val params = window.attributes
        params.width = 1
        params.height = 1
        params.x = 0
        params.y = 0
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.attributes = params
    }
}
