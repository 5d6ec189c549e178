/*
 * Draws a gray rectangle with a white one a pixel lower and to the right, giving an etched line.
 */
package mivinix.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with an etched border around its components.
 */
public class ZBorderPanel extends Panel {
	public Insets getInsets() {
		return new Insets(8, 8, 8, 8);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.gray);
		// Both rectangles end by width-4, inside the 8-pixel insets that keep the components clear
		// of the border.
		g.drawRect(3, 3, d.width - 8, d.height - 8);
		g.setColor(Color.white);
		g.drawRect(4, 4, d.width - 8, d.height - 8);
		super.paint(g);
	}
}
