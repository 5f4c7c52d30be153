package ir.lorredex.quran.arshad.yazahra.ui.download

// جایگزین lambda {index -> contentType(items[index])} برای contentType در items
class DownloadPanelContentTypeIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Rows whose contentType values match can reuse each other's composition, so equal values
     * should mean equal layout.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
