/*
 * Lays out, animates and paints the obstacle sprites of each numbered level, choosing the level
 * from GameCanvas.levelIndex. draw works in three stages: it fills the xPositions and yPositions
 * slots for the level, picks images from angle and facing, then builds a fresh Sprite for each
 * slot and paints it. update moves the same slots and swings the angle between frames, using a set
 * of static direction flags and counters. Starting positions that must survive motion are guarded
 * by the shared firstFrame flag, so draw has to run once with it true before update moves such a
 * level. Almost all state is static and shared by every level and every instance; the position
 * arrays, currentImage, flip and the four level-10 bounds are per instance.
 */
package veldator.bbc3.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.game.Sprite;

/**
 * Each instance keeps its own ten position slots, but the images and sprite arrays are static, so
 * every draw on any instance overwrites the same sprites[] entries.
 */
public final class StageRenderer
{
    
    /**
     * A value of 1 selects the ice2 and obstacle2 frames in draw's generic angle switch, and any
     * other value selects wood2 and obstacle1. Level 18 reads it only at ±135, where facing 1 uses
     * wood2Rot45x2 for both images.
     */
    public static int facing = 0;
    /**
     * Centre of update's angle swing, which runs between baseAngle - angleStep and baseAngle +
     * angleStep. Example: baseAngle 0, angleStep 45, angle 0 and reverse false give 0, -45, 0, 45,
     * 0, -45 over successive steps.
     */
    public static float baseAngle = 0;
    /**
     * In mode 1, draw chooses images from angle and facing, and non-wide update runs the subMode
     * motion. In mode 2, draw chooses no images and keeps the last mode-1 choice, and non-wide
     * update does nothing; wide mode has its own handling of both values.
     */
    public static int mode = 1;
    public static int lastCount;
    /**
     * Rotation in degrees. draw compares it with == against 0, ±45, ±90 and ±135 only, so any
     * other value leaves the images of the previous frame in place. Whole-number steps from a
     * whole-number baseAngle stay exact in float, which keeps those comparisons and update's turn
     * tests working.
     */
    public static float angle;
    /**
     * Chooses the motion within a mode. 0 does nothing in non-wide mode and gives a 3-pixel scroll
     * in wide mode. 1 is the angle or pose swing, 2 the per-level slot paths, and 3 a vertical
     * bounce that steps the angle at each end. Non-wide mode 1 prints a trace line for any other
     * value.
     */
    public static int subMode;
    /**
     * Left edge of each slot's sprite. Slots keep their values between frames, which is what lets
     * update move them. Loops bounded by GameCanvas.hurdleCount index this array, so that count
     * must stay at or below 10.
     */
    private int[] xPositions = new int[10];
    /**
     * Top edge of each slot's sprite, paired with xPositions by index and moved by update the same
     * way.
     */
    private int[] yPositions = new int[10];
    /**
     * Side of every small sprite frame and the unit of most layout formulas. With 30, integer
     * division gives itemSize / 2 = 15, / 3 = 10, / 4 = 7, / 6 = 5 and / 5 = 6. Changing it shifts
     * every computed position and every turn point in update.
     */
    private static int itemSize = 30;
    /**
     * Frame side used for the large sprites that wide mode creates.
     */
    private static int largeSize = 120;
    /**
     * Main image set by draw's angle switch and painted in most slots. It keeps its value across
     * frames whenever no branch assigns it; that matters at angle 0 and in mode 2.
     */
    private Image currentImage;
    /**
     * On level 12 it holds the partner rock frame for slots 1 and 3. On level 11 it holds slot 0's
     * pose.
     */
    private static Image frontImage;
    /**
     * Holds slot 1's pose on level 11.
     */
    private static Image backImage;
    /**
     * Second image family for levels 6, 15 and 16, and slot 2's pose on level 11.
     */
    private static Image sideImage;
    /**
     * Partner image painted beside currentImage. In the generic switch, ±45 pairs a 45-degree
     * frame with its 45x2 frame and ±135 swaps the pair. ±90 copies currentImage, and angle 0
     * leaves the previous value untouched.
     */
    private static Image nextImage;
    /**
     * Receives every small Sprite that draw creates; its entries are replaced every frame. It must
     * be non-null before draw runs, with at least seven entries for level 15 and at least
     * GameCanvas.hurdleCount entries for the default painting loop.
     */
    public static Sprite[] sprites;
    private static Image tileImage;
    private static Image emptyImage;
    /**
     * Large sprite slots for wide mode. Mode 1 uses largeSpritesA[0] and largeSprites[1]; mode 2
     * uses largeSpritesB for levels 13 and 14.
     */
    public static Sprite[] largeSprites;
    public static Sprite[] largeSpritesA;
    public static Sprite[] largeSpritesB;
    /**
     * Wide-mode frame counter. draw increments it and folds it back to 1 once it reaches 6, so
     * after the first wrap it cycles through 1 to 5.
     */
    static int cycle = 0;
    /**
     * Second wide-mode counter with the same 1 to 5 cycle as cycle, advanced for slot 1.
     */
    private static int cycleB = 0;
    /**
     * Amount added to or subtracted from angle in each swing step. Level 12 also applies it once
     * at each end of its vertical swing.
     */
    public static float angleStep = 0;
    /**
     * Direction of the angle swing: true adds angleStep, false subtracts it. Level 11 flips it on
     * every step. Level 12 uses it as the direction of its vertical swing, where true moves slot 0
     * up.
     */
    public static boolean reverse = false;
    /**
     * State for subMode 3: true moves slot 0 up by 3 per step, false moves slot 1 down by 3 per
     * step.
     */
    private boolean flip = false;
    /**
     * Time of the last non-wide update step, in whatever unit the caller passes as now. Together
     * with interval it gates levels 5, 6 and 11.
     */
    public static long lastTime = 0;
    /**
     * Minimum gap between steps on levels 5, 6 and 11, in the units of update's now. It starts at
     * 1000. draw assigns it for levels 7, 8, 10, 12 to 15 and 17 to 20 but not for the gated
     * levels, so those run with the last value it held.
     */
    public static int interval = 1000;
    /**
     * Shared direction flag whose meaning depends on the level. It steers slot 0 on levels 7 to 10
     * and wide 13, and slot 2's vertical motion on wide level 16. It also switches the phase of
     * slots 0 and 2 on level 18 and of all slots on level 19. Nothing here resets it between
     * levels.
     */
    public static boolean movingRight = false;
    /**
     * Shared flag for a second motion. It steers slot 1 on levels 7 to 10 and slot 4 on wide level
     * 16, and switches slot 1's half on level 18 and the half of all slots on level 20.
     */
    public static boolean movingDown = false;
    /**
     * Direction flag for slot 2 on levels 9 and 10 and on wide level 13.
     */
    public static boolean reversed = false;
    /**
     * Direction flag for slot 3 on level 10; while it is true, slot 3 moves right toward
     * rightBound.
     */
    public static boolean bounced = false;
    public static boolean active;
    public static boolean visible;
    /**
     * Starts false while blinkOff starts true, and update always sets the two as opposites. They
     * swap every 79 counted frames in wide mode 1 and every 89 on wide level 16.
     */
    public static boolean blinkOn = false;
    public static boolean blinkOff = true;
    public static boolean ready = false;
    public static int count;
    /**
     * One-shot guard for starting positions: each case that tests it sets its slots and clears it,
     * and later frames leave those slots to update. It is shared by every level, so it must be set
     * true again before a new level's first draw. Otherwise that level keeps the slot values the
     * previous level left.
     */
    public static boolean firstFrame = true;
    /**
     * Shared counter that starts at 1. Level 11 increments it on each pose swap, and draw reads
     * its parity to pick the poses. Level 18 counts it up to 21 and back down to pace slot 1.
     */
    public static int toggleCount = 1;
    public static int pivot;
    public static int offset;
    /**
     * Level-10 bounds, fixed on that level's first frame. With itemSize 30, leftBound is -7,
     * rangeA and midPos are 49, and rightBound is 105. update derives two inner turn points from
     * them: rangeA / 2 - itemSize / 6 = 19 and midPos + rangeA / 2 + itemSize / 6 = 78.
     */
    private int leftBound = 0;
    private int rangeA = 0;
    private int midPos = 0;
    private int rightBound = 0;
    
