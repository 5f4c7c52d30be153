/*
 * Renders one Mushaf page inside a WebView and drives recitation from Compose state. Every piece
 * of reader state is a remembered MutableState created here and handed by reference to the web
 * client, the JavaScript bridge and playAyah, so a change made by any of them is seen by all. A
 * change of currentPage reruns the loading effect, which saves the page number and replaces
 * verses. New verses, or a changed look, rebuild the WebView, and the page receives the verses as
 * JSON once it finishes loading.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import ir.lorredex.quran.arshad.yazahra.data.DatabaseHelper
import ir.lorredex.quran.arshad.yazahra.data.FontHelper
import ir.lorredex.quran.arshad.yazahra.data.model.Verse
import ir.lorredex.quran.arshad.yazahra.ui.theme.fontAwesome
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorLotus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** The reader's preferences: the page read last ("last_page") and the audio base URL. */
const val PREFS = "reader"

/**
 * The reader: the current page in the chosen theme page, bars that show on a touch, recitation
 * and settings. The page read last is kept for Home's continue reading.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun QuranScreen(selectedQari: MutableState<String>, reciters: List<String>, onBack: () -> Unit, onDownloads: () -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val db = remember { DatabaseHelper(context) }
    val prefs = remember { context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }
    // The effect below writes last_page on every page change, so the reader reopens where it was
    // left; page 1 when nothing is stored.
    val currentPage = remember { mutableIntStateOf(prefs.getInt("last_page", 1)) }
    // Stays 1 until the first load fills it in, so the next-page button does nothing before the
    // count is known.
    val totalPages = remember { mutableIntStateOf(1) }
    // Null until the first page arrives; the effect uses the null to run its one-time setup, and
    // no WebView is built while it holds.
    val verses = remember { mutableStateOf<List<Verse>?>(null) }
    val themes = remember { mutableStateOf(listOf("default")) }
    val theme = remember { mutableStateOf("default") }
    val translationVisible = remember { mutableStateOf(true) }
    val quranFontFamily = remember { mutableStateOf("amiri") }
    val translationFontFamily = remember { mutableStateOf("noorlotus") }
    val tafsirFontFamily = remember { mutableStateOf("noorzar") }
    val quranFontSize = remember { mutableIntStateOf(26) }
    val translationFontSize = remember { mutableIntStateOf(16) }
    val tafsirFontSize = remember { mutableIntStateOf(16) }
    val playbackSpeed = remember { mutableFloatStateOf(1f) }
    val repeatCount = remember { mutableIntStateOf(1) }
    // Plays left for the current ayah; playAyah counts it down and refills it from repeatCount
    // when it moves on. Example: with repeatCount 3 it goes 3, 2, 1, so each ayah plays three
    // times.
    val repeatRemaining = remember { mutableIntStateOf(1) }
    // An index into the current page's verse list, not an ayah number; the play button resumes
    // from it.
    val currentAyahIndex = remember { mutableIntStateOf(0) }
    val isPlaying = remember { mutableStateOf(false) }
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    val prefetchJob = remember { mutableStateOf<Job?>(null) }
    // Set by playAyah when playback runs past the page's last ayah, so that playing goes on once
    // the next page loads.
    val pendingAutoPlay = remember { mutableStateOf(false) }
    // Only passed on to the web client, the bridge and playAyah; nothing in this function assigns
    // it.
    val webView = remember { mutableStateOf<WebView?>(null) }
    val barsVisible = remember { mutableStateOf(false) }
    val settingsVisible = remember { mutableStateOf(false) }

    // Keyed on the page number, so each page change cancels a load still running and starts again.
    // The setup runs only on the pass where verses is still null, and because verses stays null
    // until that pass ends, no WebView exists before the fonts are in place.
    LaunchedEffect(currentPage.intValue) {
        // Before the first page: the theme page loads the copied fonts.
        if (verses.value == null) {
            CopyFontsTask(context)()
            themes.value = LoadThemeListTask(context)()
            LoadTotalPagesTask(db, DatabaseHelper.TABLE, totalPages)()
        }
        // Saved before the verses load, so the page is kept even if another page turn cuts its
        // load short.
        prefs.edit().putInt("last_page", currentPage.intValue).apply()
        verses.value = LoadPageVersesTask(db, DatabaseHelper.TABLE, currentPage)()
    }
    // Each time the bars turn on, they hide again 4 s later. Setting the flag to true while it is
    // already true leaves the key unchanged, so the countdown does not restart.
    LaunchedEffect(barsVisible.value) {
        if (barsVisible.value) {
            delay(4000)
            barsVisible.value = false
        }
    }
    // Leaving the reader, for Home or for the downloads, releases the player and so ends
    // recitation.
    DisposableEffect(Unit) { onDispose { mediaPlayer.value?.release() } }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding).pointerInput(Unit, BarsVisiblePointerHandler(barsVisible))) {
            val allVerses = verses.value
            // A new page, theme or look loads the theme page again; its onPageFinished injects the data.
            if (allVerses != null) key(
                allVerses, theme.value, translationVisible.value, quranFontFamily.value, translationFontFamily.value,
                tafsirFontFamily.value, quranFontSize.intValue, translationFontSize.intValue, tafsirFontSize.intValue
            ) {
                // groupBy keeps surahs in the order of their first appearance, with each surah's
                // ayahs in list order. Example: ayahs 2:285, 2:286 and 3:1 on one page give two
                // groups, surah 2 with two ayahs, then surah 3 with one.
                val groupsJson = JSONArray(allVerses.groupBy { it.parentId }.map { (surah, ayahs) ->
                    JSONObject().put("surah", surah).put("ayahs", JSONArray(ayahs.map {
                        JSONObject().put("ayah", it.categoryId).put("text", it.title).put("translation", it.comment)
                            .put("footnote", it.pavaragi).put("tafsir", it.tafsir).put("favorite", it.favorite)
                    }))
                }).toString()
                // factory runs once per key block, which is why the key above forces a new WebView
                // for any change of look. No update lambda is given, so a live page learns of
                // changes only through its client and its bridge.
                AndroidView(modifier = Modifier.fillMaxSize(), factory = { ctx ->
                    WebView(ctx).apply {
                        // Needed for the theme page's own script and for the data injection.
                        settings.javaScriptEnabled = true
                        settings.allowFileAccess = true
                        webViewClient = QuranPageWebViewClient(
                            coroutineScope, webView, groupsJson, translationVisible, quranFontFamily,
                            translationFontFamily, tafsirFontFamily, quranFontSize, translationFontSize,
                            tafsirFontSize, pendingAutoPlay, repeatCount, repeatRemaining, currentAyahIndex,
                            allVerses, ctx, isPlaying, mediaPlayer, selectedQari, snackbarHostState,
                            playbackSpeed, prefetchJob, currentPage, totalPages
                        )
                        // Registered before the load, because a WebView exposes an added interface
                        // only from the next page load on. The page reaches it as window.Android.
                        addJavascriptInterface(
                            QuranPageJsInterface(
                                isPlaying, mediaPlayer, allVerses, currentAyahIndex, repeatCount, repeatRemaining,
                                coroutineScope, ctx, selectedQari, snackbarHostState, playbackSpeed, prefetchJob,
                                currentPage, totalPages, pendingAutoPlay, webView, db
                            ),
                            "Android"
                        )
                        // Relative to files/, where CopyFontsTask puts fonts/<name>.ttf.
                        val html = ctx.assets.open("themes/${theme.value}.html").bufferedReader().use { it.readText() }
                        loadDataWithBaseURL("file://${ctx.filesDir}/", html, "text/html", "UTF-8", null)
                    }
                })
            }
            // The bars are drawn over the WebView, at the top and bottom of the same Box.
            if (barsVisible.value) {
                val barModifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primaryContainer)
                Row(barModifier.align(Alignment.TopCenter), verticalAlignment = Alignment.CenterVertically) {
                    BarButton("\uf060", onBack)
                    Text("صفحه ${currentPage.intValue} از ${totalPages.intValue}", fontFamily = noorLotus)
                }
                Row(barModifier.align(Alignment.BottomCenter), horizontalArrangement = Arrangement.SpaceEvenly) {
                    // Turning the page only changes currentPage; the loading effect then saves the
                    // new page and loads it.
                    BarButton("\uf053") { if (currentPage.intValue > 1) currentPage.intValue-- }
                    // Pausing releases the player instead of pausing it, so playing again restarts
                    // the current ayah from its beginning with a refilled repeat count.
                    BarButton(if (isPlaying.value) "\uf04c" else "\uf04b") {
                        if (isPlaying.value) {
                            mediaPlayer.value?.release()
                            mediaPlayer.value = null
                            isPlaying.value = false
                        } else coroutineScope.launch {
                            // Playback starts only when this check returns true.
                            if (downloadedAyahTask(context, selectedQari.value, coroutineScope, snackbarHostState)) {
                                repeatRemaining.intValue = repeatCount.intValue
                                // forcePlay is true because isPlaying is still false at this
                                // point; playAyah sets it itself.
                                playAyah(
                                    verses.value.orEmpty(), coroutineScope, context, isPlaying, mediaPlayer,
                                    selectedQari, snackbarHostState, playbackSpeed, prefetchJob, repeatRemaining,
                                    currentAyahIndex, repeatCount, currentPage, totalPages, pendingAutoPlay, webView,
                                    currentAyahIndex.intValue, true
                                )
                            }
                        }
                    }
                    // Bounded by totalPages, which stays 1 until the count loads.
                    BarButton("\uf054") { if (currentPage.intValue < totalPages.intValue) currentPage.intValue++ }
                    BarButton("\uf013") { settingsVisible.value = true }
                    BarButton("\uf019", onDownloads)
                }
            }
        }
    }
    // Every control writes the shared state directly. Theme, translation, fonts and sizes are keys
    // of the WebView block, so changing one reloads the page at once. Reciter, speed and repeat
    // count are read by playAyah and take effect from the next ayah it starts.
    if (settingsVisible.value) AlertDialog(
        onDismissRequest = { settingsVisible.value = false },
        confirmButton = { TextButton({ settingsVisible.value = false }) { Text("بستن", fontFamily = noorLotus) } },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // mapOf keeps insertion order, so font choices cycle in the order FontHelper lists
                // them.
                val fonts = FontHelper.fonts.keys.toList()
                Choice("قالب", themes.value, theme)
                Choice("قاری", reciters, selectedQari)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("نمایش ترجمه", Modifier.weight(1f), fontFamily = noorLotus)
                    Switch(translationVisible.value, { translationVisible.value = it })
                }
                Choice("قلم قرآن", fonts, quranFontFamily)
                Choice("قلم ترجمه", fonts, translationFontFamily)
                Choice("قلم تفسیر", fonts, tafsirFontFamily)
                // Sliders are continuous and toInt truncates, so 26.8 stores 26; the page reloads
                // only when the whole number changes.
                Setting("اندازه قرآن", quranFontSize.intValue.toFloat(), 16f..48f) { quranFontSize.intValue = it.toInt() }
                Setting("اندازه ترجمه", translationFontSize.intValue.toFloat(), 10f..32f) { translationFontSize.intValue = it.toInt() }
                Setting("اندازه تفسیر", tafsirFontSize.intValue.toFloat(), 10f..32f) { tafsirFontSize.intValue = it.toInt() }
                Setting("سرعت پخش", playbackSpeed.floatValue, 0.5f..2f) { playbackSpeed.floatValue = it }
                Setting("تعداد تکرار", repeatCount.intValue.toFloat(), 1f..10f) { repeatCount.intValue = it.toInt() }
            }
        }
    )
}

/**
 * Draws the glyph in the icon font as a tappable text button.
 */
@Composable
private fun BarButton(glyph: String, onClick: () -> Unit) {
    TextButton(onClick) { Text(glyph, fontFamily = fontAwesome, fontSize = 20.sp) }
}

/** Steps state through options, one tap at a time. */
@Composable
private fun Choice(label: String, options: List<String>, state: MutableState<String>) {
    // An unknown current value gives indexOf -1, which moves the tap to the first option. Past the
    // last option it wraps: with 3 options at index 2, (2 + 1) % 3 = 0.
    TextButton({ state.value = options[(options.indexOf(state.value) + 1) % options.size] }) {
        Text("$label: ${state.value}", fontFamily = noorLotus)
    }
}

@Composable
private fun Setting(label: String, value: Float, range: ClosedFloatingPointRange<Float>, onChange: (Float) -> Unit) {
    // Two decimals, then trailing zeros and dot are cut: 1.5 shows "1.5" via "1.50", and 26 shows
    // "26" via "26.00" and "26.".
    Text("$label: ${"%.2f".format(value).trimEnd('0').trimEnd('.')}", fontFamily = noorLotus)
    Slider(value, onChange, valueRange = range)
}
