/*
 * Enters levels through the menus with Emulator.startLevel and inspects the running canvas's
 * private fields by reflection. It checks level 0's groups, that each of 20 levels builds and
 * shoots, how the shot rises and steers, hits and bursts, and which levels keep hurdle art.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;
import static veldator.bbc3.core.Emulator.*;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

public class LevelTest
{

    /**
     * start launches the MIDlet only once per JVM, so each test starts from where the last one
     * left off, which is why startLevel first forces the main menu.
     */
    @Before
    public void started() throws Exception
    {
        Emulator.start();
    }

    @Test
    public void firstLevelBuildsGroupsOfTheSizesItsRowGives() throws Exception
    {
        startLevel(0, 0);
        // Counts balls per group number: all of level 0 must sit in row 1 in types 1 to 4, making
        // 4 groups of 2 or 3 balls.
        Hashtable groups = new Hashtable();
        for(int i = 0; i < balls().size(); i++)
        {
            Sprite ball = balls().spriteAt(i);
            assertEquals(1, ball.row);
            assertTrue(ball.type >= 1 && ball.type <= 4);
            Integer n = (Integer)groups.get(new Integer(ball.group));
            groups.put(new Integer(ball.group), new Integer(n == null ? 1 : n.intValue() + 1));
        }
        assertEquals(4, groups.size());
        for(java.util.Enumeration e = groups.elements(); e.hasMoreElements();)
        {
            int size = ((Integer)e.nextElement()).intValue();
            assertTrue(size == 2 || size == 3);
        }
    }

    @Test
    public void everyLevelBuildsAndItsShotKeepsRising() throws Exception
    {
        // level / 5 picks the world and level % 5 the level in it, so level 13 becomes world 2,
        // level 3.
        for(int level = 0; level < 20; level++)
        {
            startLevel(level / 5, level % 5);
            assertFalse("level " + level, balls().isEmpty());
            // the row lookups hold this level's rows, not an earlier level's
            int rows = 0;
            for(int i = 0; i < balls().size(); i++)
                rows = Math.max(rows, balls().spriteAt(i).row);
            assertEquals("level " + level, rows, ((SpriteList)get("rowSpecs")).size());
            // With no key pressed, the shot must rise by more than 3 pixels.
            final int y = ((Sprite)get("player")).y;
            waitFor("shot to rise in level " + level, new Condition() {
                public boolean holds() { return ((Sprite)get("player")).y < y - 3; }
            });
            // Leaving the level directly lets the next round's mainMenu start from the menus.
            GameState.state = 2;
        }
    }

    @Test
    public void shotRisesFasterWithUpSteersOnceOutAndComesBackFromTheTop() throws Exception
    {
        startLevel(0, 0);
        rowsAside();
        Sprite player = (Sprite)get("player");
        int x = player.x;
        // LEFT while the shot is still in the cannon must not move it sideways.
        key(LEFT);
        assertEquals(x, player.x);
        int y = player.y;
        Thread.sleep(500L);
        // slow is the unaided rise over 500 ms, and holding UP as long must give more than three
        // times that: 10 pixels unaided means over 30.
        int slow = y - player.y;
        y = player.y;
        hold(UP, 500L);
        assertTrue(y - player.y > 3 * slow);
        final int from = player.x;
        // Pressed without releasing, so LEFT stays held until x drops.
        MainCanvas.game.keyPressed(LEFT);
        waitFor("shot to be steered", new Condition() {
            public boolean holds() { return ((Sprite)get("player")).x < from; }
        });
        MainCanvas.game.keyReleased(LEFT);
        // The shot is driven out past the top and must come back low, with y above 100.
        hold(UP, 3000L);
        waitFor("shot back in the cannon", new Condition() {
            public boolean holds() { return ((Sprite)get("player")).y > 100; }
        });
    }

    @Test
    public void aHitJoinsTheRowAndThreeOfAColourBurstAndScore() throws Exception
    {
        startLevel(0, 0);
        int before = balls().size();
        // a colour no ball has, up to the hit: the shot joins the row, which makes room
        MainCanvas.game.keyPressed(UP);
        // While moveState is 0 and the shot is flying, every ball is recoloured away from the shot
        // (2 for a type-1 shot, else 1), so the hit cannot burst.
        while(((Integer)get("moveState")).intValue() == 0)
        {
            Sprite player = (Sprite)get("player");
            for(int i = 0; i < balls().size(); i++)
                balls().spriteAt(i).type = player.type == 1 ? 2 : 1;
            Thread.sleep(5L);
        }
        MainCanvas.game.keyReleased(UP);
        // Once landing (moveState 1) ends, the move state must be back to 0 with one ball more.
        waitFor("room for the new ball", new Condition() {
            public boolean holds() { return ((Integer)get("moveState")).intValue() != 1; }
        });
        assertEquals(0, ((Integer)get("moveState")).intValue());
        assertEquals(before + 1, balls().size());
        // After the burst there must be an effect, a score above 0, and a clock not at 00:00.
        burst();
        assertFalse(((SpriteList)get("effects")).isEmpty());
        waitFor("score", new Condition() {
            public boolean holds() { return ((Integer)get("score")).intValue() > 0; }
        });
        assertFalse("00".equals(get("secondText")) && "00".equals(get("minuteText")));
    }

    @Test
    public void hurdlesMoveWhereTheirImagesAreLoadedAndAreLeftOutElsewhere() throws Exception
    {
        startLevel(1, 2);
        Thread.sleep(1000L);
        // Hurdle sprite 0 of world 1, level 2 must change x over time.
        final int x = StageRenderer.sprites[0].getX();
        waitFor("hurdle to move", new Condition() {
            public boolean holds() { return StageRenderer.sprites[0].getX() != x; }
        });
        // quitting to the main menu releases the hurdle art
        key(BACK);
        settled();
        // Two RIGHTs on the pause menu reach its third button, and two FIREs take it.
        key(RIGHT);
        key(RIGHT);
        key(FIRE);
        key(FIRE);
        // Back at the menus, obstacle1 must be null.
        assertNull(GameImages.obstacle1);
        startLevel(0, 3);
        Thread.sleep(1000L);
        // World 0, level 3 has no hurdle sprite, yet its shot still rises.
        assertNull(StageRenderer.sprites[0]);
        final int y = ((Sprite)get("player")).y;
        waitFor("shot to rise", new Condition() {
            public boolean holds() { return ((Sprite)get("player")).y < y; }
        });
    }
}
