/*
 * Converts JSON objects to and from SimplePlace values with Moshi, handing each field to a nested
 * adapter that is created once from the Moshi instance. fromJson accepts keys in any order by
 * matching them against a fixed name table. It rejects any key whose value is JSON null, and it
 * requires geometry and place_id before it builds the result. toJson writes all seven keys in one
 * fixed order, mapping the snake-case keys place_id and formatted_address to camel-case
 * properties.
 */
package com.ixlalor.pingplacepicker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import common.util.reflect.types.TypeFactory

class SimplePlaceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SimplePlace>() {
  /**
   * The position of each name is the index that selectName returns, so the when branches in
   * fromJson depend on this order; for example, "place_id" yields 3.
   */
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("geometry", "name", "photos",
      "place_id", "types", "vicinity", "formatted_address")

  @JvmField
  val geometryAdapter: JsonAdapter<Geometry> = moshi.adapter<Geometry>(Geometry::class.java,
      emptySet(), "geometry")

  /**
   * One adapter serves all four string fields: name, place_id, vicinity and formatted_address.
   */
  @JvmField
  val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  @JvmField
  val listOfPhotoAdapter: JsonAdapter<List<Photo>> =
      moshi.adapter<List<Photo>>(TypeFactory.parameterize(List::class.java, Photo::class.java),
      emptySet(), "photos")

  @JvmField
  val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(TypeFactory.parameterize(List::class.java, String::class.java),
      emptySet(), "types")

  override fun fromJson(reader: JsonReader): SimplePlace {
    var geometry: Geometry? = null
    var name: String? = null
    var photos: List<Photo>? = null
    var placeId: String? = null
    var types: List<String>? = null
    var vicinity: String? = null
    var formattedAddress: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A present key whose value is JSON null fails at once, even for fields that may be left
      // out.
      when (reader.selectName(options)) {
        0 -> geometry = geometryAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'geometry' was null at ${reader.path}")
        1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
        2 -> photos = listOfPhotoAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'photos' was null at ${reader.path}")
        3 -> placeId = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'placeId' was null at ${reader.path}")
        4 -> types = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'types_' was null at ${reader.path}")
        5 -> vicinity = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'vicinity' was null at ${reader.path}")
        6 -> formattedAddress = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'formattedAddress' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unknown key and skipValue drops its whole
          // value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Only geometry and place_id are mandatory, and they are checked only after the whole object
    // has been read.
    if (geometry == null) {
      throw JsonDataException("Required property 'geometry' missing at ${reader.path}")
    }
    if (placeId == null) {
      throw JsonDataException("Required property 'placeId' missing at ${reader.path}")
    }

    // Absent optional properties keep the constructor's defaults.
    val result = SimplePlace(geometry = geometry, placeId = placeId)
    return result.copy(
            name = name ?: result.name,
            photos = photos ?: result.photos,
            types = types ?: result.types,
            vicinity = vicinity ?: result.vicinity,
            formattedAddress = formattedAddress ?: result.formattedAddress)
  }

  override fun toJson(writer: JsonWriter, value: SimplePlace?) {
    // A null value is refused here rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written each time, using the same JSON names as options, so the output can be
    // read back by fromJson to restore the same fields.
    writer.beginObject()
    writer.name("geometry")
    geometryAdapter.toJson(writer, value.geometry)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("photos")
    listOfPhotoAdapter.toJson(writer, value.photos)
    writer.name("place_id")
    stringAdapter.toJson(writer, value.placeId)
    writer.name("types")
    listOfStringAdapter.toJson(writer, value.types)
    writer.name("vicinity")
    stringAdapter.toJson(writer, value.vicinity)
    writer.name("formatted_address")
    stringAdapter.toJson(writer, value.formattedAddress)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SimplePlace)"
}
