package ir.lorredex.quran.arshad.yazahra.data

import android.content.Context

object ThemeManager {
    /**
     * The names of the theme pages in assets/themes, without ".html".
     */
    fun getThemeList(context: Context): List<String> =
        context.assets.list("themes").orEmpty().map { it.removeSuffix(".html") }
}
