package com.draratix.android.sdk.utility

import org.json.JSONObject

object JsonUtils {
    /**
     * The string under key, or null when the key is missing or JSON null.
     */
    fun optString(key: String, json: JSONObject): String? =
        if (json.isNull(key)) null else json.optString(key)
}
