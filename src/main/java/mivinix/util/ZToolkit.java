package mivinix.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * AWT helpers of the Mivinix applets: frames, screen position, URL strings and printing.
 */
public class ZToolkit {

	/**
	 * Returns the Frame that holds a component (the component itself when it is one), or null.
	 */
	public static Frame getParentFrame(Component c) {
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame) c;
	}

	/**
	 * Returns the top-left point that centres a window of size 2*halfW x 2*halfH on the screen.
	 */
	public static Point getScreenMiddle(int halfW, int halfH) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Point(screen.width / 2 - halfW, screen.height / 2 - halfH);
	}

	/**
	 * Tells whether the JVM is Java 2 (1.2) or later: always true, since this class needs
	 * java.awt.print (Java 2) to load at all.
	 */
	public static boolean isJava2() {
		return true;
	}

	/**
	 * Returns base ending with '/' ("" for a null or empty base), followed by suffix unless it is null.
	 */
	public static String makeSuffixURLString(String base, String suffix) {
		if (base == null)
			base = "";
		else if (base.length() > 0 && !base.endsWith("/"))
			base += "/";
		return suffix == null ? base : base + suffix;
	}

	/**
	 * Prints an image on one page of the printer chosen in the print dialog, at the page's
	 * imageable origin, scaled down to fit the page if it is larger.
	 * @param x, y	the image's place in its owner (not used: the page has its own origin)
	 * @return "OK", "CANCELLED" (dialog cancelled), "NO_PRINTER" (no print service) or the error message
	 */
	public static String customPrinting(final Image image, int x, int y, final Component owner) {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (job.getPrintService() == null)
			return "NO_PRINTER";
		job.setPrintable(new Printable() {
			public int print(Graphics g, PageFormat pf, int page) {
				if (page > 0 || image == null)
					return NO_SUCH_PAGE;
				Graphics2D g2 = (Graphics2D) g;
				g2.translate(pf.getImageableX(), pf.getImageableY());
				double scale = Math.min(pf.getImageableWidth() / image.getWidth(owner), pf.getImageableHeight() / image.getHeight(owner));
				if (scale < 1)
					g2.scale(scale, scale);
				g2.drawImage(image, 0, 0, owner);
				return PAGE_EXISTS;
			}
		});
		try {
			if (!job.printDialog())
				return "CANCELLED";
			job.print();
			return "OK";
		} catch (PrinterException e) {
			return e.getMessage() != null ? e.getMessage() : String.valueOf(e.getCause()); // PrinterIOException: its cause
		}
	}
}
