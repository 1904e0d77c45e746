/*
 * Draws a fixed 176x208 game screen on a MIDP Canvas: the menu, sound, help and about pages, the
 * backdrop chosen by gameMode, the HUD with its bars and counters, and a dialog strip with
 * portraits. Gameplay objects share one sprites Vector, where addUnitMarkers, addAimLine and
 * spawnEnemies add new Config objects placed from the hero's level and speed and a frameRects
 * entry. Most draw methods reset the clip to the full screen first, because drawNumber and the
 * portrait code leave narrow clip windows behind. sprites and the images are used without null
 * checks, so they must be ready before any of these methods run.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas
extends Canvas {
    /**
     * Layout uses these fixed sizes rather than getWidth()/getHeight(), except for the menu hint
     * in drawHud.
     */
    int screenWidth = 176;
    int screenHeight = 208;
    protected int backdropType = 0;
    int menuIndex = 0;
    int okState = 0;
    int soundIndex = 0;
    int hudY = 109;
    int scrollX = 62;
    int gameMode = 1;
    /**
     * Vertical gap between repeated scrollTile copies in gameMode 4; scrollY starts at minus this
     * value, so the first tile begins one step above the screen.
     */
    int scrollStep = 108;
    Config guardOne = null;
    Config enemySide = null;
    Config hero = null;
    int activeCounter = 0;
    int activeDelay = 0;
    /**
     * -1 is a sentinel: drawHud then sizes the red bar from hero.step (4 pixels per step) instead
     * of this fixed width.
     */
    int healthBarWidth = -1;
    int bumpFlag = 0;
    int bumpTimer = 0;
    int cooldown = 0;
    int backgroundY = -this.slideOffsetX;
    int scrollY = -this.scrollStep;
    /**
     * Top of mapBackground in gameMode 4, drawn 48 pixels above the screen edge.
     */
    int mapOffsetY = -48;
    int spawnX;
    int spawnY;
    /**
     * nextInt() is signed, so values taken modulo a count here can be negative.
     */
    Random random = new Random();
    Image gridTile;
    Image backgroundImage2;
    Image charImage;
    Image hudIcon;
    Image backgroundImage;
    Image blankScreen;
    Image mapImage;
    Image screenImage5;
    Image screenImage6;
    Image mapBackground;
    Image scrollTile;
    Image healthIcon;
    Image bridgeImage;
    Image archerDraw;
    Image berserkImage;
    Image clericHeal;
    Image rankImage3;
    Image banner;
    Image gridFrame;
    Image heroBig;
    Image buttonImage2;
    Image hudLeft;
    Image hudTick;
    Image hudRight;
    Image hudBar;
    Image hudDivider;
    Image digitImages;
    Vector sprites;
    /**
     * Two row slots, with no row array allocated here.
     */
    public byte[][] dataBlocks = new byte[2][];
    int progress = 0;
    /**
     * Grows by one on each spawnEnemies call while spawning is set, and sets both the number of
     * spawn tries and their random range.
     */
    int pulseTicks = 0;
    protected boolean dropPending = false;
    protected boolean paused = false;
    protected boolean spawning = false;
    protected boolean hideMenuHint = false;
    /**
     * MIDP constants: face 32 is FACE_MONOSPACE, style 1 is STYLE_BOLD, size 8 is SIZE_SMALL;
     * every centring and right-alignment below measures with this font.
     */
    Font font = Font.getFont((int)32, (int)1, (int)8);

    public void addUnitMarkers(int n) {
        // Nothing happens without a hero, while paused, or while cooldown is non-zero.
        if (this.hero != null && !this.paused && this.cooldown == 0) {
            // If the hero is not in the list, indexOf gives -1 and the pre-increment below inserts
            // at index 0.
            int n2 = this.sprites.indexOf((Object)this.hero);
            if (this.gameMode == 1 || this.hero == this.enemySide) {
                // single marker, inserted right after the hero in the sprite list
                int n3 = 0;
                // n5 is passed as the eighth Config argument; an enemySide hero uses 8 instead of
                // 6.
                int n5 = 6;
                if (this.gameMode == 3) {
                    n3 = -5;
                }
                // For an enemySide hero, every n below 3, negatives included, becomes 0, so only
                // the straight (0, -20) marker is made; n equal to 3 is kept.
                if (this.hero == this.enemySide && n < 3) {
                    n = 0;
                    n5 = 8;
                }
                switch (n) {
                    case 1: {
                        Config config = new Config(5, 112, this.hero.level + 14 + n3, this.hero.speed + 10, -8, -16, this.frameRects[27], n5, 5, 7);
                        if (this.hero == this.guardOne) {
                            config.flags = 1;
                        } else {
                            config.flags = 2;
                        }
                        // Pre-incrementing n2 inserts the marker directly after the hero, so it
                        // follows the hero in list order.
                        this.sprites.insertElementAt((Object)config, ++n2);
                        break;
                    }
                    case 2: {
                        Config config = new Config(5, 112, this.hero.level + 14 + n3, this.hero.speed + 10, 8, -16, this.frameRects[27], n5, 5, 7);
                        if (this.hero == this.guardOne) {
                            config.flags = 1;
                        } else {
                            config.flags = 2;
                        }
                        this.sprites.insertElementAt((Object)config, ++n2);
                        break;
                    }
                    case 3: {
                        // The cooldown test always passes here, since the outer check needs
                        // cooldown == 0; the real gate is activeDelay > 0. The offset is 16 for
                        // guardOne, 4 for enemySide, and 1 in gameMode 3, which overrides both.
                        if (this.cooldown <= 0 && this.activeDelay > 0) {
                            if (this.hero == this.guardOne) {
                                this.hero.offset = 16;
                            } else if (this.hero == this.enemySide) {
                                this.hero.offset = 4;
                            }
                            if (this.gameMode == 3) {
                                this.hero.offset = 1;
                            }
                        }
                        break;
                    }
                    case 0: {
                        Config config = new Config(5, 112, this.hero.level + 14 + n3, this.hero.speed + 10, 0, -20, this.frameRects[27], n5, 5, 7);
                        if (this.hero == this.guardOne) {
                            config.flags = 1;
                        } else {
                            config.flags = 2;
                        }
                        this.sprites.insertElementAt((Object)config, ++n2);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                // two markers, appended at the end of the sprite list
                Config config;
                // In gameMode 3 only the second marker of each pair is shifted, by -1 on its first
                // coordinate.
                int n7 = 0;
                int n8 = 0;
                if (this.gameMode == 3) {
                    n7 = 0;
                    n8 = -1;
                }
                if (this.hero == this.enemySide && n < 3) {
                    n = 0;
                }
                switch (n) {
                    case 1: {
                        // Left pair: offsets (-12, -14) and (-6, -18), at level +10 and +16 from
                        // the hero.
                        config = new Config(5, 112, this.hero.level + 10 + n7, this.hero.speed + 10, -12, -14, this.frameRects[27], 7, 5, 7);
                        Config config2 = new Config(5, 112, this.hero.level + 16 + n8, this.hero.speed + 10, -6, -18, this.frameRects[27], 7, 5, 7);
                        if (this.hero == this.guardOne) {
                            config.flags = 1;
                        } else {
                            config.flags = 2;
                        }
                        // Appended at the end of the list, not next to the hero as in the
                        // single-marker branch.
                        this.sprites.addElement((Object)config);
                        this.sprites.addElement((Object)config2);
                        break;
                    }
                    case 2: {
                        config = new Config(5, 112, this.hero.level + 10 + n7, this.hero.speed + 10, 12, -14, this.frameRects[27], 7, 5, 7);
                        Config config3 = new Config(5, 112, this.hero.level + 2 + n8, this.hero.speed + 10, 6, -18, this.frameRects[27], 7, 5, 7);
                        if (this.hero == this.guardOne) {
                            config.flags = 1;
                        } else {
                            config.flags = 2;
                        }
                        this.sprites.addElement((Object)config);
                        this.sprites.addElement((Object)config3);
                        break;
                    }
                    case 3: {
                        if (this.cooldown <= 0 && this.activeDelay > 0) {
                            if (this.hero == this.guardOne) {
                                this.hero.offset = 16;
                            } else if (this.hero == this.enemySide) {
                                this.hero.offset = 4;
                            }
                            if (this.gameMode == 3) {
                                this.hero.offset = 1;
                            }
                        }
                        break;
                    }
                    case 0: {
                        config = new Config(5, 112, this.hero.level + 2 + n7, this.hero.speed + 10, 0, -20, this.frameRects[27], 7, 5, 7);
                        Config config4 = new Config(5, 112, this.hero.level + 15 + n8, this.hero.speed + 10, 0, -20, this.frameRects[27], 7, 5, 7);
                        if (this.hero == this.guardOne) {
                            config.flags = 1;
                        } else {
                            config.flags = 2;
                        }
                        this.sprites.addElement((Object)config);
                        this.sprites.addElement((Object)config4);
                    }
                }
            }
        }
    }

    public void addAimLine(Config config, int n, int n2) {
        if (this.hero != null) {
            // The difference from the source config to the hero, in the same two coordinates the
            // Config constructor takes first; only cases 0 and 9 use the scaled result.
            int n3 = this.hero.level - config.level;
            int n4 = this.hero.speed - config.speed;
            // scale the direction towards the hero down to a step of about 4
            if (Math.abs(n4) > Math.abs(n3)) {
                while (Math.abs(n4) > 4) {
                    // >> rounds toward negative infinity, so -1 stays -1, but the loop still ends
                    // because |-1| is within 4.
                    n4 >>= 1;
                    n3 >>= 1;
                }
                if (Math.abs(n4) < 4) {
                    n4 = n4 < 0 ? -4 : 4;
                }
            } else {
                while (Math.abs(n3) > 4) {
                    n4 >>= 1;
                    n3 >>= 1;
                }
                if (Math.abs(n3) < 4) {
                    // A zero n3 becomes +4 here, while a zero n4 in the other branch becomes +4
                    // too because only negatives map to -4.
                    n3 = n3 >= 0 ? 4 : -4;
                }
            }
            // n2 picks the projectile pattern; values outside 0 to 10 add nothing, and the n
            // parameter plays no part.
            switch (n2) {
                case 0: {
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 8, config.speed + 4, n3, n4, this.frameRects[28], 1, 7, 7));
                    break;
                }
                case 1: {
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 4, config.speed + 8, 0, 5, this.frameRects[28], 1, 7, 7));
                    break;
                }
                case 2: {
                    this.sprites.addElement((Object)new Config(4, 119, config.level + 8, config.speed + 10, 0, 4, this.frameRects[34], 15, 9, 8));
                    break;
                }
                case 3: {
                    this.sprites.addElement((Object)new Config(4, 131, config.level + 2, config.speed - 5, 0, 0, this.frameRects[46], 40, 20, 13));
                    break;
                }
                // Patterns 4 and 10 add a three-way spread, with offsets (0,6), (2,4) and (-2,4),
                // from the same start point.
                case 4: {
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 19, config.speed + 22, 0, 6, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 19, config.speed + 22, 2, 4, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 19, config.speed + 22, -2, 4, this.frameRects[28], 1, 7, 7));
                    break;
                }
                case 5: {
                    this.sprites.addElement((Object)new Config(4, 119, config.level + 20, config.speed + 8, 4, 3, this.frameRects[34], 10, 9, 8));
                    break;
                }
                case 6: {
                    this.sprites.addElement((Object)new Config(4, 119, config.level - 5, config.speed + 8, -4, 3, this.frameRects[34], 10, 9, 8));
                    break;
                }
                case 7: {
                    this.sprites.addElement((Object)new Config(4, 129, config.level + 4, config.speed + 10, 0, 6, this.frameRects[44], 20, 11, 11));
                    break;
                }
                case 8: {
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 14, config.speed + 15, 0, 5, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 5, config.speed + 15, 0, 5, this.frameRects[28], 1, 7, 7));
                    break;
                }
                case 9: {
                    this.sprites.addElement((Object)new Config(4, 123, config.level + 14, config.speed + 8, n3, n4, this.frameRects[38], 1, 7, 7));
                    break;
                }
                case 10: {
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 5, config.speed + 20, 0, 6, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 5, config.speed + 20, 2, 4, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement((Object)new Config(4, 113, config.level + 5, config.speed + 20, -2, 4, this.frameRects[28], 1, 7, 7));
                }
            }
        }
    }

    public void drawScreenBackground(Graphics graphics) {
        int n;
        // Anchor 20 used throughout is Graphics.TOP | Graphics.LEFT (16 | 4).
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // gameMode values other than 1 to 6 draw nothing, leaving the previous frame's pixels.
        switch (this.gameMode) {
            case 1: {
                graphics.drawImage(this.blankScreen, 0, this.backgroundY, 20);
                break;
            }
            case 2: {
                graphics.drawImage(this.mapImage, 0, this.backgroundY, 20);
                break;
            }
            case 3: {
                graphics.drawImage(this.mapImage, 0, this.backgroundY, 20);
                break;
            }
            case 4: {
                graphics.drawImage(this.mapBackground, 0, this.mapOffsetY, 20);
                // With scrollY -108, scrollStep 108 and a height of 208, copies land at y = -108,
                // 0 and 108; the next, 216, is past the screen, so the loop stops.
                for (n = this.scrollY; n <= this.screenHeight; n += this.scrollStep) {
                    graphics.drawImage(this.scrollTile, this.scrollX, n, 20);
                }
                break;
            }
            case 5: {
                graphics.drawImage(this.screenImage5, 0, this.backgroundY, 20);
                break;
            }
            case 6: {
                graphics.drawImage(this.screenImage6, 0, this.backgroundY, 20);
                break;
            }
        }
    }

    public void drawSoftKeys(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.backgroundImage2, 0, 0, 20);
        // "Ok" appears only while menuIndex is 1 or 2; "Back" always appears at the right.
        if (this.menuIndex == 1 || this.menuIndex == 2) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("Ok", 8, this.screenHeight - 20 - 6, 0);
            if (this.okState == 1) {
            }
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0xFFFFFF);
        String string = "Back";
        // Right-aligned 8 pixels in from the edge, at y 182, the same height as "Ok" (208 - 20 -
        // 6).
        graphics.drawString(string, this.screenWidth - this.font.stringWidth(string) - 8, this.screenHeight - 26, 0);
    }

    public void drawMainMenu(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.backgroundImage2, 0, 0, 20);
        graphics.drawImage(this.charImage, 0, 0, 20);
        String[] arrstring = new String[]{"New Game", "Sound Setting", "Mission Select", "Help", "About", "Exit"};
        for (int i = 0; i < arrstring.length; ++i) {
            if (this.menuIndex == i) {
                graphics.setColor(0xFFFF00);
            } else {
                graphics.setColor(0xFFFFFF);
            }
            // The block is centred vertically: its top is (screenHeight - rows * fontHeight) / 2,
            // and each row sits one font height lower; the selected row is yellow.
            graphics.drawString(arrstring[i], (this.screenWidth - this.font.stringWidth(arrstring[i])) / 2, (this.screenHeight - arrstring.length * this.font.getHeight()) / 2 + this.font.getHeight() * i, 0);
        }
    }

    public void drawSoundMenu(Graphics graphics) {
        this.drawSoftKeys(graphics);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        for (int i = 0; i < 2; ++i) {
            // Colours are reversed from the main menu: the chosen row is white and the other
            // yellow.
            if (this.soundIndex == i) {
                graphics.setColor(0xFFFFFF);
            } else {
                graphics.setColor(0xFFFF00);
            }
            String string = new StringBuffer().append("Sound:").append(i == 0 ? "On" : "Off").toString();
            // Rows are 20 pixels apart starting at (208 - 20) / 2 = 94, so "On" is at 94 and "Off"
            // at 114.
            graphics.drawString(string, (this.screenWidth - this.font.stringWidth(string)) / 2, (this.screenHeight - 20) / 2 + 20 * i, 0);
        }
    }

    public void drawBasicScreen(Graphics graphics) {
        this.drawSoftKeys(graphics);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    public void drawHelpText(Graphics graphics) {
        this.drawSoftKeys(graphics);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        String[] arrstring = new String[]{"Game Introductions", "The Star Alliance has", "sent your ship to", "battle the Bug Army.", "You must exterminate", "all of the bugs before", "they invade and ", "destroy Earth!"};
        for (int i = 0; i < arrstring.length; ++i) {
            graphics.setColor(0xFFFFFF);
            graphics.drawString(arrstring[i], (this.screenWidth - this.font.stringWidth(arrstring[i])) / 2, (this.screenHeight - arrstring.length * this.font.getHeight()) / 2 + this.font.getHeight() * i, 0);
        }
    }

    public void drawAboutText(Graphics graphics) {
        this.drawSoftKeys(graphics);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        String[] arrstring = new String[]{"ExampleStudio@2008", "Web:", "www.studio.example", "Email:", "contact@studio.example", "TEL:", "+1-555-0100"};
        for (int i = 0; i < arrstring.length; ++i) {
            graphics.setColor(0xFFFFFF);
            graphics.drawString(arrstring[i], (this.screenWidth - this.font.stringWidth(arrstring[i])) / 2, (this.screenHeight - arrstring.length * this.font.getHeight()) / 2 + this.font.getHeight() * i, 0);
        }
    }

    public void drawBackgroundGrid(Graphics graphics) {
        int n;
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // Tiles 32x32 blocks from x = 0 to 160 and, in each column, rows at y 158 and 190,
        // stopping before y 203.
        for (n = 0; n < this.screenWidth; n += 32) {
            int n2 = this.screenHeight - 50;
            while (n2 < this.screenHeight - 5) {
                graphics.drawImage(this.gridTile, n, n2, 20);
                n2 += 32;
            }
        }
        // progress selects the current dialog line; an index out of range skips the portrait.
        if (this.progress >= 0 && this.progress < this.dialogLines.length) {
            // The clip keeps the portrait to a 15x14 window at (7, 162), so each image shows only
            // that window.
            graphics.setClip(7, this.screenHeight - 46, 15, 14);
            // The line must have at least two characters, and at least three when the second is
            // 'r', or charAt throws.
            n = this.dialogLines[this.progress].charAt(1);
            // a line whose second character is 'r' shows a portrait chosen by its third character
            if (n == 114) {
                // Third character '1' to '5' picks one of five portrait images; any other
                // character draws none.
                if (this.dialogLines[this.progress].charAt(2) == '1') {
                    graphics.drawImage(this.berserkImage, 3, this.screenHeight - 45 - 1, 20);
                }
                if (this.dialogLines[this.progress].charAt(2) == '2') {
                    graphics.drawImage(this.clericHeal, 2, this.screenHeight - 45 - 1, 20);
                }
                if (this.dialogLines[this.progress].charAt(2) == '3') {
                    graphics.drawImage(this.rankImage3, 2, this.screenHeight - 45 - 1, 20);
                }
                if (this.dialogLines[this.progress].charAt(2) == '4') {
                    graphics.drawImage(this.archerDraw, 2, this.screenHeight - 45 - 1, 20);
                }
                if (this.dialogLines[this.progress].charAt(2) == '5') {
                    graphics.drawImage(this.heroBig, 3, this.screenHeight - 45 - 1, 20);
                }
            }
        }
    }

    public void spawnEnemies() {
        if (this.spawning) {
            ++this.pulseTicks;
            int[] arrn = new int[]{0, 1, 2, 3, 4};
            // After more than ten ticks, the hero's offset is set to two below its buffer length,
            // and this repeats on every later call.
            if (this.pulseTicks > 10) {
                this.hero.offset = this.hero.buffer.length - 2;
            }
            // The number of tries equals pulseTicks, so each call tries once more than the last.
            for (int i = 0; i < this.pulseTicks; ++i) {
                // Both values fall strictly between -pulseTicks and pulseTicks. With pulseTicks 1
                // they are always 0, so every try spawns.
                int n = this.random.nextInt() % this.pulseTicks;
                int n2 = this.random.nextInt() % this.pulseTicks;
                // Only n that is a multiple of 7, whether 0, ±7 or ±14, lets a pair through.
                if (n % 7 != 0) continue;
                // (n << 1) + n is 3n: the first sprite is offset by three times the random values,
                // the second by the plain values from spawnY.
                this.sprites.addElement((Object)new Config(6, 110, this.spawnX + (n << 1) + n, this.hero.speed + (n2 << 1) + n2, 0, 0, this.frameRects[25], 6, 42, 33, arrn));
                this.sprites.addElement((Object)new Config(6, 110, this.spawnY + n, this.hero.speed + n2, 0, 0, this.frameRects[25], 6, 42, 33, arrn));
            }
        }
    }

    public void drawPlayfield(Graphics graphics) {
        // The dialog panel shows only on backdrop 0, when not spawning, with a drop pending and a
        // hero present.
        if (this.backdropType == 0 && !this.spawning && this.dropPending && this.hero != null) {
            this.drawBackgroundGrid(graphics);
            graphics.setColor(0xFFFFFF);
            this.drawTextPage(graphics, 30, 162);
        }
    }

    public void drawHud(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0xFF0000);
        if (this.hero != null) {
            // Bar length is 4 pixels per hero.step unless healthBarWidth overrides it.
            if (this.healthBarWidth == -1) {
                graphics.fillRect(42, 14, this.hero.step << 2, 2);
            } else {
                graphics.fillRect(42, 14, this.healthBarWidth, 2);
            }
            if (this.bumpTimer > 0) {
                // Clamps the flash segment so step plus bumpFlag is at most 10, so both together
                // span at most 40 pixels.
                if (this.bumpFlag + this.hero.step > 10) {
                    this.bumpFlag = 10 - this.hero.step;
                }
                // Red brightness is 16 per remaining bumpTimer tick, so the segment darkens as the
                // timer counts down.
                graphics.setColor(this.bumpTimer << 4, 0, 0);
                // The flash segment starts where the step-based bar ends, even when healthBarWidth
                // sets the drawn bar's length.
                graphics.fillRect(42 + (this.hero.step << 2), 14, this.bumpFlag << 2, 2);
            }
        }
        graphics.drawImage(this.hudLeft, 40, 12, 20);
        // Draws two ticks, at x 51 and 62.
        for (int i = 51; i < 63; i += 11) {
            graphics.drawImage(this.hudTick, i, 12, 20);
        }
        graphics.drawImage(this.hudRight, 73, 12, 20);
        graphics.drawImage(this.hudBar, 45, 18, 20);
        graphics.drawImage(this.bridgeImage, 85, 12, 20);
        graphics.drawImage(this.hudDivider, 102, 15, 20);
        graphics.drawImage(this.hudDivider, 59, 22, 20);
        graphics.setClip(12, 12, 15, 14);
        if (this.hero != null && !this.dropPending && this.hero != this.guardOne && this.hero == this.enemySide) {
        }
        this.drawNumber(graphics, 112, 14, this.activeCounter);
        this.drawNumber(graphics, 69, 20, this.activeDelay);
        if (!this.hideMenuHint) {
            // Clips with the real canvas size, not the fixed 176x208.
            graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            // -1 sets all 24 colour bits, which gives white.
            graphics.setColor(-1);
            graphics.drawString("Menu", 2, this.screenHeight - 20, 0);
            String string = "Pause";
            graphics.drawString(string, this.screenWidth - this.font.stringWidth(string) - 2, this.screenHeight - 20, 0);
        }
    }

    // draws a number of up to three digits, clipping each digit out of a strip of 7-pixel glyphs
    public void drawNumber(Graphics graphics, int n, int n2, int n3) {
        // The window at n shows the glyph that begins 7 * digit pixels into the strip, so digit d
        // must sit at x = 7d. For 105 the digits are 1, 0, 5 and three glyphs are drawn; for 7
        // only one is drawn.
        int n4 = n3 / 100;
        int n5 = (n3 - n4 * 100) / 10;
        int n6 = n3 - n4 * 100 - n5 * 10;
        if (n4 != 0) {
            graphics.setClip(n, n2, 7, 9);
            graphics.drawImage(this.digitImages, n - 7 * n4, n2, 20);
            n += 7;
        }
        // The tens glyph is drawn whenever there is a hundreds digit, so a zero in the middle, as
        // in 105, still shows.
        if (n4 > 0 || n5 > 0) {
            graphics.setClip(n, n2, 7, 9);
            graphics.drawImage(this.digitImages, n - 7 * n5, n2, 20);
            n += 7;
        }
        // The ones glyph is always drawn, so 0 appears as a single "0".
        graphics.setClip(n, n2, 7, 9);
        graphics.drawImage(this.digitImages, n - 7 * n6, n2, 20);
    }
}
