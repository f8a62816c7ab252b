import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Ball class.
 * Renders the ball picture to the screen and
 * calculates ball's physical position based on
 * the speed and the friction.
 */

public class SCanvas extends Canvas implements Runnable {
        
    int lvl;
    Image ball;
    Image finish;
    Image lvl1;
    Image lvl2;
    Image lvl3;
    Image lvl4;
    Image lvl5;
    Image lvl6;
    Image lvl7;
    Image lvl8;
    Sprite Sball;
    Sprite Sfinish;
    Sprite Slvl;
    int ballHeight;
    int ballWidth;
    double xPos;
    double yPos;
    double xSpeed;
    double ySpeed;
    double xAccel;
    double yAccel;
    
    //Constants
    /**
     * Friction coefficient to bring the speed from a positive number to zero
     */
    final double FRICTION = 0.5;
    /**
     * Friction coefficient for bouncing the ball from the side walls
     */
    final double BOUNCE_FRICTION = 0.6;
    /**
     * Divides the raw acceleration force.
     * The larger this value, the slower the ball accelerates
     */
    final double ACCELERATION_DIVIDER = 10;
    /**
     * Gravitational constant.
     * For calculating speeds and positions.
     */
    final double GRAVITY = 9.82;
    /**
     * Background color where ball is rendered against
     */
    final int BACKGROUND_COLOR = 0;
    public boolean col = false;
  
    public SCanvas() throws IOException {
    	ball = Image.createImage("/ball.png");
    	finish = Image.createImage("/lvl/finish.png");
    	lvl1 = Image.createImage("/lvl/lvl1.png");
    	lvl2 = Image.createImage("/lvl/lvl2.png");
    	lvl3 = Image.createImage("/lvl/lvl3.png");
    	lvl4 = Image.createImage("/lvl/lvl4.png");
    	lvl5 = Image.createImage("/lvl/lvl5.png");
    	lvl6 = Image.createImage("/lvl/lvl6.png");
    	lvl7 = Image.createImage("/lvl/lvl7.png");
    	lvl8 = Image.createImage("/lvl/lvl8.png");
    	lvl=1;
    	ballHeight = ball.getHeight();
    	ballWidth = ball.getWidth();
    	// Start centered horizontally at the very bottom. The first calcPos clamps yPos to
    	// getHeight() - ballHeight.
    	xPos = getWidth()*0.5;
    	yPos = getHeight();
    	xSpeed = 0;
    	ySpeed = 0;
    	// Frame size equals the image size, so the ball is a single frame.
    	Sball = new Sprite(ball, ballWidth, ballHeight);
    	Sfinish = new Sprite(finish, 10, 10);
    	// Level 1's finish spot. It must match case 1 in changeLvl, which restores it after a
    	// wrap.
    	Sfinish.setRefPixelPosition(113, 73);
    	// Every level image is used as one 240x353 frame.
    	Slvl = new Sprite(lvl1, 240, 353);
    	
    	// Thread that calculates the position of the ball
    	// and repaints the picture
    	new Thread(this).start();
    }
	
    // Thou shall not disturb the GUI thread!
    public void run() {
    	try {
    		while(true) {
    			calcPos();
    			repaint();
    			// At most about 100 physics steps per second, so speeds are in pixels per step.
    			Thread.sleep(10);
    		}
    	} catch (InterruptedException e) { return; }
    }

    public void paint(Graphics g)
    {
        // Clean the screen
    	g.setColor(BACKGROUND_COLOR);
    	g.fillRect(0,0,getWidth(), getHeight());
    	
    	Slvl.paint(g);
    	Sfinish.paint(g);
    	// Sball moves only here, so the collision tests in calcPos see the position from the last
    	// repaint.
    	Sball.setRefPixelPosition((int)xPos, (int)yPos);
    	Sball.paint(g);   	
    }
	
    public void accelerate(int xAcc, int yAcc) {
    	yAccel = yAcc/ACCELERATION_DIVIDER;
    	// A raw X of 20 becomes -2.0. The sign flip makes tilting match screen X.
    	xAccel = -(xAcc/ACCELERATION_DIVIDER); //negative : to match coordinates with axis
    }
        
