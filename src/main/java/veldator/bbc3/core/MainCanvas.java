/*
 * Drives the game's menu screens: paint draws whichever screen menuState selects, and handleKey
 * and handleKeyRelease turn key codes into changes of selection, menuState, GameState.state and
 * other GameCanvas flags. Every member is static, so paint and the key handlers communicate only
 * through these shared fields. Each screen change sets slideOffset to 128; paint then reduces it
 * by 8 per frame to slide the buttons into place. Select and back presses, and moves of the
 * highlight, are ignored until the slide ends. Long texts are wrapped once by setPageText into
 * pageData, scrolled in 8-pixel steps by scrollUp and scrollDown, and drawn by drawText.
 */
package veldator.bbc3.core;

import javax.microedition.lcdui.Graphics;
import unnamed.Cursor;

public final class MainCanvas
{

    /**
     * The constructor does nothing, because every field and method here is static and no instance
     * state exists.
     */
    public MainCanvas()
    {
    }

    /**
     * Draws one frame of the current menu. The first switch draws the screen's contents, and the
     * second switch adds its soft-key labels. Any exception is swallowed, so a failing draw call
     * only ends the frame early and never reaches the caller.
     */
    public static void paint(Graphics g)
    {
        try
        {
            // Each frame moves the slide-in animation on by 8 pixels. A reset to 128 therefore
            // takes 16 frames to reach 0, and only at 0 are highlights drawn and select keys
            // accepted.
            if(slideOffset > 0)
                slideOffset -= 8;
            switch(menuState)
            {
            case 0: // '\0'
                // Only the exact strings "on" and "ON" switch on the five-button layout with the
                // cart entry; any other value gives the four-button row below.
                if(!Mid.cartFlag.equals("on") && !Mid.cartFlag.equals("ON"))
                {
                    // Worked gap: itemSpacing is 20, so i = 20 / 2 - 8 = 2, and button n (counting
                    // from 1) sits at x = n*2 + (n-1)*width, plus the slide offset.
                    int i = itemSpacing / 2 - 8;
                    g.drawImage(GameImages.playButtons[0], i + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                    g.drawImage(GameImages.settingsButtons[0], 2 * i + GameImages.playButtons[0].getWidth() + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                    g.drawImage(GameImages.helpButtons[0], 3 * i + 2 * GameImages.playButtons[0].getWidth() + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                    g.drawImage(GameImages.infoButtons[0], 4 * i + 3 * GameImages.playButtons[0].getWidth() + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                    // The highlighted copy (index 1) is drawn over the normal button only once the
                    // row has stopped sliding, at the same x without the offset.
                    if(slideOffset == 0)
                    {
                        switch(selection)
                        {
                        case 0: // '\0'
                            g.drawImage(GameImages.playButtons[1], i, 126 - 3 * GameImages.select.getHeight(), 0);
                            break;
                        case 1: // '\001'
                            g.drawImage(GameImages.settingsButtons[1], 2 * i + GameImages.playButtons[0].getWidth(), 126 - 3 * GameImages.select.getHeight(), 0);
                            break;
                        case 2: // '\002'
                            g.drawImage(GameImages.helpButtons[1], 3 * i + 2 * GameImages.playButtons[0].getWidth(), 126 - 3 * GameImages.select.getHeight(), 0);
                            break;
                        case 3: // '\003'
                            g.drawImage(GameImages.infoButtons[1], 4 * i + 3 * GameImages.playButtons[0].getWidth(), 126 - 3 * GameImages.select.getHeight(), 0);
                            break;
                        }
                    }
                    break;
                }
                // In the cart layout each button starts width - 5 pixels after the previous one,
                // so neighbouring buttons overlap by 5 pixels and the row starts at x = 0.
                g.drawImage(GameImages.playButtons[0], 0 + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.settingsButtons[0], 0 + (GameImages.playButtons[0].getWidth() - 5) + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.cartButtons[0], 0 + 2 * (GameImages.playButtons[0].getWidth() - 5) + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.helpButtons[0], 0 + 3 * (GameImages.playButtons[0].getWidth() - 5) + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.infoButtons[0], 0 + 4 * (GameImages.playButtons[0].getWidth() - 5) + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                if(slideOffset == 0)
                {
                    switch(selection)
                    {
                    case 0: // '\0'
                        g.drawImage(GameImages.playButtons[1], 0, 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 1: // '\001'
                        g.drawImage(GameImages.settingsButtons[1], 0 + (GameImages.playButtons[0].getWidth() - 5), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 2: // '\002'
                        g.drawImage(GameImages.cartButtons[1], 0 + 2 * (GameImages.playButtons[0].getWidth() - 5), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 3: // '\003'
                        g.drawImage(GameImages.helpButtons[1], 0 + 3 * (GameImages.playButtons[0].getWidth() - 5), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 4: // '\004'
                        g.drawImage(GameImages.infoButtons[1], 0 + 4 * (GameImages.playButtons[0].getWidth() - 5), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    }
                }
                break;

            // The pause menu draws the game scene first, then the panel and its three buttons on
            // top, so the game stays visible behind the menu.
            case 7: // '\007'
                game.drawGameScene(g);
                // With itemSpacing 20, j = 8 + 20 / 8 = 10, giving x = 10 for play and 20 + width
                // for restart. The main-menu button at 40 + 3*width - 45 is pulled 45 pixels left
                // of the fourth-slot position.
                int j = 8 + itemSpacing / 8;
                g.drawImage(GameImages.menuPanel, 0, GameCanvas.menuY, 0);
                g.drawImage(GameImages.playButtons[0], j + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.restartButtons[0], 2 * j + GameImages.playButtons[0].getWidth() + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.mainMenuButtons[0], 4 * j + 3 * GameImages.playButtons[0].getWidth() + slideOffset - 45, 126 - 3 * GameImages.select.getHeight(), 0);
                if(slideOffset == 0)
                {
                    switch(selection)
                    {
                    case 0: // '\0'
                        g.drawImage(GameImages.playButtons[1], j, 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 1: // '\001'
                        g.drawImage(GameImages.restartButtons[1], 2 * j + GameImages.playButtons[0].getWidth(), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 2: // '\002'
                        g.drawImage(GameImages.mainMenuButtons[1], 4 * j + 3 * GameImages.playButtons[0].getWidth() - 45, 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    }
                }
                break;

            case 5: // '\005'
                // Before setup is finished this screen is shown on its own, so it needs its own
                // background and panel. Afterwards only the five option images are drawn over
                // whatever is already on screen.
                if(!GameCanvas.setupDone)
                {
                    g.drawImage(GameImages.worldBackground, 0, 0, 0);
                    g.drawImage(GameImages.menuPanel, 0, GameCanvas.menuY, 0);
                }

                g.drawImage(GameImages.spareImagesB[0], 0 + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.spareImagesB[1], 0 + (GameImages.playButtons[0].getWidth() - 5) + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.spareImagesB[2], 0 + 2 * (GameImages.playButtons[0].getWidth() - 5) + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.spareImagesB[3], 0 + 3 * (GameImages.playButtons[0].getWidth() - 5) + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                g.drawImage(GameImages.spareImagesB[4], 0 + 4 * (GameImages.playButtons[0].getWidth() - 5) + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                if(slideOffset == 0)
                {
                    switch(selection)
                    {
                    case 0: // '\0'
                        g.drawImage(GameImages.spareImagesA[0], 0, 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 1: // '\001'
                        g.drawImage(GameImages.spareImagesA[1], 0 + (GameImages.playButtons[0].getWidth() - 5), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 2: // '\002'
                        g.drawImage(GameImages.spareImagesA[2], 0 + 2 * (GameImages.playButtons[0].getWidth() - 5), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 3: // '\003'
                        g.drawImage(GameImages.spareImagesA[3], 0 + 3 * (GameImages.playButtons[0].getWidth() - 5), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    case 4: // '\004'
                        g.drawImage(GameImages.spareImagesA[4], 0 + 4 * (GameImages.playButtons[0].getWidth() - 5), 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    }
                }
                break;

            // This screen has a single button at k = 40 + 20 / 2 = 50, and it is highlighted only
            // while selection is 0.
            case 2: // '\002'
                int k = 40 + itemSpacing / 2;
                g.drawImage(GameImages.backButtons[0], k + slideOffset, 126 - 3 * GameImages.select.getHeight(), 0);
                if(slideOffset == 0)
                {
                    switch(selection)
                    {
                    case 0: // '\0'
                        g.drawImage(GameImages.backButtons[1], k, 126 - 3 * GameImages.select.getHeight(), 0);
                        break;
                    }
                }
                break;

            // States 8, 9, 10, 11 and 14 each show one full-screen text from GameCanvas.strings
            // with select and back labels. The matching handleKey branches set the text up
            // beforehand through setPageText.
            case 8: // '\b'
                g.drawImage(GameImages.worldBackground, 0, 0, 0);
                drawText(g, GameCanvas.strings[13].toCharArray());
                drawSoftKeys(g, 2);
                break;

            case 9: // '\t'
                g.drawImage(GameImages.worldBackground, 0, 0, 0);
                drawText(g, GameCanvas.strings[35].toCharArray());
                drawSoftKeys(g, 2);
                break;

            case 10: // '\n'
                g.drawImage(GameImages.worldBackground, 0, 0, 0);
                drawText(g, GameCanvas.strings[14].toCharArray());
                drawSoftKeys(g, 2);
                break;

            case 11: // '\013'
                g.drawImage(GameImages.worldBackground, 0, 0, 0);
                drawText(g, GameCanvas.strings[36].toCharArray());
                drawSoftKeys(g, 2);
                break;

            // States 3 and 4 are scrollable pages. The up arrow appears only when scrolled away
            // from the top, and the down arrow only while more lines remain below.
            case 3: // '\003'
                g.drawImage(GameImages.worldBackground, 0, 0, 0);
                drawText(g, GameCanvas.strings[15].toCharArray());
                if(scrollOffset > 0)
                {
                    g.drawImage(GameImages.arrowButtons[0], 64 - GameImages.arrowButtons[0].getWidth() + 10, 2, 0);
                }
                // The scroll limit is the number of hidden lines times the line step. For example,
                // with a step of 10 pixels, 8 visible lines and 12 wrapped lines, the limit is (12
                // - 8) * 10 = 40.
                if(scrollOffset < (pageData.length - linesPerPage) * (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap))
                {
                    g.drawImage(GameImages.arrowButtons[1], 64 - GameImages.arrowButtons[1].getWidth() + 10, 128 - GameImages.arrowButtons[1].getWidth() - 2, 0);
                }
                drawSoftKeys(g, 1);
                break;

            case 4: // '\004'
                g.drawImage(GameImages.worldBackground, 0, 0, 0);
                drawText(g, GameCanvas.strings[16].toCharArray());
                if(scrollOffset > 0)
                {
                    g.drawImage(GameImages.arrowButtons[0], 64 - GameImages.arrowButtons[0].getWidth() + 10, 2, 0);
                }
                if(scrollOffset < (pageData.length - linesPerPage) * (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap))
                {
                    g.drawImage(GameImages.arrowButtons[1], 64 - GameImages.arrowButtons[1].getWidth() + 10, 128 - GameImages.arrowButtons[1].getWidth() - 2, 0);
                }
                drawSoftKeys(g, 1);
                break;

            case 14: // '\016'
                g.drawImage(GameImages.worldBackground, 0, 0, 0);
                drawText(g, GameCanvas.strings[17].toCharArray());
                drawSoftKeys(g, 2);
                break;

            default:
                break;
            }
            // Soft-key labels are drawn in a second pass so they sit on top of the screen's
            // contents. Menus 1, 5, 6 and 7 get select only, menu 0 gets select plus cancel, and
            // menus 3 and 4 get back only.
            switch(menuState)
            {
            default:
                break;

            case 0: // '\0'
                drawSoftKeys(g, 5);
                break;

            case 2: // '\002'
                drawSoftKeys(g, 2);
                break;

            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
                drawSoftKeys(g, 0);
                break;

            case 1: // '\001'
                drawSoftKeys(g, 0);
                break;

            case 3: // '\003'
            case 4: // '\004'
                drawSoftKeys(g, 1);
                break;
            }
        }
        catch(Exception ex)
        {
        }
    }


    /**
     * Applies one key press to the menu state. Codes 0, 2 and '5' select, code 1 goes back, codes
     * 3/'4' and 4/'6' move the highlight down and up, and codes 5/'2' and 6/'8' start scrolling on
     * pages. Codes not listed are ignored.
     */
    public static void handleKey(char cKey)
    {
        switch(cKey)
        {
        default:
            break;

        case 2: // '\002'
        case 53: // '5'
        case 0: // '\0'
            // A select press during the slide animation is dropped, so the player cannot act on a
            // row that is still moving in.
            if(slideOffset != 0)
                return;
            // State 10 confirms a restart from pause. It unpauses, sets GameState.state to 5,
            // moves to the next text number and wraps that text into pageData at textTop 35
            // instead of the 25 used by setPageText.
            if(menuState == 10)
            {
                GameCanvas.paused = false;
                GameState.state = 5;
                MainCanvas.selection = 0;
                GameCanvas.nextTextNumber();
                System.out.println(new StringBuffer("MainCanvas.TextNumber==").append(GameCanvas.textNumber).toString());
                textLeft = 10;
                textTop = 35;
                textWidth = 108;
                pageHeight = 86;
                // linesPerPage is the integer number of line steps that fit in 86 pixels; for
                // example, a 10-pixel step gives 8 lines.
                linesPerPage = 86 / (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap);
                // The text index is 37 plus the text number. Text number 1, for example, uses
                // strings[38], and text number 3 is written out as strings[40].
                if(GameCanvas.textNumber == 3)
                {
                    pageData = GameCanvas.bigFont.wrapText(GameCanvas.strings[40].toCharArray(), textWidth);
                } else
                {
                    pageData = GameCanvas.bigFont.wrapText(GameCanvas.strings[37 + GameCanvas.textNumber].toCharArray(), textWidth);
                }
                return;
            }
            // State 11 confirms the return to the main menu. It clears the score, restarts the
            // Cursor singleton, loads the UI images and frees the obstacle images. It then puts
            // both GameState and menuState on the main menu, starting a fresh slide-in.
            if(menuState == 11)
            {
                GameCanvas.paused = false;
                MainCanvas.selection = 0;
                GameCanvas.scoreTotal = 0;
                slideOffset = 128;
                Cursor.getInstance().stop();
                Cursor.getInstance().start(0, -1);
                GameImages.loadUiImages();
                GameState.state = 2;
                menuState = 0;
                GameImages.releaseObstacleImages();
                GameCanvas.visible = false;
                return;
            }
            switch(menuState)
            {
            // In menu 1, selection 0 turns sound off. Any other selection turns it on and starts
            // the Cursor singleton. Both then set GameState.state to 1.
            case 1: // '\001'
                if(selection == 0)
                {
                    GameCanvas.soundOff = true;
                    MainCanvas.selection = 0;
                } else
                {
                    GameCanvas.soundOff = false;
                    MainCanvas.selection = 0;
                    Cursor.getInstance().start(0, -1);
                }
                GameState.state = 1;
                break;

            // Selecting on the cart text calls openCart and then clears GameCanvas.running.
            case 8: // '\b'
                Mid.instance.openCart();
                GameCanvas.running = false;
                break;

            // Confirming the text on state 9 wipes all progress through resetGame. It then returns
            // to the main menu with item 1 highlighted.
            case 9: // '\t'
                MainCanvas.selection = 1;
                slideOffset = 128;
                resetGame();
                menuState = 0;
                break;

            case 14: // '\016'
                Mid.instance.exitApp();
                break;

            // The main-menu action depends on the same cartFlag test used in paint, because the
            // cart button shifts the help and info items one place to the right. Selection 0
            // always starts play by setting GameState.state to 3 and loading the world images.
            case 0: // '\0'
                if(!Mid.cartFlag.equals("on") && !Mid.cartFlag.equals("ON"))
                    switch(MainCanvas.selection)
                    {
                    case 0: // '\0'
                        GameState.state = 3;
                        GameImages.loadWorldImages();
                        break;

                    case 1: // '\001'
                        MainCanvas.selection = 0;
                        slideOffset = 128;
                        menuState = 2;
                        break;

                    case 2: // '\002'
                        setPageText(GameCanvas.strings[16].toCharArray());
                        menuState = 4;
                        break;

                    case 3: // '\003'
                        setPageText(GameCanvas.strings[15].toCharArray());
                        menuState = 3;
                        break;
                    }
                else
                    switch(MainCanvas.selection)
                    {
                    case 0: // '\0'
                        GameState.state = 3;
                        slideOffset = 128;
                        GameImages.loadWorldImages();
                        break;

                    case 1: // '\001'
                        MainCanvas.selection = 0;
                        slideOffset = 128;
                        menuState = 2;
                        break;

                    case 2: // '\002'
                        setPageText(GameCanvas.strings[13].toCharArray());
                        menuState = 8;
                        break;

                    case 3: // '\003'
                        setPageText(GameCanvas.strings[16].toCharArray());
                        menuState = 4;
                        break;

                    case 4: // '\004'
                        setPageText(GameCanvas.strings[15].toCharArray());
                        menuState = 3;
                        break;
                    }
                break;

            // Selecting an option in menu 5 reloads the language strings through
            // GameCanvas.loadLanguage(true) before changing screen.
            case 5: // '\005'
                System.out.println(new StringBuffer("SelectedIndex===").append(selection).toString());
                GameCanvas.loadLanguage(true);
                // On the first run (setupDone false), menu 5 leads to menu 1 and marks setup as
                // done, then saves it with Mid.saveProgress. Later visits return to menu 2 with
                // item 2, the entry that opened menu 5, highlighted.
                if(!GameCanvas.setupDone)
                {
                    GameCanvas.setupDone = false;
                    MainCanvas.selection = 0;
                    slideOffset = 128;
                    menuState = 1;
                    GameCanvas.setupDone = true;
                    Mid.saveProgress();
                } else
                {
                    MainCanvas.selection = 2;
                    slideOffset = 128;
                    menuState = 2;
                }
                break;

            // Menu 2 actions: item 0 opens the confirmation text on state 9, item 1 toggles sound,
            // and item 2 opens menu 5. Item 3 and any other value do nothing.
            case 2: // '\002'
                switch(MainCanvas.selection)
                {
                case 0: // '\0'
                    setPageText(GameCanvas.strings[35].toCharArray());
                    menuState = 9;
                    break;

                // Toggling sound keeps the Cursor singleton in step with soundOff: it is started
                // when sound turns on and stopped when sound turns off.
                case 1: // '\001'
                    if(GameCanvas.soundOff)
                    {
                        GameCanvas.soundOff = false;
                        Cursor.getInstance().start(0, -1);
                    } else
                    {
                        Cursor.getInstance().stop();
                        GameCanvas.soundOff = true;
                    }
                    break;

                case 2: // '\002'
                    MainCanvas.selection = 0;
                    slideOffset = 128;
                    menuState = 5;
                    break;

                case 3: // '\003'
                default:
                    break;
                }
                break;

            case 6: // '\006'
                break;

            case 7: // '\007'
                switch(MainCanvas.selection)
                {
                // Resuming clears the three movement flags so no direction stays held from before
                // the pause. It also sets GameState.state to 6, and for worlds 0 to 3 it starts
                // the Cursor singleton with the same arguments.
                case 0: // '\0'
                    GameCanvas.paused = false;
                    GameCanvas.keyLeft = false;
                    GameCanvas.keyRight = false;
                    GameCanvas.keyUp = false;
                    GameState.state = 6;
                    switch(GameCanvas.worldIndex)
                    {
                    case 0: // '\0'
                        Cursor.getInstance().start(0, -1);
                        break;

                    case 1: // '\001'
                        Cursor.getInstance().start(0, -1);
                        break;

                    case 2: // '\002'
                        Cursor.getInstance().start(0, -1);
                        break;

                    case 3: // '\003'
                        Cursor.getInstance().start(0, -1);
                        break;
                    }
                    break;

                // Restart and main menu do not act at once: they move to confirmation states 10
                // and 11, whose select branches above carry out the action.
                case 1: // '\001'
                    menuState = 10;
                    setPageText(GameCanvas.strings[14].toCharArray());
                    break;

                case 2: // '\002'
                    menuState = 11;
                    setPageText(GameCanvas.strings[36].toCharArray());
                    break;
                }
                break;
            }
            break;

        // The back key is also dropped while sliding. The print calls only log to standard output.
        case 1: // '\001'
            if(slideOffset != 0)
                return;
            System.out.println(new StringBuffer("menuState == ").append(menuState).toString());
            System.out.println("MENU_EXIT == 13");
            if(menuState == 10 || menuState == 11)
            {
                // back to the pause menu with the item that opened the confirmation highlighted
                switch(menuState)
                {
                case 10: // '\n'
                    MainCanvas.selection = 1;
                    break;

                case 11: // '\013'
                    MainCanvas.selection = 2;
                    break;
                }
                menuState = 7;
                return;
            }
            // State 13 is left by setting GameState.state to 2 without changing menuState.
            if(menuState == 13)
            {
                System.out.println(new StringBuffer("menuState 2222222222== ").append(menuState).toString());
                MainCanvas.selection = 0;
                GameState.state = 2;
                return;
            }
            switch(menuState)
            {
            default:
                break;

            case 9: // '\t'
                MainCanvas.selection = 0;
                slideOffset = 128;
                menuState = 2;
                break;

            case 8: // '\b'
                MainCanvas.selection = 2;
                slideOffset = 128;
                menuState = 0;
                break;

            // Back on the main menu does not exit at once. It shows the text on state 14, where
            // select calls exitApp and back returns to menu 0.
            case 0: // '\0'
                setPageText(GameCanvas.strings[17].toCharArray());
                menuState = 14;
                break;

            case 14: // '\016'
                MainCanvas.selection = 0;
                slideOffset = 128;
                keyScroll = -1;
                menuState = 0;
                break;

            // Leaving page 3 highlights the main-menu item that opens it: 3 in the four-button
            // layout, 4 with the cart. It also resets scrolling and stops any held scroll.
            case 3: // '\003'
                if(!Mid.cartFlag.equals("on") && !Mid.cartFlag.equals("ON"))
                    MainCanvas.selection = 3;
                else
                    MainCanvas.selection = 4;
                slideOffset = 128;
                scrollOffset = 0;
                keyScroll = -1;
                menuState = 0;
                break;

            // Leaving page 4 likewise highlights its opener: 2 without the cart button, 3 with it.
            case 4: // '\004'
                if(!Mid.cartFlag.equals("on") && !Mid.cartFlag.equals("ON"))
                    MainCanvas.selection = 2;
                else
                    MainCanvas.selection = 3;
                slideOffset = 128;
                keyScroll = -1;
                scrollOffset = 0;
                menuState = 0;
                break;

            case 2: // '\002'
                MainCanvas.selection = 1;
                slideOffset = 128;
                menuState = 0;
                break;
            }
            break;

        // Sets the upper limit for the current menu, then moves the highlight up by one. Menu 0
        // allows 3 or 4 depending on the cart layout, menu 2 allows 0, menu 1 allows 1, menu 7
        // allows 2 and menu 5 allows 4. In other states maxSelection keeps whatever value the
        // previous press left.
        case 4: // '\004'
        case 54: // '6'
            if(menuState == 0)
                if(!Mid.cartFlag.equals("on") && !Mid.cartFlag.equals("ON"))
                    maxSelection = 3;
                else
                    maxSelection = 4;
            if(menuState == 2)
                maxSelection = 0;
            if(menuState == 1)
                maxSelection = 1;
            if(menuState == 7)
                maxSelection = 2;
            if(menuState == 5)
                maxSelection = 4;
            if(selection < maxSelection && slideOffset == 0)
                selection++;
            break;

        // On pages 3 and 4, keys 5 and '2' set keyScroll to 1, but only when the text is taller
        // than the page. Every branch returns, so this case never falls through into the next one.
        case 5: // '\005'
        case 50: // '2'
            switch(menuState)
            {
            default:
                return;

            case 3: // '\003'
                if(textOverflows)
                    keyScroll = 1;
                return;

            case 4: // '\004'
                if(textOverflows)
                    keyScroll = 1;
                return;
            }

        // Moving the highlight down stops at 0 and is ignored during the slide, in every menu
        // state.
        case 3: // '\003'
        case 52: // '4'
            if(MainCanvas.selection > 0 && slideOffset == 0)
                MainCanvas.selection--;
            break;

        // Keys 6 and '8' set keyScroll to 2 under the same page and overflow conditions.
        case 6: // '\006'
        case 56: // '8'
            switch(menuState)
            {
            default:
                return;

            case 3: // '\003'
                if(textOverflows)
                    keyScroll = 2;
                return;

            case 4: // '\004'
                if(textOverflows)
                    keyScroll = 2;
                return;
            }
        }
    }

    // Clears all saved progress and stores the empty state.
    private static void resetGame()
    {
        GameCanvas.worldIndex = 0;
        GameCanvas.levelIndex = 0;
        GameCanvas.scoreTotal = 0;
        GameCanvas.maxWorldUnlocked = 0;
        GameCanvas.sceneFlag = false;
        GameCanvas.sceneCounter = 0;
        GameCanvas.unlockedLevels = 0;
        for(int i = 0; i < GameCanvas.worldUnlocked.length; i++)
            GameCanvas.worldUnlocked[i] = 0;
        for(int i = 0; i < GameCanvas.worldCount; i++)
            GameCanvas.worldCounts[i] = 0;
        for(int i = 0; i < 4; i++)
        {
            for(int j = 0; j < 6; j++)
            {
                GameImages.earnedStars[i][j][0] = false;
                GameImages.earnedStars[i][j][1] = false;
                GameImages.earnedStars[i][j][2] = false;
            }
        }
        Mid.saveProgress();
    }

    /**
     * Releasing a scroll key on page 3 or 4 sets keyScroll back to -1, ending the scroll that the
     * matching press started. Only when the text overflows does either the press or the release
     * change keyScroll.
     */
    public static void handleKeyRelease(char cKey)
    {
        switch(cKey)
        {
        default:
            break;

        case 5: // '\005'
        case 50: // '2'
            switch(menuState)
            {
            default:
                return;

            case 3: // '\003'
                if(textOverflows)
                    keyScroll = -1;
                return;

            case 4: // '\004'
                if(textOverflows)
                    keyScroll = -1;
                return;
            }

        case 6: // '\006'
        case 56: // '8'
            switch(menuState)
            {
            default:
                return;

            case 3: // '\003'
                if(textOverflows)
                    keyScroll = -1;
                return;

            case 4: // '\004'
                if(textOverflows)
                    keyScroll = -1;
                return;
            }
        }
    }

    /**
     * Draws soft-key labels for a layout code: 0 gives select, 1 back, 2 select plus back, 3
     * pause, 4 cancel and 5 select plus cancel; other codes draw nothing. Select sits at the
     * bottom left of the 128-pixel screen. The right-hand labels are placed using select's width
     * and height, so they line up only if they share its size.
     */
    public static void drawSoftKeys(Graphics graphics, int iSoftKey)
    {
        switch(iSoftKey)
        {
        default:
            break;

        case 0: // '\0'
            graphics.drawImage(GameImages.select, 0, 128 - GameImages.select.getHeight(), 0);
            break;

        case 4: // '\004'
            graphics.drawImage(GameImages.cancel, 128 - GameImages.select.getWidth(), 128 - GameImages.select.getHeight(), 0);
            break;

        case 1: // '\001'
            graphics.drawImage(GameImages.back, 128 - GameImages.select.getWidth(), 128 - GameImages.select.getHeight(), 0);
            break;

        case 2: // '\002'
            graphics.drawImage(GameImages.select, 0, 128 - GameImages.select.getHeight(), 0);
            graphics.drawImage(GameImages.back, 128 - GameImages.select.getWidth(), 128 - GameImages.select.getHeight(), 0);
            break;

        case 3: // '\003'
            graphics.drawImage(GameImages.pause, 128 - GameImages.select.getWidth(), 128 - GameImages.select.getHeight(), 0);
            break;

        case 5: // '\005'
            graphics.drawImage(GameImages.select, 0, 128 - GameImages.select.getHeight(), 0);
            graphics.drawImage(GameImages.cancel, 128 - GameImages.select.getWidth(), 128 - GameImages.select.getHeight(), 0);
            break;
        }
    }

    /**
     * Wraps a text to 108 pixels and resets the page to the top, ready for drawText and the scroll
     * methods. A wrapping failure is caught and printed, leaving the earlier pageData in place.
     */
    private static void setPageText(char acText[])
    {
        try
        {
            textLeft = 10;
            textTop = 25;
            textWidth = 108;
            pageHeight = 86;
            linesPerPage = 86 / (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap);
            pageData = GameCanvas.bigFont.wrapText(acText, textWidth);
            // Text height is lines times the line step minus one trailing gap. For example, 9
            // lines with a 9-pixel line and 1-pixel gap give 9 * 10 - 1 = 89 pixels, which exceeds
            // 86, so the page overflows.
            int i = pageData.length * (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap) - GameCanvas.bigFont.lineGap;
            scrollOffset = 0;
            // textOverflows is only ever set to true here, and the key handlers start scrolling
            // only while it is true.
            if(i > pageHeight)
                textOverflows = true;
            System.out.println("here in 666666666666666666");
        }
        catch(Exception ex)
        {
            System.out.println(new StringBuffer("here in setpage==").append(ex).toString());
        }
    }

    /**
     * Moves the page down by 8 pixels and clamps it at the limit of hidden lines times the line
     * step, the same limit paint uses to hide the down arrow.
     */
    public static void scrollDown()
    {
        scrollOffset += 8;
        if(scrollOffset >= (pageData.length - linesPerPage) * (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap))
            scrollOffset = (pageData.length - linesPerPage) * (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap);
        System.out.println(new StringBuffer("iScroll  down==").append(scrollOffset).toString());
    }

    /**
     * Moves the page up by 8 pixels and clamps it at 0, the position where paint hides the up
     * arrow.
     */
    public static void scrollUp()
    {
        scrollOffset -= 8;
        if(scrollOffset < 0)
            scrollOffset = 0;
        System.out.println(new StringBuffer("iScroll  up==").append(scrollOffset).toString());
    }

    /**
     * On scrolling pages (GameState.state 2 with menu 3 or 4), draws from the wrapped lines in
     * pageData. Other screens draw the whole text in a box starting 10 pixels above textTop.
     */
    public static void drawText(Graphics graphics, char acText[])
    {
        if(GameState.state == 2 && (menuState == 3 || menuState == 4))
            GameCanvas.bigFont.drawWrappedLines(graphics, acText, MainCanvas.pageData, MainCanvas.textLeft, (MainCanvas.textTop - MainCanvas.scrollOffset % (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap)) - 5, MainCanvas.textWidth, 1, MainCanvas.scrollOffset / (GameCanvas.bigFont.lineHeight + GameCanvas.bigFont.lineGap), MainCanvas.linesPerPage + 1);
        else
            GameCanvas.bigFont.drawTextBox(graphics, acText, MainCanvas.textLeft, MainCanvas.textTop - 10, MainCanvas.textWidth, MainCanvas.pageHeight, 3);
    }

    /**
     * Index of the highlighted button, from 0 up to the limit set for the current menu.
     */
    public static int selection = 0;
    /**
     * Current menu screen. It selects both the drawing branch in paint and the key handling in
     * handleKey.
     */
    public static byte menuState = 0;
    private static int margin = 10;
    /**
     * Sets the button gaps in paint: 2 pixels on the main menu and 10 on the pause menu.
     */
    private static int itemSpacing = 20;
    private static int lineHeight = 9 + 2 * margin;
    static GameCanvas game;
    /**
     * Slide-in offset in pixels. It starts at 128 so the first menu slides in, and paint moves it
     * towards 0 in steps of 8.
     */
    public static int slideOffset = 128;
    private static int maxSelection = 0;
    public static boolean textOverflows = false;
    /**
     * Wrapped lines produced by bigFont.wrapText, one row per line; its length sets the scroll
     * limit.
     */
    public static short pageData[][];
    public static int textLeft = 0;
    public static int textTop = 0;
    public static int textWidth = 0;
    public static int pageHeight = 0;
    /**
     * Vertical scroll of the current page in pixels, kept between 0 and the hidden-lines limit by
     * scrollUp and scrollDown.
     */
    private static int scrollOffset = 0;
    public static int linesPerPage = 0;
    /**
     * Held scroll direction: 1 after key 5 or '2', 2 after key 6 or '8', and -1 when no scroll key
     * is held.
     */
    public static int keyScroll = -1;

}
