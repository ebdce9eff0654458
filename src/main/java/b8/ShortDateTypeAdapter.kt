/*
 * Gson adapter in which JSON null maps to null both ways. Otherwise the day string is parsed and
 * its instant copied into a new ShortDate.
 */
package b8

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.zenlenix.hcs.entity.ShortDate
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads and writes a ShortDate as its calendar day, "yyyy-MM-dd"; a longer value such as a
 * date-time is read by its first ten characters.
 */
class ShortDateTypeAdapter : TypeAdapter<ShortDate>() {
    /**
     * A fresh formatter per call, as one SimpleDateFormat must not be shared across threads; days
     * parse as midnight in the default time zone.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    override fun write(out: JsonWriter, value: ShortDate?) {
        if (value == null) out.nullValue() else out.value(format().format(value))
    }

    override fun read(reader: JsonReader): ShortDate? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val day = format().parse(reader.nextString().take(10))!!
        return ShortDate().apply { time = day.time }
    }
}
