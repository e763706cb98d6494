// Stand-in for the Yandex Mobile Ads SDK (not served here; an ad service is not rebuilt): a banner view that keeps
// what it is given and shows no ad.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.view.View
import com.yandex.mobile.ads.common.AdRequest

class BannerAdSize private constructor(val width: Int) {
    companion object {
        fun stickySize(context: Context, width: Int) = BannerAdSize(width)
    }
}

class BannerAdView(context: Context) : View(context) {
    var unitId: String? = null
        private set
    var size: BannerAdSize? = null
        private set
    var request: AdRequest? = null
        private set

    fun setAdUnitId(id: String) { unitId = id }
    fun setAdSize(adSize: BannerAdSize) { size = adSize }
    /**
     * The real SDK fetches an ad over the network here and reports the result to a listener.
     */
    fun loadAd(adRequest: AdRequest) { request = adRequest }
}
