/*
 * Applies the law of cosines; for sides 3, 4 and 5 it returns (9+16-25)/24 = 0.
 */
package com.solnovio.commonproject.utils;

public class MathUtils {
	private MathUtils() {
	}

	/**
	 * 给定三角形边长，求出某个角的对应的cos值
	 */
	public static float getTriangleConsine(float a, float b, float c) {
		return (a * a + b * b - c * c) / (2 * a * b);
	}
}
