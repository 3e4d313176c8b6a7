/*
 * Runs the home screen, which offers a junk-scan control, shortcut buttons to other tools and a
 * native ad. HomeModel's LiveData for scan progress, scan state and junk size drive the scan
 * views, the result text and the root background. On each resume a scan starts by itself only if
 * storage access is already granted, no scan has finished for this instance and the last clean was
 * at least two minutes ago. A tap on the scan control asks for storage permission, then on Android
 * 11 and up for all-files access through a dialog and a launcher registered in onCreate, and
 * finally opens CleanActivity. The companion flags outlive each fragment instance for the life of
 * the process.
 */
package com.welletro.booster.ui.main.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.welletro.booster.R
import com.welletro.booster.databinding.FragmentHomeBinding
import com.welletro.booster.tools.StorageManage
import com.welletro.booster.ui.base.BaseFragment
import com.welletro.booster.ui.dialog.SpecialPermissionsDialog
import com.welletro.booster.ui.funs.app.AppsActivity
import com.welletro.booster.ui.funs.battery.BatteryActivity
import com.welletro.booster.ui.funs.boost.BoostActivity
import com.welletro.booster.ui.funs.cpu.CpuActivity
import com.welletro.booster.ui.main.home.clean.CleanActivity
import ads2.AdController
import ads2.AdListener
import ads2.AdsLoader
import app.util.AnalyticsLogger
import app.util.AppPrefs
import app.util.ViewUtils
import app.util.launchSafely
import app.util.requestStoragePermission
import core.AppContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment() {

    override val model by viewModels<HomeModel>()

    private lateinit var binding: FragmentHomeBinding

    /**
     * Set only on API 30 and up, and read only in the branch of storageManagePermissionCheck that
     * also needs API 30 and up.
     */
    private lateinit var storageManage: ActivityResultLauncher<Unit>

    /**
     * Holds the ad taken from AdsLoader.loadedAds once it is shown. It is destroyed when replaced
     * and in onDestroy.
     */
    private var nativeAd: AdController? = null

    private var adJob: Job? = null

    /**
     * Set by showPermissionDialog and never cleared, so its CONTENT and TYPE extras are forwarded
     * to every later CleanActivity launch from this instance.
     */
    private var cleanIntent: Intent? = null

    /**
     * Blocks a second startScan while a permission flow is still pending. Every outcome of that
     * flow sets it back to false.
     */
    private var clickScan = false

    override fun afterCreateView() {
        model.rootBg.observe(this@HomeFragment) { binding.root.background = it }
        // True switches the views back to the scan control, resets the progress and sets scanned
        // so autoScan does not run again. False shows the progress view and clears the old result
        // and background.
        model.finishScan.observe(this@HomeFragment) {
            if (it) {
                ViewUtils.setInvisible(binding.scanNormal, true)
                ViewUtils.setInvisible(binding.scanRunning, false)
                binding.scanRunning.progress = 0f
                scanned = true
            } else {
                ViewUtils.setInvisible(binding.scanNormal, false)
                ViewUtils.setInvisible(binding.scanRunning, true)
                binding.junkFound.text = ""
                model.changeRootBg(0f)
            }
        }
        model.junk.observe(this@HomeFragment) { junkFound(it) }
        model.scanPercent.observe(this@HomeFragment) {
            binding.scanRunning.progress = it
            model.changeRootBg(it)
        }
        // scanStateText survives in the companion, so a result found before this view was created
        // brings back the full background without waiting for progress.
        if (scanStateText.contains("Junk Found", true)) {
            model.changeRootBg(1f)
        }
        binding.junkFound.text = Html.fromHtml(scanStateText)
        binding.boost.setOnClickListener {
            AnalyticsLogger.analytics.logEvent("click_booster", null)
            startActivity(Intent(requireContext(), BoostActivity::class.java))
        }
        binding.battery.setOnClickListener {
            AnalyticsLogger.analytics.logEvent("click_battery", null)
            startActivity(Intent(requireContext(), BatteryActivity::class.java))
        }
        binding.cpu.setOnClickListener {
            AnalyticsLogger.analytics.logEvent("click_cpu", null)
            startActivity(Intent(requireContext(), CpuActivity::class.java))
        }
        binding.app.setOnClickListener {
            AnalyticsLogger.analytics.logEvent("app_manager_page_show", null)
            startActivity(Intent(requireContext(), AppsActivity::class.java))
        }
        binding.scanNormal.setOnClickListener { startScan() }
        binding.scanRunning.setOnClickListener { startScan() }
        // analytics event
        AnalyticsLogger.analytics.logEvent("home_page_show", null)
    }

    private fun autoScan() {
        // 2 * 60 * 1000 is 120000 ms. For example, a clean 90 s ago gives 90000 < 120000, so no
        // auto scan runs.
        val cleanedLongAgo = System.currentTimeMillis() - AppPrefs.cleanTime >= 2 * 60 * 1000
        if (scanned || !cleanedLongAgo) return

        // This path never prompts. If read or write permission is missing, or on API 30 and up
        // all-files access is missing, it returns without scanning.
        if (ContextCompat.checkSelfPermission(
                AppContext.app,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                AppContext.app,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) return
        } else {
            return
        }
        model.startScan()
    }

    private fun hasCleaned() {
        // Within two minutes of a clean, the shown result and the tinted background are cleared.
        // The stored scanStateText is kept.
        if (System.currentTimeMillis() - AppPrefs.cleanTime < 2 * 60 * 1000) {
            binding.junkFound.text = ""
            model.changeRootBg(0f)
        }
    }

    private fun junkFound(size: Long) {
        // The formatted text is also stored in the companion, so a new view shows it again in
        // afterCreateView.
        AppContext.formatSize(size) { value, unit ->
            scanStateText = getString(R.string.junk_found, value, unit)
            binding.junkFound.text = Html.fromHtml(scanStateText)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared on every creation, so a new instance can auto-scan on its first resume.
        scanned = false
        registerStorageManagerCallBack()
    }

    private fun registerStorageManagerCallBack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Registration happens in onCreate because the launcher must exist before the fragment
            // is started.
            storageManage = registerForActivityResult(StorageManage()) {
                onStorageManagerResult(it)
            }
        }
    }

    private fun onStorageManagerResult(result: Boolean) {
        if (result) {
            AnalyticsLogger.logPermissionAllow()
            val intent = Intent(requireContext(), CleanActivity::class.java)
            if (cleanIntent != null) {
                intent.putExtra("CONTENT", cleanIntent?.getStringExtra("CONTENT"))
                intent.putExtra("TYPE", cleanIntent?.getStringExtra("TYPE"))
            }
            startActivity(intent)
            // clickScan is released on both results, so the scan control works again.
            clickScan = false
        } else {
            AnalyticsLogger.logPermissionDeny()
            clickScan = false
        }
    }

    override fun onResume() {
        super.onResume()
        autoScan()
        hasCleaned()
        showNativeAd()
    }

    override fun onCreateView(container: ViewGroup?): View {
        binding = FragmentHomeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
    }

    private fun startScan() {
        AnalyticsLogger.analytics.logEvent("click_scan", null)
        // The event is logged before this guard, so ignored repeat taps are still counted.
        if (clickScan) return
        clickScan = true
        requestStoragePermission(this) {
            if (it) {
                AnalyticsLogger.logPermissionAllow()
                storageManagePermissionCheck()
            } else {
                AnalyticsLogger.logPermissionDeny()
                clickScan = false
            }
        }
    }

    private fun showNativeAd() {
        // adShowed is process-wide, so once any instance has shown the ad, later resumes load
        // nothing.
        if (adShowed) return
        // Cancels a load still pending from an earlier resume, so loads do not pile up.
        adJob?.cancel()
        adJob = lifecycleScope.launch {
            // If load returns no job, the ad is shown at once with whatever is already loaded.
            AdsLoader.load(requireActivity() as AppCompatActivity, "pow_home_native")?.join()
            AdsLoader.showNativeAd(
                requireActivity() as AppCompatActivity,
                binding.ad,
                "pow_home_native",
                NativeAdListener(this@HomeFragment)
            )
        }
    }

    private fun storageManagePermissionCheck() {
        // Below API 30 the storage permissions suffice, so CleanActivity opens straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
            val intent = Intent(requireContext(), CleanActivity::class.java)
            if (cleanIntent != null) {
                intent.putExtra("CONTENT", cleanIntent?.getStringExtra("CONTENT"))
                intent.putExtra("TYPE", cleanIntent?.getStringExtra("TYPE"))
            }
            startActivity(intent)
            clickScan = false
        } else {
            showDialog(
                SpecialPermissionsDialog(
                    mutableListOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                ) {
                    // Launches the system settings screen through the launcher. Its result arrives
                    // in onStorageManagerResult.
                    storageManage.launchSafely(Unit)
                }
            )
            // The dialog is modal, so Scan can be tapped again only once it is closed, Cancel too.
            clickScan = false
        }
    }

    /**
     * Entry point for callers outside this fragment. Unlike startScan, it neither checks nor sets
     * clickScan, and it stores the intent so its extras reach CleanActivity.
     */
    fun showPermissionDialog(intent: Intent) {
        cleanIntent = intent
        requestStoragePermission(this) {
            if (it) {
                AnalyticsLogger.logPermissionAllow()
                storageManagePermissionCheck()
            } else {
                AnalyticsLogger.logPermissionDeny()
                clickScan = false
            }
        }
    }

    class NativeAdListener(private val fragment: HomeFragment) : AdListener {
        override fun onAdLoaded() {}

        override fun onAdClicked() {}

        /**
         * Sets the process-wide flag first, then swaps in the shown controller so the fragment can
         * destroy it later.
         */
        override fun onAdShown() {
            adShowed = true
            fragment.nativeAd?.destroy()
            fragment.nativeAd = AdsLoader.loadedAds["pow_home_native"]
        }

        override fun close() {}
    }

    companion object {
        /**
         * Companion values last as long as the process, across fragment instances.
         */
        private var scanStateText: String = ""
        var adShowed = false
        var scanned = false
    }
}
