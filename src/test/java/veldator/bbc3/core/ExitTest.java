/*
 * Checks that BACK (-7, the right soft key in KeyQueue) on the main menu opens question state 14.
 * BACK again returns to menu 0 with the loop still running, and BACK then SELECT clears
 * GameCanvas.running.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;
import static veldator.bbc3.core.Emulator.*;

import org.junit.Test;

public class ExitTest
{

    @Test
    public void rightSoftKeyAsksBeforeEndingTheMidlet() throws Exception
    {
        Emulator.start();
        settled();
        key(BACK);
        assertEquals(14, MainCanvas.menuState);
        key(BACK);
        assertEquals(0, MainCanvas.menuState);
        assertTrue(GameCanvas.running);
        settled();
        key(BACK);
        key(SELECT);
        assertFalse(GameCanvas.running);
    }
}
