/*
 * Plays the story through key presses against the running game and waits on canvas state: a
 * segment read line by line, the stage 1 boss, the move to stage 2 with its save and Mission
 * Select, and a long-open stage opening. Helpers rebuild the dialogue panel from canvas.lines,
 * check its wrapping with the canvas font, wait for a segment to open and press SELECT until it
 * closes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The story dialogue, the boss of stage 1 and the move to stage 2, as a player meets them. */
public class StoryTest extends MidletRunner {

    static String panelText() {
        StringBuilder text = new StringBuilder();
        // lineCount is the last filled index, not a count, so the loop runs to it inclusive.
        for (int i = 0; i <= canvas.lineCount; i++) {
            text.append(canvas.lines[i]);
        }
        return text.toString();
    }

    /**
     * Checks that the panel holds the current line broken to the width the loop wraps to, measured
     * with the canvas's own font (colour markers left out): no panel line runs past the limit
     * before its last character, and every line but the last is full.
     */
    static void assertPanelWrapped() {
        // With a 240-pixel screen the limit is 240 - 40 - 10 = 190.
        int limit = canvas.screenWidth - 40 - 10;
        assertEquals(canvas.dialogLines[canvas.progress], panelText());
        for (int i = 0; i <= canvas.lineCount; i++) {
            String line = canvas.lines[i];
            // A line may pass the limit only through its last character, and the next check
            // requires every earlier line to pass it, so each break comes as late as it can.
            assertTrue("panel line " + i + " fits", line.isEmpty() || panelWidth(line.substring(0, line.length() - 1)) <= limit);
            assertTrue("panel line " + i + " is full", i == canvas.lineCount || panelWidth(line) > limit);
        }
    }

    static int panelWidth(String line) {
        int markers = line.length() - line.replace("$", "").length();
        // Each '$' is taken to start a two-character marker and is removed at the width of "$b";
        // "$bHi" measures as "Hi" when character widths add.
        return canvas.font.stringWidth(line) - canvas.font.stringWidth("$b") * markers;
    }

    static void waitForDialogue() throws Exception {
        waitFor("a dialogue segment", new Callable<Boolean>() {
            public Boolean call() {
                // Waits up to 150 seconds for screen 1 to show an open segment with a hero
                // present.
                return canvas.screenState == 1 && canvas.inDialogue && canvas.hero != null;
            }
        }, 150000);
        Thread.sleep(200);
    }

    /** Presses select until the open segment ends. */
    static void readSegment() throws Exception {
        // The screen check ends the loop when a stage-ending segment moves play to another screen.
        while (canvas.inDialogue && canvas.screenState == 1) {
            press(SELECT);
        }
    }

    @Test
    public void aLineStaysUntilSelectThenTheNextLineShowsAndPlayGoesOnAfterTheLast() throws Exception {
        newRun();
        waitForDialogue();
        assertEquals(0, canvas.progress);
        assertEquals(canvas.dialogLines[0], panelText());
        Thread.sleep(1000);
        assertEquals("the line waits for the player", 0, canvas.progress);

        press(SELECT);
        assertEquals(1, canvas.progress);
        assertPanelWrapped();

        for (int line = 2; line <= 6; line++) {
            press(SELECT);
            assertPanelWrapped();
        }
        assertTrue(canvas.inDialogue);
        press(SELECT);
        assertFalse("play goes on", canvas.inDialogue);
        assertEquals(7, canvas.progress);
    }

    @Test
    public void theBossStopsTheMapOpensItsSegmentAndItsDeathLeadsToStageTwo() throws Exception {
        newRun();
        takeControl();
        waitForDialogue();
        assertEquals("the boss's segment", 7, canvas.progress);
        final Config boss = sprite(173);
        assertTrue(boss != null && boss.y >= 0);
        readSegment();
        assertEquals(10, canvas.progress);
        waitFor("the boss to stop the map", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.baseSpeed == 0;
            }
        });
        // Zeroing hp ends the fight; the closing segment opens at progress 10 and leads through
        // screen 20 to stage 2 at progress 12.
        boss.hp = 0;
        waitForDialogue();
        assertEquals("the closing segment", 10, canvas.progress);
        readSegment();
        waitForScreen(20);
        waitForScreen(1);
        assertEquals(2, canvas.stage);
        assertEquals(12, canvas.progress);
        assertEquals(2, canvas.maxStage);

        RecordStore store = RecordStore.openRecordStore("xxxxsave", false);
        // The first record from the enumeration begins with the stage reached, as an int.
        byte[] settings = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
        store.closeRecordStore();
        assertEquals("the stage reached is saved", 2, new DataInputStream(new ByteArrayInputStream(settings)).readInt());

        // SOFT_LEFT returns to menu screen 3; two DOWNs and SELECT open screen 7, where two UPs
        // leave option at 2.
        press(SOFT_LEFT);
        waitForScreen(3);
        pressAction(DOWN);
        pressAction(DOWN);
        press(SELECT);
        waitForScreen(7);
        pressAction(UP);
        pressAction(UP);
        assertEquals("Mission Select offers stage 2 and no more", 2, canvas.option);
    }

    @Test
    public void aStageOpeningLeftOpenThirtySecondsStillLeadsToItsBoss() throws Exception {
        startAtMenu();
        // Raising maxStage to 2 lets newRun(2) start on stage 2; after 30 seconds left open, the
        // opening still gives way to the boss's segment at progress 16.
        canvas.maxStage = 2;
        newRun(2);
        waitForDialogue();
        Thread.sleep(30000);
        readSegment();
        waitForDialogue();
        assertEquals("the boss's segment", 16, canvas.progress);
        assertTrue(sprite(174) != null);
    }
}
