/*
 * Wraps FontHelper.copyFontsToFiles as a suspending call bound to one Context.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context

import ir.lorredex.quran.arshad.yazahra.data.FontHelper

class CopyFontsTask(private val context: Context) {
    suspend operator fun invoke() {
        FontHelper.copyFontsToFiles(context)
    }
}
