/*
 * Animates a sprite by cycling a frame index over a strip of equal-width frames: update() advances
 * the index on a timer and draw() copies out that slice.
 */
package veldator.bbc3.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A ball: drawn from a horizontal strip of frames, linked to its row neighbours.
public final class Sprite
{

    public int x;
    public int y;
    public int row;
    public boolean movingLeft;
    public int group;
    public int type;
    public Sprite next;
    public Sprite prev;
    public Image image;
    private int frames;
    private int frame = 0;
    private int delay;
    private long lastTime = 0L;

    // delay is the least time in ms between frames
    public Sprite(Image image, int row, boolean movingLeft, int frames, int type, int group, int delay)
    {
        this.image = image;
        this.row = row;
        this.movingLeft = movingLeft;
        this.frames = frames;
        this.type = type;
        this.group = group;
        this.delay = delay;
    }

    public void draw(Graphics g)
    {
        if(image == null)
            return;
        // A 48-pixel strip with 4 frames gives 12-pixel frames, so frame 2 is copied from x = 24.
        int w = image.getWidth() / frames;
        g.drawRegion(image, frame * w, 0, w, image.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void update(long now)
    {
        // lastTime starts at 0, so the first update advances at once; each call advances at most
        // one frame, however late it comes.
        if(now - lastTime >= delay)
        {
            frame = (frame + 1) % frames;
            lastTime = now;
        }
    }
}
