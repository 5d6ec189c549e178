package mivinix.visualizer;

import java.util.Vector;

import mivinix.inetstudio.UserEvent;
import mivinix.inetstudio.UserLoginListener;
import mivinix.inetstudio.UsersManager;

/**
 * The layer manager is used when an image is 
 * opened. The layer manager handles scale and
 * security - the main parameters that control
 * wether a layer should be visible or not.
 */
public class LayersManager implements UserLoginListener{

  private Vector layersVec;
  private UsersManager usersManager;
  /**
   * When false, only objects of the complex layer are visible.
   */
  private boolean studioMode;
  
  
  /** Creates a new instance of LayersManager */
  public LayersManager(UsersManager um , boolean studio) {
    usersManager=um;
    studioMode=studio;
    layersVec= new Vector();
    // Index 0 is the base layer, so layer 0 can be shown before a picture sets its own layers.
    layersVec.addElement(new LayerDetails()); // add base layer
  }
  
  /**
   * Set the entire layers vector (needed when picture is opened).
   * @param lv The layers vector.
   */
  public void setLayersVec(Vector lv) {
    // The vector is copied, so later changes to lv do not affect this manager. The LayerDetails
    // objects are shared.
    layersVec = (Vector) lv.clone();
  }
  
  /**
   * Tell wether a layered Object is visible according to current
   * scale and security settings.
   * @param scale The current scale.
   * @param layer The layer index of the object (referenced by layersVec).
   */
  public boolean isLayeredObjVisible(int scale, int layer) {
    // The complex-layer check comes first, so it stays visible outside studio mode, where every
    // other layer is hidden.
    if (layer == DynamicElement.COMPLEX_LAYER) return true; // complex layer always visible
    if (!studioMode) return false;
    // An index outside the vector is hidden rather than throwing.
    if ((layer >= layersVec.size()) || (layer < 0)) return false;
    
    LayerDetails ld = (LayerDetails) layersVec.elementAt(layer);
    
    // hidden outside the layer's scale range
    if ((scale < ld.fromScale) || (scale > ld.toScale)) return false;
    
    // Group membership is checked only after the scale range passes.
    if (!usersManager.isInActiveGroup(ld.groups)) return false;
    
    return true;
  }
  
  public void userLogin(UserEvent e){
    // Only logs; visibility is not recomputed here.
    System.out.println("USER EVENT WAS RECEIVED");
  }
}
