/*
 * Downloads, one after another, the audio of up to three verses after index for the qari, skipping
 * any whose file already exists with nonzero length; indices past the list's end are skipped.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context
import ir.lorredex.quran.arshad.yazahra.data.model.Verse
import java.io.File

suspend fun prefetchNextAyahs(
    index: Int,
    allVerses: List<Verse>,
    context: Context,
    qari: String
) {
    for (i in 1..3) {
        val nextIndex = index + i
        if (nextIndex < allVerses.size) {
            val nextAyah = allVerses[nextIndex]
            // Both ids are padded to three digits: parentId 2 and categoryId 5 give
            // audio/<qari>/002/002005.mp3.
            val file = File(context.filesDir, "audio/${qari}/${nextAyah.parentId.toString().padStart(3, '0')}/${nextAyah.parentId.toString().padStart(3, '0')}${nextAyah.categoryId.toString().padStart(3, '0')}.mp3")
            if (!file.exists() || file.length() == 0L) {
                downloadAyahWithRetry(context, qari, nextAyah.parentId, nextAyah.categoryId)
            }
        }
    }
}
