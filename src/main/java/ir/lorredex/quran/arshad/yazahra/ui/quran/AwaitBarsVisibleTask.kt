/*
 * Watches pointer events and marks the bars visible on each one.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class AwaitBarsVisibleTask(private val barsVisible: MutableState<Boolean>) {
    suspend fun AwaitPointerEventScope.invoke() {
        // Runs until the pointer-input coroutine is cancelled. Every event sets the flag to true
        // and never back to false.
        while (true) {
            awaitPointerEvent()
            barsVisible.value = true
        }
    }
}
