/*
 * Builds a dialog that edits one tag through a supplied value entry panel and writes the entered
 * value back to the tag. The constructor works out the allowed range, lays out labels, the panel
 * and buttons, and wires OK, Cancel, Apply, window closing and the panel's own value events. OK,
 * the panel event and Apply all go through updateTagValueFromPanel, which checks the range before
 * writing. OK and the panel event close the dialog only after a successful write, while Apply
 * leaves it open. Closing also shuts any virtual keyboard dialog before disposing.
 */
package mivinix.visualizer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import mivinix.requester.RequesterException;
import mivinix.requester.ScadaCommException;
import mivinix.requester.Tag;
import mivinix.ui.InteractiveDialog;
import mivinix.ui.SmoothPanel;
import mivinix.ui.ValueEntryPanel;
import mivinix.ui.ValueEvent;
import mivinix.ui.ValueListener;
import mivinix.ui.MivinixDialog;
import mivinix.ui.virtualKbd.VirtualKbdListener;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

/**
 * Dialog for changing the value of a single tag through a value entry panel.
 */
public class SetTagDialog extends InteractiveDialog implements ValueListener
{
	private Tag tag;
	private Picture picture;
	private Button btnOk;
	private Button btnApply;
	private Button btnCancel;
	private Button btnVK;
	private Label labelName;
	private Label labelDesc;
    private ValueEntryPanel valuePanel;
	private double lowLimit, highLimit;

	private Frame parent = null;

	private VirtualKbdListener virtualKbdListener;

