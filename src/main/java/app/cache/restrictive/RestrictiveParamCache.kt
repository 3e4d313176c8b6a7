/*
 * Keeps per-event parameter rules read from the app settings JSON and answers which value a given
 * parameter has for a given event. loadConfig parses that JSON into rules, a list of parameter
 * maps for each event, and into processEventNames, the events marked with "process_event_name".
 * getParam scans a snapshot of rules, so it finds nothing until loadConfig has loaded a config.
 * Both methods return early while CrashGuard reports this object disabled, ignore ordinary
 * Exceptions, and pass any other Throwable to CrashGuard.handle.
 */
package app.cache.restrictive

import androidx.annotation.RestrictTo
import com.facebook.internal.j0_2
import com.facebook.internal.o_2
import guard.CrashGuard
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject
import sdk.SdkSettings

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RestrictiveParamCache {
    @JvmField
    val rules: MutableList<RestrictiveRule> = mutableListOf()
    @JvmField
    val processEventNames: MutableSet<String> = CopyOnWriteArraySet()
    @JvmField
    var enabled = false

    fun getParam(eventName: String?, paramName: String?): String? {
        if (CrashGuard.isDisabled(this)) {
            return null
        }
        try {
            // Scans a snapshot, so rules that loadConfig clears or adds during the scan don't
            // change this loop.
            val rulesCopy = ArrayList(rules)
            for (rule in rulesCopy) {
                // Returns the value of the first rule whose event and key both match, or null if
                // none match.
                if (rule != null && eventName == rule.eventName) {
                    for (key in rule.params.keys) {
                        if (paramName == key) {
                            return rule.params[key]
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        } catch (e: Throwable) {
            CrashGuard.handle(e, this)
        }
        return null
    }

    fun loadConfig() {
        if (CrashGuard.isDisabled(this)) {
            return
        }
        try {
            val applicationId = SdkSettings.getApplicationId()
            val appSettings = o_2.f(applicationId, false)
            val rulesJSONString = appSettings?.o
            // Returns before clearing, so rules loaded earlier stay in place when the settings or
            // the string are missing or empty.
            if (appSettings == null || rulesJSONString.isNullOrEmpty()) {
                return
            }
            val restrictiveParamJSON = JSONObject(rulesJSONString)
            // Clears only after the JSON has parsed, so a malformed string throws first and the
            // old rules are kept.
            rules.clear()
            processEventNames.clear()
            for (eventName in restrictiveParamJSON.keys()) {
                val infoJson = restrictiveParamJSON.getJSONObject(eventName)
                if (infoJson != null) {
                    val restrictiveParams = infoJson.optJSONObject("restrictive_param")
                    val rule = RestrictiveRule(eventName, HashMap())
                    // Events without "restrictive_param" get no rule, but they can still be
                    // listed: {"purchase":{"process_event_name":true}} adds only "purchase" to
                    // processEventNames.
                    if (restrictiveParams != null) {
                        rule.params = j0_2.h(restrictiveParams)
                        rules.add(rule)
                    }
                    if (infoJson.has("process_event_name")) {
                        processEventNames.add(rule.eventName)
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        } catch (e: Throwable) {
            CrashGuard.handle(e, this)
        }
    }

    class RestrictiveRule(var eventName: String, var params: Map<String, String>)
}
