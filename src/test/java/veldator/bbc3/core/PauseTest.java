/*
 * Checks that BACK in a level opens the pause menu (state 2, menu 7), where the shot is frozen,
 * and that FIRE resumes steering. hideNotify must pause too. The second button asks question 10;
 * BACK returns to it, and two FIREs restart through the level intro.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;
import static veldator.bbc3.core.Emulator.*;

import org.junit.Test;

public class PauseTest
{

    @Test
    public void pauseFreezesTheLevelResumeSteersAgainRestartAsksFirst() throws Exception
    {
        Emulator.start();
        startLevel(0, 0);
        rowsAside();
        key(BACK);
        assertEquals(2, GameState.state);
        assertEquals(7, MainCanvas.menuState);
        Sprite player = (Sprite)get("player");
        int y = player.y;
        Thread.sleep(500L);
        assertEquals(y, player.y);
        settled();
        key(FIRE);
        assertEquals(6, GameState.state);
        // UP first lifts the shot out of the cannon, since steering works only once it is out.
        hold(UP, 200L);
        final int x = player.x;
        MainCanvas.game.keyPressed(RIGHT);
        waitFor("shot to be steered", new Condition() {
            public boolean holds() { return ((Sprite)get("player")).x > x; }
        });
        MainCanvas.game.keyReleased(RIGHT);
        // The key queue is emptied before hideNotify, so no steering key is handled after the
        // pause.
        taken();
        // hidden canvas pauses too
        MainCanvas.game.hideNotify();
        assertEquals(7, MainCanvas.menuState);
        settled();
        key(RIGHT);
        key(FIRE);
        assertEquals(10, MainCanvas.menuState);
        key(BACK);
        assertEquals(7, MainCanvas.menuState);
        assertEquals(1, MainCanvas.selection);
        key(FIRE);
        key(FIRE);
        assertEquals(5, GameState.state);
    }
}
