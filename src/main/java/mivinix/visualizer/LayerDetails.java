package mivinix.visualizer;

/**
 * The layer details holds details about a specific 
 * image layer: 
 * <ol>
 *    <li>The layer name.</li>
 *    <li>Layer from scale: figures in this layer are visible only
 *    in scales (levels) above or equal to this one.</li>
 *    <li>Layer to scale: figures in this layer are visible only
 *    in scales (levels) belos or equal to this one.</li>
 *    <li>The layer's group - the security group this layer belongs to.</li>
 * </ol>
*/
public class LayerDetails {
  
  /** the layer name */
  protected String name;
  
  /** Layer from scale: figures in this layer are visible only
    *    in scales (levels) above or equal to this one.*/
  protected int fromScale;
  
  /**
   * Layer to scale: figures in this layer are visible only
   *   in scales (levels) belos or equal to this one.
   */
  protected int toScale;
  
  /** 
   * The layer's group - the security group this layer belongs to.
   */
  protected int groups;
  
  /** Creates a new instance of LayerDetails with default (base layer): all scales
   */
  public LayerDetails() {
    // The base layer spans scales 0 to 2048 for group 1.
    name = "BASE";
    fromScale= 0;
    toScale=2048;
    groups=1;
  }
  
  /**
   * No check that s1 is at most s2; if it is larger, no scale is inside the layer's range.
   */
  public LayerDetails(String n,int s1,int s2,int g){
    name=n;
    fromScale=s1;
    toScale=s2;
    groups=g;
  }
}
