/*
 * Converts a Geometry to and from a JSON object whose only recognised key is "location", passing
 * the nested object to a Location adapter obtained from the given Moshi instance. fromJson walks
 * the object's keys in whatever order they arrive, skips any other key together with its value,
 * and builds the Geometry only after the closing brace is consumed. toJson writes a one-key object
 * with that same shape.
 */
package com.ixlalor.pingplacepicker.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.SetsKt;

public final class GeometryJsonAdapter extends JsonAdapter<Geometry> {
   public final Options options;
   public final JsonAdapter<Location> locationAdapter;

   public GeometryJsonAdapter(Moshi moshi) {
      super();
      // The position of "location" in these options is what selectName reports as 0 in fromJson;
      // any key not listed makes it return -1.
      Options nameOptions = Options.of("location");
      this.options = nameOptions;
      JsonAdapter adapter = moshi.adapter(Location.class, SetsKt.emptySet(), "location");
      this.locationAdapter = adapter;
   }

   @Override
   public void toJson(JsonWriter writer, Geometry value) throws IOException {
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("location");
         // The nested object's layout is left entirely to the Location adapter, so changing
         // Location's JSON form needs no change here.
         this.locationAdapter.toJson(writer, value.getLocation());
         writer.endObject();
      }
   }

   @Override
   public Geometry fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      Location location = null;

      while(reader.hasNext()) {
         // A repeated "location" key overwrites the earlier value, so the last occurrence wins.
         switch(reader.selectName(this.options)) {
         case 0:
            location = this.locationAdapter.fromJson(reader);
            if (location == null) {
               throw new JsonDataException("Non-null value 'location' was null at " + reader.getPath());
            }
            break;
         case -1:
            // Both the name and its whole value must be skipped, or the reader would be left
            // sitting on the value, which may be a nested object or array.
            reader.skipName();
            reader.skipValue();
         }
      }

      reader.endObject();
      // The check has to wait until the object is fully read because the key may appear anywhere;
      // an empty object {} reaches this point with location still null and fails here.
      if (location != null) {
         return new Geometry(location);
      } else {
         throw new JsonDataException("Required property 'location' missing at " + reader.getPath());
      }
   }

   @Override
   public String toString() {
      return "GeneratedJsonAdapter(Geometry)";
   }
}
