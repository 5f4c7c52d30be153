package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.webkit.WebView
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.lorredex.quran.arshad.yazahra.R
import ir.lorredex.quran.arshad.yazahra.data.model.Verse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * The ayah's recitation file, files/audio/<qari>/<sss>/<sss><aaa>.mp3, as PrefetchNextAyahs checks it.
 */
fun ayahFile(context: Context, qari: String, surah: Int, ayah: Int): File {
    // Surah 2, ayah 5 gives audio/<qari>/002/002005.mp3. padStart only pads, so numbers above 999
    // keep all their digits.
    val sss = surah.toString().padStart(3, '0')
    return File(context.filesDir, "audio/$qari/$sss/$sss${ayah.toString().padStart(3, '0')}.mp3")
}

/**
 * Fetches <base URL><qari>/<sss><aaa>.mp3 into ayahFile, trying three times; after the last failure
 * calls onFailure, back on the caller's dispatcher. The base URL is the string audio_base_url
 * unless the reader's preferences hold another under that key.
 */
suspend fun downloadAyahWithRetry(
    context: Context, qari: String, surah: Int, ayah: Int, onFailure: () -> Unit = {}
): Boolean {
    val downloaded = withContext(Dispatchers.IO) {
        val file = ayahFile(context, qari, surah, ayah)
        // The preference is read on each call, so a new base URL applies to the next download.
        val baseUrl = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString("audio_base_url", null) ?: context.getString(R.string.audio_base_url)
        (1..3).any {
            try {
                file.parentFile!!.mkdirs()
                // The URL has no surah folder: base + qari + "/002005.mp3" for surah 2, ayah 5.
                URL("$baseUrl$qari/${file.name}").openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: IOException) {
                // A partly written file is removed, so later exists/length checks cannot take it
                // for a complete download.
                file.delete()
                false
            }
        }
    }
    // Runs after withContext returns, on the caller's dispatcher, so onFailure may update UI
    // state.
    if (!downloaded) onFailure()
    return downloaded
}

/**
 * Plays allVerses[index], downloading its file first when it is missing. On completion the same
 * ayah plays again while repeatRemaining lasts, then the next one; past the page's last ayah the
 * next page is loaded, and its onPageFinished goes on playing. Without forcePlay a stopped player
 * stays stopped.
 */
fun playAyah(
    allVerses: List<Verse>,
    coroutineScope: CoroutineScope,
    context: Context,
    isPlaying: MutableState<Boolean>,
    mediaPlayer: MutableState<MediaPlayer?>,
    selectedQari: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    playbackSpeed: MutableFloatState,
    prefetchJob: MutableState<Job?>,
    repeatRemaining: MutableIntState,
    currentAyahIndex: MutableIntState,
    repeatCount: MutableIntState,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    pendingAutoPlay: MutableState<Boolean>,
    webView: MutableState<WebView?>,
    index: Int,
    forcePlay: Boolean
) {
    // Completion callbacks pass forcePlay false, so a pause between ayahs ends the chain here.
    if (!forcePlay && !isPlaying.value) return
    // Only one player at a time. The previous one is released first, also when the page turns.
    mediaPlayer.value?.release()
    mediaPlayer.value = null
    // Past the page's last ayah, the currentPage change reloads the page. pendingAutoPlay plus
    // index 0 lets the page's onPageFinished resume at its first ayah. On the last page playback
    // simply stops.
    if (index >= allVerses.size) {
        if (currentPage.intValue < totalPages.intValue) {
            pendingAutoPlay.value = true
            currentAyahIndex.intValue = 0
            currentPage.intValue += 1
        } else {
            isPlaying.value = false
        }
        return
    }
    // Set before the launch so that the check after the download can tell whether a newer playAyah
    // call has taken over.
    currentAyahIndex.intValue = index
    isPlaying.value = true
    val verse = allVerses[index]
    val qari = selectedQari.value
    coroutineScope.launch {
        val file = ayahFile(context, qari, verse.parentId, verse.categoryId)
        // An empty file counts as missing.
        if ((!file.exists() || file.length() == 0L) &&
            !downloadedVerseAyahTask(context, qari, verse, coroutineScope, snackbarHostState)
        ) {
            // No return here; the check below ends this launch.
            isPlaying.value = false
        }
        // Paused, or another ayah started, while the file was fetched: this one stays silent.
        if (!isPlaying.value || currentAyahIndex.intValue != index) return@launch
        // Released again because another player may have been set while the file was fetched.
        mediaPlayer.value?.release()
        mediaPlayer.value = MediaPlayer().apply {
            setDataSource(file.path)
            prepare()
            setOnCompletionListener {
                // With repeatCount 3, remaining goes 3 → 2 → 1 and the ayah plays three times. At
                // 1 it is reset to repeatCount for the next ayah.
                val again = repeatRemaining.intValue > 1
                repeatRemaining.intValue = if (again) repeatRemaining.intValue - 1 else repeatCount.intValue
                playAyah(
                    allVerses, coroutineScope, context, isPlaying, mediaPlayer, selectedQari,
                    snackbarHostState, playbackSpeed, prefetchJob, repeatRemaining, currentAyahIndex,
                    repeatCount, currentPage, totalPages, pendingAutoPlay, webView,
                    if (again) index else index + 1, false
                )
            }
            start()
            // The speed is read once per player, so a slider change applies from the next ayah or
            // repeat.
            playbackParams = PlaybackParams().setSpeed(playbackSpeed.floatValue)
        }
        // One prefetch at a time: the previous one is cancelled, and the new one starts from this
        // index.
        prefetchJob.value?.cancel()
        prefetchJob.value = coroutineScope.launch { prefetchNextAyahs(index, allVerses, context, qari) }
    }
}
