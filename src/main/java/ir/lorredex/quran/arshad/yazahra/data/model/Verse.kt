package ir.lorredex.quran.arshad.yazahra.data.model

/**
 * One ayah: parentId is its surah and categoryId its number in the surah; title holds its text,
 * comment the translation and pavaragi the footnote.
 */
data class Verse(
    val parentId: Int,
    val categoryId: Int,
    val pageID: Int,
    val juz: Int,
    val title: String,
    val comment: String,
    val tafsir: String,
    val pavaragi: String,
    val favorite: Boolean
)
