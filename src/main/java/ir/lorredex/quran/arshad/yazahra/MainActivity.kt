/*
 * Hosts the whole app in one Compose activity: onCreate wraps App in the theme and a full-size
 * surface, and App picks the screen to show from one saved string. Screens never move on by
 * themselves; each gets callbacks that set that string. The chosen reciter is held here so that
 * the reader and the downloads screen share the same value.
 */
package ir.lorredex.quran.arshad.yazahra

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import ir.lorredex.quran.arshad.yazahra.ui.about.AboutScreen
import ir.lorredex.quran.arshad.yazahra.ui.contact.ContactScreen
import ir.lorredex.quran.arshad.yazahra.ui.download.DownloadScreen
import ir.lorredex.quran.arshad.yazahra.ui.home.HomeScreen
import ir.lorredex.quran.arshad.yazahra.ui.quran.QuranScreen
import ir.lorredex.quran.arshad.yazahra.ui.theme.YaZahraTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            YaZahraTheme {
                Surface(Modifier.fillMaxSize()) { App() }
            }
        }
    }
}

/**
 * Switches between the screens with plain state; the system back key leads from the downloads to
 * the reader and from every other screen to Home.
 */
@Composable
private fun App() {
    // rememberSaveable keeps the screen and the reciter across configuration changes and
    // saved-state restores. A name that matches no branch of the when below shows nothing.
    var screen by rememberSaveable { mutableStateOf("home") }
    val reciters = stringArrayResource(R.array.reciters).toList()
    val selectedQari = rememberSaveable { mutableStateOf(reciters[0]) }
    // Disabled on Home, so there the back key falls through to the activity's default handling.
    BackHandler(screen != "home") { screen = if (screen == "downloads") "quran" else "home" }
    when (screen) {
        "home" -> HomeScreen { screen = it }
        "about" -> AboutScreen { screen = "home" }
        "contact" -> ContactScreen { screen = "home" }
        "quran" -> QuranScreen(selectedQari, reciters, { screen = "home" }, { screen = "downloads" })
        "downloads" -> DownloadScreen(selectedQari.value) { screen = "quran" }
    }
}
