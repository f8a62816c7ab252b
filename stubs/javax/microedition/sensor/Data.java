/*
 * Stand-in for the phone's JSR-256 Mobile Sensor API (no registry serves it, and
 * MicroEmulator lacks it): a plain accelerometer fed from standard input, not the device.
 */
package javax.microedition.sensor;

/**
 * The samples of one axis, oldest first.
 */
public class Data {

    private final double[] values;

    public Data(double[] values) {
        this.values = values;
    }

    public double[] getDoubleValues() {
        return values;
    }
}
