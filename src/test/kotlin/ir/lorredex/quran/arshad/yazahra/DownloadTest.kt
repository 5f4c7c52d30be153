package ir.lorredex.quran.arshad.yazahra

import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.lorredex.quran.arshad.yazahra.ui.quran.ayahFile
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h900dp")
class DownloadTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun downloadAllFetchesWhatTheStandInHasAndLeavesTheMissingFile() {
        val server = rule.serveRecitations(folder.root, missing = "002005.mp3")
        rule.openReader()
        rule.onRoot().performTouchInput { click(center) }
        rule.onNodeWithText("\uf019").performClick()
        rule.onNodeWithText("دانلود همه").performClick()
        val count = { glyph: String -> rule.onAllNodesWithText(glyph).fetchSemanticsNodes().size }
        rule.waitUntil(20000) { count("\u2713") == 11 && count("\u25cb") == 1 }
        server.stop(0)
        assertTrue(ayahFile(rule.activity, "alafasy", 2, 4).length() > 0)
        assertFalse(ayahFile(rule.activity, "alafasy", 2, 5).exists())
    }
}
