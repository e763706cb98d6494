// Stand-in for the Yandex Mobile Ads SDK (not served here; an ad service is not rebuilt): only what MainActivity calls.
package com.yandex.mobile.ads.common

import android.content.Context

interface InitializationListener {
    fun onInitializationCompleted()
}

object MobileAds {
    /**
     * Calls the listener synchronously before returning, while the real SDK completes
     * initialization asynchronously.
     */
    fun initialize(context: Context, listener: InitializationListener) = listener.onInitializationCompleted()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
