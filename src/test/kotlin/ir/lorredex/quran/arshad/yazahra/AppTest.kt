/*
 * Checks navigation from Home through the real MainActivity under the Android JUnit runner: the
 * start screen, the about and contact screens with their back buttons, and reopening the reader at
 * a saved page. Each test gets a fresh activity from the compose rule.
 */
package ir.lorredex.quran.arshad.yazahra

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnHome() {
        rule.onNodeWithText("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ").assertIsDisplayed()
        rule.onNodeWithText("ادامه قرائت").assertIsDisplayed()
    }

    @Test
    fun aboutOpensAndGoesBack() {
        rule.onNodeWithText("درباره ما").performClick()
        rule.onNodeWithText("قرآن یا زهرا (س)").assertIsDisplayed()
        rule.onNodeWithText("بازگشت").performClick()
        rule.onNodeWithText("ادامه قرائت").assertIsDisplayed()
    }

    @Test
    fun contactStartsTheMailAppAndGoesBack() {
        rule.onNodeWithText("ارتباط با ما").performClick()
        rule.onNodeWithText("contact@example.com").performClick()
        // Robolectric records started activities instead of launching them; nextStartedActivity
        // returns the recorded mail intent.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:contact@example.com", intent.dataString)
        rule.onNodeWithText("بازگشت").performClick()
        rule.onNodeWithText("ادامه قرائت").assertIsDisplayed()
    }

    @Test
    fun continueReadingOpensTheKeptPage() {
        // commit writes synchronously, so the value is stored before the reader reads last_page at
        // start-up.
        rule.prefs().edit().putInt("last_page", 2).commit()
        rule.openReader()
        assertTrue(rule.finishPage().contains("ذَٰلِكَ الْكِتَابُ"))
    }
}
