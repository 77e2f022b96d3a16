// Stand-in for the premium helper's configuration (part of an ad and billing service, not rebuilt
// here): the app's own settings and typed parameters, each read as the app gives it or as its
// default.
package com.telriro.premiumhelper.configuration

import android.app.Activity

class Configuration(val appConfig: AppConfig, private val values: Map<String, Any> = emptyMap()) {

    class AppConfig(
        val mainActivityClass: Class<out Activity>,
        val introActivityClass: Class<out Activity>? = null,
        val isDebugMode: Boolean = false,
        val adsProvider: AdsProvider = AdsProvider.ADMOB,
        val privacyPolicyUrl: String = "",
        val termsUrl: String = ""
    )

    class Param<T : Any>(val key: String, val default: T)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(param: Param<T>): T = values[param.key] as? T ?: param.default

    enum class AdsProvider { ADMOB, APPLOVIN }

    enum class RateDialogType { THUMBSUP, STARS }

    companion object {
        val AD_MANAGER_ASYNC_INITIALIZATION = Param("ad_manager_async_initialization", true)
        val SEND_PERFORMANCE_EVENTS = Param("send_performance_events", true)
    }
}
