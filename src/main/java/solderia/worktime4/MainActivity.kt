/*
 * Shows a bundled HTML page in a full-screen WebView in portrait mode, with an ad banner below it.
 * onCreate starts the ads SDK and then builds the Compose content. That content reads the screen
 * width, remembers one ad request and creates the WebView. The WebView is handed back to the
 * activity so that Back presses can be forwarded to the page's wt.back() script. The page reaches
 * native code through the javaF bridge, and http(s) links open in other apps. The banner is added
 * only after the first composition, through a state flag set in a launched effect.
 */
package solderia.worktime4

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.InitializationListener
import com.yandex.mobile.ads.common.MobileAds

import solderia.worktime4.ui.theme.WorkTimeTheme

class MainActivity : ComponentActivity() {


    /**
     * Compose state; it is read only once, when the banner view is first created.
     */
    private var bannerWidth by mutableIntStateOf(0)
    /**
     * Starts false, so the first composition lays out only the WebView.
     */
    private var adLoaded by mutableStateOf(false)
    lateinit var adRequest: AdRequest
    /**
     * Assigned from the AndroidView factory; it must be set before the first Back press reaches
     * the callback.
     */
    lateinit var webView: WebView

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back is not handled natively; the page's own wt.back() function decides what going
            // back means.
            webView.loadUrl("javascript:wt.back();")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Starting the SDK does not block; the listener only logs, and nothing waits for it before
        // the banner loads.
        MobileAds.initialize(this, object : InitializationListener {
            override fun onInitializationCompleted() {
                Log.d("YandexMobileAds", "SDK initialized")
            }
        })

        setContent {
            WorkTimeTheme {
                // Because it sits inside the composable, this runs again on every recomposition of
                // this content, always with the same value.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                // The banner takes the full screen width in pixels

                bannerWidth = ScreenUtil.getScreenWidth(this)
                // Initialize ad request

                adRequest = createAdRequest()

                WebViewPage("file:///android_asset/WorkTime.html", adRequest) {
                    webView = it
                }
            }
        }

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

    }

    @Composable
    fun WebViewPage(url: String, request: AdRequest?, onWebViewCreated: (WebView) -> Unit) {


        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // JavaScript must be enabled for the page to call javaF and for the
                        // wt.back() calls to run.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.allowFileAccess = true
                        // A fixed 100% zoom keeps page text from scaling with the system font
                        // size.
                        settings.setTextZoom(100)


                        // JavaScriptInterface can reach its preferences only if this context is an
                        // Activity.
                        addJavascriptInterface(JavaScriptInterface(context), "javaF")
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {
                                // A null request gives the string "null", which fails both prefix
                                // checks and is left to the WebView.
                                val url = request?.url.toString()
                                // Если URL начинается с "http" или "https", перехватываем его
                                if (url.startsWith("http://") || url.startsWith("https://")) {
                                    // Открываем во внешнем приложении
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    startActivity(intent)
                                    // Возвращаем true, чтобы точно остановить дальнейшую обработку WebView, чтобы страница не отрывалась
                                    return true
                                }
                                // Если это локальные файлы или другие протоколы, не перехватываем, страница будет загружаться нормально
                                return false
                            }
                        }

                        loadUrl(url) // Load the URL once
                        // Hands the WebView out so MainActivity.webView is set as soon as the view
                        // exists.
                        onWebViewCreated(this) // Get the WebView reference
                    }
                },
                modifier = Modifier
                    .weight(3f)
            )
            // With weights 3 and 0.3, the banner gets about 0.3/3.3 ≈ 9% of the column height and
            // the WebView about 91%.
            if (adLoaded) {
                BannerAd(adRequest = request, modifier = Modifier.weight(0.3f)
                )
            }
            else LaunchedEffect(Unit) {
                // Runs once after the first composition. The state change recomposes the column
                // with the banner, by which time bannerWidth has already been set.
                adLoaded = true
            }
        }



    }

    /**
     * The factory runs once, so the banner's size and ad load are fixed at creation; no ad is
     * loaded when the request is null.
     */
    @Composable
    fun BannerAd(adRequest: AdRequest?, modifier: Modifier = Modifier) {
        AndroidView(
            factory = { context ->
                BannerAdView(context).apply {
                    setAdUnitId("YOUR_AD_UNIT_ID")

                    setAdSize(BannerAdSize.stickySize(context, bannerWidth))
                    // Load the ad
                    adRequest?.let { loadAd(it) }

                }
            },
            modifier = modifier
        )
    }

    /**
     * remember keeps a single AdRequest across recompositions, so the banner always receives the
     * same object.
     */
    @Composable
    fun createAdRequest(): AdRequest {
        return remember {
            AdRequest.Builder().build()
        }
    }

}
