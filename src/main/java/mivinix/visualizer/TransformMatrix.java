package mivinix.visualizer;

/**
 * This class represents the transformation matrix for
 * elements. The fields <I>xx...tx,ty</I> are used to maintain
 * the current values for these points.
 * @see java.awt.geom.AffineTransform
 */
class  TransformMatrix
{
    /**
     * Starts as the identity matrix.
     */
    private float xx=1,yy=1,xy=0,yx=0,tx=0,ty=0;
    private float xRefPoint=0,yRefPoint=0; // Reference point

    /**
     * Resets this matrix (sets all the elements to their
     * default values).
     */
    final void reset()
    {
		 // The reference point is kept.
		 yy=xx=1; ty=tx=0; yx=xy=0;
    }

    /**
     * Translates the matrix according to <I>x,y</I> coordinates.
     */
    final void translate(float x,float y)
    {
		 tx+=x;
		 ty+=y;
     }

    /**
     * Scales the matrix by <I>sx,sy</I>.
     */
    final void scale(float sx,float sy)
    {
		 // The translation is scaled too, so a tx of 10 scaled by 2 becomes 20.
		 xx*=sx;
		 yy*=sy;
		 tx*=sx;
		 ty*=sy;
     }


    /**
     * Rotates the matrix by angle <I>d</I>.
     */
    final void rotate(float d)
    {
         // The angle is in radians. New xx and xy are held in temporaries because yx and yy still
         // need the old values.
         float s=(float) Math.sin(d);
		 float c=(float) Math.cos(d);
		 float newXx=c*xx+s*yx;
		 float newXy=c*xy+s*yy;
		 yx=c*yx-s*xx;
		 yy=c*yy-s*xy;
		 xx=newXx;
		 xy=newXy;
     }

    /**
     * Sets the reference point to coordinates
     * <I>xRef,yRef</I>. When rotating, the image elements will
     * be rotated about this point.
     */
    final void setRefPoint(int xRef,int yRef)
    {
		 xRefPoint=xRef;
		 yRefPoint=yRef;
     }

    /**
     * Returns the transformed X coordinate of point <I>x,y</I>.
     */
	int getx(float x,float y)
	{
		 // Coordinates are taken relative to the reference point. With ref (10,10), xx 2 and no
		 // shift, x 15 maps to 5*2+10 = 20. The cast truncates toward zero.
		 return (int) ((x-xRefPoint)*xx+tx+(y-yRefPoint)*yx+xRefPoint);
	}

    /**
     * Returns the transformed Y coordinate of point <I>x,y</I>.
     */
	int gety(float x,float y)
	{
		 return (int) ((y-yRefPoint)*yy+ty+(x-xRefPoint)*xy+yRefPoint);
	}

}
