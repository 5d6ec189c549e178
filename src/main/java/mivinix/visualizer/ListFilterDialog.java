/*
 * Lets the user edit the filter text of one column of a multi-filtered list box and apply it live,
 * accept it or roll it back. The constructor loads localized button labels, builds the form,
 * optionally wires a virtual keyboard, and then pre-fills the text field from the column's current
 * filter. Apply pushes the text to the list and repaints while the dialog stays open; OK does the
 * same and closes; Cancel restores the filter captured at construction, undoing any earlier Apply,
 * and closes. All three closing paths end in the private closeDialog, which also shuts the virtual
 * keyboard window.
 */
package mivinix.visualizer;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import mivinix.ui.InteractiveDialog;
import mivinix.ui.MultiFilteredColumnListInterface;
import mivinix.ui.MivinixDialog;
import mivinix.ui.virtualKbd.VirtualKbdListener;
import mivinix.util.ResourceHandler;

/**
 * ListFilterDialog displays a dialog to that shows the filter in a multi
 * filtered list box.
 *
 *
 */
public class ListFilterDialog extends InteractiveDialog {
    /**
     * The list and column being edited; both are set only after the form is built, so button
     * handlers may use them only once the dialog is shown.
     */
    MultiFilteredColumnListInterface mfcl = null;
    int column = 0;
    /**
     * Filter text as it was when the dialog opened; Cancel writes it back to the list.
     */
    String savedFilter = "";
    Frame parent = null;

    /**
     * Defaults that the constructor replaces from the resource handler before initComponents reads
     * them to label the buttons.
     */
    String okButtonLabel = "OK";
    String cancelButtonLabel = "Cancel";
    String applyButtonLabel = "Apply";
    String vkButtonLabel = "Virtual Keyboard";

    private static final String FILTER_LABEL = "Filter text";

    /** Listener attached to the virtual keyboard */
    private VirtualKbdListener virtualKbdListener;

    /** Creates new form ListFilterDialog */
    public ListFilterDialog(Frame parent, boolean modal, MultiFilteredColumnListInterface mfcl,
                            int column, ResourceHandler rh) {
        super(parent, modal, null);
        this.parent = parent;

        //set button labels:
        this.okButtonLabel = rh.getResourceString("OK");
        // These assignments must come before initComponents, because that method copies the label
        // fields onto the buttons only once.
        this.cancelButtonLabel = rh.getResourceString("CANCEL");
        this.applyButtonLabel = rh.getResourceString("APPLY");
        this.vkButtonLabel = rh.getResourceString("VIRTUAL_KEYBOARD");

        initComponents();

        // The keyboard button is hidden unless the global virtual-keyboard switch is on, which is
        // the same condition used to create its listener below.
        vkButton.setVisible(MivinixDialog.useVirtualKeyboard);
        // add a listener to support the [ENTER] key
        supportEnterKey(this, okButton);

        // Support for Virtual Keyboard
        if (MivinixDialog.useVirtualKeyboard) {
            // One listener handles mouse clicks in the text field, presses of the keyboard button
            // and window events, and is also passed okButton to work with.
            virtualKbdListener = new VirtualKbdListener(filterTextField,
                                                        okButton,
                                                        this, rh);
            filterTextField.addMouseListener(virtualKbdListener);
            vkButton.addActionListener(virtualKbdListener);
            this.addWindowListener(virtualKbdListener);
        }

        pack();

        this.mfcl = mfcl;
        this.column = column;
        this.savedFilter = mfcl.getFilterList(column);
        // The placeholder text is not copied into the field, so the user starts with an empty
        // field instead of having to delete it; any real filter is selected so typing replaces it.
        if (!"Edit filter text".equals(savedFilter)) {
            filterTextField.setText(savedFilter);
            filterTextField.selectAll();
        }
    }

    protected void setInteractiveObject() {
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        controlPanel = new Panel();
        filterLabel = new Label();
        filterTextField = new TextField();
        buttonPanel = new Panel();
        okButton = new Button();
        cancelButton = new Button();
        applyButton = new Button();
        vkButton = new Button();

        // Closing the window goes through closeDialog without restoring savedFilter, so a filter
        // set earlier with Apply stays in effect.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        filterLabel.setText(FILTER_LABEL);
        controlPanel.add(filterLabel);

        filterTextField.setColumns(10);
        controlPanel.add(filterTextField);

        add(controlPanel, java.awt.BorderLayout.CENTER);

        okButton.setLabel(okButtonLabel);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setLabel(cancelButtonLabel);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        applyButton.setLabel(applyButtonLabel);
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(applyButton);

        vkButton.setLabel(vkButtonLabel);
        vkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vkButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(vkButton);

        add(buttonPanel, java.awt.BorderLayout.SOUTH);

        }//GEN-END:initComponents

	private void vkButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_vkButtonActionPerformed
	}//GEN-LAST:event_vkButtonActionPerformed

	private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
        // The dialog stays open, so the user can try several filters; Cancel can still revert to
        // savedFilter.
        mfcl.setFilterList(column, filterTextField.getText());
        mfcl.repaint();
	}//GEN-LAST:event_applyButtonActionPerformed

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // The dialog is hidden before the list is repainted under it, then disposed.
        setVisible(false);
        mfcl.setFilterList(column, savedFilter);
        mfcl.repaint();
        closeDialog();
	}//GEN-LAST:event_cancelButtonActionPerformed

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        setVisible(false);
        mfcl.setFilterList(column, filterTextField.getText());
        mfcl.repaint();
        closeDialog();
	}//GEN-LAST:event_okButtonActionPerformed

	/** Closes the dialog */
	final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
		closeDialog();
	}//GEN-LAST:event_closeDialog

	private void closeDialog() {
        // The listener exists only if the virtual keyboard was enabled when the dialog was built,
        // so this check avoids a null dereference otherwise.
        if (virtualKbdListener != null) {
            virtualKbdListener.closeVKDialog();
        }
		setVisible(false);
		dispose();
	}

	/**
	* @param args the command line arguments
	*/
    public static void main(String args[]) {

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Panel controlPanel;
    private Label filterLabel;
    private TextField filterTextField;
    private Panel buttonPanel;
    private Button okButton;
    private Button cancelButton;
    private Button applyButton;
    private Button vkButton;
    // End of variables declaration//GEN-END:variables

}
