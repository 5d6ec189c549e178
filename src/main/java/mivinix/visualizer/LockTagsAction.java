/*
 * Keeps the list of tags that the user can lock or unlock while inside a picture. The tags come
 * either from the picture's own tag list or from the tags that match named tag filters read by
 * load. load must run first, because it sets picture and resolves the filter names. execute then
 * gathers tag ids into tagVector, fetches their lock definitions in batches through
 * getTagLockDataVec, and opens a LockTagsDialog. That dialog calls back into the lock, unlock and
 * filter methods. tagVector, tagFilterVec and isFromImage are shared by these calls, and
 * returnToOrg restores the mode and filter set captured earlier when the dialog is cancelled.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import mivinix.common.MivinixApplet;
import mivinix.datatypes.TagFilter;
import mivinix.datatypes.TagLockData;
import mivinix.requester.GetTagLockDefQuery;
import mivinix.requester.GetTagsFromFilterQuery;
import mivinix.requester.RequesterException;
import mivinix.requester.SetLockTagQuery;
import mivinix.requester.SetUnLockTagQuery;
import mivinix.ui.DialogEvent;
import mivinix.ui.DialogListener;
import mivinix.ui.InteractiveDialog;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.ui.TagFilterManager;
import mivinix.ui.TagFilterParser;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

/**
  This action is used to associate a list of tags to
  update ("lock") when the user is inside the Picture.
*/
class LockTagsAction extends Action implements  TagFilterManager, ModalDialogCreator,DialogListener {
  /**
   * Cap on tag ids asked for in one filter query. A returned count equal to it is treated as a
   * truncated result and triggers a warning.
   */
  private static final int MAX_TAGS = 1000;
  /**
   * Number of tags sent in each GetTagLockDefQuery batch.
   */
  private static final int TAG_NUM = 50;
  private InteractiveDialog ltd;
  private Picture picture;
  private Vector tagVector;
  private Vector tagLockDataVector;
  /**
   * Cached lock data for the picture's own tags. It is filled on the first image-mode execute and
   * replaced by changeBetweenImgFilters.
   */
  private Vector imageTagLockDataVec = null;
  private String userName;

  //Specifies whether the lock tags dialog is presented with tags
  //that were set on the picture, or with filters.
  private String[] filterNames;
  /**
   * orgIsFromImage holds the mode set at load, which returnToOrg puts back.
   */
  private boolean isFromImage = true, orgIsFromImage = true;
  private TagFilterParser tagFilterParser;
  private TagFilter[] defTagFilters;
  /**
   * numOfTags is the total count the server reported in the last getTagLockDataVec run, including
   * wizsys_ tags left out of the result; zero leads to a no-tags warning.
   */
  private int numOfAllFilters, numOfFilters, numOfTags;
  private Vector imageTagVector = null, tagFilterVec = null, allTagFilterVec = null,
                          orgTagFilterVec;

