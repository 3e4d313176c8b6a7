/*
 * Runs the splash screen. It starts the AppLovin SDK, mirrors the model's progress in the progress
 * bar, and waits for the finish signal. It then shows the start ad, and when the ad callback runs
 * it may ask for storage permissions before moving on. The last step opens MainActivity, except on
 * a hot start, where the activity only finishes. The companion flag starting is true from
 * afterCreate until onDestroy.
 */
package com.welletro.booster.ui.start

import android.Manifest
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.util.AppPrefs
import ads2.AdsLoader
import ads2.StartAdCallback
import com.applovin.sdk.AppLovinSdk
import com.welletro.booster.databinding.ActivityStartBinding
import com.welletro.booster.ui.base.BaseActivity
import com.welletro.booster.ui.main.MainActivity
import core.AppContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permission.PermissionRequestBuilder
import util.PermissionRationale

class StartActivity : BaseActivity() {
    override val model: StartModel by viewModels()

    override val binding by lazy { ActivityStartBinding.inflate(layoutInflater) }


    override fun navigationBarColor(): Int {
        return Color.TRANSPARENT
    }


    override fun afterCreate() {
        // The callback only sets a flag on the app object, and progress starts without waiting for
        // it.
        AppLovinSdk.initializeSdk(this) { configuration ->
            AppContext.app().adSdkInitialized = true
        }
        starting = true
        model.progress.observe(this) { binding.progress.setProgress(it) }
        model.finishLoading.observe(this) { loadingFinish(it) }
        model.startProgress(this)
    }

    override fun onBackPressed() {
        // On a hot start, back presses are ignored, so the splash stays until the ad flow ends.
        if (!AppContext.app().hotStart) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        starting = false
        super.onDestroy()
    }


    private fun loadingFinish(isFinish: Boolean) {
        // Only a true value goes on, so false emissions from the model do nothing.
        if (isFinish.not()) return
        lifecycleScope.launch {
            // Wait until the activity is in the foreground before showing the ad
            while (lifecycle.currentState != Lifecycle.State.RESUMED) {
                // Polls every 10 ms. lifecycleScope cancels this loop if the activity is destroyed
                // first.
                delay(10)
            }
            AdsLoader.showAd(this@StartActivity, "pow_start", StartAdCallback({

                // With both storage permissions already granted, the request step is skipped.
                if (AppContext.hasPermission(this@StartActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && AppContext.hasPermission(this@StartActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    return@StartAdCallback toMain()
                }
                // Ask for storage access on the first start, later only when a rationale can be
                // shown; otherwise go on
                if (!AppPrefs.prefs.getBoolean("Storage_Asked", false) || (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@StartActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) || AppContext.hasPermission(this@StartActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ) && (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@StartActivity, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) || AppContext.hasPermission(this@StartActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            )
                ) {
                    // The flag is set before the request. On later starts, a permission that is
                    // denied with no rationale to show makes the condition false. For example, if
                    // write is denied and its rationale check is false, toMain runs directly.
                    AppPrefs.prefs.edit().putBoolean("Storage_Asked", true).apply()
                    PermissionRequestBuilder(this@StartActivity).permissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .apply {
                            rationale = PermissionRationale(
                                true, this@StartActivity
                            )
                        }
                        .request { toMain() }
                } else {
                    // Permissions are missing and cannot be asked for again, so the app goes on
                    // without them.
                    toMain()
                }
            }, this@StartActivity))
        }
    }

    fun toMain() {
        // On a hot start, MainActivity is not started again, and finishing the splash is enough.
        if (AppContext.app().hotStart.not()) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }


    companion object {

        /**
         * Shared through the companion object, so other classes can check whether a StartActivity
         * instance is alive.
         */
        var starting = false
    }
}
