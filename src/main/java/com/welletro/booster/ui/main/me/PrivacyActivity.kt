/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, and the back button closes
 * the screen.
 */
package com.welletro.booster.ui.main.me

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.welletro.booster.databinding.ActivityPrivacyBinding
import com.welletro.booster.ui.base.BaseActivity

class PrivacyActivity : BaseActivity() {

    override val binding by lazy {
        ActivityPrivacyBinding.inflate(layoutInflater)
    }
    override val model: MeModel by viewModels()


    override fun afterCreate() {
        binding.back.setOnClickListener { finish() }
        binding.web.apply {
            settings.javaScriptEnabled = true
            webChromeClient = object : WebChromeClient() {

            }
            // Setting any WebViewClient keeps links that are followed inside this WebView, instead
            // of passing them to another app.
            webViewClient = object : WebViewClient() {


            }
        }
        binding.web.loadUrl("https://policy.example/privacy/")
    }

}
