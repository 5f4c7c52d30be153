package ir.lorredex.quran.arshad.yazahra.ui.download

// جایگزین lambda پیش‌فرض {item -> null} برای contentType در items
object DownloadPanelDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null means no content type, so every row is treated as the same type for reuse.
     */
    override fun invoke(item: Any?): Any? = null
}
