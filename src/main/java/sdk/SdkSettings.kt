package sdk

import android.content.pm.PackageManager
import appcontext.ContextHolder

/**
 * Settings of the analytics SDK, read from the app's manifest.
 */
object SdkSettings {
    private const val APPLICATION_ID = "com.facebook.sdk.ApplicationId"

    /** The application id from the manifest's meta-data, or null when there is none. */
    @JvmStatic
    fun getApplicationId(): String? {
        val context = ContextHolder.get() ?: return null
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(APPLICATION_ID)?.toString()
    }
}
