/*
 * Reads and writes a Location as a JSON object with numeric "lat" and "lng" keys, using a single
 * double adapter for both coordinates. fromJson scans the keys in any order and holds each
 * coordinate in a nullable Double, so a key that never appeared can be told apart from a parsed
 * value such as 0.0. It unwraps both values only once the object is closed. toJson always writes
 * lat before lng.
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

public final class LocationJsonAdapter extends JsonAdapter<Location> {
   public final Options options;
   public final JsonAdapter<Double> doubleAdapter;

   public LocationJsonAdapter(Moshi moshi) {
      super();
      Options nameOptions = Options.of("lat", "lng");
      this.options = nameOptions;
      JsonAdapter adapter = moshi.adapter(Double.TYPE, SetsKt.emptySet(), "lat");
      this.doubleAdapter = adapter;
   }

   @Override
   public void toJson(JsonWriter writer, Location value) throws IOException {
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("lat");
         this.doubleAdapter.toJson(writer, value.getLat());
         writer.name("lng");
         this.doubleAdapter.toJson(writer, value.getLng());
         writer.endObject();
      }
   }

   @Override
   public Location fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Boxed nulls mean "not seen yet"; with primitives, a missing key would look the same as a
      // real 0.0.
      Double lat = null;
      Double lng = null;

      while(reader.hasNext()) {
         // Index 0 is "lat" and 1 is "lng"; -1 covers every other key, so an extra field such as
         // "alt" is skipped rather than rejected.
         switch(reader.selectName(this.options)) {
         case 0:
            Double parsed = this.doubleAdapter.fromJson(reader);
            if (parsed == null) {
               throw new JsonDataException("Non-null value 'lat' was null at " + reader.getPath());
            }

            lat = parsed;
            break;
         case 1:
            parsed = this.doubleAdapter.fromJson(reader);
            if (parsed == null) {
               throw new JsonDataException("Non-null value 'lng' was null at " + reader.getPath());
            }

            lng = parsed;
            break;
         case -1:
            reader.skipName();
            reader.skipValue();
         }
      }

      reader.endObject();
      // lat is checked first, so an object missing both keys reports 'lat'. For {"lng": 2.5,
      // "lat": 1.0} both checks pass and the result is Location(1.0, 2.5).
      if (lat == null) {
         throw new JsonDataException("Required property 'lat' missing at " + reader.getPath());
      } else {
         double latValue = lat.doubleValue();
         if (lng == null) {
            throw new JsonDataException("Required property 'lng' missing at " + reader.getPath());
         } else {
            double lngValue = lng.doubleValue();
            return new Location(latValue, lngValue);
         }
      }
   }

   @Override
   public String toString() {
      return "GeneratedJsonAdapter(Location)";
   }
}
