package veldator.bbc3.core;

import java.util.Vector;

// One row of a level: its groups, their sizes, its direction and height.
public final class TextRenderer
{

    public int groupCount;
    public Vector groupSizes = new Vector();
    public boolean movingLeft;
    public int y;
}
