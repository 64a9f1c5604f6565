/*
 * Element-wise addition and the standard product of rectangular double arrays.
 */
package io.evrilor.soip.android.sdk.util;

public class MatrixMultiplication

{

	/**
	 * The result takes matrix2's shape while the column loop runs over matrix1's columns, so both
	 * inputs need the same dimensions.
	 */
	public double[][] addMatrix(double[][] matrix2,double matrix1[][])
	{

		int rows2= matrix2.length;
		int columns2= matrix2[0].length;

		int columns1= matrix1[0].length;


		double[][] finalMatrix = new double[rows2][columns2];

		for (int i = 0; i < rows2; i++) {
			for (int j = 0; j < columns1; j++) {
				for (int k = 0; k < columns2; k++) {
					finalMatrix[i][j]  = matrix1[i][j]+matrix2[i][j];
				}
			}
		}
		return finalMatrix;
	}

	/**
	 * matrix1's column count must equal matrix2's row count: a 1x3 row times a 3x2 matrix gives a
	 * 1x2 result, each cell a sum of three products.
	 */
	public  double[][] multiplyMatrix(double[][] matrix1,double matrix2[][])
	{

		int rows1= matrix1.length;
		int columns1= matrix1[0].length;

		int columns2= matrix2[0].length;

		double[][] finalMatrix = new double[rows1][columns2];

		for (int i = 0; i < rows1; i++) {
			for (int j = 0; j < columns2; j++) {
				finalMatrix[i][j] = 0.0;
				for (int k = 0; k < columns1; k++) {
					finalMatrix[i][j] = finalMatrix[i][j] + (matrix1[i][k] * matrix2[k][j]);
				}
			}
		}
		return finalMatrix;
	}

}
