package com.elrarix.miaohui.bu;

/**
 * Great-circle distance between two positions given in degrees.
 */
public class MapDistance {

	/** Equatorial radius of the earth in kilometres. */
	private static final double EARTH_RADIUS = 6378.137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Distance in kilometres, rounded to two decimals, between (lat1, lng1) and (lat2, lng2).
	 * Callers append "km", or multiply by 1000 and append "米".
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		return Math.round(s * 100) / 100.0;
	}

}
