/*
 * Finds junk on storage and groups it into titled categories that are reported through callbacks.
 * listJunkFiles walks a directory tree and drops paths that hold a skip keyword or the app's
 * package name. Its result goes either to scanFiles, which keeps files whose path contains one of
 * a category's entries, or to scanByPattern, which groups directories by package and builds one
 * item per package. Both functions publish one mutable CacheGroup through onUpdate after each
 * file. They send it once more at the end, with scanning cleared and progress set to 1. The object
 * also reports system memory figures.
 */
package junk

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import core.AppContext
import model.CacheGroup
import model.CacheItem
import app.util.AnalyticsLogger
import app.util.loadDrawable
import com.welletro.booster.R
import java.io.File
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda

object JunkScanner {

    // Paths containing any of these words, or the app's own package name, are never listed
    val skipKeywords = arrayOf("backup", "copy", "copies", "important", "do_not_edit")

    // ── Pattern components ────────────────────────────────────────────────────
    val logFolderNames : ArrayList<String> = arrayListOf("Logs", "logs")
    val tempFolderNames: ArrayList<String> = arrayListOf("temp", "Temporary", "temporary")
    val adJunkNames    : ArrayList<String> = arrayListOf(
        "supersonicads","Analytics","thumbnails?","mobvista","UnityAdsVideoCache",
        "albumthumbs?","LOST.DIR",".Trash","desktop.ini","leakcanary",".DS_Store",
        ".spotlight-V100","fseventsd","Bugreports","Bugreport","bugreports","bugreport","splashad")

    val logFileSuffixes: ArrayList<String> = arrayListOf(".log")
    val tempFileSuffixes: ArrayList<String> = arrayListOf(".tmp")
    val apkSuffixes: ArrayList<String> = arrayListOf(".apk", "")
    val adJunkFilePatterns: ArrayList<String> = arrayListOf("", "thumbs?.db", ".thumb[0-9]", "splashad")

    /**
     * Wrapped with folderPattern so these entries have the same form as the folder entries in the
     * other lists; scanByPattern also uses them to find cache paths that belong to an app.
     */
    val appCacheFolders: ArrayList<String> = arrayListOf("Cache", "cache").map {cache -> folderPattern(cache) }.toCollection(ArrayList())

    // ── Built patterns ────────────────────────────────────────────────────────
    val logPaths: ArrayList<String> = ArrayList<String>().apply {
        // Folder entries come first, then suffix entries. The order does not change any result,
        // because pathContainsAny only asks whether any entry matches.
        addAll(logFolderNames.map { folderPattern(it) })
        addAll(logFileSuffixes.map { suffixPattern(it) })
    }
    val tempPaths: ArrayList<String> = ArrayList<String>().apply {
        addAll(tempFolderNames.map { folderPattern(it) })
        addAll(tempFileSuffixes.map { suffixPattern(it) })
    }
    val apkPaths: ArrayList<String> = apkSuffixes.mapTo(ArrayList()) { suffixPattern(it) }
    val adJunkPaths: ArrayList<String> = ArrayList<String>().apply {
        addAll(adJunkNames.map { folderPattern(it) })
        addAll(adJunkFilePatterns.map { suffixPattern(it) })
    }

    // ── Combined patterns ─────────────────────────────────────────────────────
    val allJunkPaths: ArrayList<String> = ArrayList<String>().apply {
        // Object properties initialise from top to bottom, so this list must stay declared after
        // the lists it copies, or it would read them before they are set.
        addAll(appCacheFolders)
        addAll(logPaths)
        addAll(tempPaths)
        addAll(apkPaths)
        addAll(adJunkPaths)
    }

    val installedPackages: ArrayList<String> = ArrayList()

    // ── Icon loader ───────────────────────────────────────────────────────────
    val iconLoader: (String) -> Drawable? = CategoryIconLoader

    // Escapes dots and anchors the suffix at the end of the path
    fun suffixPattern(suffix: String) = "" + suffix.replace(".", "\\.") + '$'
    fun folderPattern(name: String) = "" + name + ""

