package mivinix.visualizer;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * LineColorSetOperation is a dynamic operation.
 * It changes the line color of the parent element based on the
 * tag's value.
 *
 */
class LineColorSetOperation extends DynamicOperation {
    private double[] from;
    private double[] to;
    private Color[] color;
    
    /**
     * Compares the tag's new value with stored values and if applicable
     * updates the line color of the parent element.
     */
    public Rectangle tagChanged(double newValue) {
        // Ranges are checked in stored order with both bounds inclusive, and the first match wins,
        // so overlapping ranges resolve to the earlier entry.
        for (int i=0; i<from.length; i++) {
            if (newValue >= from[i] && newValue <= to[i]) {
                // Bounds are returned only when setLineColor reports true; null means there is
                // nothing to redraw.
                if (element.setLineColor(color[i])) {
                    return element.getBounds();
                } else {
                    return null;
                }
            }
        }
        
        // No range matched: reset the line color
        if (element.setLineColor(null)) {
            return element.getBounds();
        } else {
            return null;
        }
    }
    
    /**
     * Loads the dynamic operation data from the stream.
     * @param dataIn the input stream to load from.
     * @param picture the picture that uses this operation.
     */
    public void load(DataInputStream dataIn, Picture picture)
    throws IOException {
        // Load tag
        super.load(dataIn, picture);
        
        // Load comparison ranges and colors
        int anz = dataIn.readInt();
        // The count comes from the stream. Zero gives empty arrays, so every value falls through
        // to the reset below.
        from = new double[anz];
        to = new double[anz];
        color = new Color[anz];
        for (int i=0; i<anz; i++) {
            from[i] = dataIn.readDouble();
            to[i] = dataIn.readDouble();
            // Color(int) takes a packed RGB value and is always opaque.
            color[i] = new Color(dataIn.readInt());
        }
    }
}
