/*
 * Lists a reciter's ayah audio files and downloads the missing ones. audioFileItems reads every
 * surah and ayah pair from the database when the screen first remembers its state, and it marks a
 * file as downloaded if it exists and is non-empty. Download all walks the list in a coroutine and
 * calls downloadAyahWithRetry for each missing file. It replaces list entries so that Compose
 * redraws each row. A shared stop flag is checked before each file.
 */
package ir.lorredex.quran.arshad.yazahra.ui.download

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.lorredex.quran.arshad.yazahra.data.DatabaseHelper
import ir.lorredex.quran.arshad.yazahra.ui.quran.ayahFile
import ir.lorredex.quran.arshad.yazahra.ui.quran.downloadAyahWithRetry
import ir.lorredex.quran.arshad.yazahra.ui.theme.fontAwesome
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorLotus
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorZar
import kotlinx.coroutines.launch

@Composable
fun RowScope.DownloadBackButtonContent() {
    Text(
        text = "\uf060",
        fontFamily = fontAwesome,
        fontSize = 20.sp
    )
    Spacer(Modifier.width(4.dp))
    Text(text = "بازگشت", fontFamily = noorLotus)
}

@Composable
fun RowScope.DownloadAllButtonContent() {
    Text(text = "دانلود همه", fontFamily = noorZar)
}

@Composable
fun RowScope.StopButtonContent() {
    Text(text = "توقف", fontFamily = noorZar)
}

/**
 * The reciter's ayah files, one row per ayah in the database. Download all fetches the missing
 * ones one at a time; stop ends it after the current file.
 */
@Composable
fun DownloadScreen(qari: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // remember has no key, so the list is built once per entry into composition, and a different
    // qari passed to the same composition does not rebuild it.
    var items by remember { mutableStateOf(audioFileItems(context, qari)) }
    // This flag is shared between the buttons and the loop. Download all resets it to false, and
    // stop sets it to true.
    var stopRequested by remember { mutableStateOf(false) }
    val headerColor = MaterialTheme.colorScheme.primary
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("فایل‌های صوتی $qari", color = headerColor, fontSize = 20.sp, fontFamily = noorZar)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = {
                stopRequested = false
                coroutineScope.launch {
                    // The range is fixed at the start, but items[index] is read from the current
                    // state on each pass, so earlier replacements are seen.
                    for (index in items.indices) {
                        val item = items[index]
                        // The flag is checked only before a file starts, so the file in flight
                        // finishes. For example, pressing stop during index 3 still writes index
                        // 3's result, and the loop breaks at index 4.
                        if (stopRequested) break
                        if (item.isDownloaded) continue
                        // A new list is assigned, not the old one mutated, so the state value
                        // changes and Compose recomposes that row as downloading.
                        items = items.toMutableList().also { it[index] = item.copy(isDownloading = true) }
                        val downloaded = downloadAyahWithRetry(context, qari, item.surahId, item.ayahNumber)
                        // This copies from the item read before the download, so isDownloading
                        // returns to false. A failed download leaves the row not downloaded, and
                        // the loop moves on to the next index.
                        items = items.toMutableList().also { it[index] = item.copy(isDownloaded = downloaded) }
                    }
                }
            }) { DownloadAllButtonContent() }
            Button(onClick = { stopRequested = true }) { StopButtonContent() }
            Button(onClick = onBack) { DownloadBackButtonContent() }
        }
        val itemContent = DownloadPanelItemContent(items, headerColor)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The keys are the ids assigned in audioFileItems, which copy() keeps, so a row keeps
            // its key when its flags change.
            items(
                items.size,
                key = DownloadPanelKeyIndex({ (it as AudioFileItem).id }, items),
                contentType = DownloadPanelContentTypeIndex(DownloadPanelDefaultContentType, items)
            ) { index -> with(itemContent) { invoke(index) } }
        }
    }
}

/**
 * The query orders rows by ParentID, then CategoryID. Column 0 is passed as the surah and column 1
 * as the ayah. Each id is items.size before the add, so ids run 0, 1, 2 and so on, matching list
 * positions. An empty table gives an empty list.
 */
private fun audioFileItems(context: Context, qari: String): List<AudioFileItem> {
    val items = mutableListOf<AudioFileItem>()
    DatabaseHelper(context).readableDatabase
        .rawQuery("SELECT ParentID, CategoryID FROM ${DatabaseHelper.TABLE} ORDER BY ParentID, CategoryID", null)
        .use { cursor ->
            while (cursor.moveToNext()) {
                val file = ayahFile(context, qari, cursor.getInt(0), cursor.getInt(1))
                // A zero-length file counts as not downloaded, so an empty leftover file is
                // fetched again by download all.
                val downloaded = file.exists() && file.length() > 0
                items.add(AudioFileItem(items.size, cursor.getInt(0), cursor.getInt(1), file.name, file, downloaded))
            }
        }
    return items
}
