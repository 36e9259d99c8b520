package veldator.bbc3.core;

// The screen the game shows: 0 intro, 1 splash, 2 menus, 3 world select,
// 4 level select, 5 level intro, 6 playing (subState), 7 ending.
public final class GameState
{

    public static int state = 0;
    public static int subState = 0;

    private GameState()
    {
    }
}
