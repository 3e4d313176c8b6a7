/*
 * Runs a boost screen whose progress is driven by ScanCleanModel through LiveData observers
 * registered in afterCreate. initIntent reads the launching intent, then waits until the screen is
 * resumed and unblocked before starting the scan. Scan completion switches the animation and
 * starts release, release completion shows the completion animation, and the model's complete
 * signal shows an ad whose callback opens CompleteActivity. fromOut, set from the intent, picks
 * the ad placements and is forwarded to CompleteActivity.
 */
package com.welletro.booster.ui.funs.boost

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ads2.AdsLoader
import core.AppContext
import app.util.AnalyticsLogger
import app.util.setInvisible
import app.util.setVisible
import com.welletro.booster.R
import com.welletro.booster.databinding.ActivityBoostBinding
import com.welletro.booster.ui.base.BaseActivity
import com.welletro.booster.ui.complete.CompleteActivity
import com.welletro.booster.ui.funs.ScanCleanModel
import com.welletro.booster.ui.start.StartActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BoostActivity : BaseActivity() {
    /**
     * True only when the launching intent carried a non-blank CONTENT extra; set in initIntent,
     * read by showAd and completeActivity.
     */
    private var fromOut = false
    override val binding: ActivityBoostBinding by lazy {
        ActivityBoostBinding.inflate(layoutInflater)
    }
    override val model: ScanCleanModel by viewModels()

    /**
     * Back key and on-screen back button both go through finishAndMain.
     */
    override fun onBackPressed() {
        finishAndMain()
    }

    private fun completeActivity() {
        lifecycleScope.launch {
            // Poll until the screen is in front and nothing else is blocking it
            while (true) {
                // Polls every 10 ms with no timeout; because it suspends in lifecycleScope, the
                // loop is cancelled if the activity is destroyed first.
                if (lifecycle.currentState == Lifecycle.State.RESUMED && !StartActivity.starting && !AppContext.activityMonitor().isBusy) {
                    break
                }
                delay(10)
            }
            startActivity(Intent(this@BoostActivity, CompleteActivity::class.java).apply {
                putExtra(CompleteActivity.COMPLETE_TYPE, CompleteActivity.TYPE_BOOST)
                putExtra(CompleteActivity.FROM_OUT, fromOut)
            })
            // Finishing after the start keeps this screen off the back stack behind
            // CompleteActivity.
            finish()
        }
    }

    private fun completeAnim() {
        model.autoCompleteAnim()
        binding.anim.setInvisible(false)
        binding.completeAnim.setVisible(true)
    }

    private fun completeScanBoost() {
        // The scan animation is stopped before the view is pointed at phone_clean.json and its
        // image folder; startRelease then runs the next phase, whose end is reported through
        // completeRelease.
        binding.anim.cancelAnimation()
        binding.anim.setAnimation("phone_clean.json")
        binding.anim.imageAssetsFolder = "phone_clean/images"
        binding.anim.playAnimation()
        model.startRelease()
    }

    override fun afterCreate() {
        AppContext.activityMonitor().attach(this)
        model.rootBg.observe(this) {
            binding.root.background = it
        }
        model.bgPercent.observe(this) {
            // Percent changes go back into the model, which publishes a new drawable through
            // rootBg above.
            model.changeRootBg(it)
        }
        model.completeScan.observe(this) {
            completeScanBoost()
        }
        model.completeRelease.observe(this) {
            // Only true starts the completion animation; false is ignored.
            if (it) {
                completeAnim()
            }
        }
        model.potCount.observe(this) {
            potCountUpdate(it)
        }
        model.completeProgress.observe(this) {
            binding.completeAnim.progress = it
        }
        model.complete.observe(this) {
            showAd()
        }
        binding.back.setOnClickListener { finishAndMain() }
        initIntent(intent)
    }

    private fun potCountUpdate(it: String) {
        // The value is a nullable Boolean with three branches: with count "512MB", false formats
        // start_scan with it, while a still-null value formats clean_complete_des.
        when (model.completeRelease.value) {
            true -> {
                binding.state.setInvisible(false)
            }
            false -> {
                binding.state.text = getString(R.string.start_scan, it)
            }
            else -> {
                binding.state.text = getString(R.string.clean_complete_des, it)
            }
        }
    }

    private fun showAd() {
        // Both placements end in completeActivity, so the next screen opens once the ad flow calls
        // back.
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

    private fun initIntent(it: Intent) {
        // Any running animation is cancelled before the intent is read.
        model.cancelAnim()
        val action = it.getStringExtra("ACTION")
        if (!action.isNullOrBlank()) {
            AnalyticsLogger.logEvent(action)
        }
        val content = it.getStringExtra("CONTENT")
        // fromOut depends on CONTENT alone, not on TYPE.
        fromOut = !content.isNullOrBlank()
        AnalyticsLogger.analytics.logEvent("booster_page_show", null)

        if (fromOut) {
            // The two out-clean ad units are preloaded only for launches with CONTENT.
            AdsLoader.load(this, "pow_ou_clean_inter")
            AdsLoader.load(this, "pow_ou_clean_native")

            // A null or unmatched TYPE logs no click event.
            when (it.getStringExtra("TYPE")) {
                "unlock_pop" -> {
                    AnalyticsLogger.logUnlockClick()
                }
                "uninstall_pop" -> {
                    AnalyticsLogger.logUninstallClick()
                }
                "timer_pop" -> {
                    AnalyticsLogger.logTimeClick()
                }
                "charge_pop" -> {
                    AnalyticsLogger.logChargeClick()
                }
            }
        }

        lifecycleScope.launch {
            // Poll until the screen is in front and nothing else is blocking it
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED && !StartActivity.starting && !AppContext.activityMonitor().isBusy) {
                    break
                }
                delay(10)
            }
            // Uses the same wait as completeActivity; the result comes back through the
            // completeScan observer.
            model.startScan(this@BoostActivity)
        }
    }

}
