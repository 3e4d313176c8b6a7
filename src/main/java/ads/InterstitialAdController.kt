package ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import ads2.AdConfig
import ads2.AdController

class InterstitialAdController(config: AdConfig) : AdController(config) {
    private var interstitialAd: MaxInterstitialAd? = null
    private var ad: MaxAd? = null
    override fun load(activity: AppCompatActivity, block: (Boolean) -> Unit) {
        // Each load builds a new ad object and replaces the previous reference, so show() only
        // ever uses the most recent one.
        interstitialAd = MaxInterstitialAd(config.id, activity)
        interstitialAd?.apply {
            // The listener is attached before loadAd() so the result callback always reaches
            // block.
            setListener(object : MaxAdListener {
                override fun onAdLoaded(p0: MaxAd) {
                    onLoaded()
                    ad = p0
                    block.invoke(true)
                }

                override fun onAdDisplayed(p0: MaxAd) {
                    onDisplayed()
                }

                override fun onAdHidden(p0: MaxAd) {
                    onHidden()
                }

                override fun onAdClicked(p0: MaxAd) {
                    onClicked()
                }

                // On failure block gets false, and a null error is logged as an empty message.
                override fun onAdLoadFailed(p0: String, p1: MaxError?) {
                    loadFailed(p1?.message ?: "")
                    block.invoke(false)
                }

                // A display failure is only reported; block is not called again because loading
                // has already finished.
                override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError?) {
                    showFailed(p1?.message ?: "")
                }
            })
            loadAd()
        }
    }

    override fun show(activity: Activity) {
        // Showing without a successful load reports a failure instead of throwing.
        if (interstitialAd == null) {
            showFailed("no ad cache")
            return
        }
        if (interstitialAd?.isReady == false) {
            showFailed("no ad ready")
            return
        }
        interstitialAd?.showAd()
    }
}
