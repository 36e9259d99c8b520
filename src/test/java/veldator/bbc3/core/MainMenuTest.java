/*
 * Each test starts on the main menu with Play highlighted. It covers the four buttons, the info
 * page (menuState 3) with its scrolling read through MainCanvas's private scrollOffset, the about
 * page (4), and the reset question (2, then 9).
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;
import static veldator.bbc3.core.Emulator.*;

import org.junit.Before;
import org.junit.Test;

public class MainMenuTest
{

    @Before
    public void atMainMenu() throws Exception
    {
        Emulator.start();
        mainMenu();
    }

    @Test
    public void leftAndRightMoveAmongTheFourButtonsAndStopAtTheEnds() throws Exception
    {
        // LEFT at 0 stays at 0, and five RIGHTs stop at 3.
        key(LEFT);
        assertEquals(0, MainCanvas.selection);
        for(int i = 0; i < 5; i++)
            key(RIGHT);
        assertEquals(3, MainCanvas.selection);
        key(LEFT);
        assertEquals(2, MainCanvas.selection);
    }

    @Test
    public void infoPageScrollsWithinItsTextAndBackHighlightsInfo() throws Exception
    {
        MainCanvas.selection = 3;
        key(FIRE);
        assertEquals(3, MainCanvas.menuState);
        assertTrue(MainCanvas.textOverflows);
        // The furthest scroll is (lines − linesPerPage) × lineStep; with 20 lines, 8 per page and
        // a step of 14 that is 168.
        int lineStep = GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap;
        int end = (MainCanvas.pageData.length - MainCanvas.linesPerPage) * lineStep;
        // UP at the top keeps 0, a short DOWN moves, and a long DOWN stops at end.
        hold(UP, 300L);
        assertEquals(0, scroll());
        hold(DOWN, 400L);
        assertTrue(scroll() > 0);
        hold(DOWN, 6000L);
        assertEquals(end, scroll());
        key(BACK);
        settled();
        assertEquals(0, MainCanvas.menuState);
        assertEquals(3, MainCanvas.selection);
    }

    @Test
    public void aboutPageShowsTheHelpTextAndBackHighlightsAbout() throws Exception
    {
        MainCanvas.selection = 2;
        key(FIRE);
        assertEquals(4, MainCanvas.menuState);
        // The last page entry's second value must equal strings[16]'s length, so the laid-out
        // lines reach the end of that text.
        assertEquals(GameCanvas.strings[16].length(), MainCanvas.pageData[MainCanvas.pageData.length - 1][1]);
        key(BACK);
        assertEquals(0, MainCanvas.menuState);
        assertEquals(2, MainCanvas.selection);
    }

    @Test
    public void resetQuestionClearsAndSavesProgressOnlyWhenSelected() throws Exception
    {
        // Nonzero progress is saved first, so the reset must change both memory and the store.
        GameCanvas.unlockedLevels = 7;
        GameCanvas.worldUnlocked[0] = 1;
        GameImages.earnedStars[1][2][0] = true;
        Mid.saveProgress();
        MainCanvas.selection = 1;
        key(FIRE);
        assertEquals(2, MainCanvas.menuState);
        settled();
        key(FIRE);
        assertEquals(9, MainCanvas.menuState);
        // BACK on question 9 returns to menu 2 without clearing anything.
        key(BACK);
        assertEquals(2, MainCanvas.menuState);
        assertEquals(7, GameCanvas.unlockedLevels);
        settled();
        // SELECT both opens the question and confirms it.
        key(SELECT);
        key(SELECT);
        assertEquals(0, MainCanvas.menuState);
        assertEquals(0, GameCanvas.unlockedLevels);
        assertEquals(0, GameCanvas.worldUnlocked[0]);
        assertFalse(GameImages.earnedStars[1][2][0]);
        // the cleared state is what the record store now holds
        GameCanvas.unlockedLevels = 7;
        // The planted 7 must be overwritten by the stored 0.
        Mid.loadProgress();
        assertEquals(0, GameCanvas.unlockedLevels);
    }

    private static int scroll() throws Exception
    {
        // scrollOffset is static, hence get(null).
        java.lang.reflect.Field f = MainCanvas.class.getDeclaredField("scrollOffset");
        f.setAccessible(true);
        return f.getInt(null);
    }
}
