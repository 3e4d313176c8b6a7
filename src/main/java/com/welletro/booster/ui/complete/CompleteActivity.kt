/*
 * Shows the result screen after a task. It logs the task type, shows how much junk was cleaned and
 * lists the other recommended features. It also loads and shows a native ad. afterCreate sets up
 * the list adapter and then reads the launching intent. That order matters, because initFromIntent
 * casts the adapter already attached. The latest native ad is kept so it is destroyed when
 * replaced or when the screen ends.
 */
package com.welletro.booster.ui.complete

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.welletro.booster.R
import com.welletro.booster.databinding.ActivityCompleteBinding
import com.welletro.booster.ui.base.BaseActivity
import com.welletro.booster.ui.complete.data.RecommendFunAdapter
import ads2.AdController
import ads2.AdsLoader
import core.AppContext
import app.util.AnalyticsLogger
import app.util.AppPrefs
import app.util.setVisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompleteActivity  : BaseActivity() {

    /**
     * The type values are logged as analytics events and compared with each recommended fun's
     * type.
     */
    companion object{
        const val COMPLETE_TYPE = "type"
        const val TYPE_BATTERY = "battery_result_show"
        const val TYPE_BOOST = "booster_result_show"
        const val TYPE_APP = "app"
        const val TYPE_CPU = "cpu_result_show"
        const val TYPE_CLEAN = "scan_result_show"
        const val DATA = "data"
        const val FROM_OUT = "from_out"
    }

    override val model: CompleteModel by viewModels()
    override val binding: ActivityCompleteBinding by lazy {
        ActivityCompleteBinding.inflate(layoutInflater)
    }


    /**
     * Cancelled before each new load, so only one ad job runs at a time.
     */
    private var adJob: Job? = null
    var nativeAd: AdController? = null
    private fun initFromIntent(intent: Intent) {
       // A missing type logs nothing, and no fun has its type removed.
       val type = intent.getStringExtra(COMPLETE_TYPE)
       type?.let {
           AnalyticsLogger.logEvent(it)
       }
        // DATA is a byte count. When it is zero or absent, a clean-type result shows the history
        // message instead.
        val size = intent.getLongExtra(DATA, 0L)
        if ( size > 0L) {
            binding.junkClean.setVisible(true)
            AppContext.formatSize(size) { value, unit ->
                binding.junkClean.text =
                    "$value $unit Junk Cleaned!"
            }
        }else if ( type ==  TYPE_CLEAN) {
            binding.junkClean.setVisible(true)
            binding.junkClean.text = getString(R.string.history_clean)
        }
        // The list is rebuilt from recommendFuns on every call, so repeated intents don't shrink
        // it further.
        model.funs.clear()
        model.funs.addAll(model.recommendFuns)
        model.funs.removeAll { it.type == type }
        // Hide the clean entry if a clean ran within the last two minutes.
        if(System.currentTimeMillis() - AppPrefs.cleanTime <1000*60*2) model.funs.removeAll { it.type == TYPE_CLEAN }
        (binding.more.adapter as RecommendFunAdapter).updateFuns(model.funs)
        // FROM_OUT defaults to false, which selects the in-app ad key.
        showAd(intent.getBooleanExtra(FROM_OUT,false))
    }

    private fun showAd(fromOut: Boolean) {
        adJob?.cancel()
        adJob = lifecycleScope.launch {
            val key = if (!fromOut) "pow_clean_native" else "pow_ou_clean_native"
            // Waits for the load to finish when a job is returned. With null, it tries to show
            // immediately.
            AdsLoader.load(this@CompleteActivity,key)?.join()
            AdsLoader.showNativeAd(this@CompleteActivity,binding.ad,key,object :AdStateListener{
                override fun onAdStart() {

                }

                override fun close() {

                }

                override fun onAdFailed() {

                }

                // The previous ad is destroyed before the newly loaded one for this key replaces
                // it.
                override fun onAdLoaded() {
                    nativeAd?.destroy()
                    nativeAd = AdsLoader.loadedAds[key]
                }
            })
        }

    }
    /**
     * Attaches the activity to the monitor and binds the background. initFromIntent must stay
     * after the adapter assignment, or its cast would fail.
     */
    override fun afterCreate() {
        AppContext.activityMonitor().attach(this)
        model.rootBg.observe(this){
            binding.root.background = it
        }
        binding.more.run {
            layoutManager = LinearLayoutManager(this@CompleteActivity,LinearLayoutManager.VERTICAL,false)
            // Choosing a recommended fun closes this screen.
            adapter= RecommendFunAdapter{
                this@CompleteActivity.finish()
            }
        }

        binding.back.setOnClickListener {
            finishAndMain()
        }
        initFromIntent(intent)
    }

    /**
     * Back always goes to MainActivity rather than the previous screen.
     */
    override fun onBackPressed() {
        finishAndMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the last shown native ad, if any.
        nativeAd?.destroy()
    }
}