  /**
   * This method takes the tags from the vector of tags and  returns a vector of TagLockData's.
   */
  public Vector getTagLockDataVec() {
    Vector tagLockDataVec = new Vector();
    try {
      int vecSize = tagVector.size();
      // Example: 120 tags give numOfQueries 2, so batches of 50, 50, then 20 on the last pass.
      // With 100 tags the third pass sees 2*50 == 100 and returns. With 0 tags the first pass
      // returns an empty vector.
      int numOfQueries = vecSize / TAG_NUM;
      int tagNumInQuery = TAG_NUM;
      int startIndex = 0;
      // Reset because the loop adds each batch's count to it.
      numOfTags = 0;
      for (int currentQuery = 0; currentQuery <= numOfQueries; currentQuery++) {
        if (currentQuery == numOfQueries) {
          if (currentQuery * TAG_NUM == vecSize) {
            return tagLockDataVec;
          }
          tagNumInQuery = vecSize - (currentQuery * TAG_NUM);
        }

        GetTagLockDefQuery getDataQuery =
            new GetTagLockDefQuery(tagVector, tagNumInQuery, startIndex);
        // The next batch starts right after this one in tagVector.
        startIndex = startIndex + tagNumInQuery;
        picture.getRequester().sendQuery(getDataQuery);
        int tagCount = getDataQuery.getNumOfTags();
        numOfTags += tagCount;
        for (int i = 0; i < tagCount; i++) {
          String lockedValue = getDataQuery.getLockedValue(i);
          String lastValue = getDataQuery.getLastValue(i);
          // formats 7 and 3 keep their decimal part
          if ( (getDataQuery.getFormat(i) != 7) &&
              (getDataQuery.getFormat(i) != 3)) {
            // Cuts the text at the last point, so "12.50" becomes "12"; text without a point is
            // kept whole.
            int indexOfPoint = lockedValue.lastIndexOf(".");
            if (indexOfPoint != -1) {
              lockedValue = lockedValue.substring(0, indexOfPoint);
            }
            indexOfPoint = lastValue.lastIndexOf(".");
            if (indexOfPoint != -1) {
              lastValue = lastValue.substring(0, indexOfPoint);
            }
          }
          String tagName = getDataQuery.getName(i);
          // Tags whose names begin with wizsys_, in any case, are counted but never offered for
          // locking.
          if (! (tagName.toLowerCase().startsWith("wizsys_"))) {
            tagLockDataVec.addElement(new TagLockData(getDataQuery.isLock(i),
                getDataQuery.getTagId(i),
                tagName,
                getDataQuery.getFormat(i),
                getDataQuery.getDesc(i),
                lastValue,
                lockedValue,
                getDataQuery.getDuration(i),
                getDataQuery.getTagAddress(i),
                getDataQuery.getDriverNo(i)));
          }
        }
      }
    }

    catch (RequesterException e) {
      // On a request failure the error is shown, and the data from batches already received is
      // still returned.
      ZMessage.popup(picture.getApplet(), picture.getAllRh(), "TYPE_ERRROR", e.getMessage(), false);
    }
    return tagLockDataVec;
  }

