package veldator.bbc3.core;

import org.microemu.app.Headless;

// Starts the MIDlet once in MicroEmulator without a window and feeds it keys.
final class Emulator
{

    /**
     * Negative codes as the canvas receives them; SELECT and BACK are the left and right soft
     * keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SELECT = -6, BACK = -7;

    private static boolean started;

    static synchronized void start() throws Exception
    {
        // The MIDlet starts once per JVM; later calls return at once, so all test classes share
        // one running game and must set up the state they need.
        if(!started)
        {
            started = true;
            // With the system class loader the tests see the same static fields as the running
            // MIDlet.
            Headless.main(new String[] {"--usesystemclassloader", "veldator.bbc3.core.Mid"});
            waitFor("main menu", new Condition() {
                // Waits for the cancel image as well as main menu state 2, not for the state
                // alone.
                public boolean holds() { return GameState.state == 2 && GameImages.cancel != null; }
            });
        }
    }

    // Presses and releases a key on the game canvas, then gives the game loop time to take it.
    static void key(int keyCode) throws Exception
    {
        hold(keyCode, 0L);
    }

    static void hold(int keyCode, long millis) throws Exception
    {
        // Calls the canvas handlers directly; the game loop picks the keys up from its queue.
        MainCanvas.game.keyPressed(keyCode);
        Thread.sleep(millis);
        MainCanvas.game.keyReleased(keyCode);
        taken();
    }

    // Waits until the game loop has taken the queued keys and handled them.
    static void taken() throws Exception
    {
        // keyInput is a private static field, so it is read through reflection with no instance.
        java.lang.reflect.Field f = GameCanvas.class.getDeclaredField("keyInput");
        f.setAccessible(true);
        final unnamed.KeyQueue queue = (unnamed.KeyQueue)f.get(null);
        waitFor("keys to be taken", new Condition() {
            public boolean holds() { return !queue.hasEvents; }
        });
        // An empty queue only means the keys were taken; this pause lets the loop act on them
        // before the caller asserts.
        Thread.sleep(150L);
    }

    // Waits until the buttons of a menu screen have slid in and take keys.
    static void settled() throws Exception
    {
        waitFor("menu to settle", new Condition() {
            public boolean holds() { return MainCanvas.slideOffset <= 0; }
        });
    }

    // The main menu with Play highlighted, taking keys.
    static void mainMenu() throws Exception
    {
        // Forcing the state leaves whatever screen the last test had open.
        GameState.state = 2;
        MainCanvas.menuState = 0;
        MainCanvas.selection = 0;
        settled();
    }

    // From the main menu through world and level select into a level, played up to the first shot.
    static void startLevel(int world, int level) throws Exception
    {
        mainMenu();
        key(FIRE);
        key(FIRE);
        // Set directly between the presses instead of by navigation, so locked worlds and levels
        // can be entered too.
        GameCanvas.worldIndex = world;
        GameCanvas.levelSelection = level;
        key(FIRE);
        key(FIRE);
        playing();
    }

    // Waits until the level's cannon has slid in and the shot can be played.
    static void playing() throws Exception
    {
        waitFor("level to start", new Condition() {
            public boolean holds() { return GameState.state == 6 && GameState.subState == 2 && !((Boolean)get("introActive")).booleanValue(); }
        });
    }

    // Moves every row out of the shot's way, so that no shot hits.
    static void rowsAside()
    {
        for(int i = 0; i < balls().size(); i++)
            balls().spriteAt(i).y = -100;
    }

    // Turns every ball on the board into the colour of the ball that lands (the shot's until one slides
    // into a row) and one group, then shoots until a row bursts.
    static void burst() throws Exception
    {
        MainCanvas.game.keyPressed(UP);
        // Up is held the whole time to speed the shot; the loop gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000L;
        int before = balls().size();
        // A burst is seen as the ball count falling below its count at the start.
        while(balls().size() >= before)
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("balls did not burst");
            boolean landing = ((Integer)get("moveState")).intValue() == 1;
            Sprite shot = (Sprite)get(landing ? "movingSprite" : "player");
            for(int i = 0; i < balls().size(); i++)
            {
                // the row may burst while it is recoloured
                Sprite ball = balls().spriteAt(i);
                if(ball == null)
                    break;
                ball.type = shot.type;
                ball.group = 1;
            }
            Thread.sleep(10L);
        }
        MainCanvas.game.keyReleased(UP);
    }

    static SpriteList balls()
    {
        return (SpriteList)get("sprites");
    }

    // A private field of the running GameCanvas.
    static Object get(String name)
    {
        try
        {
            java.lang.reflect.Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(MainCanvas.game);
        }
        catch(Exception ex)
        {
            // Rethrown unchecked so get can be called inside Condition.holds, which declares no
            // exceptions.
            throw new RuntimeException(ex);
        }
    }

    static void set(String name, int value) throws Exception
    {
        java.lang.reflect.Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(MainCanvas.game, value);
    }

    interface Condition
    {
        boolean holds();
    }

    static void waitFor(String what, Condition c) throws Exception
    {
        // Polls every 20 ms for up to 20 seconds; the message names what never happened.
        long end = System.currentTimeMillis() + 20000L;
        while(!c.holds())
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20L);
        }
    }
}
