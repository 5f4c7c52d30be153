/*
 * Reacts to the theme page loading in the WebView. Once the page finishes, it records the view in
 * shared state, pushes the page's ayah groups and the font and translation settings into the page,
 * and starts any playback request that was waiting for the load. Load errors are shown through the
 * snackbar. injectData builds a single JavaScript call from the current values of the state
 * holders.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context
import android.media.MediaPlayer
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.lorredex.quran.arshad.yazahra.data.model.Verse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Settings and playback holders are kept by reference, so injection and autoplay read their values
 * when the page finishes, not when the client is built; only groupsJson is a string fixed at
 * construction.
 */
class QuranPageWebViewClient(
    private val coroutineScope: CoroutineScope,
    private val webView: MutableState<WebView?>,
    private val groupsJson: String,
    private val translationVisible: MutableState<Boolean>,
    private val quranFontFamily: MutableState<String>,
    private val translationFontFamily: MutableState<String>,
    private val tafsirFontFamily: MutableState<String>,
    private val quranFontSize: MutableIntState,
    private val translationFontSize: MutableIntState,
    private val tafsirFontSize: MutableIntState,
    private val pendingAutoPlay: MutableState<Boolean>,
    private val repeatCount: MutableIntState,
    private val repeatRemaining: MutableIntState,
    private val currentAyahIndex: MutableIntState,
    private val allVerses: List<Verse>,
    private val context: Context,
    private val isPlaying: MutableState<Boolean>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val selectedQari: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val playbackSpeed: MutableFloatState,
    private val prefetchJob: MutableState<Job?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Publishes the view before injection and autoplay, since both reach the page through
        // webView and would find null on the first load otherwise.
        webView.value = view
        injectData(
            groupsJson,
            webView,
            translationVisible,
            quranFontFamily,
            translationFontFamily,
            tafsirFontFamily,
            quranFontSize,
            translationFontSize,
            tafsirFontSize
        )
        // The flag is cleared before launching, so a later page finish without a new request does
        // not start playback again.
        if (pendingAutoPlay.value) {
            pendingAutoPlay.value = false
            // AutoPlayOnPageFinished is passed as the coroutine's block, so it runs in a new
            // coroutine on coroutineScope instead of inside this callback.
            coroutineScope.launch(
                block = AutoPlayOnPageFinished(
                    repeatCount,
                    repeatRemaining,
                    currentAyahIndex,
                    allVerses,
                    coroutineScope,
                    context,
                    isPlaying,
                    mediaPlayer,
                    selectedQari,
                    snackbarHostState,
                    playbackSpeed,
                    prefetchJob,
                    currentPage,
                    totalPages,
                    pendingAutoPlay,
                    webView
                )
            )
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Only the description reaches the user; errorCode and failingUrl go no further than the
        // super call.
        showError(coroutineScope, snackbarHostState, "خطای بارگذاری تم: $description")
    }
}

/**
 * Calls the theme page's injectData with the page's ayah groups, the Quran, translation and tafsir
 * font families and sizes, and whether translations show.
 */
private fun injectData(
    groupsJson: String,
    webView: MutableState<WebView?>,
    translationVisible: MutableState<Boolean>,
    quranFontFamily: MutableState<String>,
    translationFontFamily: MutableState<String>,
    tafsirFontFamily: MutableState<String>,
    quranFontSize: MutableIntState,
    translationFontSize: MutableIntState,
    tafsirFontSize: MutableIntState
) {
    // JSONObject.quote turns each family name into a valid JavaScript string literal even if it
    // contains quotes or backslashes; for example, the name my font becomes "my font".
    val families = listOf(quranFontFamily, translationFontFamily, tafsirFontFamily)
        .joinToString(", ") { JSONObject.quote(it.value) }
    // Sizes go in as bare integers in the same Quran, translation, tafsir order as the families,
    // for example 24, 18, 16.
    val sizes = listOf(quranFontSize, translationFontSize, tafsirFontSize)
        .joinToString(", ") { it.intValue.toString() }
    // The result reads like injectData(<groups>, "a", "b", "c", 24, 18, 16, true): three families,
    // then three sizes, then the flag. groupsJson is inserted unquoted, so it must already be
    // valid JSON, and nothing runs while webView is null.
    webView.value?.evaluateJavascript(
        "injectData($groupsJson, $families, $sizes, ${translationVisible.value})", null
    )
}
