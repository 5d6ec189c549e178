/*
 * Chooses a blink speed for an element from the tag value. load reads inclusive value ranges, each
 * with a speed code 1, 2 or 3 that matches Blink's FAST, MEDIUM and SLOW.
 */
package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class BlinkOperation extends DynamicOperation {
    private double[] from,to;
    private int[] rate;
    private Picture picture;

    public Rectangle tagChanged(double tagValue) {
        // The first range holding the value wins: with [0,10] slow and [5,20] fast, a value of 7
        // blinks slowly. A matched code outside 1 to 3 leaves the current speed unchanged, and a
        // match returns null.
        for(int i=0;i<from.length;i++) {
            if(tagValue >= from[i] && tagValue <= to[i]) {
                switch(rate[i]) {
                case 1:  
                    picture.blink.setBlinkRate(element,Blink.FAST);
                    break;
                case 2:  
                    picture.blink.setBlinkRate(element,Blink.MEDIUM);
                    break;
                case 3:  
                    picture.blink.setBlinkRate(element,Blink.SLOW);
                    break;
                }
                return null;
            }
        }
        // No range matched, so blinking stops and the element's bounds are returned for repaint.
        picture.blink.remove(element);
        return(element.getBounds());
    }
    
    public void load(DataInputStream ds, Picture picture) throws IOException { 
        super.load(ds, picture);
        this.picture = picture;
        int numOfItems = ds.readInt();
        from = new double[numOfItems];
        to = new double[numOfItems];
        rate = new int[numOfItems];
        for (int i = 0; i < numOfItems; i++) { //deserialize blinker data
            from[i] = ds.readDouble();
            to[i] = ds.readDouble();
            rate[i] = ds.readInt(); //1=fast,2=med,3=slow
        }
    }
}