    // Physics inside this method.
    private void calcPos() {
    	// new speed for y-axis (up-down)
    	ySpeed += yAccel * GRAVITY;
        // new speed for x-axis (left-right)
    	xSpeed += xAccel * GRAVITY;
        // opposite-d speed for y-axis
        ySpeed -= ySpeed * FRICTION;
        // opposite-d speed for x-axis
    	xSpeed -= xSpeed * FRICTION;
    	
        // if new y position is less than 0 bounce from top
    	if (yPos + ySpeed < 0) {
    		// A bounce keeps 40% of the speed, reversed: 10 becomes -4. Each step, friction halves
    		// the speed after it adds accel*9.82, so a steady tilt settles at accel*9.82 px per
    		// step.
    		ySpeed = - (ySpeed - ySpeed*BOUNCE_FRICTION);
    		yPos = 0;
    	// if new y position is greater than lowest coordinate i.e. bottom of the screen
        // bounce from the bottom
    	} else if (yPos + ySpeed > getHeight() - ballHeight) {
            ySpeed = - (ySpeed - ySpeed*BOUNCE_FRICTION);
            // The position is the sprite's top-left reference pixel, so the ball's bottom edge
            // sits on the screen edge.
            yPos = getHeight() - ballHeight;
        // else, move by the current speed
    	} else {
    		yPos += ySpeed;
    	}
        
    	// if new x position is less than leftmost coordinate
    	// bounce from the left
        if (xPos + xSpeed < 0) {
    		xSpeed = - (xSpeed - xSpeed*BOUNCE_FRICTION);
    		xPos = 0;
    	// if new x position reaches the rightmost coordinate
        // bounce from the right
    	} else if (xPos + xSpeed >= getWidth() - ballWidth) {
    		xSpeed = - (xSpeed - xSpeed*BOUNCE_FRICTION);
    		xPos = getWidth() - ballWidth;
        // else move by the current speed
    	} else {
    		xPos += xSpeed;
    	}
    	
    	// collision and finish control
    	if(Sball.collidesWith(Slvl, true)){
    		// Read by the MIDlet's vibration thread. It stays true until a step with no wall
    		// contact.
    		col=true;
    		xPos = getWidth()*0.5;
    		yPos = getHeight();  
    	} else if(Sball.collidesWith(Sfinish, true)){
    		changeLvl();
    		xPos = getWidth()*0.5;
    		yPos = getHeight();
    	} else 
    		col =false;
    }
    
    public void playSound(String s){
    	try { 
    	Player p = Manager.createPlayer(getClass().getResourceAsStream(s), "audio/x-wav"); 
        p.start(); 
    	} catch (Exception e){}
    }
    
    public void changeLvl(){
    	// Wraps from 8 back to 1, so the switch always hits a case.
    	lvl++;
    	if(lvl>8){
    		lvl =1;
    	}
    	switch(lvl){
    		case 1:
    			Slvl.setImage(lvl1, 240, 353);
    			Sfinish.setRefPixelPosition(113, 73);
    			break;
    		case 2:
    			Slvl.setImage(lvl2, 240, 353);
    			Sfinish.setRefPixelPosition(114, 17);    			
    			break;
    		case 3:
    			Slvl.setImage(lvl3, 240, 353);
    			Sfinish.setRefPixelPosition(151, 253);
    			break;
    		case 4:
    			Slvl.setImage(lvl4, 240, 353);
    			Sfinish.setRefPixelPosition(137, 33);
    			break;
    		case 5:
    			Slvl.setImage(lvl5, 240, 353);
    			Sfinish.setRefPixelPosition(167, 44);
    			break;
    		case 6:
    			Slvl.setImage(lvl6, 240, 353);
    			Sfinish.setRefPixelPosition(12, 94);
    			break;
    		case 7:
    			Slvl.setImage(lvl7, 240, 353);
    			Sfinish.setRefPixelPosition(30, 51);
    			break;
    		case 8:
    			Slvl.setImage(lvl8, 240, 353);
    			Sfinish.setRefPixelPosition(147, 127);
    			break;
    	}
    }
}
