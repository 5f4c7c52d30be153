/*
 * Exposes ThemeManager.getThemeList as a suspending call bound to one Context, returning its list
 * of strings.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import android.content.Context

import ir.lorredex.quran.arshad.yazahra.data.ThemeManager

class LoadThemeListTask(private val context: Context) {
    suspend operator fun invoke(): List<String> = ThemeManager.getThemeList(context)
}
