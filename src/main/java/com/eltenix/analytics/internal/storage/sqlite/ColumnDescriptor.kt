package com.eltenix.analytics.internal.storage.sqlite

/**
 * Tells readParams which EventValue variant to build for the named column.
 */
data class ColumnDescriptor(val name: String, val type: ColumnType)

sealed class ColumnType

object IntColumnType : ColumnType()
object LongColumnType : ColumnType()
/**
 * The nullable types read SQL NULL as a null value instead of a default.
 */
object NullableLongColumnType : ColumnType()
object BoolColumnType : ColumnType()
object StringColumnType : ColumnType()
object NullableStringColumnType : ColumnType()

/** The comparison appended after a column name in a selection clause. */
enum class ValueEquality(val stringValue: String) {
    EQUALS(" = ?")
}
