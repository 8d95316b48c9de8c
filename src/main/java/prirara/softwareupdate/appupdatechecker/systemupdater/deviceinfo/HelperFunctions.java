/*
 * Static math helpers for the device info screens: Euclid's gcd, a horizontal field of view from a
 * camera's sensor width and focal length, and a decimal-to-fraction converter that uses gcd to
 * reduce its result.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.SizeF;

public class HelperFunctions {
    public static int gcd(int a, int b) {
        // Euclid's algorithm: gcd(12, 8) goes to gcd(8, 4), then gcd(4, 0), which returns 4.
        if (b == 0) return a;
        return gcd(b, a % b);
    }

    /**
     * Both the sensor width and focalLength are taken in millimetres; a null id or missing sensor
     * size is reported as CameraAccessException.
     */
    public static float calculateHorizontalFOV(Context context, float focalLength, String cameraId) throws CameraAccessException {
        if (cameraId==null){
            throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
        }
        CameraManager camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = camManager.getCameraCharacteristics(cameraId);
        SizeF size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        if (size == null) {
            throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
        }
        // FOV = 2·atan(w / 2f): a 6.4 mm width at 4 mm gives 2·atan(0.8) ≈ 77.3 degrees.
        double angle = 2.0 * Math.atan(size.getWidth() / (2.0f * focalLength));
        return (float) Math.toDegrees(angle);
    }

    public static String convertToRatio(double value) {
        double epsilon = 0.000001; // (0 < ε < 1)
        int numerator, denominator, h1, h2, k1, k2;

        h1 = 1;
        h2 = 0;
        k1 = 0;
        k2 = 1;
        double e = value;
        // Builds continued-fraction convergents h/k from the integer part of e until one is within
        // epsilon of value: 1.5 gives 1/1, then 3/2.
        do {
            int rounded = (int) e;
            numerator = h1 * rounded + h2;
            denominator = k1 * rounded + k2;
            h2 = h1;
            h1 = numerator;
            k2 = k1;
            k1 = denominator;
            e = 1 / (e - rounded);
        } while (Math.abs(value - numerator / (double) denominator) > epsilon);
        // Reduces the last convergent before formatting it as "n/d".
        int gcd = gcd(numerator, denominator);
        return numerator / gcd + "/" + denominator / gcd;
    }
}
