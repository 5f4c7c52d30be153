package ir.lorredex.quran.arshad.yazahra.ui.download

import java.io.File

/**
 * One row of the download list: an ayah's local audio file plus its download flags, labelled in
 * Persian by surah and ayah number.
 */
data class AudioFileItem(
    val id: Int,
    val surahId: Int,
    val ayahNumber: Int,
    val fileName: String,
    val localFile: File,
    val isDownloaded: Boolean = false,
    val isDownloading: Boolean = false
) {
    val displayName: String get() = "سوره $surahId آیه $ayahNumber"
}
