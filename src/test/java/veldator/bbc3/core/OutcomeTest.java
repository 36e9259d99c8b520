/*
 * won bursts the rows with Emulator.burst and waits for success subState 4, and failure shows as
 * subState 3. The tests check unlocking, stars and saving, the world unlock after a fifth level,
 * the ending after the last level, and both ways to fail.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;
import static veldator.bbc3.core.Emulator.*;

import org.junit.Before;
import org.junit.Test;

public class OutcomeTest
{

    @Before
    public void started() throws Exception
    {
        Emulator.start();
    }

    private static void won() throws Exception
    {
        burst();
        waitFor("success screen", new Condition() {
            public boolean holds() { return GameState.subState == 4; }
        });
    }

    @Test
    public void winningUnlocksTheNextLevelKeepsThreeStarsAndSavesThem() throws Exception
    {
        // A win at the normal shot count sets star slot 2 of world 0, level 0 and opens level 1.
        GameCanvas.unlockedLevels = 0;
        startLevel(0, 0);
        won();
        assertEquals(1, GameCanvas.unlockedLevels);
        assertTrue(GameImages.earnedStars[0][0][2]);
        // Clearing memory and reloading must bring both values back, proving the win was saved.
        GameCanvas.unlockedLevels = 0;
        GameImages.earnedStars[0][0][2] = false;
        Mid.loadProgress();
        assertEquals(1, GameCanvas.unlockedLevels);
        assertTrue(GameImages.earnedStars[0][0][2]);
        // SELECT goes on to the level intro (state 5) with the next level chosen.
        key(SELECT);
        assertEquals(5, GameState.state);
        assertEquals(1, GameCanvas.levelSelection);
    }

    @Test
    public void aWorldsFifthLevelUnlocksTheNextWorldWithTwoStarsForManyShots() throws Exception
    {
        GameCanvas.unlockedLevels = 4;
        startLevel(0, 4);
        set("shotCount", 140);
        won();
        assertEquals(5, GameCanvas.unlockedLevels);
        assertTrue(GameImages.earnedStars[0][4][1]);
        assertFalse(GameImages.earnedStars[0][4][2]);
        // BACK after a fifth level leads to world select (3) at world 1, level 0, with
        // worldUnlocked[0] set to 1.
        key(BACK);
        assertEquals(3, GameState.state);
        assertEquals(1, GameCanvas.worldUnlocked[0]);
        assertEquals(1, GameCanvas.worldIndex);
        assertEquals(0, GameCanvas.levelSelection);
    }

    @Test
    public void theLastLevelLeadsThroughTheEndingToTheMainMenu() throws Exception
    {
        startLevel(3, 4);
        set("shotCount", 160);
        won();
        assertTrue(GameImages.earnedStars[3][4][0]);
        assertFalse(GameImages.earnedStars[3][4][1]);
        // SELECT shows the ending (state 7), and SELECT again returns to main menu 0.
        key(SELECT);
        assertEquals(7, GameState.state);
        key(SELECT);
        assertEquals(2, GameState.state);
        assertEquals(0, MainCanvas.menuState);
    }

    @Test
    public void runningOutOfTimeOrShotsFailsTheLevelForARetryOrWorldSelect() throws Exception
    {
        // a burst has played out, as in any real game before time runs out
        startLevel(0, 0);
        won();
        key(SELECT);
        key(FIRE);
        playing();
        // nothing moves when time runs out
        rowsAside();
        // Waits until no ball is landing before the clock is zeroed.
        waitFor("rows to settle", new Condition() {
            public boolean holds() { return ((Integer)get("moveState")).intValue() == 0; }
        });
        set("minutesRemaining", 0);
        set("secondsRemaining", 0);
        waitFor("fail screen", new Condition() {
            public boolean holds() { return GameState.subState == 3; }
        });
        // SELECT after a failure retries the same level 1 through its intro.
        key(SELECT);
        assertEquals(5, GameState.state);
        assertEquals(1, GameCanvas.levelSelection);
        key(FIRE);
        playing();
        set("shotCount", 200);
        waitFor("fail screen", new Condition() {
            public boolean holds() { return GameState.subState == 3; }
        });
        key(BACK);
        assertEquals(3, GameState.state);
    }
}
