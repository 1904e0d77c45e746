/*
 * Paints every queued sprite onto the canvas. drawSprites walks the sprites Vector in order and
 * switches on each Config's maxValue code to choose an image, a position and a clip. Animated
 * sprites come from horizontal frame strips: a clip window one frame in size is placed at (level,
 * speed), and the strip is drawn shifted left so that only the chosen frame shows. Static tiles
 * and props are drawn whole, with the clip widened back to the full screen. A few codes also draw
 * a fill bar scaled by step, while gameMode, dropPending and the hero references choose between
 * variants; the clipSet flag is carried across entries so the full-screen reset happens only after
 * a narrowed clip.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Sprite drawing routine of the game canvas. It draws each queued sprite by its
// type, clipping the screen as needed.
public class GameCanvas extends Canvas
{
    /**
     * Image fields read by drawSprites; each is passed straight to Graphics.drawImage, which
     * throws NullPointerException for a null image, so any code that can reach its case must have
     * this field assigned before painting.
     */
    Image backgroundImage, secondaryImage, knightImage, arrowImage, shieldImage, boltImage, rangerImage, mageImage, clericImage;
    Image tileGrass, tileStone, tileWater, flagImage, tileSand, tileDirt, tileSnow, tileRoad, treeImage, rockImage, bannerImage;
    Image bushImage, fenceImage, gateImage, iconImage, targetMarker, healthIcon, swordImage, shieldHit;
    Image minionLeft, archerShot, mageBolt, minionRun, chestImage, doorImage, spearImage, dotImage;
    /**
     * crateImage is shared by codes 0x83 and 0x8e, and starImage, ballImage and dotImage are cut
     * into more than one frame by fixed pixel offsets in their cases.
     */
    Image bridgeImage, ropeImage, signImage, bombImage, arrowFly, starImage, ballImage, crateImage;
    Image gemImage, coinStack, footLeft, footRight, orbImage, knightSwing;
    Image archerDraw, mageCast, berserkImage, clericHeal, rankImage3, fontImage, golemImage, slimeImage;
    Image dragonImage, frameImage, banner, gridFrame, heroHeavyAlt, heroBig;

    /**
     * Compared only by reference in case 0x70. All three start null, so hero == tankScout holds
     * until one of them is reassigned, and the marker draws for any 0x70 entry with a positive
     * step.
     */
    Config tankScout = null, enemySoldier = null, hero = null;
    /**
     * Divisors for the four bar cases 0xad, 0xae, 0xaf and 0xb0, in that order. Each must stay
     * nonzero, or the integer division throws ArithmeticException while painting.
     */
    int barMaxFirst = 60, barMaxSecond = 100, altDelay = 120, altLimit = 150;
    /**
     * Size of the full-screen clip. Static entries and the bar cases restore the clip to these
     * bounds, so they must match the real canvas, or later drawing is cut off or allowed past the
     * edge.
     */
    int screenWidth = 176, screenHeight = 208;
    /**
     * Codes 0xaa, 0xb6, 0x70, 0x89 and 0x8a test for 1 or 3 to choose a variant; any other value
     * takes each case's else branch.
     */
    int gameMode = 1;
    /**
     * Entries are drawn in Vector order, so later ones paint over earlier ones. Every element must
     * be a Config, or the cast throws ClassCastException; a null Vector fails on the first call.
     */
    Vector sprites;
    /**
     * While true, the 0x89 and 0x8a entries draw nothing, though they still reset the clip.
     */
    protected boolean dropPending = false;

    /**
     * Draws every queued entry once through g. On return the clip is not restored: it is left as
     * the last entry set it, so any drawing done afterwards on the same Graphics gets that clip.
     */
    public void drawSprites(Graphics g)
    {
        // Set whenever an entry narrows the clip, so a following static entry knows to widen it
        // again. Starting false means the first static entries keep whatever clip g had on entry.
        boolean clipSet = false;
        for (Enumeration e = sprites.elements(); e.hasMoreElements(); )
        {
            // In these cases level is the x and speed the y of the top-left corner, width and size
            // are the frame's width and height, and buffer[offset] is the frame index.
            Config s = (Config)e.nextElement();

            // Codes with no case, such as 0x68, 0x69, 0x86 and 0x88, draw nothing and leave both
            // the clip and clipSet unchanged.
            switch(s.maxValue)
            {
                case 0xaa:
                    // Mode 3 swaps the knightSwing strip for frameImage, with a fixed 19x27 frame
                    // in place of the Config's width and size.
                    if (gameMode == 3) {
                        clipSet = true;
                        g.setClip(s.level, s.speed, 19, 27);
                        // Frame selection: frame index 2 moves the strip 38 pixels left, so strip
                        // columns 38 to 56 fall inside the 19-pixel clip at level.
                        g.drawImage(frameImage, s.level - s.buffer[s.offset] * 19, s.speed, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipSet = true;
                        g.setClip(s.level, s.speed, s.width, s.size);
                        // General frame-strip formula. With width 24 and frame index 3, the strip
                        // is drawn at level-72, so strip columns 72 to 95 land in the clip at
                        // level to level+23.
                        g.drawImage(knightSwing, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                case 0xab:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(archerDraw, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xac:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(mageCast, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xad:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(berserkImage, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    // Bar above the sprite
                    clipSet = true;
                    // Widened to the full screen so that the bar, which starts above speed, isn't
                    // cut off by the sprite's own clip.
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xff0000);
                    // The fill is 2 pixels tall, one row below the outline's top edge, and its
                    // width is step scaled to 23 pixels by integer division. For example, step 30
                    // gives 30*23/60 = 11 pixels, and step 60 fills all 23.
                    g.fillRect(s.level + 1, s.speed - 5, (s.step * 23) / barMaxFirst, 2);
                    g.setColor(0xaaaaaa);
                    // The outline is 24 pixels wide and 3 tall, so drawRect covers 25 by 4 pixels
                    // and frames the fill with a one-pixel margin on each side.
                    g.drawRect(s.level, s.speed - 6, 23 + 1, 3);
                    break;

                case 0xae:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(clericHeal, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    // Bar above the sprite
                    clipSet = true;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xff0000);
                    // The same bar as 0xad, scaled against barMaxSecond: step 50 gives 50*23/100 =
                    // 11 pixels.
                    g.fillRect(s.level + 1, s.speed - 5, (s.step * 23) / barMaxSecond, 2);
                    g.setColor(0xaaaaaa);
                    g.drawRect(s.level, s.speed - 6, 23 + 1, 3);
                    break;

                case 0xaf:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(rankImage3, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    // Bar above the sprite
                    clipSet = true;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xff0000);
                    // Scaled against altDelay: step 60 gives 60*23/120 = 11 pixels.
                    g.fillRect(s.level + 1, s.speed - 5, (s.step * 23) / altDelay, 2);
                    g.setColor(0xaaaaaa);
                    g.drawRect(s.level, s.speed - 6, 23 + 1, 3);
                    break;

                case 0xb0:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(fontImage, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    // Bar above the sprite
                    clipSet = true;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xff0000);
                    // Scaled against altLimit: step 75 gives 75*23/150 = 11 pixels.
                    g.fillRect(s.level + 1, s.speed - 5, (s.step * 23) / altLimit, 2);
                    g.setColor(0xaaaaaa);
                    g.drawRect(s.level, s.speed - 6, 23 + 1, 3);
                    break;

                case 0xb1:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(golemImage, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb2:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(slimeImage, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb3:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(dragonImage, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb4:
                    clipSet = true;
                    // The clip is fixed at 31x27, while the frame step still uses s.width, so the
                    // visible frame lines up with the clip only when width is 31.
                    g.setClip(s.level, s.speed, 31, 27);
                    g.drawImage(frameImage, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb5:
                    // The banner is drawn whole, so the clip is reset to full screen, but only if
                    // an earlier entry in this pass narrowed it; this saves a setClip call for
                    // runs of static entries.
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }

                    g.drawImage(banner, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb6:
                    // Mode 3 uses heroHeavyAlt with a fixed 17x27 frame; other modes use gridFrame
                    // with the Config's own frame size.
                    if (gameMode == 3) {
                        clipSet = true;
                        g.setClip(s.level, s.speed, 17, 27);
                        g.drawImage(heroHeavyAlt, s.level - s.buffer[s.offset] * 17, s.speed, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipSet = true;
                        g.setClip(s.level, s.speed, s.width, s.size);
                        g.drawImage(gridFrame, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                case 0xc8:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    // Reuses the knightSwing strip, starting 72 pixels into it. With width 24 and
                    // frame index 1, the image is drawn at level-96, showing strip columns 96 to
                    // 119.
                    g.drawImage(knightSwing, s.level - 72 - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xc9:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    // Reuses the archerDraw strip from a 216-pixel start; 0xca below reads the
                    // same strip from 288.
                    g.drawImage(archerDraw, s.level - 216 - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xca:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(archerDraw, s.level - 288 - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xcb:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    // These codes reuse the 0xab to 0xb0 strips at fixed pixel starts, with no bar
                    // drawn above them.
                    g.drawImage(berserkImage, s.level - 72 - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xcc:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(clericHeal, s.level - 216 - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xcd:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(rankImage3, s.level - 120 - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xce:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    g.drawImage(fontImage, s.level - 192 - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x55:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    // 0x55 and 0x56 both draw tileGrass, and 0x58 and 0x59 both draw tileWater;
                    // each is drawn whole at (level, speed) with no frame selection.
                    g.drawImage(tileGrass, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x56:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(tileGrass, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x57:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(tileStone, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x58:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(tileWater, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x59:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(tileWater, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5a:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(tileSand, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5b:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(tileDirt, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5c:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(tileSnow, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5d:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(tileRoad, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5e:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(treeImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5f:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(rockImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x60:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(bushImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x61:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(fenceImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x62:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(gateImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x63:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(iconImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x64:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(knightImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x65:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(arrowImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x66:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(shieldImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x67:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(boltImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6a:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(signImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6b:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(rangerImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6c:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(mageImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6d:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(clericImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6e:
                    clipSet = true;
                    g.setClip(s.level, s.speed, s.width, s.size);
                    // Same frame-strip formula as the 0xaa group, using the Config's width and
                    // size for both the step and the clip.
                    g.drawImage(minionRun, (s.level - s.buffer[s.offset] * s.width), s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6f:
                    clipSet = true;
                    // Both the clip and the strip are moved 7 pixels left of level, so the
                    // sprite's right edge, not its left, sits near level.
                    g.setClip(s.level - 7, s.speed, s.width, s.size);
                    g.drawImage(minionLeft, (s.level - 7) - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x70:
                    // A step of zero or less draws nothing and leaves the clip as it was.
                    if (s.step > 0) {
                        if (gameMode == 1) {
                            clipSet = true;
                            // In mode 1 the marker is drawn 8 pixels above a 7x8 clip, so rows 8
                            // to 15 of targetMarker show. In other modes it is drawn at speed
                            // inside a 7x7 clip, so rows 0 to 6 show.
                            g.setClip(s.level - 7, s.speed, 7, 8);
                            // Reference equality: the marker draws only while hero is the very
                            // object held in tankScout or enemySoldier. Both branches draw the
                            // same image.
                            if (hero == tankScout) {
                                g.drawImage(targetMarker, s.level - 7, s.speed - 8, Graphics.TOP | Graphics.LEFT);
                            } else if (hero == enemySoldier) {
                                g.drawImage(targetMarker, s.level - 7, s.speed - 8, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            clipSet = true;
                            g.setClip(s.level - 7, s.speed, 7, 7);
                            if (hero == tankScout) {
                                g.drawImage(targetMarker, s.level - 7, s.speed, Graphics.TOP | Graphics.LEFT);
                            } else if (hero == enemySoldier) {
                                g.drawImage(targetMarker, s.level - 7, s.speed, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }
                    break;

                case 0x71:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 7, 7);
                    // healthIcon is drawn 8 pixels above the 7x7 clip, so rows 8 to 14 show; code
                    // 0x80 shows rows 0 to 7 of the same image.
                    g.drawImage(healthIcon, s.level, s.speed - 8, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x72:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 7, 10);
                    // The clip is a fixed 7x10 while the frame step uses s.width; 0x73 and 0x76
                    // below follow the same pattern with their own clip sizes.
                    g.drawImage(archerShot, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x73:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 11, 15);
                    g.drawImage(mageBolt, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x74:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(chestImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x75:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(doorImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x76:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 13, 16);
                    g.drawImage(spearImage, s.level - s.buffer[s.offset] * s.width, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x77:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 9, 10);
                    // The frame comes from step rather than buffer, cycling through three 9-pixel
                    // frames: step 4 gives 4 % 3 = 1 and draws at level-9, and step 6 wraps back
                    // to frame 0.
                    g.drawImage(dotImage, s.level - (s.step % 3) * 9, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x78:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 15, 23);
                    // Here the frame width 15 is hard-coded for both the clip and the step, so
                    // s.width is ignored; 0x79 and 0x7d do the same with 21 and 24.
                    g.drawImage(arrowFly, (s.level - s.buffer[s.offset] * 15), s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x79:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 21, 31);
                    g.drawImage(bombImage, (s.level - s.buffer[s.offset] * 21), s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7a:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(bridgeImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7b:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(ropeImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7c:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(flagImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7d:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 24, 24);
                    g.drawImage(heroBig, s.level - s.buffer[s.offset] * 24, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7e:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 14, 14);
                    // starImage holds two 14x14 frames side by side; 0x7e shows the left one and
                    // 0x7f, drawn 14 pixels further left, the right one.
                    g.drawImage(starImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7f:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 14, 14);
                    g.drawImage(starImage, s.level - 14, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x80:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 7, 8);
                    g.drawImage(healthIcon, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x81:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 11, 11);
                    // Three 11-pixel frames that begin 26 pixels into dotImage: step 5 gives 5 % 3
                    // = 2, so the image is drawn at level-48 and strip columns 48 to 58 show.
                    g.drawImage(dotImage, s.level - 26 - (s.step % 3) * 11, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x82:
                    // Steps 4, 5 and 6 show a 9x12 frame taken 7 pixels into ballImage. Every
                    // other step shows a 7x9 frame from the left edge, with the image raised 3
                    // pixels so that its top 3 rows fall outside the clip.
                    if (s.step > 6 || s.step < 4) {
                        clipSet = true;
                        g.setClip(s.level, s.speed, 7, 9);
                        g.drawImage(ballImage, s.level, s.speed - 3, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipSet = true;
                        g.setClip(s.level, s.speed, 9, 12);
                        g.drawImage(ballImage, s.level - 7, s.speed, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                case 0x83:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }

                    g.drawImage(crateImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x84:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 11, 18);
                    g.drawImage(swordImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x85:
                    clipSet = true;
                    // The clip and the image both sit 5 pixels left of and 7 pixels above (level,
                    // speed), so the 11x10 effect is roughly centred there.
                    g.setClip(s.level - 5, s.speed - 7, 11, 10);
                    // A step above 1 shows the first 11-pixel frame of shieldHit; a step of 1 or
                    // less shifts the image 11 pixels left to show the second.
                    if (s.step > 1) {
                        g.drawImage(shieldHit, s.level - 5, s.speed - 7, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(shieldHit, (s.level - 5) - 11, s.speed - 7, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                case 0x87:
                    clipSet = true;
                    g.setClip(s.level, s.speed, 11, 18);
                    // With frame index f, x works out to level - 11 - 8f and y to speed - 4f; for
                    // f = 2 the sword is drawn at (level-27, speed-8). The image therefore slides
                    // diagonally through a fixed 11x18 clip as f grows.
                    g.drawImage(swordImage, (s.level - 11 - s.buffer[s.offset] * 11) + s.buffer[s.offset] * 3, s.speed - (s.buffer[s.offset] << 2), Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x89:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }

                    // The clip is reset even when the foot is not drawn, so clipSet is cleared
                    // either way; in mode 3 the foot is moved 5 pixels left.
                    if (!dropPending) {
                        if (gameMode == 3) {
                            g.drawImage(footLeft, s.level - 5, s.speed, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(footLeft, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                        }

                    }
                    break;

                case 0x8a:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }

                    // Mirrors 0x89 for footRight, with the same dropPending check and the same
                    // mode-3 shift.
                    if (!dropPending) {
                        if (gameMode == 3) {
                            g.drawImage(footRight, s.level - 5, s.speed, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(footRight, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                        }

                    }
                    break;

                case 0x8b:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(bannerImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x8c:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(gemImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x8d:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(coinStack, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x8e:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    // Shares crateImage with 0x83; the two codes draw the same image the same way.
                    g.drawImage(crateImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x8f:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(orbImage, s.level, s.speed, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
    }
}
