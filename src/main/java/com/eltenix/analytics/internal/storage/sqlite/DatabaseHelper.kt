/*
 * Opens the SQLite database and brings its schema up to date by running the same steps on both
 * creation and upgrade. onCreate runs the contract's create queries, adds a missing column to
 * deviceIdentifiers, and creates the A/B test and experiment tables. It then rebuilds the users
 * table when that table has any index. onUpgrade only reruns onCreate, so every step has to cope
 * with tables that already exist.
 */
package com.eltenix.analytics.internal.storage.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.eltenix.analytics.internal.logger.Logger

const val DATABASE_NAME = "eltenix.db"
/**
 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which reruns the whole
 * of onCreate.
 */
const val DATABASE_VERSION = 5

class DatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    val contract = SqlContract

    override fun onCreate(db: SQLiteDatabase) {
        Logger.debug("It's a clean launch of the SDK")
        Logger.debug("[Database Module] Successfully opened connection to database at ${db.path}", null)

        contract.createQueries().forEach { db.execSQL(it) }

        // Only the column names are used; the query's rows are never read.
        val cursor = db.rawQuery("SELECT * FROM deviceIdentifiers", null)
        val existingColumns = cursor.columnNames
        cursor.close()
        // Adds eltenixIdTimestamp only when absent, so running this again on an upgraded database
        // does not fail with a duplicate column.
        val toQuery = if (!existingColumns.any { it == "eltenixIdTimestamp" }) {
            listOf("ALTER TABLE deviceIdentifiers ADD COLUMN eltenixIdTimestamp INTEGER")
        } else {
            emptyList()
        }.asSequence()

        toQuery.forEach { db.execSQL(it) }

        val queries = listOf(
            contract.AbTestTable.onCreateQuery(),
            contract.AbTestExperimentsTable.onCreateQuery(),
            contract.ExperimentsStateEntry.onCreateQuery()
        )
        queries.forEach { db.execSQL(it) }


        // Ends up holding the name of the last index listed for users. It stays empty when users
        // has no index, and then the rebuild below is skipped.
        var indexName = ""
        val cursorIndex = db.rawQuery("PRAGMA INDEX_LIST('users')", null)
        if (cursorIndex.moveToFirst()) {
            do {
                indexName = cursorIndex.getString(cursorIndex.getColumnIndex("name"))
            } while (cursorIndex.moveToNext())
        }
        cursorIndex.close()

        // Indexes belong to the dropped table, so the renamed copy comes back with none.
        if (indexName.isNotEmpty()) {
            // Recreate the users table without its indexes

            db.execSQL(
                "CREATE TABLE IF NOT EXISTS usersTemp " +
                        "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                        "projectId INTEGER NOT NULL CONSTRAINT users_projects_id_fk REFERENCES projects (_id),\n" +
                        "level INTEGER DEFAULT 1 NOT NULL,\n" +
                        "sessionId INTEGER,\n" +
                        "userId TEXT,\n" +
                        "previousUserId TEXT,\n" +
                        "lastForegroundTime INTEGER,\n" +
                        "lastBackgroundTime INTEGER,\n" +
                        "isDefaultUser INTEGER,\n" +
                        "isResourceAggregationEnable INTEGER \n" +
                        ");"
            )

            // SELECT * copies by position, so users must hold exactly these ten columns in this
            // order or the insert fails.
            db.execSQL("INSERT INTO usersTemp SELECT * FROM users")

            db.execSQL("DROP TABLE IF EXISTS users")

            db.execSQL("ALTER TABLE usersTemp RENAME TO users")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /**
     * The empty body replaces the default handler, which throws, so a lower version number opens
     * against the existing schema unchanged.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}
}
