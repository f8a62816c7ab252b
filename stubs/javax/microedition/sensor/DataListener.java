/*
 * Stand-in for the phone's JSR-256 Mobile Sensor API (no registry serves it, and
 * MicroEmulator lacks it): a plain accelerometer fed from standard input, not the device.
 */
package javax.microedition.sensor;

public interface DataListener {

    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
