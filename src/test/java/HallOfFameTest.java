/*
 * Ends runs as game overs at chosen stages, answers the name form that follows, and checks the
 * score table it leads to. The tests run in name order, so the first one sees the empty table of a
 * fresh device. endRunAt pauses the world, spends both heroes and resumes so that the run ends,
 * and answer sets the typed name before giving the form's command.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The name form that a finished run opens, and the table of screen 11. The first test needs a fresh device. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HallOfFameTest extends MidletRunner {

    /** Ends a run at the given stage as a game over and waits for the name form. */
    static PlayerNameForm endRunAt(int stage) throws Exception {
        // Math.max keeps any higher stage already reached, so Mission Select can still offer the
        // wanted stage.
        canvas.maxStage = Math.max(canvas.maxStage, stage);
        newRun(stage);
        takeControl();
        pauseGame();
        spendBothHeroes();
        waitFor("the run's end", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.enteringName;
            }
        });
        // as a player does, the name is typed after the run has been closed behind the form
        waitForScreen(3);
        return nameForm();
    }

    static void answer(PlayerNameForm form, String name, boolean ok) throws Exception {
        form.nameField.setString(name);
        answer(form, ok);
        assertFalse(canvas.enteringName);
        assertFalse("no pause overlay over the table", canvas.hideMenuHint);
    }

    @Test
    public void aFinishedRunAsksForANameAndTheTableShowsItWithTheStageReached() throws Exception {
        toMenu();
        assertEquals("a fresh device has an empty table", "----", canvas.names[0]);
        PlayerNameForm form = endRunAt(2);
        // The pause lets a second opening of the form show up before the display is checked.
        Thread.sleep(500);
        assertSame("opened once", form, game.display.getCurrent());
        answer(form, "Li", true);
        assertEquals("Li", canvas.names[0]);
        assertEquals(2, canvas.scores[0]);

        press(SOFT_RIGHT);
        waitForScreen(3);
        answer(endRunAt(1), "", true);
        // The second entry is at index 1 because the table is sorted highest first and this run
        // reached only stage 1.
        assertEquals("an empty name is stored as the player", "玩家", canvas.names[1]);
        assertEquals(1, canvas.scores[1]);

        String[] names = canvas.names.clone();
        press(SOFT_RIGHT);
        answer(endRunAt(1), "Sha", false);
        assertArrayEquals("cancel leaves the table as it was", names, canvas.names);
    }

    @Test
    public void theTableIsSortedHighestFirstAndKeptApartFromTheSettings() throws Exception {
        toMenu();
        // Two runs tie at stage 6, at indexes 3 and 5, so the sort's order between equal values
        // can be checked.
        int[] stages = {1, 4, 0, 6, 2, 6, 3};
        for (int i = 0; i < stages.length; i++) {
            canvas.scores[i] = stages[i];
            canvas.names[i] = "n" + i;
        }
        canvas.sortScores();
        assertArrayEquals(new int[] {6, 6, 4, 3, 2, 1, 0}, canvas.scores);
        assertEquals("equal values keep their order", "n3", canvas.names[0]);
        assertEquals("n5", canvas.names[1]);

        canvas.saveScores();
        canvas.saveSettings();
        canvas.names[0] = "----";
        canvas.scores[0] = 0;
        // Only the scores are reloaded here, so entry 0 comes back only if the settings save left
        // the scores record alone.
        canvas.loadScores();
        assertEquals("a settings save leaves the table", "n3", canvas.names[0]);
        assertEquals(6, canvas.scores[0]);
        assertTrue(Arrays.asList(canvas.names).contains("n6"));
    }
}
