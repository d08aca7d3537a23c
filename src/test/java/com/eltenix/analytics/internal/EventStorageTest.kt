/*
 * Checks the analytics SQLite storage on a Robolectric device. It covers the helper's schema on a
 * clean install, upgrading and opening files of other versions, turning EventParams into selection
 * clauses, reading rows back as typed params, and AppInstallInfo. Older and newer files are built
 * by hand at the helper's database path before the helper opens them, so the helper finds existing
 * tables, an extra users index and a stored row.
 */
package com.eltenix.analytics.internal

import android.database.sqlite.SQLiteDatabase
import com.eltenix.analytics.internal.platform.repository.android.AppInstallInfo
import com.eltenix.analytics.internal.storage.EventParam
import com.eltenix.analytics.internal.storage.sqlite.*
import com.eltenix.analytics.internal.storage.sqlite.EventValue.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventStorageTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * SELECT * yields the column names even when the table is empty, and it throws if the table
     * does not exist, which is all the clean-install check needs.
     */
    private fun SQLiteDatabase.columns(table: String) = rawQuery("SELECT * FROM $table", null).use { it.columnNames.toList() }

    /**
     * Counts the indexes SQLite lists for users. oldDatabase adds one, so 1 means that index
     * survived and 0 means users was rebuilt.
     */
    private fun SQLiteDatabase.indexCount() = rawQuery("PRAGMA INDEX_LIST('users')", null).use { it.count }

    /**
     * Builds a database file at the helper's path with the current create statements, an extra
     * userId index and one row. It then stamps the given user version and closes the file so the
     * helper opens it and compares versions.
     */
    private fun oldDatabase(version: Int) = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DATABASE_NAME), null).apply {
        SqlContract.createQueries().forEach { execSQL(it) }
        execSQL("CREATE INDEX users_userId ON users (userId)")
        execSQL("INSERT INTO users (projectId, userId) VALUES (1, 'kept')")
        this.version = version
        close()
    }

    /**
     * Chains one clause per param into a single selection and returns the text together with its
     * string arguments in the same order.
     */
    private fun select(vararg params: EventParam) = StringBuilder().let { selection ->
        val args = mutableListOf<String?>()
        params.forEach { EventParamSqlMapper.appendSelectionClause(it, selection, args, ValueEquality.EQUALS) }
        selection.toString() to args
    }

    @Test
    fun cleanInstallCreatesEveryTable() {
        val db = DatabaseHelper(context).writableDatabase
        // Only that each query succeeds matters here; deviceIdentifiers is the one table whose
        // columns are compared.
        listOf("projects", "users", "abTests", "abTestExperiments", "experimentsState").forEach { db.columns(it) }
        assertEquals(listOf("_id", "eltenixId", "eltenixIdTimestamp"), db.columns("deviceIdentifiers"))
    }

    @Test
    fun upgradeKeepsDataAndRebuildsUsersWithoutIndexes() {
        oldDatabase(DATABASE_VERSION - 1)
        val helper = DatabaseHelper(context)
        val db = helper.writableDatabase
        // writableDatabase already upgrades a file with a lower version, so this explicit call
        // runs the upgrade a second time. The assertions expect no users index, a single
        // eltenixIdTimestamp column and the kept row after both runs.
        helper.onUpgrade(db, DATABASE_VERSION - 1, DATABASE_VERSION)
        assertEquals(0, db.indexCount())
        assertEquals(1, db.columns("deviceIdentifiers").count { it == "eltenixIdTimestamp" })
        assertEquals("kept", db.rawQuery("SELECT userId FROM users", null).use { it.moveToFirst(); it.getString(0) })
    }

    @Test
    fun newerDatabaseOpensAsIs() {
        oldDatabase(DATABASE_VERSION + 1)
        // A file newer than the helper's version must open unchanged, keeping its users index.
        assertEquals(1, DatabaseHelper(context).writableDatabase.indexCount())
    }

    @Test
    fun selectedRowReadsBackAsTypedParams() {
        val db = DatabaseHelper(context).writableDatabase
        // Both rows have level 2, so only the userId clause separates them and only b's row should
        // match.
        db.execSQL("INSERT INTO users (projectId, userId, level, isDefaultUser) VALUES (1, 'a', 2, 1), (1, 'b', 2, 2)")
        val (selection, args) = select(EventParam("level", IntValue(2)), EventParam("userId", StringValue("b")))
        // IntValue 2 becomes the argument "2", and the userId clause, being the first string
        // clause, uses LIKE.
        assertEquals("level = ? and userId LIKE ?" to listOf("2", "b"), selection to args)
        // The descriptor's type, not the stored value, picks the EventValue variant. Here level
        // comes back as LongValue, and the unset previousUserId and sessionId come back as
        // nullable variants holding null.
        val columns = listOf(
            "userId" to StringColumnType, "previousUserId" to NullableStringColumnType, "level" to LongColumnType,
            "sessionId" to NullableLongColumnType, "isDefaultUser" to BoolColumnType,
        ).map { ColumnDescriptor(it.first, it.second) }
        val record = db.query("users", null, selection, args.toTypedArray(), null, null, null).use {
            it.moveToFirst()
            // The appended userId param sits after the five params read from the row, and take(5)
            // below leaves it out.
            SelectRecords(EventParamSqlMapper.readParams(it, columns) + EventParam("userId", StringValue("later")))
        }
        // isDefaultUser is stored as 2, which reads as false.
        assertEquals(
            listOf(StringValue("b"), NullableStringValue(null), LongValue(2), NullableLongValue(null), BoolValue(false)),
            record.data.take(5).map { it.value }
        )
        // findParam returns the first param with that name, so it gives the stored b rather than
        // the appended later.
        assertEquals(StringValue("b"), record.findParam("userId"))
    }

    @Test
    fun onlyFirstStringClauseUsesLikeAndNullStringIsNullArgument() {
        val (selection, args) = select(
            EventParam("userId", NullableStringValue(null)), EventParam("previousUserId", StringValue("x")),
            EventParam("isDefaultUser", BoolValue(true)),
        )
        // A null NullableStringValue still takes the LIKE of the first string clause, the second
        // string clause gets "=", and true becomes "1".
        assertEquals("userId LIKE ? and previousUserId = ? and isDefaultUser = ?", selection)
        assertEquals(listOf(null, "x", "1"), args)
    }

    @Test
    fun installSourceAndVersionCode() {
        val info = AppInstallInfo(context)
        val packageManager = shadowOf(context.packageManager)
        packageManager.setInstallSourceInfo(context.packageName, null, null)
        assertEquals("", info.getInstallSource())
        packageManager.setInstallSourceInfo(context.packageName, "com.android.vending", "com.android.vending")
        assertEquals("com.android.vending", info.getInstallSource())
        val unknown = object : android.content.ContextWrapper(context) {
            override fun getPackageName() = "com.example.unknown"
        }
        // A package name the package manager does not know makes getVersionCode return 0.
        assertEquals(0L, AppInstallInfo(unknown).getVersionCode())
    }
}
