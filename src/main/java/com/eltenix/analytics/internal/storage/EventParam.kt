/*
 * Pairs a column name with a typed value; it serves both for selection clauses and for rows read
 * back.
 */
package com.eltenix.analytics.internal.storage

import com.eltenix.analytics.internal.storage.sqlite.EventValue

data class EventParam(val name: String, val value: EventValue)
