/*
 * Typed values for storage columns. The Nullable variants carry null for SQL NULL, which the
 * mapper passes on as a null selection argument.
 */
package com.eltenix.analytics.internal.storage.sqlite

sealed class EventValue {
    data class IntValue(val value: Int) : EventValue()
    data class LongValue(val value: Long) : EventValue()
    data class NullableLongValue(val value: Long?) : EventValue()
    data class DoubleValue(val value: Double) : EventValue()
    data class BoolValue(val value: Boolean) : EventValue()
    data class StringValue(val value: String) : EventValue()
    data class NullableStringValue(val value: String?) : EventValue()
}
