/*
 * Stand-in for the phone's accelerometer (JSR-256), not the device: MicroEmulator's
 * Connector opens "sensor:" URLs with this class. Readings come from standard input,
 * one line "x y z" a sample (m/s²); a line that is not three numbers is skipped.
 */
package org.microemu.cldc.sensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

/**
 * Unlike a phone sensor, samples come from standard input. A single daemon thread parses them and
 * hands each one to every connection open at that moment. getData blocks until enough samples have
 * arrived and returns the newest ones, one Data for each axis. A listener, if set, gets a call
 * after each bufferSize samples.
 */
public class Connection implements ClosedConnection, SensorConnection, Runnable {

    /** The open connections: each gets every sample */
    private static final Vector open = new Vector();
    private static Thread reader;
    private final Vector samples = new Vector(); // double[3] each, oldest first
    private DataListener listener;
    private int bufferSize;
    private int pending;
    private boolean closed;

    public javax.microedition.io.Connection open(String name) {
        synchronized (open) {
            open.addElement(this);
            if (reader == null) {
                reader = new Thread(this);
                reader.setDaemon(true);
                reader.start();
            }
        }
        return this;
    }

    // Reads the samples from standard input, for all the open connections
    public void run() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                String[] axes = line.trim().split("\\s+");
                try {
                    if (axes.length == 3) {
                        double[] sample = { Double.parseDouble(axes[0]),
                                Double.parseDouble(axes[1]), Double.parseDouble(axes[2]) };
                        Object[] connections;
                        synchronized (open) {
                            connections = open.toArray();
                        }
                        for (int i = 0; i < connections.length; i++) {
                            ((Connection) connections[i]).add(sample);
                        }
                    }
                } catch (NumberFormatException skipped) {}
            }
        } catch (IOException e) { return; }
    }

    private synchronized void add(double[] sample) throws IOException {
        samples.addElement(sample);
        notifyAll();
        if (listener != null && ++pending == bufferSize) {
            pending = 0;
            listener.dataReceived(this, getData(bufferSize), false);
        }
    }

    public synchronized void setDataListener(DataListener listener, int bufferSize) {
        this.listener = listener;
        this.bufferSize = bufferSize;
        pending = 0;
    }

    public synchronized void removeDataListener() {
        listener = null;
    }

    public synchronized Data[] getData(int bufferSize) throws IOException {
        try {
            while (!closed && samples.size() < bufferSize) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new IOException("interrupted");
        }
        if (closed) {
            throw new IOException("closed");
        }
        Data[] data = new Data[3];
        for (int axis = 0; axis < 3; axis++) {
            double[] values = new double[bufferSize];
            for (int i = 0; i < bufferSize; i++) {
                values[i] = ((double[]) samples.elementAt(samples.size() - bufferSize + i))[axis];
            }
            data[axis] = new Data(values);
        }
        return data;
    }

    public synchronized void close() {
        synchronized (open) {
            open.removeElement(this);
        }
        closed = true;
        listener = null;
        notifyAll();
    }
}
