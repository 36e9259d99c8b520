package unnamed;

import java.util.Vector;

import veldator.bbc3.core.GameCanvas;

// Queues key presses and releases from the canvas for the game thread.
// Chars: 0 fire, 1 right soft key, 2 left soft key, 3 left, 4 right,
// 5 up, 6 down; phone keys come out as their digit, '*' or '#'.
public final class KeyQueue
{

    public boolean hasEvents = false;
    public int eventType = -100;
    private Vector events = new Vector();
    private String keys[];

    // keymap lists each phone key's letters followed by the key itself, split by '^'
    public KeyQueue(String keymap)
    {
        keys = GameCanvas.splitString(keymap, '^');
    }

    public synchronized void press(int keyCode)
    {
        queue(keyCode, 0);
    }

    public synchronized void release(int keyCode)
    {
        queue(keyCode, 1);
    }

    // Takes the oldest event; eventType tells press (0) or release (1).
    public synchronized char nextKey()
    {
        int event[] = (int[])events.elementAt(0);
        events.removeElementAt(0);
        hasEvents = !events.isEmpty();
        eventType = event[1];
        return (char)event[0];
    }

    private void queue(int keyCode, int type)
    {
        int key = toKey(keyCode);
        if(key < 0)
            return;
        events.addElement(new int[] {
            key, type
        });
        hasEvents = true;
    }

    private int toKey(int keyCode)
    {
        switch(keyCode)
        {
        case -5:
            return 0;

        case -7:
            return 1;

        case -6:
            return 2;

        case -3:
            return 3;

        case -4:
            return 4;

        case -1:
            return 5;

        case -2:
            return 6;
        }
        if(keyCode <= 0)
            return -1;
        char c = Character.toUpperCase((char)keyCode);
        for(int i = 0; i < keys.length; i++)
            if(keys[i].indexOf(c) >= 0)
                return keys[i].charAt(keys[i].length() - 1);
        return -1;
    }
}
