/*
 * Maps a Photo to and from a JSON object with the keys height, html_attributions, photo_reference
 * and width. All four are required and none may be null. The constructor resolves one adapter per
 * value type from Moshi, and height and width share the int adapter. fromJson collects values as
 * the keys arrive, ignoring unknown keys. It then checks presence in a fixed order before building
 * the Photo. toJson writes the same four keys in a fixed order.
 */
package com.ixlalor.pingplacepicker.model;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.SetsKt;

public final class PhotoJsonAdapter extends JsonAdapter<Photo> {
   public final Options options;
   public final JsonAdapter<Integer> intAdapter;
   public final JsonAdapter<List<String>> listOfStringAdapter;
   public final JsonAdapter<String> stringAdapter;

   public PhotoJsonAdapter(Moshi moshi) {
      super();
      // The order of these names fixes the indices handled in fromJson: height 0,
      // html_attributions 1, photo_reference 2, width 3.
      Options nameOptions = Options.of("height", "html_attributions", "photo_reference", "width");
      this.options = nameOptions;
      JsonAdapter adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "height");
      this.intAdapter = adapter;
      // A List of String has to be described as a parameterized type so that Moshi looks up a list
      // adapter whose elements are decoded as strings.
      ParameterizedType type = Types.newParameterizedType(List.class, new Type[]{String.class});
      adapter = moshi.adapter(type, SetsKt.emptySet(), "htmlAttributions");
      this.listOfStringAdapter = adapter;
      adapter = moshi.adapter(String.class, SetsKt.emptySet(), "photoReference");
      this.stringAdapter = adapter;
   }

   @Override
   public void toJson(JsonWriter writer, Photo value) throws IOException {
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("height");
         this.intAdapter.toJson(writer, value.getHeight());
         // The JSON keys written here are snake_case, while the error messages in fromJson use the
         // camelCase property names, such as 'htmlAttributions'.
         writer.name("html_attributions");
         this.listOfStringAdapter.toJson(writer, value.getHtmlAttributions());
         writer.name("photo_reference");
         this.stringAdapter.toJson(writer, value.getPhotoReference());
         writer.name("width");
         this.intAdapter.toJson(writer, value.getWidth());
         writer.endObject();
      }
   }

   @Override
   public Photo fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Each holder starts as null to mark "not seen". An empty attributions array still parses to
      // a non-null empty list and is accepted.
      Integer height = null;
      List<String> htmlAttributions = null;
      String photoReference = null;
      Integer width = null;

      while(reader.hasNext()) {
         // A repeated key overwrites the value read earlier, and any unlisted key is skipped with
         // its value.
         switch(reader.selectName(this.options)) {
         case 0:
            Integer parsed = this.intAdapter.fromJson(reader);
            if (parsed == null) {
               throw new JsonDataException("Non-null value 'height' was null at " + reader.getPath());
            }

            height = parsed;
            break;
         case 1:
            htmlAttributions = this.listOfStringAdapter.fromJson(reader);
            if (htmlAttributions == null) {
               throw new JsonDataException("Non-null value 'htmlAttributions' was null at " + reader.getPath());
            }
            break;
         case 2:
            photoReference = this.stringAdapter.fromJson(reader);
            if (photoReference == null) {
               throw new JsonDataException("Non-null value 'photoReference' was null at " + reader.getPath());
            }
            break;
         case 3:
            parsed = this.intAdapter.fromJson(reader);
            if (parsed == null) {
               throw new JsonDataException("Non-null value 'width' was null at " + reader.getPath());
            }

            width = parsed;
            break;
         case -1:
            reader.skipName();
            reader.skipValue();
         }
      }

      reader.endObject();
      // The checks run in the order height, htmlAttributions, photoReference, width, so only the
      // first absent property in that order is reported. Input order does not matter:
      // {"width":600,"height":400,"photo_reference":"r","html_attributions":[]} yields Photo(400,
      // [], "r", 600).
      if (height == null) {
         throw new JsonDataException("Required property 'height' missing at " + reader.getPath());
      } else {
         int heightValue = height.intValue();
         if (htmlAttributions == null) {
            throw new JsonDataException("Required property 'htmlAttributions' missing at " + reader.getPath());
         } else if (photoReference == null) {
            throw new JsonDataException("Required property 'photoReference' missing at " + reader.getPath());
         } else if (width == null) {
            throw new JsonDataException("Required property 'width' missing at " + reader.getPath());
         } else {
            int widthValue = width.intValue();
            return new Photo(heightValue, htmlAttributions, photoReference, widthValue);
         }
      }
   }

   @Override
   public String toString() {
      return "GeneratedJsonAdapter(Photo)";
   }
}
