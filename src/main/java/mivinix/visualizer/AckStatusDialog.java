/*
 * Builds a dialog of mutually exclusive choices, two alarm statuses plus Acknowledge, and reports
 * the user's pick back to the alarm action that opened it. The constructor lays out the choices
 * and the OK/Cancel buttons, then preselects the entry given by mode. actionPerformed records
 * which button was pressed in dialogEvent, fires the dialog event and disposes the window.
 * setInteractiveObject reads that recorded button and, for OK, turns the selection into mode,
 * where -1 means plain acknowledge, and passes it to the action's setAckStatusChoice.
 */
package mivinix.visualizer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mivinix.ui.DialogEvent;
import mivinix.ui.InteractiveDialog;
import mivinix.util.ResourceHandler;

/**
 * Dialog that lets the user choose, on acknowledge, whether the alarm is only
 * acknowledged or set to one of the given statuses.
 */
public class AckStatusDialog extends InteractiveDialog implements ActionListener {
    /**
     *  buttons etc..
     */
    private Button okButton, cancelButton;
    /**
     * Indexed by status number so that a mode value maps straight to its box; the constructor
     * fills only the first two slots.
     */
    private Checkbox arrCxbStatus[];

    private Checkbox cxbStatus0, cxbStatus1;
    private Checkbox ack;
    // group of check boxes
    private CheckboxGroup cxbGroup = new CheckboxGroup();

    /**
     * Shared resources that supply the OK and Cancel labels; ah holds the picture-private
     * resources and is used here only for the title.
     */
    private ResourceHandler rh;
    private ResourceHandler ah;
    private Action action;
    private String statusNames[];
    private int numOfStatus = 0;
 
    /**
     * Selected status index, where -1 means acknowledge only; set by the constructor and
     * overwritten when OK is pressed.
     */
    private int mode = -1;
           
        /**
         * Class Constructor
         * @param mode the initially selected status, -1 for acknowledge
         * @param statusName the status names
         * @param numOfStatus number of statuses
         * @param action the alarm action
         * @param parentFrame the parent frame
        */
        public AckStatusDialog(int mode,String statusName[], int numOfStatus, Action action,
        Frame parentFrame) 
        {
        super(parentFrame, true, null); 
    
        this.mode = mode;      
        this.action = action;
        this.numOfStatus = numOfStatus;
        // The clone keeps later changes to the caller's array out of this dialog.
        statusNames = statusName.clone();
        rh = action.getPicture().getAllRh();
        ah = action.getPicture().getPrivateRh();    
        this.setTitle(ah.getResourceString("SET_ALARM_STATUS"));
        this.setFont(new Font("Dialog", Font.PLAIN, 12));
    
        setSize(300, 150);
        // set location to be centered
        Rectangle rFrameBounds = getParent().getBounds();
        // Bounds are read after setSize, so the centering uses 300x150; for example, a parent at
        // x=100 with width 800 gives x = 100 + (800 - 300) / 2 = 350.
        Rectangle rMsgrBounds = getBounds();
        setLocation(rFrameBounds.x + (rFrameBounds.width - rMsgrBounds.width)/2,
                    rFrameBounds.y + (rFrameBounds.height - rMsgrBounds.height)/2);
        setLayout(new GridBagLayout());
    
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
            
        // Only indexes 0 and 1 are filled below, so statusName and numOfStatus must both cover at
        // least two entries or these assignments throw.
        arrCxbStatus = new Checkbox[numOfStatus];                
        cxbStatus0 = new Checkbox(statusName[0],cxbGroup,false);              
        arrCxbStatus[0] = cxbStatus0;
            
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.weightx = 2;
        // A width of 2 lets each choice span both button columns in the row below.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
    
        gridBagConstraints.insets = new Insets(0,5, 0, 0);
        this.add(cxbStatus0, gridBagConstraints);
                
        cxbStatus1 = new Checkbox(statusName[1],cxbGroup,false);
        arrCxbStatus[1] = cxbStatus1;  
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0,5, 0, 5);
            
        this.add(cxbStatus1, gridBagConstraints);    
        // Sharing cxbGroup makes the three boxes mutually exclusive; Acknowledge starts selected
        // and setCheckState may move the selection.
        ack = new Checkbox("Acknowledge",cxbGroup,true);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 3;       
        gridBagConstraints.insets = new Insets(0,5, 0, 5);
                
        this.add(ack, gridBagConstraints);    
               
        // Must run after all three boxes exist, because it selects either ack or
        // arrCxbStatus[mode]; with mode 0 or 1 the group clears Acknowledge when that status box
        // is set.
        setCheckState();        
          
        // add buttons
        okButton = new Button();
        okButton.setLabel(rh.getResourceString("OK"));
           
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        okButton.setBackground(new Color(0xc0c0c0));
        gridBagConstraints.insets = new Insets(5,5,10,5);
        this.add(okButton, gridBagConstraints);
                                               
        okButton.addActionListener(this);
        
        cancelButton = new Button();
        cancelButton.setLabel(rh.getResourceString("CANCEL"));
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1; 
        cancelButton.setBackground(new Color(0xc0c0c0));                      
        // The cancel button keeps the insets set for OK, since they are not reset before this add.
        this.add(cancelButton, gridBagConstraints);

        cancelButton.addActionListener(this);
        setResizable(false);
    }

    void setCheckState()
    {
        if ( mode == -1 )
            ack.setState(true);
        else 
            arrCxbStatus[mode].setState(true);        
    }
    
    void closeWindow()
    {
        super.dispose();
    }
    
    
    /**
     *  this method is executed when Ok/Cancel button is pressed
     */
    protected void setInteractiveObject() 
    {
        // Cancel leaves both mode and the action unchanged.
        if (dialogEvent.identifier == DialogEvent.CANCEL_BUTTON) 
        {
            return;
        }
        
        // Reset first so that when Acknowledge is selected no status box matches and -1 is
        // reported; otherwise the last checked index wins, e.g. with box 1 checked mode becomes 1.
        mode = -1;
        for ( int i = 0; i < this.numOfStatus; i++)
        {
            if ( arrCxbStatus[i].getState() )
                this.mode = i;
        }       
        // AckAction returns early; the other two types are tested separately, and an action of any
        // other type receives no choice.
        if ( action instanceof AckAction )
        {
            ((AckAction)action).setAckStatusChoice(this.mode);
            return;
        }
        
        if ( action instanceof AckConfirmAction )
            ((AckConfirmAction)action).setAckStatusChoice(this.mode);
        if ( action instanceof AckAssistAction )
            ((AckAssistAction)action).setAckStatusChoice(this.mode);
    }

    /**
     * Buttons listener
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object src = ae.getSource();
        
        if (src == okButton) 
        {
            // dialogEvent is assigned before firing because setInteractiveObject decides by its
            // identifier.
            dialogEvent = new DialogEvent(this, DialogEvent.OK_BUTTON);
            fireDialogActionPerformed();
            dispose();
        }
        else if (src == cancelButton)
        {
            dialogEvent = new DialogEvent(this, DialogEvent.CANCEL_BUTTON);
            fireDialogActionPerformed();
            dispose();
        }
    }
}
