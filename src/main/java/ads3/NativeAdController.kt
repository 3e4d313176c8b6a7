/*
 * Loads a native ad with an AdLoader and renders it into a container the caller supplies, using
 * one of two inflated layouts. load sends delivered ads to NativeAdListener along with this
 * controller and the caller's block, and maps click, close, load-failure and impression events to
 * the inherited hooks. show needs a cached nativeAd and no load in progress. It fills in the ad's
 * assets, rounds corners, registers the ad with the view and puts that view into the container.
 */
package ads3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welletro.booster.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.welletro.booster.databinding.AdCompleteBinding
import com.welletro.booster.databinding.AdHomeBinding
import listeners.NativeAdListener
import app.util.ViewUtils
import ads2.AdConfig
import ads2.AdController
import core.AppContext

class NativeAdController(config: AdConfig) : AdController(config) {

    /**
     * In this class the field is only read by show and cleared by onDestroy; show fails with "no
     * ad cache" while it is null.
     */
    var nativeAd: NativeAd? = null
    var adLoader: AdLoader? = null

    override fun load(
        activity: AppCompatActivity,
        block: (success: Boolean) -> Unit
    ) {
        adLoader = AdLoader.Builder(AppContext.app, config.id)
            .forNativeAd(NativeAdListener(this, block))
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    onClicked()
                }

                override fun onAdClosed() {
                    onHidden()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loadFailed(error.message)
                    block(false)
                }

                override fun onAdImpression() {
                    onDisplayed()
                }
            })
            .build()

        adLoader?.loadAd(AdRequest.Builder().build())
    }

    override fun show(activity: AppCompatActivity, container: ViewGroup, pos: String) {
        if (nativeAd == null) {
            showFailed("no ad cache")
            return
        }
        // This check runs after the cache check, so with an ad cached but a new load running, show
        // reports "ad is loading" and leaves the container untouched.
        if (adLoader?.isLoading == true) {
            showFailed("ad is loading")
            return
        }
        val inflater = LayoutInflater.from(container.context)
        // The "pow_home_native" position uses the home layout; every other position string falls
        // back to the completion layout.
        val adView: NativeAdView = if (pos == "pow_home_native") {
            AdHomeBinding.inflate(inflater, container, false).root
        } else {
            AdCompleteBinding.inflate(inflater, container, false).root
        }
        container.visibility = View.VISIBLE
        val mediaView: MediaView? = adView.findViewById(R.id.ad_media)
        // Set other ad assets.
        val headlineView: TextView = adView.findViewById(R.id.ad_headline)
        headlineView.text = nativeAd?.headline
        adView.headlineView = headlineView
        val bodyView: TextView = adView.findViewById(R.id.ad_body)
        bodyView.text = nativeAd?.body
        adView.bodyView = bodyView
        val iconImageView: ImageView = adView.findViewById(R.id.icon)
        iconImageView.setImageDrawable(nativeAd?.icon?.drawable)
        adView.iconView = iconImageView
        // Without a call to action the button is neither filled nor registered, so the corner
        // rounding below skips it.
        if (nativeAd?.callToAction != null) {
            val callToActionBtn: TextView = adView.findViewById(R.id.ad_call_to_action)
            callToActionBtn.text = nativeAd?.callToAction
            adView.callToActionView = callToActionBtn
            adView.callToActionView?.visibility = View.VISIBLE
        }

        val mediaContent = nativeAd?.mediaContent
        if (mediaContent != null) {
            mediaView?.let { mv ->
                mv.setMediaContent(mediaContent)
                mv.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            }
            // The media view is registered only when the ad has media content, so the home
            // layout's media rounding below applies only in that case.
            adView.mediaView = mediaView
        }
        if (pos == "pow_home_native") {
            adView.mediaView?.let { ViewUtils.setRoundedCorners(it, 12) }
        }
        adView.iconView?.let { ViewUtils.setRoundedCorners(it, 8) }
        adView.callToActionView?.let { ViewUtils.setRoundedCorners(it, 8) }
        ViewUtils.setRoundedCorners(adView, 12)

        // Call the NativeAdView's setNativeAd method to register the
        // NativeAdObject.
        adView.setNativeAd(nativeAd!!)

        // Any ad view shown earlier is removed first, so the container holds one ad at a time.
        container.removeAllViews()
        container.addView(adView)
    }

    override fun onDestroy() {
        // Destroying the ad and setting the field to null makes a later show report "no ad cache".
        nativeAd?.destroy()
        nativeAd = null
    }
}
