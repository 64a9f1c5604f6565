/*
 * Converts between comma separated location descriptions and map-link text. buildPlaceDescription
 * writes a 'Place: ... Url:(...q=loc:lat,lon)' string, and parseLocation reads the coordinates
 * back out of that link form or out of a longer '&q=loc:lat+lon' link. The two methods share no
 * state, and the link written by the first is the form mapUrlPattern matches when the first two
 * fields are numbers.
 */
package app.file;

import app.log.Logger;

import android.renderscript.Double2;
import android.text.TextUtils;
import android.util.Log;

import app.messaging.common.text.TextBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapLocationParser {
    /* matches 'Url:(http://maps.google.com/maps?q=loc:lat,lon)' and captures 'lat,lon' */
    public static final Pattern mapUrlPattern = Pattern.compile("Url:[(]http://maps.google.com/maps[?]q=loc:([-]?\\d+[.]?\\d+,[-]?\\d+[.]?\\d+)[)]");

    /* matches 'http://maps.google.com/maps?...&q=loc:lat+lon' and captures 'lat+lon' */
    public static final Pattern mapUrlPlusPattern = Pattern.compile("http://maps.google.com/maps[?]\\S+&q=loc:([-]?\\d+[.]?\\d+[+][-]?\\d+[.]?\\d+)");

    static {
        // geo URI pattern, compiled but never kept
        Pattern.compile("geo:(\\d+\\.\\d*),(\\d+\\.\\d*)");
    }

    /* builds 'Place: <fields from the fifth on> Url:(http://maps.google.com/maps?q=loc:<first>,<second>)'
     * from a comma separated description; descriptions with fewer than 4 fields are returned unchanged */
    public static String buildPlaceDescription(String inDesc) {
        String placeString = inDesc;

        if (inDesc.contains(",")) {
            String[] strAllLocationSplit = inDesc.split(",");
            if (strAllLocationSplit.length >= 4) {
                StringBuilder sb = new StringBuilder();
                // Fields at index 2 and 3 are dropped, and only the fifth field onward becomes the
                // place name; with exactly four fields the loop never runs and the name is empty.
                for (int i = 4; i < strAllLocationSplit.length; i++) {
                    sb.append(strAllLocationSplit[i]);
                    if (i + 1 < strAllLocationSplit.length)
                        sb.append(", ");
                }

                String suffixPlace = "Url:(http://maps.google.com/maps?q=loc:";

                // Example: '12.5,-3.1,x,y,Main St,Town' becomes 'Place: Main St, Town
                // Url:(...q=loc:12.5,-3.1)'.
                String strLatLng = strAllLocationSplit[0] + "," + strAllLocationSplit[1] + ")";
                placeString = "Place: " + sb.toString() + " " + suffixPlace + strLatLng;
            }
        }

        return placeString;
    }

    /**
     * Returns the first number in x and the second in y, or null when no link matches or a number
     * fails to parse.
     */
    public static Double2 parseLocation(String content) {
        try {
            Matcher matcher = mapUrlPattern.matcher(content);
            // The comma form is tried first, and once it matches the method returns from this
            // branch either way, so the plus form is never tried.
            if (matcher.find()) {
                String locationString = matcher.group(1);
                if (TextUtils.isEmpty(locationString)) {
                    Logger.log(Log.WARN, "GoogleMap", "could not find loc parameter");
                    return null;
                }

                String latlon[] = locationString.split(",");

                if (latlon.length == 2) {
                    Double2 result = new Double2();
                    result.x = Double.parseDouble(latlon[0]);
                    result.y = Double.parseDouble(latlon[1]);

                    return result;
                } else
                    Logger.log(Log.WARN, "GoogleMap", "could not find the latitude and longitude");

                return null;
            }


            matcher = mapUrlPlusPattern.matcher(content);
            if (matcher.find()) {
                String locationString = matcher.group(1);
                if (TextUtils.isEmpty(locationString)) {
                    Logger.log(Log.WARN, "GoogleMap", "PATTERN_GOOGLE_MAP_UST could not find loc parameter");
                    return null;
                }

                // The plus is escaped because split takes a regex, where a bare '+' is a
                // quantifier.
                String latlon[] = locationString.split("\\+");

                if (latlon.length == 2) {
                    Double2 result = new Double2();
                    result.x = Double.parseDouble(latlon[0]);
                    result.y = Double.parseDouble(latlon[1]);

                    return result;
                } else
                    Logger.log(Log.WARN, "GoogleMap", "PATTERN_GOOGLE_MAP_UST could not find the latitude and longitude");

                return null;
            }
        } catch (Exception ex) {
            // Errors such as a NumberFormatException from parseDouble are logged here and end in
            // null.
            Logger.log(Log.WARN, "GoogleMap", TextBuilder.of("error: ").append(ex.getMessage()).toString());
        }

        return null;
    }
}
