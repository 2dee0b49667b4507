/*
 * Moshi adapter that reads and writes PolygonData as a JSON object whose only known key, zones,
 * holds a list of Polygon. The list itself is handled by a Moshi adapter obtained from the given
 * instance. Other keys are skipped on read, and a missing or null zones raises JsonDataException.
 */
package io.zaltalia.rdr2map.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.zaltalia.rdr2map.model.Polygon

class PolygonDataJsonAdapter(moshi: Moshi) : JsonAdapter<PolygonData>() {
    /**
     * Index 0 of these options is the zones key; selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zones")
    /**
     * nonNull makes this adapter reject a JSON null instead of returning it.
     */
    private val listOfPolygonAdapter: JsonAdapter<List<Polygon>> = moshi.adapter<List<Polygon>>(Types.newParameterizedType(List::class.java, Polygon::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): PolygonData {
        var zones: List<Polygon>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If zones appears more than once, the last value wins.
                0 -> zones = listOfPolygonAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'zones' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs only after the whole object has been read, so an unknown-only object
        // fails here.
        return PolygonData(zones = zones ?:
                throw JsonDataException("Required property 'zones' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: PolygonData?) {
        // A null value is rejected; to write nulls, callers must wrap the adapter with nullSafe.
        if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("zones")
        listOfPolygonAdapter.toJson(writer, value.zones)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PolygonData)"
}
