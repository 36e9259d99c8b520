/*
 * Plays one MIDI resource at a time. start() stops the current player before creating a new one,
 * and stop() releases it; both are synchronized on the shared instance, so they cannot interleave.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import veldator.bbc3.core.GameCanvas;

// The music player: plays one looped track at a time through MMAPI.
public final class Cursor
{

    private static Cursor instance;
    private static final String tracks[] = {
        "music.mid"
    };
    private Player player;

    private Cursor()
    {
    }

    public static Cursor getInstance()
    {
        if(instance == null)
            instance = new Cursor();
        return instance;
    }

    // Plays the track; loops -1 repeats it until stop().
    public synchronized void start(int index, int loops)
    {
        stop();
        // The check comes after stop(), so turning sound off also silences music already playing.
        if(GameCanvas.soundOff)
            return;
        try
        {
            InputStream in = getClass().getResourceAsStream("/" + tracks[index]);
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(loops);
            player.start();
        }
        catch(Exception ex)
        {
            // no sound device: play nothing
            System.out.println(new StringBuffer("music off: ").append(ex).toString());
            // Closes a player that was created but then failed to start.
            stop();
        }
    }

    public synchronized void stop()
    {
        if(player == null)
            return;
        try
        {
            player.stop();
        }
        catch(Exception ex)
        {
        }
        // Runs even when stop() throws; setting player to null makes a second stop() do nothing.
        player.close();
        player = null;
    }
}
