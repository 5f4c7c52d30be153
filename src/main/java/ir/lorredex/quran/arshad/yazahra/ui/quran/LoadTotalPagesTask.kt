/*
 * Sets totalPages to the highest PageID in the given table and uses that maximum as the page
 * count.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import androidx.compose.runtime.MutableIntState

import ir.lorredex.quran.arshad.yazahra.data.DatabaseHelper

class LoadTotalPagesTask(
    private val db: DatabaseHelper,
    private val tableName: String,
    private val totalPages: MutableIntState
) {
    suspend operator fun invoke() {
        val cursor = db.readableDatabase.rawQuery(
            "SELECT MAX(PageID) FROM $tableName",
            null
        )
        // MAX over an empty table still returns one row holding NULL, so moveToFirst succeeds and
        // getInt decides the value.
        if (cursor.moveToFirst()) {
            totalPages.intValue = cursor.getInt(0)
        }
        cursor.close()
    }
}
