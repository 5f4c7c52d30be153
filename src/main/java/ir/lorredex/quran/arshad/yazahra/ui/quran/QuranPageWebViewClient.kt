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
 * Bridges WebView page loads to the player state; every field is shared state owned by the caller,
 * so this client reads and writes it rather than holding its own copies.
 */
class QuranPageWebViewClient(
    private val coroutineScope: CoroutineScope,
    private val webViewDelegate: MutableState<WebView?>,
    private val groupsJson: String,
    private val translationVisibleDelegate: MutableState<Boolean>,
    private val quranFontFamilyDelegate: MutableState<String>,
    private val translationFontFamilyDelegate: MutableState<String>,
    private val tafsirFontFamilyDelegate: MutableState<String>,
    private val quranFontSizeDelegate: MutableIntState,
    private val translationFontSizeDelegate: MutableIntState,
    private val tafsirFontSizeDelegate: MutableIntState,
    private val pendingAutoPlayDelegate: MutableState<Boolean>,
    private val repeatCountDelegate: MutableIntState,
    private val repeatRemainingDelegate: MutableIntState,
    private val currentAyahIndexDelegate: MutableIntState,
    private val allVerses: List<Verse>,
    private val context: Context,
    private val isPlayingDelegate: MutableState<Boolean>,
    private val mediaPlayerDelegate: MutableState<MediaPlayer?>,
    private val selectedQariDelegate: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val playbackSpeedDelegate: MutableFloatState,
    private val prefetchJobDelegate: MutableState<Job?>,
    private val currentPageDelegate: MutableIntState,
    private val totalPagesDelegate: MutableIntState
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Publishes the view before injection and autoplay, since both reach the page through
        // webViewDelegate and would find null on the first load otherwise.
        webViewDelegate.value = view
        // Runs on every finished load, so a reload re-applies the current fonts, sizes and
        // translation visibility.
        injectData(
            groupsJson,
            webViewDelegate,
            translationVisibleDelegate,
            quranFontFamilyDelegate,
            translationFontFamilyDelegate,
            tafsirFontFamilyDelegate,
            quranFontSizeDelegate,
            translationFontSizeDelegate,
            tafsirFontSizeDelegate
        )
        // Cleared before launching so that a second page-finished event for the same request
        // cannot start playback twice.
        if (pendingAutoPlayDelegate.value) {
            pendingAutoPlayDelegate.value = false
            coroutineScope.launch(
                block = AutoPlayOnPageFinished(
                    repeatCountDelegate,
                    repeatRemainingDelegate,
                    currentAyahIndexDelegate,
                    allVerses,
                    coroutineScope,
                    context,
                    isPlayingDelegate,
                    mediaPlayerDelegate,
                    selectedQariDelegate,
                    snackbarHostState,
                    playbackSpeedDelegate,
                    prefetchJobDelegate,
                    currentPageDelegate,
                    totalPagesDelegate,
                    pendingAutoPlayDelegate,
                    webViewDelegate
                )
            )
        }
    }

    /**
     * Any load error surfaces as a snackbar; the page is not retried here.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        showError(coroutineScope, snackbarHostState, "خطای بارگذاری تم: $description")
    }
}

/**
 * Calls the theme page's injectData with the page's ayah groups, the Quran, translation and tafsir
 * font families and sizes, and whether translations show.
 */
private fun injectData(
    groupsJson: String,
    webViewDelegate: MutableState<WebView?>,
    translationVisibleDelegate: MutableState<Boolean>,
    quranFontFamilyDelegate: MutableState<String>,
    translationFontFamilyDelegate: MutableState<String>,
    tafsirFontFamilyDelegate: MutableState<String>,
    quranFontSizeDelegate: MutableIntState,
    translationFontSizeDelegate: MutableIntState,
    tafsirFontSizeDelegate: MutableIntState
) {
    val families = listOf(quranFontFamilyDelegate, translationFontFamilyDelegate, tafsirFontFamilyDelegate)
        .joinToString(", ") { JSONObject.quote(it.value) }
    val sizes = listOf(quranFontSizeDelegate, translationFontSizeDelegate, tafsirFontSizeDelegate)
        .joinToString(", ") { it.intValue.toString() }
    webViewDelegate.value?.evaluateJavascript(
        "injectData($groupsJson, $families, $sizes, ${translationVisibleDelegate.value})", null
    )
}
