/*
 * Checks that a first start opens only the first level. On a store with no records, the planted
 * 3-byte record becomes record 1 and fails its first 4-byte read, so loadProgress leaves the
 * progress at its defaults.
 */
package veldator.bbc3.core;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ProgressTest
{

    @Test
    public void aFirstStartOrAnUnreadableRecordOpensOnlyTheFirstLevel() throws Exception
    {
        Emulator.start();
        assertEquals(0, GameCanvas.unlockedLevels);
        assertEquals(0, GameCanvas.worldUnlocked[0]);
        assertFalse(GameImages.earnedStars[0][0][0]);
        RecordStore rs = RecordStore.openRecordStore("bbc3", true);
        rs.addRecord(new byte[] {1, 2, 3}, 0, 3);
        rs.closeRecordStore();
        Mid.loadProgress();
        assertEquals(0, GameCanvas.unlockedLevels);
        assertEquals(0, GameCanvas.worldIndex);
    }
}
