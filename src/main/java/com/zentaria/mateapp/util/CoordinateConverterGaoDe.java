package com.zentaria.mateapp.util;

/**
 * Converts Baidu (BD-09) coordinates to the GCJ-02 ones the AMap-based services use.
 */
public class CoordinateConverterGaoDe {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * @return {latitude, longitude} in GCJ-02
     */
    public static double[] bd092GCJ(double bdLat, double bdLng) {
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
