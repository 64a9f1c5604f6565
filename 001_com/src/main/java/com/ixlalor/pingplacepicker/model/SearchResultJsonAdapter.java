/*
 * Decodes and encodes a SearchResult as a JSON object holding a "results" array and a "status"
 * string. The constructor resolves a list adapter whose elements are SimplePlace and a String
 * adapter, so each place object is parsed by whatever SimplePlace adapter Moshi supplies. fromJson
 * reads both keys in any order, skips the rest and requires both before constructing the result.
 * toJson writes results first, then status.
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

public final class SearchResultJsonAdapter extends JsonAdapter<SearchResult> {
   public final Options options;
   public final JsonAdapter<List<SimplePlace>> listOfSimplePlaceAdapter;
   public final JsonAdapter<String> stringAdapter;

   public SearchResultJsonAdapter(Moshi moshi) {
      super();
      Options nameOptions = Options.of("results", "status");
      this.options = nameOptions;
      // The element type SimplePlace must be carried in a parameterized List type; otherwise Moshi
      // could not know how to decode the array's entries.
      ParameterizedType resultsType = Types.newParameterizedType(List.class, new Type[]{SimplePlace.class});
      JsonAdapter adapter = moshi.adapter(resultsType, SetsKt.emptySet(), "results");
      this.listOfSimplePlaceAdapter = adapter;
      adapter = moshi.adapter(String.class, SetsKt.emptySet(), "status");
      this.stringAdapter = adapter;
   }

   @Override
   public void toJson(JsonWriter writer, SearchResult value) throws IOException {
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("results");
         this.listOfSimplePlaceAdapter.toJson(writer, value.getResults());
         writer.name("status");
         this.stringAdapter.toJson(writer, value.getStatus());
         writer.endObject();
      }
   }

   @Override
   public SearchResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      List<SimplePlace> results = null;
      String status = null;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         case 0:
            // An empty "results" array parses to an empty list, which is non-null and therefore
            // accepted. A JSON null here fails at once instead of being reported later as missing.
            results = this.listOfSimplePlaceAdapter.fromJson(reader);
            if (results == null) {
               throw new JsonDataException("Non-null value 'results' was null at " + reader.getPath());
            }
            break;
         case 1:
            // Any string is stored as it is; the code places no limit on which status values are
            // allowed.
            status = this.stringAdapter.fromJson(reader);
            if (status == null) {
               throw new JsonDataException("Non-null value 'status' was null at " + reader.getPath());
            }
            break;
         case -1:
            reader.skipName();
            reader.skipValue();
         }
      }

      reader.endObject();
      // results is checked before status, so an object lacking both reports 'results'.
      // {"status":"S","results":[]} yields a SearchResult with an empty list and status "S".
      if (results == null) {
         throw new JsonDataException("Required property 'results' missing at " + reader.getPath());
      } else if (status == null) {
         throw new JsonDataException("Required property 'status' missing at " + reader.getPath());
      } else {
         return new SearchResult(results, status);
      }
   }

   @Override
   public String toString() {
      // This label only identifies the adapter when it is printed, for example in logs or error
      // messages.
      return "GeneratedJsonAdapter(SearchResult)";
   }
}
