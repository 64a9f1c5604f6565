package io.evrilor.soip.android.sdk.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MatrixLoader {
    // Parses space-separated rows of numbers; the first row fixes the column count
    public double[][] getMatrix(byte[] fileBytes) throws IOException {
        // Create an list to hold the data that we're going to read in from the file
        List<List<Double>> nums = new ArrayList<List<Double>>();
        InputStream is = new ByteArrayInputStream(fileBytes);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = reader.readLine()) != null) {
            // Splits on single spaces, so a doubled space or a blank line gives an empty token and
            // parseDouble throws NumberFormatException.
            String[] strs = line.trim().split(" ");
            // Create a new row to hold the numbers
            List<Double> row = new ArrayList<Double>();
            nums.add(row); // Add the row to our matrix
            // Add all of the strings to the row, parsing them as numbers
            for (String s : strs) {
                row.add(Double.parseDouble(s));
            }
        }
        reader.close();
        // Now the matrix is finished, so we just have to convert it to a double[][]
        double result[][] = new double[nums.size()][nums.get(0).size()];
        for (int row = 0; row < result.length; row++) {
            List<Double> resultRow = nums.get(row);
            for (int col = 0; col < result[row].length; col++)
                result[row][col] = resultRow.get(col);
        }
        return result;
    }
}