  /**
   * Executes the operation: opens the dialog that allows to select
   * tags to lock on the picture
   */
  public void execute() {
    // The user name is refreshed on every run and is later sent with lock and unlock queries.
    userName = ( (MivinixApplet) picture.getApplet()).getUserName();
    // Only one dialog may be open at a time; this flag is set through setActiveDialog.
    if (Action.activeDialog) {
      return;
    }
    if (tagVector != null) {
      tagVector.removeAllElements();
    }
    else {
      tagVector = new Vector();
    }

    int startIndex = 0;
    int maxTags = MAX_TAGS;
    if (this.isFromImage) {
      // A copy replaces the vector, so clearing it on a later call leaves the list returned by the
      // picture unchanged.
      tagVector = (Vector) picture.getTagList().clone();
    }

    else {
      try {
        // Asks for up to MAX_TAGS tag ids matching all current filters, starting from the first.
        GetTagsFromFilterQuery getTagsQuery = new GetTagsFromFilterQuery(
            tagFilterVec, tagFilterVec.size(), startIndex, maxTags);
        picture.getRequester().sendQuery(getTagsQuery);
        int totalNumOfTags = getTagsQuery.getTagCount();
        getTagsQuery.getBeginTagId();

        Vector tagIdsVector = getTagsQuery.getTagIds();
        for (int i = 0; i < tagIdsVector.size(); i++) {
          tagVector.addElement(tagIdsVector.elementAt(i));
        }

        // Exactly MAX_TAGS back is taken to mean more tags matched, so the user is told to narrow
        // the filters.
        if (totalNumOfTags == MAX_TAGS) {
          String[] messageLines = new String[3];
          ResourceHandler privateRh = picture.getPrivateRh();
          messageLines[0] = privateRh.getResourceString("MSG_OVER_1000TAGS");
          messageLines[1] = privateRh.getResourceString("MSG_ONLY_1000TAGS");
          messageLines[2] = privateRh.getResourceString("MSG_CHANGE_FILTER");
          ZMessage.multiOptionPopup(picture.getApplet(), picture.getAllRh(),
                                    "TYPE_WARNING", messageLines,
                                    picture.getAllRh().getResourceString("OK") );
        }
      } //end try

      catch (RequesterException requesterException) {
        ZMessage.popup(picture.getApplet(), picture.getAllRh(), "TYPE_ERRROR",
                       requesterException.getMessage(), false);
      }
    }
    tagLockDataVector = (Vector)getTagLockDataVec().clone();
    // numOfTags comes from the getTagLockDataVec call above. After the warning the dialog still
    // opens, with an empty list.
    if(this.numOfTags == 0)
    {
      if(isFromImage)
        ZMessage.popup(picture.getApplet(), picture.getAllRh(),
             "TYPE_WARNING",
             picture.getPrivateRh().getResourceString("NO_TAGS"), false);
      else
        ZMessage.popup(picture.getApplet(), picture.getAllRh(),
             "TYPE_WARNING",
             picture.getPrivateRh().getResourceString("NO_TAGS_FILTERS"), false);
    }
    // Image lock data is cached only the first time; later updates go through
    // changeBetweenImgFilters.
    if (isFromImage && imageTagLockDataVec == null)
      imageTagLockDataVec = (Vector)tagLockDataVector.clone();
    // The dialog receives this action so it can call back for locking and filter editing.
    ltd = new LockTagsDialog(ZToolkit.getParentFrame(picture.getApplet()),
      tagLockDataVector, picture,this);
    ltd.addDialogListener(this);
    ltd.addWindowListener(new ModalWindowAdapter(this, ltd));
    ltd.setVisible(true);
  }

  public void stop() {
    if (ltd != null) {
      ltd.dispose();
    }
  }
  public boolean isFromImage()
  {
    return this.isFromImage;
  }

  public void setFromImage(boolean isFromImage)
  {
    this.isFromImage = isFromImage;
  }

  /**
   * Only Cancel is handled: it drops filter edits and mode changes made in the dialog.
   */
  public void dialogActionPerformed(DialogEvent e) {

    if(e.identifier == DialogEvent.CANCEL_BUTTON) {
      returnToOrg();
    }
  }
  /**
   * Sets the shared flag that execute checks before opening a dialog.
   */
  public void setActiveDialog(boolean active) {
    activeDialog = active;
  }

  /**
   * This method takes an lockTags Vector and send it to the
   * Mivinix Server to lock these tags.
   * unLockTags vector will be unlock
   */
  public void setLockUnlockTags(Vector lockTags, Vector unlockTags) {
    // Each non-empty vector is sent as one query, locks before unlocks. A failure on the lock
    // query skips the unlock query.
    try {
      if(lockTags.size() != 0)
      {
        SetLockTagQuery setLockQuery = new SetLockTagQuery(lockTags, userName);
        picture.getRequester().sendQuery(setLockQuery);
      }
      if(unlockTags.size() != 0)
      {
        SetUnLockTagQuery setUnLockQuery = new SetUnLockTagQuery(unlockTags, userName);
        picture.getRequester().sendQuery(setUnLockQuery);
      }
    }
    catch (RequesterException e) {
      ZMessage.popup(picture.getApplet(), picture.getAllRh(), "TYPE_ERRROR", e.getMessage(), false);
    }
  }

