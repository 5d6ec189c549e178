/*
 * Value-entry panel that shows a TextTable's texts in a five-row list and converts between the
 * selected row and a numeric value through the table.
 */
package mivinix.visualizer;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.List;

import mivinix.ui.ValueEntryPanel;

public class MenuPanel extends ValueEntryPanel {
  TextTable textTable;
  List textList;

  public MenuPanel() {
  }

  public MenuPanel(TextTable tTable, double low, double high) {
    super(low, high);
    textTable = tTable;
    setLayout(new GridLayout(1,1));
    textList = new List(5);
    setListState();
    add(textList);
  }

  private void setListState() {
    for(int i=0; i<textTable.size(); i++)
    textList.addItem(textTable.getText(i));
  }

  public void setValue(double val) {
    int index;

    try {
      if(textList.getItemCount()==0)
        return;

      // getIndex yields -1 when no entry matches the value, and then the first row is selected.
      index = textTable.getIndex(val);

      if(index != -1)
        textList.select(index);
      else
        textList.select(0);

      super.setValue(val);
    }
    catch (NullPointerException e) {}
  }

  public double getValue() {
    double val;

    val = textTable.getValue(textList.getSelectedIndex());
    // Keeps the parent's stored value in step with the current selection.
    if(val != super.getValue()) {
      super.setValue(val);
    }
    return val;
  }
}
