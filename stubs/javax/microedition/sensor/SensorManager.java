/*
 * Stand-in for the phone's JSR-256 Mobile Sensor API (no registry serves it, and
 * MicroEmulator lacks it): a plain accelerometer fed from standard input, not the device.
 */
package javax.microedition.sensor;

public class SensorManager {

    /**
     * Finds the one stand-in accelerometer
     * @return it, for quantity "acceleration" and context type "user"; else no sensor
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if ("acceleration".equals(quantity) && "user".equals(contextType)) {
            return new SensorInfo[] { new SensorInfo() };
        }
        return new SensorInfo[0];
    }
}
