/*
 * Shows a dialog that edits how one tag is locked: the locked value, whether the lock is on, and
 * either an absolute expiry date and time or a never-expires flag. It also has a panel that reads
 * and writes the tag's current value directly through the picture's requester. The constructors
 * build the layout in initComponents and then fill it from the TagLockData in setData. OK and
 * Apply both run isValValid, which checks the value against the tag's limits, combines the date
 * and time fields into timeValue and rejects past expiry times; only then do they fire an
 * OK_BUTTON DialogEvent. A duration of -1 means the lock never expires.
 */
package mivinix.visualizer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mivinix.datatypes.TagLockData;
import mivinix.requester.RequesterException;
import mivinix.requester.ScadaCommException;
import mivinix.requester.Tag;
import mivinix.ui.DialogEvent;
import mivinix.ui.DialogInterObject;
import mivinix.ui.FormattedDateTimeField;
import mivinix.ui.InteractiveDialog;
import mivinix.ui.MivinixDialog;
import mivinix.ui.ZBorderPanel;
import mivinix.ui.ZFormattedTextField;
import mivinix.ui.virtualKbd.VirtualKbdListener;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

public class SetLockTagDialog extends InteractiveDialog implements java.awt.event.ItemListener {
    private Picture picture = null;

    private Frame parent = null;

    private TimeZone serverTimeZone = null;

    private Button btnOk;

    private Button btnCancel;

    private Button btnApply;

    private Button btnRead;

    private Button btnWrite;

    private Button btnVK;

    private Label valDef;

    private Label labelValue;

    private Label typeLbl;

    private Label curValLbl;

    private DateFormat dfDate, dfTime;

    private ResourceHandler visRh, allRh;

    private TagLockData tagLockData;

    private ZFormattedTextField valueField;

    private ZFormattedTextField curValueField;

    private FormattedDateTimeField timeAbsTxf;

    private FormattedDateTimeField dateAbsTxf;

    private Checkbox ckbNever;

    private Checkbox ckbLock;

    /**
     * Expiry time in epoch milliseconds, computed by isValValid from the date and time fields;
     * setInteractiveObject copies it unless the never-expires box is checked.
     */
    private long timeValue;

    /**
     * Labels for the read and write buttons; the force variants are shown while the tag is locked.
     */
    private String read, write, forceRead, forceWrite;

    private VirtualKbdListener virtualKbdListener = null;

    /**
     * Indexed by tagLockData.format, so a format must lie in 0..7 or building the type label
     * throws; index 7, "string", matches the format 7 checks below.
     */
    public static final String[] tagFormat = new String[] { "unsigned 16",
            "signed 16 ", "BCD", "float", "signed 32", "unsigned 32",
            "digital", "string" };

    public SetLockTagDialog(Frame parent, boolean modal,
            TagLockData tagLockData, Picture picture, DialogInterObject data) {
        // The edited object handed to the superclass is data, which is separate from the
        // tagLockData parameter used to fill the fields.
        super(parent, "", modal, (TagLockData) data);
        this.parent = parent;
        this.picture = picture;
        this.tagLockData = tagLockData;
        visRh = picture.getPrivateRh();
        allRh = picture.getAllRh();

        read = new String(visRh.getResourceString("READ"));
        write = new String(visRh.getResourceString("WRITE"));
        forceRead = new String(visRh.getResourceString("FORCE_READ"));
        forceWrite = new String(visRh.getResourceString("FORCE_WRITE"));

        initComponents();
        setData();
    }

    /**
     * Builds its own resource handlers from fixed bundle names and starts from a default
     * TagLockData; picture stays null in this path.
     */
    protected SetLockTagDialog(Frame parent, boolean modal) {
        super(parent, modal, null);
        this.parent = parent;
        tagLockData = new TagLockData();

        allRh = new ResourceHandler("mivinix.util.AllRsc", null);
        visRh = new ResourceHandler("mivinix.visualizer.VisRsc", null);

        read = new String(visRh.getResourceString("READ"));
        write = new String(visRh.getResourceString("WRITE"));
        forceRead = new String(visRh.getResourceString("FORCE_READ"));
        forceWrite = new String(visRh.getResourceString("FORCE_WRITE"));
        initComponents();
        setData();
    }

