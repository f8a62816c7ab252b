import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * This class reads values from the accelerometer sensor and
 * passes them on to the ball canvas. The class also
 * reads in the sensitivity and the sampling rate so the accelerometer
 * can be configured on creation.
 */
public class Accelerometer implements DataListener {

  public int m_accX;
  public int m_accY;
  public int m_accZ;
  private SensorConnection m_conn = null;
  public SensorInfo m_sensorInfo;
  private static Data[] data;
  private int m_sensitivity;
  private int m_samples;
  public int m_delta;
  public SCanvas ball;

  /**
   * Create the instance and configure the accelerometer
   * @param numberOfSamples the buffer size used for the data listener
   * @param intendedSensitivity the desired sensitivity
   * @param b the canvas that receives the acceleration values
   */
  public Accelerometer(int numberOfSamples, int intendedSensitivity,SCanvas b) {
	  
	  m_sensitivity = intendedSensitivity;
	  m_samples = numberOfSamples;
	  // Integer division: sensitivity 250 gives a divisor of 4, and 1000 gives 1. Above 1000 the
	  // divisor is 0, so the getValue methods would throw. A sensitivity of 0 throws right here.
	  m_delta = 1000/m_sensitivity;
	  ball = b;
	  init();
	  // This must run after init because it reads m_sensorInfo's URL. If no sensor was found, the
	  // open fails inside connect's catch and m_conn stays null.
	  connect(true);
  }

  /**
   * Initialize the accelerometer sensor
   * @return true if a working accelerometer is found
   */
  public boolean init() {
    SensorInfo[] sensorInfos = SensorManager.findSensors(
        "acceleration", "user");
    if(sensorInfos!=null && sensorInfos.length>0) {
      m_sensorInfo = sensorInfos[0];
      return true;
    }
    // No accelerometer found with requested specs.
    return false;
  }

  /**
   * Connect to the accelerometer. Only connect once.
   */
  public void connect(boolean registerListener) {
    try {
      // A second call while open does nothing.
      if(m_conn==null) {
        m_conn = (SensorConnection)Connector.open(m_sensorInfo.getUrl());
        if(registerListener)
          m_conn.setDataListener(this, m_samples);
      }
    } catch (Exception ignore) {}
  }

  /**
   * Disconnects the listener.
   */
  public void disconnect() {
    try {
      m_conn.close();
      m_conn.removeDataListener();
      // Clearing the field lets connect open the sensor again later.
      m_conn = null;
    } catch (Exception ignore) {}
  }

  // Expose accelerometer values scaled by the sensitivity
  
  int getValueX() {
    // Truncates toward zero: a raw value of 7 with a divisor of 4 gives 1.
    return m_accX/m_delta;
  }

  int getValueY() {
    return m_accY/m_delta;
  }

  int getValueZ() {
    return m_accZ/m_delta;
}

  public void update() {
    try {
      data = m_conn.getData(1);
      // Expects one Data entry per axis, X, Y, Z in that order, and keeps only the first buffered
      // value of each, truncated to int.
      m_accX = (int) data[0].getDoubleValues()[0];
      m_accY = (int) data[1].getDoubleValues()[0];
      m_accZ = (int) data[2].getDoubleValues()[0];
      
      } catch (IOException e) {
          e.printStackTrace();
      }
      }
  
  /**
   * Implement the dataReceived method of DataListener
   */
  public void dataReceived(SensorConnection conn,
      Data[] data, boolean isDataLost) {
    m_accX = (int) data[0].getDoubleValues()[0];
    m_accY = (int) data[1].getDoubleValues()[0];
    m_accZ = (int) data[2].getDoubleValues()[0];
    // Only X and Y move the ball. Z is kept in the field.
    ball.accelerate(m_accX, m_accY);
    
  }
  
}
