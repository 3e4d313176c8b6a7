/*
 * Handles the install-referrer connection result. On OK it reads the referrer details, logs a
 * short source tag to analytics and stores the details as JSON through AppPrefs. On any other code
 * it opens a fresh connection after 10 seconds.
 */
package app.event

import android.os.Bundle
import app.util.AnalyticsLogger
import app.util.AppPrefs
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class ReferrerListener : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        try {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    val response = AppEvent.referrerClient.installReferrer
                    var source = ""
                    val referrer = response.installReferrer
                    // The medium loop runs second, so a medium match replaces any campaign match,
                    // and within each loop the last match wins. Each `.{2,12}` greedily takes up
                    // to 12 characters, crossing '&': for "utm_campaign=spring&utm_medium=cpc" the
                    // campaign pass yields "utm_campaign=spring&utm_m", then the medium pass
                    // replaces it with "utm_medium=cpc".
                    Pattern.compile("utm_campaign=.{2,12}").matcher(referrer).let {
                        while (it.find()) {
                            source = it.group()
                        }
                    }
                    Pattern.compile("utm_medium=.{2,12}").matcher(referrer).let {
                        while (it.find()) {
                            source = it.group()
                        }
                    }
                    AnalyticsLogger.analytics.logEvent("install_referrer", Bundle().apply {
                        putString("source", source)
                    })
                    val json = JSONObject()
                    json.put("okc", response.installReferrer)
                    json.put("iun", response.referrerClickTimestampSeconds)
                    json.put("bdw", response.installBeginTimestampSeconds)
                    json.put("xcx", response.referrerClickTimestampServerSeconds)
                    json.put("bnb", response.installBeginTimestampServerSeconds)
                    json.put("sds", response.installVersion)
                    AppPrefs.saveReferrer(json.toString())
                }
                else -> {
                    GlobalScope.launch {
                        delay(10_000)
                        // Each attempt uses a new listener on the shared client, so this path
                        // repeats every 10 seconds until a setup call returns OK.
                        AppEvent.referrerClient.startConnection(ReferrerListener())
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A lost connection is ignored, and nothing here reconnects it.
     */
    override fun onInstallReferrerServiceDisconnected() = Unit
}