	/**
	 * Throws RequesterException in its signature; the shown body only reads limits, values and
	 * strings from the tag.
	 */
	public SetTagDialog(Frame parent, Tag tag, ValueEntryPanel vep, Picture p)
            throws RequesterException {
		// modal unless running on Java 2 with the virtual keyboard enabled
		super(parent, (!ZToolkit.isJava2() || !mivinix.ui.MivinixDialog.useVirtualKeyboard), null);
		this.parent = parent;
		this.tag = tag;
		this.valuePanel = vep;
		this.picture = p;

		Panel panel = new Panel();
		Panel bottomPanel;

		// Starts at zero and drops to -1 with the virtual keyboard, giving the bottom grid 3 -
		// (-1) = 4 columns so the keyboard button gets a cell.
		int nRemoveButtons = 0;
		if (mivinix.ui.MivinixDialog.useVirtualKeyboard)
			nRemoveButtons--;
		bottomPanel = new Panel(new GridLayout(1, 3 - nRemoveButtons));

		// Set lowLimit and highLimit to be the value panel limits OR
		// the according limits of the tag, which ever is more restrictive.
		if (tag.getLowLimit() > this.valuePanel.getLowLimit())
			lowLimit = this.tag.getLowLimit();
		else
			lowLimit = this.valuePanel.getLowLimit();
		// Worked example: tag range 0..500 and panel range 10..100 give lowLimit 10 and highLimit
		// 100.
		if (tag.getHighLimit() < this.valuePanel.getHighLimit())
			highLimit = tag.getHighLimit();
		else
			highLimit = this.valuePanel.getHighLimit();

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.setFont(new Font("Dialog", Font.PLAIN, 12));

		setLayout(new BorderLayout());
		panel.setLayout(gridbag);

		this.setVisible(false);
		c.weighty = 1.0;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;

		panel.add(new Label(p.getPrivateRh().getResourceString("NAME")), c);
		c.gridx = 2;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		panel.add(new Label(tag.getName()), c);

		c.gridy = 1;
		c.gridx = 0;
		c.gridwidth = 1;
		c.weightx = 0.0;
		panel.add(new Label(p.getPrivateRh().getResourceString("DESCRIPTION")), c);

		c.gridx = 2;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		String descString = tag.getDescription();
		if (descString.length() > 32)	// cut long descriptions
			descString = descString.substring(0, 32);
		labelDesc = new Label(descString);
		panel.add(labelDesc, c);

		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		panel.add(this.valuePanel, c);

		// Add button table
		btnOk = new Button(p.getAllRh().getResourceString("OK"));
		bottomPanel.add(btnOk);
		btnCancel = new Button(p.getAllRh().getResourceString("CANCEL"));
		bottomPanel.add(btnCancel);
		btnApply = new Button(p.getAllRh().getResourceString("APPLAY"));
		bottomPanel.add(btnApply);
		btnVK = new Button(p.getAllRh().getResourceString("VIRTUAL_KEYBOARD"));
		bottomPanel.add(btnVK);
		btnVK.setVisible(MivinixDialog.useVirtualKeyboard);

		Container mainPanel = new Panel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints wc = new GridBagConstraints();
		wc.insets = new Insets(5,5,5,5);
		wc.gridx = 0;
		wc.gridy = GridBagConstraints.RELATIVE;
		wc.fill = GridBagConstraints.BOTH;
		mainPanel.add(panel, wc);

		wc.anchor = GridBagConstraints.SOUTHEAST;
		wc.fill = GridBagConstraints.NONE;
		wc.weightx = wc.weighty = 0;
		mainPanel.add(bottomPanel, wc);

		add(mainPanel);

		setTitle(p.getPrivateRh().getResourceString("CHANGE_VAL"));
		setResizable(false);

		Dimension size = valuePanel.getPreferredSize();
		setSize(Math.max(size.width+20, 265), Math.max(size.height+80, 165));

        // Numeric tags load the panel through setValue and other tags through setText, the same
        // split that updateTagValueFromPanel uses when writing back.
        if (tag.isNumeric()) {
            this.valuePanel.setValue(tag.getValue());
        } else {
			// show the tag's current string
			this.valuePanel.setText(tag.getString());
        }

		// The tag's range and the panel's range do not overlap, so no value can pass the range
		// check and input is blocked or a warning is shown.
		if (highLimit < lowLimit) {
			Component[] comps;
			if (this.valuePanel.getComponentCount() > 0)
			{
				comps = valuePanel.getComponents();
				for (int i = 0; i < comps.length; i++)
					comps[i].setEnabled(false);
			}
			else	// nothing to disable, so warn instead
				ZMessage.popup(this, p.getAllRh(), "TYPE_WARNING", "MSG_OUTOFRANGE", true);
		}

		super.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Checks that the event came from this dialog before closing it.
				if (e.getSource() == SetTagDialog.this)
					closeWindow();
			}
		});
		// The panel reports a finished entry through valueChanged, which commits and closes just
		// like the OK button.
		valuePanel.addValueListener(this);

		btnOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeOk();
			}
		});

		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				closeWindow();
			}
		});

		btnApply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				applyBtn_action();
			}
		});

		// Passes btnOk to the inherited supportEnterKey helper along with this dialog.
		super.supportEnterKey(SetTagDialog.this, btnOk);

		pack();

		// The listener is built only for the first TextField in the panel, and the loop stops
		// there; the keyboard button and the window events share that same listener.
		if (mivinix.ui.MivinixDialog.useVirtualKeyboard)
		{
			Component[] c1 = valuePanel.getComponents();
			for (int i = 0; i < c1.length; i++)
			{
				if (c1[i] instanceof TextField)
				{
					if (virtualKbdListener == null)
						virtualKbdListener = new VirtualKbdListener(c1[i], btnOk, mainPanel, p.getAllRh());
					c1[i].addMouseListener(virtualKbdListener);	//only for TextFields
					break;
				}
			}
			btnVK.addActionListener(virtualKbdListener);
			super.addWindowListener(virtualKbdListener);
		}
	}

	/**
	 * Any value event from the panel runs the full OK path, including the range check, so an
	 * out-of-range value leaves the dialog open.
	 */
	public void valueChanged(ValueEvent ee) {
		this.closeOk();
	}

	/*
	 * Required by InteractiveDialog; nothing to do here.
	 */
	protected void setInteractiveObject()
	{
	}

	/**
	 * Writes the value but keeps the dialog open; bad number text produces an illegal-number popup
	 * and requester failures go to handleError.
	 */
	void applyBtn_action()
	{
	  try {
		  this.updateTagValueFromPanel();
	  } catch (NumberFormatException ee) {
		  ZMessage.popup(this, picture.getAllRh(), "TYPE_WARNING", "MSG_ILLEGALNUMBER", true);
	  } catch (RequesterException ee) {
		  handleError(ee, "");
	  }
	}

	/**
	 * Update the current tag's value from the valuePanel element after
	 * checking the range.
	 * If the value is out of range, the error is popped up.
	 * This function must be called inside of a try/catch statement to
	 * catch "NumberFormatException" and "RequesterException".
	 * @return TRUE if the tag value was set
	 */
	boolean updateTagValueFromPanel() throws RequesterException
	{
		// Worked example: with lowLimit 0 and highLimit 100, an entry of 150 shows the
		// out-of-range popup with 150, 0 and 100, returns false and leaves the tag unchanged.
		double newValue = 0;

		if (tag.isNumeric())
		{
			newValue = valuePanel.getValue();
			if (newValue < lowLimit || newValue > highLimit)
			{
				ZMessage.popup(this, this.picture.getAllRh(), "TYPE_WARNING",
					"MSG_OUTOFRANGE", String.valueOf(newValue), lowLimit, highLimit);
				return false;
			}
			tag.setValue(newValue);
			// A SmoothPanel is given the written value again so that it displays exactly what was
			// sent to the tag.
			if (valuePanel instanceof SmoothPanel)
			{
				// show the value that was set
				valuePanel.setValue(newValue);
			}
			return true;
		}
		else	// non numeric tags are set as strings
		{
			tag.setString(valuePanel.getText());
			return true;
		}
	}

	public void addNotify()
	{
		Dimension size;

		// The size is taken before the peer is created, because the insets added below are only
		// known after super.addNotify.
		size = this.getSize();
		super.addNotify();

		// addNotify can run again if the peer is recreated, so this flag keeps the window from
		// growing and the children from shifting by the insets a second time.
		if (fComponentsAdjusted)
			return;

		// Adjust components according to Insets
		Component components[] = getComponents();
		// Worked example: with a 265x165 size and insets of 4 left, 4 right, 23 top and 4 bottom,
		// the window becomes 273x192 and each child moves 4 right and 23 down.
		this.setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	boolean fComponentsAdjusted = false;

	/**
	 * Before showing, the dialog is moved to the point ZToolkit.getScreenMiddle returns for half
	 * its width and height, keeping its current size; hiding skips the move.
	 */
	public void setVisible(boolean fActive)
	{
		if (fActive)
		{
			Dimension dlgSize = getSize();
			Point pt = ZToolkit.getScreenMiddle(dlgSize.width/2, dlgSize.height/2);
			setBounds(pt.x, pt.y, dlgSize.width, dlgSize.height);
		}
		super.setVisible(fActive);
	}

	/**
	 * Closes only when updateTagValueFromPanel returns true; a range failure, bad number or
	 * requester error leaves the dialog open for correction.
	 */
	void closeOk()
	{
        try {
        	if (this.updateTagValueFromPanel()) {
        		closeWindow();
        	}
        } catch (NumberFormatException ee) {
            ZMessage.popup(this, picture.getAllRh(), "TYPE_WARNING", "MSG_ILLEGALNUMBER", true);
        } catch (RequesterException ee) {
            handleError(ee, "");
        }
	}

	void closeWindow()
	{
		// The keyboard dialog is closed first so that it does not stay on screen after this dialog
		// is disposed.
		if (virtualKbdListener != null)
			virtualKbdListener.closeVKDialog();
	  super.dispose();
	}

	/**
	 * Communication errors show only a warning popup, while other requester errors are also logged
	 * together with the prefix before the error popup.
	 */
	private void handleError(RequesterException ee, String prefix)
	{
		if (prefix == null) {
			prefix = "";
		}
		if (ee instanceof ScadaCommException)
		{
			ZMessage.popup(this, picture.getAllRh(), "TYPE_WARNING", ee.getMessage(), false);
		} else {
			ZMessage.println(this, ee+"; "+prefix);
			ZMessage.popup(this, picture.getAllRh(), "TYPE_ERRROR", ee.getMessage(), false);
		}
	}
}
