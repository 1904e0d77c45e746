/*
 * Advances every object in the shared vector objupd by one frame inside a Canvas subclass, and
 * resolves the overlaps between those objects in the same pass. updateEntities walks the vector
 * once and dispatches on each object's type. Each branch moves the object through its level
 * (horizontal) and speed (vertical) fields, steps its animation offset and adds new objects to the
 * same vector. Those new objects can be shots, trails, helpers or drops. Game-wide counters such
 * as lives, ammunition, scroll rate and the gate flag are plain fields that every branch reads and
 * writes. The method relies on hiro and objupd being set before it is called.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// Game screen. updateEntities() advances every sprite by one frame: hero,
// enemies, bosses, shots, obstacles and effects, with the collision checks
// between them.
public class GameCanvas extends Canvas {
    /**
     * Playfield bounds. Every branch compares level against canvasWidth and speed against
     * canvasHeight, so level works as the x position and speed as the y position throughout.
     */
    int canvasWidth = 176;
    int canvasHeight = 208;

    /**
     * A maxValue code that every collision filter below skips, along with 98, 99, 102 and 108.
     */
    int startValue1 = 109;

    /**
     * Used only in neighbour resolution for type 2. Subtracting it adds 10, so an object counts as
     * above a neighbour when its top is at most 10 below that neighbour's top.
     */
    int sp_height = -10;
    /**
     * Used only while currentspawn is 4. Type 7 objects left of 54 (gateRIGHTX - 2) fall at
     * fastSpeed. Type 2 codes 177 to 179 may step right only while their level stays at or below
     * 11 (gateRIGHTX - 45).
     */
    int gateRIGHTX = 56;

    /**
     * Also used only while currentspawn is 4. Type 7 objects right of 112 fall at fastSpeed, and
     * codes 177 to 179 may step left only while their level stays at or above 140.
     */
    int gateLEFTX = 110;

    /**
     * Fall rate of type 7 objects outside the gate corridor in stage 4, multiplied by inc_spaw
     * like stdSpeed.
     */
    int fastSpeed = 5;

    /**
     * Per-frame scroll added to the y of most objects, always multiplied by inc_spaw. Bosses set
     * it to 0 once they are on screen, which halts scrolling for every object. Nothing in this
     * method sets it back.
     */
    int stdSpeed = 2;

    /**
     * Threshold below which a type 7 object with code 139 keeps losing step on its own. It also
     * seeds spark arguments: shifted left by 3 it gives 48, and by 2 it gives 24.
     */
    int pcnt_plus5 = 6;

    /**
     * Largest index distance searched on each side of the current object during overlap checks.
     * Only objects within 99 slots before or after it in objupd are ever tested, so vector order
     * affects which collisions are found.
     */
    int distancemin = 100;

    /**
     * Step value reassigned to the code-173 boss on every frame while levelProgress is at most 9.
     */
    int sp_maxkinjal1 = 60;

    /**
     * Step reassigned to the code-174 boss while levelProgress is at most 19. Its half, 50, splits
     * that boss between its two poses and two aim patterns.
     */
    int sp_maxkinjal2 = 100;

    /**
     * Step reassigned to the code-175 boss while levelProgress is at most 54.
     */
    int sp_maxkinjal3 = 120;

    /**
     * Step pinned on the code-176 boss while currentspawn is 6 and sts_atspawn is above 30. Its
     * half, 75, picks the recovery pose after a dash.
     */
    int ends_speed = 150;

    /**
     * Read only here. It is compared with 0 (stage 3 hero), 30 (boss 176 and stage 4 helpers) and
     * 100 (boss gate checks).
     */
    int sts_atspawn;

    /**
     * Stage selector. Value 3 switches type 1 objects to their alternate animation and shot
     * branch. Values 1, 2, 4, 5 and 6 gate each boss's gate and scroll handling.
     */
    int currentspawn = 1;

    /**
     * hiro is the object that gets clamped, revived and aimed at. Comparing it by identity with
     * enemy1 or enemy2 chooses the shot pattern and the damage dealt: 1 per hit against type 2 for
     * enemy1, 3 for enemy2.
     */
    Config enemy1 = null, enemy2 = null, hiro = null;

    /**
     * Lives and ammunition. Each pickup adds 1 up to a cap of 99, and every shot fired costs one
     * psumm. A revive happens only while pcnt is above 0.
     */
    int pcnt = 0, psumm = 0;
    int psumm_ = -1;

    /**
     * Set to 1 (type 4 contact) or 3 (type 6 area hit) and to 10 whenever a type 1 object is
     * damaged. This method never lowers them.
     */
    int hitted = 0, hitsounding = 0;

    /**
     * Cool-down. It is set to 6 on every shot and counted down once per call, stopping at 0.
     */
    int tickDelay = 0;

    Image frameimg;

    Image menuimg;
    /**
     * Live object list. Its order matters: overlap searches only look within distancemin slots of
     * each other. Where a new object is inserted decides whether it is updated in the frame it
     * appears.
     */
    Vector objupd;

    public byte[][] framelast = new byte[2][];

    /**
     * Read as pressed when equal to 1, only by a code-170 type 1 object outside stage 1, to choose
     * its left or right pose.
     */
    int key_left = 0, key_right = 0, key_Laction = 0, key_Raction = 0;

    /**
     * Read, never advanced here. It varies spark arguments by odd or even tick and drops a
     * code-126 object on every third tick.
     */
    int tickCount = 0;

    /**
     * Compared against the boss thresholds 7, 9, 16, 19, 33, 41, 47, 54 and 65 to decide gate
     * setting and health refills.
     */
    int levelProgress = 0;

    /**
     * Multiplier on every scroll and fall increment. Every assignment in this method sets it to 1.
     */
    int inc_spaw = 1;

    /**
     * Counts code-171 helpers spawned by boss 176 and stops at 10. Code-172 helpers spawned at
     * flags 70 are not counted.
     */
    int pcounter = 0;

    /**
     * Cleared by boss 176 on every frame outside its dash. It is true only on dash frames 30 to 48
     * that are not multiples of 8 and have no collision.
     */
    protected boolean allowthire = true;
    /**
     * Set true by several bosses and by the stage 3 hero. It is never cleared here. While it is
     * true, alive type 7 objects stop moving.
     */
    protected boolean allowingatesdwn = false;

    /**
     * One simulation tick. size() is re-read on every loop pass, so appended shots are updated
     * later in the same call. Objects inserted with insertElementAt(x, i++) or insertElementAt(x,
     * ++i) land at an index the loop has already passed, so they first move on the next call.
     */
    public void updateEntities() {
        int i = 0;
        // Only a countdown here; it reaches 0 six calls after the last shot.
        if (tickDelay > 0) {
            tickDelay--;
        }
        // Trace of insertElementAt(x, i++) with i at 4: x goes to slot 4 and the current object
        // shifts to 5. i becomes 5, and the loop increment then moves on to 6, so neither object
        // is visited twice.
        for (; i < objupd.size(); i++) {
            Config ttask = (Config) objupd.elementAt(i);
            switch (ttask.type) {
                case 1:
                    {
                        // Always 0; it shifts the x of shots fired in the non-stage-3 branch.
                        int shotOffset = 0;
                        // revive the hero while lives remain
                        if (ttask.step <= 0 && ttask == hiro && pcnt > 0) {
                            // Only the hiro object revives: step becomes 10 and one life is spent.
                            // Other dead type 1 objects stay dead.
                            ttask.step = 10;
                            psumm_ = 0;
                            pcnt--;
                        }
                        // Stage 3 uses its own nine-frame cycle (offsets 0 to 8), fires when
                        // offset reaches 2 and leaves trail particles every fourth frame.
                        if (currentspawn == 3) {
                            if (sts_atspawn <= 0) {
                                allowingatesdwn = true;
                            }
                            // Shifts stage 3 shots 5 to the left of the normal spawn x.
                            int stageShotOffset = -5;
                            // Cycle trace: a dead object jumps to 7. Any offset from 1 to 7
                            // advances one per frame, and 8 wraps to 0. Offset 0 is held until
                            // something else sets it, such as a type 4 hit setting 7.
                            if (ttask.step <= 0 && ttask.offset < 7) {
                                ttask.offset = 7;
                            } else if (ttask.offset >= 8) {
                                ttask.offset = 0;
                            } else if (ttask.offset > 0) {
                                ttask.offset++;
                            }
                            // Fires only while ammunition remains, once per pass through offset 2.
                            // The shot is appended, so the loop reaches it later in this same
                            // call.
                            if (hiro == enemy1 && psumm > 0 && ttask.offset == 2) {
                                psumm--;
                                tickDelay = 6;
                                objupd.addElement(new Config(5, 130, hiro.level + 2 + stageShotOffset, hiro.speed + 10, 0, -10, frameRects[45], 9, 7, 9));
                            } else if (hiro == enemy2 && psumm > 0 && ttask.offset == 2) {
                                psumm--;
                                tickDelay = 6;
                                objupd.addElement(new Config(5, 132, hiro.level + 15 + stageShotOffset, hiro.speed + 2, 0, -14, frameRects[47], 999, 7, 10));
                                objupd.addElement(new Config(6, 133, hiro.level + 15 + 2 + stageShotOffset, hiro.speed, 0, 0, frameRects[48], 2, 11, 10));
                            }
                            ttask.flags++;
                            if (ttask.flags >= 100) {
                                ttask.flags = 0;
                            }
                            if (ttask.flags % 4 == 0) {
                                int[] frames = {0, 0, 0, 0, 1, 1, 2, 2};
                                if (hiro == enemy1) {
                                    // enemy1 leaves two particles 8 apart in x and any other hero
                                    // leaves one. Each insert uses i++, so the hero stays at index
                                    // i after the shift.
                                    objupd.insertElementAt(new Config(6, 118, ttask.level + 8, ttask.speed + 17, 0, 2, frameRects[33], 10, 13,
                                            16, frames), i++);
                                    objupd.insertElementAt(new Config(6, 118, ttask.level, ttask.speed + 17, 0, 2, frameRects[33], 10, 13, 16,
                                            frames), i++);
                                } else {
                                    objupd.insertElementAt(new Config(6, 118, ttask.level + 5, ttask.speed + 17, 0, 2, frameRects[33], 10, 13,
                                            16, frames), i++);
                                }
                            }
                        } else {
                            // Code 182 loops 0 to 3 while alive, because offsets 3, 7 and 9 reset
                            // to 0. An offset set elsewhere, for example 8 after a hit, plays on
                            // to 9 and then returns to 0.
                            if (ttask.maxValue == 182 && ttask.step > 0) {
                                if (ttask.offset != 9 && ttask.offset != 7 && ttask.offset != 3) {
                                    if (ttask.offset < ttask.buffer.length - 1) {
                                        ttask.offset++;
                                    }
                                } else {
                                    ttask.offset = 0;
                                }
                            } else if (ttask.maxValue == 170 && ttask.step > 0) {
                                if (ttask.offset == 3) {
                                    ttask.offset = 0;
                                } else if (ttask.offset == 7) {
                                    ttask.offset = 4;
                                } else if (ttask.offset != 19 && ttask.offset != 21) {
                                    if (ttask.offset < ttask.buffer.length - 1) {
                                        ttask.offset++;
                                    }
                                } else if (currentspawn == 1) {
                                    ttask.offset = 0;
                                } else {
                                    ttask.offset = 4;
                                }
                                // Outside stage 1 the keys override the pose. A left key forces
                                // the 8 to 11 range and a right key forces 12 to 15; otherwise the
                                // 4 to 7 idle loop is used. Offsets 16 and above are left alone,
                                // so the shot (16 to 19) and hit (20 to 21) sequences finish.
                                if (currentspawn > 1) {
                                    if (hiro == ttask && key_left == 1 || key_Laction == 1) {
                                        if (ttask.offset < 8 || ttask.offset > 11 && ttask.offset < 16) {
                                            ttask.offset = 8;
                                        }
                                    } else if (hiro == ttask && key_right == 1 || key_Raction == 1) {
                                        if (ttask.offset < 12 || ttask.offset == 15) {
                                            ttask.offset = 12;
                                        }
                                    } else if (ttask.offset < 4 || ttask.offset > 7 && ttask.offset < 16) {
                                        ttask.offset = 4;
                                    }
                                }
                            }
                            // A dead object steps toward its last frame and stays there.
                            if (ttask.step <= 0 && ttask.offset < ttask.buffer.length - 1) {
                                ttask.offset++;
                            }
                            // Code 182 fires on offset 6 and code 170 on offset 18, which the 16
                            // to 19 sequence passes through once.
                            if (ttask.maxValue == 182 && psumm > 0 && ttask.offset == 6) {
                                psumm--;
                                tickDelay = 6;
                                objupd.addElement(new Config(5, 132, hiro.level + 15 + shotOffset, hiro.speed + 2, 0, -14, frameRects[47], 999, 7, 10));
                                objupd.addElement(new Config(6, 133, hiro.level + 15 + 2 + shotOffset, hiro.speed, 0, 0, frameRects[48], 2, 11, 10));
                            } else if (ttask.maxValue == 170 && psumm > 0 && ttask.offset == 18) {
                                psumm--;
                                tickDelay = 6;
                                objupd.addElement(new Config(5, 130, hiro.level + 2 + shotOffset, hiro.speed + 10, 0, -10, frameRects[45], 9, 7, 9));
                            }
                        }
                        // The death path ends here. The body only scrolls, and the clamps and
                        // overlap search below are skipped.
                        if (ttask.step <= 0) {
                            ttask.speed += stdSpeed * inc_spaw;
                            break;
                        }
                        if (ttask.step > 0) {
                            int found = 0;
                            int back = i - 1;
                            int fwd = i + 1;
                            // These clamps always act on hiro, not on ttask: x is kept within
                            // 0..154 (176 - 22) and y is kept non-negative.
                            if (hiro.level < 0) {
                                hiro.level = 0;
                            } else if (hiro.level > canvasWidth - 22) {
                                hiro.level = canvasWidth - 22;
                            }
                            if (hiro.speed < 0) {
                                hiro.speed = 0;
                            }
                            // A non-hero type 1 object at or above the bottom edge just moves down
                            // 8 per frame. It skips the overlap search and only runs it once it is
                            // below canvasHeight.
                            if (ttask != hiro && ttask.speed <= canvasHeight) {
                                ttask.speed += 8;
                                int done = 1;
                                break;
                            }
                            // Searches outward from i, one slot before and one after per pass, up
                            // to 99 slots each way. It stops at the first overlapping object
                            // because every hit ends with break.
                            for (; found == 0 && (i - back < distancemin && back >= 0 || fwd - i < distancemin && fwd <= objupd.size() - 1); back--, fwd++) {
                                if (back >= 0) {
                                    Config other = (Config) objupd.elementAt(back);
                                    // Boxes are level or speed plus table[0..3], used as left,
                                    // top, right and bottom. The test is strict, so edges that
                                    // only touch do not count. Example: with ttask at x 50 (right
                                    // 70) and other's left at 70, 70 < 70 fails and nothing is
                                    // hit. The other object must be on screen and no more than 90
                                    // above ttask.
                                    if (other.speed + 90 > ttask.speed && other.speed < canvasHeight && (other.type < 4 || other.type > 6)
                                            && other.maxValue != 98 && other.maxValue != 99 && other.maxValue != 102
                                            && other.maxValue != 108 && other.maxValue != startValue1 && ttask != other
                                            && other.level + other.table[2] > ttask.level + ttask.table[0]
                                            && other.level + other.table[0] < ttask.level + ttask.table[2]
                                            && other.speed + other.table[3] > ttask.speed + ttask.table[1]
                                            && other.speed + other.table[1] < ttask.speed + ttask.table[3]) {
                                        // pick up an extra life
                                        if (other.maxValue == 122 && other.step > 0) {
                                            // Setting the pickup's step to 0 consumes it. Breaking
                                            // out of the search limits the hero to one pickup per
                                            // frame.
                                            other.step = 0;
                                            if (pcnt < 99) {
                                                pcnt++;
                                            }
                                            break;
                                        }
                                        // pick up extra ammunition
                                        if (other.maxValue == 126 && other.step > 0) {
                                            other.step = 0;
                                            if (psumm < 99) {
                                                psumm++;
                                            }
                                            break;
                                        }
                                        // Any other solid overlap pushes the hero down by one
                                        // scroll step, so it is carried along with the obstacle.
                                        // With stdSpeed 2 and inc_spaw 1 that is +2 y.
                                        ttask.speed += stdSpeed * inc_spaw;
                                        int done = 1;
                                        break;
                                    }
                                }
                                if (fwd < objupd.size()) {
                                    Config other = (Config) objupd.elementAt(fwd);
                                    if ((ttask.speed + 90 > other.speed && other.speed < canvasHeight && other.type < 4 || other.type > 6)
                                            && other.maxValue != 98 && other.maxValue != 99 && other.maxValue != 102
                                            && other.maxValue != 108 && other.maxValue != startValue1 && ttask != other
                                            && other.level + other.table[2] > ttask.level + ttask.table[0]
                                            && other.level + other.table[0] < ttask.level + ttask.table[2]
                                            && other.speed + other.table[3] > ttask.speed + ttask.table[1]
                                            && other.speed + other.table[1] < ttask.speed + ttask.table[3]) {
                                        // Same pickup handling as the backward side, for objects
                                        // later in the vector.
                                        if (other.maxValue == 122 && other.step > 0) {
                                            other.step = 0;
                                            if (pcnt < 99) {
                                                pcnt++;
                                            }
                                            break;
                                        }
                                        if (other.maxValue == 126 && other.step > 0) {
                                            other.step = 0;
                                            if (psumm < 99) {
                                                psumm++;
                                            }
                                            break;
                                        }
                                        // Same push-down as the backward side.
                                        ttask.speed += stdSpeed * inc_spaw;
                                        int done = 1;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                case 2:
                    // A dead enemy only scrolls and skips all behaviour below.
                    if (ttask.step <= 0) {
                        ttask.speed += stdSpeed * inc_spaw;
                        break;
                    }
                    if (ttask.step > 0) {
                        // Position before this frame's move, restored when a move ends in a
                        // collision.
                        int spdmoveX = ttask.level;
                        int spdmoveY = ttask.speed;
                        int lastmoveX = 0;
                        if (ttask.maxValue == 173) {
                            // Boss 173. flags runs 1 to 100 and then wraps. Aim calls fire when
                            // flags%6 == 0 and flags%20 < 13, which gives 6, 12, 24, 30, 42, 48
                            // and so on, and skips 18 and 36.
                            ttask.flags++;
                            if (ttask.flags % 6 == 0 && ttask.flags % 20 < 13) {
                                addAimLine(ttask, i, 1);
                            }
                            if (ttask.flags == 100) {
                                ttask.flags = 0;
                            }
                            // Once the boss's y is at or below 0, stage 1 with levelProgress at
                            // most 7 and sts_atspawn under 100 raises the gate flag. Otherwise
                            // scrolling stops for every object.
                            if (levelProgress <= 7 && ttask.speed >= 0 && currentspawn == 1 && sts_atspawn < 100) {
                                allowingatesdwn = true;
                                inc_spaw = 1;
                            } else if (ttask.speed >= 0) {
                                stdSpeed = 0;
                                inc_spaw = 1;
                            }
                            if (levelProgress <= 9) {
                                ttask.step = sp_maxkinjal1;
                            }
                            spdmoveX = ttask.level;
                            spdmoveY = ttask.speed;
                            // AI runs only while the boss is above y 100. canvasWidth - 60 >> 1
                            // evaluates as (176 - 60) >> 1 = 58, so the central band is 59..87 (88
                            // is canvasWidth >> 1), and the right band is above 146.
                            if (ttask.speed < 100) {
                                // When the hero is lower on screen, within 5 px horizontally and
                                // the boss is in one of those bands, the boss dives. It gets delay
                                // 2 only in the first 8 frames of each 20, and horizontal motion
                                // stops.
                                if (currentspawn == 1 && ttask.delay >= 0 && hiro.speed > ttask.speed && Math.abs(hiro.level - ttask.level) < 5
                                        && (ttask.level > canvasWidth - 60 >> 1 && ttask.level < canvasWidth >> 1 || ttask.level > canvasWidth - 30)) {
                                    if (ttask.flags % 20 < 8) {
                                        ttask.delay = 2;
                                    }
                                    ttask.newMode = 0;
                                } else if (ttask.delay < 0 && ttask.newMode == 0) {
                                    ttask.delay = 0;
                                    if (hiro.level < ttask.level) {
                                        ttask.newMode = -2;
                                    } else {
                                        ttask.newMode = 2;
                                    }
                                } else if (ttask.newMode == 0 && ttask.delay == 0 && ttask.flags % 24 > 16) {
                                    if (hiro.level < ttask.level) {
                                        ttask.newMode = -2;
                                    } else {
                                        ttask.newMode = 2;
                                    }
                                }
                                // If the hero is more than 10 above the boss in frames 11 to 19 of
                                // each 20, the boss rises at 2 and heads toward the hero's side.
                                if (ttask.speed > 0 && hiro.speed < ttask.speed - 10 && ttask.flags % 20 > 10) {
                                    ttask.delay = -2;
                                    if (hiro.level < ttask.level) {
                                        ttask.newMode = -2;
                                    } else {
                                        ttask.newMode = 2;
                                    }
                                } else if (hiro.speed > ttask.speed && hiro.speed < ttask.speed + 40) {
                                    ttask.delay = 0;
                                }
                                // A zero direction becomes 2 before the negation, so a blocked
                                // boss that was standing still moves left by 2.
                                if (collidesWith(ttask, i)) {
                                    if (ttask.newMode == 0) {
                                        ttask.newMode = 2;
                                    }
                                    ttask.newMode = -ttask.newMode;
                                    ttask.level += ttask.newMode;
                                }
                                // Turns the boss back near the walls: left at x above 146 and
                                // right at x 0 or less.
                                if (ttask.level > canvasWidth - 30) {
                                    ttask.newMode = -2;
                                } else if (ttask.level <= 0) {
                                    ttask.newMode = 2;
                                }
                                ttask.level += ttask.newMode;
                            }
                            // Below y 148 the boss is forced upward.
                            if (ttask.speed > canvasHeight - 60) {
                                ttask.delay = -2;
                            }
                            if (ttask.level >= canvasWidth - 20 && ttask.newMode > 0) {
                                ttask.level = canvasWidth - 20;
                            } else if (ttask.level <= 0 && ttask.newMode < 0) {
                                ttask.level = 0;
                            }
                            if (ttask.speed <= 0 && ttask.delay < 0) {
                                ttask.delay = 0;
                            } else if (ttask.speed >= canvasHeight - 20) {
                                ttask.speed = canvasHeight - 20;
                            }
                            if (ttask.offset != 3 && ttask.offset != 5) {
                                ttask.offset++;
                            } else {
                                ttask.offset = 0;
                            }
                            // When an edge clamp fires, the boss is repositioned inside the bounds
                            // and does not apply its velocity that frame.
                            if (ttask.level <= 0) {
                                ttask.newMode = 2;
                                ttask.level = 1;
                            } else if (ttask.level > canvasWidth - 20) {
                                ttask.newMode = -2;
                                ttask.level = canvasWidth - 20 - 1;
                            }
                            if (ttask.speed <= 0) {
                                ttask.delay = 2;
                                ttask.speed = 1;
                            } else if (ttask.speed > canvasHeight - 20) {
                                ttask.delay = -2;
                                ttask.speed = canvasHeight - 20 - 1;
                            } else {
                                ttask.level += ttask.newMode;
                                ttask.speed += ttask.delay;
                            }
                            // Rollback example: at (50,40) moving (2,2) the boss reaches (52,42).
                            // If that collides it returns to (50,40), reverses to (-2,-2) and ends
                            // at (48,38).
                            if (collidesWith(ttask, i)) {
                                ttask.level = spdmoveX;
                                ttask.speed = spdmoveY;
                                ttask.newMode = -ttask.newMode;
                                ttask.delay = -ttask.delay;
                                ttask.level += ttask.newMode;
                                ttask.speed += ttask.delay;
                            }
                        } else if (ttask.maxValue == 174) {
                            // Boss 174. Its flags wrap at 100 like boss 173. Health is refilled to
                            // 100 while levelProgress is at most 19.
                            ttask.flags++;
                            if (ttask.flags >= 100) {
                                ttask.flags = 0;
                            }
                            if (levelProgress <= 16 && ttask.speed >= 0 && currentspawn == 2 && sts_atspawn < 100) {
                                allowingatesdwn = true;
                                inc_spaw = 1;
                            } else if (ttask.speed >= 0) {
                                stdSpeed = 0;
                                inc_spaw = 1;
                            }
                            if (levelProgress <= 19) {
                                ttask.step = sp_maxkinjal2;
                            }
                            spdmoveX = ttask.level;
                            spdmoveY = ttask.speed;
                            // Above y 50, a boss within 8 px of the hero's x dives at 3 during the
                            // first 8 frames of each 20. If the hero is in the upper half (y below
                            // 104), the boss chases it sideways at 3.
                            if (ttask.speed < 50) {
                                if (ttask.delay >= 0 && Math.abs(hiro.level - ttask.level) < 8) {
                                    if (ttask.flags % 20 < 8) {
                                        ttask.delay = 3;
                                    }
                                    ttask.newMode = 0;
                                } else if (ttask.delay < 0 && ttask.newMode == 0) {
                                    ttask.delay = 0;
                                    if (hiro.level < ttask.level) {
                                        ttask.newMode = -3;
                                    } else {
                                        ttask.newMode = 3;
                                    }
                                } else if (ttask.newMode == 0 && ttask.delay == 0) {
                                    if (ttask.flags % 24 > 16) {
                                        if (hiro.level < ttask.level) {
                                            ttask.newMode = -3;
                                        } else {
                                            ttask.newMode = 3;
                                        }
                                    }
                                } else if (hiro.speed < canvasHeight >> 1) {
                                    ttask.delay = 0;
                                    if (hiro.level < ttask.level) {
                                        ttask.newMode = -3;
                                    } else {
                                        ttask.newMode = 3;
                                    }
                                }
                            }
                            // canvasHeight - 40 >> 1 evaluates as 84, so below y 84 the boss
                            // always climbs at 3.
                            if (ttask.speed > canvasHeight - 40 >> 1) {
                                ttask.delay = -3;
                            }
                            if (collidesWith(ttask, i)) {
                                ttask.delay = -ttask.delay;
                                ttask.newMode = -ttask.newMode;
                            }
                            // Keeps x within 1..157. Reaching 156 snaps the boss to 157 rather
                            // than pushing it back inside.
                            if (ttask.level >= canvasWidth - 20) {
                                ttask.level = canvasWidth - 19;
                            } else if (ttask.level <= 0) {
                                ttask.level = 1;
                            }
                            if (ttask.speed <= 0) {
                                ttask.delay = 1;
                            }
                            // Stage 2 adds side rails at x 25 and 110, where the boss may only
                            // move toward the hero or stops. Vertical travel is kept between y 20
                            // and 126.
                            if (currentspawn == 2) {
                                if (ttask.level <= 25) {
                                    if (hiro.level > ttask.level) {
                                        ttask.newMode = 3;
                                    } else {
                                        ttask.newMode = 0;
                                    }
                                } else if (ttask.level >= 110) {
                                    if (hiro.level < ttask.level) {
                                        ttask.newMode = -3;
                                    } else {
                                        ttask.newMode = 0;
                                    }
                                }
                                if (ttask.speed <= 20) {
                                    ttask.delay = 3;
                                } else if (ttask.speed >= 126) {
                                    ttask.delay = -3;
                                }
                            }
                            // Above half health (step over 50) the boss always moves. At half
                            // health or below it pauses on frames 8 to 15 of each 20.
                            if (ttask.flags % 20 < 8 || ttask.flags % 20 > 15 || ttask.step > sp_maxkinjal2 >> 1) {
                                ttask.level += ttask.newMode;
                                ttask.speed += ttask.delay;
                            }
                            // Loops are 0 to 3, 4 to 7, 8 to 12 and 13 to 14. The hit pose 13
                            // plays 13 and 14, then returns to 0.
                            if (ttask.offset != 3 && ttask.offset != 7 && ttask.offset != 12 && ttask.offset != 14) {
                                ttask.offset++;
                            } else {
                                ttask.offset = 0;
                            }
                            // On frame 8 of each 20 the boss takes pose 4 above half health and
                            // pose 8 at or below it. The aim call on frame 12 or frame 9 matches
                            // that pose set.
                            if (ttask.flags % 20 == 8) {
                                if (ttask.step > sp_maxkinjal2 >> 1) {
                                    ttask.offset = 4;
                                } else {
                                    ttask.offset = 8;
                                }
                            }
                            if (ttask.flags % 20 == 12 && ttask.step > sp_maxkinjal2 >> 1) {
                                addAimLine(ttask, i, 7);
                            } else if (ttask.flags % 20 == 9 && ttask.step <= sp_maxkinjal2 >> 1) {
                                addAimLine(ttask, i, 3);
                            }
                        } else if (ttask.maxValue == 176) {
                            // Boss 176. The gate flag is raised only in stage 6 when levelProgress
                            // is at most 33 or exactly 65, y is at least 20 and sts_atspawn is
                            // under 100.
                            ttask.flags++;
                            if (ttask.flags >= 100) {
                                ttask.flags = 0;
                            }
                            if (currentspawn == 6 && (levelProgress <= 33 || levelProgress == 65) && ttask.speed >= 20 && sts_atspawn < 100) {
                                allowingatesdwn = true;
                            }
                            if (ttask.speed >= 20) {
                                inc_spaw = 1;
                            }
                            // Scrolling stops once sts_atspawn drops to 30 or below. The boss
                            // still adds stdSpeed on the next lines, so it moves with the scroll
                            // until then.
                            if (sts_atspawn <= 30) {
                                stdSpeed = 0;
                            }
                            spdmoveX = ttask.level;
                            spdmoveY = ttask.speed;
                            ttask.speed += stdSpeed * inc_spaw;
                            // While sts_atspawn is above 30 in stage 6, health is pinned and none
                            // of the boss's attack logic runs.
                            if (currentspawn == 6 && sts_atspawn > 30) {
                                ttask.step = ends_speed;
                            } else {
                                if (currentspawn == 6) {
                                    // Animation tables passed to the spawned helpers. Helpers are
                                    // inserted at index 0, ahead of the boss, and every later
                                    // object shifts up one slot.
                                    int[] s_param3 = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14};
                                    int[] s_param4 = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
                                    // spawn helpers at fixed points of the boss cycle
                                    if (ttask.flags == 10 && pcounter < 10) {
                                        pcounter++;
                                        objupd.insertElementAt(new Config(2, 171, 20, canvasHeight - 20, 2, -1, frameRects[51], 1, 24, 24, s_param3), 0);
                                    } else if (ttask.flags == 85 && pcounter < 10) {
                                        pcounter++;
                                        objupd.insertElementAt(new Config(2, 171, canvasWidth - 40, canvasHeight - 20, 2, -1, frameRects[51], 1, 24, 24, s_param3),
                                                0);
                                    }
                                    // A code-172 helper appears each time flags reaches 70, with
                                    // no count limit.
                                    if (ttask.flags == 70) {
                                        objupd.insertElementAt(new Config(2, 172, 20, canvasHeight - 20, 2, -1, frameRects[51], 1, 24, 24, s_param4), 0);
                                    }
                                }
                                // Near the top edge (y below 5) the boss drops at 2 and its attack
                                // flag is cleared.
                                if (ttask.speed < 5) {
                                    ttask.delay = 2;
                                    allowthire = false;
                                } else if (ttask.flags % 8 == 0) {
                                    ttask.offset = 4;
                                    addAimLine(ttask, i, 9);
                                    allowthire = false;
                                } else if (ttask.flags >= 30 && ttask.flags < 50) {
                                    // A dash runs from flags 30 to 48. A collision or reaching
                                    // flags 49 ends it, resets flags to 0 so the whole cycle
                                    // restarts, and picks recovery pose 6 above 75 health or pose
                                    // 9 at 75 or below.
                                    if (!collidesWith(ttask, i) && ttask.flags != 49) {
                                        allowthire = true;
                                        if (ttask.flags % 2 == 0) {
                                            // On even dash frames a code-143 type 6 object is
                                            // appended at the boss's position. The loop reaches it
                                            // later in this same call.
                                            objupd.addElement(new Config(6, 143, ttask.level, ttask.speed, 0, 0, frameRects[58], 7, 24, 24));
                                        }
                                        ttask.offset = 8;
                                        int startX = ttask.level;
                                        int startY = ttask.speed;
                                        int jx = hiro.level - ttask.level;
                                        int jy = hiro.speed - ttask.speed;
                                        if (ttask.flags == 30) {
                                            // scale the dash toward the hero down to at most 8 per frame
                                            for (; Math.abs(jx) > 8 || Math.abs(jy) > 8; jx >>= 1, jy >>= 1) {}
                                            ttask.newMode = jx;
                                            ttask.delay = jy;
                                        } else if (Math.abs(jx) > Math.abs(jy)) {
                                            if (jx > 0) {
                                                ttask.level++;
                                            } else {
                                                ttask.level--;
                                            }
                                        } else if (jy > 0) {
                                            ttask.speed++;
                                        } else {
                                            ttask.speed--;
                                        }
                                    } else {
                                        ttask.flags = 0;
                                        if (ttask.step > ends_speed >> 1) {
                                            ttask.offset = 6;
                                        } else {
                                            ttask.offset = 9;
                                        }
                                        allowthire = false;
                                    }
                                } else {
                                    allowthire = false;
                                }
                                // On collision the boss restores its position, reverses its
                                // horizontal velocity, stops vertically and then takes one step.
                                if (collidesWith(ttask, i)) {
                                    ttask.level = spdmoveX;
                                    ttask.speed = spdmoveY;
                                    ttask.newMode = -ttask.newMode;
                                    ttask.delay = 0;
                                    ttask.level += ttask.newMode;
                                    ttask.speed += ttask.delay;
                                }
                                if (ttask.level <= 0) {
                                    ttask.newMode = 3;
                                    ttask.level = 1;
                                } else if (ttask.level > canvasWidth - 20) {
                                    ttask.newMode = -3;
                                    ttask.level = canvasWidth - 20 - 1;
                                }
                                if (ttask.speed <= 0) {
                                    ttask.delay = 3;
                                    ttask.speed = 1;
                                } else if (ttask.speed > canvasHeight - 20) {
                                    ttask.delay = -3;
                                    ttask.speed = canvasHeight - 20 - 1;
                                } else {
                                    ttask.level += ttask.newMode;
                                    ttask.speed += ttask.delay;
                                }
                                // Two-frame loops: 0 to 1, 2 to 3, 4 to 5, 6 to 7, 9 to 10 and 11
                                // to 12 each return to 0. Offset 8, the dash pose, is held until
                                // it is changed.
                                if (ttask.offset != 1 && ttask.offset != 3 && ttask.offset != 5 && ttask.offset != 7 && ttask.offset != 10
                                        && ttask.offset != 12) {
                                    if (ttask.offset != 8) {
                                        ttask.offset++;
                                    }
                                } else {
                                    ttask.offset = 0;
                                }
                            }
                        } else if (ttask.maxValue == 175) {
                            // Boss 175. It aims when flags%9 == 0 and flags%40 > 18, for example
                            // at 27, 36, 63, 72 and 99, but not at 9, 18, 45 or 54.
                            ttask.flags++;
                            if (ttask.flags % 9 == 0 && ttask.flags % 40 > 18) {
                                addAimLine(ttask, i, 10);
                            }
                            if (ttask.flags == 100) {
                                ttask.flags = 0;
                            }
                            // Gate or scroll-stop handling as for the other bosses, for stage 5
                            // with levelProgress up to 47. Health is refilled to 120 while
                            // levelProgress is at most 54.
                            if (levelProgress <= 47 && ttask.speed >= 0 && currentspawn == 5 && sts_atspawn < 100) {
                                allowingatesdwn = true;
                                inc_spaw = 1;
                            } else if (ttask.speed >= 0) {
                                stdSpeed = 0;
                                inc_spaw = 1;
                            }
                            if (levelProgress <= 54) {
                                ttask.step = sp_maxkinjal3;
                            }
                            spdmoveX = ttask.level;
                            spdmoveY = ttask.speed;
                            if (ttask.speed < 5) {
                                ttask.delay = 3;
                            }
                            // AI runs only inside x 1..156. Outside that range the boss bounces by
                            // reversing its horizontal direction (3 if it had none) and stepping
                            // once.
                            if (ttask.level <= canvasWidth - 20 && ttask.level > 0) {
                                // Dives only in stage 5 within 10 px of the hero's x and in the
                                // 59..87 band; otherwise a boss at or below 10 above the hero
                                // climbs.
                                if (currentspawn == 5 && ttask.delay >= 0 && Math.abs(hiro.level - ttask.level) < 10
                                        && ttask.level > canvasWidth - 60 >> 1 && ttask.level < canvasWidth >> 1) {
                                    if (ttask.flags % 20 < 8) {
                                        ttask.delay = 3;
                                    }
                                    ttask.newMode = 0;
                                } else if (ttask.delay < 0 && ttask.newMode == 0) {
                                    ttask.delay = 0;
                                    if (hiro.level < ttask.level) {
                                        ttask.newMode = -3;
                                    } else {
                                        ttask.newMode = 3;
                                    }
                                } else if (ttask.speed >= hiro.speed - 10) {
                                    ttask.delay = -3;
                                }
                            } else {
                                if (ttask.newMode == 0) {
                                    ttask.newMode = 3;
                                }
                                ttask.newMode = -ttask.newMode;
                                ttask.level += ttask.newMode;
                            }
                            // In the first 10 frames of each 30, unless it is blocked, the boss
                            // homes on the hero at 2 px per frame on both axes.
                            if (collidesWith(ttask, i)) {
                                ttask.newMode = -ttask.newMode;
                                ttask.delay = -ttask.delay;
                            } else if (ttask.flags % 30 < 10) {
                                if (hiro.level < ttask.level) {
                                    ttask.newMode = -2;
                                } else {
                                    ttask.newMode = 2;
                                }
                                if (hiro.speed < ttask.speed) {
                                    ttask.delay = -2;
                                } else {
                                    ttask.delay = 2;
                                }
                            }
                            if (ttask.level >= canvasWidth - 20 && ttask.newMode > 0) {
                                ttask.level = canvasWidth - 20;
                                ttask.newMode = -3;
                            } else if (ttask.level <= 0 && ttask.newMode < 0) {
                                ttask.level = 1;
                                ttask.newMode = 3;
                            }
                            if (ttask.speed <= 0 && ttask.delay < 0) {
                                ttask.delay = 0;
                            }
                            ttask.level += ttask.newMode;
                            ttask.speed += ttask.delay;
                            // Loops are 0 to 3 and 4 to 7, and the hit pose 8 returns straight to
                            // 0.
                            if (ttask.offset != 3 && ttask.offset != 7 && ttask.offset != 8) {
                                ttask.offset++;
                            } else {
                                ttask.offset = 0;
                            }
                            if (collidesWith(ttask, i)) {
                                ttask.level = spdmoveX;
                                ttask.speed = spdmoveY;
                                ttask.newMode = -ttask.newMode;
                                ttask.delay = -ttask.delay;
                                ttask.level += ttask.newMode;
                                ttask.speed += ttask.delay;
                            }
                            // split off a copy once health falls into this band
                            if (ttask.step > 60 && ttask.step < 70) {
                                // The parent drops to 50 health. Its copy is inserted at i + 1
                                // without moving i, so the loop reaches the copy later in this
                                // same call.
                                ttask.step = 50;
                                int[] s_param5 = {0, 1, 0, 2, 3, 3, 4, 4, 5, 6};
                                objupd.insertElementAt(new Config(2, 175, ttask.level, ttask.speed, 0, 0, frameRects[51], 60, 24, 24, s_param5),
                                        i + 1);
                            } else if (ttask.step <= 60 && ttask.step > 50) {
                                // Health 51..60 counts down while the boss rises 2 per frame. On
                                // collision it tries in order y+2, then x+2, then x-2, and finally
                                // stays where it was. It skips neighbour resolution.
                                ttask.step--;
                                ttask.speed -= 2;
                                if (collidesWith(ttask, i)) {
                                    ttask.speed += 4;
                                    if (collidesWith(ttask, i)) {
                                        ttask.speed -= 2;
                                        ttask.level += 2;
                                        if (collidesWith(ttask, i)) {
                                            ttask.level -= 4;
                                            if (collidesWith(ttask, i)) {
                                                ttask.level += 2;
                                            }
                                        }
                                    }
                                }
                                lastmoveX = 1;
                            } else if (ttask.step <= 50 && ttask.step > 40) {
                                // Health 41..50 counts down by one per frame with no movement of
                                // its own and no neighbour resolution. From 50 this lasts ten
                                // frames.
                                ttask.step--;
                                lastmoveX = 1;
                            }
                        } else if (ttask.maxValue != 171 && ttask.maxValue != 172 || ttask.step <= 0) {
                            // Codes 181 and 97 only scroll. They aim every fourth frame while
                            // flags%30 is at most 8, for example at 4, 8, 32 and 36, and they
                            // never run neighbour resolution.
                            if (ttask.maxValue == 181) {
                                ttask.flags++;
                                if (ttask.flags % 4 == 0 && ttask.flags % 30 <= 8) {
                                    addAimLine(ttask, i, 4);
                                }
                                lastmoveX = 1;
                                ttask.speed += stdSpeed * inc_spaw;
                            } else if (ttask.maxValue == 97) {
                                ttask.flags++;
                                if (ttask.flags % 4 == 0 && ttask.flags % 30 <= 8) {
                                    addAimLine(ttask, i, 8);
                                }
                                lastmoveX = 1;
                                ttask.speed += stdSpeed * inc_spaw;
                            } else if (ttask.maxValue >= 177 && ttask.maxValue <= 179) {
                                ttask.flags++;
                                ttask.speed += stdSpeed * inc_spaw;
                                spdmoveX = ttask.level;
                                spdmoveY = ttask.speed;
                                ttask.speed += ttask.delay;
                                int hx = 0;
                                if (hiro.speed > ttask.speed - 10
                                        && Math.abs(ttask.level - hiro.level) > Math.abs(ttask.speed - hiro.speed)) {
                                    if (ttask.level - hiro.level < 0) {
                                        hx = 2;
                                    } else if (ttask.level - hiro.level > 0) {
                                        hx = 1;
                                    }
                                }
                                if (hx == 2) {
                                    ttask.level += ttask.newMode;
                                    if (currentspawn == 4 && ttask.level > gateRIGHTX - 45) {
                                        ttask.level -= ttask.newMode;
                                    }
                                }
                                if (hx == 1) {
                                    ttask.level -= ttask.newMode;
                                    if (currentspawn == 4 && ttask.level < gateLEFTX + 30) {
                                        ttask.level += ttask.newMode;
                                    }
                                }
                                // Code 177 aims every third frame during frames 0 to 8 of each 20
                                // while the hero is low enough. Its hit pose 1 returns to 0.
                                if (ttask.maxValue == 177) {
                                    if (hiro.speed > ttask.speed - 10 && ttask.flags % 3 == 0 && ttask.flags % 20 < 9) {
                                        addAimLine(ttask, i, 1);
                                    }
                                    if (ttask.offset == 1) {
                                        ttask.offset = 0;
                                    }
                                }
                                // Codes 178 and 179 follow a 12-frame cycle within the first 30 of
                                // each 40 frames. flags%12 of 2 to 10 gives pose 0, 11 fires with
                                // pose 1, and 0 or 1 gives pose 2. Their hit pose 4 clears to 0.
                                if (ttask.maxValue == 178 || ttask.maxValue == 179) {
                                    if (ttask.offset == 4) {
                                        ttask.offset = 0;
                                    }
                                    int stss = ttask.flags % 12;
                                    if (ttask.flags % 40 < 30) {
                                        if (stss > 1 && stss < 11) {
                                            ttask.offset = 0;
                                        } else if (stss == 11) {
                                            if (ttask.maxValue == 178) {
                                                ttask.offset = 1;
                                                addAimLine(ttask, i, 6);
                                            }
                                            if (ttask.maxValue == 179) {
                                                ttask.offset = 1;
                                                addAimLine(ttask, i, 5);
                                            }
                                        } else if (stss == 0) {
                                            ttask.offset = 2;
                                        } else if (stss == 1) {
                                            ttask.offset = 2;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Helpers 171 and 172. In stage 4 with levelProgress up to 41 and
                            // sts_atspawn at most 30 they raise the gate flag.
                            if (currentspawn == 4 && levelProgress <= 41 && sts_atspawn <= 30) {
                                allowingatesdwn = true;
                            }
                            ttask.speed += stdSpeed * inc_spaw;
                            spdmoveX = ttask.level;
                            spdmoveY = ttask.speed;
                            ttask.flags++;
                            if (ttask.flags >= 100) {
                                ttask.flags = 0;
                            }
                            // Position within a 30-frame cycle, used to time the helpers' shots.
                            int phase = ttask.flags % 30;
                            int side = 0;
                            // canvasHeight - 20 >> 1 evaluates as 94. At or above y 94 the
                            // helper's vertical velocity is reset to 1. Below that line the last
                            // velocity is kept.
                            if (ttask.speed <= canvasHeight - 20 >> 1) {
                                ttask.delay = 1 * inc_spaw;
                            }
                            ttask.speed += ttask.delay;
                            // side 2 means the hero is to the right and 1 to the left. It is set
                            // only when the hero is at most 10 above the helper and further away
                            // sideways than vertically.
                            if (hiro.speed > ttask.speed - 10
                                    && Math.abs(ttask.level - hiro.level) > Math.abs(ttask.speed - hiro.speed)) {
                                if (ttask.level - hiro.level < 0) {
                                    side = 2;
                                } else if (ttask.level - hiro.level > 0) {
                                    side = 1;
                                }
                            }
                            if (side == 2) {
                                ttask.level += ttask.newMode;
                            }
                            if (side == 1) {
                                ttask.level -= ttask.newMode;
                            }
                            // Code 171 loops 0 to 3 when idle, 4 to 7 when moving right and 8 to
                            // 11 when moving left. It aims on phase 0 or 6 when it is at most 60
                            // below the hero and more than 10 away on both axes.
                            if (ttask.maxValue == 171) {
                                if (ttask.offset == 3) {
                                    ttask.offset = 0;
                                } else if (ttask.offset == 7) {
                                    ttask.offset = 4;
                                } else if (ttask.offset == 11) {
                                    ttask.offset = 8;
                                } else {
                                    ttask.offset++;
                                }
                                if (side == 2) {
                                    if (ttask.offset >= 7 || ttask.offset < 4) {
                                        ttask.offset = 4;
                                    }
                                } else if (side == 1) {
                                    if (ttask.offset >= 11 || ttask.offset < 8) {
                                        ttask.offset = 8;
                                    }
                                } else if (ttask.offset > 3) {
                                    ttask.offset = 0;
                                }
                                if (ttask.speed < hiro.speed + 60 && Math.abs(hiro.speed - ttask.speed) > 10
                                        && Math.abs(hiro.level - ttask.level) > 10 && phase % 6 == 0 && phase < 12) {
                                    addAimLine(ttask, i, 0);
                                }
                            }
                            // Code 172 loops 0 to 3, 4 to 7 and 8 to 11, with one-shot sequences
                            // 15 to 17 (then 4) and 18 to 20 (then 8). Moving right it fires with
                            // aim 5 on phase 0 or 12 and starts pose 15. Moving left it uses aim 6
                            // and pose 18.
                            if (ttask.maxValue == 172) {
                                if (ttask.offset != 3 && ttask.offset != 14) {
                                    if (ttask.offset != 7 && ttask.offset != 17) {
                                        if (ttask.offset != 11 && ttask.offset != 20) {
                                            ttask.offset++;
                                        } else {
                                            ttask.offset = 8;
                                        }
                                    } else {
                                        ttask.offset = 4;
                                    }
                                } else {
                                    ttask.offset = 0;
                                }
                                if (side == 2) {
                                    if (ttask.offset < 15 || ttask.offset > 17) {
                                        if (phase % 12 == 0 && phase < 13) {
                                            addAimLine(ttask, i, 5);
                                            ttask.offset = 15;
                                        } else if (ttask.offset > 7 || ttask.offset < 4) {
                                            ttask.offset = 4;
                                        }
                                    }
                                } else if (side == 1) {
                                    if (ttask.offset < 18 || ttask.offset > 20) {
                                        if (phase % 12 == 0 && phase < 13) {
                                            addAimLine(ttask, i, 6);
                                            ttask.offset = 18;
                                        } else if (ttask.offset > 11 || ttask.offset < 8) {
                                            ttask.offset = 8;
                                        }
                                    }
                                } else {
                                    // When idle, offset 12 is set on a firing frame. It advances
                                    // to 13 next frame and is then reset to 0 here.
                                    if (ttask.offset > 3) {
                                        ttask.offset = 0;
                                    }
                                    if (ttask.speed < hiro.speed + 60 && Math.abs(hiro.speed - ttask.speed) > 10
                                            && Math.abs(hiro.level - ttask.level) > 10 && (ttask.offset < 12 || ttask.offset > 14)
                                            && phase % 12 == 0) {
                                        ttask.offset = 12;
                                        addAimLine(ttask, i, 2);
                                    }
                                }
                            }
                        }
                        if (ttask.step <= 0) {
                            ttask.step--;
                            break;
                        }
                        // step back from a solid neighbour
                        int fwd = i + 1;
                        for (int back = i - 1; lastmoveX == 0 && (i - back < distancemin && back >= 0 || fwd - i < distancemin && fwd <= objupd.size() - 1); back--, fwd++) {
                            if (back >= 0) {
                                Config other = (Config) objupd.elementAt(back);
                                if (other.speed + 90 > ttask.speed && other.speed < canvasHeight && other.type != 3 && other.type != 6
                                        && other.type != 4 && other.type != 5 && other.maxValue != 131 && other.maxValue != 98
                                        && other.maxValue != 99 && other.maxValue != 102 && other.maxValue != 108 && other.maxValue != startValue1
                                        && other.maxValue != 111 && ttask != other && other.step > 0
                                        && other.level + other.table[2] >= ttask.level + ttask.table[0]
                                        && other.level + other.table[0] <= ttask.level + ttask.table[2]
                                        && other.speed + other.table[3] >= ttask.speed + ttask.table[1]
                                        && other.speed + other.table[1] <= ttask.speed + ttask.table[3]) {
                                    int done = 1;
                                    // While moving vertically, the y is restored and the object
                                    // sidesteps. Example: with x 40, a neighbour's left at 45 and
                                    // its right at 75, |52 - 45| = 7 ≤ |52 - 75| = 23, so newMode
                                    // is subtracted.
                                    if (ttask.delay != 0) {
                                        ttask.speed = spdmoveY;
                                        if (Math.abs(ttask.level + 12 - other.level - other.table[0])
                                                <= Math.abs(ttask.level + 12 - other.level - other.table[2])) {
                                            ttask.level -= ttask.newMode;
                                            break;
                                        }
                                        ttask.level += ttask.newMode;
                                        break;
                                    }
                                    // For purely horizontal motion, the x is restored and y is
                                    // nudged by delay. Example: top 30 against a neighbour's top
                                    // 25 gives 30 ≤ 35, so delay is subtracted.
                                    if (ttask.newMode != 0) {
                                        ttask.level = spdmoveX;
                                        if (ttask.speed + ttask.table[1] <= other.speed + other.table[1] - sp_height) {
                                            ttask.speed -= ttask.delay;
                                            break;
                                        }
                                        ttask.speed += ttask.delay;
                                    }
                                    break;
                                }
                            }
                            // Same resolution against objects later in the vector.
                            if (fwd < objupd.size()) {
                                Config other = (Config) objupd.elementAt(fwd);
                                if (ttask.speed + 90 > other.speed && other.speed < canvasHeight && other.type != 3 && other.type != 6
                                        && other.type != 4 && other.type != 5 && other.maxValue != 131 && other.maxValue != 98
                                        && other.maxValue != 99 && other.maxValue != 102 && other.maxValue != 108 && other.maxValue != startValue1
                                        && other.maxValue != 111 && ttask != other && other.step > 0
                                        && other.level + other.table[2] >= ttask.level + ttask.table[0]
                                        && other.level + other.table[0] <= ttask.level + ttask.table[2]
                                        && other.speed + other.table[3] >= ttask.speed + ttask.table[1]
                                        && other.speed + other.table[1] <= ttask.speed + ttask.table[3]) {
                                    int done = 1;
                                    if (ttask.delay != 0) {
                                        ttask.speed = spdmoveY;
                                        if (Math.abs(ttask.level + 12 - other.level - other.table[0])
                                                <= Math.abs(ttask.level + 12 - other.level - other.table[2])) {
                                            ttask.level -= ttask.newMode;
                                            break;
                                        }
                                        ttask.level += ttask.newMode;
                                        break;
                                    }
                                    if (ttask.newMode != 0) {
                                        ttask.level = spdmoveX;
                                        if (ttask.speed + ttask.table[1] <= other.speed + other.table[1] - sp_height) {
                                            ttask.speed -= ttask.delay;
                                            break;
                                        }
                                        ttask.speed += ttask.delay;
                                    }
                                    break;
                                }
                            }
                        }
                        // Codes 177 to 179 leave a type 6 particle every fourth frame, 15 to the
                        // right and 5 above. The i++ keeps the index on the current object.
                        if (ttask.maxValue >= 177 && ttask.maxValue <= 179 && ttask.flags % 4 == 0) {
                            int[] frames = {0, 0, 0, 0, 1, 1, 2, 2};
                            objupd.insertElementAt(new Config(6, 118, ttask.level + 15, ttask.speed - 5, 0, -2, frameRects[33], 10, 13, 16, frames),
                                    i++);
                        }
                    }
                    break;
                case 3:
                    // Type 3 objects only scroll; nothing collides with them here except through
                    // other types' tests.
                    ttask.speed += stdSpeed * inc_spaw;
                    break;
                case 4:
                    if (ttask.step <= 0) {
                        ttask.speed += stdSpeed * inc_spaw;
                        break;
                    }
                    if (ttask.step > 0) {
                        // spdmoveY is the y after scrolling but before the object's own velocity.
                        // The vertical test below spans from the new top to the old bottom so fast
                        // objects cannot skip over a target.
                        ttask.speed += stdSpeed * inc_spaw;
                        int spdmoveY = ttask.speed;
                        ttask.speed += ttask.delay;
                        ttask.level += ttask.newMode;
                        int stopCheck = 0;
                        int back = i - 1;
                        int fwd = i + 1;
                        int[] frames = {0, 1, 2, 3, 4};
                        // Codes 119 and 129 lose one step every frame, which limits their
                        // lifetime.
                        if (ttask.maxValue == 119 || ttask.maxValue == 129) {
                            ttask.step--;
                        }
                        // Code 131 counts down without any collision while step is 38 or more. For
                        // example 40 goes to 39 and then 38, and from then on it falls at 5 and
                        // can hit.
                        if (ttask.maxValue == 131) {
                            if (ttask.step < 38) {
                                ttask.delay = 5;
                            } else {
                                ttask.step--;
                                stopCheck = 1;
                            }
                        }
                        for (; stopCheck == 0 && (i - back < distancemin && back >= 0 || fwd - i < distancemin && fwd <= objupd.size() - 1); back--, fwd++) {
                            if (back >= 0) {
                                Config other = (Config) objupd.elementAt(back);
                                // Only types 1 and 7 can be hit. Example of the vertical band:
                                // with spdmoveY 100, sizelevel 10 and new y 106, other objects
                                // whose box meets 101..115 are caught.
                                if (other.speed + 90 > ttask.speed && other.speed < canvasHeight && (other.type == 1 || other.type == 7)
                                        && other.maxValue != 98 && other.maxValue != 97 && other.maxValue != 99 && other.maxValue != 102
                                        && other.maxValue != 104 && other.maxValue != 105 && other.maxValue != 108 && other.maxValue != startValue1
                                        && ttask != other && (ttask.maxValue != 119 && ttask.maxValue != 129 || other.maxValue != 106
                                        && other.maxValue != 107 && other.maxValue != 120 && other.maxValue != 121 && other.maxValue != 139
                                        && other.maxValue != 96) && other.level + other.table[2] >= ttask.level + ttask.table[0]
                                        && other.level + other.table[0] <= ttask.level + ttask.table[2]
                                        && other.speed + other.table[3] >= ttask.speed - 5
                                        && other.speed + other.table[1] <= spdmoveY + ttask.sizelevel + 5) {
                                    // Every contact costs the projectile one step, even against
                                    // scenery. The search stops at the first contact.
                                    ttask.step--;
                                    if (other.type == 1 && other.step > 0) {
                                        if (currentspawn != 3) {
                                            if (other.maxValue == 170) {
                                                other.offset = 20;
                                            } else {
                                                other.offset = 8;
                                            }
                                        } else {
                                            other.offset = 7;
                                        }
                                        // A code-131 object within 20 px vertically of the hero
                                        // loses 30 step itself and does not damage the hero. Any
                                        // other projectile removes one hero step and sets its own
                                        // step to 0.
                                        if (ttask.maxValue == 131 && Math.abs(ttask.speed - other.speed) < 20) {
                                            ttask.step -= 30;
                                        } else {
                                            other.step--;
                                            ttask.step = 0;
                                        }
                                        hitted = 1;
                                        hitsounding = 10;
                                    }
                                    int done = 1;
                                    break;
                                }
                            }
                            // Same contact handling for objects later in the vector.
                            if (fwd < objupd.size()) {
                                Config other = (Config) objupd.elementAt(fwd);
                                if (ttask.speed + 90 > other.speed && other.speed < canvasHeight && (other.type == 1 || other.type == 7)
                                        && other.maxValue != 98 && other.maxValue != 97 && other.maxValue != 99 && other.maxValue != 102
                                        && other.maxValue != 104 && other.maxValue != 105 && other.maxValue != 108 && other.maxValue != startValue1
                                        && ttask != other && (ttask.maxValue != 119 && ttask.maxValue != 129 || other.maxValue != 106
                                        && other.maxValue != 107 && other.maxValue != 120 && other.maxValue != 121 && other.maxValue != 139
                                        && other.maxValue != 96) && other.level + other.table[2] >= ttask.level + ttask.table[0]
                                        && other.level + other.table[0] <= ttask.level + ttask.table[2]
                                        && other.speed + other.table[3] >= ttask.speed - 5
                                        && other.speed + other.table[1] <= spdmoveY + ttask.sizelevel + 5) {
                                    ttask.step--;
                                    if (other.type == 1 && other.step > 0) {
                                        if (currentspawn != 3) {
                                            if (other.maxValue == 170) {
                                                other.offset = 20;
                                            } else {
                                                other.offset = 8;
                                            }
                                        } else {
                                            other.offset = 7;
                                        }
                                        if (ttask.maxValue == 131 && Math.abs(ttask.speed - other.speed) < 20) {
                                            ttask.step -= 30;
                                        } else {
                                            other.step--;
                                            ttask.step = 0;
                                        }
                                        hitted = 1;
                                        hitsounding = 10;
                                    }
                                    int done = 1;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    // Spent shots scroll and keep counting down; this includes those set to -99 on
                    // impact.
                    if (ttask.step <= 1) {
                        ttask.speed += stdSpeed * inc_spaw;
                        ttask.step--;
                        break;
                    }
                    if (ttask.step > 1) {
                        int spdmoveY = ttask.speed;
                        ttask.speed += ttask.delay;
                        ttask.level += ttask.newMode;
                        int stopCheck = 0;
                        int back = i - 1;
                        int fwd = i + 1;
                        // The animation holds on its last frame, and every live frame costs one
                        // step of lifetime.
                        if (ttask.offset < ttask.buffer.length - 1) {
                            ttask.offset++;
                        }
                        ttask.step--;
                        // Code 132 leaves a trail object inserted just after itself. Because of
                        // ++i the trail first moves next frame.
                        if (ttask.maxValue == 132) {
                            int[] frames = {0, 1};
                            objupd.insertElementAt(new Config(6, 135, ttask.level - 1, ttask.speed + 14, 0, 0, frameRects[50], 2, 11, 9, frames),
                                    ++i);
                        }
                        for (; stopCheck == 0 && (i - back < distancemin && back >= 0 || fwd - i < distancemin && fwd <= objupd.size() - 1); back--, fwd++) {
                            if (back >= 0) {
                                Config other = (Config) objupd.elementAt(back);
                                // Targets are type 2, type 7 or code 131, with code 170 excluded.
                                // Codes 130 and 132 also pass through 96, 106, 107, 120, 121 and
                                // 139. The vertical band runs from the new top to the old bottom,
                                // with no margin.
                                if (other.speed + 90 > ttask.speed && (other.type == 2 || other.type == 7 || other.maxValue == 131)
                                        && other.maxValue != 98 && other.maxValue != 99 && other.maxValue != 102 && other.maxValue != 104
                                        && other.maxValue != 105 && other.maxValue != 108 && other.maxValue != startValue1 && other.maxValue != 170
                                        && ttask != other && (ttask.maxValue != 130 && ttask.maxValue != 132 || other.maxValue != 106
                                        && other.maxValue != 107 && other.maxValue != 120 && other.maxValue != 121 && other.maxValue != 139
                                        && other.maxValue != 96) && other.level + other.table[2] >= ttask.level + ttask.table[0]
                                        && other.level + other.table[0] <= ttask.level + ttask.table[2]
                                        && other.speed + other.table[3] >= ttask.speed
                                        && other.speed + other.table[1] <= spdmoveY + ttask.sizelevel) {
                                    // Codes 130 and 132 stop at step 0, and other shots at -99.
                                    // Either way the shot takes the spent path from the next frame
                                    // on.
                                    if (ttask.maxValue != 130 && ttask.maxValue != 132) {
                                        ttask.step = -99;
                                    } else {
                                        ttask.step = 0;
                                    }
                                    // Moves the spent shot to 10 above the target's bottom when
                                    // the hero is at or below that bottom, and otherwise to 5
                                    // below the hero.
                                    if (hiro != null && hiro.speed >= other.speed + other.table[3]) {
                                        ttask.speed = other.speed + other.table[3] - 10;
                                    } else {
                                        ttask.speed = hiro.speed + 5;
                                    }
                                    // Only shots other than 130 and 132 damage type 2 objects.
                                    // Bosses also switch to their hit pose.
                                    if (other.type == 2 && ttask.maxValue != 130 && ttask.maxValue != 132) {
                                        if (hiro == enemy1) {
                                            other.step--;
                                        } else if (hiro == enemy2) {
                                            other.step -= 3;
                                        }
                                        if (other.maxValue == 173) {
                                            other.offset = 4;
                                        }
                                        if (other.maxValue == 174 && (other.offset < 8 || other.offset > 15)) {
                                            other.offset = 13;
                                        } else if (other.maxValue == 175) {
                                            other.offset = 8;
                                        } else if (other.maxValue == 177) {
                                            other.offset = 1;
                                        } else if (other.maxValue == 178 || other.maxValue == 179) {
                                            other.offset = 4;
                                        }
                                    } else if ((other.maxValue == 139 || other.maxValue == 131 || other.maxValue == 142) && other.step > 0) {
                                        if (hiro == enemy1) {
                                            if (other.maxValue == 131) {
                                                other.step -= 2;
                                            } else {
                                                other.step--;
                                            }
                                        } else if (hiro == enemy2) {
                                            if (other.maxValue == 131) {
                                                other.step -= 8;
                                            } else {
                                                other.step -= 2;
                                            }
                                        }
                                        int[] frames = {0, 1};
                                        if (other.maxValue != 131) {
                                            objupd.insertElementAt(new Config(6, 114, ttask.level, other.speed + 12, 0, 0, frameRects[29],
                                                    (pcnt_plus5 << 3) + tickCount % 200 * (tickCount % 2), 7, 10, frames), ++i);
                                        }
                                    }
                                    if (ttask.maxValue != 130 && ttask.maxValue != 132 && ttask.maxValue != 131) {
                                        int done = 1;
                                    }
                                    // A code 120 or 121 object in pose 0 switches to a three-frame
                                    // sequence with step 2. On every third tick, code 121 inside x
                                    // 1..155 also drops a code-126 object, which the hero collects
                                    // as ammunition.
                                    if ((other.maxValue == 120 || other.maxValue == 121) && other.offset == 0) {
                                        other.buffer = new int[]{0, 1, 2};
                                        other.offset = 1;
                                        other.step = 2;
                                        if (other.level > 0 && other.level < canvasWidth - 20 && tickCount % 3 == 0 && other.maxValue == 121) {
                                            objupd.insertElementAt(new Config(3, 126, other.level + 5, other.speed + 15, 0, 0, frameRects[41],
                                                    1, 12, 12), ++i);
                                        }
                                    }
                                    int done = 1;
                                    break;
                                }
                            }
                            if (fwd < objupd.size()) {
                                // Same impact handling for objects later in the vector.
                                Config other = (Config) objupd.elementAt(fwd);
                                if (ttask.speed + 90 > other.speed && (other.type == 2 || other.type == 7 || other.maxValue == 131)
                                        && other.maxValue != 98 && other.maxValue != 99 && other.maxValue != 102 && other.maxValue != 104
                                        && other.maxValue != 105 && other.maxValue != 108 && other.maxValue != startValue1 && other.maxValue != 170
                                        && ttask != other && (ttask.maxValue != 130 && ttask.maxValue != 132 || other.maxValue != 106
                                        && other.maxValue != 107 && other.maxValue != 120 && other.maxValue != 121 && other.maxValue != 139
                                        && other.maxValue != 96) && other.level + other.table[2] >= ttask.level + ttask.table[0]
                                        && other.level + other.table[0] <= ttask.level + ttask.table[2]
                                        && other.speed + other.table[3] >= ttask.speed
                                        && other.speed + other.table[1] <= spdmoveY + ttask.sizelevel) {
                                    if (ttask.maxValue != 130 && ttask.maxValue != 132) {
                                        ttask.step = -99;
                                    } else {
                                        ttask.step = 0;
                                    }
                                    if (hiro != null && hiro.speed >= other.speed + other.table[3]) {
                                        ttask.speed = other.speed + other.table[3] - 10;
                                    } else {
                                        ttask.speed = hiro.speed + 5;
                                    }
                                    if (other.type == 2 && ttask.maxValue != 130 && ttask.maxValue != 132) {
                                        if (hiro == enemy1) {
                                            other.step--;
                                        } else if (hiro == enemy2) {
                                            other.step -= 3;
                                        }
                                        if (other.maxValue == 173) {
                                            other.offset = 4;
                                        }
                                        if (other.maxValue == 174 && (other.offset < 8 || other.offset > 15)) {
                                            other.offset = 13;
                                        } else if (other.maxValue == 175) {
                                            other.offset = 8;
                                        } else if (other.maxValue == 177) {
                                            other.offset = 1;
                                        } else if (other.maxValue == 178 || other.maxValue == 179) {
                                            other.offset = 4;
                                        }
                                    } else if ((other.maxValue == 139 || other.maxValue == 131 || other.maxValue == 142) && other.step > 0) {
                                        if (hiro == enemy1) {
                                            if (other.maxValue == 131) {
                                                other.step -= 2;
                                            } else {
                                                other.step--;
                                            }
                                        } else if (hiro == enemy2) {
                                            if (other.maxValue == 131) {
                                                other.step -= 8;
                                            } else {
                                                other.step -= 2;
                                            }
                                        }
                                        int[] frames = {0, 1};
                                        if (other.maxValue != 131) {
                                            objupd.insertElementAt(new Config(6, 114, ttask.level, other.speed + 12, 0, 0, frameRects[29],
                                                    (pcnt_plus5 << 3) + tickCount % 200 * (tickCount % 2), 7, 10, frames), ++i);
                                        }
                                    }
                                    if (ttask.maxValue != 130 && ttask.maxValue != 132 && ttask.maxValue != 131) {
                                        int done = 1;
                                    }
                                    // For codes other than 120 and 121, or an offset already past
                                    // 0, the search ends here without the state change below.
                                    if (other.maxValue != 120 && other.maxValue != 121 || other.offset != 0) {
                                        break;
                                    }
                                    other.buffer = new int[]{0, 1, 2};
                                    other.offset = 1;
                                    other.step = 2;
                                    if (other.level > 0 && other.level < canvasWidth - 20 && tickCount % 3 == 0 && other.maxValue == 121) {
                                        objupd.insertElementAt(new Config(3, 126, other.level + 5, other.speed + 15, 0, 0, frameRects[41], 1,
                                                12, 12), ++i);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 6:
                    // A live effect scrolls and applies its velocity. Code 118 undoes its vertical
                    // velocity, so only scroll and horizontal drift move it.
                    if (ttask.step > 0) {
                        ttask.speed += stdSpeed * inc_spaw;
                        ttask.level += ttask.newMode;
                        ttask.speed += ttask.delay;
                        if (ttask.maxValue == 118) {
                            ttask.speed -= ttask.delay;
                        } else if (ttask.maxValue == 110 && ttask.step == 3) {
                            int stopCheck = 0;
                            int fwd = i + 1;
                            for (int back = i - 1; stopCheck == 0
                                    && (i - back < distancemin && back >= 0 || fwd - i < distancemin && fwd <= objupd.size() - 1); back--, fwd++) {
                                if (back >= 0) {
                                    Config other = (Config) objupd.elementAt(back);
                                    if (other.speed + 90 > ttask.speed && other.speed < canvasHeight && (other.type <= 2
                                            || other.maxValue >= 90 && other.maxValue <= 95 || other.maxValue == 139
                                            || other.maxValue == 120 || other.maxValue == 121) && other.step > 0
                                            && other.level + other.table[2] >= ttask.level + ttask.table[0]
                                            && other.level + other.table[0] <= ttask.level + ttask.table[2]
                                            && other.speed + other.table[3] >= ttask.speed + ttask.table[1]
                                            && other.speed + other.table[1] <= ttask.speed + ttask.table[3]) {
                                        // Type 2 targets lose 9 step and bosses take their hit
                                        // pose.
                                        if (other.type == 2) {
                                            other.step -= 9;
                                            if (other.maxValue == 173) {
                                                other.offset = 4;
                                            }
                                            if (other.maxValue == 174) {
                                                other.offset = 13;
                                            }
                                            // a destroyed ordinary enemy turns into an explosion
                                            if (other.step <= 0 && other.maxValue < 173 && other.maxValue != 181 && other.maxValue != 97) {
                                                other.buffer = new int[]{0, 1, 2};
                                                // The explosion lasts 15 frames and is handled by
                                                // case 8 from then on.
                                                other.step = 15;
                                                other.type = 8;
                                                other.maxValue = 202;
                                                other.sizewidth = 24;
                                                other.sizelevel = 24;
                                                other.offset = 0;
                                            }
                                        }
                                        // A type 1 target loses 3 step, takes the hit pose for the
                                        // current stage and records hitted 3.
                                        if (other.type == 1 && other.step > 0) {
                                            if (currentspawn != 3) {
                                                if (other.maxValue == 170) {
                                                    other.offset = 20;
                                                } else {
                                                    other.offset = 8;
                                                }
                                            } else {
                                                other.offset = 7;
                                            }
                                            other.step -= 3;
                                            hitted = 3;
                                            hitsounding = 10;
                                        } else if (other.maxValue == 139 && other.step > 0) {
                                            other.step--;
                                            int[] frames = {0, 1};
                                            if (other.step < 1) {
                                                objupd.insertElementAt(new Config(6, 114, other.level + 5 + (tickCount % 3 << 2),
                                                        ttask.speed + 8 + ttask.step % 3, 0, 0, frameRects[29],
                                                        (pcnt_plus5 << 2) + tickCount % 200 * (tickCount % 2), 7, 10, frames), ++i);
                                            }
                                        } else if (other.maxValue >= 90 && other.maxValue <= 95 && other.step > 0) {
                                            other.step--;
                                            int[] frames = {0, 1, 2};
                                            if (other.maxValue >= 92 && other.maxValue <= 95) {
                                                objupd.insertElementAt(new Config(6, 115, other.level + (other.step << 2) % 30,
                                                        other.speed + (other.step % 3 << 3), 0, 0, frameRects[30],
                                                        (other.step << 2) + 8, 11, 15, frames), ++i);
                                            } else if (other.maxValue >= 90 && other.maxValue <= 91) {
                                                objupd.insertElementAt(new Config(6, 115, other.level + (other.step << 2) % 15,
                                                        other.speed + (other.step << 2) % 8, 0, 0, frameRects[30],
                                                        (other.step << 2) + 6, 11, 15, frames), ++i);
                                            }
                                        } else if ((other.maxValue == 120 || other.maxValue == 121) && other.offset == 0) {
                                            ttask.step = 0;
                                            other.buffer = new int[]{0, 1, 2};
                                            other.offset = 1;
                                            other.step = 2;
                                        }
                                    }
                                }
                                if (fwd < objupd.size()) {
                                    Config other = (Config) objupd.elementAt(fwd);
                                    if (ttask.speed + 90 > other.speed && other.speed < canvasHeight && (other.type <= 2
                                            || other.maxValue >= 90 && other.maxValue <= 95 || other.maxValue == 139
                                            || other.maxValue == 120 || other.maxValue == 121) && other.step > 0
                                            && other.level + other.table[2] >= ttask.level + ttask.table[0]
                                            && other.level + other.table[0] <= ttask.level + ttask.table[2]
                                            && other.speed + other.table[3] >= ttask.speed + ttask.table[1]
                                            && other.speed + other.table[1] <= ttask.speed + ttask.table[3]) {
                                        if (other.type == 2) {
                                            other.step -= 9;
                                            if (other.maxValue == 173) {
                                                other.offset = 4;
                                            }
                                            if (other.maxValue == 174) {
                                                other.offset = 13;
                                            }
                                            if (other.step <= 0 && other.maxValue < 173 && other.maxValue != 181 && other.maxValue != 97) {
                                                other.buffer = new int[]{0, 1, 2};
                                                other.step = 15;
                                                other.type = 8;
                                                other.maxValue = 202;
                                                other.sizewidth = 24;
                                                other.sizelevel = 24;
                                                other.offset = 0;
                                            }
                                        }
                                        if (other.type == 1 && other.step > 0) {
                                            if (currentspawn != 3) {
                                                if (other.maxValue == 170) {
                                                    other.offset = 20;
                                                } else {
                                                    other.offset = 8;
                                                }
                                            } else {
                                                other.offset = 7;
                                            }
                                            other.step -= 3;
                                            hitted = 3;
                                            hitsounding = 10;
                                        } else if (other.maxValue == 139 && other.step > 0) {
                                            other.step--;
                                            int[] frames = {0, 1};
                                            if (other.step < 1) {
                                                objupd.insertElementAt(new Config(6, 114, other.level + 5 + (tickCount % 3 << 2),
                                                        other.speed + 8 + other.step % 3, 0, 0, frameRects[29],
                                                        (pcnt_plus5 << 2) + tickCount % 200 * (tickCount % 2), 7, 10, frames), ++i);
                                            }
                                        } else if (other.maxValue >= 90 && other.maxValue <= 95 && other.step > 0) {
                                            other.step--;
                                            int[] frames = {0, 1, 2};
                                            if (other.maxValue >= 92 && other.maxValue <= 95) {
                                                objupd.insertElementAt(new Config(6, 115, other.level + (other.step << 3) % 30,
                                                        other.speed + (other.step % 3 << 3), 0, 0, frameRects[30],
                                                        (other.step << 2) + 8, 11, 15, frames), ++i);
                                            } else if (other.maxValue >= 90 && other.maxValue <= 91) {
                                                objupd.insertElementAt(new Config(6, 115, other.level + (other.step << 2) % 15,
                                                        other.speed + (other.step << 2) % 8, 0, 0, frameRects[30],
                                                        (other.step << 2) + 6, 11, 15, frames), ++i);
                                            }
                                        } else if ((other.maxValue == 120 || other.maxValue == 121) && other.offset == 0) {
                                            ttask.step = 0;
                                            other.buffer = new int[]{0, 1, 2};
                                            other.offset = 1;
                                            other.step = 2;
                                        }
                                    }
                                }
                            }
                        }
                        // Lifetime counts down except for codes 140 and 141. On the last frame
                        // codes 114 and 115 loop to 0, and other codes hold.
                        if (ttask.step > 0 && ttask.maxValue != 140 && ttask.maxValue != 141) {
                            ttask.step--;
                            if (ttask.offset >= ttask.buffer.length - 1) {
                                if (ttask.maxValue != 114 && ttask.maxValue != 115) {
                                    break;
                                }
                                ttask.offset = 0;
                                break;
                            }
                            ttask.offset++;
                        }
                    }
                    break;
                case 7:
                    if (ttask.step <= 0) {
                        ttask.speed += stdSpeed * inc_spaw;
                        break;
                    }
                    if (ttask.step > 0) {
                        // With the gate flag raised, live type 7 objects do not move at all. In
                        // stage 4, those outside the corridor 54..112 fall at fastSpeed instead of
                        // stdSpeed.
                        if (currentspawn == 4 && (ttask.level < gateRIGHTX - 2 || ttask.level > gateLEFTX + 2) && !allowingatesdwn) {
                            ttask.speed += fastSpeed * inc_spaw;
                        } else if (!allowingatesdwn) {
                            ttask.speed += stdSpeed * inc_spaw;
                        }
                        // Once code 139 drops below 6 step it decays by one per frame until it is
                        // dead.
                        if (ttask.maxValue == 139 && ttask.step < pcnt_plus5) {
                            ttask.step--;
                        }
                        // Codes 120 and 121, once their sequence has started at offset 1, play to
                        // the end while step runs from 2 to 0. After that they take the dead path
                        // and only scroll.
                        if (ttask.maxValue != 120 && ttask.maxValue != 121 || ttask.offset <= 0) {
                            break;
                        }
                        if (ttask.offset < ttask.buffer.length - 1) {
                            ttask.offset++;
                        }
                        ttask.step--;
                    }
                    break;
                case 8:
                    // Finished explosions just scroll.
                    if (ttask.step <= 0) {
                        ttask.speed += stdSpeed * inc_spaw;
                        break;
                    }
                    if (ttask.step > 0) {
                        // explosion pieces jitter around their position
                        switch ((ttask.flags + i) % 6) {
                            // The six phases move -6x, -6x, -6y, +6x, +6x and +6y, so one full
                            // cycle returns to the start. Adding i staggers the phase between
                            // pieces.
                            case 0:
                                ttask.level -= 6;
                                break;
                            case 1:
                                ttask.level -= 6;
                                break;
                            case 2:
                                ttask.speed -= 6;
                                break;
                            case 3:
                                ttask.level += 6;
                                break;
                            case 4:
                                ttask.level += 6;
                                break;
                            case 5:
                                ttask.speed += 6;
                                break;
                            default:
                                break;
                        }
                        // Each explosion frame also scrolls, costs one step and loops its
                        // animation.
                        ttask.speed += stdSpeed * inc_spaw;
                        ttask.flags++;
                        ttask.step--;
                        if (ttask.offset >= ttask.buffer.length - 1) {
                            ttask.offset = 0;
                            break;
                        }
                        ttask.offset++;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
