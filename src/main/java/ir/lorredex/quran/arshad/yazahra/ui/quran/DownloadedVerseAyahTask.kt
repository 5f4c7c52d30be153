/*
 * Works like downloadedAyahTask but for a given Verse, whose parentId and categoryId select what
 * to download. A failure shows the same no-internet snackbar through showError.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import ir.lorredex.quran.arshad.yazahra.data.model.Verse
import kotlinx.coroutines.CoroutineScope

suspend fun downloadedVerseAyahTask(
    context: Context, qari: String, verse: Verse,
    scope: CoroutineScope, hostState: SnackbarHostState
): Boolean {
    return downloadAyahWithRetry(
        context,
        qari,
        verse.parentId,
        verse.categoryId,
        onFailure = {
            showError(
                scope,
                hostState,
                "اتصال اینترنت برقرار نیست. برای پخش آنلاین به اینترنت نیاز دارید."
            )
        }
    )
}
