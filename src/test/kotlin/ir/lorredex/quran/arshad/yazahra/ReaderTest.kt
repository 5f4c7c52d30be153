/*
 * Exercises the reader end to end. Before each test, a local HTTP server serves recitation files
 * out of a temporary folder, and the app is opened on the reader. The tests then call methods of
 * the page's JavaScript bridge and read the shared states it holds. They wait on the WebView's
 * evaluated script, on the MediaPlayer shadow and on the snackbar.
 */
package ir.lorredex.quran.arshad.yazahra

import android.database.DatabaseUtils
import android.media.MediaPlayer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import ir.lorredex.quran.arshad.yazahra.data.DatabaseHelper
import ir.lorredex.quran.arshad.yazahra.ui.quran.QuranPageJsInterface
import ir.lorredex.quran.arshad.yazahra.ui.quran.ayahFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
class ReaderTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Started in openReader before each test and stopped with no delay after it, so no server
     * outlives its test.
     */
    private lateinit var server: HttpServer

    @Before
    fun openReader() {
        server = rule.serveRecitations(folder.root)
        rule.openReader()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * The object registered under the name Android. It holds the very states QuranScreen created,
     * so its fields show the reader's live state.
     */
    private fun page() = shadowOf(rule.webView()).getJavascriptInterface("Android") as QuranPageJsInterface

    private fun player() = page().field<MutableState<MediaPlayer?>>("mediaPlayer").value

    /**
     * Builds the path the same way playAyah does, for the reciter alafasy, and waits up to 5 s for
     * a player that is both playing and set to that file.
     */
    private fun awaitPlaying(surah: Int, ayah: Int): MediaPlayer {
        val source = DataSource.toDataSource(ayahFile(rule.activity, "alafasy", surah, ayah).path)
        rule.waitUntil(5000) { player()?.let { it.isPlaying && shadowOf(it).dataSource == source } == true }
        return player()!!
    }

    /**
     * Runs the completion listener on the main thread, as a finished track would, which triggers
     * playAyah's repeat-or-advance step.
     */
    private fun complete(player: MediaPlayer) = rule.runOnUiThread { shadowOf(player).invokeCompletionListener() }

    @Test
    fun pageVersesReachThePageAndNextPageLoadsPage2() {
        val js = rule.finishPage()
        // Page 1 reaches ayah 7 of surah 1, and the script carries the default Quran font, amiri.
        assertTrue(js.startsWith("injectData([{\"surah\":1,") && "\"ayah\":7," in js && "\"amiri\"" in js)
        // A tap in the middle shows the bars; their label shows page 1 of the 2 pages in the test
        // data.
        rule.onRoot().performTouchInput { click(center) }
        rule.onNodeWithText("صفحه 1 از 2").assertIsDisplayed()
        rule.onNodeWithText("\uf054").performClick()
        assertTrue(rule.finishPage().startsWith("injectData([{\"surah\":2,"))
    }

    @Test
    fun toggleFavoriteFlipsTheRowAndTheHeart() {
        rule.finishPage()
        val db = DatabaseHelper(rule.activity).readableDatabase
        // favorite starts at 0, so the first toggle stores 1 and tells the page true; the second
        // stores 0 and tells it false.
        for (favorite in listOf(true, false)) {
            page().toggleFavorite(1, 2)
            rule.waitUntil(5000) { shadowOf(rule.webView()).lastEvaluatedJavascript == "setHeartState(1, 2, $favorite)" }
            val stored = DatabaseUtils.longForQuery(db, "SELECT favorite FROM quran WHERE ParentID = 1 AND CategoryID = 2", null)
            assertEquals(if (favorite) 1L else 0L, stored)
        }
    }

    @Test
    fun loadErrorShowsItsSnackbar() {
        val view = rule.webView()
        // Calls the client's error callback directly; the snackbar is expected to carry the
        // description passed here.
        rule.runOnUiThread { shadowOf(view).webViewClient.onReceivedError(view, -2, "offline", "file:///") }
        rule.onNodeWithText("خطای بارگذاری تم: offline").assertIsDisplayed()
    }

    @Test
    fun tappingAnAyahFetchesAndPlaysIt() {
        rule.finishPage()
        rule.runOnUiThread { page().playFromAyah(1, 3) }
        awaitPlaying(1, 3)
        assertEquals("ID3 1:3", ayahFile(rule.activity, "alafasy", 1, 3).readText())
    }

    @Test
    fun repeatCountPlaysTheAyahAgainThenTheNext() {
        rule.finishPage()
        // Once repeatRemaining is 2, the first completion counts it down to 1 and replays ayah 1
        // on a new MediaPlayer. The second completion refills it and moves on to ayah 2.
        page().field<MutableIntState>("repeatCount").intValue = 2
        rule.runOnUiThread { page().playFromAyah(1, 1) }
        val first = awaitPlaying(1, 1)
        complete(first)
        val again = awaitPlaying(1, 1)
        assertNotSame(first, again)
        complete(again)
        awaitPlaying(1, 2)
    }

    @Test
    fun lastAyahTurnsThePageAndItsFirstAyahPlays() {
        rule.finishPage()
        // Ayah 7 is the page's last, so completing it runs past the verse list: currentPage
        // becomes 2, pendingAutoPlay is set, and 2:1 must start with no further call.
        rule.runOnUiThread { page().playFromAyah(1, 7) }
        complete(awaitPlaying(1, 7))
        assertTrue(rule.finishPage().startsWith("injectData([{\"surah\":2,"))
        awaitPlaying(2, 1)
    }

    @Test
    fun unreachableServerShowsTheOfflineSnackbarAndNothingPlays() {
        // Port 1 on the local host refuses connections, so all three download attempts fail; the
        // wait is longer to allow for the retries.
        rule.prefs().edit().putString("audio_base_url", "http://127.0.0.1:1/").commit()
        rule.finishPage()
        rule.runOnUiThread { page().playFromAyah(1, 1) }
        rule.waitUntil(10000) { rule.onAllNodesWithText("اتصال اینترنت برقرار نیست", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The failed fetch clears isPlaying, and playAyah returns before it creates any player.
        assertNull(player())
        assertFalse(page().field<MutableState<Boolean>>("isPlaying").value)
    }

    @Test
    fun showTafsirWhilePlayingStopsAndReleasesThePlayer() {
        rule.finishPage()
        rule.runOnUiThread { page().playFromAyah(1, 1) }
        val player = awaitPlaying(1, 1)
        rule.runOnUiThread { page().showTafsir("tafsir") }
        // The player must end up released, in state END, with the shared state cleared, not merely
        // paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertNull(player())
    }

    @Test
    @Config(qualifiers = "h900dp")
    fun downloadAllFetchesWhatTheStandInHasAndLeavesTheMissingFile() {
        // The downloads button is on the bottom bar, so a tap must show the bars first.
        rule.onRoot().performTouchInput { click(center) }
        rule.onNodeWithText("\uf019").performClick()
        rule.onNodeWithText("دانلود همه").performClick()
        val count = { glyph: String -> rule.onAllNodesWithText(glyph).fetchSemanticsNodes().size }
        rule.waitUntil(20000) { count("\u2713") == 11 && count("\u25cb") == 1 }
        assertTrue(ayahFile(rule.activity, "alafasy", 2, 4).length() > 0)
        assertFalse(ayahFile(rule.activity, "alafasy", 2, 5).exists())
    }
}
