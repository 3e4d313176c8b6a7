/*
 * Runs a junk scan-and-clean screen: it checks storage access, binds CleanModel's LiveData to
 * views, then starts either a scan or a shortcut completion animation. The model drives the flow:
 * finishScan and hasSelect turn the clean button on or off, finishClean switches between the
 * cleaning and completed views, and complete triggers an ad whose callback opens CompleteActivity.
 * fromOut, taken from the intent's CONTENT extra, picks the ad placements and is passed on to the
 * result screen. initIntent and completeClean both poll every 10 ms until the activity is resumed
 * and neither StartActivity.starting nor the activity monitor's busy flag is set.
 */
package com.welletro.booster.ui.main.home.clean

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.text.Html
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.welletro.booster.R
import com.welletro.booster.databinding.ActivityCleanBinding
import com.welletro.booster.ui.base.BaseActivity
import com.welletro.booster.ui.complete.CompleteActivity
import com.welletro.booster.ui.main.home.clean.data.CacheAdapter
import com.welletro.booster.ui.start.StartActivity
import core.AppContext
import app.util.AnalyticsLogger
import app.util.AppPrefs
import app.util.ViewUtils
import ads2.AdsLoader

class CleanActivity : BaseActivity() {
    /**
     * Set in initIntent. showAd reads it to choose the ad path, and completeClean forwards it to
     * CompleteActivity.
     */
    private var fromOut = false
    override val model by viewModels<CleanModel>()
    override val binding by lazy { ActivityCleanBinding.inflate(layoutInflater) }
    /**
     * Each item selection change goes to the model, which reports back through hasSelect.
     */
    private val adapter = CacheAdapter {
        model.selectChange(it)
    }

    /**
     * Driven by finishClean. False titles the cleaning phase; true titles the completed phase and
     * swaps the visibility of cleanAnim and completeAnim.
     */
    private fun cleanState(cleaned: Boolean) {
        ViewUtils.setInvisible(binding.junkClean, cleaned.not())
        ViewUtils.setVisible(binding.scanUi, false)
        ViewUtils.setInvisible(binding.cleanUi, true)
        if (cleaned) {
            binding.title.text = getString(R.string.clean_complete)
            ViewUtils.setInvisible(binding.cleanAnim, false)
            ViewUtils.setInvisible(binding.completeAnim, true)
        } else {
            binding.title.text = getString(R.string.cleaning)
        }
    }

