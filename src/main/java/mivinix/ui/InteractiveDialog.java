package mivinix.ui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * A dialog that edits an object and tells its listeners which button closed it.
 * A subclass sets <code>dialogEvent</code> and calls fireDialogActionPerformed() when
 * OK or Cancel is pressed; setInteractiveObject() then copies the entries into
 * <code>interactiveObject</code> before the listeners are told.
 */
public abstract class InteractiveDialog extends Dialog {
	protected DialogEvent dialogEvent;
	protected DialogInterObject interactiveObject;
	private Vector listeners = new Vector();

	public InteractiveDialog(Frame parent, boolean modal, DialogInterObject obj) {
		super(parent, modal);
		interactiveObject = obj;
	}

	public InteractiveDialog(Frame parent, String title, boolean modal, DialogInterObject obj) {
		super(parent, title, modal);
		interactiveObject = obj;
	}

	/**
	 * Copies the dialog's entries into interactiveObject (dialogEvent says which button).
	 */
	protected abstract void setInteractiveObject();

	public void addDialogListener(DialogListener l) {
		listeners.addElement(l);
	}

	protected void fireDialogActionPerformed() {
		setInteractiveObject();
		Vector v = (Vector) listeners.clone();
		for (int i = 0; i < v.size(); i++)
			((DialogListener) v.elementAt(i)).dialogActionPerformed(dialogEvent);
	}

	/**
	 * Makes the [ENTER] key, typed in any component of c but a button, press button.
	 */
	protected void supportEnterKey(Container c, final Button button) {
		KeyAdapter enter = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && button.isEnabled())
					button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED,
						button.getActionCommand()));
			}
		};
		addEnterKey(c, enter);
	}

	private void addEnterKey(Component c, KeyAdapter enter) {
		if (c instanceof Button)
			return;
		c.addKeyListener(enter);
		if (c instanceof Container) {
			Component[] comps = ((Container) c).getComponents();
			for (int i = 0; i < comps.length; i++)
				addEnterKey(comps[i], enter);
		}
	}
}
