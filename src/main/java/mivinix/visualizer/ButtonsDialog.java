/*
 * A modal dialog that shows an action's buttons in a grid and runs the chosen button's actions.
 * Each option button gets this dialog as its listener. Without the EXECUTE type, a click runs that
 * button at once and closes the dialog. With EXECUTE, a click only records the choice, shows a
 * question and enables the Execute button, which then runs it. closeWindow detaches the listeners
 * from the option buttons, which belong to the caller's array, before disposing.
 */
package mivinix.visualizer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import mivinix.util.ResourceHandler;

/**
 * The ButtonsDialog is a <b>Dialog</b> which contains the buttons 
 * and handles events appropriately.   
 */
class ButtonsDialog extends Dialog implements ActionListener {
	
    private Picture picture;
    private ResourceHandler allRh;
    private ResourceHandler visRh;

    private int numOfButtons;

    private Button btnCancel=null;
    private Button btnExecute = null;
    private ButtonsActionButton[] buttonsArray;

    private Label question;
    /**
     * Index of the chosen option button. It is -1 until a choice is made and again after Execute
     * runs.
     */
    private int selBtn = -1;//no button selected yet
    
    private final int Legend_Max = 15;

    ButtonsDialog(Frame parentFrame,String title,short orientation,
    		short stdButtonTypes,ButtonsActionButton[] buttonsArray,Action act) {
    	super(parentFrame,title,true);
    	this.buttonsArray = buttonsArray;
    	numOfButtons = buttonsArray.length;
    	Container panelUp = new Panel();
    	int numOfStdButtons = 0; // number of additional buttons.
    	picture = act.getPicture();
		this.allRh = picture.getAllRh();
		this.visRh = picture.getPrivateRh();
    	this.setLayout(new BorderLayout());
    	this.setResizable(false);
    	
     	switch(orientation) {
    		case ButtonsAction.HORIZONTAL:
    			panelUp.setLayout(new GridLayout(0,numOfButtons));
    			break;
    		case ButtonsAction.VERTICAL:
    			panelUp.setLayout(new GridLayout(numOfButtons,0));
    			break;
    		case ButtonsAction.RECTANGLE:
    			// GridLayout uses the row count when it is non-zero, so 5 buttons give 2 rows of 3
    			// and 6 buttons give 3 rows of 2. One button gives 0 rows and a single row of 1.
    			// An orientation outside the three leaves the panel's default layout.
    			if(numOfButtons%2 != 0)
    				panelUp.setLayout(new GridLayout(((numOfButtons-1)/2),((numOfButtons+1)/2)));
    			else
    				panelUp.setLayout(new GridLayout((numOfButtons/2),(numOfButtons/2)));
    			break;
    	}

		for(int i=0;i < numOfButtons ;i++) {
			panelUp.add(buttonsArray[i]);
			buttonsArray[i].addActionListener(this);
			}
		
			// With an EXECUTE button, a chosen button runs only after confirmation.
		if((stdButtonTypes & ButtonsAction.EXECUTE) != 0) {
			btnExecute = new Button(visRh.getResourceString("EXECUTE"));
			// Starts disabled and gets its listener only after an option is chosen.
			btnExecute.setEnabled(false);
			numOfStdButtons++;
		}

		if((stdButtonTypes & ButtonsAction.CANCEL) != 0) {
			btnCancel = new Button(allRh.getResourceString("CANCEL"));
			btnCancel.addActionListener(this);
			numOfStdButtons++;
		}
				

		add("North",panelUp);
		if(btnExecute != null) {
			question = new Label(visRh.getResourceString("SELECT_OPER"));
			// The blank text gives the label a width in the packed dialog before any question is
			// shown.
			question.setText("                                            ");
			add("Center",question);
		}
		
			//Add the additional buttons.
		if(numOfStdButtons > 0 ) {
			Container panelDown = new Panel();
			panelDown.setLayout(new GridLayout(1,numOfStdButtons));
			if(btnCancel != null) panelDown.add(btnCancel);
			if(btnExecute != null) panelDown.add(btnExecute);
			add("South",panelDown);
		}

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if(e.getSource() != ButtonsDialog.this) return;
                closeWindow();
            }
        });
		
    } 

    public void setVisible(boolean b) {
    	if (b) {
	        // Centres the dialog over its parent each time it is shown.
	        Rectangle bounds = getParent().getBounds();
	        Rectangle abounds = getBounds();
	        setLocation(bounds.x+(bounds.width-abounds.width)/2,
	                      bounds.y+(bounds.height-abounds.height)/2);
    	}

    	super.setVisible(b);
    }
        
    void closeWindow() {
    	// The option buttons come from the caller's array and outlive this dialog, so this
    	// listener is removed to keep a disposed dialog from handling their clicks.
    	for(int i=0; i<numOfButtons; i++)
           	buttonsArray[i].removeActionListener(this);
    	if(btnCancel != null) btnCancel.removeActionListener(this);
    	dispose();
    }
    
    public void actionPerformed(ActionEvent ae) {
    	Object source = ae.getSource();
		for(int i=0; i<numOfButtons; i++) {
			if(source == buttonsArray[i]) {
				if(btnExecute != null) {
					selBtn = i;
					question.setText(visRh.getResourceString("ACTIVATE") + 
								buttonsArray[selBtn].getLabel() + "\" ?");
					btnExecute.setEnabled(true);
					btnExecute.removeActionListener(this); // added once, however many choices
					btnExecute.addActionListener(this);
				}
				else {
					buttonsArray[i].execute();
					closeWindow();
				}
				return;
		   	}
		}

		if(source == btnCancel) {
			closeWindow();
			return;
		}

		if(source == btnExecute) {
			try {
				btnExecute.removeActionListener(this);
				buttonsArray[selBtn].execute();
			}
			catch(ArrayIndexOutOfBoundsException e) { } 
						
			// The recorded choice has run, so it is reset before the dialog closes.
			selBtn = -1;
			closeWindow();
			return;
		}
			
	}  
    
}
