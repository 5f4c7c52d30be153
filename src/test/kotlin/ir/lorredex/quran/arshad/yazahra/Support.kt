package ir.lorredex.quran.arshad.yazahra

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sun.net.httpserver.HttpServer
import ir.lorredex.quran.arshad.yazahra.ui.quran.PREFS
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.RecitationServer

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

fun AppRule.prefs() = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

/**
 * Starts the stand-in with every ayah of both pages for the first reciter but the last, 002005.mp3,
 * and points the app at it. Players get ten minutes of media, so only a test ends an ayah.
 */
fun AppRule.serveRecitations(folder: File): HttpServer {
    val dir = File(folder, "alafasy").apply { mkdirs() }
    for ((surah, ayahs) in listOf(1 to 1..7, 2 to 1..4)) for (ayah in ayahs) {
        // Names are surah and ayah padded to three digits, e.g. 2:4 gives 002004.mp3; the body is
        // text, not audio.
        File(dir, "%03d%03d.mp3".format(surah, ayah)).writeText("ID3 $surah:$ayah")
    }
    // Set this before any player is prepared: 600_000 ms is the ten minutes, with no preparation
    // delay.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
    // Port 0 takes any free port, read back for the URL below.
    val server = RecitationServer.start(folder.toPath(), 0)
    // commit() writes synchronously, so the app sees the URL once this returns.
    prefs().edit().putString("audio_base_url", "http://127.0.0.1:${server.address.port}/").commit()
    return server
}

fun AppRule.openReader() {
    onNodeWithText("ادامه قرائت").performClick()
}

fun View.findWebView(): WebView? =
    this as? WebView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

/** The reader's WebView, once the page is loaded (the fonts are copied first, off the main thread). */
fun AppRule.webView(): WebView {
    waitForIdle()
    waitUntil(5000) { activity.window.decorView.findWebView() != null }
    return activity.window.decorView.findWebView()!!
}

/** Plays the page's part: the reader's WebView finished loading. Returns what the reader sent it. */
fun AppRule.finishPage(): String {
    val view = webView()
    runOnUiThread { shadowOf(view).webViewClient.onPageFinished(view, "file:///") }
    waitForIdle()
    return shadowOf(view).lastEvaluatedJavascript
}

@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