    /**
     * Makes a plain substring test on the absolute path that ignores case, not a regex match. For
     * example, "/sdcard/App/Logs/a.txt" matches the "logs" entry. Any exception counts as no
     * match.
     */
    fun pathContainsAny(file: File, paths: ArrayList<String>): Boolean {
        return try {
            paths.any {
                file.absolutePath.contains(it, ignoreCase = true)
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Returns directories and files beneath dir in pre-order, with each directory added before its
     * contents. A skipped directory is never descended into. listFiles gives null for an
     * unreadable or non-directory path, which yields an empty list.
     */
    fun listJunkFiles(dir: File): ArrayList<File> {
        val files = ArrayList<File>()
        val children = dir.listFiles() ?: return files
        for (child in children) {
            val lp = child.absolutePath
            val shouldSkip = skipKeywords.any { kw ->
                lp.lowercase(Locale.ROOT).contains(kw) ||
                        lp.lowercase(Locale.ROOT).contains(AppContext.app.packageName)
            }
            if (!shouldSkip) {
                if (child.isDirectory) { files.add(child); files.addAll(listJunkFiles(child)) }
                else files.add(child)
            }
        }
        return files
    }

    // Groups matching directories by the package name found in their path
    fun scanByPattern(
        junkFiles: List<File>,
        title:     String,
        onProgress:(String) -> Unit,
        onUpdate:  (CacheGroup) -> Unit,
    ) {
        // The "App Cache" title alone switches the filter below from unresolved packages to
        // resolved packages whose path holds a cache folder.
        val resolveArchive = title == "App Cache"
        val group = CacheGroup(title, iconLoader(title))
        // Every exit, including the error handler, ends here, so listeners always receive a group
        // with scanning false and progress 1.
        fun finish() { group.scanning = false; group.progress = 1f; onUpdate(group) }

        // Empty input still reports a finished, empty group.
        if (junkFiles.isEmpty()) { finish(); return }

        try {
            val compiledPattern = Pattern.compile("", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            val collectedApkIds = HashSet<String>()
            val apkFiles        = ArrayList<File>()

            // Only directories are candidates; plain files in junkFiles are ignored here.
            for (f in junkFiles) {
                val isApk = if (f.isDirectory) compiledPattern.matcher(f.absolutePath)
                    .find() else false
                if (isApk) apkFiles.add(f)
            }

            // Each candidate adds its first match to the set as a package id, so directories that
            // share a package collapse to one id. The mapped list holds the same files as
            // apkFiles.
            val apkIds = apkFiles.map { f ->
                val path = f.absolutePath
                val matchResult = compiledPattern.matcher(path).takeIf { it.find(0) }
                matchResult?.let { match ->
                    collectedApkIds.add(match.group())
                }
                f
            }

            // With no ids there is nothing to group, so the group finishes empty.
            if (collectedApkIds.isEmpty()) { finish(); return }

            val total    = apkIds.size
            val cacheMap = HashMap<String, MutableList<String>>()

            fun addToMap(pkg: String, path: String) {
                if (cacheMap.containsKey(pkg)) cacheMap[pkg]?.add(path)
                else cacheMap[pkg] = arrayListOf(path)
            }

            apkIds.forEachIndexed { idx, f ->
                onProgress(f.absolutePath)
                // Progress is the share of candidates already handled. With 4 candidates, the
                // third (idx 2) gives 0.5. Progress is assigned only when a directory is kept.
                val prog = idx * 1f / total
                // A directory is tested against every collected id and is added under each id its
                // path contains.
                for (apkId in collectedApkIds) {
                    if (f.absolutePath.contains(apkId)) {
                        // getApplicationInfo throws for a package it can't resolve, and the
                        // resulting null decides which branch below applies.
                        val appInfo = try {
                            AppContext.app.packageManager.getApplicationInfo(apkId, 0)
                        } catch (_: Exception) {
                            null
                        }
                        when {
                            // Without the "App Cache" title, directories of unresolved packages
                            // are kept. With it, only directories of resolved packages whose path
                            // contains a Cache or cache entry are kept.
                            !resolveArchive && appInfo == null -> { addToMap(apkId, f.absolutePath); group.size += f.length(); group.progress = prog }
                            appInfo != null && resolveArchive && pathContainsAny(f, appCacheFolders) -> { addToMap(apkId, f.absolutePath); group.size += f.length(); group.progress = prog }
                        }
                    }
                }
                // Sent after every candidate, matched or not, so listeners can refresh as the scan
                // moves on.
                onUpdate(group)
            }

            buildAppItems(cacheMap, group)
            finish()
        } catch (e: Exception) {
            val bundle = Bundle()
            bundle.putString("error", e.message ?: "Unknown")
            AnalyticsLogger.analytics.logEvent("scan_app_cache_error", bundle)
            finish()
        }
    }

    /**
     * Adds File.length over the paths. A path that throws counts as 0, and an empty list sums to
     * 0.
     */
    object SizeSummer : Lambda<Long>(1), (List<String>) -> Long {
        override fun invoke(paths: List<String>) = paths.map {
            try {
                File(it).length()
            } catch (_: Exception) {
                0L
            }
        }.sum()
    }

    /**
     * Replaces group.items with one CacheItem per package. When the package resolves, its icon and
     * label come from the package manager; otherwise the item has no icon and the package name is
     * the label. Size is recomputed from the stored paths instead of taken from group.size.
     */
    fun buildAppItems(cacheMap: HashMap<String, MutableList<String>>, group: CacheGroup) {
        group.items = cacheMap.entries.mapTo(ArrayList()) { (pkg, paths) ->
            val ai    = try { AppContext.app.packageManager.getApplicationInfo(pkg, 0) } catch (_: Exception) { null }
            val icon  = ai?.loadIcon(AppContext.app.packageManager)
            val label = ai?.loadLabel(AppContext.app.packageManager)?.toString() ?: pkg
            val size  = SizeSummer.invoke(paths)
            CacheItem(icon, label, size, paths)
        }
    }

    /**
     * Each matching file becomes its own item, labelled with its absolute path and with no icon,
     * in contrast to the per-package grouping of scanByPattern.
     */
    fun scanFiles(
        files:     List<File>,
        title:     String,
        patterns:  ArrayList<String>,
        onProgress:(String) -> Unit,
        onUpdate:  (CacheGroup) -> Unit,
    ) {
        val total = files.size
        val group = CacheGroup(title, iconLoader(title))
        val items = ArrayList<CacheItem>()
        files.forEachIndexed { idx, f ->
            onProgress(f.absolutePath)
            if (pathContainsAny(f, patterns)) {
                group.size += f.length()
                items.add(CacheItem(null, f.absolutePath, f.length(), arrayListOf(f.absolutePath)))
            }
            // Set after the file is handled, so with 5 files the last update before completion
            // reads 4/5 = 0.8. An empty list runs no iteration, so only the final update is sent
            // and the division never happens.
            group.progress = idx * 1f / total
            onUpdate(group)
        }
        // Items are attached only at the end, so updates during the scan show a growing size but
        // no items.
        group.items    = items
        group.progress = 1f
        group.scanning = false
        onUpdate(group)
    }

    /**
     * Used RAM in bytes, taken as total minus available memory from ActivityManager.MemoryInfo.
     */
    fun getUsedMemory(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        return mi.totalMem - mi.availMem
    }

    fun getMemoryUsagePercent(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // Float arithmetic avoids integer division: 3 GB used of 4 GB gives 0.75 × 100 = 75. The
        // result is truncated toward zero.
        return ((mi.totalMem - mi.availMem) * 1f / mi.totalMem * 100).toInt()
    }

    /**
     * Maps a category title to its drawable. Titles must match exactly, including case, and any
     * other title gives null.
     */
    object CategoryIconLoader : Lambda<Drawable?>(1), (String) -> Drawable? {
        override fun invoke(title: String) = when (title) {
            "AD Junk" -> AppContext.app.loadDrawable(R.drawable.ic_junk_ad)
            "Apk Files" -> AppContext.app.loadDrawable(R.drawable.ic_junk_apk)
            "App Cache" -> AppContext.app.loadDrawable(R.drawable.ic_junk_cache)
            "App Residual" -> AppContext.app.loadDrawable(R.drawable.ic_junk_residual)
            "Log Files" -> AppContext.app.loadDrawable(R.drawable.ic_junk_log)
            "Temp Files" -> AppContext.app.loadDrawable(R.drawable.ic_junk_temp)
            else -> null
        }
    }
}