  /**
   * This method takes an lockTag  &nd send it to the
   * Mivinix Server to lock these tag. if (lock is false) the tag will be unlocked
   */
  public boolean setLockUnlockOneTag(TagLockData tagLockData) {
    // Returns true when the request succeeds. On failure the tag's lock flag is set back to its
    // earlier state and false is returned. Failed locks show a resource warning, and failed
    // unlocks show the server's message.
    boolean isLock = true;
    try {
      Vector oneTagVec = new Vector();
      oneTagVec.addElement(tagLockData);
      if(tagLockData.lock)
      {
        SetLockTagQuery setLockQuery = new SetLockTagQuery(oneTagVec, this.userName);
        picture.getRequester().sendQuery(setLockQuery);
      }
      else
      {
        SetUnLockTagQuery setUnLockQuery = new SetUnLockTagQuery(oneTagVec, this.userName);
        picture.getRequester().sendQuery(setUnLockQuery);
      }
    }
    catch (RequesterException e) {

      if(tagLockData.lock)
      {
        ZMessage.popup(picture.getApplet(), picture.getAllRh(),
                       "TYPE_WARNING",
                       picture.getPrivateRh().getResourceString("MSG_LOCK_FAIL"),
                       false);
        // Reverts the flag so the dialog's data again matches the tag's actual state.
        tagLockData.lock = false;
        isLock = false;
      }
      else
      {
        ZMessage.popup(picture.getApplet(), picture.getAllRh(), "TYPE_ERRROR", e.getMessage(), false);
        tagLockData.lock = true;
        isLock = false;
      }

    }
    return isLock;
  }

  public Vector getAllTagFilters() {
    // Fetched from the picture on first use and then cached.
    if(allTagFilterVec == null)
      allTagFilterVec = picture.getAllTagFilters();
    return allTagFilterVec;
  }
  /**
   * Getting the tag filters from the database.
   */
  public Vector getTagFilters() {
    if(tagFilterVec == null) {
      tagFilterVec = new Vector();
      setTagFilters();
    }
    return tagFilterVec;
  }

  /**
    Fill our table of TagFilter objects
   */
  public void setTagFilters() {
    // Resolves each name from load against the picture's full filter list, ignoring case, and
    // appends a copy of the first match. Names with no match are skipped. filterNames must already
    // be set by load, and the vector is appended to without being cleared.
    allTagFilterVec = picture.getAllTagFilters();
    numOfAllFilters = allTagFilterVec.size();
    if(tagFilterVec == null)
      tagFilterVec = new Vector();
    for(int i = 0; i < filterNames.length; ++i)
    {
      for(int j = 0; j < picture.getAllTagFiltersNum(); j++)
      {
        if(filterNames[i].equalsIgnoreCase( ( (TagFilter) allTagFilterVec.elementAt(j)).name))
        {
          TagFilter tagFilter = new TagFilter();
          // A copy, so edits made through the dialog leave the picture's own filter objects alone.
          copyFilterData(tagFilter, (TagFilter)allTagFilterVec.elementAt(j));
          tagFilterVec.addElement(tagFilter);
          break;
        }

      }
    }
    numOfFilters = tagFilterVec.size();
    // Snapshot for returnToOrg. removeElementAt and changeFilter drop or replace elements of
    // tagFilterVec only, so the snapshot keeps the earlier set.
    orgTagFilterVec = (Vector)tagFilterVec.clone();
  }

  /**
   * Copies every field. stnNames gets a new array of numOfStns entries, so from.stnNames must hold
   * at least that many.
   */
  private void copyFilterData(TagFilter to, TagFilter from)
  {
    to.name = from.name;
    to.description = from.description;
    to.tagName = from.tagName;
    to.plcAddress = from.plcAddress;
    to.minVPI = from.minVPI;
    to.maxVPI = from.maxVPI;
    to.tagType = from.tagType;
    to.numOfStns = from.numOfStns;
    to.stnNames = new String[to.numOfStns];
    for(int i = 0; i < to.numOfStns; i++)
      to.stnNames[i] = from.stnNames[i];

  }
  /**
   * Set the vector of the tag filters in lockTagsAction
   */
  public void setTagFilters(Vector currFilterVec) {
    // Switches to filter mode and pushes the new tags' lock data into the open dialog, so execute
    // must have created ltd first.
    tagFilterVec = (Vector)currFilterVec.clone();
    numOfFilters = tagFilterVec.size();
    isFromImage = false;
    Vector newTagLockDataVec = changeBetweenImgFilters();
    ((LockTagsDialog) ltd).changeTagsLockData(newTagLockDataVec);  //change the TagLockData according to the new filters
  }

