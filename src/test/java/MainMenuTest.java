/*
 * Checks that the main menu's cursor moves and wraps, that item 3 opens screen 8, and that Back
 * returns to screen 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest extends MidletRunner {

    @Test
    public void menuSelectionMovesAndWrapsAndOpensHelp() throws Exception {
        startAtMenu();
        pressAction(DOWN);
        assertEquals(1, canvas.menuIndex);
        pressAction(UP);
        pressAction(UP);
        assertEquals("Up from the first item wraps to Exit", 5, canvas.menuIndex);
        pressAction(DOWN);
        assertEquals(0, canvas.menuIndex);
        // Three steps down from item 0 reach item 3.
        for (int i = 0; i < 3; i++) {
            pressAction(DOWN);
        }
        press(SELECT);
        waitForScreen(8);
        press(SOFT_RIGHT);
        waitForScreen(3);
    }
}
