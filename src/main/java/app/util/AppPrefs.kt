/*
 * Keeps app state in one private SharedPreferences file: a device id, a day count from a stored
 * timestamp, the referrer, and the ad config. The ad config is parsed from stored or bundled JSON
 * into AdConfig entries, sorted, and swapped into AdsLoader.pendingConfigs.
 */
package app.util

import ads2.AdConfig
import ads2.AdsLoader
import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import core.AppContext
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

@SuppressLint("HardwareIds")
object AppPrefs {
	val prefs = AppContext.app().getSharedPreferences("PowerfulSP.pref", Context.MODE_PRIVATE)

	/**
	 * Falls back only when the ANDROID_ID lookup throws, to a UUID generated once and then reused
	 * from preferences.
	 */
	fun getAndroidId(): String {
		@Suppress("HardwareIds")
		return try { Settings.Secure.getString(AppContext.app().contentResolver, Settings.Secure.ANDROID_ID) } catch (e: Exception) {
			prefs.getString("androidId", "").let {
				if (it.isNullOrBlank()) UUID.randomUUID().toString().also { id -> prefs.edit().putString("androidId", id).apply() }
				else it
			}
		}
	}

	val cleanTime: Long
		get() = prefs.getLong("Clean_Time", 0)

	val daysSinceFirstUse: Int
		get() {
			// A missing First_Use key reads as 0, so the count then runs from the epoch.
			val firstUse = Date(prefs.getLong("First_Use", 0))
			var days = 0
			val now = Calendar.getInstance(Locale.getDefault())
			val date = Calendar.getInstance().apply { time = firstUse }
			// Counts one-day steps until the date reaches now, so a partial day rounds up: a first
			// use 36 hours ago gives 2.
			while (date.before(now)) {
				++days
				date.add(Calendar.DATE, 1)
			}
			return days
		}

	fun loadAdConfig() {
		val data = prefs.getString("powerful_ad", "").let {
			// fall back to the bundled raw ad config resource
			if (it.isNullOrBlank()) AppContext.app().resources.openRawResource(2131755010).bufferedReader().use { reader -> reader.readText() }
			else it
		}
		val json = JSONObject(data)
		val configs = mutableListOf<AdConfig>()
		configs.addAll(parseConfigList(json, "pow_start"))
		configs.addAll(parseConfigList(json, "pow_clean_inter"))
		configs.addAll(parseConfigList(json, "pow_ou_clean_inter"))
		configs.addAll(parseConfigList(json, "pow_clean_native"))
		configs.addAll(parseConfigList(json, "pow_ou_clean_native"))
		configs.addAll(parseConfigList(json, "pow_home_native"))
		if (configs.size > 1) configs.sortWith(ScoreComparator())
		with(AdsLoader.pendingConfigs) {
			clear()
			addAll(configs)
		}
	}

	fun parseConfigList(json: JSONObject, key: String): List<AdConfig> {
		val result = mutableListOf<AdConfig>()
		try {
			// A missing array, a missing field or a wrong type ends parsing for this key; entries
			// read before the failure are kept, so a bad third entry still returns two.
			val array = json.getJSONArray(key)
			for (i in 0 until array.length()) {
				val entry = array.getJSONObject(i)
				val id = entry.getString("id").trim()
				val platform = entry.getString("plt")
				val type = entry.getString("type")
				val time = entry.getInt("time")
				val weight = entry.getInt("weight")
				result.add(AdConfig(id, platform, type, time, weight, key))
			}
		} catch (e: Exception) {
		}
		return result
	}

	fun saveReferrer(referrer: String): String {
		// Blank input never overwrites; the stored referrer is returned, or an empty string if
		// none is stored.
		if (!referrer.isBlank()) prefs.edit().putString("referrer", referrer).apply()
		return prefs
			.getString("referrer", "")
			.orEmpty()
	}
}
