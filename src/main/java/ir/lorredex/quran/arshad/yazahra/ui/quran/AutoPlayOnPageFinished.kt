/*
 * Acts as a suspending callback that restarts ayah playback. It resets the remaining repeat
 * counter from the configured repeat count, then hands every shared Compose state holder to
 * playAyah, starting at the current ayah index. The holders are passed as references, so playAyah
 * reads and writes the same player, page and index state the screen uses.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context
import android.media.MediaPlayer
import android.webkit.WebView

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import ir.lorredex.quran.arshad.yazahra.data.model.Verse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class AutoPlayOnPageFinished(
    private val repeatCount: MutableIntState,
    private val repeatRemaining: MutableIntState,
    private val currentAyahIndex: MutableIntState,
    private val allVerses: List<Verse>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val isPlaying: MutableState<Boolean>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val selectedQari: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val playbackSpeed: MutableFloatState,
    private val prefetchJob: MutableState<Job?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val pendingAutoPlay: MutableState<Boolean>,
    private val webView: MutableState<WebView?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        // Runs after the 100 ms pause. It copies the configured count into the remaining counter
        // before playback starts, e.g. a repeatCount of 3 gives a repeatRemaining of 3.
        repeatRemaining.intValue = repeatCount.intValue
        // The start index is whatever currentAyahIndex holds when this line runs, after the pause,
        // rather than its value when the object was built.
        playAyah(
            allVerses, coroutineScope, context, isPlaying, mediaPlayer, selectedQari,
            snackbarHostState, playbackSpeed, prefetchJob, repeatRemaining, currentAyahIndex,
            repeatCount, currentPage, totalPages, pendingAutoPlay, webView, currentAyahIndex.intValue, true
        )
    }
}
