/*
 * Gson adapter for nullable ints that also accepts numeric strings. Any token it cannot turn into
 * an int is consumed and read as null, rather than failing the parse.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class LenientIntAdapter : TypeAdapter<Int?>() {
    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }

    }

    override fun read(reader: JsonReader): Int? {
        var result: Int? = null
        try {
            when (reader.peek()) {
                JsonToken.NULL -> {
                    reader.nextNull()
                    result = null
                }
                JsonToken.NUMBER -> {
                    // A fraction such as 1.5, or a value outside the int range, throws here and
                    // falls to the catch.
                    result = reader.nextInt()
                }
                JsonToken.STRING -> {
                    val stringValue = reader.nextString()
                    // "12" gives 12. "abc" or "" gives null.
                    result = stringValue.toIntOrNull()

                }
                else -> reader.skipValue()
            }
        } catch (e: Exception) {
            // Consumes the value that failed to parse, so the reader stays in step. The result
            // remains null.
            reader.skipValue()
        }
        return result

    }


}
