/*
 * Runs the game headlessly in MicroEmulator and steers it through a pipe on standard input: each
 * line printed to tilt is read as one "x y z" accelerometer sample by the sensor connection the
 * game opens. The game moves the ball asynchronously, so every check polls canvas fields through
 * until instead of reading them once. The tests share one running MIDlet and build on the state
 * left by earlier ones, so their name order matters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet game in MicroEmulator with no window, tilting it through
 * the stand-in accelerometer's standard input. The tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    static PrintStream tilt;
    static MIDlet midlet;
    static DisplayAccess display;
    static SCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        // The pipe must replace System.in before Headless.main, because the sensor reader thread
        // reads System.in when the game first opens a sensor; autoflush makes each println reach
        // it at once.
        PipedInputStream in = new PipedInputStream();
        tilt = new PrintStream(new PipedOutputStream(in), true);
        System.setIn(in);
        Headless.main(new String[] { "--usesystemclassloader",
                "--device", "org/microemu/device/large/device.xml", "game" });
        midlet = MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // The displayable appears asynchronously, so wait for it before the cast.
        until(() -> display.getCurrent() != null);
        canvas = (SCanvas) display.getCurrent();
    }

    /**
     * Polls up to 500 times, 10 ms apart, so about 5 seconds; the final assert turns a timeout
     * into a test failure rather than a hang.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void a_startShowsLevelOneAndConnectsTheAccelerometer() throws Exception {
        assertEquals(1, canvas.lvl);
        until(() -> canvas.xPos == canvas.getWidth() * 0.5
                && canvas.yPos == canvas.getHeight() - canvas.ballHeight);
        // xAccel follows the x reading with the opposite sign: a reading of 2 shows up as -0.2.
        tilt.println("2 0 9.8");
        until(() -> canvas.xAccel == -0.2);
        tilt.println("0 0 9.8");
        until(() -> canvas.xAccel == 0);
    }

    @Test
    public void b_tiltRollsTheBallAndTheEdgesKeepIt() throws Exception {
        double x = canvas.xPos, y = canvas.yPos;
        // A negative y reading makes yPos fall, so the ball rolls up the screen.
        tilt.println("0 -3 9.8");
        until(() -> canvas.yPos < y - 20);
        tilt.println("3 0 9.8");
        until(() -> canvas.xPos < x - 20);
        tilt.println("3 -3 9.8");
        // Tilting both ways at once drives the ball into the top-left corner, where the position
        // is clamped at 0.
        until(() -> canvas.xPos == 0 && canvas.yPos == 0);
        tilt.println("-3 3 9.8");
        until(() -> canvas.xPos == canvas.getWidth() - canvas.ballWidth
                && canvas.yPos == canvas.getHeight() - canvas.ballHeight);
        // Level the phone again so the next test starts with a ball at rest.
        tilt.println("0 0 9.8");
        assertEquals(1, canvas.lvl);
    }

    @Test
    public void c_wallPutsTheBallBackAtTheStart() throws Exception {
        // A blank level image of the same 240 by 353 size counts as wall everywhere, so the next
        // frame must detect a collision.
        canvas.Slvl.setImage(Image.createImage(240, 353), 240, 353); // opaque white
        until(() -> canvas.col);
        assertEquals(canvas.getWidth() * 0.5, canvas.xPos, 0);
        assertTrue(canvas.yPos >= canvas.getHeight() - canvas.ballHeight);
        canvas.Slvl.setImage(canvas.lvl1, 240, 353);
        until(() -> !canvas.col);
    }

    @Test
    public void d_finishTakesTheGameToTheNextLevel() throws Exception {
        // 113,73 is the level 1 finish point, which is checked again after the levels wrap.
        canvas.xPos = 113;
        canvas.yPos = 73;
        until(() -> canvas.lvl == 2);
        assertEquals(114, canvas.Sfinish.getRefPixelX());
        assertEquals(17, canvas.Sfinish.getRefPixelY());
        assertEquals(canvas.getWidth() * 0.5, canvas.xPos, 0);
        // Seven more changes starting from level 2 bring lvl back to 1, so the levels wrap after
        // the last one.
        for (int level = 2; level <= 8; level++) {
            canvas.changeLvl();
        }
        assertEquals(1, canvas.lvl);
        assertEquals(113, canvas.Sfinish.getRefPixelX());
        assertEquals(73, canvas.Sfinish.getRefPixelY());
    }

    @Test
    public void e_updatePollsTheLatestReadingsScaledBySensitivity() throws Exception {
        // This second accelerometer reads the same pipe. With these arguments, the readings come
        // out halved with the fraction dropped: 4 gives 2, -6 gives -3, and 9.8 gives 4.
        Accelerometer accelerometer = new Accelerometer(1, 500, canvas);
        accelerometer.disconnect();
        accelerometer.connect(false);
        tilt.println("4 -6 9.8");
        accelerometer.update();
        assertEquals(2, accelerometer.getValueX());
        assertEquals(-3, accelerometer.getValueY());
        assertEquals(4, accelerometer.getValueZ());
        accelerometer.disconnect();
    }

    /**
     * Fires every command on the current screen whose label matches, as if the user had chosen it
     * on the canvas; an unknown label does nothing.
     */
    static void press(String label) {
        Vector commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display.commandAction(command, canvas);
            }
        }
    }

    @Test
    public void f_exitDisconnectsAndEndsTheMidlet() throws Exception {
        // The game must survive a pause and restart and then still take readings.
        MIDletBridge.getMIDletAccess().pauseApp(); // e.g. a phone call
        MIDletBridge.getMIDletAccess().startApp();
        press("© A.Sample");
        assertSame(canvas, display.getCurrent());
        tilt.println("2 0 9.8");
        until(() -> canvas.xAccel == -0.2);
        // After Exit, the sample sent next must not reach the canvas, so xAccel keeps -0.2, and
        // the game is no longer the current MIDlet.
        press("Exit");
        tilt.println("0 0 9.8");
        Thread.sleep(300);
        assertEquals(-0.2, canvas.xAccel, 0);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
