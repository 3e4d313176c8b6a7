/*
 * Holds helpers for dp conversion, drawable loading, usage-stats and storage permission checks,
 * and opening this app's settings screen. If launching a permission request or the settings screen
 * throws, the exception is caught and a toast is shown instead.
 */
package app.util

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import callback.PermissionCallback
import core.AppContext
import permission.PermissionRequestBuilder
import util.FragmentPermissionRationale

/**
 * Multiplies by display density without rounding, so 16 dp at density 2.75 gives 44.0 px.
 */
fun dpToPx(context: Context, dp: Int) = dp * context.resources.displayMetrics.density
/**
 * JvmName keeps this extension's static JVM signature from clashing with the top-level function
 * that takes the same Context and Int.
 */
@JvmName("contextDpToPx") fun Context.dpToPx(dp: Int): Float = dpToPx(this, dp)

fun Context.loadDrawable(@DrawableRes id: Int) = ResourcesCompat.getDrawable(resources, id, null)
@JvmName("loadDrawableOf") fun loadDrawable(context: Context, @DrawableRes id: Int) = context.loadDrawable(id)

@JvmName("contextHasUsageStatsPermission") fun Context.hasUsageStatsPermission(): Boolean = hasUsageStatsPermission(this)
fun hasUsageStatsPermission(context: Context): Boolean {
	@Suppress("DEPRECATION")
	val mode = (context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).let {
		// Before Q the older check is used; from Q on, the unsafe variant is called instead, and
		// it also does not throw.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			it.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
		} else {
			it.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
		}
	}
	// Only MODE_ALLOWED counts; a default or ignored mode gives false.
	return mode == AppOpsManager.MODE_ALLOWED
}

fun requestStoragePermission(fragment: Fragment, callback: (Boolean) -> Unit) {
	// Read and write must both be granted already for the request to be skipped and the callback
	// to get true at once.
	val permissionsGranted = AppContext.hasPermission(AppContext.app(), WRITE_EXTERNAL_STORAGE) && AppContext.hasPermission(AppContext.app(), READ_EXTERNAL_STORAGE)
	if (permissionsGranted) {
		callback(permissionsGranted)
		return
	}
	with(PermissionRequestBuilder(fragment)
		.permissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)) {
		rationale = FragmentPermissionRationale(fragment)
		request(PermissionCallback(callback))
	}
}

fun <T> ActivityResultLauncher<T>.launchSafely(input: T) {
	try {
		this.launch(input)
	} catch (e: Exception) {
		Toast.makeText(AppContext.app(), "Unknown error, please grant permissions manually", Toast.LENGTH_SHORT).show()
	}
}

fun Context.openAppDetails(pkg: String) {
	try {
		// NEW_TASK lets this start from a context that is not an activity, such as the application
		// context.
		startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply { data = Uri.parse("package:$pkg") }.addFlags(FLAG_ACTIVITY_NEW_TASK))
	} catch (e: Exception) {
		Toast.makeText(this, "Unknown error, please grant permissions manually", Toast.LENGTH_SHORT).show()
	}
}
