/*
 * Runs the game as a MIDlet and keeps its saved progress. The constructor stores itself in
 * instance and reads the Cart property. startApp builds the canvas once and shows it each time the
 * MIDlet starts. exitApp goes through destroyApp, which clears the game loop's running flag and
 * stops the Cursor, before notifyDestroyed. saveProgress packs the GameCanvas and GameImages
 * progress fields into one byte record in the "bbc3" store. loadProgress reads that record back,
 * so both must keep the same field order and sizes.
 */
package veldator.bbc3.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The MIDlet: shows the game canvas and keeps the saved progress.
public final class Mid extends MIDlet
{

    /**
     * Set by the constructor to the MIDlet being built.
     */
    public static Mid instance;
    public static int language = 0;
    // "on" shows the Cart button (application property Cart)
    public static String cartFlag = "off";
    /**
     * ProgressTest opens this same store name directly to plant a record.
     */
    private static final String STORE = "bbc3";
    /**
     * Made on the first startApp and kept, so a restart after pauseApp shows the same canvas with
     * its state.
     */
    private GameCanvas canvas;

    public Mid()
    {
        instance = this;
        // getAppProperty gives null for an absent property, which leaves cartFlag at "off"; any
        // other value is taken as written.
        String cart = getAppProperty("Cart");
        if(cart != null)
            cartFlag = cart;
    }

    protected void startApp()
    {
        // startApp can run again after a pause, and the null check keeps it to a single canvas.
        if(canvas == null)
            canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        GameCanvas.running = false;
        unnamed.Cursor.getInstance().stop();
    }

    // Opens the shop address (application property Cart-URL) in the phone's browser.
    public void openCart()
    {
        try
        {
            // platformRequest returns true when the MIDlet must end before the request is served,
            // and only then does the game exit; a thrown exception is only logged.
            if(platformRequest(getAppProperty("Cart-URL")))
                exitApp();
        }
        catch(Exception ex)
        {
            System.out.println(new StringBuffer("openCart ").append(ex).toString());
        }
    }

    public void exitApp()
    {
        // notifyDestroyed does not call destroyApp, so it is called here to stop the loop and the
        // music first.
        destroyApp(true);
        notifyDestroyed();
    }

    // Reads the saved progress; with no readable record the game starts fresh.
    public static void loadProgress()
    {
        try
        {
            // true creates the store when absent, so a first start finds no records and keeps the
            // defaults.
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            try
            {
                if(rs.getNumRecords() == 0)
                    return;
                // Record ID 1 is the one that saveProgress's first addRecord creates in an empty
                // store.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                // Everything is read into locals and assigned only after the last read succeeds,
                // so a short record changes nothing: ProgressTest's 3-byte record throws at this
                // first 4-byte readInt.
                int worldIndex = in.readInt();
                int levelIndex = in.readInt();
                int scoreTotal = in.readInt();
                int maxWorldUnlocked = in.readInt();
                boolean sceneFlag = in.readBoolean();
                int sceneCounter = in.readInt();
                int unlockedLevels = in.readInt();
                // Array lengths come from the current arrays and must match those saveProgress
                // wrote: 25 bytes of scalars, then 4 bytes per array entry, then 72 star flags and
                // 1 flag.
                int worldUnlocked[] = new int[GameCanvas.worldUnlocked.length];
                for(int i = 0; i < worldUnlocked.length; i++)
                    worldUnlocked[i] = in.readInt();
                int worldCounts[] = new int[GameCanvas.worldCounts.length];
                for(int i = 0; i < worldCounts.length; i++)
                    worldCounts[i] = in.readInt();
                // 4 × 6 × 3 = 72 flags, in the same nesting order as saveProgress.
                boolean stars[][][] = new boolean[4][6][3];
                for(int i = 0; i < 4; i++)
                    for(int j = 0; j < 6; j++)
                        for(int k = 0; k < 3; k++)
                            stars[i][j][k] = in.readBoolean();
                boolean setupDone = in.readBoolean();
                GameCanvas.worldIndex = worldIndex;
                GameCanvas.levelIndex = levelIndex;
                GameCanvas.scoreTotal = scoreTotal;
                GameCanvas.maxWorldUnlocked = maxWorldUnlocked;
                GameCanvas.sceneFlag = sceneFlag;
                GameCanvas.sceneCounter = sceneCounter;
                GameCanvas.unlockedLevels = unlockedLevels;
                GameCanvas.worldUnlocked = worldUnlocked;
                GameCanvas.worldCounts = worldCounts;
                GameImages.earnedStars = stars;
                GameCanvas.setupDone = setupDone;
            }
            finally
            {
                // The finally block closes the store on every path, including the early return and
                // failed reads, so each open is paired with a close.
                rs.closeRecordStore();
            }
        }
        catch(Exception ex)
        {
            // On any failure the progress fields stay as they were before the call.
            System.out.println(new StringBuffer("loadProgress ").append(ex).toString());
        }
    }

    // Writes the progress that MainCanvas.resetGame clears, and the setup flag.
    public static void saveProgress()
    {
        try
        {
            // The record is built in memory first, so the store is opened only once every field
            // has been written.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GameCanvas.worldIndex);
            out.writeInt(GameCanvas.levelIndex);
            out.writeInt(GameCanvas.scoreTotal);
            out.writeInt(GameCanvas.maxWorldUnlocked);
            out.writeBoolean(GameCanvas.sceneFlag);
            out.writeInt(GameCanvas.sceneCounter);
            out.writeInt(GameCanvas.unlockedLevels);
            for(int i = 0; i < GameCanvas.worldUnlocked.length; i++)
                out.writeInt(GameCanvas.worldUnlocked[i]);
            for(int i = 0; i < GameCanvas.worldCounts.length; i++)
                out.writeInt(GameCanvas.worldCounts[i]);
            for(int i = 0; i < 4; i++)
                for(int j = 0; j < 6; j++)
                    for(int k = 0; k < 3; k++)
                        out.writeBoolean(GameImages.earnedStars[i][j][k]);
            out.writeBoolean(GameCanvas.setupDone);
            byte data[] = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            try
            {
                // The first save adds record 1; later saves overwrite it instead of adding more.
                if(rs.getNumRecords() == 0)
                    rs.addRecord(data, 0, data.length);
                else
                    rs.setRecord(1, data, 0, data.length);
            }
            finally
            {
                rs.closeRecordStore();
            }
        }
        catch(Exception ex)
        {
            // A failed save is only logged, and whatever the store held before stays in place.
            System.out.println(new StringBuffer("saveProgress ").append(ex).toString());
        }
    }
}
