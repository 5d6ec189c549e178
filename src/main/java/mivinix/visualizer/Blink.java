/*
 * Runs a background thread that makes dynamic elements flash at one of three speeds and asks the
 * panel to repaint the area they cover. Callers put an element in a speed list with setBlinkRate
 * or take it out with remove. start launches the thread, and stop clears its reference so the loop
 * ends after its current sleep. At each 500 ms step, run flips a separate on/off state for each
 * speed that is due, pushes that state into each listed element, and gathers their bounds into one
 * rectangle for a single repaint.
 */
package mivinix.visualizer;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

class Blink implements Runnable {
    static final int SLOW = 3; 
    static final int MEDIUM = 2; 
    static final int FAST = 1; 

    /**
     * Sleep per loop step in milliseconds. Because blinkCount grows by RATE each step, FAST lists
     * toggle every step (500 ms), MEDIUM every 2 steps (1 s) and SLOW every 3 steps (1.5 s).
     */
    static final int STEP = 500;  
        static final int RATE = 2;
        static final int SLOWRATE = 3*RATE;  
        static final int MEDIUMRATE = 2*RATE;  
        static final int FASTRATE = RATE;  


    private Vector vSlow = new Vector();
    private Vector vMedium = new Vector();
    private Vector vFast = new Vector();
    private Thread blinker; //used for blinking
    private VisualizerPanel vp;
    Rectangle blinkRect;
    Enumeration enm;

    Blink(VisualizerPanel vp) {
        this.vp = vp;
    }
    
    void setBlinkRate(DynamicElement element,int rate) {
        int curRate = 0;
        // The current speed is found from the list that holds the element. A result of 0 means it
        // is in no list, so only the add below takes effect.
        if(vSlow.contains(element))curRate += SLOW;
        if(vMedium.contains(element))curRate += MEDIUM;
        if(vFast.contains(element))curRate += FAST;
        if(curRate == rate)return;

        switch(curRate) {
        case SLOW:
            vSlow.removeElement(element);
            break;
        case MEDIUM:
            vMedium.removeElement(element);
            break;
        case FAST:
            vFast.removeElement(element);
        }
        switch(rate) {
        case SLOW:
            vSlow.addElement(element);
            break;
        case MEDIUM:
            vMedium.addElement(element);
            break;
        case FAST:
            vFast.addElement(element);
            break;
        }
    }

    void remove(DynamicElement element) {
        vSlow.removeElement(element);
        vMedium.removeElement(element);
        vFast.removeElement(element);
        element.setBlinkState(true);
    }

	public void run() {
        boolean slowTurn,mediumTurn,fastTurn;
        slowTurn = mediumTurn = fastTurn = false;
        int blinkCount = 0;
        try {
            while(blinker != null) {
                Thread.sleep(STEP);
                blinkCount += RATE;
                // Reset at each step so that only elements toggled now are repainted; if no list
                // was due, or none of its elements had bounds, nothing is repainted.
                blinkRect = null;
                if(blinkCount % SLOWRATE == 0) {
                    enm = vSlow.elements();
                    calcBlinkRect(slowTurn = !slowTurn);
                }
                if(blinkCount % MEDIUMRATE == 0) {
                    enm = vMedium.elements();
                    calcBlinkRect(mediumTurn = !mediumTurn);
                }
                if(blinkCount % FASTRATE == 0) {
                    enm = vFast.elements();
                    calcBlinkRect(fastTurn = !fastTurn);
                }
                if(blinkRect != null) {
                    // Grown by one pixel so that the right and bottom edges of the union fall
                    // inside the repainted area.
                    blinkRect.width ++;
                    blinkRect.height ++;
                    vp.updateArea(blinkRect);
                }
            }
        } catch (InterruptedException e) {
            System.out.println("Blink: "+ e);
        }
    }

    /**
     * Walks the shared enm, which is set just before each call, sets every element to blinkState
     * and unions their non-null bounds into blinkRect. An element with null bounds still toggles
     * but adds no area.
     */
    private void calcBlinkRect(boolean blinkState) {
        while(enm.hasMoreElements()) {
            DynamicElement de = (DynamicElement)enm.nextElement();
            de.setBlinkState(blinkState);
            Rectangle r = de.getBounds();
            if(blinkRect != null && r != null) {
                blinkRect.add(r);
            }
            else if(r != null) {
                blinkRect = new Rectangle(r);
            }
        }
    }

    void start() {
		// A new thread is made only when none exists or the previous one has ended, so a second
		// call to start on a running blinker does nothing.
		if(blinker == null || (blinker != null && !blinker.isAlive())) {
			blinker = new Thread(this);
			blinker.start();
		}
    }

    void stop() {
        if(blinker == null) return;
		blinker = null; // the run loop ends at its next step
    }
    
    public boolean isAlive() {
        if(blinker!=null) return blinker.isAlive();
        else
        return false;
    }
}
