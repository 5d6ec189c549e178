package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.RequesterException;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.util.ZToolkit;

/**
 * Represents the action performed when a TagField
 * element is activated.<br>This action displays a list of tag
 * values and their corresponding values and executes the tag write 
 * requester with the correspoding value if one of those
 * values is selected.
 */
class TextTableAction extends TagAction implements ModalDialogCreator
{
    /** The text table that appears on screen.*/
    private TextTable textTable;

	/** The dialog currently opened ( it can be only one dialog ).*/
	private SetTagDialog dlg;

    /**
     * Executes this action.
     */
    void execute() throws RequesterException
    {
		// Only one dialog may be open at a time. The flag is set through setActiveDialog, the
		// ModalDialogCreator callback given to ModalWindowAdapter.
		if (activeDialog) return;

        // The tag is resolved on each run, so the menu gets the tag's current low and high limits.
        super.tag=getActionTag();
        dlg=new SetTagDialog(ZToolkit.getParentFrame(picture.getApplet()),
                                                    super.tag,
                                                    new MenuPanel(textTable,
                                                                  super.tag.getLowLimit(),
                                                                  super.tag.getHighLimit()),
                                                    picture);

		dlg.addWindowListener(new ModalWindowAdapter(this));

        // Display the menu.
        dlg.setVisible(true);
	}

	public void stop()
	{
		// Disposes only the last opened dialog. Before the first run nothing happens.
		if (dlg!=null) dlg.dispose();
	}

    int load(DataInputStream ds,Picture p) throws IOException
    {
        int retVal=super.load(ds,p);
        // The text table name follows the base action data in the stream.
        String ttName=ds.readUTF();
        textTable=p.getTextTable(ttName);
		return retVal;
    }

	public void setActiveDialog(boolean b)
	{
		activeDialog=b;
	}
}
