/*
 * Starts a new game from the menu's first item. It checks that stage 1 loads, that both heroes
 * walk up from below the screen, and that the map scrolls and spawns a sprite with code 171.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

public class NewGameTest extends MidletRunner {

    @Test
    public void newGameLoadsStageOneAndTheHeroesWalkInWhileTheMapScrolls() throws Exception {
        startAtMenu();
        press(SELECT);
        waitForScreen(20);
        waitForScreen(1);
        assertEquals(1, canvas.stage);
        waitFor("the hero pair", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.firstHero != null && canvas.secondHero != null;
            }
        });
        // The walk-in counts as under way once the second hero is 12 pixels above screenHeight + 5
        // and the first hero 12 above screenHeight; on a 320-pixel screen, that is below 313 and
        // 308.
        final int start = canvas.screenHeight + 5;
        waitFor("the walk-in", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.secondHero.y < start - 12 && canvas.firstHero.y < canvas.screenHeight - 12;
            }
        });
        final int offset = canvas.mapY;
        waitFor("the map to scroll and spawn a soldier", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.mapY < offset && sprite(171) != null;
            }
        });
        assertNotNull(canvas.hero);
        assertTrue(canvas.hero == canvas.firstHero || canvas.hero == canvas.secondHero);
    }
}
