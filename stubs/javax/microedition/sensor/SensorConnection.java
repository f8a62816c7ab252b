/*
 * Stand-in for the phone's JSR-256 Mobile Sensor API (no registry serves it, and
 * MicroEmulator lacks it): a plain accelerometer fed from standard input, not the device.
 */
package javax.microedition.sensor;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

    void setDataListener(DataListener listener, int bufferSize);

    void removeDataListener();

    /**
     * @return the latest bufferSize samples, one Data an axis (x, y, z);
     * waits until that many have come
     */
    Data[] getData(int bufferSize) throws IOException;
}