    /**
     * Runs as the ad callback. The loop ends only once the result screen has been started, or when
     * lifecycleScope is cancelled on destroy.
     */
    private fun completeClean() {
        lifecycleScope.launch {
            // Wait until this screen is in front and nothing else is in the way
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED && !StartActivity.starting && !AppContext.activityMonitor().isBusy) {
                    startActivity(Intent(this@CleanActivity, CompleteActivity::class.java).apply {
                        putExtra(CompleteActivity.COMPLETE_TYPE, CompleteActivity.TYPE_CLEAN)
                        putExtra(CompleteActivity.FROM_OUT, fromOut)
                        // Prefers the cleaned size, falls back to the size found by the scan, and
                        // sends 0 when neither has emitted yet.
                        val cached = model.cleanJunk.value ?: model.junk.value ?: 0L
                        putExtra(CompleteActivity.DATA, cached)
                    })
                    // Finishing here means Back from CompleteActivity does not return to this
                    // screen.
                    finish()
                    break
                }
                delay(10)
            }
        }
    }

    private fun initIntent() {
        model.cancel()
        val action = intent.getStringExtra("ACTION")
        if (!action.isNullOrBlank()) AnalyticsLogger.logEvent(action)
        // Any non-blank CONTENT marks an external launch. Missing or blank leaves it false.
        fromOut = !intent.getStringExtra("CONTENT").isNullOrBlank()
        AnalyticsLogger.analytics.logEvent("scan_page_show", null)
        if (fromOut) {
            AdsLoader.load(this, "pow_ou_clean_inter")
            AdsLoader.load(this, "pow_ou_clean_native")
            // A null or unrecognised TYPE logs no click event.
            when (intent.getStringExtra("TYPE")) {
                "charge_pop" -> AnalyticsLogger.logChargeClick()
                "timer_pop" -> AnalyticsLogger.logTimeClick()
                "uninstall_pop" -> AnalyticsLogger.logUninstallClick()
                "unlock_pop" -> AnalyticsLogger.logUnlockClick()
            }
        }
        // Observers are already registered in afterCreate before this runs, so the views follow
        // the scan from its first update.
        lifecycleScope.launch {
            // Wait until this screen is in front and nothing else is in the way
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED && !StartActivity.starting && !AppContext.activityMonitor().isBusy) {
                    // Cleaned within the last two minutes: skip the scan
                    if (System.currentTimeMillis() - AppPrefs.cleanTime < 120000) {
                        model.autoCompleteAnim()
                    } else {
                        model.startScan()
                    }
                    break
                }
                delay(10)
            }
        }
    }

    private fun junkClean(junk: Long) {
        // formatSize hands back the value and unit separately, and both fill the HTML-formatted
        // summary string.
        AppContext.formatSize(junk) { value, unit ->
            binding.junkClean.text =
                Html.fromHtml(getString(R.string.junk_cleaned, value, unit))
        }
    }

    private fun junkFound(junk: Long) {
        AppContext.formatSize(junk) { value, unit ->
            binding.junkCount.text = value
            binding.junkUnit.text = unit
        }
    }

    /**
     * The clean button stays disabled and grey while scanning. When the scan finishes it is
     * enabled, and later hasSelect updates can disable it again.
     */
    private fun scanState(finished: Boolean) {
        ViewUtils.setInvisible(binding.filePath, finished.not())
        if (finished) {
            binding.title.text = getString(R.string.scan_done)
            binding.clean.isEnabled = true
            binding.clean.setBackgroundColor(Color.parseColor("#FD8373"))
        } else {
            binding.title.text = getString(R.string.scanning)
            binding.clean.isEnabled = false
            binding.clean.setBackgroundColor(Color.parseColor("#AAAAAA"))
        }
    }

    /**
     * Uses the same enabled/colour pair as scanState, so whichever observer fires last decides the
     * button state.
     */
    private fun selectChange(has: Boolean) {
        if (has) {
            binding.clean.isEnabled = true
            binding.clean.setBackgroundColor(Color.parseColor("#FD8373"))
        } else {
            binding.clean.isEnabled = false
            binding.clean.setBackgroundColor(Color.parseColor("#AAAAAA"))
        }
    }

    /**
     * Both branches end in completeClean; only the ad placement differs.
     */
    private fun showAd() {
        if (fromOut) {
            AdsLoader.showOutCleanAd(this) {
                completeClean()
            }
        } else {
            AdsLoader.showCleanAd(this) {
                completeClean()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun afterCreate() {
        // Write and read access are both required. On Android R and above, all-files access is
        // required as well.
        var hasPermission = AppContext.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && AppContext.hasPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            hasPermission = hasPermission && Environment.isExternalStorageManager()
        }
        if (hasPermission.not()) {
            // Without access the screen routes to the permission flow, keeps CONTENT and TYPE, and
            // returns before any observer or scan is set up.
            finishAndMainPermission(intent.getStringExtra("CONTENT"), intent.getStringExtra("TYPE"))
            return
        }
        AppContext.activityMonitor().attach(this)
        model.rootBg.observe(this) { binding.root.background = it }
        model.finishScan.observe(this) {
            scanState(it)
        }
        model.junk.observe(this) {
            junkFound(it)
        }
        model.bgPercent.observe(this) {
            // The percent goes back into the model, which emits rootBg, and that is observed above
            // to set the background.
            model.changeRootBg(it)
        }
        model.caches.observe(this) {
            adapter.updateData(it)
        }
        model.scanningFile.observe(this) {
            binding.filePath.text = "Scanning:${it}"
        }
        model.finishClean.observe(this) {
            cleanState(it)
        }
        model.completeProgress.observe(this) {
            binding.completeAnim.progress = it
        }
        model.complete.observe(this) {
            showAd()
        }
        model.residualCaches.observe(this) {
            junkClean(it)
        }
        model.hasSelect.observe(this) {
            selectChange(it)
        }
        binding.caches.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.caches.adapter = adapter
        binding.caches.itemAnimator = null
        ViewUtils.setRoundedCorners(binding.clean, 25)
        binding.back.setOnClickListener { finishAndMain() }
        binding.clean.setOnClickListener {
            // Cleaning uses the adapter's current items, so selections made in the list decide
            // what is cleaned.
            model.startClean(this, adapter.datas())
        }
        initIntent()
    }

    override fun onBackPressed() {
        // System Back takes the same exit as the back button.
        finishAndMain()
    }
}
