/*
 * Checks that a first start passes the intro to main menu 0 with the big font, strings[17] and the
 * play button images loaded.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameStartTest
{

    @Test
    public void startsThroughTheIntroToTheMainMenu() throws Exception
    {
        Emulator.start();
        assertEquals(2, GameState.state);
        assertEquals(0, MainCanvas.menuState);
        assertNotNull(GameCanvas.bigFont);
        assertEquals("Exit the game?", GameCanvas.strings[17]);
        assertNotNull(GameImages.playButtons[0]);
    }
}
