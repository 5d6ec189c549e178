package mivinix.visualizer;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The ImageInformation holds information about the
 * loaded picture.
 *
 */
class ImageInformation
{
  Color backgroundColor; 
  int fontTableSize;
  int staticElements;
  int dynamicElements;
  int triggers;
  int operations;
  
  /* the scale this picture is saved at.
   It is read from the file only for versions above 750.
  */
  int scale; 
  
  Vector layersVec;
 

	// picture version
	public static int version=0;

  void load(DataInputStream dis) throws IOException {
    // The version is static, so the last picture loaded sets it for all instances.
    int ver = dis.readInt();
    version = ver;
    // These three ints are read only to move past them in the stream.
    ver = dis.readInt();
    ver = dis.readInt();
    ver = dis.readInt(); // dummy read
    backgroundColor = new Color(dis.readInt());
    fontTableSize = dis.readInt();
    staticElements = dis.readInt();
    dynamicElements = dis.readInt();
    triggers = dis.readInt();
    operations = dis.readInt();
    // Older files carry no scale or layers, so scale stays 0 and layersVec stays null.
    if (version > 750) {
      scale = dis.readInt();
      loadLayers(dis);
    }
  
  }
   /** 
	 * Load the image layer information from stream.
	 * @throws IOException */
  private void loadLayers(DataInputStream dis) throws IOException {
     // Each layer is name, from scale, to scale and group, in that order.
     int n_layers = dis.readInt();
     layersVec = new Vector(n_layers);        
     String name;
     int from,to,group;
     for (int i=0;i<n_layers;i++) {
        name = dis.readUTF();
        from = dis.readInt();
        to = dis.readInt();
        group = dis.readInt();
        layersVec.addElement(new LayerDetails(name,from,to,group));
     }     
  }
  
  public String toString() {
    return "ImageInformation: Product Version= "+ version
    +" FontTableSize=" + fontTableSize
    + " Dynamic elements="+ dynamicElements
    +" Static elements="+ staticElements
    +" Operations="+ operations
    +" Triggers="+ triggers
    + " Layers=" + (layersVec == null ? 0 : layersVec.size())
    +" BGColor="+ backgroundColor;
  }

}
