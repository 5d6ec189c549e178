package mivinix.visualizer;

import mivinix.requester.GetImageProfileQuery;
import mivinix.requester.Requester;
import mivinix.requester.RequesterException;

/**
 * The image global profile allows to save global settings for
 * images (pictures).
 * Currently it handles the values:<br>
 * 1. LoadInSameWindow: When true:  the caller must show the image in the window where 
 * the Visualizer applet resides (as oposed to "new window").<br>
 * 2. resolutionFactor: a factor used to scale displayed figures and texts.<br>
 *
 */

public class ImageProfile
{
  /**
   * These defaults stay in use until load succeeds.
   */
  private boolean loadImageInSameWindow = false;
  private double resolutionFactor = 1.0;


   /**
   * Checks whether the new picture should replace the current one
   * or open in a new window/frame
   */
  public boolean isLoadImageInSameWindow(){
    return loadImageInSameWindow;
  }

  /**
   * Return the resolution factor of the image, used to scale
   * figures, especially texts.
   */
  public double getResolutionFactor(){
    return resolutionFactor;
  }

  /**
   * Query the profile values from the server.
   * @throws RequesterException
   */
  public void load(Requester requester) throws RequesterException{
    // The fields change only if sendQuery returns without throwing; on an exception the earlier
    // values stay.
    GetImageProfileQuery gipq = new GetImageProfileQuery();
    requester.sendQuery(gipq);
    loadImageInSameWindow = gipq.isLoadInSameWindow();
    resolutionFactor = gipq.getResolutionFactor();
  }
}
