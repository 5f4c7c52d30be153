/*
 * Adapts AwaitBarsVisibleTask to PointerInputEventHandler, so a pointerInput modifier can run that
 * task's endless event loop.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class BarsVisiblePointerHandler(private val barsVisible: MutableState<Boolean>) :
    PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // with brings the task's extension invoke into scope, and the enclosing block supplies
            // its AwaitPointerEventScope receiver.
            with(AwaitBarsVisibleTask(barsVisible)) {
                invoke()
            }
        }
    }
}
