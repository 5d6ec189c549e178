/*
 * Shows a modal yes/no dialog stating the alarm family and how many unacknowledged alarms will be
 * acknowledged. Each constructor stores either an AckConfirmAction or an AckAssistAction, then
 * setInit lays out three labels and two buttons in a GridBagLayout and centres the window on its
 * parent. YES calls ackAlarms on whichever action was stored and closes the dialog; NO only closes
 * it.
 */
package mivinix.visualizer;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mivinix.util.ResourceHandler;

/**
 * This class provides the services for confirm the acknowledge action
 */
public class AckConfirmDialog extends Dialog implements ActionListener {

	private Picture picture;
	private Frame parent;
	/**
	 * Exactly one of ackConf and ackAssist is set, depending on the constructor used;
	 * actionPerformed relies on this.
	 */
	private AckConfirmAction ackConf=null;
	private AckAssistAction ackAssist=null;
	private Button yesButton;
	private Button noButton;
	private Label question,numOfAlarms,alarmFamily;
	private ResourceHandler allRh;  // allRh and visRh are handlers of the
	private ResourceHandler visRh;  // resource files

    public AckConfirmDialog(AckConfirmAction ac, int unAcked, String familyPrefix,Frame parent) {
			// The true flag makes the dialog modal, so the caller's setVisible blocks until it
			// closes.
			super(parent,true);

			this.parent = parent;
			ackConf = ac;

			this.picture = ac.getPicture();
			allRh = picture.getAllRh();
			visRh = picture.getPrivateRh();

			// sets the initial settings
			setInit(unAcked,familyPrefix);
    }

    public AckConfirmDialog(AckAssistAction ac, int unAcked, String familyPrefix,Frame parent) {
			
			super(parent,true);

			this.parent = parent;
			ackAssist = ac;

			this.picture = ac.getPicture();
			allRh = picture.getAllRh();
			visRh = picture.getPrivateRh();
			
			
			// sets the initial settings
			setInit(unAcked,familyPrefix);
    }

	public void setInit(int unAcked, String familyPrefix)
	{
			GridBagConstraints gbc;

			// Title and label texts come from the picture's private resources, while YES and NO
			// come from the shared ones.
			setTitle(visRh.getResourceString("WARNING"));

			setFont(new Font("Dialog", Font.PLAIN, 12));
			setSize(300,150);
			// calculate the dialog position, to start at center
			Rectangle parentBounds = getParent().getBounds();
			Rectangle dbounds = getBounds();
			setLocation(parentBounds.x + (parentBounds.width - dbounds.width)/2,
						parentBounds.y + (parentBounds.height - dbounds.height)/2);

			setLayout(new GridBagLayout());
			// One constraints object is reused, so WEST anchor, width 2 and weighty 1 carry over
			// to the later labels unless reset.
			gbc = new GridBagConstraints();

			// add are you sure label
			gbc.anchor = GridBagConstraints.WEST;
			question = new Label(visRh.getResourceString("WANTTOACK"));
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weighty = 1.0;
			gbc.weightx = 2.0;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.insets = new Insets(0,5,0,0);
			add(question,gbc);

			// Added before the family label but placed on row 2, below it, because gridy sets the
			// position, not the add order.
			numOfAlarms = new Label(visRh.getResourceString("NUM_OF_ALARMS")+" "+unAcked);
			// add number of alarms label
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.insets = new Insets(0,5,0,5);
			add(numOfAlarms,gbc);

			alarmFamily = new Label(visRh.getResourceString("ALARM_FAMILY")+" "+familyPrefix);
			// add alarm family label
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 3.0;
			gbc.insets = new Insets(0,5,0,5);
			add(alarmFamily,gbc);

			// add the YES button
			yesButton = new Button();
			yesButton.setLabel(allRh.getResourceString("YES"));
			// The buttons share row 3, YES in column 0 and NO in column 1; NO keeps YES's insets
			// because they are not reset.
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.weighty = 0.0;
			gbc.weightx = 0.0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			yesButton.setBackground(new Color(0xC0C0C0));
			gbc.insets = new Insets(5,5,10,5);
			add(yesButton,gbc);
			yesButton.addActionListener(this);

			// add the NO button
			noButton = new Button();
			noButton.setLabel(allRh.getResourceString("NO"));
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.weighty = 0.0;
			gbc.weightx = 0.0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			noButton.setBackground(new Color(0xC0C0C0));
			add(noButton,gbc);
			noButton.addActionListener(this);

			setResizable(false);
	}
    /**
     * Close the dialog
     */
    void closeWindow() {
        super.dispose();
    }

    /**
     * implements the Actionlistener interface
     * @param ev Standard event parameter
     */
    public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();
		// NO closes without acknowledging anything.
		if (source == noButton) {
			closeWindow();
		}
		else if (source == yesButton) {
			// Uses whichever action this dialog was built with, then closes.
			if (ackConf != null)
				ackConf.ackAlarms();
			else
				ackAssist.ackAlarms();
			closeWindow();
		}
	}
}
