package ir.lorredex.quran.arshad.yazahra

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ir.lorredex.quran.arshad.yazahra.ui.quran.PREFS
import org.robolectric.Shadows.shadowOf

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

fun AppRule.prefs() = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

fun AppRule.openReader() {
    onNodeWithText("ادامه قرائت").performClick()
    waitForIdle()
}

fun View.findWebView(): WebView? =
    this as? WebView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

fun AppRule.webView(): WebView = activity.window.decorView.findWebView()!!

/** Plays the page's part: the reader's WebView finished loading. Returns what the reader sent it. */
fun AppRule.finishPage(): String {
    val view = webView()
    runOnUiThread { shadowOf(view).webViewClient.onPageFinished(view, "file:///") }
    waitForIdle()
    return shadowOf(view).lastEvaluatedJavascript
}

@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
