/*
 * Drives the emulated game with key presses and checks the static fields that world and level
 * selection leave behind. Each test begins after FIRE is pressed at the main menu, which must give
 * state 3.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;
import static veldator.bbc3.core.Emulator.*;

import org.junit.Before;
import org.junit.Test;

public class SelectTest
{

    @Before
    public void atWorldSelect() throws Exception
    {
        Emulator.start();
        mainMenu();
        key(FIRE);
        assertEquals(3, GameState.state);
    }

    @Test
    public void worldSelectMovesOnlyPastUnlockedWorldsAndBackGoesToTheMenu() throws Exception
    {
        key(DOWN);
        assertEquals(0, GameCanvas.worldIndex);
        // Until world 0 is marked unlocked, DOWN leaves the index at 0; afterwards two presses
        // still stop at 1.
        GameCanvas.worldUnlocked[0] = 1;
        key(DOWN);
        key(DOWN);
        assertEquals(1, GameCanvas.worldIndex);
        key(UP);
        assertEquals(0, GameCanvas.worldIndex);
        key(SELECT);
        assertEquals(4, GameState.state);
        key(BACK);
        assertEquals(3, GameState.state);
        key(BACK);
        assertEquals(2, GameState.state);
        assertEquals(0, MainCanvas.menuState);
    }

    @Test
    public void levelSelectStopsAtTheFirstLockedLevelAndOpensTheIntroPage() throws Exception
    {
        GameCanvas.unlockedLevels = 2;
        GameImages.earnedStars[0][1][0] = true;
        key(FIRE);
        assertEquals(4, GameState.state);
        // With two unlocked levels, four DOWN presses stop at selection 2.
        for(int i = 0; i < 4; i++)
            key(DOWN);
        assertEquals(2, GameCanvas.levelSelection);
        key(UP);
        assertEquals(1, GameCanvas.levelSelection);
        int textNumber = GameCanvas.textNumber;
        key(FIRE);
        assertEquals(5, GameState.state);
        // The counter wraps modulo 4, so 3 becomes 0.
        assertEquals((textNumber + 1) % 4, GameCanvas.textNumber);
        // Counter 3 maps to string 40, while 0–2 map to strings 37–39.
        String intro = GameCanvas.textNumber == 3 ? GameCanvas.strings[40] : GameCanvas.strings[37 + GameCanvas.textNumber];
        assertEquals(intro.length(), MainCanvas.pageData[MainCanvas.pageData.length - 1][1]);
        // State is forced back to 4 so BACK is tested from the level list.
        GameState.state = 4;
        key(BACK);
        assertEquals(3, GameState.state);
        assertEquals(0, GameCanvas.levelSelection);
    }
}
