/*
 * Reads the Cursor's private player to follow the music. Starting a level must start it, pausing
 * must drop it to null, and resuming must start it again. Another start must close the old player
 * and start a new one, and with soundOff set, start must leave no player.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;
import static veldator.bbc3.core.Emulator.*;

import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.Cursor;

public class MusicTest
{

    private static Player player() throws Exception
    {
        java.lang.reflect.Field f = Cursor.class.getDeclaredField("player");
        f.setAccessible(true);
        return (Player)f.get(Cursor.getInstance());
    }

    @Test
    public void levelMusicLoopsStopsOnPauseNeverStacksAndHonoursSoundOff() throws Exception
    {
        Emulator.start();
        startLevel(0, 0);
        Player first = player();
        assertEquals(Player.STARTED, first.getState());
        key(BACK);
        assertNull(player());
        settled();
        key(FIRE);
        assertEquals(Player.STARTED, player().getState());
        Player playing = player();
        // Calling start while a player runs must close that player, so two never play at once.
        Cursor.getInstance().start(0, -1);
        assertEquals(Player.CLOSED, playing.getState());
        assertEquals(Player.STARTED, player().getState());
        GameCanvas.soundOff = true;
        Cursor.getInstance().start(0, -1);
        assertNull(player());
    }
}