    protected void initComponents() {
        setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));

        setVisible(false);

        GridBagConstraints c1 = new GridBagConstraints();
        c1.anchor = GridBagConstraints.WEST;
        c1.weightx = 1.0;
        c1.weighty = 1.0;
        c1.fill = GridBagConstraints.BOTH;

        Container valuePanel = new ZBorderPanel();
        valuePanel.setLayout(new GridBagLayout());
        c1.gridx = 0;
        c1.gridy = GridBagConstraints.RELATIVE;

        valDef = new Label(visRh.getResourceString("VAL_DEF"));
        valuePanel.add(valDef, c1);

        // Throws ArrayIndexOutOfBoundsException if the format is outside the tagFormat range.
        String s = visRh.getResourceString("TAG_TYPE") + " " +
                tagFormat[tagLockData.format];

        typeLbl = new Label(s);

        valuePanel.add(typeLbl, c1);

        labelValue = new Label(visRh.getResourceString("LOCKED_VALUE_SET") +
                ":");

        valuePanel.add(labelValue, c1);

        valueField = new ZFormattedTextField();

        // setData narrows this limit again for string tags, using the tag's own maximum string
        // length.
        valueField.setMaxLength(256, 5);

        // GridBagLayout copies the constraints on each add, so c1 can be reused, but every field
        // changed for one component must be reset before the next.
        c1.gridwidth = 2;

        valuePanel.add(valueField, c1);
        c1.gridwidth = 1;

        // Puts the lock checkbox in column 1 of row 2, beside the locked-value label; the value
        // field itself sits on row 3 and spans both columns.
        c1.gridx = 1;
        c1.gridy = 2;
        c1.anchor = GridBagConstraints.EAST;
        ckbLock = new Checkbox(visRh.getResourceString("LOCK"));
        valuePanel.add(ckbLock, c1);
        ckbLock.setState(tagLockData.lock);

        Container timePanel = new ZBorderPanel();
        timePanel.setLayout(new GridBagLayout());
        c1.gridx = 0;
        c1.gridy = GridBagConstraints.RELATIVE;
        c1.anchor = GridBagConstraints.WEST;

        timePanel.add(new Label(visRh.getResourceString("TIME_DEF")), c1);

        timePanel.add(new Label(visRh.getResourceString("SET_DURATION")), c1);

        ckbNever = new Checkbox(visRh.getResourceString("NEVER_EXPIRED"));

        // Puts the never-expires box in column 1 of row 1, beside the duration label.
        c1.gridx = 1;
        c1.gridy = 1;
        c1.anchor = GridBagConstraints.EAST;

        timePanel.add(ckbNever, c1);

        // time fields
        Calendar serverCal = Calendar.getInstance(ResourceHandler
                .getValidLocale());

        dfDate = DateFormat.getDateInstance(DateFormat.LONG, ResourceHandler
                .getValidLocale());

        dfTime = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale
                .getDefault());

        // A stored duration is read as an absolute expiry instant in epoch milliseconds; -1
        // (never) has no instant, so the fields start at the current time.
        if (tagLockData.getDuration() == -1)
            serverCal.setTime(new Date());
        else
            serverCal.setTime(new Date(tagLockData.getDuration()));
        timeAbsTxf = new FormattedDateTimeField(dfTime, serverCal);
        dateAbsTxf = new FormattedDateTimeField(dfDate, serverCal);
        // Switches the calendar to the JVM default time zone before it is handed to both fields
        // again below.
        serverCal.setTimeZone(TimeZone.getDefault());

        Container dateTimePanel = new Panel(new GridLayout(1, 2));
        dateTimePanel.add(dateAbsTxf);
        dateTimePanel.add(timeAbsTxf);

        timeAbsTxf.setCalendar(serverCal);
        dateAbsTxf.setCalendar(serverCal);
        c1.gridx = 0;
        c1.gridwidth = 2;
        c1.gridy = 2;
        c1.anchor = GridBagConstraints.WEST;
        timePanel.add(dateTimePanel, c1);

        Container typePanel = new ZBorderPanel();
        typePanel.setLayout(new GridBagLayout());
        c1.gridx = 0;
        c1.gridy = GridBagConstraints.RELATIVE;
        c1.anchor = GridBagConstraints.WEST;

        Label l = new Label(visRh.getResourceString("VAL_MODIFY"));
        c1.gridwidth = 2;
        typePanel.add(l, c1);

        l = new Label(visRh.getResourceString("CURRENT_VAL"));
        c1.gridwidth = 1;
        typePanel.add(l, c1);

        typePanel.add(new Label(visRh.getResourceString("VAL")), c1);

        curValLbl = new Label();
        c1.gridx = 1;

        typePanel.add(curValLbl, c1);

        curValueField = new ZFormattedTextField();
        curValueField.setMaxLength(256, 5);
        typePanel.add(curValueField, c1);

        c1.gridx = 2;
        // The read/write button column sits at column 2 and spans the three rows of the
        // current-value panel.
        c1.gridheight = 3;
        c1.anchor = GridBagConstraints.CENTER;
        c1.insets = new Insets(5, 5, 5, 5);
        Container btnTypePanel = new Panel(new GridLayout(2, 1, 5, 5));
        btnRead = new Button();
        btnTypePanel.add(btnRead, c1);

        btnWrite = new Button();
        btnTypePanel.add(btnWrite, c1);

        // The button labels reflect the lock state at opening; later checkbox changes do not
        // relabel them until Apply succeeds.
        if (ckbLock.getState()) {
            btnRead.setLabel(forceRead);
            btnWrite.setLabel(forceWrite);
        } else {
            btnRead.setLabel(read);
            btnWrite.setLabel(write);
        }
        c1.fill = GridBagConstraints.NONE;
        typePanel.add(btnTypePanel, c1);

        // buttons
        Container BtnPanel = null;
        int nGridCols = 3;
        // Adds one grid column so the extra virtual keyboard button fits in the row.
        if (MivinixDialog.useVirtualKeyboard)
            nGridCols++;

        BtnPanel = new Panel(new GridLayout(1, nGridCols, 5, 5));

        btnOk = new Button();
        btnOk.setLabel(allRh.getResourceString("OK"));
        BtnPanel.add(btnOk);
        btnCancel = new Button();

        btnCancel.setLabel(allRh.getResourceString("CANCEL"));
        BtnPanel.add(btnCancel);

        btnApply = new Button();
        btnApply.setLabel(allRh.getResourceString("APPLY"));
        BtnPanel.add(btnApply);

        if (MivinixDialog.useVirtualKeyboard) {
            btnVK = new Button();
            btnVK.setLabel(allRh.getResourceString("VIRTUAL_KEYBOARD"));
            BtnPanel.add(btnVK);
        }

        // DialogBoxMain is a panel
        Container DialogBoxMain = new Panel();
        DialogBoxMain.setLayout(new GridBagLayout());
        // add the three panels and the button row
        c1.insets = new Insets(5, 5, 5, 5);
        c1.gridx = 0;
        c1.gridy = GridBagConstraints.RELATIVE;
        c1.fill = GridBagConstraints.BOTH;

        DialogBoxMain.add(valuePanel, c1);
        DialogBoxMain.add(timePanel, c1);
        DialogBoxMain.add(typePanel, c1);

        c1.anchor = GridBagConstraints.EAST;
        c1.fill = GridBagConstraints.NONE;
        c1.weightx = 0;
        c1.weighty = 0;

        DialogBoxMain.add(BtnPanel, c1);

        add(DialogBoxMain);

        // listeners
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (e.getSource() == SetLockTagDialog.this)
                    closeWindow();
            }
        });

        ckbNever.addItemListener(this);
        ckbLock.addItemListener(this);

        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okBtn_action(e);
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelBtn_action(e);
            }
        });

        btnApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyBtn_action(e);
            }
        });

        btnRead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                readBtn_action(e);
            }
        });

        btnWrite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                writeBtn_action(e);
            }
        });

        // Packing first makes getSize report the laid-out size that is passed to
        // ZToolkit.getScreenMiddle.
        pack();

        setLocation(ZToolkit.getScreenMiddle(this.getSize().width / 2, this
                .getSize().height / 2));
        setTitle(visRh.getResourceString("SET_LOCKTAG")
                + tagLockData.name);

        setResizable(false);
        supportEnterKey(this, btnOk);

        // A single listener serves all four text fields, the keyboard button and the window, so
        // the keyboard can be closed together with the dialog.
        if (MivinixDialog.useVirtualKeyboard) {
            virtualKbdListener = new VirtualKbdListener(valueField, btnOk,
                    DialogBoxMain, allRh);
            valueField.addMouseListener(virtualKbdListener);
            curValueField.addMouseListener(virtualKbdListener);
            timeAbsTxf.addMouseListener(virtualKbdListener);
            dateAbsTxf.addMouseListener(virtualKbdListener);

            btnVK.addActionListener(virtualKbdListener);
            this.addWindowListener(virtualKbdListener);
        }
    }

    /**
     * String tags get type 1 and non-string tags get type 6. If the tag's maximum string length
     * cannot be fetched, the RequesterException is ignored and the limit set in initComponents
     * stays.
     */
    private void setData() {
        // format 7 is a string tag
        if (tagLockData.format == 7) {
            Tag tag = picture.getRequester().getTagManager().getTag(
                    tagLockData.tagId);
            valueField.setType(1);
            valueField.setText(tagLockData.lockedVal);
            curValueField.setType(1);
            curValueField.setText(tagLockData.lastVal);
            try {
                valueField.setMaxLength(tag.getMaxStringLength());
                curValueField.setMaxLength(tag.getMaxStringLength());
            } catch (RequesterException ex) {
            }
        } else {
            valueField.setType(6);
            valueField.setText(tagLockData.lockedVal);
            curValueField.setType(6);
            curValueField.setText(tagLockData.lastVal);
        }

        curValLbl.setText(tagLockData.lastVal);

        // A duration of -1 checks never-expires and disables the date and time fields, the same
        // state itemStateChanged produces.
        if (tagLockData.getDuration() == -1) {
            ckbNever.setState(true);
            timeAbsTxf.setEnabled(false);
            dateAbsTxf.setEnabled(false);
        } else {
            ckbNever.setState(false);
            timeAbsTxf.setEnabled(true);
            dateAbsTxf.setEnabled(true);
        }

    }

    /**
     * Does nothing for a cancel event. Otherwise it writes the locked value, the lock flag and the
     * duration (-1 when never expires) into the interactive TagLockData. timeValue is only current
     * after isValValid has succeeded.
     */
    protected void setInteractiveObject() {
        if (dialogEvent.identifier == DialogEvent.CANCEL_BUTTON)
            return;

        ((TagLockData) interactiveObject).lockedVal = valueField.getText();
        if (ckbNever.getState())
          ((TagLockData) interactiveObject).setDuration(-1);
        else
          ((TagLockData) interactiveObject).setDuration(timeValue);
        if (ckbLock.getState())
            ((TagLockData) interactiveObject).lock = true;
        else
            ((TagLockData) interactiveObject).lock = false;

    }

    /**
     * Returns false after showing a popup on the first failure. Non-string values must lie within
     * the tag's low and high limits, inclusive, and a non-numeric value gives an illegal-number
     * warning. The expiry must not be in the past unless never-expires is checked. timeValue is
     * updated even when the expiry check then fails.
     */
    protected boolean isValValid() {
        try {
            Tag tag = picture.getRequester().getTagManager().getTag(
                    tagLockData.tagId);

            if (tagLockData.format != 7) {
                Double minVal = new Double(tag.getLowLimit());
                Double maxVal = new Double(tag.getHighLimit());
                Double attachedVal = new Double(valueField.getText());
                if (attachedVal.doubleValue() > maxVal.doubleValue()
                        || attachedVal.doubleValue() < minVal.doubleValue()) {

                    ZMessage.popup(this, allRh, "TYPE_WARNING",
                            "MSG_OUTOFRANGE", String.valueOf(attachedVal),
                            minVal.doubleValue(), maxVal.doubleValue());

                    return false;
                }
            }

            // combine the date and time fields into the expiry time
            long expiryTime = 0;

            // The date field supplies only year, month, day and zone offset; every other field
            // keeps its epoch-zero value in the default zone.
            Calendar cal = dateAbsTxf.getDateTime();
            expiryTime = calcCalendarMilliseconds(new int[] { Calendar.YEAR,
                    Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.ZONE_OFFSET }, cal);

            // With a UTC default zone, a date of 2 January 1970 gives 86,400,000 and a time of
            // 01:00:00 adds 3,600,000, so timeValue is 90,000,000.
            Calendar cal1 = timeAbsTxf.getDateTime();
            // AM_PM before HOUR_OF_DAY: the field set last decides the hour
            expiryTime += calcCalendarMilliseconds(new int[] { Calendar.AM_PM,
                    Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                    Calendar.ZONE_OFFSET }, cal1);

            timeValue = expiryTime;

            // The past-date check is skipped when never-expires is checked, because
            // setInteractiveObject then stores -1 instead of timeValue.
            if ((expiryTime < System.currentTimeMillis())
                    && (ckbNever.getState() == false)) {

                ZMessage.popup(this, allRh, "TYPE_WARNING", "MSG_WRONGDATE",
                        true);

                return false;
            }
        } catch (RequesterException ex) {
            ZMessage.popup(this, allRh, "TYPE_ERRROR", ex.getMessage(), false);
            return false;
        } catch (NumberFormatException ex) {
            ZMessage.popup(this, allRh, "TYPE_WARNING", "MSG_ILLEGALNUMBER", true);
            return false;
        }
        return true;
    }

    /**
     * The dialog is disposed only when validation passes; an invalid entry leaves it open with the
     * warning popup.
     */
    private void okBtn_action(ActionEvent e) {
        if (isValValid()) {
            dialogEvent = new DialogEvent(this, DialogEvent.OK_BUTTON);
            fireDialogActionPerformed();

            dispose();
            if (virtualKbdListener != null)
                virtualKbdListener.closeVKDialog();
        }
    }

    private void cancelBtn_action(ActionEvent e) {
        dialogEvent = new DialogEvent(this, DialogEvent.CANCEL_BUTTON);
        fireDialogActionPerformed();
        dispose();
        if (virtualKbdListener != null)
            virtualKbdListener.closeVKDialog();
    }

    /**
     * Like OK, but keeps the dialog open and relabels the read/write buttons from the lock flag on
     * the interactive object. When unlocked, the current-value field and label show tagLockData's
     * locked value. The dialog is packed again so the new labels fit.
     */
    private void applyBtn_action(ActionEvent e) {
        if (isValValid()) {
            dialogEvent = new DialogEvent(this, DialogEvent.OK_BUTTON);
            fireDialogActionPerformed();
            if (((TagLockData) interactiveObject).lock) {
                btnRead.setLabel(forceRead);
                btnWrite.setLabel(forceWrite);
                this.pack();
            } else {
                btnRead.setLabel(read);
                btnWrite.setLabel(write);
                curValueField.setText(tagLockData.lockedVal);
                curValLbl.setText(tagLockData.lockedVal);
                this.pack();
            }

        }

    }

    /**
     * Fetches the tag's current value, as a string for format 7 and otherwise as a number
     * formatted through Double, and mirrors it into the label. On a RequesterException it shows an
     * error popup and leaves both unchanged.
     */
    private void readBtn_action(ActionEvent e) {
        Tag tag = null;
        try {
            tag = picture.getRequester().getTagManager().getTag(
                    tagLockData.tagId);

            if (tagLockData.format == 7)
                curValueField.setText(tag.getString(18));
            else {
                Double val = new Double(tag.getValue(18));
                curValueField.setText(val.toString());
            }
            curValLbl.setText(curValueField.getText());
        } catch (RequesterException ex) {
            ZMessage.popup(this, allRh, "TYPE_ERRROR", ex.getMessage(), false);
        }
    }

    /**
     * Parses the current-value field as a double for non-string tags before writing it. The label
     * is updated only if the write returns without an exception.
     */
    private void writeBtn_action(ActionEvent e) {
        try {
            Tag tag = picture.getRequester().getTagManager().getTag(
                    tagLockData.tagId);
            if (tagLockData.format == 7)
                tag.setString(curValueField.getText(), 3);
            else
                tag.setValue(
                        (new Double(curValueField.getText())).doubleValue(),
                        3);
            
            curValLbl.setText(curValueField.getText());
        } catch (RequesterException ex) {
            ZMessage.popup(this, allRh, "TYPE_ERRROR", ex.getMessage(), false);
        } catch (NumberFormatException ex) {
            ZMessage.popup(this, allRh, "TYPE_WARNING", "MSG_ILLEGALNUMBER", true);
        }

    }

    /**
     * Only the never-expires box is handled; events from the lock box fall through without effect.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e) {
        if (e.getSource() == ckbNever) {
            if (ckbNever.getState()) {
                timeAbsTxf.setEnabled(false);
                dateAbsTxf.setEnabled(false);
                return;

            }
            timeAbsTxf.setEnabled(true);
            dateAbsTxf.setEnabled(true);
            return;
        }

    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    // Close the dialog
    void closeWindow() {
        if (virtualKbdListener != null)
            virtualKbdListener.closeVKDialog();
        super.dispose();
    }

    /**
     * Copies the given fields of cal onto a calendar set to time 0 and
     * returns the resulting time in milliseconds.
     * 
     * @param fields - calendar fields to copy
     * @param cal - calendar to take the field values from
     * @return time in milliseconds
     */
    private long calcCalendarMilliseconds(int[] fields, Calendar cal) {
        // Uses the default zone and locale so that the fields not copied keep their values from
        // epoch zero in that zone, including zero milliseconds.
        Calendar c = Calendar.getInstance(TimeZone.getDefault(),
                ResourceHandler.getValidLocale());
        int i, len = fields.length;
        c.setTime(new Date(0));
        for (i = 0; i < len; i++) {
            c.set(fields[i], cal.get(fields[i]));
        }
        return c.getTime().getTime();

    }

    /**
     * A null location is treated as empty. A ScadaCommException is shown in a warning popup, while
     * any other RequesterException is only printed with the location appended.
     */
    private void handleError(RequesterException rex, String where) {
        if (where == null)
            where = "";
    
        if (rex instanceof ScadaCommException)
            ZMessage.popup(this, picture.getAllRh(), "TYPE_WARNING", rex
                    .getMessage(), false);
        else
            ZMessage.println(this, rex + "; " + where);
    }
}
