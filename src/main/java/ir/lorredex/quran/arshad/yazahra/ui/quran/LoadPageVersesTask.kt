/*
 * Reads every row of the given table whose PageID equals currentPage and maps each row to a Verse.
 * The page number is read each time invoke runs, not at construction, so one instance follows
 * later page changes.
 */
package ir.lorredex.quran.arshad.yazahra.ui.quran

import androidx.compose.runtime.MutableIntState

import ir.lorredex.quran.arshad.yazahra.data.DatabaseHelper
import ir.lorredex.quran.arshad.yazahra.data.model.Verse

class LoadPageVersesTask(
    private val db: DatabaseHelper,
    private val tableName: String,
    private val currentPage: MutableIntState
) {
    suspend operator fun invoke(): List<Verse> {
        // tableName is placed directly into the SQL text, while the page number is bound as a
        // parameter. Rows come back sorted by ParentID, then CategoryID.
        val cursor = db.readableDatabase.rawQuery(
            "SELECT * FROM $tableName WHERE PageID = ? ORDER BY ParentID, CategoryID",
            arrayOf(currentPage.intValue.toString())
        )
        val verses = mutableListOf<Verse>()
        // A page with no rows gives an empty list. A missing column makes getColumnIndexOrThrow
        // throw IllegalArgumentException.
        while (cursor.moveToNext()) {
            verses.add(
                Verse(
                    parentId = cursor.getInt(cursor.getColumnIndexOrThrow("ParentID")),
                    categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("CategoryID")),
                    pageID = cursor.getInt(cursor.getColumnIndexOrThrow("PageID")),
                    juz = cursor.getInt(cursor.getColumnIndexOrThrow("Juz")),
                    title = cursor.getString(cursor.getColumnIndexOrThrow("Title")),
                    comment = cursor.getString(cursor.getColumnIndexOrThrow("Comment")),
                    tafsir = cursor.getString(cursor.getColumnIndexOrThrow("Tafsir")),
                    pavaragi = cursor.getString(cursor.getColumnIndexOrThrow("Pavaragi")),
                    favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) == 1
                )
            )
        }
        cursor.close()
        return verses
    }
}
