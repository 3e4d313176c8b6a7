package com.welletro.booster.app.popup.out

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.doOnLayout
import androidx.viewbinding.ViewBinding
import ads2.AdsLoader
import core.AppContext
import app.util.dpToPx

abstract class BaseOutActivity : AppCompatActivity() {
    abstract val tag: String
    abstract fun windowHeight(): Int
    open fun gravity(): Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    abstract fun afterCreate()
    abstract val binding: ViewBinding

    // scales the density so the popup layout fits a screen 800 units high
    private fun screenAdapter() {
        val scale: Float = resources.displayMetrics.heightPixels / 800f
        resources.displayMetrics.density = scale
        resources.displayMetrics.scaledDensity = scale
        resources.displayMetrics.densityDpi = (scale * 160).toInt()

        binding.root.doOnLayout {
            window.setGravity(gravity())
            val attr: WindowManager.LayoutParams = window.attributes
            attr.y = dpToPx(24).toInt()
            attr.width = (resources.displayMetrics.widthPixels - dpToPx(40)).toInt()
            attr.height = dpToPx(windowHeight()).toInt()
            attr.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            window.attributes = attr
        }
        setFinishOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(NotificationManagerCompat.from(this)) {
            cancel(10011)
        }

        screenAdapter()

        setContentView(binding.root)

        afterCreate()

        // keep only one out popup open at a time
        ArrayList(AppContext.app.createdActivities).forEach {
            if (it != this && it is BaseOutActivity) {
                it.finish()
            }
        }

        AdsLoader.load(this,"pow_ou_clean_inter")
        AdsLoader.load(this,"pow_ou_clean_native")
    }

    override fun onResume() {
        super.onResume()
        with(NotificationManagerCompat.from(this)) {
            cancel(10011)
        }
    }
}
