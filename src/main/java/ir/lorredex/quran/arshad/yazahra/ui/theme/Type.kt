/*
 * Sets up text styling: a Typography that overrides only bodyLarge, and FontFamily values built
 * from bundled font resources that screens reference directly.
 */
package ir.lorredex.quran.arshad.yazahra.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ir.lorredex.quran.arshad.yazahra.R

/**
 * All other Typography styles keep their Material 3 defaults. bodyLarge sets a 24sp line height,
 * 1.5 times its 16sp size.
 */
val Typography = Typography(
    bodyLarge = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.5.sp
    )
)

/** The bundled fonts (res/font) that the screens draw with; fontAwesome holds the icon glyphs. */
val fontAwesome = FontFamily(Font(R.font.fontawesome))
/**
 * Each family wraps a single Font with default weight and style, so bold or italic requests are
 * synthesized from that one file.
 */
val noorLotus = FontFamily(Font(R.font.noorlotus))
val noorZar = FontFamily(Font(R.font.noorzar))
val scheherazade = FontFamily(Font(R.font.scheherazade))
