/*
 * Connects the theme page's JavaScript to the screen's playback and favorite state: page calls can
 * stop playback, start playback at a chosen verse, or flip a verse's favorite flag. The state
 * changes in each handler happen inside a coroutine on the shared coroutineScope, not directly on
 * the thread the page calls from. Starting at a verse stores its index, refills the repeat counter
 * and then hands all the shared holders to playAyah. Toggling a favorite writes to the database on
 * the IO dispatcher and then reports the new state back to the page through webView.
 */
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

/**
 * Holds no state of its own: every field is a holder or service shared with the screen, so writes
 * here are seen wherever those holders are read.
 */
class QuranPageJsInterface(
    private val isPlaying: MutableState<Boolean>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val allVerses: List<Verse>,
    private val currentAyahIndex: MutableIntState,
    private val repeatCount: MutableIntState,
    private val repeatRemaining: MutableIntState,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val selectedQari: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val playbackSpeed: MutableFloatState,
    private val prefetchJob: MutableState<Job?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val pendingAutoPlay: MutableState<Boolean>,
    private val webView: MutableState<WebView?>,
    private val db: DatabaseHelper
) {
    // Only stops any running playback; the tafsir text itself is not used here
    @JavascriptInterface
    fun showTafsir(tafsirText: String) {
        // Guarded by isPlaying, so with a player present but not playing nothing is stopped or
        // released. The field is nulled after release so later code never touches a released
        // player. The page calls in on its own thread, so this runs on the main thread with playback.
        coroutineScope.launch {
            if (isPlaying.value) {
                mediaPlayer.value?.stop()
                mediaPlayer.value?.release()
                mediaPlayer.value = null
                isPlaying.value = false
            }
        }
    }

    @JavascriptInterface
    fun playFromAyah(surahId: Int, categoryId: Int) {
        // Finds the verse by its parentId and categoryId pair; for example, surahId 2 and
        // categoryId 5 give the first verse with parentId 2 and categoryId 5, and an unknown pair
        // gives -1.
        val absoluteIndex = allVerses.indexOfFirst { it.parentId == surahId && it.categoryId == categoryId }
        // The lookup runs on the calling thread, and a pair with no verse is silently ignored,
        // with no coroutine launched.
        if (absoluteIndex != -1) coroutineScope.launch {
            currentAyahIndex.intValue = absoluteIndex
            // The counter is refilled before playback, so a new start point gets the full
            // repeatCount instead of whatever was left over from the previous verse.
            repeatRemaining.intValue = repeatCount.intValue
            playAyah(
                allVerses = allVerses,
                coroutineScope = coroutineScope,
                context = context,
                isPlaying = isPlaying,
                mediaPlayer = mediaPlayer,
                selectedQari = selectedQari,
                snackbarHostState = snackbarHostState,
                playbackSpeed = playbackSpeed,
                prefetchJob = prefetchJob,
                repeatRemaining = repeatRemaining,
                currentAyahIndex = currentAyahIndex,
                repeatCount = repeatCount,
                currentPage = currentPage,
                totalPages = totalPages,
                pendingAutoPlay = pendingAutoPlay,
                webView = webView,
                index = absoluteIndex,
                forcePlay = true
            )
        }
    }

    @JavascriptInterface
    fun toggleFavorite(surahId: Int, categoryId: Int) {
        coroutineScope.launch {
            // The value returned by db.toggleFavorite is taken as the verse's new favorite state,
            // and it is sent to the page as is.
            val isFavorite = withContext(Dispatchers.IO) { db.toggleFavorite(surahId, categoryId) }
            // If webView is null by now, the database change still stands but the heart on the
            // page is not updated.
            webView.value?.evaluateJavascript(
                "setHeartState($surahId, $categoryId, $isFavorite)",
                null
            )
        }
    }
}
