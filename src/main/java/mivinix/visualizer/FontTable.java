package mivinix.visualizer;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The FontTable contains array of Fonts used to
 * display text in the picture.
 *
 * The font table is build when loading a picture.
 */
class FontTable
{
  private Font[] ft;  // The font objects

  /** 
   * Get the font that matches the given index.
   * An index past the end of the table returns the first font.
   */
  Font getFont(int fontIndex){
    // Only indexes past the end fall back to font 0; a negative index is not redirected.
    if (fontIndex >= ft.length) fontIndex = 0; // safty
    return ft[fontIndex];
  }


  /**
   * Return the bounding box of a given fond index and text.
   * The y returned by this method is the y of the top of the character
   * (not the baseline)
   */
  Rectangle getBoundingBox(String s, int fontIndex , int x , int y){
 	  if (fontIndex >= ft.length) fontIndex=0 ;
    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(ft[fontIndex]);
    int width = fm.stringWidth(s);
    int height = fm.getHeight();
    // The top is the baseline y minus the ascent, e.g. y 50 with ascent 12 gives 38. One pixel is
    // added to the width.
    return new Rectangle(x , y-fm.getAscent() , width+1 , height);
  }


  /**
	 * load the Font table from file
	 *
	 * @param n_items The number of items to read
	 * @throws IOException
	 */
	void load(DataInputStream dis , int n_items) throws IOException{
		int size , style, i;
		String name = null;
		// With zero items nothing is read from the stream, and one default font is created so
		// index 0 always exists.
		if (n_items == 0 ) {
			ft = new Font[1];
			ft[0]=new Font("Dialog", Font.PLAIN, 10); 
		} else {
			ft = new Font[n_items]; 
			for (i=0; i< n_items; i++){
				// Each entry is size, style and name, in that order.
				size = dis.readInt();
				style = dis.readInt();
				name= dis.readUTF();
				ft[i]=new Font(name , style , size);
			}
		}
	}
}
