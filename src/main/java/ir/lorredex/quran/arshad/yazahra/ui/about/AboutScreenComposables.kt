/*
 * Builds the about page as a centred column holding the app name, a fixed Persian description and
 * a back button. The button only calls the caller's onBack, so the caller decides where navigation
 * goes.
 */
package ir.lorredex.quran.arshad.yazahra.ui.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.lorredex.quran.arshad.yazahra.R
import ir.lorredex.quran.arshad.yazahra.ui.theme.fontAwesome
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorLotus

@Composable
fun RowScope.AboutBackButtonContent() {
    // This glyph renders as intended only while the fontAwesome family maps this code point, and
    // it is sized at 20 sp separately from the label beside it.
    Text(
        text = "\uf060",
        fontFamily = fontAwesome,
        fontSize = 20.sp
    )
    // Puts 4 dp between the glyph and the label inside the button's row.
    Spacer(Modifier.width(4.dp))
    Text(
        text = "بازگشت",
        fontFamily = noorLotus,
        textAlign = TextAlign.Center
    )
}

@Composable
fun AboutScreen(onBack: () -> Unit) {
    // fillMaxSize comes before padding, so the 24 dp inset sits inside the full screen, and
    // spacedBy adds 16 dp between each pair of the three children.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The title comes from the app_name resource, so it follows resource localisation, while
        // the other texts on this page are hardcoded.
        Text(stringResource(R.string.app_name), fontFamily = noorLotus, style = MaterialTheme.typography.headlineMedium)
        Text(
            text = "قرآن را صفحه به صفحه با ترجمه، پاورقی و تفسیر هر آیه بخوانید، تلاوت آیه‌ها را با تکرار و سرعت دلخواه بشنوید و فایل‌های صوتی هر قاری را برای شنیدن بدون اینترنت دانلود کنید.",
            fontFamily = noorLotus,
            textAlign = TextAlign.Center
        )
        Button(onClick = onBack) { AboutBackButtonContent() }
    }
}
