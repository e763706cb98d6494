/*
 * Drives MainActivity under Robolectric and checks its startup, its JavaScript bridge, back
 * handling and link routing through shadows of the WebView, the activity and Toast. Each test gets
 * its own activity, built and taken through setup by the controller field, so every test starts
 * from a freshly created, resumed screen. The bridge helper fetches the object registered under
 * javaF on the WebView, and request builds a minimal main-frame GET request for handing URLs to
 * the WebViewClient.
 */
package solderia.worktime4

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Walks the view tree depth-first, yielding each view before its children, so one call on the
 * decor view reaches every descendant, including the banner.
 */
fun View.views(): Sequence<View> =
    sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).views() } } ?: emptySequence())

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    private fun bridge(activity: MainActivity) =
        shadowOf(activity.webView).getJavascriptInterface("javaF") as JavaScriptInterface

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun startShowsPageAndBanner() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals("file:///android_asset/WorkTime.html", shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(activity.webView.settings.javaScriptEnabled)
        val banner = activity.window.decorView.views().filterIsInstance<BannerAdView>().single()
        // The sticky banner size must be built from the full display width in pixels.
        assertEquals(activity.resources.displayMetrics.widthPixels, banner.size!!.width)
    }

    @Test
    fun savedDataSurvivesRelaunch() {
        // Before any save the bridge must return an empty string, which null would not satisfy.
        assertEquals("", bridge(activity).get_json0())
        bridge(activity).set_json0("""[{"date":"2026-12-16","hours":"8"}]""")
        // The first activity is destroyed before the second is built, so the saved value must
        // outlive the first instance.
        controller.pause().stop().destroy()
        val relaunched = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("""[{"date":"2026-12-16","hours":"8"}]""", bridge(relaunched).get_json0())
    }

    @Test
    fun showToastShowsText() {
        bridge(activity).showToast("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backCallsPageBack() {
        activity.onBackPressedDispatcher.onBackPressed()
        // Back must reach the page as a javascript: URL load that calls wt.back().
        assertEquals("javascript:wt.back();", shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun webLinksOpenOutsideAndFileLinksStay() {
        val client = shadowOf(activity.webView).webViewClient
        for (url in listOf("http://example.org/", "https://example.org/")) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(url)))
            // nextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own URL started, and the final assertNull finds none left.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
        // Returning false leaves file URLs for the WebView to load itself, with no intent started.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("file:///android_asset/other.html")))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun bridgeOnNonActivityContextThrowsOnFirstSave() {
        val bridge = JavaScriptInterface(activity.applicationContext)
        // assertThrows also passes for any subclass of RuntimeException.
        assertThrows(RuntimeException::class.java) { bridge.set_json0("[]") }
    }
}
