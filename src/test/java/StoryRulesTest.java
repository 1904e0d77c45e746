/*
 * Sets canvas fields by hand on a paused run, then triggers one key sequence or one update pass
 * and checks what changed. Two helpers build a world of one sprite plus the hero, so a single
 * updateEntities or updateSprites call decides each outcome, read back from inDialogue, baseSpeed,
 * boss hp or the stage fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The rules under the story: segment ends, stage changes, boss gates and the boss tallies. */
public class StoryRulesTest extends MidletRunner {

    @Before
    public void playStageOne() throws Exception {
        // Every test begins from a new run past takeControl, and the tests pause it before writing
        // fields.
        newRun();
        takeControl();
    }

    @Test
    public void aSegmentEndsAtItsLastLineAndOnlyAStageEndLoadsTheNextStage() throws Exception {
        pauseGame();
        // Progress 9 is segment 1's last line here: reading it leaves progress and segmentStart
        // both at 10.
        canvas.segment = 1;
        canvas.progress = 9;
        canvas.inDialogue = true;
        press(SOFT_RIGHT);
        press(SELECT);
        assertFalse(canvas.inDialogue);
        assertEquals(10, canvas.progress);
        assertEquals(10, canvas.segmentStart);
        Thread.sleep(300);
        // Screen 1 must still show after the wait, because this segment does not end the stage.
        assertEquals("the boss's opening segment does not end the stage", 1, canvas.screenState);

        pauseGame();
        // Segment 2 ending at progress 11 does end the stage: screen 20 shows, then screen 1
        // returns on stage 2 with progress 12 and segment 3.
        canvas.segment = 2;
        canvas.progress = 11;
        canvas.inDialogue = true;
        press(SOFT_RIGHT);
        press(SELECT);
        waitForScreen(20);
        waitForScreen(1);
        assertEquals(2, canvas.stage);
        assertEquals(12, canvas.progress);
        assertEquals(3, canvas.segment);
    }

    /** Runs one entity pass over a world of the hero and a boss 173 at y 10. */
    private static Config bossPass(int progress, int mapY) {
        Config boss = new Config(2, 173, 60, 10, 0, 0, canvas.frameRects[51], 5, 24, 24, new int[] {1, 0, 2, 0, 3, 4, 5});
        Vector world = new Vector();
        world.addElement(boss);
        world.addElement(canvas.hero);
        // Only the boss and the hero are in the world, and baseSpeed starts at 2 so a stopped map
        // reads 0.
        canvas.sprites = world;
        canvas.progress = progress;
        canvas.mapY = mapY;
        canvas.inDialogue = false;
        canvas.baseSpeed = 2;
        canvas.updateEntities();
        return boss;
    }

    @Test
    public void aBossOpensItsSegmentNearTheMapsTopAndElseStopsTheScroll() throws Exception {
        pauseGame();
        // Progress 7 with mapY 50 opens the boss's segment; mapY 150 instead stops the scroll;
        // progress 10 lets the pass run with dialogue closed.
        Config boss = bossPass(7, 50);
        assertTrue("the gate opens the segment", canvas.inDialogue);
        assertEquals("no harm before its segment is read", canvas.maxHp173, boss.hp);

        boss = bossPass(7, 150);
        assertFalse(canvas.inDialogue);
        assertEquals("the boss stops the map", 0, canvas.baseSpeed);

        boss = bossPass(10, 50);
        assertFalse("after its segment the boss fights", canvas.inDialogue);
        assertEquals(5, boss.hp);
    }

    /** Retires one spent boss effect in the given stage; returns whether it ends the fight. */
    private static boolean retire(int effect, int stage) {
        Vector world = new Vector();
        world.addElement(new Config(6, effect, 60, 60, 0, 0, canvas.frameRects[59], 0, 24, 24));
        world.addElement(canvas.hero);
        canvas.sprites = world;
        canvas.stage = stage;
        canvas.inDialogue = false;
        canvas.updateSprites();
        // inDialogue was cleared before the pass, so true means this retirement ended the fight.
        return canvas.inDialogue;
    }

    @Test
    public void eachBossDeathIsTalliedPerStageAndHardModeWantsMore() throws Exception {
        pauseGame();
        canvas.hardMode = false;
        assertTrue(retire(203, 1));
        assertNotNull("stage 1's boss leaves an item", sprite(127));
        assertFalse("another stage's effect counts for nothing", retire(203, 2));
        assertTrue(retire(204, 2));
        // Tallies persist between calls: the first 205 in stage 5 returns false and the second
        // returns true.
        assertFalse(retire(205, 5));
        assertTrue("stage 5 wants two", retire(205, 5));
        assertTrue(retire(206, 6));

        canvas.hardMode = true;
        // The normal-mode kills above are still counted, so each tally is cleared first; hard mode
        // then needs two kills in stages 1 and 6 and four in stage 5.
        canvas.stage1BossesDown = 0;
        assertFalse(retire(203, 1));
        assertTrue(retire(203, 1));
        canvas.stage6BossesDown = 0;
        assertFalse(retire(206, 6));
        assertTrue(retire(206, 6));
        canvas.stage5BossesDown = 0;
        for (int kill = 1; kill < 4; kill++) {
            assertFalse(retire(205, 5));
        }
        assertTrue("hard stage 5 wants four", retire(205, 5));
    }
}
