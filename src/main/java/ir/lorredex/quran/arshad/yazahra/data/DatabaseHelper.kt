/*
 * Builds and serves the on-device Quran database. On the first open, onCreate creates the quran
 * table and fills it from the bundled TSV. toggleFavorite later flips one row's flag by its
 * (ParentID, CategoryID) key. TABLE is public so that the reader's queries name the same table.
 */
package ir.lorredex.quran.arshad.yazahra.data

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The Quran table, created on first use from assets/quran.tsv: one ayah a line, its columns in the
 * order that COLUMNS gives, tab-separated.
 */
class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, "quran.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (ParentID INTEGER, CategoryID INTEGER, PageID INTEGER, Juz INTEGER, Title TEXT, " +
                "Comment TEXT, Tafsir TEXT, Pavaragi TEXT, favorite INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (ParentID, CategoryID))"
        )
        context.assets.open("quran.tsv").bufferedReader().useLines { lines ->
            lines.forEach { line ->
                val values = ContentValues()
                // zip stops at the shorter list, so a line with fewer than eight fields leaves the
                // last columns unset and extra fields are dropped. favorite is not in COLUMNS, so
                // it takes its default 0.
                COLUMNS.zip(line.split('\t')).forEach { (column, value) -> values.put(column, value) }
                // insert returns -1 instead of throwing on a key conflict, so a repeated
                // ParentID/CategoryID pair keeps the first line.
                db.insert(TABLE, null, values)
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Flips the ayah's favorite flag and returns the state now stored.
     */
    fun toggleFavorite(surahId: Int, categoryId: Int): Boolean {
        val args = arrayOf(surahId.toString(), categoryId.toString())
        // 1 - favorite turns 0 into 1 and 1 into 0; the stored value is then read back, not
        // inferred.
        writableDatabase.execSQL("UPDATE $TABLE SET favorite = 1 - favorite WHERE ParentID = ? AND CategoryID = ?", args)
        // With no matching row, longForQuery throws SQLiteDoneException instead of returning.
        return DatabaseUtils.longForQuery(
            readableDatabase, "SELECT favorite FROM $TABLE WHERE ParentID = ? AND CategoryID = ?", args
        ) == 1L
    }

    companion object {
        const val TABLE = "quran"
        private val COLUMNS = listOf("ParentID", "CategoryID", "PageID", "Juz", "Title", "Comment", "Tafsir", "Pavaragi")
    }
}
