/*
 * Converts single objects and lists to and from JSON with Moshi. Each call builds a new Moshi
 * instance and takes the class from the reified type parameter. The read functions return null for
 * an empty string instead of parsing it.
 */
package com.garrora.znxx.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

inline fun <reified T> objectToJson(obj: T): String {
    return  Moshi.Builder().build().adapter<T>(
        T::class.java
    ).toJson(obj)
}


inline fun <reified T> jsonToObject(json: String): T? {
    return if (json.isEmpty()) {
        null
    } else {
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter<T>(
            T::class.java
        )
        return adapter.fromJson(json)
    }
}

inline fun <reified T> listToJson(list: List<T>): String {
    val moshi = Moshi.Builder().build()
    // List adapters use a parameterized MutableList type so Moshi knows the element class.
    val adapter = moshi.adapter<List<T>>(
        Types.newParameterizedType(MutableList::class.java, T::class.java)
    )
    return adapter.toJson(list)
}


inline fun <reified T> jsonToList(json: String): MutableList<T>? {
    return if (json.isEmpty()) {
        null
    } else {
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter<MutableList<T>?>(
            Types.newParameterizedType(MutableList::class.java,T::class.java)
        )
        return adapter.fromJson(json)
    }
}
