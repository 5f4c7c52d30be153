/*
 * Renders one row of the download panel's lazy list. The invoke extension reads the AudioFileItem
 * at the given index and lays out a fixed-width status glyph followed by the file's display name.
 * The class keeps the list and header color so this per-index content can be passed on as one
 * object.
 */
package ir.lorredex.quran.arshad.yazahra.ui.download

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.lorredex.quran.arshad.yazahra.ui.theme.fontAwesome
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorLotus

// جایگزین lambda محتوای هر آیتم در items: وضعیت دانلود و نام فایل صوتی
class DownloadPanelItemContent(
    private val items: List<AudioFileItem>,
    private val headerColor: Color
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Indexes the list directly, so the index must lie within items' bounds.
        val item = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp))
                .padding(horizontal = 4.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Downloaded takes precedence over downloading: an item with both flags set shows the
            // check mark, and an item with neither shows the open circle.
            val statusText =
                if (item.isDownloaded) "\u2713" else if (item.isDownloading) "\u27f3" else "\u25cb"
            // The fixed 20dp width keeps names aligned across rows whatever glyph is shown.
            Text(
                text = statusText,
                fontSize = 14.sp,
                fontFamily = fontAwesome,
                color = headerColor,
                modifier = Modifier.width(20.dp),
                textAlign = TextAlign.Center
            )

            // weight(1f) lets the name take all row width left after the status column.
            Text(
                text = item.displayName,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 11.sp,
                fontFamily = noorLotus,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Start
            )
        }
    }
}
