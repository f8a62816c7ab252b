import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This class creates all the objects on the Handset.
 */

public class game extends MIDlet implements CommandListener,Runnable {

	private SCanvas ball;
	/**
	 * Created with a buffer of 1 and sensitivity 1000, so values reach the canvas unscaled.
	 */
	private Accelerometer accelerometer;
	private Command exitCommand = new Command("Exit",Command.EXIT,0);
	private Command copyrightCommand = new Command("© A.Sample",Command.HELP,1);
	

	protected void destroyApp(boolean unconditional) {
		// Nothing to do here...
	}

	protected void pauseApp() {
		// Nothing to do here...
	}

	/**
	 * This is the initialization method of the MIDlet
	 */
	protected void startApp() throws MIDletStateChangeException {

		// Only load the ball once. Necessary when hiding MIDlet
		// e.g. to check SMS's or answer phone.
		if(ball==null) {
			// Try to load the resources
			try {
				// startApp runs again after a pause. The null check keeps one canvas and one
				// physics thread.
				ball = new SCanvas();
				// Like putting glue on the screen. Now
				// the ball is what we see on handset.
				Display d = Display.getDisplay(this);
				d.setCurrent(ball);
				// Add commands to the ball. ...
				ball.addCommand(exitCommand);
				ball.addCommand(copyrightCommand);
				ball.setCommandListener(this);
				//Vibrate Thread
				new Thread(this).start();
				
			} catch (IOException e) {
				System.out.println("Failed to load ball!");
				destroyApp(true);
			}
		}
		// ...once the ball is rendered on the screen,
		// initialize listening to accelerometer sensors
		if(accelerometer==null)
			accelerometer = new Accelerometer(1,1000,ball);

	}
	    
	/**
	 * Handles user's choices on the command bar
	 * Makes sure accelerometer is disconnected when MIDlet is closed.
	 */
	public void commandAction(Command cmd, Displayable disp) {
		if(cmd == copyrightCommand){
			return;
		}else{
		if(cmd.getCommandType()==Command.EXIT) {
			// Release the sensor before the MIDlet ends.
			accelerometer.disconnect();
			// Once resources have been freed, close MIDlet
			destroyApp(true);
			notifyDestroyed();
		}
		}
	  }

	public void run() {
		try {
			while(true){
				// Polls every 10 ms. Each call restarts the 300 ms vibration, so it lasts as long
				// as the ball keeps touching a wall.
				if(ball.col==true)
						Display.getDisplay(this).vibrate(300);
					Thread.sleep(10);
			}
		} catch (InterruptedException e) { return; }
		
	}

}
