/*
 * Maps two tilt readings to a rotation of 0, 90, 180 or 270 degrees by the axis with the larger
 * magnitude, ignoring small tilts.
 */
package device;

public class OrientationUtils {

    public static int computeRotation(float tiltX, float tiltY) {
        int result = 0;
        // For example, tiltX 5 and tiltY 2 give 270, while tiltX 3 and tiltY 1 fall inside the
        // dead zone and give 0.
        if (Math.abs(tiltX) > Math.abs(tiltY)) {
            if (tiltX > 4) {
                result = 270;
            } else if (tiltX < -4) {
                result = 90;
            }
        } else {
            if (tiltY > 7) {
                result = 0;
            } else if (tiltY < -7) {
                result = 180;
            }
        }
        return result;
    }

}
