package request

import android.content.Context
import com.welvarix.sys.ces.b_2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * Sends one request to [url] on the calling thread: a GET, or a POST of [body] when given.
 * The two numbers are the connect and read timeouts in seconds. A 2xx answer sets b_2.d.
 */
class RequestTask(private val context: Context?, private val url: String) {

    fun send(connectTimeout: Int, readTimeout: Int, body: ByteArray?): Boolean {
        return try {
            val client = OkHttpClient.Builder()
                .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                .build()
            val builder = Request.Builder().url(url)
            if (body != null) builder.post(body.toRequestBody("application/octet-stream".toMediaType()))
            client.newCall(builder.build()).execute().use { response ->
                if (response.isSuccessful) b_2.d = true
                response.isSuccessful
            }
        } catch (e: Exception) {
            false
        }
    }
}
