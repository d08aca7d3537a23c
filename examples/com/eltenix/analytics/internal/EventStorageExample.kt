/*
 * Runs the analytics storage path end to end on a Robolectric device. It opens the helper's
 * database, inserts one project and two users, and builds a selection for one user with
 * EventParamSqlMapper. It then reads each matching row back as typed EventParams through a column
 * list and wraps them in SelectRecords. Last, it sets the package manager's install source and
 * prints what AppInstallInfo reports.
 */
package com.eltenix.analytics.internal

import android.content.ContentValues
import com.eltenix.analytics.internal.platform.repository.android.AppInstallInfo
import com.eltenix.analytics.internal.storage.EventParam
import com.eltenix.analytics.internal.storage.sqlite.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventStorageExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val db = DatabaseHelper(context).writableDatabase
        val projectId = db.insert("projects", null, ContentValues().apply { put("apiKey", "demo-key") })
        for ((userId, level) in listOf("alice" to 3, "bob" to 7)) {
            db.insert("users", null, ContentValues().apply {
                put("projectId", projectId); put("userId", userId); put("level", level); put("isDefaultUser", 1)
            })
        }

        val selection = StringBuilder()
        val args = mutableListOf<String?>()
        // Each call appends one clause plus its argument as a string. As the tests show, the first
        // string clause uses LIKE and later clauses use "=", so this gives "userId LIKE ? and
        // projectId = ?" with bob and the project id.
        EventParamSqlMapper.appendSelectionClause(EventParam("userId", EventValue.StringValue("bob")), selection, args, ValueEquality.EQUALS)
        EventParamSqlMapper.appendSelectionClause(EventParam("projectId", EventValue.LongValue(projectId)), selection, args, ValueEquality.EQUALS)
        println("selection: $selection $args")
        val columns = listOf(
            ColumnDescriptor("userId", StringColumnType),
            ColumnDescriptor("level", IntColumnType),
            ColumnDescriptor("sessionId", NullableLongColumnType),
            ColumnDescriptor("isDefaultUser", BoolColumnType),
        )
        db.query("users", null, selection.toString(), args.toTypedArray(), null, null, null).use {
            while (it.moveToNext()) {
                // readParams turns the current row into one EventParam per descriptor, in list
                // order, typed by the descriptor. sessionId was never set, so its nullable type
                // lets it read back as null.
                val record = SelectRecords(EventParamSqlMapper.readParams(it, columns))
                println("read: ${record.data}")
                println("findParam(level): ${record.findParam("level")}")
            }
        }
        db.close()

        // The install source must be set before getInstallSource reads it. With no source
        // recorded, the tests expect an empty string.
        shadowOf(context.packageManager).setInstallSourceInfo(context.packageName, "com.android.vending", "com.android.vending")
        val info = AppInstallInfo(context)
        println("install source: '${info.getInstallSource()}', version code: ${info.getVersionCode()}")
    }
}
