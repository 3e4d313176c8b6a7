package scan

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import core.AppContext

/**
 * The background work of the boost, battery and CPU screens.
 */
object ScanWork {
    /**
     * Asks the system to stop the background processes of up to [max] installed non-system apps
     * other than this one. Returns how many apps were asked for.
     */
    fun prepare(max: Int): Int {
        val app = AppContext.app
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packages = app.packageManager.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != app.packageName }
            .take(max)
        packages.forEach {
            try {
                am.killBackgroundProcesses(it.packageName)
            } catch (_: Exception) {
            }
        }
        return packages.size
    }
}
