package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class TableTextOperation extends TextOperation {
    private Picture picture;
    private TextTable textTable;
    
     /**
      * Tells the text element that the update comes from a text table.
    */
    public Rectangle tagChanged(double d) {
        ((TextElement) element).isTextTable = true;
	    return super.tagChanged(d);
    }
    
    String formatText(double d) {
       return textTable.getText(d);
    }
    
    /**
       Loads the table from a file.
    */
    public void load(DataInputStream is,  Picture parent) throws IOException {
	super.load(is,  parent);
	picture = parent;
	textTable = new TextTable();
	textTable.load(is);
	// The table is registered with the picture under its own name.
	parent.putTextTable(textTable.getName(), textTable);
    }
}
