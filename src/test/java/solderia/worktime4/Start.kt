/*
 * Builds MainActivity through full setup and prints the loaded page, the class registered as
 * javaF, and the banner's unit id and width. It asserts nothing, but single() still fails the run
 * unless exactly one banner is in the view tree, and a missing bridge prints as null.
 */
package solderia.worktime4

import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The start: launches MainActivity as the host would and prints what the screen holds.
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = shadowOf(activity.webView)
        val banner = activity.window.decorView.views().filterIsInstance<BannerAdView>().single()
        println("WebView: ${webView.lastLoadedUrl}")
        println("javaF bridge: ${webView.getJavascriptInterface("javaF")?.javaClass?.simpleName}")
        println("Banner: ${banner.unitId}, ad width ${banner.size?.width} px")
    }
}
