/*
 * Builds a session event from app, OS, device, locale, identifier and stored install-referrer
 * data, serializes it to JSON and POSTs it from a GlobalScope coroutine. upOpenEvent also opens
 * the install-referrer connection, whose listener stores referrer details separately. Building the
 * event retries after 10 seconds on any exception, and so does the upload, with no attempt limit.
 */
package app.event

import android.os.Build
import app.util.AppPrefs
import core.AppContext
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object AppEvent {

    /**
     * Created when the object is first used; ReferrerListener reads from this same client and
     * reconnects it.
     */
    val referrerClient: InstallReferrerClient =
        InstallReferrerClient.newBuilder(AppContext.app).build()

    fun upOpenEvent() {
        try {
            // Connection setup finishes asynchronously, so the referrer read further down may not
            // yet hold this connection's result.
            referrerClient.startConnection(ReferrerListener())
            val json = JSONObject()
            json.put("piyywvz", UUID.randomUUID().toString())
            json.put("mnnziev", "session")
            json.put("ijenvad", "")
            json.put("oiuevwac", "free")
            json.put("poimev", AppContext.app.packageName)
            json.put("powomv", "android " + Build.VERSION.RELEASE)
            json.put("iuytwv", "1.0.6")
            json.put("nsomdq", System.currentTimeMillis())
            json.put("msncz", "Android")
            json.put("oiiev", Build.VERSION.RELEASE)
            json.put("uwyzv", Build.MODEL)
            val locale = Locale.getDefault()
            json.put("zmqwwv", locale.language + "_" + locale.country)
            json.put("mnwivsrr", "")
            json.put("juwnvll", "")
            json.put("lkiwecv", "")
            json.put("poievv", 0)
            json.put("lppolwe", AppPrefs.getAndroidId())
            // A failed lookup and a null id both become an empty string, so the event is still
            // sent.
            val googleAdId = try {
                AdvertisingIdClient.getAdvertisingIdInfo(AppContext.app).id ?: ""
            } catch (e: Exception) {
                ""
            }
            json.put("pouenv", googleAdId)
            // Parses the string returned by AppPrefs.saveReferrer(""); text that is not valid JSON
            // makes JSONObject throw, which sends the whole event to the delayed retry below.
            json.put("kwoemv", JSONObject(AppPrefs.saveReferrer("")))
            val client = OkHttpClient()
            uploadEvent(json.toString(), client)
        } catch (e: Exception) {
            // The retry rebuilds everything, so the event gets a new random id and timestamp and
            // opens another referrer connection.
            GlobalScope.launch {
                delay(10_000)
                upOpenEvent()
            }
        }
    }

    /**
     * The body is sent as-is with no media type. Only a thrown exception causes a retry, while a
     * reply with an error status is closed the same way as a success.
     */
    fun uploadEvent(params: String, client: OkHttpClient) {
        GlobalScope.launch {
            try {
                val response = client.newCall(
                    Request.Builder()
                        .url("https://events.example/amenc/")
                        .method("POST", params.toRequestBody(null))
                        .build()
                ).execute()
                response.close()
            } catch (e: Exception) {
                delay(10_000)
                uploadEvent(params, client)
            }
        }
    }
}
