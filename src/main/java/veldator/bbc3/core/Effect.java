package veldator.bbc3.core;

import javax.microedition.lcdui.Image;

// A burst: plays once through a strip of square frames.
public final class Effect
{

    public int x;
    public int y;
    public Image image;
    public int frame = 0;
    public int frameCount;
    private int delay;
    private long lastTime = 0L;

    // delay is the least time in ms between frames
    public Effect(Image image, int frames, int delay)
    {
        this.image = image;
        frameCount = frames;
        this.delay = delay;
    }

    public void update(long now)
    {
        if(now - lastTime >= delay)
        {
            frame++;
            lastTime = now;
        }
    }
}
