/*
 * Forwards a window-closing event to the lock tags dialog's closeWindow, and only when that dialog
 * is the event's source.
 */
package mivinix.visualizer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LockTagsDialogClosure extends WindowAdapter
{
    private final LockTagsDialog lockTagsDialog;

    LockTagsDialogClosure(LockTagsDialog lockTagsDialog)
    {
        this.lockTagsDialog = lockTagsDialog;
    }

    public void windowClosing(WindowEvent e)
    {
        if(e.getSource() == lockTagsDialog)
            lockTagsDialog.closeWindow();
    }
}
