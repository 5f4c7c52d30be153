package ir.lorredex.quran.arshad.yazahra.ui.download

// جایگزین lambda {index -> key(items[index])} برای key در items
class DownloadPanelKeyIndex(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Indexes items directly, so index must be below items.size; the key must be unique and stable
     * across recompositions.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
