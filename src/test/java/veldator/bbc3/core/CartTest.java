/*
 * Turns the Cart flag on and checks the main menu then reaches selection 4, five buttons in all.
 * Selection 2 then opens question state 8, BACK returns with selection 2 kept, and two FIREs end
 * the game loop.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;
import static veldator.bbc3.core.Emulator.*;

import org.junit.Test;

public class CartTest
{

    @Test
    public void cartButtonAsksThenOpensTheShopAndStopsTheGameLoop() throws Exception
    {
        Emulator.start();
        Mid.cartFlag = "on";
        settled();
        for(int i = 0; i < 6; i++)
            key(RIGHT);
        assertEquals(4, MainCanvas.selection);
        MainCanvas.selection = 2;
        key(FIRE);
        assertEquals(8, MainCanvas.menuState);
        key(BACK);
        assertEquals(0, MainCanvas.menuState);
        assertEquals(2, MainCanvas.selection);
        settled();
        key(FIRE);
        key(FIRE);
        assertFalse(GameCanvas.running);
    }
}
