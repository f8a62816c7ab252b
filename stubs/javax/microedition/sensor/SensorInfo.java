/*
 * Stand-in for the phone's JSR-256 Mobile Sensor API (no registry serves it, and
 * MicroEmulator lacks it): a plain accelerometer fed from standard input, not the device.
 */
package javax.microedition.sensor;

public class SensorInfo {

    /**
     * The URL that Connector.open takes to the stand-in accelerometer
     */
    public String getUrl() {
        return "sensor:acceleration;contextType=user";
    }
}
