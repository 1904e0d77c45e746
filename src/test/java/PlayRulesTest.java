/*
 * Tests the game's rules by calling the canvas's per-frame methods directly on stage 1, while the
 * pause overlay keeps the game loop from moving anything. take puts a pickup beside the hero and
 * runs the hero's move check on it. Other tests build sprites with Config or swap in a sprite list
 * of their own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules under the stage's jobs, tried on a world that the pause overlay holds still: the
 * canvas's own methods are called on it as the game loop calls them.
 */
public class PlayRulesTest extends MidletRunner {

    @Before
    public void pausedStageOne() throws Exception {
        newRun();
        takeControl();
        pauseGame();
    }

    /** Puts an item where the hero stands and lets the hero's move check it, as a frame does. */
    private static Config take(int code) {
        Config hero = canvas.hero;
        // The frame rectangle table is indexed from code 85, so code 122 uses entry 37 and code
        // 126 uses entry 41.
        Config item = new Config(7, code, hero.x + 5, hero.y + 12, 0, 0, canvas.frameRects[code - 85], 1, 12, 12);
        canvas.sprites.addElement(item);
        // Checking twice lets the tests see that an item already taken gives nothing more.
        canvas.moveHero(0, 0, false);
        canvas.moveHero(0, 0, false);
        canvas.sprites.removeElement(item);
        return item;
    }

    @Test
    public void pickupsAddALifeOrAGrenadeOnceAndStopAt99() throws Exception {
        int lives = canvas.lives;
        int grenades = canvas.grenades;
        assertEquals(0, take(122).hp);
        assertEquals("taken once", lives + 1, canvas.lives);
        take(126);
        assertEquals(grenades + 1, canvas.grenades);

        canvas.lives = 99;
        canvas.grenades = 99;
        take(122);
        take(126);
        assertEquals(99, canvas.lives);
        assertEquals(99, canvas.grenades);
    }

    @Test
    public void aPropBlocksTheHeroAndAShootablePropLosesHealthToShots() throws Exception {
        Config hero = canvas.hero;
        // a rock (code 85) whose box ends just above the hero's
        Config rock = new Config(7, 85, hero.x - 20, hero.y - 70, 0, 0, canvas.frameRects[0], 10, 0, 83);
        canvas.sprites.addElement(rock);
        int y = hero.y;
        // A step up would overlap the rock's box, so moveHero puts the hero back.
        canvas.moveHero(0, -canvas.stepSize, false);
        assertTrue("the move up is undone", hero.y >= y);

        // A list holding only these three sprites keeps all other sprites out of the collision
        // check.
        Vector world = new Vector();
        Config banner = new Config(7, 139, 80, 60, 0, 0, canvas.frameRects[54], 6, 15, 20);
        // The shot starts below the banner and moves 20 pixels up each update.
        Config shot = new Config(5, 112, 84, 80, 0, -20, canvas.frameRects[27], 6, 5, 7);
        world.addElement(banner);
        world.addElement(shot);
        world.addElement(hero);
        canvas.sprites = world;
        canvas.updateEntities();
        assertEquals("the second hero's shot costs the banner 2", 6 - 2, banner.hp);
        assertTrue("the shot is spent", shot.hp <= 0);
    }

    @Test
    public void switchingIsRefusedToAHeroThatJustLeftOrIsSpent() throws Exception {
        Config second = canvas.secondHero;
        assertSame(second, canvas.hero);
        assertTrue(canvas.switchHero());
        assertSame(canvas.firstHero, canvas.hero);
        assertFalse("not back before the other hero has left the screen", canvas.switchHero());

        // Zeroing secondHeroSelected lifts the refusal of a hero that just left, so the next
        // checks test health and reserve alone.
        canvas.secondHeroSelected = 0;
        second.hp = 0;
        canvas.secondHeroLives = 0;
        assertFalse("not to a hero with no health and no reserve", canvas.switchHero());
        canvas.secondHeroLives = 1;
        assertTrue("a reserve makes the switch possible", canvas.switchHero());
        assertSame(second, canvas.hero);
    }

    @Test
    public void aDeadHeroIsRevivedFromTheReserveElseControlPassesOrTheRunEnds() throws Exception {
        Config hero = canvas.hero;
        hero.hp = 0;
        canvas.lives = 2;
        canvas.updateSprites();
        assertEquals(10, hero.hp);
        assertEquals(1, canvas.lives);

        hero.hp = 0;
        canvas.lives = 0;
        canvas.updateSprites();
        assertSame("the other hero takes over", canvas.firstHero, canvas.hero);
        assertFalse(canvas.gameOver2);

        canvas.hero.hp = 0;
        canvas.lives = 0;
        // Zeroing both Selected fields leaves a spent hero as the only reason to refuse the other
        // hero.
        canvas.firstHeroSelected = 0;
        canvas.secondHeroSelected = 0;
        canvas.updateSprites();
        assertTrue("both spent ends the run", canvas.gameOver2);
    }

    @Test
    public void whenBothHeroesAreSpentTheFailPopupShowsAndTheMenuFollows() throws Exception {
        // spendBothHeroes also presses SOFT_RIGHT, which lets play go on so that the loss is
        // noticed.
        spendBothHeroes();
        waitFor("the fail popup", new Callable<Boolean>() {
            public Boolean call() {
                // The fail popup shows as paused on screen 1, before the move to the menu.
                return canvas.paused && canvas.screenState == 1;
            }
        });
        assertFalse("the music is stopped", canvas.gameThread.isPlayingBackMusic);
        waitForScreen(3);
        assertFalse("the run is over", canvas.running);
        // Cancelling the form closes it, so the next test starts from the table.
        answer(nameForm(), false);
    }
}
