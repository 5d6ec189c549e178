/*
 * Maps an alarm's most severe status to a blink speed for its element and returns the rectangle to
 * repaint. load reads five rates after the base fields, one for each of statuses 1 to 5. A rate of
 * 0 stops blinking; other values go straight to the shared Blink as its FAST, MEDIUM or SLOW
 * codes. Status 0 stops blinking, or hides the element when it is shown only on alarms.
 */
package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class BlinkAlarmOperation extends AlarmOperation {
    private int startRate,ackRate,endRate,status0Rate,status1Rate;
    private Picture picture;

    public BlinkAlarmOperation() {}

    /**
     * Tag values do not affect this operation, so there is no area to repaint.
     */
    public Rectangle tagChanged(double tagValue) {
        return null;
    }

    public Rectangle alarmStarted(){
        return element.getBounds();
    }

    public Rectangle alarmStatusChanged(int alarmFlags) {
        return element.getBounds();
    }

    public Rectangle alarmMostSeverStatChang(int mostSeverityStat) {
        status = mostSeverityStat;
        // Any status from 1 to 5 makes the element visible before its rate is applied.
        if(mostSeverityStat == 1 ||
                mostSeverityStat == 2 ||
                mostSeverityStat == 3 ||
                mostSeverityStat == 4 ||
                mostSeverityStat == 5) {
            element.setVisibility(true);
        }
        else if(mostSeverityStat == 0 && visibility == SHOWON_ALARMS) {
            // The bounds are taken before hiding, so the area the element covered is still
            // returned for repaint.
            Rectangle r = element.getBounds();
            element.setVisibility(false);
            return r;
        }
        // For example, status 2 with ackRate 3 puts the element in the slow list, while ackRate 0
        // removes it from blinking and returns its bounds.
        if(mostSeverityStat == 1) {
            if(startRate == 0) {
                picture.blink.remove(element);
                return(element.getBounds());
            }
            picture.blink.setBlinkRate(element, startRate);
        }
        if(mostSeverityStat == 2) {
            if(ackRate == 0) {
                picture.blink.remove(element);
                return(element.getBounds());
            }
            picture.blink.setBlinkRate(element, ackRate);
        }
        if(mostSeverityStat == 3) {
            if(endRate == 0) {
                picture.blink.remove(element);
                return(element.getBounds());
            }
            picture.blink.setBlinkRate(element, endRate);
        }
        if(mostSeverityStat == 4) {
            if(status0Rate == 0) {
                picture.blink.remove(element);
                return(element.getBounds());
            }
            picture.blink.setBlinkRate(element, status0Rate);
        }
        if(mostSeverityStat == 5) {
            if(status1Rate == 0) {
                picture.blink.remove(element);
                return(element.getBounds());
            }
            picture.blink.setBlinkRate(element, status1Rate);
        }
        if(mostSeverityStat == 0) {
            picture.blink.remove(element);
            return(element.getBounds());
        }
        // Statuses outside 0 to 5 change nothing but still return the bounds.
        return(element.getBounds());
        
    }
    
    public void load(DataInputStream ds, Picture picture) throws IOException { 
        super.load(ds, picture);
        this.picture = picture;
        startRate = ds.readInt();
        ackRate = ds.readInt();
        endRate = ds.readInt();
        status0Rate = ds.readInt();
        status1Rate = ds.readInt();
    }
}