    /**
     * Runs three stages in fixed order: slot layout for the current level, image choice by angle
     * and facing, then painting. Painting reads the positions and images the first two stages have
     * just set, so the stages cannot be reordered. Level 4 paints during layout with fixed wood2
     * frames, and the non-wide painting stage skips it. Every painted slot gets a new Sprite built
     * from its image with itemSize frames.
     */
    public final void draw(Graphics g)
    {
        // Per-slot nudge for level 3. It is not reset on each pass, so slots from index 3 up keep
        // the +10 set for slot 2.
        int _offset = 0;
        
        // lay out the item positions for the current level
        switch (GameCanvas.levelIndex)
        {   
            // Slots are spaced 42 apart, shifted left by itemSize + itemSize / 6 = 35 and nudged
            // by _offset. This puts slot 0 at 42 - 35 - 10 = -3, slot 1 at 84 - 35 = 49 and slot 2
            // at 126 - 35 + 10 = 101, all at y 59. Level 3 has no painting case of its own, so the
            // final loop paints it with currentImage.
            case 3:   
                for (int i = 0; i < GameCanvas.hurdleCount; i++)
                {
                    switch (i)
                    {
                        case 0:
                            _offset = -10;
                            break;
                        case 1:
                            _offset = 0;
                            break;
                        case 2:
                            _offset = 10;
                            break;
                        default:
                            break;
                    }
                    
                    xPositions[i] = ((1 + i) * 42) - ((itemSize + (itemSize / 6))) + _offset;
                    yPositions[i] = 59;
                }
                break;
                
            // Five fixed slots are painted here with wood2 frames. With itemSize 30 they land at
            // (5, 42), (84, 42), (0, 84), (98, 84) and centre (49, 64). Because this happens
            // before the angle switch, level 4's frames never follow angle.
            case 4:  
                xPositions[0] = (itemSize / 2) - 10;            
                yPositions[0] = 42 + (itemSize / 2) - 15;
                xPositions[1] = 64 + (itemSize / 2) + 5; // right
                yPositions[1] = 42 + (itemSize / 2) - 15;
                xPositions[2] = 0; //left
                yPositions[2] = 64 + itemSize - 10;
                xPositions[3] = 128 - itemSize; //right
                yPositions[3] = 64 + itemSize - 10;
                xPositions[4] = 64 - (itemSize / 2); //centre
                yPositions[4] = 64 + (itemSize / 3) - 10;
                                
                // top left
                currentImage = GameImages.wood2Rot45;
                sprites[0] = new Sprite(currentImage, itemSize, itemSize);
                sprites[0].setPosition(xPositions[0], yPositions[0]);
                sprites[0].paint(g);

                // top right
                currentImage = GameImages.wood2Rot45x2;
                sprites[1] = new Sprite(currentImage, itemSize, itemSize);
                sprites[1].setPosition(xPositions[1], yPositions[1]);                
                sprites[1].paint(g);
                            
                // bottom left
                currentImage = GameImages.wood2Rot45;
                sprites[2] = new Sprite(currentImage, itemSize, itemSize);
                sprites[2].setPosition(xPositions[2], yPositions[2]);
                sprites[2].paint(g);

                // bottom right
                currentImage = GameImages.wood2Rot45x2;
                sprites[3] = new Sprite(currentImage, itemSize, itemSize);
                sprites[3].setPosition(xPositions[3], yPositions[3]);                
                sprites[3].paint(g);

                // centre
                currentImage = GameImages.wood2;
                sprites[4] = new Sprite(currentImage, itemSize, itemSize);
                sprites[4].setPosition(xPositions[4], yPositions[4]);                
                sprites[4].paint(g);

                break;
                
            // Three slots on one row at y 42 + (10 << 1) = 62, at x 5, 128 - 35 = 93 and the
            // centre 49. They are rewritten every frame, so level 5's only motion is update's
            // angle swing.
            case 5:     
                xPositions[0] = 5;            
                yPositions[0] = 42 + ((itemSize / 3) << 1);
                xPositions[1] = 128 - (itemSize + xPositions[0]); // right
                yPositions[1] = 42 + ((itemSize / 3) << 1);
                xPositions[2] = 64 - (itemSize / 2);
                yPositions[2] = 42 + ((itemSize / 3) << 1);
                break;
                
            // Top row at y 42 (x 0, 49 and 98) and two lower slots at y 79 (x 19 and 79). All are
            // recomputed each frame.
            case 6:      
                xPositions[0] = 0;            
                yPositions[0] = 42 + ((itemSize / 3) << 1 ) - 20;
                xPositions[1] = 64 - (itemSize / 2);
                yPositions[1] = 42 + ((itemSize / 3) << 1 ) - 20;
                xPositions[2] = 128 - itemSize;
                yPositions[2] = 42 + ((itemSize / 3) << 1 ) - 20;
                xPositions[3] = 64 - (itemSize + (itemSize / 2));
                yPositions[3] = 64 + (itemSize + 5 )  - 20;
                xPositions[4] = 64 + (itemSize / 2);
                yPositions[4] = 64 + (itemSize + 5 )  - 20;
                break;  
                
            // Rows are fixed at y 63. x is set to 0 and 98 only on the first frame, so update's
            // sideways motion carries over to later frames.
            case 7:
                yPositions[0] = 63;  
                yPositions[1] = 63;  
                if(firstFrame)
                {
                    xPositions[0] = 0;  
                    xPositions[1] = 128 - itemSize;
                    firstFrame = false;
                }                
                interval = 5;
                break;
                
            // Same first-frame x as level 7, but on staggered rows: y 64 + 10 - 20 = 54 and 64 +
            // 22 - 20 = 66.
            case 8:
                yPositions[0] = 64 + (itemSize/3) - 20;  
                yPositions[1] = 64 + ((itemSize/2)+7) - 20;  
                if(firstFrame)
                {
                    xPositions[0] = 0;  
                    xPositions[1] = 128 - itemSize;
                    firstFrame = false;
                }                 
                interval = 5;    
                break;
                
            // Slot 0 sits low at y 72, since itemSize - itemSize / 4 = 23. Slots 1 and 2 sit high
            // at y 42. Slots 0 and 1 start at x 0 and slot 2 at x 98.
            case 9:
                yPositions[0] = 64 + (itemSize - (itemSize / 4)) - 15;  
                yPositions[1] = 64 - (itemSize / 4) - 15;    
                yPositions[2] = 64 - (itemSize / 4) - 15;
                
                if(firstFrame)
                {                    
                    xPositions[0] = 0;  
                    xPositions[1] = 0;  
                    xPositions[2] = 128 - itemSize;    
                    firstFrame = false;
                }                 
                break;
                
            // All four slots sit at y 61. The bounds are captured once into fields because update
            // uses them as turning points on every later step.
            case 10:
                yPositions[0] = 64 + (itemSize / 4) - 10;  
                yPositions[1] = 64 + (itemSize / 4) - 10; 
                yPositions[2] = 64 + (itemSize / 4) - 10; 
                yPositions[3] = 64 + (itemSize / 4) - 10;  
                
                if(firstFrame)
                {                    
                    leftBound = -7;
                    rangeA = 64 - (itemSize / 2);   
                    midPos = 64 - (itemSize / 2); 
                    rightBound =  128 - itemSize + 7;

                    
                    xPositions[0] = leftBound;  
                    xPositions[1] = rangeA;  
                    xPositions[2] = midPos;    
                    xPositions[3] = rightBound;
                    firstFrame = false;                    
                }  
                interval = 60;
                break;           
                
            // Builds the three pose sprites once and places them at y 59, x 0, 49 and 98. The
            // painting stage rebuilds them every frame from toggleCount's parity.
            case 11:
                if(firstFrame)
                {
                    frontImage = GameImages.obstacle1;
                    sprites[0] = new Sprite(frontImage, itemSize, itemSize);  
                    
                    backImage = GameImages.obstacle1Rot90;
                    sprites[1] = new Sprite(backImage, itemSize, itemSize);   
                    
                    sideImage = GameImages.obstacle1;
                    sprites[2] = new Sprite(sideImage, itemSize, itemSize);           
                    
                    yPositions[0] = 64 + (itemSize / 6) - 10;  
                    yPositions[1] = 64 + (itemSize / 6) - 10;  
                    yPositions[2] = 64 + (itemSize / 6) - 10;  
                    xPositions[0] = 0;
                    xPositions[1] = 64 - (itemSize / 2);   
                    xPositions[2] = 128 - itemSize;
                    
                    firstFrame = false;
                }   
                break;  
            // y is set only once (61, 70, 61, 70) because update moves it. x is recomputed each
            // frame as 0, 30, 66 and 103.
            case 12: 
                if(firstFrame)
                {
                    yPositions[0] = 64 + (itemSize / 4) - 10;
                    yPositions[1] = 64 + (42 + (itemSize / 7) - 40);
                    yPositions[2] = 64 + (itemSize / 4) - 10;  
                    yPositions[3] = 64 + (42 + (itemSize / 7) - 40);
                    firstFrame = false;
                }
                
                xPositions[0] = 0;     
                xPositions[1] = xPositions[0] + (32) -2;
                xPositions[2] = xPositions[1] + (32) + 4;
                xPositions[3] = xPositions[2] + (32) + 5;  
                interval = 10;
                break;    
                    
            // Uses slots 0 and 2 only. Their y is reset each frame to 54 and 69, and their x
            // starts at 0 and 98.
            case 13:
                yPositions[0] = 64 - ((itemSize/2) - 5);

                yPositions[2] = 64 + (itemSize/2) - 10;
                
                if(firstFrame)
                {
                    xPositions[0] = 0;
                    xPositions[2] = 128 - itemSize;
                    firstFrame = false;
                }                  
                interval = 10;    
                break;
                
            // Four slots at y 68, spaced 2 * itemSize apart starting from -itemSize: x -30, 30, 90
            // and 150. Slot 0 therefore starts left of x 0 and slot 3 right of x 128.
            case 14:
                yPositions[0] = 78 - (itemSize / 3);  
                yPositions[1] = 78 - (itemSize / 3);   
                yPositions[2] = 78 - (itemSize / 3);   
                yPositions[3] = 78 - (itemSize / 3);  
                
                if(firstFrame)
                {
                    xPositions[0] = -itemSize;  
                    
                    xPositions[1] =  xPositions[0] + ((itemSize) << 1);  
                                    
                    xPositions[2] = xPositions[1] + ((itemSize) << 1);    
                    
                    xPositions[3] = xPositions[2] + ((itemSize) << 1);
                    
                    
                    // debug
                    System.out.println("xPos[0] --> " + xPositions[0]);
                    System.out.println("xPos[1] --> " + xPositions[1]);
                    System.out.println("xPos[2] --> " + xPositions[2]);
                    System.out.println("xPos[3] --> " + xPositions[3]);       
                    firstFrame = false;
                }
                interval = 10;    
                break;
                
            // Starting x is 0, 49, 98 and -45 for the top row and 98, 0 and 188 for the bottom
            // row. update moves the top row right and the bottom row left, and each wraps back to
            // its own re-entry point.
            case 15:   
                // TOP ROW
                yPositions[0] = 64 - (itemSize / 2) - 15; 
                yPositions[1] = 64 - (itemSize / 2) - 15; 
                yPositions[2] = 64 - (itemSize / 2) - 15; 
                yPositions[3] = 64 - (itemSize / 2) - 15; 

                // BOTTOM ROW
                yPositions[4] = 63;      
                yPositions[5] = 63;  
                yPositions[6] = 63;                     
                   
                if(firstFrame)
                {
                    xPositions[0] = 0;  
                    xPositions[1] = 64 - (itemSize / 2);   
                    xPositions[2] = 128 - itemSize;  
                    xPositions[3] = -(itemSize + (itemSize / 2));
                    xPositions[4] = 128 - itemSize;
                    xPositions[5] = 0;  
                    xPositions[6] = 128 + ((itemSize) << 1);       
                    firstFrame = false;
                }                                
                interval = 10;  
                break;
                
            // The upper pair sits at y 11 with x -31 and 39, and the lower trio at x 0, 49 and 98.
            // Slot 3's y of 64 is reset every frame. Slots 2 and 4 get y 71 and 91 only once,
            // because wide-mode update slides them between exactly those two values.
            case 16:      
                yPositions[0] = 64 - (itemSize * 2) + (itemSize / 4);  
                yPositions[1] = 64 - (itemSize * 2) + (itemSize / 4);  
                yPositions[3] = 64 + (itemSize / 3) - 10;  
                xPositions[0] = -(itemSize + (itemSize / 10)) + 2;
                xPositions[1] = (itemSize + (itemSize / 4)) + 2;  
                xPositions[2] = 0;
                xPositions[3] = 64 - (itemSize / 2);   
                xPositions[4] = 128 - itemSize;
                
                if(firstFrame)
                {                    
                    yPositions[2] = 64 + (itemSize / 4);  //bottom left 
                    yPositions[4] = 128-(itemSize + (itemSize / 4)); //bottom right                    
                    firstFrame = false; 
                }                 
                break;
                
            // Diamond of four slots built from slot 0 at (49, 39). Slot 1 is at (0, 56), since 39
            // + 39 / 2 - 30 / 12 = 56. Slot 2 is at (49, 73), one equal gap below slot 1, and slot
            // 3 is at (98, 56).
            case 17:  
                if(firstFrame)
                {
                    xPositions[0] = 64 - (itemSize / 2);  
                    yPositions[0] = 64 - itemSize + 5;  
                    
                    xPositions[1] = 0;  
                    yPositions[1] = yPositions[0] + (yPositions[0] / 2) - (itemSize / 12);  
                    
                    
                    xPositions[2] = xPositions[0];  
                    yPositions[2] = yPositions[1] + (yPositions[1] - yPositions[0]);
                    
                    xPositions[3] = xPositions[1]+ 128 - itemSize;
                    yPositions[3] = yPositions[1];
                    
                    firstFrame = false;
                }                                
                interval = 20;    
                break;
                
            // Slots 0 and 1 start at y 62 and slot 2 at y 77, with x 0, 49 and 98. Later frames
            // only reassign interval.
            case 18:   
                if(firstFrame)
                {                    
                    //TOP ROW 
                    yPositions[0] = 64 - (itemSize / 4) + 5;  
                    yPositions[1] = 64 - (itemSize / 4) + 5; 
                    
                    
                    //BOTTOM ROW 
                    yPositions[2] = 64 + itemSize + (itemSize / 10) - 20;       
                       
                    xPositions[0] = 0;  
                    xPositions[1] = 64 - (itemSize / 2);   
                    xPositions[2] = 128 - itemSize;
                    firstFrame = false;                      
                }        
                interval = 120;  
                break;                
            // Starting points are (39, 64), (5, 83), (59, 79) and (83, 39). For example, x3 = 98 -
            // 5 - 10.
            case 19:      
                if(firstFrame)
                {                                    
                    yPositions[0] = 64;  
                    yPositions[1] = 128 - itemSize - (itemSize / 2);                    
                    yPositions[2] = 64 + (itemSize / 2); 
                    yPositions[3] = 64 - itemSize + (itemSize / 2) - 10; 
                    xPositions[0] = 64 - (itemSize / 2) - (itemSize / 3);
                    xPositions[1] = 5;  
                    xPositions[2] = 64 - (itemSize / 2) + (itemSize / 3); 
                    xPositions[3] = (128 - itemSize) - (itemSize / 6) - 10;                        
                                        
                    firstFrame = false;
                }                                 
                interval = 90;             
                break;         
                
            // Slot 0 starts at (0, 57), slot 1 at (0, 64) and slot 2 at (98, 64).
            case 20:       
                if(firstFrame)
                {                                                    
                    yPositions[0] = 64 - (itemSize / 4);            //top left
                    yPositions[1] = 64;                             // bottom left
                    yPositions[2] = 64;                             // bottom right
                    
                    xPositions[0] = 0;
                    xPositions[1] = 0;
                    xPositions[2] = 128 - itemSize;
                    
                    firstFrame = false;
                }                                 
                interval = 50;                      
                break;
            default:
                break;
        }
        
        // pick the images for the current angle
        switch(mode)
        {
            // Mode 1 picks a generic image pair by angle and facing first, then per-level blocks
            // overwrite it. The later blocks therefore win for any field both of them assign.
            case 1:
                    if((GameCanvas.levelIndex != 17) || (GameCanvas.levelIndex != 19)
                            || (GameCanvas.levelIndex != 15 || (GameCanvas.levelIndex != 14) 
                            || (GameCanvas.levelIndex != 12) || (GameCanvas.levelIndex != 11)
                            || (GameCanvas.levelIndex != 5) || (GameCanvas.levelIndex != 6)))
                {
                    // Levels 17 and 7 to 10 take obstacle1 or obstacle2 frames, and every other
                    // level takes wood2 or ice2 frames here.
                    if((GameCanvas.levelIndex != 17) &&
                        (GameCanvas.levelIndex != 7) &&
                        (GameCanvas.levelIndex != 8) &&
                        (GameCanvas.levelIndex != 9) &&
                        (GameCanvas.levelIndex != 10))
                    {
                        if(angle == 0.0f)
                        {
                            if (facing == 1)
                            {
                                currentImage = GameImages.ice2;
                            }
                            else
                            {
                                currentImage = GameImages.wood2;
                            }
                        }
                        else if ((angle == 45.0f) || (angle == -45.0f))
                        {
                            // Both signs of an angle choose the same frames, so the sign affects
                            // only update's swing, not what is drawn.
                            if (facing == 1)
                            {
                                currentImage = GameImages.ice2Rot45;
                                nextImage = GameImages.ice2Rot45x2;
                            }
                            else
                            {
                                currentImage = GameImages.wood2Rot45;
                                nextImage = GameImages.wood2Rot45x2;
                            }
                        }
                        else if ((angle == -90.0f) || (angle == 90.0f))
                        {
                            if (facing == 1)
                            {
                                currentImage = GameImages.ice2Rot90;
                            }
                            else
                            {
                                currentImage = GameImages.wood2Rot90;
                            }

                            // At ±90 both images are the same frame, so slots painted with
                            // nextImage match the rest.
                            nextImage = currentImage;
                        }
                        else if ((angle == -135.0f) || (angle == 135.0f))
                        {
                            if (facing == 1)
                            {
                                currentImage = GameImages.ice2Rot45x2;
                                nextImage = GameImages.ice2Rot45;
                            }
                            else
                            {
                                currentImage = GameImages.wood2Rot45x2;
                                nextImage = GameImages.wood2Rot45;
                            }        
                        }
                    }
                    else
                    {
                        if(angle == 0.0f)
                        {
                            if (facing == 1)
                            {
                                currentImage = GameImages.obstacle2;
                            }
                            else
                            {
                                currentImage = GameImages.obstacle1;
                            }
                        }  
                        else if ((angle == 45.0f) || (angle == -45.0f))
                        {
                            if (facing == 1)
                            {
                                currentImage = GameImages.obstacle2Rot45;
                                nextImage = GameImages.obstacle2Rot45x2;
                            }
                            else
                            {
                                currentImage = GameImages.obstacle1Rot45;
                                nextImage = GameImages.obstacle1Rot45x2;
                            }
                        }
                        else if ((angle == -90.0f) || (angle == 90.0f))
                        {
                            if (facing == 1)
                            {
                                currentImage = GameImages.obstacle2Rot90;
                            }
                            else
                            {
                                currentImage = GameImages.obstacle1Rot90;
                            }

                            nextImage = currentImage;
                        }
                        else if ((angle == -135.0f) || (angle == 135.0f))
                        {
                            if (facing == 1)
                            {
                                currentImage = GameImages.obstacle2Rot45x2;
                                nextImage = GameImages.obstacle2Rot45;
                            }
                            else
                            {
                                currentImage = GameImages.obstacle1Rot45x2;
                                nextImage = GameImages.obstacle1Rot45;
                            }        
                        }
                    }
                }
                // Level 12 pairs rock1 frames. At ±45 and ±135, frontImage takes the opposite
                // diagonal frame to currentImage, so neighbouring slots lean opposite ways.
                if ((GameCanvas.levelIndex == 12)) 
                {
                    if(angle == 0.0f)
                    {
                      
                        currentImage = GameImages.rock1;
                        frontImage = GameImages.rock1;
                    }
                    else if ((angle == 45.0f) || (angle == -45.0f))
                    {
                       
                        
                        currentImage = GameImages.rock1Rot45;
                        frontImage = GameImages.rock1Rot45x2;
                    }
                    else if ((angle == -90.0f) || (angle == 90.0f))
                    {

                        currentImage = GameImages.rock1Rot90;
                        frontImage = GameImages.rock1Rot90;
                    }
                    else if ((angle == -135.0f) || (angle == 135.0f))
                    {                        
                        currentImage = GameImages.rock1Rot45x2;
                        frontImage = GameImages.rock1Rot45;
                    }
                } 
                
                // Outer slots get ice2 frames and the centre slot gets wood2 frames. At ±45 and
                // ±135 the wood2 frame is turned the other diagonal way.
                if ((GameCanvas.levelIndex == 5)) 
                {
                    if(angle == 0.0f)
                    {                     
                        currentImage = GameImages.ice2;
                        nextImage = GameImages.wood2;
                    }
                    else if ((angle == 45.0f) || (angle == -45.0f))
                    {
                        currentImage = GameImages.ice2Rot45;
                        nextImage = GameImages.wood2Rot45x2;
                    }
                    else if ((angle == -90.0f) || (angle == 90.0f))
                    {
                        currentImage = GameImages.ice2Rot90;                        
                        nextImage = GameImages.wood2Rot90;
                    }
                    else if ((angle == -135.0f) || (angle == 135.0f))
                    {                        
                        currentImage = GameImages.ice2Rot45x2;
                        nextImage = GameImages.wood2Rot45;
                    }
                }
                
                // obstacle2 appears only at angle 0, in slots 1 and 3. At every other matched
                // angle all four slots use obstacle1 frames.
                if ((GameCanvas.levelIndex == 19)) 
                {
                    if(angle == 0.0f)
                    {                     
                        currentImage = GameImages.obstacle2;
                        nextImage = GameImages.obstacle1;
                    }
                    else if ((angle == 45.0f) || (angle == -45.0f))
                    {
                        currentImage = GameImages.obstacle1Rot45;
                        nextImage = GameImages.obstacle1Rot45x2;
                    }
                    else if ((angle == -90.0f) || (angle == 90.0f))
                    {
                        currentImage = GameImages.obstacle1Rot90;                        
                        nextImage = GameImages.obstacle1Rot90;
                    }
                    else if ((angle == -135.0f) || (angle == 135.0f))
                    {                        
                        currentImage = GameImages.obstacle1Rot45x2;
                        nextImage = GameImages.obstacle1Rot45;
                    }
                }
                
                // Slot 1 takes the obstacle2 frame through sideImage, while the other slots use
                // obstacle1 frames.
                if ((GameCanvas.levelIndex == 6)) 
                {
                    if(angle == 0.0f)
                    {                     
                        currentImage = GameImages.obstacle1;
                        sideImage = GameImages.obstacle2;
                        nextImage = GameImages.obstacle1;
                    }
                    else if ((angle == 45.0f) || (angle == -45.0f))
                    {
                        currentImage = GameImages.obstacle1Rot45;
                        sideImage = GameImages.obstacle2Rot45;
                        nextImage = GameImages.obstacle1Rot45x2;
                    }
                    else if ((angle == -90.0f) || (angle == 90.0f))
                    {
                        currentImage = GameImages.obstacle1Rot90;        
                        sideImage = GameImages.obstacle2Rot90;
                        nextImage = GameImages.obstacle1Rot90;
                    }
                    else if ((angle == -135.0f) || (angle == 135.0f))
                    {                        
                        currentImage = GameImages.obstacle1Rot45x2;
                        sideImage = GameImages.obstacle2Rot45x2;
                        nextImage = GameImages.obstacle1Rot45;
                    }
                }
                
                // At angle 0 nextImage is left unchanged; level 15 paints only currentImage and
                // sideImage.
                if ((GameCanvas.levelIndex == 15)) 
                {
                
                    if(angle == 0.0f)
                    {                     
                        currentImage = GameImages.rock1;
                        sideImage = GameImages.rock2;
                    }
                    else if ((angle == 45.0f) || (angle == -45.0f))
                    {
                        currentImage = GameImages.rock1Rot45;
                        sideImage = GameImages.rock2Rot45;
                        nextImage = GameImages.rock1Rot45x2;
                    }
                    else if ((angle == -90.0f) || (angle == 90.0f))
                    {
                        currentImage = GameImages.rock1Rot90;        
                        sideImage = GameImages.rock2Rot90;
                        nextImage = GameImages.rock1Rot90;
                    }
                    else if ((angle == -135.0f) || (angle == 135.0f))
                    {                        
                        currentImage = GameImages.rock1Rot45x2;
                        sideImage = GameImages.rock2Rot45x2;
                        nextImage = GameImages.rock1Rot45;
                    }
                }
                   
                // rock1 frames go to currentImage and wood1 frames to sideImage, and these
                // alternate across slots 0 to 3 when painted. nextImage is not set.
                if ((GameCanvas.levelIndex == 16)) 
                {
                
                    if(angle == 0.0f)
                    {                     
                        currentImage = GameImages.rock1;
                        sideImage = GameImages.wood1;
                    }
                    else if ((angle == 45.0f) || (angle == -45.0f))
                    {
                        currentImage = GameImages.rock1Rot45;
                        sideImage = GameImages.wood1Rot45;
                    }
                    else if ((angle == -90.0f) || (angle == 90.0f))
                    {
                        currentImage = GameImages.rock1Rot90;        
                        sideImage = GameImages.wood1Rot90;
                    }
                    else if ((angle == -135.0f) || (angle == 135.0f))
                    {                        
                        currentImage = GameImages.rock1Rot45x2;
                        sideImage = GameImages.wood1Rot45x2;
                    }                    
                }  
                
                // Both facing branches choose the same frames except at ±135, where facing 1 uses
                // wood2Rot45x2 for both. At ±90, the assignment after the branches makes nextImage
                // equal to currentImage.
                if ((GameCanvas.levelIndex == 18)) 
                {
                    if(angle == 0.0f)
                    {     
                        if (facing == 1)
                        {
                            currentImage = GameImages.obstacle1;
                            nextImage = GameImages.wood1;
                        }
                        else
                        {
                            currentImage = GameImages.obstacle1;
                            nextImage = GameImages.wood1;
                        }
                    }
                    else if ((angle == 45.0f) || (angle == -45.0f))
                    {
                        if (facing == 1)
                        {
                            currentImage = GameImages.obstacle1Rot45;
                            nextImage = GameImages.wood1Rot45;
                        }
                        else
                        {
                            currentImage = GameImages.obstacle1Rot45;
                            nextImage = GameImages.wood1Rot45;
                        }
                    }
                    else if ((angle == -90.0f) || (angle == 90.0f))
                    {
                        if (facing == 1)
                        {
                            currentImage = GameImages.obstacle1Rot90;  
                            nextImage = GameImages.wood1Rot90;
                        }
                        else
                        {
                            currentImage = GameImages.obstacle1Rot90;
                            nextImage = GameImages.wood1Rot90;
                        }

                        nextImage = currentImage;
                    }
                    else if ((angle == -135.0f) || (angle == 135.0f))
                    {                        
                        if (facing == 1)
                        { 
                            currentImage = GameImages.wood2Rot45x2;
                            nextImage = GameImages.wood2Rot45x2;   
                        }
                        else
                        {
                            currentImage = GameImages.obstacle1Rot45x2;
                            nextImage = GameImages.wood1Rot45x2;
                        }
                    }
                } 
                
                break;
                
            // Mode 2 leaves every image field as the last mode-1 frame set it.
            case 2:
                break;
                
            default:
                break;
        }
        
        // Wide mode paints through its own mode cases in place of the non-wide painting stage
        // below.
        if (GameCanvas.wideMode)
        {
            
            
            switch (mode)
            {
                case 1:
                    if (blinkOn)
                    {
                        switch(cycle)
                        {
                        }
                    }
                    tileImage = null;
                    largeSpritesA[0] = new Sprite(tileImage, largeSize, largeSize);
                    largeSpritesA[0].setPosition(xPositions[0], yPositions[0]);
                    largeSpritesA[0].paint(g);   
                    cycle++;

                    if (blinkOff)
                    {
                        switch(cycleB)
                        {
                        }
                    }
                    tileImage = null;
                    largeSprites[1] = new Sprite(tileImage, largeSize, largeSize);
                    // Transform 2 is Sprite.TRANS_MIRROR, so slot 1 is painted mirrored left to
                    // right.
                    largeSprites[1].setTransform(2);
                    largeSprites[1].setPosition(xPositions[1], yPositions[1]);
                    largeSprites[1].paint(g);
                    cycleB++;
                    
                    // Folding back to 1 once a counter reaches 6 keeps both counters in 1 to 5
                    // from then on.
                    if (cycle >= 6)
                    {
                        cycle = 1;
                    }
                    
                    if (cycleB >= 6)
                    {
                        cycleB = 1;
                    }
                    
                                        
                    break;
                    
                // Wide mode 2 paints level 13's two slots and level 16's slots 2 to 4 with small
                // sprites of fixed images, and level 14 with large sprites.
                case 2:
                    if ((GameCanvas.levelIndex == 13))
                    {
                        currentImage = GameImages.rock1;
                        sprites[0] = new Sprite(currentImage, itemSize, itemSize);
                        sprites[0].setPosition(xPositions[0], yPositions[0]);
                        sprites[0].paint(g);

                        currentImage = GameImages.wood1;
                        sprites[2] = new Sprite(currentImage, itemSize, itemSize);
                        sprites[2].setPosition(xPositions[2], yPositions[2]);
                        sprites[2].paint(g);
                        
                    }
                    else if ((GameCanvas.levelIndex == 16))
                    {
                        currentImage = GameImages.obstacle1;
                        sprites[2] = new Sprite(currentImage, itemSize, itemSize);
                        sprites[2].setPosition(xPositions[2], yPositions[2]);
                        sprites[2].paint(g);
                        
                        currentImage = GameImages.wood1;
                        sprites[3] = new Sprite(currentImage, itemSize, itemSize);
                        sprites[3].setPosition(xPositions[3], yPositions[3]);
                        sprites[3].paint(g);
                        
                        currentImage = GameImages.obstacle1;
                        sprites[4] = new Sprite(currentImage, itemSize, itemSize);
                        sprites[4].setPosition(xPositions[4], yPositions[4]);
                        sprites[4].paint(g);
                        
                    }
                    else if ((GameCanvas.levelIndex == 13))
                    {
                        for (int i = 0; i < GameCanvas.hurdleCount; i++)
                        {

                            switch (i)
                            {
                                case 0:
                                    
                                    if (blinkOn)
                                    {
                                        switch(cycle)
                                        {
                                        }
                                    }
                                    
                                    emptyImage = null;
                                    largeSpritesB[0] = new Sprite(emptyImage, largeSize, largeSize);
                                    largeSpritesB[0].setPosition(xPositions[0], yPositions[0]);
                                    largeSpritesB[0].paint(g);
                                    cycle++;
                                    
                                    break;
                                case 1:
                                    
                                    if (blinkOff)
                                    {
                                        switch(cycle)
                                        {
                                        }
                                    }
                                    
                                    emptyImage = null;
                                    largeSpritesB[1] = new Sprite(emptyImage, largeSize, largeSize);
                                    largeSpritesB[1].setPosition(xPositions[1], yPositions[1]);                       
                                    largeSpritesB[1].paint(g);                                
                                    cycleB++;
                                    
                                    break;
                                default:
                                    break;
                            }                        

                                  
                        
                            if (cycle >= 6)
                            {
                                cycle = 1;
                            }

                            if (cycleB >= 6)
                            {
                                cycleB = 1;
                            }
                        }                                               
                    }
                    else if ((GameCanvas.levelIndex == 14))
                    {
                        // Level 14 in wide mode paints up to three large slots and advances cycle
                        // once per loop pass. With a hurdleCount above 3, the extra passes paint
                        // nothing but still advance cycle.
                        for (int i = 0; i < GameCanvas.hurdleCount; i++)
                        {

                            switch (i)
                            {
                                case 0:
                                    
                                    if (blinkOn)
                                    {
                                        switch(cycle)
                                        {
                                        }
                                    }
                                    
                                    emptyImage = null;
                                    largeSpritesB[0] = new Sprite(emptyImage, largeSize, largeSize);
                                    largeSpritesB[0].setPosition(xPositions[0], yPositions[0]);
                                    largeSpritesB[0].paint(g);
                                                                       
                                    break;
                                case 1:
                                    
                                    if (blinkOff)
                                    {
                                        switch(cycle)
                                        {
                                        }
                                    }
                                    
                                    emptyImage = null;
                                    largeSpritesB[1] = new Sprite(emptyImage, largeSize, largeSize);
                                    largeSpritesB[1].setPosition(xPositions[1], yPositions[1]);                       
                                    largeSpritesB[1].paint(g);                               
                                    
                                    break;
                                   
                                case 2:                                    
                                    
                                    emptyImage = null;
                                    largeSpritesB[2] = new Sprite(emptyImage, largeSize, largeSize);
                                    largeSpritesB[2].setPosition(xPositions[2], yPositions[2]);                       
                                    largeSpritesB[2].paint(g);              
                                    
                                    break;
                                default:
                                    break;
                            }                        

                                  
                            cycle++;
                            
                            if (cycle >= 6)
                            {
                                cycle = 1;
                            }                            
                        }                                               
                    }
                    break;
                default:
                    break;
            }
        }
        else if (GameCanvas.levelIndex != 4)
        {
            // Outer slots show currentImage and the centre slot shows nextImage.
            if (GameCanvas.levelIndex == 5)
            {
                sprites[0] = new Sprite(currentImage, itemSize, itemSize);
                sprites[0].setPosition(xPositions[0], yPositions[0]);
                sprites[0].paint(g);

                sprites[1] = new Sprite(currentImage, itemSize, itemSize);
                sprites[1].setPosition(xPositions[1], yPositions[1]);                
                sprites[1].paint(g);

                sprites[2] = new Sprite(nextImage, itemSize, itemSize);
                sprites[2].setPosition(xPositions[2], yPositions[2]);
                sprites[2].paint(g);
            }
            else if (GameCanvas.levelIndex == 19)
            {
                // Slots 0 and 2 show nextImage, and slots 1 and 3 show currentImage.
                sprites[0] = new Sprite(nextImage, itemSize, itemSize);
                sprites[0].setPosition(xPositions[0], yPositions[0]);
                sprites[0].paint(g);

                sprites[1] = new Sprite(currentImage, itemSize, itemSize);
                sprites[1].setPosition(xPositions[1], yPositions[1]);                
                sprites[1].paint(g);

                sprites[2] = new Sprite(nextImage, itemSize, itemSize);
                sprites[2].setPosition(xPositions[2], yPositions[2]);
                sprites[2].paint(g);
                                
                sprites[3] = new Sprite(currentImage, itemSize, itemSize);
                sprites[3].setPosition(xPositions[3], yPositions[3]);                
                sprites[3].paint(g);
            }
            else if (GameCanvas.levelIndex == 6)
            {
                // Slots 0 and 2 show currentImage, slot 1 shows sideImage, and slots 3 and 4 show
                // nextImage.
                sprites[0] = new Sprite(currentImage, itemSize, itemSize);
                sprites[0].setPosition(xPositions[0], yPositions[0]);
                sprites[0].paint(g);

                sprites[1] = new Sprite(sideImage, itemSize, itemSize);
                sprites[1].setPosition(xPositions[1], yPositions[1]);                
                sprites[1].paint(g);

                sprites[2] = new Sprite(currentImage, itemSize, itemSize);
                sprites[2].setPosition(xPositions[2], yPositions[2]);
                sprites[2].paint(g);

                sprites[3] = new Sprite(nextImage, itemSize, itemSize);
                sprites[3].setPosition(xPositions[3], yPositions[3]);                
                sprites[3].paint(g);                    

                sprites[4] = new Sprite(nextImage, itemSize, itemSize);
                sprites[4].setPosition(xPositions[4], yPositions[4]);
                sprites[4].paint(g);
            }
            else if (GameCanvas.levelIndex == 12)
            {                                       
                // Slots alternate between currentImage and frontImage, so with the level-12 image
                // pairs, neighbours lean opposite ways at the diagonal angles.
                sprites[0] = new Sprite(currentImage, itemSize, itemSize);
                sprites[0].setPosition(xPositions[0], yPositions[0]);
                sprites[0].paint(g);

                sprites[1] = new Sprite(frontImage, itemSize, itemSize);
                sprites[1].setPosition(xPositions[1], yPositions[1]);                
                sprites[1].paint(g);

                sprites[2] = new Sprite(currentImage, itemSize, itemSize);
                sprites[2].setPosition(xPositions[2], yPositions[2]);
                sprites[2].paint(g);

                sprites[3] = new Sprite(frontImage, itemSize, itemSize);
                sprites[3].setPosition(xPositions[3], yPositions[3]);                
                sprites[3].paint(g);
            }
            else if (GameCanvas.levelIndex == 15)
            {                    
                // The top row (slots 0 to 3) shows currentImage, which is rock1, and the bottom
                // row (slots 4 to 6) shows sideImage, which is rock2.
                sprites[0] = new Sprite(currentImage, itemSize, itemSize);
                sprites[0].setPosition(xPositions[0], yPositions[0]);
                sprites[0].paint(g);
                
                sprites[1] = new Sprite(currentImage, itemSize, itemSize);
                sprites[1].setPosition(xPositions[1], yPositions[1]);                
                sprites[1].paint(g);
                
                sprites[2] = new Sprite(currentImage, itemSize, itemSize);
                sprites[2].setPosition(xPositions[2], yPositions[2]);
                sprites[2].paint(g);
                       
                sprites[3] = new Sprite(currentImage, itemSize, itemSize);
                sprites[3].setPosition(xPositions[3], yPositions[3]);                
                sprites[3].paint(g);
                
                sprites[4] = new Sprite(sideImage, itemSize, itemSize);
                sprites[4].setPosition(xPositions[4], yPositions[4]);
                sprites[4].paint(g);
                     
                sprites[5] = new Sprite(sideImage, itemSize, itemSize);
                sprites[5].setPosition(xPositions[5], yPositions[5]);                
                sprites[5].paint(g);
                
                sprites[6] = new Sprite(sideImage, itemSize, itemSize);
                sprites[6].setPosition(xPositions[6], yPositions[6]);
                sprites[6].paint(g);
            } 
            else if (GameCanvas.levelIndex == 16)
            {
                // currentImage and sideImage alternate across slots 0 to 3; slot 4 is not painted
                // in this path.
                sprites[0] = new Sprite(currentImage, itemSize, itemSize);
                sprites[0].setPosition(xPositions[0], yPositions[0]);
                sprites[0].paint(g);

                sprites[1] = new Sprite(sideImage, itemSize, itemSize);
                sprites[1].setPosition(xPositions[1], yPositions[1]);                
                sprites[1].paint(g);

                sprites[2] = new Sprite(currentImage, itemSize, itemSize);
                sprites[2].setPosition(xPositions[2], yPositions[2]);
                sprites[2].paint(g);

                sprites[3] = new Sprite(sideImage, itemSize, itemSize);
                sprites[3].setPosition(xPositions[3], yPositions[3]);                
                sprites[3].paint(g); 
            }
            else if (GameCanvas.levelIndex == 18)
            {
                // The outer slots show currentImage, the obstacle1 frames, and the middle slot
                // shows nextImage.
                sprites[0] = new Sprite(currentImage, itemSize, itemSize);
                sprites[0].setPosition(xPositions[0], yPositions[0]);
                sprites[0].paint(g);

                sprites[1] = new Sprite(nextImage, itemSize, itemSize);
                sprites[1].setPosition(xPositions[1], yPositions[1]);                
                sprites[1].paint(g);

                sprites[2] = new Sprite(currentImage, itemSize, itemSize);
                sprites[2].setPosition(xPositions[2], yPositions[2]);
                sprites[2].paint(g);
            }
            else if (GameCanvas.levelIndex == 11)
            {                                        
                // swap the two poses on every toggle
                if (toggleCount % 2 == 0)
                {
                    // Even toggleCount paints the outer slots turned 90 degrees and the middle one
                    // upright, and odd toggleCount does the reverse. Example: toggleCount 1, its
                    // start value, paints obstacle1, obstacle1Rot90, obstacle1; one level-11 step
                    // in update makes it 2, and the poses swap.
                    frontImage = GameImages.obstacle1Rot90;
                    backImage = GameImages.obstacle1;
                    sideImage = GameImages.obstacle1Rot90;
            
                    sprites[0] = new Sprite(frontImage, itemSize, itemSize);                        
                    sprites[0].setPosition(xPositions[0], yPositions[0]);
                    sprites[0].paint(g);
                    
                    sprites[1] = new Sprite(backImage, itemSize, itemSize);
                    sprites[1].setPosition(xPositions[1], yPositions[1]);                
                    sprites[1].paint(g);    
                                    
                    sprites[2] = new Sprite(sideImage, itemSize, itemSize);
                    sprites[2].setPosition(xPositions[2], yPositions[2]);
                    sprites[2].paint(g);  
                }
                else
                {
                    frontImage = GameImages.obstacle1;
                    backImage = GameImages.obstacle1Rot90;
                    sideImage = GameImages.obstacle1;
            
                    sprites[0] = new Sprite(frontImage, itemSize, itemSize);
                    sprites[0].setPosition(xPositions[0], yPositions[0]);
                    sprites[0].paint(g);
                    
                    sprites[1] = new Sprite(backImage, itemSize, itemSize);
                    sprites[1].setPosition(xPositions[1], yPositions[1]);                
                    sprites[1].paint(g);   
                                    
                    sprites[2] = new Sprite(sideImage, itemSize, itemSize);
                    sprites[2].setPosition(xPositions[2], yPositions[2]);
                    sprites[2].paint(g);
                }                             
            }         
            else 
            {
                // Every other level except 4 paints GameCanvas.hurdleCount slots with
                // currentImage. This covers 3, 7 to 10, 13, 14, 17 and 20. A slot the level never
                // laid out keeps whatever position it last held.
                for (int i = 0; i < GameCanvas.hurdleCount; i++)
                {
                    sprites[i] = new Sprite(currentImage, itemSize, itemSize);
                    sprites[i].setPosition(xPositions[i], yPositions[i]);
                    sprites[i].paint(g);
                }
            } 
        }
    }
    