  /**
   * Rebuilds tagVector for the current mode and returns its lock data. Image mode re-caches
   * imageTagLockDataVec and returns early. Filter mode queries the filters and updates
   * tagLockDataVector.
   */
  public Vector changeBetweenImgFilters() {
    if (tagVector != null) {
      tagVector.removeAllElements();
    }
    else {
      tagVector = new Vector();
    }
    if(isFromImage) //we should get the tagLock data of the image tags
    {
      tagVector = (Vector) picture.getTagList().clone();
      imageTagLockDataVec = getTagLockDataVec();
      if(this.numOfTags == 0)
        ZMessage.popup(picture.getApplet(), picture.getAllRh(),
             "TYPE_WARNING",
             picture.getPrivateRh().getResourceString("NO_TAGS"), false);
      return imageTagLockDataVec;
    }
    else
    {
      // No filters yet, so they are built from the names read at load.
      if(tagFilterVec == null) {
        tagFilterVec = new Vector();
        setTagFilters();
      }
    }
    int startIndex = 0;
    int maxTags = MAX_TAGS;
    try {
      GetTagsFromFilterQuery getTagsQuery = new GetTagsFromFilterQuery(
          tagFilterVec, tagFilterVec.size(), startIndex, maxTags);
      picture.getRequester().sendQuery(getTagsQuery);
      int totalNumOfTags = getTagsQuery.getTagCount();
      getTagsQuery.getBeginTagId();

      Vector tagIdsVector = getTagsQuery.getTagIds();
      for (int i = 0; i < tagIdsVector.size(); i++) {
        tagVector.addElement(tagIdsVector.elementAt(i));
      }

      if (totalNumOfTags == MAX_TAGS) {
        String[] messageLines = new String[3];
        ResourceHandler privateRh = picture.getPrivateRh();
        messageLines[0] = privateRh.getResourceString("MSG_OVER_1000TAGS");
        messageLines[1] = privateRh.getResourceString("MSG_ONLY_1000TAGS");
        messageLines[2] = privateRh.getResourceString("MSG_CHANGE_FILTER");
        ZMessage.multiOptionPopup(picture.getApplet(), picture.getAllRh(),
                                  "TYPE_WARNING", messageLines,
                                  picture.getAllRh().getResourceString("OK"));
      }
    } //end try

    catch (RequesterException requesterException) {
      ZMessage.popup(picture.getApplet(), picture.getAllRh(), "TYPE_ERRROR",
                     requesterException.getMessage(), false);
    }
    tagLockDataVector = getTagLockDataVec();
    if(this.numOfTags == 0)
        ZMessage.popup(picture.getApplet(), picture.getAllRh(),
             "TYPE_WARNING",
             picture.getPrivateRh().getResourceString("NO_TAGS_FILTERS"), false);
    return tagLockDataVector;
  }

  /**
   * Restores the mode from load and, when filters exist, the filter set snapshotted by
   * setTagFilters.
   */
  public void returnToOrg()
  {
    if(this.tagFilterVec != null)
      tagFilterVec = (Vector)orgTagFilterVec.clone();
    this.isFromImage = this.orgIsFromImage;
  }

  /**
   * These accessors require the vector to be created already, through load, getTagFilters or
   * setTagFilters.
   */
  public int getTagFiltersNum()
  {
    return this.tagFilterVec.size();
  }
  public int getAllTagFiltersNum()
  {
    return this.allTagFilterVec.size();
  }

