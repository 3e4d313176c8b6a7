/*
 * Runs a CPU-cleaning screen driven by ScanCleanModel: afterCreate forwards each LiveData to a
 * handler, then initIntent reads the launch extras and waits in a coroutine until the screen is
 * resumed and unblocked before starting the scan. Each stage chains to the next: completeScan
 * swaps the animation and calls startRelease, completeRelease true switches to the completion
 * animation, and complete shows an ad whose callback opens CompleteActivity. The fromOut flag, set
 * from the intent, picks which ad placements are preloaded and shown and is passed on to
 * CompleteActivity.
 */
package com.welletro.booster.ui.funs.cpu

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import core.AppContext
import com.welletro.booster.R
import com.welletro.booster.databinding.ActivityCpuBinding
import com.welletro.booster.ui.base.BaseActivity
import com.welletro.booster.ui.complete.CompleteActivity
import com.welletro.booster.ui.funs.ScanCleanModel
import com.welletro.booster.ui.start.StartActivity
import app.util.AnalyticsLogger
import app.util.ViewUtils
import ads2.AdsLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CpuActivity : BaseActivity() {

    override val binding by lazy {
        ActivityCpuBinding.inflate(layoutInflater)
    }
    override val model: ScanCleanModel by viewModels()

    /**
     * True only when the launching intent carried a non-blank CONTENT extra; set once in
     * initIntent and read later by showAd and completeActivity.
     */
    private var fromOut = false

    override fun afterCreate() {
        AppContext.activityMonitor().attach(this)
        model.rootBg.observe(this) {
            setRootBackground(it)
        }
        model.bgPercent.observe(this) {
            onBgPercentChanged(it)
        }
        model.completeScan.observe(this) {
            onCompleteScanChanged(it)
        }
        model.completeRelease.observe(this) {
            onCompleteReleaseChanged(it)
        }
        model.potCount.observe(this) {
            onPotCountChanged(it)
        }
        model.completeProgress.observe(this) {
            onCompleteProgressChanged(it)
        }
        model.complete.observe(this) {
            onCompleteShowAd(it)
        }

        //back
        binding.back.setOnClickListener {
            onBackClicked(it)
        }
        initIntent(intent)
    }

    /**
     * The emitted value is ignored, so every emission of complete, true or false, triggers showAd.
     */
    private fun onCompleteShowAd(complete: Boolean) {
        showAd()
    }

    private fun onBackClicked(it: View) {
        finishAndMain()
    }

    private fun onCompleteProgressChanged(it: Float) {
        binding.completeAnim.progress = it
    }

    private fun onPotCountChanged(it: String) {
        potCountUpdate(it)
    }

    private fun onCompleteReleaseChanged(complete: Boolean) {
        if (complete) {
            completeAnim()
        }
    }

    /**
     * Runs for any value of completeScan, unlike completeRelease, which acts only on true.
     */
    private fun onCompleteScanChanged(complete: Boolean) {
        completeScanCpu()
    }

    /**
     * The percent is not applied here; the model turns it into a drawable that comes back through
     * rootBg to setRootBackground.
     */
    private fun onBgPercentChanged(percent: Float) {
        model.changeRootBg(percent)
    }

    private fun setRootBackground(it: GradientDrawable) {
        binding.root.background = it
    }

    private fun initIntent(intent: Intent) {
        model.cancelAnim()
        val action = intent.getStringExtra("ACTION")
        if (!action.isNullOrBlank()) {
            AnalyticsLogger.logEvent(action)
        }
        val content = intent.getStringExtra("CONTENT")
        // For example, CONTENT "x" gives fromOut true, while a missing or whitespace-only CONTENT
        // gives false.
        fromOut = !content.isNullOrBlank()

        AnalyticsLogger.analytics.logEvent("cpu_page_show", null)

        // Only external launches preload the two out-clean ad placements and log which popup TYPE
        // led here; any other TYPE value, or none, logs nothing extra.
        if (fromOut) {
            AdsLoader.load(this, "pow_ou_clean_inter")
            AdsLoader.load(this, "pow_ou_clean_native")
            val type = intent.getStringExtra("TYPE")
            type?.let {
                when (type) {
                    "unlock_pop" -> AnalyticsLogger.logUnlockClick()
                    "uninstall_pop" -> AnalyticsLogger.logUninstallClick()
                    "timer_pop" -> AnalyticsLogger.logTimeClick()
                    "charge_pop" -> AnalyticsLogger.logChargeClick()
                    else -> {}
                }
            }
        }

        // wait until the screen is resumed and not blocked before scanning
        lifecycleScope.launch {
            // Polls every 10 ms and calls startScan exactly once, then breaks. Because it runs in
            // lifecycleScope, the loop is cancelled if the activity is destroyed before the
            // conditions hold.
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (!StartActivity.starting && !AppContext.activityMonitor().isBusy) {
                        model.startScan(this@CpuActivity)
                        break
                    }
                }

                delay(10)
            }
        }
    }

    private fun potCountUpdate(count: String) {
        // Branches on the model's current completeRelease value, not on an argument. Null and
        // false each format count into a different string, while true hands the label to
        // ViewUtils.setInvisible instead of updating its text.
        when (model.completeRelease.value) {
            null -> binding.state.text = getString(R.string.str_complete_release, count)
            true -> ViewUtils.setInvisible(binding.state, false)
            false -> binding.state.text = getString(R.string.str_release_state, count)
        }
    }

    private fun completeScanCpu() {
        // Stops the running animation before loading the cpu_clean asset and its image folder. The
        // animation plays while the model begins the release stage.
        binding.anim.cancelAnimation()
        binding.anim.setAnimation("cpu_clean.json")
        binding.anim.setImageAssetsFolder("cpu_clean/images")
        binding.anim.playAnimation()
        model.startRelease()
    }

    private fun completeAnim() {
        model.autoCompleteAnim()
        ViewUtils.setInvisible(binding.anim, false)
        ViewUtils.setVisible(binding.completeAnim, true)
    }

    /**
     * The system back press and the back button both route to finishAndMain rather than the
     * default finish.
     */
    override fun onBackPressed() {
        finishAndMain()
    }

    private fun completeActivity() {
        lifecycleScope.launch {
            // Uses the same polling as the scan start, so CompleteActivity is launched only once
            // this screen is resumed and unblocked. Calling finish afterwards removes this screen
            // from the back stack.
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (!StartActivity.starting && !AppContext.activityMonitor().isBusy) {
                        break
                    }
                }
                delay(10)
            }

            val intent = Intent(this@CpuActivity, CompleteActivity::class.java)
            intent.putExtra(CompleteActivity.COMPLETE_TYPE, CompleteActivity.TYPE_CPU)
            intent.putExtra(CompleteActivity.FROM_OUT, fromOut)
            startActivity(intent)
            finish()
        }
    }

    private fun showAd() {
        // Both ad paths continue to completeActivity from their callback; fromOut chooses the
        // out-clean placement over the normal one.
        if (fromOut) {
            AdsLoader.showOutCleanAd(this) {
                completeActivity()
            }
        } else {
            AdsLoader.showCleanAd(this) {
                completeActivity()
            }
        }
    }
}
