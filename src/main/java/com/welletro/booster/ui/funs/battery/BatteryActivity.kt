/*
 * Drives a battery-saving screen whose views are updated from observers on a shared
 * ScanCleanModel. Once the screen is resumed and neither StartActivity.starting nor the activity
 * monitor's busy flag is set, the model starts a scan. Any scan-complete emission swaps the Lottie
 * animation to the clean asset and starts the release, and a true release-complete shows the
 * completion animation. The final complete signal shows an ad whose callback waits for the same
 * conditions before opening CompleteActivity and finishing. A non-blank "CONTENT" extra marks the
 * launch as external, which selects different ad units.
 */
package com.welletro.booster.ui.funs.battery

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import core.AppContext
import app.util.AnalyticsLogger
import app.util.ViewUtils
import ads2.AdsLoader
import com.welletro.booster.R
import com.welletro.booster.databinding.ActivityBatteryBinding
import com.welletro.booster.ui.base.BaseActivity
import com.welletro.booster.ui.complete.CompleteActivity
import com.welletro.booster.ui.funs.ScanCleanModel
import com.welletro.booster.ui.start.StartActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BatteryActivity : BaseActivity() {

  /**
   * Set in initIntent from the "CONTENT" extra; chooses the outside ad path and is forwarded to
   * CompleteActivity.
   */
  private var fromOut = false

  override val binding: ActivityBatteryBinding by lazy {
    ActivityBatteryBinding.inflate(layoutInflater)
  }

  override val model by viewModels<ScanCleanModel>()

  override fun afterCreate() {
    AppContext.activityMonitor().attach(this)
    model.rootBg.observe(this,::onRootBgChanged)
    model.bgPercent.observe(this,::onBgPercentChanged)
    model.completeScan.observe(this,::onCompleteScanChanged)
    model.completeRelease.observe(this,::onCompleteReleaseChanged)
    model.potCount.observe(this,::onPotCountChanged)
    model.completeProgress.observe(this,::onCompleteProgressChanged)
    model.complete.observe(this,::onCompleteChanged)

    binding.back.setOnClickListener(::onBackClick)
    initIntent(intent)
  }

  /**
   * One fraction both recolours the background and positions the animation; after the scan
   * completes the progress runs backwards, so 0.3 shows frame 0.7 of the clean animation, while
   * during the scan it shows 0.3.
   */
  private fun changeBgAndAnim(percent: Float) {
    model.changeRootBg(percent)
    val scanDone = model.completeScan.value ?: false
    if (scanDone){
      binding.anim.progress = 1.0f - percent
    }else{
      binding.anim.progress = percent
    }
  }

  private fun potCountUpdate(potNumber: String?) {
    // completeRelease is a nullable Boolean: null (not yet emitted) shows the "saved" text, false
    // shows "saving", and true hands the label to ViewUtils.setInvisible instead.
    when (model.completeRelease.value) {
      false -> binding.state.text = getString(R.string.saving_battery, potNumber)
      true -> ViewUtils.setInvisible(binding.state, false)
      else -> binding.state.text = getString(R.string.saved_battery, potNumber)
    }
  }

  private fun completeAnim() {
    model.autoCompleteAnim()
    ViewUtils.setInvisible(binding.anim, false)
    ViewUtils.setVisible(binding.completeAnim, true)
  }

  private fun completeActivity() {
    // Polls every 10 ms in lifecycleScope, so the wait is dropped if the activity is destroyed
    // first.
    lifecycleScope.launch {
      // wait until the screen is resumed and nothing else is blocking it
      while (true) {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
          if (!StartActivity.starting && !AppContext.activityMonitor().isBusy ) {
            break
          }
        }
        delay(10)
      }
      val intent =  Intent(this@BatteryActivity,CompleteActivity::class.java)
      intent.putExtra(CompleteActivity.COMPLETE_TYPE,CompleteActivity.TYPE_BATTERY)
      intent.putExtra(CompleteActivity.FROM_OUT,fromOut)
      startActivity(intent)
      // Finishing here keeps back navigation from returning to this screen.
      finish()
    }
  }

  private fun completeScanBattery() {
    // The old animation is cancelled and replaced before the release starts, so later bgPercent
    // updates drive the clean animation.
    binding.anim.cancelAnimation()
    binding.anim.setAnimation("battery_clean.json")
    binding.anim.setImageAssetsFolder("battery_clean/images")
    model.startRelease()
  }

  private fun initIntent(intent: Intent?) {
    model.cancelAnim()
    intent?.getStringExtra("ACTION").apply {
      if (this != null && isNotBlank()) AnalyticsLogger.logEvent(this)
    }
    intent?.getStringExtra("CONTENT").apply {
      // Any non-blank value counts as an external launch; null or blank counts as internal.
      fromOut = !this.isNullOrBlank()
    }
    AnalyticsLogger.analytics.logEvent("battery_page_show", null)

    if (fromOut) {
      AdsLoader.load(this,"pow_ou_clean_inter")
      AdsLoader.load(this,"pow_ou_clean_native")
      // Unrecognised TYPE values log nothing.
      intent?.getStringExtra("TYPE")?.let {
        when (it) {
          "charge_pop" -> AnalyticsLogger.logChargeClick()
          "unlock_pop" -> AnalyticsLogger.logUnlockClick()
          "uninstall_pop" -> AnalyticsLogger.logUninstallClick()
          "timer_pop" -> AnalyticsLogger.logTimeClick()
        }
      }
    }

    // The scan is held back until the screen is resumed and nothing else is blocking it.
    lifecycleScope.launch {
      // wait until the screen is resumed and nothing else is blocking it
      while (true) {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
          if (!StartActivity.starting && !AppContext.activityMonitor().isBusy ) {
            break
          }
        }
        delay(10)
      }
      model.startScan(this@BatteryActivity)
    }
  }

  private fun onBackClick(v:View){
    finishAndMain()
  }

  override fun onBackPressed() {
    finishAndMain()
  }

  private fun showAd() {
    if (fromOut) {
      AdsLoader.showOutCleanAd(this) { completeActivity() }
    } else {
      AdsLoader.showCleanAd(this) { completeActivity() }
    }
  }

  private fun onBgPercentChanged(value:Float){
    changeBgAndAnim(value)
  }

  private fun onRootBgChanged(value:GradientDrawable){
    binding.root.background = value
  }

  private fun onCompleteChanged(value:Boolean){
    // The value is ignored; every emission shows an ad.
    showAd()
  }

  private fun onCompleteReleaseChanged(value:Boolean){
    if (value) completeAnim()
  }

  private fun onCompleteScanChanged(value:Boolean){
    // Runs on every emitted value, false included.
    completeScanBattery()

  }

  private fun onCompleteProgressChanged(value:Float){
    binding.completeAnim.progress = value
  }

  private fun onPotCountChanged(value:String){
    potCountUpdate(value)
  }
}