    static int phase;
    /**
     * Give the slot that receives each of level 17's four diagonal motions. They start as 0 to 3,
     * and level 17 decrements all four together, wrapping -1 to 3, so they always remain a
     * permutation of slots 0 to 3.
     */
    static int indexA = 0, indexB = 1, indexC = 2, indexD = 3;
    
    /**
     * Advances one animation step. On levels 5, 6 and 11, a call made before lastTime + interval
     * returns at once without any effect. Otherwise, wide mode runs the blink toggles and wide
     * level paths, while non-wide mode stamps now into lastTime and runs mode 1's subMode motion.
     * Every call that passes the gate increments frameCounter at the end, and the blink tests read
     * that counter.
     */
    public final void update(long now)
    {
        // Example: with lastTime 4000 and interval 1000, any now below 5000 returns here, and 5000
        // or more lets the step run.
        if (GameCanvas.levelIndex == 5 || 
            GameCanvas.levelIndex == 6 || 
            GameCanvas.levelIndex == 11)
        {
            // these levels only step once the interval has elapsed
            if (now >= lastTime + interval)
            {
                
            }
            else
            {
                // Returning here also skips the frameCounter increment, so gated waits do not
                // count as frames.
                return;
            }
        }
        
        if (GameCanvas.wideMode)
        {
            switch(mode)
            {
                // Every 79th counted frame (frameCounter 0, 79, 158, ...) swaps blinkOn and
                // blinkOff and flips movingForward, which records the current half. movingForward
                // is also the forward-leg flag for levels 18 and 20.
                case 1:                                        
                    if (movingForward)
                    {
                        if (frameCounter % 79 == 0)
                        {
                            blinkOn = false;
                            blinkOff = true;
                            movingForward = false;
                        }
                    }
                    else 
                    {
                        if (frameCounter % 79 == 0)
                        {
                            blinkOn = true;
                            blinkOff = false;
                            movingForward = true;
                        }
                    }
                    break;    
                    
                case 2:
                    // Wide mode handles subMode 0 and 2 only; other values leave the slots
                    // unchanged.
                    switch(subMode)
                    {
                        // Slots 0 to 2 scroll right by 3 per step and restart at 0 once they reach
                        // 128. For example, 126 becomes 129 and then 0 within the same step.
                        case 0:              
                            xPositions[0] += 3;
                            xPositions[1] += 3;
                            xPositions[2] += 3;
                            if(xPositions[0] >= 128)
                                xPositions[0] = 0;
                            if(xPositions[1] >= 128)
                                xPositions[1] = 0;                        
                            if(xPositions[2] >= 128)
                                xPositions[2] = 0;                            
                            break; 
                                          
                        case 2: 
                            switch(GameCanvas.levelIndex)
                            {
                                // Slot 0 bounces between x 0 and 98 at 2 per step, and slot 2 at 1
                                // per step. Each flag flips on the step that reaches or passes its
                                // limit, and the next step heads back.
                                case 13:    
                                    if(movingRight)
                                    {
                                        xPositions[0] += 2;  
                                        if(xPositions[0] >= 128 - itemSize)        
                                        {
                                            movingRight = false;
                                        }
                                    }
                                    else
                                    {
                                        xPositions[0] -= 2;
                                        if(xPositions[0] <= 0)        
                                        {
                                            movingRight = true;
                                        }
                                    }                                    

                                    if(!reversed)
                                    {
                                        xPositions[2] ++;  
                                        if(xPositions[2] >= 128 - itemSize)        
                                        {
                                            reversed = true;
                                        }
                                    }
                                    else
                                    {
                                        xPositions[2] --;
                                        if(xPositions[2] <= 0)        
                                        {
                                            reversed = false;
                                        }
                                    }                                                                                              
                                    break;     
                                // Slots 2 and 4 slide vertically between y 71 (64 + 7) and 91 (128
                                // - 37) with separate flags: movingRight steers slot 2 and
                                // movingDown steers slot 4. After that comes a blink toggle like
                                // wide mode 1, but every 89 counted frames.
                                case 16:  
                                    if(movingRight)
                                    {
                                        yPositions[2] = yPositions[2] -1;  
                                        if(yPositions[2] <= 64 + itemSize / 4)        
                                        {
                                            movingRight = false;
                                        }
                                    }
                                    else
                                    {
                                        yPositions[2] ++;
                                        if(yPositions[2] >= 128 - (itemSize + itemSize / 4))        
                                        {
                                            movingRight = true;
                                        }
                                    }  
                                    
                                    if(movingDown)
                                    {
                                        yPositions[4] ++;  
                                        if(yPositions[4] >= 128 - (itemSize + itemSize / 4))        
                                        {
                                            movingDown = false;
                                        }
                                    }
                                    else
                                    {
                                        yPositions[4] --;
                                        if(yPositions[4] <= 64 + itemSize / 4)        
                                        {
                                            movingDown = true;
                                        }
                                    }
                                                                                                                                         
                                    if (movingForward)
                                    {
                                        if (frameCounter % 89 == 0)
                                        {                            
                                            blinkOn = false;
                                            blinkOff = true;
                                            movingForward = false;                           
                                        }
                                    }
                                    else 
                                    {                                        
                                        if (frameCounter % 89 == 0)
                                        {                            
                                            blinkOn = true;
                                            blinkOff = false;
                                            movingForward = true;                         
                                        }
                                    }
                                    break;
                                    
                            }
                            break;     
                                                         
                        default: break;
                    }
                    
            }
        }
        else
        {
            // Stamping every non-wide step makes the gate measure from the most recent step; the
            // wide branch never updates lastTime.
            lastTime = now;
            
            switch(mode)
            {
                case 1:    
                    switch(subMode)
                    {
                        case 0:  
                            break;
                            
                        case 1:   
                            // Both branches put the three slots back at y 59, x 0, 49 and 98, and
                            // differ only in the value left in reverse. The visible change is the
                            // pose swap that draw derives from the toggleCount increment.
                            if (GameCanvas.levelIndex == 11)
                            {
                               if(reverse)
                               {
                                   yPositions[0] = 64 + (itemSize / 6) - 10;
                                   yPositions[1] = 64 + (itemSize / 6) - 10;
                                   yPositions[2] = 64 + (itemSize / 6) - 10;

                                   xPositions[0] = 0;
                                   xPositions[1] = 64 - (itemSize / 2);
                                   xPositions[2] = 128 - itemSize;
                                   reverse = false;
                               }
                               else
                               {
                                   yPositions[0] = 64 + (itemSize / 6) - 10;
                                   yPositions[1] = 64 + (itemSize / 6) - 10;
                                   yPositions[2] = 64 + (itemSize / 6) - 10;

                                   xPositions[0] = 0;
                                   xPositions[1] = 64 - (itemSize / 2);
                                   xPositions[2] = 128 - itemSize;
                                   reverse = true;
                               }
                               
                               toggleCount ++;
                            }                                                   
                            else if (GameCanvas.levelIndex == 12)
                            {
                                // Slots 0 and 2 move opposite to slots 1 and 3, 1 per step. Moving
                                // down, slot 0 turns at y >= 106 + 5 - 40 = 71 and the angle drops
                                // by angleStep; moving up, it turns at y <= 44 and the angle
                                // rises. Example: from slot 0's start of 61 with reverse false,
                                // the first turn comes after 10 steps.
                                if(reverse)
                                {
                                    yPositions[0] --;
                                    yPositions[1] ++;
                                    yPositions[2] --;
                                    yPositions[3] ++;
                                    
                                    if(yPositions[0] <= 44)
                                    {                                                                            
                                        angle += angleStep;
                                        reverse = false;
                                    }
                                }
                                else
                                {
                                    yPositions[0] ++;
                                    yPositions[1] --;
                                    yPositions[2] ++;
                                    yPositions[3] --;
                                    
                                    if(yPositions[0] >= (106 + itemSize/6 - 40) )
                                    {                                 
                                        angle -= angleStep;
                                        reverse = true;
                                    }
                                }                                                           
                            }
                            else
                            {                               
                                // All remaining levels swing the angle by one angleStep per step
                                // between baseAngle - angleStep and baseAngle + angleStep. The
                                // turn tests use ==, so angle must start at baseAngle plus a whole
                                // number of steps or it never turns back.
                                if(reverse)
                                {                                                   
                                    angle += (angleStep);

                                    if (angle == (baseAngle + angleStep))
                                    {                                
                                        reverse = false;
                                    }                        
                                }
                                else
                                {                                            
                                    angle -=  (angleStep);

                                    if (angle == (baseAngle -angleStep))
                                    {                                
                                        reverse =  true;                                    
                                    }

                                }
                            }          
                            break;                            
                        case 2: 
                            switch (GameCanvas.levelIndex)
                            {
                                // Here a false movingRight moves slot 0 right. Slot 0 runs between
                                // x -6 (0 - itemSize / 5) and 41 (64 - 30 + 7), and slot 1 between
                                // 57 and 104 (128 - 30 + 6), each 1 per step.
                                case 7:  
                                case 8:
                                    if (!movingRight)
                                    {                       
                                        xPositions[0] ++;    

                                        if(xPositions[0] >= (64 - itemSize) + 7)
                                        {
                                            movingRight = true;                                            
                                        }
                                    }
                                    else
                                    {
                                        xPositions[0]--; 

                                        if(xPositions[0] <= (0 - (itemSize / 5)))
                                        {                                    
                                            movingRight = false;                                            
                                        }
                                    }                                    

                                    if(movingDown)
                                    {
                                        xPositions[1]++;    

                                        if(xPositions[1] >= 128 - itemSize + (itemSize / 5))
                                        {
                                            movingDown = false;                                            
                                        }
                                    }
                                    else
                                    {
                                        xPositions[1]--; 
                                        if(xPositions[1] <= (0 + 57))
                                        {
                                            movingDown = true;                                            
                                        }
                                    }  
                                    
                                    break;    
                                    
                                // Three independent shuttles at 1 per step: slot 0 spans x -6 to
                                // 104, slot 1 spans -6 to 41 and slot 2 spans 57 to 104. Each flag
                                // flips on the step that reaches its limit.
                                case 9:
                                    if (movingRight)
                                    {                       
                                        xPositions[0]++;    

                                        if(xPositions[0] >= 128 - itemSize + (itemSize / 5))
                                        {
                                            movingRight = false;                                            
                                        }
                                    }
                                    else
                                    {
                                        xPositions[0]--; 

                                        if(xPositions[0] <= (0 - (itemSize / 5)))
                                        {                                    
                                            movingRight = true;                                            
                                        }
                                    }                                    

                                    if(!movingDown)
                                    {
                                        // TOP MIDDLE MOVE RIGHT
                                        xPositions[1]++;    

                                        if(xPositions[1] >= 64 - itemSize +  7)
                                        {
                                            movingDown = true;                                            
                                        }
                                    }
                                    else
                                    {
                                        // TOP MIDDLE MOVE LEFT
                                        xPositions[1]--; 
                                        if(xPositions[1] <= (0 - (itemSize / 5)))
                                        {
                                            movingDown = false;                                            
                                        }
                                    }     

                                    if(reversed)
                                    {
                                        // TOP RIGHT MOVE RIGHT
                                        xPositions[2]++;    

                                        if(xPositions[2] >= 128 - itemSize + (itemSize / 5))
                                        {
                                            reversed = false;                                            
                                        }
                                    }
                                    else
                                    {
                                        // TOP RIGHT MOVE LEFT                                            

                                        xPositions[2]--; 

                                        if(xPositions[2] <= (0 + 57))
                                        {                                    
                                            reversed = true;                                            
                                        }


                                    }
                                    break;    
                                    
                                // Four sprites shuttle in adjacent lanes whose ends come from the
                                // level-10 bounds. Slot 0 covers -7 to 19, slot 1 covers 19 to 49,
                                // slot 2 covers 49 to 78, and slot 3 covers 78 to 105.
                                // Neighbouring lanes share an end value, so two sprites can meet
                                // at that x.
                                case 10:
                                    if (movingRight)
                                    {
                                        xPositions[0]++;

                                        if(xPositions[0] >= rangeA / 2 - itemSize / 6)
                                        {
                                            movingRight = false;
                                        }
                                    }
                                    else
                                    {
                                        xPositions[0]--;

                                        if(xPositions[0] <= leftBound)
                                        {
                                            movingRight = true;
                                        }
                                    }

                                    if(!movingDown)
                                    {
                                        xPositions[1]++;

                                        if(xPositions[1] >= rangeA)
                                        {
                                            movingDown = true;
                                        }
                                    }
                                    else
                                    {
                                        xPositions[1]--;

                                        if(xPositions[1] <= rangeA / 2 - itemSize / 6)
                                        {
                                            movingDown = false;
                                        }
                                    }

                                    if(!reversed)
                                    {
                                        xPositions[2]++;

                                        if(xPositions[2] >= midPos + rangeA / 2 + itemSize / 6)
                                        {
                                            reversed = true;
                                        }
                                    }
                                    else
                                    {
                                        xPositions[2]--;

                                        if(xPositions[2] <= midPos)
                                        {
                                            reversed = false;
                                        }
                                    }

                                    if(bounced)
                                    {
                                        xPositions[3]++;

                                        if(xPositions[3] >= rightBound)
                                        {
                                            bounced = false;
                                        }
                                    }
                                    else
                                    {
                                        xPositions[3]--;

                                        if(xPositions[3] <= midPos + rangeA / 2 + itemSize / 6)
                                        {
                                            bounced = true;
                                        }
                                    }
                                    break;
                                    
                                // Slots 0 to 3 move right by 1 per step and jump back to -30 once
                                // they reach 128 + 30 + 60 = 218. Slots 4 to 6 move left by 1 per
                                // step.
                                case 14:
                                    xPositions[0]++;
                                    xPositions[1]++;
                                    xPositions[2]++;
                                    xPositions[3]++;
                                    xPositions[4]--;
                                    xPositions[5]--;
                                    xPositions[6]--;
                                    if(xPositions[0] >= 128 + (itemSize * 1) + (itemSize * 2))
                                        xPositions[0] = -itemSize;
                                    if(xPositions[1] >= 128 + (itemSize * 1) + (itemSize * 2))
                                        xPositions[1] = -itemSize;
                                    if(xPositions[2] >= 128 + (itemSize * 1) + (itemSize * 2))
                                        xPositions[2] = -itemSize;
                                    if(xPositions[3] >= 128 + (itemSize * 1) + (itemSize * 2))
                                        xPositions[3] = -itemSize;
                                    break;
                                    
                                // The top row moves right by 1 per step and reappears at -45 after
                                // reaching 143 (128 + 15). The bottom row moves left by 2 per step
                                // and reappears at 188 after reaching -90. Example: slot 6 starts
                                // at 188 and needs (188 + 90) / 2 = 139 steps to wrap.
                                case 15:
                                    xPositions[0]++;
                                    xPositions[1]++;
                                    xPositions[2]++;
                                    xPositions[3]++;
                                    xPositions[4] -= 2;
                                    xPositions[5] -= 2;
                                    xPositions[6] -= 2;
                                    if(xPositions[0] >= 128 + (itemSize / 2))
                                        xPositions[0] = -(itemSize + (itemSize / 2));
                                    if(xPositions[1] >= 128 + (itemSize / 2))
                                        xPositions[1] = -(itemSize + (itemSize / 2));
                                    if(xPositions[2] >= 128 + (itemSize / 2))
                                        xPositions[2] = -(itemSize + (itemSize / 2));
                                    if(xPositions[3] >= 128 + (itemSize / 2))
                                        xPositions[3] = -(itemSize + (itemSize / 2));
                                    if(xPositions[4] <= (-(itemSize * 3)))
                                        xPositions[4] = 128 + ((itemSize) << 1);
                                    if(xPositions[5] <= (-(itemSize * 3)))
                                        xPositions[5] = 128 + ((itemSize) << 1);
                                    if(xPositions[6] <= (-(itemSize * 3)))
                                        xPositions[6] = 128 + ((itemSize) << 1);
                                    break;
                                    
                                // Each motion moves its slot by 1 in x on every step and by 1 in y
                                // only on even stepCounter values. indexA moves down-left, indexB
                                // down-right, indexC up-right and indexD up-left, since y grows
                                // downward in MIDP Graphics.
                                case 17:
                                    xPositions[indexA]--;
                                    if (stepCounter % 2 == 0)
                                    {
                                        yPositions[indexA]++;
                                    }
                                    xPositions[indexB]++;
                                    if (stepCounter % 2 == 0)
                                    {
                                        yPositions[indexB]++;
                                    }
                                    xPositions[indexC]++;
                                    if (stepCounter % 2 == 0)
                                    {
                                        yPositions[indexC]--;
                                    }
                                    xPositions[indexD]--;
                                    if (stepCounter % 2 == 0)
                                    {
                                        yPositions[indexD]--;
                                    }
                                    
                                    // The motions rotate one slot back after the step taken at
                                    // count 30, and the count restarts. From a fresh count of 0,
                                    // the first leg has 31 steps with 16 y moves; later legs cover
                                    // counts 1 to 30, which is 30 steps with 15 y moves. Example:
                                    // after the first rotation indexA is 3 and indexB is 0, so
                                    // slot 0 switches from down-left to down-right.
                                    if (stepCounter == 30)
                                    {
                                        movingRight = true;
                                        // hand each movement over to the previous slot
                                        indexA--;
                                        indexB--;
                                        indexC--;
                                        indexD--;
                                        if (indexA < 0)
                                            indexA = 3;
                                        if (indexB < 0)
                                            indexB = 3;
                                        if (indexC < 0)
                                            indexC = 3;
                                        if (indexD < 0)
                                            indexD = 3;
                                        stepCounter = 0;
                                    }
                                    stepCounter++;
                                    break;
                                    
                                // While movingDown is false, toggleCount climbs and y1 grows on
                                // odd counts. At 21 the goingRight and goingLeft pair is swapped
                                // according to lastDirRight, and movingDown turns on. While
                                // movingDown is true, the count falls and y1 shrinks on odd
                                // counts, and that half ends on the step where the count was 1.
                                // goingRight decrements x1 and goingLeft increments it. Example:
                                // starting at count 1 with movingDown false, the first half takes
                                // 21 steps with 11 y moves.
                                case 18:
                                    if (movingDown)
                                    {
                                        if (goingRight)
                                        {
                                            xPositions[1]--;
                                            if (toggleCount % 2 != 0)
                                            {
                                                yPositions[1]--;
                                            }
                                        }
                                        else if (goingLeft)
                                        {
                                            xPositions[1]++;
                                            if (toggleCount % 2 != 0)
                                            {
                                                yPositions[1]--;
                                            }
                                        }
                                        if (toggleCount == 1)
                                        {
                                            movingDown = false;
                                        }
                                        toggleCount--;
                                    }
                                    else
                                    {
                                        if (goingRight)
                                        {
                                            lastDirRight = true;
                                            xPositions[1]--;
                                            if (toggleCount % 2 != 0)
                                            {
                                                yPositions[1]++;
                                            }
                                        }
                                        else if (goingLeft)
                                        {
                                            lastDirRight = false;
                                            xPositions[1]++;
                                            if (toggleCount % 2 != 0)
                                            {
                                                yPositions[1]++;
                                            }
                                        }
                                        if (toggleCount == 21)
                                        {
                                            if (lastDirRight)
                                            {
                                                goingLeft = true;
                                                goingRight = false;
                                            }
                                            else
                                            {
                                                goingRight = true;
                                                goingLeft = false;
                                            }
                                            movingDown = true;
                                        }
                                        toggleCount++;
                                    }
                                    
                                    // Slots 0 and 2 mirror each other in x. With movingRight
                                    // false, stepCounter counts up and both rise one pixel on even
                                    // counts; at 40 movingRight turns on and they sink while the
                                    // count falls. At 0, wasForward decides the reversed leg.
                                    // Example: from count 0 going forward, 40 rising steps and 40
                                    // sinking steps, each with 20 y moves, carry slot 0 right by
                                    // 80 and back to its starting y.
                                    if (!movingRight)
                                    {
                                        if (movingForward)
                                        {
                                            xPositions[0]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[0]--;
                                            }
                                            xPositions[2]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[2]--;
                                            }
                                        }
                                        else if (movingBackward)
                                        {
                                            xPositions[0]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[0]--;
                                            }
                                            xPositions[2]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[2]--;
                                            }
                                        }
                                        if (++stepCounter == 40)
                                        {
                                            movingRight = true;
                                        }
                                    }
                                    else
                                    {
                                        if (movingForward)
                                        {
                                            wasForward = true;
                                            xPositions[0]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[0]++;
                                            }
                                            xPositions[2]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[2]++;
                                            }
                                        }
                                        else if (movingBackward)
                                        {
                                            wasForward = false;
                                            xPositions[0]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[0]++;
                                            }
                                            xPositions[2]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[2]++;
                                            }
                                        }
                                        // The leg direction is read from wasForward, which the
                                        // branch above has just refreshed, so the next cycle runs
                                        // the opposite way.
                                        if (--stepCounter == 0)
                                        {
                                            if (wasForward)
                                            {
                                                movingBackward = true;
                                                movingForward = false;
                                            }
                                            else
                                            {
                                                movingForward = true;
                                                movingBackward = false;
                                            }
                                            movingRight = false;
                                        }
                                    }
                                    break;
                                    
                                // Slot 0 goes up-left, slot 1 up-right, slot 2 right with a y step
                                // only on every 8th count, and slot 3 down-left; then all four
                                // reverse. The outward phase ends after the step at count 30, and
                                // the return phase ends after the step at count 0, which leaves
                                // the count at -1. In Java, -1 % 2 is -1, so that step moves x but
                                // not y. From count 0 the trip is 31 steps out and 32 back.
                                case 19:
                                    if (!movingRight)
                                    {
                                        xPositions[0]--;
                                        if (stepCounter % 2 == 0)
                                        {
                                            yPositions[0]--;
                                        }
                                        xPositions[1]++;
                                        if (stepCounter % 2 == 0)
                                        {
                                            yPositions[1]--;
                                        }
                                        xPositions[2]++;
                                        if (stepCounter % 8 == 0)
                                        {
                                            yPositions[2]++;
                                        }
                                        xPositions[3]--;
                                        if (stepCounter % 2 == 0)
                                        {
                                            yPositions[3]++;
                                        }
                                        if (stepCounter == 30)
                                        {
                                            movingRight = true;
                                        }
                                        stepCounter++;
                                    }
                                    else
                                    {
                                        xPositions[0]++;
                                        if (stepCounter % 2 == 0)
                                        {
                                            yPositions[0]++;
                                        }
                                        xPositions[1]--;
                                        if (stepCounter % 2 == 0)
                                        {
                                            yPositions[1]++;
                                        }
                                        xPositions[2]--;
                                        if (stepCounter % 8 == 0)
                                        {
                                            yPositions[2]--;
                                        }
                                        xPositions[3]++;
                                        if (stepCounter % 2 == 0)
                                        {
                                            yPositions[3]--;
                                        }
                                        if (stepCounter == 0)
                                        {
                                            movingRight = false;
                                        }
                                        stepCounter--;
                                    }
                                    break;
                                    
                                // Each half has two 30-step legs. With movingDown false the count
                                // rises, switching from forward to backward at 30 and finishing at
                                // 60; with it true the count falls, switching at 30 and finishing
                                // at 0. Example from count 0: slot 0 climbs 15 and drops 15 while
                                // moving right 60, then does the same while moving left 60,
                                // returning to its start. Slots 1 and 2 go out and come back
                                // within each half.
                                case 20:
                                    if (!movingDown)
                                    {
                                        if (movingForward)
                                        {
                                            xPositions[0]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[0]--;
                                            }
                                            xPositions[1]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[1]++;
                                            }
                                            xPositions[2]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[2]++;
                                            }
                                        }
                                        else if (movingBackward)
                                        {
                                            xPositions[0]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[0]++;
                                            }
                                            xPositions[1]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[1]--;
                                            }
                                            xPositions[2]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[2]--;
                                            }
                                        }
                                        if (++stepCounter == 30)
                                        {
                                            movingForward = false;
                                            movingBackward = true;
                                        }
                                        if (stepCounter == 60)
                                        {
                                            movingForward = true;
                                            movingBackward = false;
                                            movingDown = true;
                                        }
                                    }
                                    else
                                    {
                                        if (movingForward)
                                        {
                                            wasForward = true;
                                            xPositions[0]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[0]--;
                                            }
                                            xPositions[1]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[1]++;
                                            }
                                            xPositions[2]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[2]++;
                                            }
                                        }
                                        else if (movingBackward)
                                        {
                                            wasForward = false;
                                            xPositions[0]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[0]++;
                                            }
                                            xPositions[1]--;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[1]--;
                                            }
                                            xPositions[2]++;
                                            if (stepCounter % 2 == 0)
                                            {
                                                yPositions[2]--;
                                            }
                                        }
                                        if (--stepCounter == 30)
                                        {
                                            movingForward = false;
                                            movingBackward = true;
                                        }
                                        if (stepCounter == 0)
                                        {
                                            movingForward = true;
                                            movingBackward = false;
                                            movingDown = false;
                                        }
                                    }
                                    break;
                                    
                                default:
                                    break;
                            }                            
                            break;
                            
                        // Slot 0 rises by 3 per step until y <= 0, and slot 1 moves down by 3 per
                        // step while flip is false until y >= 0. Each end applies one step of
                        // subMode 1's angle swing, so the angle changes once per bounce.
                        case 3:
                            if(flip)
                            {                       
                                yPositions[0] -= 3;                        
                                if(yPositions[0]  <= 0)
                                {
                                    flip = false;
                                    if(reverse)
                                     {                                                   
                                         angle += (angleStep);

                                         if (angle == (baseAngle + angleStep))
                                         {                                
                                             reverse = false;
                                         }                        
                                     }
                                     else
                                     {                                            
                                         angle -=  (angleStep);

                                         if (angle == (baseAngle -angleStep))
                                         {                                
                                             reverse =  true;                                    
                                         }

                                     }
                                }
                            }    
                            else
                            {                       
                                yPositions[1] += 3;                        
                                if(yPositions[1]  >= 0) 
                                {
                                    flip = true;
                                    if(reverse)
                                      {                                                   
                                          angle += (angleStep);

                                          if (angle == (baseAngle + angleStep))
                                          {                                
                                              reverse = false;
                                          }                        
                                      }
                                      else
                                      {                                            
                                          angle -=  (angleStep);

                                          if (angle == (baseAngle -angleStep))
                                          {                                
                                              reverse =  true;                                    
                                          }

                                      }
                                }
                            }                                                                          
                            break;
                            
                        // Any other subMode value prints a trace line and changes nothing.
                        default:
                            System.out.println("DEFAULT  ");
                            break;                    
                    }     
                    break;
                    
                case 2:
                    break;
                    
                // Any mode other than 1 or 2 prints a trace line and changes nothing.
                default:
                    System.out.println("DEFAULT 222222222222222222");
                    break;                    
            }
            
                                    
            
            
        }
        // The increment comes last, so the modulo tests above see the value from before it. Calls
        // that return early at the gate never reach this line.
        frameCounter ++;
    }
        
    /**
     * Frames counted by update, tested with % 79 and % 89 by the wide-mode blink toggles.
     */
    static int frameCounter = 0;
    /**
     * Step count shared by levels 17 to 20, and nothing here resets it on a level change. The
     * worked counts in update assume it starts at 0; for example, level 19 can leave it at -1.
     */
    static int stepCounter = 0;
    
    /**
     * Forward-leg flag for levels 18 and 20, also flipped by the wide-mode blink toggles. Wherever
     * update sets it together with movingBackward, the two are set as opposites.
     */
    static boolean movingForward = true;
    static boolean movingBackward = false;
    /**
     * Direction pair for level 18's slot 1. At each turn at toggleCount 21 they are set as
     * opposites.
     */
    static boolean goingRight = true;
    static boolean goingLeft = false;
    /**
     * Records the leg direction used by level 18's slots 0 and 2 so that the next cycle runs the
     * opposite way. Level 20 also writes it.
     */
    static boolean wasForward = true;
    /**
     * Direction slot 1 took during level 18's movingDown-false half. At toggleCount 21 the next
     * half is sent the other way.
     */
    static boolean lastDirRight = true;
}
