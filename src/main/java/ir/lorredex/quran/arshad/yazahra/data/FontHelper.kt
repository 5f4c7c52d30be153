package ir.lorredex.quran.arshad.yazahra.data

import android.content.Context
import ir.lorredex.quran.arshad.yazahra.R
import java.io.File

object FontHelper {
    /**
     * The bundled text fonts, by the family name that the theme page loads as fonts/<name>.ttf.
     */
    val fonts = mapOf(
        "amiri" to R.font.amiri,
        "scheherazade" to R.font.scheherazade,
        "taha" to R.font.taha,
        "noorlotus" to R.font.noorlotus,
        "noorzar" to R.font.noorzar
    )

    /**
     * Copies each font into files/fonts once, beside which the reader loads the theme page.
     */
    fun copyFontsToFiles(context: Context) {
        // mkdirs does nothing when the folder already exists.
        val dir = File(context.filesDir, "fonts").apply { mkdirs() }
        fonts.forEach { (name, id) ->
            val file = File(dir, "$name.ttf")
            // An existing file is never rewritten, so a changed bundled font is not copied again
            // while the old file is there.
            if (!file.exists()) {
                context.resources.openRawResource(id).use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        }
    }
}
