package veldator.bbc3.core;

import org.microemu.app.Headless;

// Starts the MIDlet once in MicroEmulator without a window and feeds it keys.
final class Emulator
{

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SELECT = -6, BACK = -7;

    private static boolean started;

    static synchronized void start() throws Exception
    {
        if(!started)
        {
            started = true;
            Headless.main(new String[] {"--usesystemclassloader", "veldator.bbc3.core.Mid"});
        }
        waitFor("main menu", new Condition() {
            public boolean holds() { return GameState.state == 2 && MainCanvas.game != null; }
        });
    }

    // Presses and releases a key on the game canvas, then gives the game loop time to take it.
    static void key(int keyCode) throws Exception
    {
        hold(keyCode, 0L);
    }

    static void hold(int keyCode, long millis) throws Exception
    {
        MainCanvas.game.keyPressed(keyCode);
        Thread.sleep(millis);
        MainCanvas.game.keyReleased(keyCode);
        Thread.sleep(300L);
    }

    // Waits until the buttons of a menu screen have slid in and take keys.
    static void settled() throws Exception
    {
        waitFor("menu to settle", new Condition() {
            public boolean holds() { return MainCanvas.slideOffset <= 0; }
        });
    }

    interface Condition
    {
        boolean holds();
    }

    static void waitFor(String what, Condition c) throws Exception
    {
        long end = System.currentTimeMillis() + 20000L;
        while(!c.holds())
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20L);
        }
    }
}
