package com.alvilix.models

import org.json.JSONArray

/**
 * Ad delays in seconds, as the ad timings server sends them: a JSON list of objects.
 */
class AdsTimeModel(
    var interstitialFailedDelay: Int?,
    var interstitialFirstAdDelay: Int?,
    var interstitialAdDelay: Int?
) {
    companion object {
        /** Throws JSONException on a malformed body; a missing field reads as null. */
        fun parseJson(json: String): List<AdsTimeModel>? {
            val array = JSONArray(json)
            return (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                fun delay(name: String) = if (item.isNull(name)) null else item.getInt(name)
                AdsTimeModel(
                    delay("interstitialFailedDelay"),
                    delay("interstitialFirstAdDelay"),
                    delay("interstitialAdDelay")
                )
            }
        }
    }
}
