/*
 * Scans the installed packages on an IO coroutine and keeps user apps other than this one as
 * AppInfo entries, which it publishes as list snapshots through apps. For each kept app, a child
 * coroutine fetches cache, data and code sizes and writes them into that same AppInfo before
 * posting again. On API 26 and up the sizes come from StorageStatsManager, and below that from the
 * hidden getPackageSizeInfo call. The scan loop and the size callbacks share one growing list, so
 * every access to it is synchronized and each post is a fresh copy. Calling loadApps again cancels
 * the scan already running.
 */
package com.welletro.booster.ui.funs.app

import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welletro.booster.ui.base.BaseModel
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.AppInfo
import android.content.pm.IPackageStatsObserver as PackageStatsObserver
import core.AppContext

class AppsModel : BaseModel() {
    private val _apps = MutableLiveData<List<AppInfo>>()
    val apps: LiveData<List<AppInfo>> = _apps
    /**
     * The running scan, kept so that a new loadApps call can cancel it before starting over.
     */
    private var appsJob: Job? = null

    // getPackageSizeInfo is hidden, so it is reached by reflection
    private fun getAppSize(pkg: String, block: (cache: Long, data: Long, code: Long) -> Unit) {
        try {
            val clz: Class<*> = PackageManager::class.java
            val method = clz.getMethod(
                "getPackageSizeInfo", String::class.java,
                PackageStatsObserver::class.java
            )
            val pm = AppContext.app.packageManager
            // The sizes arrive later through the observer's callback. If the reflective lookup or
            // the call fails, the failure is only printed, block is never called, and the app's
            // sizes stay as they were.
            method.invoke(pm, pkg, PackageSizeObserver(block))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @RequiresApi(Build.VERSION_CODES.O)
    fun getAppSizeO(
        uuid: UUID,
        uid: Int,
        block: (cache: Long, data: Long, code: Long) -> Unit
    ) {
        val storageManager =
            AppContext.app.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

        // Any failure from the query becomes null, so block still runs and reports zero for all
        // three sizes.
        val storageStats = try {
            storageManager.queryStatsForUid(uuid, uid)
        } catch (e: Exception) {
            null
        }

        block(storageStats?.cacheBytes ?: 0L, storageStats?.dataBytes ?: 0L, storageStats?.appBytes ?: 0L)
    }

    fun loadApps() {
        appsJob?.cancel()
        // Loading labels and icons for every package is blocking work, so the scan runs off the
        // main thread.
        appsJob = viewModelScope.launch(Dispatchers.IO) {
            val packageManager = AppContext.app.packageManager
            val packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                packageManager.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES)
            } else {
                packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)
            }.filter { it.packageName?.isBlank() == false }
            val apps = mutableListOf<AppInfo>()
            packages.forEach { info ->
                val appInfo = info.applicationInfo
                val packageName = info.packageName
                val label = appInfo.loadLabel(packageManager).toString()
                val icon = appInfo.loadIcon(packageManager)
                val isSystem =
                    appInfo.flags.and(ApplicationInfo.FLAG_SYSTEM) == 1 || appInfo.flags.and(ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1
                val appVersion = info.versionName
                if (!isSystem && packageName != AppContext.app.packageName) {
                    val app =
                        AppInfo(packageName, label, icon, appVersion)
                    synchronized(apps) { apps.add(app) }
                    // A copy is posted after each addition, so the list grows on screen while the
                    // scan continues.
                    _apps.postValue(synchronized(apps) { ArrayList(apps) })
                    // This child coroutine inherits the IO dispatcher and appsJob's cancellation,
                    // so size lookups run alongside the rest of the loop.
                    launch {
                        // The AppInfo already in the list is changed in place, then a new copy of
                        // the whole list is posted.
                        val update = { cache: Long, data: Long, code: Long ->
                            app.cacheSize = cache
                            app.dataSize = data
                            app.appSize = code
                            _apps.postValue(synchronized(apps) { ArrayList(apps) })
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getAppSizeO(appInfo.storageUuid, appInfo.uid, update)
                        } else
                            getAppSize(packageName, update)
                    }
                }
            }
            // Posted once more after the loop, so a scan that finds no user app posts an empty list.
            _apps.postValue(synchronized(apps) { ArrayList(apps) })
        }
    }


    /**
     * Bridges the binder stats callback to the three-size block, passing cache, data and code
     * sizes in that order.
     */
    class PackageSizeObserver(private val block: (cache: Long, data: Long, code: Long) -> Unit) :
        PackageStatsObserver.Stub() {
        override fun onGetStatsCompleted(pStats: PackageStats, succeeded: Boolean) {
            block(pStats.cacheSize, pStats.dataSize, pStats.codeSize)
        }
    }
}
