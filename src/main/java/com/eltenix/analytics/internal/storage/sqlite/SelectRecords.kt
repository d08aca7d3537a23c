/*
 * Holds one record's params and finds a value by name, taking the first match, or null when no
 * param has that name.
 */
package com.eltenix.analytics.internal.storage.sqlite

import com.eltenix.analytics.internal.storage.EventParam

internal data class SelectRecords(val data:List<EventParam>){
    fun findParam(name:String):EventValue? {
        return data.firstOrNull {
            it.name == name
        }?.value
    }
}
