package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context
import android.media.MediaPlayer
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.lorredex.quran.arshad.yazahra.data.DatabaseHelper
import ir.lorredex.quran.arshad.yazahra.data.model.Verse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuranPageJsInterface(
    private val isPlayingDelegate: MutableState<Boolean>,
    private val mediaPlayerDelegate: MutableState<MediaPlayer?>,
    private val allVerses: List<Verse>,
    private val currentAyahIndexDelegate: MutableIntState,
    private val repeatCountDelegate: MutableIntState,
    private val repeatRemainingDelegate: MutableIntState,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val selectedQariDelegate: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val playbackSpeedDelegate: MutableFloatState,
    private val prefetchJobDelegate: MutableState<Job?>,
    private val currentPageDelegate: MutableIntState,
    private val totalPagesDelegate: MutableIntState,
    private val pendingAutoPlayDelegate: MutableState<Boolean>,
    private val webViewDelegate: MutableState<WebView?>,
    private val db: DatabaseHelper
) {
    // Only stops any running playback; the tafsir text itself is not used here
    @JavascriptInterface
    fun showTafsir(tafsirText: String) {
        // Guarded by isPlaying, so with a player present but not playing nothing is stopped or
        // released. The field is nulled after release so later code never touches a released
        // player. The page calls in on its own thread, so this runs on the main thread with playback.
        coroutineScope.launch {
            if (isPlayingDelegate.value) {
                mediaPlayerDelegate.value?.stop()
                mediaPlayerDelegate.value?.release()
                mediaPlayerDelegate.value = null
                isPlayingDelegate.value = false
            }
        }
    }

    @JavascriptInterface
    fun playFromAyah(surahId: Int, categoryId: Int) {
        // The page identifies an ayah by surah and verse number, while playback works on a
        // position in allVerses; the first match wins and an unknown pair is ignored.
        val absoluteIndex = allVerses.indexOfFirst { it.parentId == surahId && it.categoryId == categoryId }
        if (absoluteIndex != -1) coroutineScope.launch {
            currentAyahIndexDelegate.intValue = absoluteIndex
            // Starting from a tapped ayah resets the repeat budget to the full configured count.
            repeatRemainingDelegate.intValue = repeatCountDelegate.intValue
            // forcePlay starts playback even when it was not already running.
            playAyah(
                allVerses = allVerses,
                coroutineScope = coroutineScope,
                context = context,
                isPlaying = isPlayingDelegate,
                mediaPlayer = mediaPlayerDelegate,
                selectedQari = selectedQariDelegate,
                snackbarHostState = snackbarHostState,
                playbackSpeed = playbackSpeedDelegate,
                prefetchJob = prefetchJobDelegate,
                repeatRemaining = repeatRemainingDelegate,
                currentAyahIndex = currentAyahIndexDelegate,
                repeatCount = repeatCountDelegate,
                currentPage = currentPageDelegate,
                totalPages = totalPagesDelegate,
                pendingAutoPlay = pendingAutoPlayDelegate,
                webView = webViewDelegate,
                index = absoluteIndex,
                forcePlay = true
            )
        }
    }

    @JavascriptInterface
    fun toggleFavorite(surahId: Int, categoryId: Int) {
        coroutineScope.launch {
            // The database call runs on the IO dispatcher; the returned state, not the previous
            // one, is sent back so the heart matches what was stored.
            val isFavorite = withContext(Dispatchers.IO) { db.toggleFavorite(surahId, categoryId) }
            // Skipped silently when no page is loaded yet.
            webViewDelegate.value?.evaluateJavascript(
                "setHeartState($surahId, $categoryId, $isFavorite)",
                null
            )
        }
    }
}