  public String[] getFiltersName() {
    String[] filtersName = new String[this.tagFilterVec.size()];
    for (int i = 0; i < this.tagFilterVec.size(); i++) {
      filtersName[i] = ( (TagFilter) this.tagFilterVec.elementAt(i)).name;
    }
    return filtersName;
  }
  public String[] getAllFiltersName() {
    String[] filtersName = new String[this.allTagFilterVec.size()];
    for (int i = 0; i < this.allTagFilterVec.size(); i++) {
      filtersName[i] = ( (TagFilter) this.allTagFilterVec.elementAt(i)).name;
    }
    return filtersName;
  }

  /**
   * Reads an int count followed by that many UTF filter names. A positive count makes filter mode
   * both the current and the original mode. Returns 0 for a view-only picture, otherwise 1.
   */
  int load(DataInputStream in, Picture pict) throws IOException {
    this.picture = pict;

    userName = ( (MivinixApplet) picture.getApplet()).getUserName();
    numOfFilters = in.readInt();
    filterNames = new String[numOfFilters];
    for (int i = 0; i < numOfFilters; i++) {
      filterNames[i] = in.readUTF();
    }
    if(numOfFilters > 0)
    {
      isFromImage = false;
      orgIsFromImage = this.isFromImage;

      tagFilterVec = new Vector();
      setTagFilters();
    }

    picture.setTagLocks(true);
    if (picture.isViewOnly()) {
      return 0;
    }
    else {
      return 1;
    }
  }
  /**
   * Get the Tag Filter according to the index from the vector of tag filters
   */
  public TagFilter getTagFilterByIndex(int index)
  {
    return (TagFilter)this.tagFilterVec.elementAt(index);
  }
  /**
   * Get the Tag Filter Name according to the index from the vector of tag filters
   */
  public String getFilterNameByIndex(int index)
  {
    return ((TagFilter)this.tagFilterVec.elementAt(index)).name;
  }
  /**
   * Remove filter from the vector of tagFilters
   */
  public void removeElementAt(int filterIndex)
  {
    this.tagFilterVec.removeElementAt(filterIndex);
    // Keeps numOfFilters in step with the vector.
    this.numOfFilters--;
  }

  /**
   * change an filter in the tagFilter vector
   */
  public void changeFilter(int filterIndex, TagFilter newFilter)
  {
    // Replacing at the same index keeps the filter order shown in the dialog.
    this.tagFilterVec.removeElementAt(filterIndex);
    this.tagFilterVec.insertElementAt(newFilter, filterIndex);
  }

  //////////////////////////////// get set AllFilters //////////////////////////////////
  /**
   * Get the Tag Filter according to the index from the vector of all tag filters
   */
  public TagFilter getAllTagFilterByIndex(int index)
  {
    return (TagFilter)this.allTagFilterVec.elementAt(index);
  }
  /**
   * Get the Tag Filter Name according to the index from the vector of all tag filters
   */
  public String getAllFilterNameByIndex(int index)
  {
    return ((TagFilter)this.allTagFilterVec.elementAt(index)).name;
  }
  /**
   * Remove filter from the vector of allTagFilters
   */
  public void removeElementFromAllAt(int filterIndex)
  {
    this.allTagFilterVec.removeElementAt(filterIndex);
    this.numOfAllFilters--;
  }

  /**
   * change an filter in the allTagFilter vector
   */
  public void changeFilterOfAll(int filterIndex, TagFilter newFilter)
  {
    this.allTagFilterVec.removeElementAt(filterIndex);
    this.allTagFilterVec.insertElementAt(newFilter, filterIndex);
  }

  /**
   * set allTagFilters in the picture
   */
  public void setAllTagFilters(Vector allFilters)
  {
    // The picture is given the same cloned vector stored here, so both hold one shared list.
    this.allTagFilterVec = (Vector)allFilters.clone();
    this.picture.setAllTagFilters(this.allTagFilterVec);
    this.numOfAllFilters = allTagFilterVec.size();

  }


}
