/*
 * Shows a modal dialog that lists the zones of a ZoneNavigate in three columns (zone, image,
 * control tag name) and lets the user pick one. The constructors set the resource handlers and
 * navigator, then initComponents reads each zone's tag value through the picture's requester, sets
 * the object status label and fills the list with row indices. The list calls back into
 * getCellString, getTextColor and getToolTipString with those row indices. Go, Enter or a
 * double-click fires an OK dialog event and Cancel fires a cancel event, and setInteractiveObject
 * then keeps the selected row in index unless the dialog was cancelled.
 */
package mivinix.visualizer;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mivinix.datatypes.ZoneNavigate;
import mivinix.requester.RequesterException;
import mivinix.ui.DialogEvent;
import mivinix.ui.InteractiveDialog;
import mivinix.ui.MultiColumnList;
import mivinix.ui.MultiColumnListDataOwner;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

public  class ZoneNavigatorDialog extends InteractiveDialog
                                  implements  MultiColumnListDataOwner,
                                              ActionListener
{
  /**
   * Column indices used by getCellString; their order matches the titles array built in
   * initComponents.
   */
  public final static int ZONENAME = 0;
  public final static int IMAGENAME = 1;
  public final static int TAGNAME = 2;
  private Frame parentFrame;
  private Picture picture;
  private ResourceHandler allRh,visRh;
  private String titles[];
  private Button gotoButton,cancelButton;
  private Label description,objStatus;
  /**
   * tagId and values are parallel arrays indexed by list row; values keeps its default 0 for zones
   * with no tag or whose read failed.
   */
  private int tagId[];
  private double values[];
  private ZoneNavigate zoneNavg;
  private MultiColumnList mcl;
  /**
   * Selected row after Go; stays 0 when the dialog is cancelled.
   */
  public int index = 0;


  public ZoneNavigatorDialog (Picture picture,Frame frame,
                              ZoneNavigate zoneNavg)
  {
    super (frame, true, null);
    this.parentFrame = frame;
    this.zoneNavg = zoneNavg;
    this.picture = picture;
    allRh = picture.getAllRh();
    visRh = picture.getPrivateRh();
    this.setTitle(zoneNavg.getZoneNavgName());
    initComponents ();
  }

  /**
   * Builds a standalone dialog with its own resource handlers and a navigator named "Zones"; the
   * picture field is left unset.
   */
  protected ZoneNavigatorDialog (Frame frame)
  {
    super (frame, true, null);
    parentFrame = frame;
    zoneNavg = new ZoneNavigate("Zones");
    allRh = new ResourceHandler ("mivinix.util.AllRsc",null);
    visRh = new ResourceHandler ("mivinix.visualizer.VisRsc",null);
    this.setTitle("Zone navigator");
    initComponents ();
  }

  protected void initComponents ()
  {
    this.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.setLayout(null);
    this.setVisible(false);

    // Centers the dialog using half its 480 by 390 size, 225 by 110 offsets from the screen
    // middle.
    Point loc = ZToolkit.getScreenMiddle(225,110);
    this.setBounds(loc.x, loc.y, 480, 390);

    titles = new String[] {visRh.getResourceString("ZONE_NAME"),
                           visRh.getResourceString("IMAGE_NAME"),
                           visRh.getResourceString("CONTROL_TAG_NAME")
                          };

    gotoButton = new Button(allRh.getResourceString("GOTO"));
    cancelButton = new Button(allRh.getResourceString("CANCEL"));
    if(zoneNavg.getDescription()==null)
    {
      description = new Label(visRh.getResourceString("NO_DESC"));
    }
    else
    {
      description = new Label(zoneNavg.getDescription());
    }
    description.setBounds(10,28,400,20);
    this.add(description);

    // The zone count sizes both arrays and the list; with zero zones the list stays empty.
    int num = zoneNavg.getnumOfZones();
    tagId = new int[num];
    for(int i=0;i<num;i++)
    {
      tagId[i] = zoneNavg.getTagId(i);
    }
    values = new double[num];
    for(int i=0;i<num;i++)
    {
      try
      {
        // 0xffff: zone has no tag assigned
        if(tagId[i]!=0xffff)
        {
          values[i] = picture.getRequester().getTagValue(tagId[i]);
          // For control tags any zone reading exactly 1 sets the status flag, and nothing here
          // clears it, so values {0, 1, 0} give status true and the BAD label.
          if(zoneNavg.isControlTag)
          {
            if(values[i]==1)
            {
              zoneNavg.setZoneNavgStatus(true);
            }
          }
        }
      }
      catch(RequesterException ae)
      {
        // a tag not read can not show the status as good
        zoneNavg.setZoneNavgStatus(true);
        ZMessage.popup(this, allRh, "TYPE_ERRROR", ae.getMessage(), false);
      }
    }
    // The three branches cover every combination of the control tag flag and status, so objStatus
    // is always set before setBounds.
    if((zoneNavg.getZoneNavgStatus())&&(zoneNavg.isControlTag))
    {
      objStatus = new Label(visRh.getResourceString("OBJ_STAT")+
                          " "+visRh.getResourceString("BAD"));
    }
    else if((!zoneNavg.getZoneNavgStatus())&&(zoneNavg.isControlTag))
    {
      objStatus = new Label(visRh.getResourceString("OBJ_STAT")+
                          " "+visRh.getResourceString("GOOD"));
    }
    else if(!zoneNavg.isControlTag)
    {
      objStatus = new Label(visRh.getResourceString("OBJ_STAT")+
                          " "+visRh.getResourceString("NONE"));
    }

    final int dw = 150;
    objStatus.setBounds(10,55,dw,20);
    this.add(objStatus);

    final int width = 460,buttonWidth = 70,buttonHeight = 25;
    // Rows are added below as plain indices 0 to num-1; the list asks this owner for each cell's
    // text and color.
    mcl = new MultiColumnList(titles, this, true);
    mcl.setBounds(10, 76, width, 250);
    mcl.setOwnerWindow(this);
    this.add(mcl);

    gotoButton.setBounds(10,335,buttonWidth,buttonHeight);
    gotoButton.addActionListener(this);
    gotoButton.requestFocus();
    this.add(gotoButton);

    cancelButton.setBounds(90,335,buttonWidth,buttonHeight);
    cancelButton.addActionListener(this);
    this.add(cancelButton);

    for(int i=0;i<num;i++)
    {
      mcl.addItem(i);
    }
    this.setResizable(false);

    // Lets the Enter key act like the Go button.
    supportEnterKey(this,gotoButton);
  }

  public void actionPerformed(ActionEvent e)
  {
    Object target = e.getSource();
    if (target == gotoButton)
      gotoButton_action(e);
    else if (target == cancelButton)
      cancelButton_action(e);
  }

  /**
   * dialogEvent is set before firing so listeners and setInteractiveObject can read which button
   * closed the dialog.
   */
  private void gotoButton_action(ActionEvent e)
  {
    dialogEvent = new DialogEvent(this,DialogEvent.OK_BUTTON);
    super.fireDialogActionPerformed();
    this.dispose();
  }

  private void cancelButton_action(ActionEvent event)
  {
    dialogEvent = new DialogEvent(this,DialogEvent.CANCEL_BUTTON);
    super.fireDialogActionPerformed();
    this.dispose();
  }

  /**
   * Every column of a row shows the tag name as its tooltip.
   */
  public String getToolTipString(int row,int col)
  {
    return zoneNavg.getTagName(row);
  }

  /**
   * Any column outside the three constants yields an empty string.
   */
  public String getCellString(int row, int col)
  {
    String cellStr = "";
    switch(col)
    {
      case ZONENAME:
             cellStr = zoneNavg.getZoneName(row);
             break;
      case IMAGENAME:
             cellStr = zoneNavg.getImageName(row);
             break;
      case TAGNAME :
             cellStr = zoneNavg.getTagName(row);
    }
    return cellStr;
  }

  public void singleClick(MultiColumnList mcl,int row)
  {
  }

  /**
   * Routed through actionPerformed with gotoButton as source, so a double-click behaves exactly
   * like pressing Go.
   */
  public void doubleClick(MultiColumnList mcl,int row)
  {
    this.actionPerformed(new ActionEvent(gotoButton,
                                         ActionEvent.ACTION_PERFORMED,"ch"));
  }

  public Color getCellColor(int row, int col)
  {
    return Color.white;
  }

  /**
   * A row whose value is exactly 1 is drawn in the navigator's color, built from its int RGB
   * value; all others, including unread zones left at 0, are black.
   */
  public Color getTextColor(int row,int col)
  {
    Color defColor = Color.black;
    if(values[row]==1)
    {
      defColor = new Color(zoneNavg.getColor());
    }
    else
    {
      defColor = Color.black;
    }
    return defColor;
  }

  public void titleClick(int row)
  {
  }

  /**
   * On cancel index keeps its previous value; otherwise it takes the list's current selection.
   */
  protected void setInteractiveObject()
  {
    if(dialogEvent.identifier==DialogEvent.CANCEL_BUTTON)
    {
      return;
    }
    index = mcl.getSelected();
  }

  void closeWindow()
  {
    super.dispose();
  }

  /**
   * Opens the standalone dialog on a new, invisible frame.
   */
  public static void main(String args[])
  {
    ZoneNavigatorDialog dlg = new ZoneNavigatorDialog(new Frame());
    dlg.show();
  }
}
