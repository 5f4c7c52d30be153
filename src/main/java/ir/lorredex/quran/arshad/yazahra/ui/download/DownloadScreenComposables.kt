package ir.lorredex.quran.arshad.yazahra.ui.download

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.lorredex.quran.arshad.yazahra.ui.theme.fontAwesome
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorLotus
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorZar

/**
 * RowScope receiver limits this to Row content, such as a Button's slot.
 */
@Composable
fun RowScope.DownloadBackButtonContent() {
    Text(
        text = "\uf060",
        fontFamily = fontAwesome,
        fontSize = 20.sp
    )
    Spacer(Modifier.width(4.dp))
    // Unlike the about and contact versions, this label sets no TextAlign.
    Text(text = "بازگشت", fontFamily = noorLotus)
}

@Composable
fun RowScope.DownloadAllButtonContent() {
    // Uses noorZar, not noorLotus like the back label.
    Text(text = "دانلود همه", fontFamily = noorZar)
}

@Composable
fun RowScope.StopButtonContent() {
    Text(text = "توقف", fontFamily = noorZar)
}
