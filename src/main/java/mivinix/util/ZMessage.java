package mivinix.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/**
 * Messages of the Mivinix applets: console lines ("SourceClass: message") and modal popups.
 * A popup is a modal Dialog, titled with the type's text, holding one Label per message line and
 * one Button per option. The option popups block the caller until a button is pressed or the window
 * is closed; popup(...) shows its message without blocking.
 */
public class ZMessage {

	/** The numbered events of println(Object, int), from number 7 on. */
	private static final String[] EVENTS = { "Connected to the server",
		"Connection to the server broken", "Client rejected by the server" };

	/**
	 * Prints a message when the system property "mivinix.debug" is set.
	 */
	public static void debug(Object src, String msg) {
		if (System.getProperty("mivinix.debug") != null)
			println(src, msg);
	}

	/**
	 * Prints "SourceClass: msg".
	 */
	public static void println(Object src, String msg) {
		System.out.println(src.getClass().getSimpleName() + ": " + msg);
	}

	/**
	 * Prints "SourceClass: msg", then the throwable's stack trace.
	 */
	public static void println(Object src, String msg, Throwable t) {
		println(src, msg);
		t.printStackTrace(System.out);
	}

	/**
	 * Prints a numbered event: 7 connected, 8 connection broken, 9 client rejected.
	 */
	public static void println(Object src, int code) {
		println(src, code >= 7 && code < 7 + EVENTS.length ? EVENTS[code - 7] : "Event " + code);
	}

	/**
	 * Shows a message with an OK button.
	 * @param typeKey	the key of the title (TYPE_WARNING, TYPE_ERRROR)
	 * @param msgIsKey	true if msg is a key of rh, false if it is the text itself
	 */
	public static void popup(Component parent, ResourceHandler rh, String typeKey, String msg, boolean msgIsKey) {
		// a message only: it is shown without holding up the caller
		final Dialog dialog = build(parent, rh, typeKey,
			new String[] { msgIsKey ? rh.getResourceString(msg) : msg }, rh.getResourceString("OK"), new String[1]);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Shows the text of msgKey followed by suffix, with an OK button.
	 */
	public static void popup(Component parent, ResourceHandler rh, String typeKey, String msgKey, String suffix) {
		popup(parent, rh, typeKey, rh.getResourceString(msgKey) + suffix, false);
	}

	/**
	 * Shows the text of msgKey followed by a value and its limits: "text: value [low, high]".
	 */
	public static void popup(Component parent, ResourceHandler rh, String typeKey, String msgKey,
			String value, double low, double high) {
		popup(parent, rh, typeKey, msgKey, ": " + value + " [" + low + ", " + high + "]");
	}

	/**
	 * Shows a message with one button per option.
	 * @param options	the button labels, separated by '|'
	 * @return the label of the button pressed, or an empty text if the window was closed
	 */
	public static String optionPopup(Component parent, ResourceHandler rh, String typeKey, String msg,
			String options, boolean msgIsKey) {
		return multiOptionPopup(parent, rh, typeKey,
			new String[] { msgIsKey ? rh.getResourceString(msg) : msg }, options);
	}

	/**
	 * Shows several message lines with one button per option (labels separated by '|').
	 * @return the label of the button pressed, or an empty text if the window was closed
	 */
	public static String multiOptionPopup(Component parent, ResourceHandler rh, String typeKey,
			String[] lines, String options) {
		String[] chosen = { "" };
		build(parent, rh, typeKey, lines, options, chosen).setVisible(true);
		return chosen[0];
	}

	// the modal message dialog; the label of the button pressed goes into chosen[0]
	private static Dialog build(Component parent, ResourceHandler rh, String typeKey,
			String[] lines, String options, final String[] chosen) {
		// a null owner gives the dialog a shared hidden frame
		final Dialog dialog = new Dialog(ZToolkit.getParentFrame(parent), rh.getResourceString(typeKey), true);
		Panel text = new Panel(new GridLayout(0, 1));
		for (int i = 0; i < lines.length; i++)
			text.add(new Label(lines[i]));
		Panel buttons = new Panel(new FlowLayout());
		ActionListener press = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chosen[0] = ((Button) e.getSource()).getLabel();
				dialog.dispose();
			}
		};
		for (StringTokenizer st = new StringTokenizer(options, "|"); st.hasMoreTokens(); ) {
			Button b = new Button(st.nextToken());
			b.addActionListener(press);
			buttons.add(b);
		}
		dialog.add(text, BorderLayout.CENTER);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialog.dispose();
			}
		});
		dialog.pack();
		dialog.setLocation(ZToolkit.getScreenMiddle(dialog.getWidth() / 2, dialog.getHeight() / 2));
		return dialog;
	}
}
