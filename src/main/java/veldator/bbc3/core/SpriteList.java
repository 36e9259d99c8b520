/*
 * Wraps a Vector of mixed objects. Each typed getter casts the result of at(), which turns an
 * out-of-range index into null.
 */
package veldator.bbc3.core;

import java.util.Vector;

// A list of game objects with typed getters; a getter past the end returns null.
public final class SpriteList
{

    private Vector items = new Vector();

    public void add(Object o)
    {
        items.addElement(o);
    }

    public void remove(Object o)
    {
        // Removes only the first equal element.
        items.removeElement(o);
    }

    public boolean contains(Object o)
    {
        return items.contains(o);
    }

    public void clear()
    {
        items.removeAllElements();
    }

    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    public int size()
    {
        return items.size();
    }

    public Sprite spriteAt(int i)
    {
        // A null from at() casts without error, but an element of another type throws
        // ClassCastException.
        return (Sprite)at(i);
    }

    public StageRenderer stageAt(int i)
    {
        return (StageRenderer)at(i);
    }

    public TextRenderer rowSpecAt(int i)
    {
        return (TextRenderer)at(i);
    }

    public Effect effectAt(int i)
    {
        return (Effect)at(i);
    }

    public Integer integerAt(int i)
    {
        return (Integer)at(i);
    }

    private Object at(int i)
    {
        if(i < 0 || i >= items.size())
            return null;
        return items.elementAt(i);
    }
}
