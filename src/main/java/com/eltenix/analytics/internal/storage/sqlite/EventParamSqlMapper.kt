/*
 * Converts cursor rows into EventParam lists and builds SQL selection text from EventParams.
 * readParams turns each described column of the cursor's current row into a typed EventParam. The
 * two append methods grow a shared selection builder and a matching argument list, joining
 * conditions with " and ". Callers pass the same builder and list across calls so that the
 * arguments stay in the order their conditions were appended.
 */
package com.eltenix.analytics.internal.storage.sqlite

import android.database.Cursor

import com.eltenix.analytics.internal.storage.EventParam

class EventParamSqlMapper {
    companion object Converter {


        /**
         * Reads only the cursor's current row, so the caller must position it first, and the
         * result keeps the order of columns. Every described name must exist in the cursor's
         * projection, since a missing name gives index -1.
         */
        fun readParams(cursor: Cursor, columns: List<ColumnDescriptor>) = columns.map { column ->
            when (column.type) {
                is NullableLongColumnType -> {
                    val columnIndex = cursor.getColumnIndex(column.name)
                    // Only the two nullable types check isNull. The other types read the column
                    // through getLong, getInt or getString directly.
                    val value = if (!cursor.isNull(columnIndex)) {
                        cursor.getLong(columnIndex)
                    } else null
                    EventParam(column.name, EventValue.NullableLongValue(value))
                }
                is LongColumnType -> {
                    val value = cursor.getLong(cursor.getColumnIndex(column.name))
                    EventParam(column.name, EventValue.LongValue(value))
                }
                is IntColumnType -> {
                    val value = cursor.getInt(cursor.getColumnIndex(column.name))
                    EventParam(column.name, EventValue.IntValue(value))
                }
                is BoolColumnType -> {
                    val value = cursor.getInt(cursor.getColumnIndex(column.name))
                    // Only a stored 1 counts as true, so 0 or 2 both read as false.
                    EventParam(column.name, EventValue.BoolValue(value == 1))
                }
                is StringColumnType -> {
                    val value = cursor.getString(cursor.getColumnIndex(column.name))
                    EventParam(column.name, EventValue.StringValue(value))
                }
                is NullableStringColumnType -> {
                    val columnIndex = cursor.getColumnIndex(column.name)
                    val value = if (!cursor.isNull(columnIndex)) {
                        cursor.getString(columnIndex)
                    } else null

                    EventParam(column.name, EventValue.NullableStringValue(value))
                }
            }
        }

        /**
         * Adds one condition made of the name followed by valueEquality's text, prefixed with "
         * and " when the builder already holds a condition. Only int, long and double values add
         * an argument; any other type adds the condition text without one.
         */
        fun appendEqualityClause(p: EventParam, sbCondition: StringBuilder, args: MutableList<String?>, valueEquality: ValueEquality) {
            if (sbCondition.isNotEmpty())
                sbCondition.append(" and ")
            sbCondition.append(p.name + valueEquality.stringValue)
            // For example, IntValue(5) adds "5" and LongValue(42) adds "42".
            when (p.value) {
                is EventValue.IntValue -> args.add(p.value.value.toString())
                is EventValue.LongValue -> args.add(p.value.value.toString())
                is EventValue.DoubleValue -> args.add(p.value.value.toString())
                else -> {}
            }
        }

        /**
         * Chooses how each value type becomes a condition. Booleans compare against 1 or 0,
         * numbers go through appendEqualityClause, and strings use LIKE only while the builder has
         * no LIKE yet. Unlisted value types add nothing.
         */
        fun appendSelectionClause(param: EventParam, selectionBuilder: StringBuilder, selectionArgsList: MutableList<String?>, valueEquality: ValueEquality) {
            when (param.value) {
                is EventValue.BoolValue -> {
                    if (selectionBuilder.isNotEmpty())
                        selectionBuilder.append(" and ")
                    selectionBuilder.append(param.name + valueEquality.stringValue)
                    // true is passed as "1" and false as "0", the same encoding readParams decodes
                    // for BoolColumnType.
                    selectionArgsList.add((if (param.value.value) 1 else 0).toString())
                }
                is EventValue.LongValue, is EventValue.IntValue, is EventValue.DoubleValue -> {
                    appendEqualityClause(param, selectionBuilder, selectionArgsList, valueEquality)
                }
                is EventValue.NullableStringValue -> {
                    if (selectionBuilder.isNotEmpty())
                        selectionBuilder.append(" and ")

                    // The check scans the whole builder, so after the first LIKE, later string
                    // params use valueEquality instead. For example, params a then b give "a LIKE
                    // ? and b" followed by valueEquality's text.
                    if (!selectionBuilder.contains("LIKE"))
                        selectionBuilder.append(param.name + " LIKE ?")
                    else selectionBuilder.append(param.name + valueEquality.stringValue)

                    // A null string still adds an entry, so the argument list keeps one slot for
                    // this condition.
                    selectionArgsList.add(param.value.value)
                }
                is EventValue.StringValue -> {
                    if (selectionBuilder.isNotEmpty())
                        selectionBuilder.append(" and ")

                    if (!selectionBuilder.contains("LIKE"))
                        selectionBuilder.append(param.name + " LIKE ?")
                    else selectionBuilder.append(param.name + valueEquality.stringValue)

                    selectionArgsList.add(param.value.value)
                }
                else -> {}
            }
        }
    }
}
