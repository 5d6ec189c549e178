package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a list of values and its corresponding texts.
 */
class TextTable
{
    /** This text table name.*/
    private String name;

    /** Vector of values. */
    private Vector gateValues;

    /** Vector of texts.*/
    private Vector textValues;

    private Hashtable textTable;

    /** Returns the name of this object.*/
    String getName() { return name; }

    /**
     * Returns the text representation defined for value
     * <i>val</i>.
     */
    String getText(double val)
    {
        // Lookup needs an exact Double match, so 0.0 and -0.0 are different keys. Unknown values
        // give "xxxxxxxx".
        Integer index=(Integer) textTable.get(new Double(val));
        if (index!=null)
        {
            return (String) textValues.elementAt(index.intValue());
        }
        return "xxxxxxxx";
    }

    /**
     * Returns the value defined for text <i>s</i>.
     */
    double getValue(String s)
    {
        // With duplicate texts the first one wins. An unknown text gives index -1, and elementAt
        // then throws.
        int i=textValues.indexOf(s);
        Double d=(Double) gateValues.elementAt(i);
        return d.doubleValue();
    }

    /**
     * Returns the value defined for index <i>index</i>.
     */
    double getValue(int index)
    {
        Double val=(Double) gateValues.elementAt(index);
        return val.doubleValue();
    }

    /**
     * Returns the text defined for index <i>index</i>.
     */
    String getText(int index)
    {
        return (String) textValues.elementAt(index);
    }

    /**
     * Returns the number of defined texts.
     */
    int size()
    {
        return textValues.size();
    }

    /**
     * Returns the index of value <i>val</i>.
     */
    int getIndex(double val)
    {
        // Returns -1 when the value is absent, and the first index when values are duplicated.
        return gateValues.indexOf(new Double(val));
    }

    public void load(DataInputStream ds) throws IOException
    {
        // Stream layout is the name, a count, then count pairs of a double value and its UTF text.
        name = ds.readUTF();
        int iSize=ds.readInt();
        int j;
        textTable=new Hashtable(iSize);
	gateValues=new Vector(iSize);
        textValues=new Vector(iSize);
        for (j=0;j<iSize;j++)
        {
            Double d=new Double(ds.readDouble());
            gateValues.addElement(d);
            textValues.addElement(ds.readUTF());
            // On duplicate values the map keeps the last index, so getText(double) and
            // getIndex(double) can point at different entries.
            textTable.put(d,new Integer(j));
        }
    }
}
