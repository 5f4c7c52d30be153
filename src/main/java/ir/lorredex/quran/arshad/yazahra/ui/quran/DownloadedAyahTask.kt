/*
 * Fetches audio for a fixed ayah through downloadAyahWithRetry and shows a no-internet snackbar if
 * it fails. showError is the shared helper that the verse variant also calls.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The Boolean from downloadAyahWithRetry is returned unchanged. The snackbar is only a side effect
 * of onFailure.
 */
suspend fun downloadedAyahTask(
    context: Context, qari: String,
    scope: CoroutineScope, hostState: SnackbarHostState
): Boolean {
    return downloadAyahWithRetry(
        context,
        qari,
        1,
        1,
        onFailure = {
            showError(
                scope,
                hostState,
                "اتصال اینترنت برقرار نیست. برای پخش آنلاین به اینترنت نیاز دارید."
            )
        }
    )
}

/**
 * showSnackbar suspends until the snackbar is dismissed, so launching it in scope lets onFailure
 * return at once.
 */
fun showError(scope: CoroutineScope, hostState: SnackbarHostState, message: String) {
    scope.launch { hostState.showSnackbar(message) }
}
