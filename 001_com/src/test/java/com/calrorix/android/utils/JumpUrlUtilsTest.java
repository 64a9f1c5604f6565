package com.calrorix.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JumpUrlUtilsTest {

    private static void assertLatLng(double lat, double lng, String latLng) {
        String[] parts = latLng.split(",");
        assertEquals(lat, Double.parseDouble(parts[0]), 1e-6);
        assertEquals(lng, Double.parseDouble(parts[1]), 1e-6);
    }

    @Test
    public void gaodeToBaiduGivesTheBaiduCoordinatesInBothUtils() {
        // Tiananmen, Gaode 39.908692,116.397477, lies at 39.915035,116.403850 on Baidu's maps.
        assertLatLng(39.915035, 116.403850, JumpUrlUtils.convertGaodeLatLng2Baidu(39.908692, 116.397477));
        assertLatLng(39.915035, 116.403850, com.calrorix.android.contacts.common.util.JumpUrlUtils
                .convertGaodeLatLng2Baidu(39.908692, 116.397477));
    }
}
