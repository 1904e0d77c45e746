/*
 * Plays stage 1 through key presses and touches while the game loop runs, with each test starting
 * from a new run in which the player controls a hero. The tests cover movement, the frame rate,
 * shots, enemies, the health bar, grenades, switching heroes and the soft keys. Because the world
 * keeps moving, most checks poll with waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The jobs of a stage in play, each tried through the keys and touches of a player. */
public class PlayTest extends MidletRunner {

    @Before
    public void playStageOne() throws Exception {
        newRun();
        takeControl();
    }

    @Test
    public void arrowKeysMoveTheHeroTappedAndHeldAndATouchBesideItMovesItToo() throws Exception {
        Config hero = canvas.hero;
        int x = hero.x;
        // A press released at once counts as a tap, worth exactly one step.
        canvas.keyPressed(key(RIGHT));
        canvas.keyReleased(key(RIGHT));
        Thread.sleep(300);
        assertEquals("a tap moves one step", x + canvas.stepSize, hero.x);

        x = hero.x;
        canvas.keyPressed(key(LEFT));
        Thread.sleep(600);
        canvas.keyReleased(key(LEFT));
        assertTrue("a held key keeps moving", hero.x <= x - 3 * canvas.stepSize);

        x = hero.x;
        canvas.pointerPressed(hero.x + 60, hero.y + 12);
        Thread.sleep(400);
        canvas.pointerReleased(hero.x + 60, hero.y + 12);
        assertTrue("a touch right of the hero moves it right", hero.x > x);
    }

    @Test
    public void eachFrameTakesFrameDelay() throws Exception {
        Thread.sleep(2500);
        // The count may exceed 1000 / frameDelay by one; with a frameDelay of 50 that allows 21
        // frames a second.
        assertTrue("frames a second: " + canvas.fps, canvas.fps <= 1000 / canvas.gameThread.frameDelay + 1);
    }

    @Test
    public void shotsFireByThemselvesAndSlantWithSidewaysMovement() throws Exception {
        waitFor("a shot fired without any key", new Callable<Boolean>() {
            public Boolean call() {
                return sprite(112) != null;
            }
        });
        waitForWalkInEnd();
        press(Canvas.KEY_NUM7);
        waitFor("control of the first hero", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.hero == canvas.firstHero;
            }
        });
        // The key stays down while the wait runs, and the finally block releases it even when the
        // wait times out.
        canvas.keyPressed(key(LEFT));
        try {
            waitFor("a shot slanting left", new Callable<Boolean>() {
                public Boolean call() {
                    for (Object o : canvas.sprites.toArray()) {
                        Config shot = (Config) o;
                        if (shot.code == 112 && shot.dx < 0) {
                            return true;
                        }
                    }
                    return false;
                }
            }, 3000);
        } finally {
            canvas.keyReleased(key(LEFT));
        }
    }

    @Test
    public void enemiesShootBackAndDieInAnExplosion() throws Exception {
        // Flags in an array can be set from the anonymous class and keep what was seen, since
        // shots and explosions soon vanish.
        final boolean[] seen = new boolean[2];
        waitFor("an enemy shot and an enemy's death", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                if (canvas.inDialogue) {
                    press(SELECT);
                }
                // Topping up lives keeps the run from ending during the 30-second wait.
                canvas.lives = Math.max(canvas.lives, 3);
                seen[0] |= sprite(113) != null;
                seen[1] |= sprite(201) != null;
                return seen[0] && seen[1];
            }
        }, 30000);
    }

    @Test
    public void hudDrawsTheHealthBarFourPixelsPerStep() throws Exception {
        pauseGame();
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.hero.hp = 7;
        canvas.healthBarWidth = -1;
        canvas.drawHud(screen.getGraphics());
        // Each point of health is 4 pixels wide from x 42, so 7 health ends at x 69 and x 70 must
        // not be red, both read on row 14.
        assertTrue("red at the bar's last pixel", redness(screen, 42 + 7 * 4 - 1) > 0x60);
        assertTrue("no red past it", redness(screen, 42 + 7 * 4) < 0x20);
    }

    private static int redness(Image screen, int x) {
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, 14, 1, 1);
        // Redness is the red channel minus the green one, so white or grey pixels score near 0.
        return ((pixel[0] >> 16) & 0xff) - ((pixel[0] >> 8) & 0xff);
    }

    @Test
    public void selectThrowsAGrenadeWhileGrenadesRemain() throws Exception {
        final int grenades = canvas.grenades;
        press(SELECT);
        waitFor("the grenade to leave the hand", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.grenades == grenades - 1 && sprite(132) != null;
            }
        });
        waitFor("the throw to end", new Callable<Boolean>() {
            public Boolean call() {
                // Frames 4 to 7 are the throw; a frame below 4 means the throw has ended.
                return canvas.hero.frame < 4;
            }
        });
        pauseGame();
        // With grenades at 0, play is resumed and SELECT pressed, then the frame is checked ten
        // times over half a second.
        canvas.grenades = 0;
        press(SOFT_RIGHT);
        press(SELECT);
        for (int i = 0; i < 10; i++) {
            assertTrue("no throw without grenades", canvas.hero.frame < 4 || canvas.hero.frame > 7);
            Thread.sleep(50);
        }
    }

    @Test
    public void key7SwitchesToTheOtherHero() throws Exception {
        waitForWalkInEnd();
        Config before = canvas.hero;
        press(Canvas.KEY_NUM7);
        assertTrue(canvas.hero != before);
        assertSame(canvas.firstHero, canvas.hero);
    }

    @Test
    public void theMenuSoftKeyKeepsTheRunAndThePauseSoftKeyToggles() throws Exception {
        pauseGame();
        final int offset = canvas.mapY;
        Thread.sleep(300);
        assertEquals("the world stands still", offset, canvas.mapY);
        press(SOFT_RIGHT);
        assertFalse(canvas.hideMenuHint);

        press(SOFT_LEFT);
        waitForScreen(3);
        assertTrue(canvas.running);
        int kept = canvas.mapY;
        assertEquals(0, canvas.menuIndex);
        // With the run kept, SELECT on item 0 resumes it, and the map must have moved at most 8
        // pixels.
        press(SELECT);
        waitForScreen(1);
        assertTrue("the run goes on where it was", Math.abs(canvas.mapY - kept) <= 8);
    }
}
