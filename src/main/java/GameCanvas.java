/*
 * Holds the whole state of an LCDUI game screen as plain fields: a fixed screen size, timing
 * values, menu and text buffers, per-level gameplay numbers, actor slots, a large set of images, a
 * table of four-value clip rows and the story dialogue lines. Every field starts at its declared
 * initializer or the Java default, so images, actors, the sprite Vector and mapData are null and
 * counters are zero until other code assigns them. The clip table has sixty rows read by position,
 * and some rows hold negative values or all zeros. Dialogue entries are addressed by array index,
 * and some source lines hold two entries, so count strings rather than lines when mapping an
 * index; one entry has no speaker prefix at all.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Because the class is not declared abstract, it has to define Canvas's abstract paint(Graphics)
 * method, and it inherits the Canvas key and repaint hooks.
 */
public class GameCanvas extends Canvas {

    /**
     * All three timing values start at 0; being long, they can hold values well past the int range
     * without overflow.
     */
    long startTime;
    long lastTime;
    long elapsed;
    /**
     * The size is fixed at 176 by 208 instead of being read from getWidth() and getHeight(), so
     * any layout computed from these fields assumes that size whatever the real display is.
     *
     * Playfield bounds. Every branch compares a sprite's x against screenWidth and its y against
     * screenHeight.
     *
     * Canvas bounds; updateSprites treats sprites past these as off screen.
     *
     * Layout uses these fixed sizes rather than getWidth()/getHeight(), except for the menu hint
     * in drawHud.
     *
     * Size of the full-screen clip. Static entries and the bar cases restore the clip to these
     * bounds, so they must match the real canvas, or later drawing is cut off or allowed past the
     * edge.
     *
     * Logical layout size. paint clears the real getWidth/getHeight area, but most positions and
     * clip rectangles are computed from these two fields.
     */
    int screenWidth = 176;
    int screenHeight = 208;

    /**
     * 当前场景
     *
     * Selects what paint draws: -2 logo, -1 sound prompt, 0 and 20 loading, 30 fading text, 1
     * in-play, and 3, 7, 8, 9, 10 other screens. It starts on the logo.
     *
     * pointerPressed treats 3 as the six-item menu, 10 as the sound screen and 1 as the hero
     * screen.
     */
    protected int screenState = -2;
    //下一场景
    protected int nextScreen = -1;

    /**
     * 背景样式设定
     *
     * 0 draws no backdrop, 1 and 3 draw animated patterns driven by backdropSize, and 2 fills the
     * screen black. Types 2 and 3 also make paint skip the logo, prompt and loading drawing.
     */
    protected int backdropType = 0;
    //背景大小设定
    protected int backdropSize = 0;
    /**
     * 存储背景绘制顺序
     *
     * Used by drawBackdrop: 0 gives vertical stripes, 1 a grid of squares, 2 a diagonal sweep of
     * rounded blocks.
     */
    protected int backdropPattern = 1;

    /**
     * Starts null; anything reaching through this reference before it is assigned throws
     * NullPointerException.
     */
    Game game;
    /**
     * Starts null like game and must be set before use.
     */
    GameThread gameThread;
    /**
     * Null until assigned, so nothing can be shown through it before then.
     */
    Display display;
    /**
     * Starts at 0, the first label; used as an index into mainMenu it must stay within 0 to 6,
     * because that array holds seven entries.
     */
    int menuIndex = 0;
    /**
     * The order of these seven labels is fixed, so any code that picks a label by its position
     * depends on it; inserting or reordering an entry shifts every later index.
     */
    String[] mainMenu = {"开始游戏", "声音设置", "关卡选择", "游戏帮助", "寻宝行动", "退出游戏", "继续游戏"};
    /**
     * Held as an int rather than a boolean, so it can carry more than two values; it starts at 0.
     */
    int okState = 0;
    int option = 0;
    /**
     * The buffer has a fixed capacity of 120 slots that start null; storing at index 120 or above
     * throws ArrayIndexOutOfBoundsException.
     *
     * Filled by wrapText. lineCount is the index of the last line written, not a count, so readers
     * test i <= lineCount.
     */
    String[] lines = new String[120];
    /**
     * The position and line counters for lines all start at 0, which is the empty state before
     * any text is stored.
     */
    int charIndex = 0;
    int lineCount = 0;
    int scrollPos = 0;
    /**
     * Set to 8; any window over lines that is this many lines long must still stay inside the
     * 120-slot array.
     */
    int linesPerPage = 8;
    int currentContenNum = 0;
    int time2 = 0;
    /**
     * Uses a long literal 0L to match the long timing fields above.
     */
    long touchTime = 0L;


    /**
     * /游戏数据
     *
     * Also used as a map code: a row whose code equals this value spawns the three-part group, so
     * changing it changes which rows match.
     *
     * A code that every collision filter below skips, along with 98, 99, 102 and 108.
     *
     * Used only as one more code that both collision scans ignore, not as a coordinate.
     */
    int groupCode = 109;
    /**
     * The gameplay tuning values below are plain ints with fixed starting values; some are
     * negative, such as sp_height at -10 and heroMinX at -15, so code that adds them to a
     * value moves it downward.
     *
     * Sideways nudge in moveHero when a vertical move is blocked; halved to 2 once walkInStep
     * exceeds 12.
     */
    int stepSize = 5;
    int clearance = 2;
    /**
     * Used only in neighbour resolution for type 2. Subtracting it adds 10, so an object counts as
     * above a neighbour when its top is at most 10 below that neighbour's top.
     */
    int sp_height = -10;
    /**
     * Used only while stage is 4. Type 7 objects left of 54 (stage4MinX - 2) fall at
     * fastSpeed. Type 2 codes 177 to 179 may step right only while their x stays at or below
     * 11 (stage4MinX - 45).
     *
     * Horizontal range for the hero in stage 4; in every other stage heroMinX and heroMaxX
     * apply instead.
     */
    int stage4MinX = 56;
    /**
     * Also used only while stage is 4. Type 7 objects right of 112 fall at fastSpeed, and
     * codes 177 to 179 may step left only while their x stays at or above 140.
     */
    int stage4MaxX = 110;
    int scrollX = 62;
    /**
     * Starts at -((24 >> 1) + 3) = -15; resetGame later sets it to -5.
     */
    int heroMinX = -15;
    int heroMaxX = 170;
    /**
     * The range runs from heroMinY 0 to fastSpeed 5, and heroMaxY is 188, which is 12 more than
     * screenWidth.
     *
     * Vertical range for the hero; heroMaxY is ignored when moveHero is called with allowOffScreen.
     */
    int heroMinY = 0;
    int heroMaxY = 188;
    /**
     * Fall rate of type 7 objects outside the gate corridor in stage 4, multiplied by pushFactor
     * like baseSpeed.
     */
    int fastSpeed = 5;
    /**
     * Per-frame scroll added to the y of most objects, always multiplied by pushFactor. Bosses set
     * it to 0 once they are on screen, which halts scrolling for every object. Nothing in this
     * method sets it back.
     *
     * Multiplied by pushFactor to push the hero back down after a blocked vertical move;
     * updateSprites resets it to 2 whenever a sprite with code 203 to 205 retires.
     */
    int baseSpeed = 2;
    /**
     * Passed as the eighth Config argument for code 139 rows only.
     *
     * Threshold below which a type 7 object with code 139 keeps losing hp on its own. It also
     * seeds spark arguments: shifted left by 3 it gives 48, and by 2 it gives 24.
     */
    int frameStep = 6;
    int animeFrame = 0;
    int frameNum;
    /**
     * Two interval values, 100 and 60, are kept side by side; maxHp173 is the smaller of the
     * pair.
     *
     * Largest index distance searched on each side of the current object during overlap checks.
     * Only objects within 99 slots before or after it in sprites are ever tested, so vector order
     * affects which collisions are found.
     *
     * Largest index distance isBlocked searches on each side of the moving sprite.
     */
    int maxScanDistance = 100;
    /**
     * maxHp173 to maxHp176 are the eighth Config argument for codes 173 to 176 and their hard-mode
     * aliases.
     *
     * Hit points reassigned to the code-173 boss on every frame while progress is at most 9.
     *
     * Divisors for the four bar cases 0xad, 0xae, 0xaf and 0xb0, in that order. Each must stay
     * nonzero, or the integer division throws ArithmeticException while painting.
     */
    int maxHp173 = 60;
    /**
     * Hit points reassigned to the code-174 boss while progress is at most 19. Its half, 50, splits
     * that boss between its two poses and two aim patterns.
     */
    int maxHp174 = 100;
    /**
     * Hit points reassigned to the code-175 boss while progress is at most 54.
     */
    int maxHp175 = 120;
    /**
     * Hit points pinned on the code-176 boss while stage is 6 and mapY is above 30. Its
     * half, 75, picks the recovery pose after a dash.
     */
    int maxHp176 = 150;
    /**
     * mapY, mapRow, despawnCursor, lastSpawnedRow and mapRowCount have no initializer,
     * so each starts at 0.
     *
     * Set by readMap as map height minus screen height, e.g. 800 - 208 = 592; it is negative when
     * the map is shorter than the screen.
     *
     * Vertical scroll offset. Spawned y values are row[2] minus this, so a row at 150 with offset
     * 100 spawns at 50.
     *
     * Read only here. It is compared with 0 (stage 3 hero), 30 (boss 176 and stage 4 helpers) and
     * 100 (boss gate checks).
     *
     * Zero together with stage 6 makes every collision in isBlocked cost the struck sprite 2
     * hit points.
     */
    int mapY;
    /**
     * readMap sets this and despawnCursor to the last record index and lastSpawnedRow to one past
     * it, so all three start at the end of mapData.
     *
     * Descending spawn cursor. It only ever decreases, so each row is visited once per pass down
     * the map.
     */
    int mapRow;
    /**
     * Second cursor, moved toward row 0 past rows below the screen. It is never moved below
     * mapRow.
     */
    int despawnCursor;
    /**
     * Index of the last spawned row. Only rows below it can spawn, so a cursor reset higher cannot
     * spawn the same rows twice.
     */
    int lastSpawnedRow;
    int mapRowCount;
    /**
     * Null until a map is built; mapHeight and mapWidth start at 0, so a loop bounded by them does
     * nothing before they are set.
     *
     * One row per map record, four columns read in order by readMap: unsigned byte, short plus 32,
     * short, unsigned byte.
     *
     * Each row holds a code in [0], a horizontal position in [1], a vertical position in [2] and
     * an extra value in [3] that some kinds pass on.
     */
    int[][] mapData;
    int mapHeight;
    int mapWidth;
    /**
     * stage starts at 1, and frameWidth and frameHeight, the frame size of the sprites built from
     * the map, start at 0 until resetGame sets them.
     *
     * Stage 3 swaps the frame tables of the code 170 pair. Stage 4 near the top of the map (offset
     * under 100) gives code 171 an hp of 999.
     *
     * Stage selector. Value 3 switches type 1 objects to their alternate animation and shot
     * branch. Values 1, 2, 4, 5 and 6 gate each boss's gate and scroll handling.
     *
     * Codes 0xaa, 0xb6, 0x70, 0x89 and 0x8a test for 1 or 3 to choose a variant; any other value
     * takes each case's else branch.
     */
    int stage = 1;
    int frameWidth = 0;
    int frameHeight = 0;
    /**
     * slideOffsetX and scrollStep must stay declared above backgroundY and scrollY, because Java
     * forbids reading a field by simple name in an initializer that comes before its declaration.
     */
    int slideOffsetX = 24;
    /**
     * Vertical gap between repeated background4 copies in stage 4; scrollY starts at minus this
     * value, so the first tile begins one step above the screen.
     *
     * 9 * 12 = 108. backgroundY and scrollY start at the negatives of slideOffsetX and scrollStep,
     * and resetGame and nextStage restore those starting values.
     */
    int scrollStep = 108;
    /**
     * The current and previous target slots start null; code must check them before calling
     * anything on them.
     */
    Config currentTarget = null;
    /**
     * One of the two playable characters; switchHero points hero at it when the current hero's
     * code is 182.
     *
     * firstHero and secondHero are the two Configs created from the last code 170 row. hero points
     * at whichever was chosen, or at a code 180 object.
     *
     * hero is the object that gets clamped, revived and aimed at. Comparing it by identity with
     * firstHero or secondHero chooses the shot pattern and the damage dealt: 1 per hit against type 2 for
     * firstHero, 3 for secondHero.
     *
     * Compared only by reference in case 0x70. All three start null, so hero == firstHero holds
     * until one of them is reassigned, and the marker draws for any 0x70 entry with a positive
     * hp.
     *
     * firstHero, secondHero and hero are compared by reference in nextStage to decide which saved
     * counter pair receives the active values.
     */
    Config firstHero = null;
    /**
     * Becomes 1 once control has passed to firstHero. While it is 1 and heroActive is 0, switching
     * back to firstHero is refused.
     *
     * firstHeroLives/firstHeroGrenades are the saved pair for firstHero, secondHeroLives/secondHeroGrenades the
     * pair for secondHero, and lives/grenades the live pair. resetGame sets them all to
     * 3 and 9, or to 99 in cheat mode.
     */
    int firstHeroSelected = 0;
    /**
     * firstHeroLives and firstHeroGrenades hold firstHero's lives/grenades pair while the other
     * character is in control.
     *
     * Reserve revivals for firstHero and for the sprite with code 182; each one spent restores
     * hp to 10.
     */
    int firstHeroLives = 0;
    /**
     * firstHeroGrenades and secondHeroGrenades are both 9, while firstHeroLives and secondHeroLives start at 0.
     */
    int firstHeroGrenades = 9;
    /**
     * The other playable character, selected when the current hero's code is 170.
     */
    Config secondHero = null;
    /**
     * Same refusal flag as firstHeroSelected, but for switching to secondHero.
     */
    int secondHeroSelected = 0;
    /**
     * secondHeroLives and secondHeroGrenades hold secondHero's counter pair while it is not in control; a
     * nonzero secondHeroLives alone permits a switch to it.
     *
     * secondHeroLives and secondHeroGrenades are loaded into lives and grenades when secondHero
     * becomes hero. firstHeroLives and firstHeroGrenades are loaded when firstHero does.
     */
    int secondHeroLives = 0;
    int secondHeroGrenades = 9;
    /**
     * The boss slot starts null, and its state, timer, position and hit points all start at 0.
     *
     * Currently controlled character, always firstHero, secondHero or null; centerHero and
     * switchHero assume it is assigned.
     */
    Config hero = null;
    int walkInStep = 0;
    int heroActive = 0;
    /**
     * Working copies of the controlled hero's counters, swapped with a save slot on every
     * successful switchHero.
     *
     * Lives and ammunition. Each pickup adds 1 up to a cap of 99, and every shot fired costs one from
     * grenades. A revive happens only while lives is above 0.
     *
     * Hero reserve: raised by collecting item 122 up to a cap of 99, and spent by updateSprites to
     * revive the hero.
     */
    int lives = 0;
    /**
     * Raised by collecting item 126, also capped at 99.
     */
    int grenades = 0;
    int roundCounter = 0;
    /**
     * Starts at -1, which is never a valid array index, so it must be checked before it is used to
     * index anything.
     *
     * -1 is a sentinel: drawHud then sizes the red bar from hero.hp (4 pixels per hit point) instead
     * of this fixed width.
     */
    int healthBarWidth = -1;
    /**
     * Set to 1 (type 4 contact) or 3 (type 6 area hit) and to 10 whenever a type 1 object is
     * damaged. This method never lowers them.
     *
     * Set by isBlocked whenever the hero is struck, together with a 10-tick timer.
     */
    int bumpFlag = 0;
    int bumpTimer = 0;
    /**
     * The score and count fields all start at 0; as ints they wrap to negative values past
     * 2147483647.
     *
     * Cool-down. It is set to 6 on every shot and counted down once per call, stopping at 0.
     */
    int cooldown = 0;
    int hitCount = 0;
    int missCount = 0;
    int bonusCount = 0;
    int chainCount = 0;
    int scoreDelta = 0;
    int damageTotal = 0;
    int healTotal = 0;
    int shieldLevel = 0;
    int rageLevel = 0;
    int attackFlag = 0;
    /**
     * Both shake offsets start at 0, so nothing is displaced until they are changed.
     */
    int comboCount = 0;
    int comboTotal = 0;
    /**
     * Derived from slideOffsetX: -24 with the default of 24, so it starts exactly one panel height
     * above 0.
     */
    int backgroundY = -slideOffsetX;
    /**
     * Derived from scrollStep: -108 with the default of 108; changing scrollStep moves this
     * starting value with it.
     */
    int scrollY = -scrollStep;
    /**
     * Starts at -48, a literal value that is not derived from another field.
     *
     * Top of background41 in stage 4, drawn 48 pixels above the screen edge.
     */
    int background41Y = -48;
    /**
     * spawnX and spawnY have no initializer, so both start at 0.
     */
    int spawnX;
    int spawnY;
    /**
     * Built with the no-argument constructor, which seeds it itself, so the sequence it gives is
     * not fixed from one run to the next.
     *
     * nextInt() is signed, so values taken modulo a count here can be negative.
     */
    Random random = new Random();


    ///图像数据
    Image imgTitleBg;
    /**
     * Every Image field starts null, and Graphics.drawImage throws NullPointerException when given
     * a null image, so each image has to be loaded before anything draws it.
     */
    Image imgTitleLogo;
    Image imgGameLogo;
    Image imgMenuFrame;
    Image imgMenuHand;
    Image imgAboutFrame;
    Image imgWheel;
    Image imgBtn11;
    Image imgBtn12;
    Image imgBtn21;
    Image imgBtn22;
    Image imgCheckOn;
    Image imgCheckOff;
    Image imgBullet;
    Image imgBtn31;
    Image imgBtn32;
    Image imgBtn2;
    Image imgHandle;
    Image imgBtnFrame;
    Image imgBuilding;
    Image imgDome;
    Image imgCinemaFbd;
    Image imgCinemaTpd;
    Image imgPalace;
    Image imgTower;
    Image imgDoll;
    Image imgDoll2;
    Image imgDoll3;
    Image imgSkyDome;
    Image imgSky;
    Image imgBg2;
    Image imgSeat;
    Image imgPot;
    Image imgLand;
    Image imgRock;
    Image imgPlant;
    Image imgTree1;
    Image imgTree2;
    Image imgBar;
    Image imgCloud2;
    Image imgBoat;
    Image imgTree0;
    Image imgWall;
    Image imgPlatFgd;
    Image imgPlatTpd;
    Image imgRailing1;
    Image imgRailing2;
    Image imgRopeway;
    Image imgPalace0;
    Image imgSmall;
    Image imgTargetBox;
    Image imgHp;
    Image imgAwardBox;
    /**
     * The three enemy images and the four hero images are separate fields, so each one is assigned
     * and checked on its own.
     */
    Image imgEnemy1;
    Image imgEnemy2;
    Image imgEnemy3;
    Image imgHero;
    Image imgHero2;
    Image imgHero3;
    Image imgHero4;
    Image imgLightning;
    Image imgTankRed;
    Image imgTankBlack;
    Image imgLamp1;
    Image imgBox1;
    Image imgForest;
    Image imgCharDog;
    Image imgCharBlackman;
    Image imgCharRussian;
    Image imgCharSoldier;
    Image imgCharJupiter;
    Image imgCharSoprano;
    Image imgCharArmoredcar;
    Image imgCharGangster;
    Image imgCharLittledead;
    Image imgCharLittledevil;
    Image imgCharLightning2;
    Image imgCharRadar;
    Image imgCharMagicenergy_s;
    Image imgCharMagicenergy_b;
    Image imgCharLight;
    Image imgCharBullet;
    Image imgBridge;
    Image imgElectro;
    Image imgSign;
    Image imgMeteor2;
    Image imgMeteor1;
    Image imgMeteor3;
    Image imgMeteor4;
    Image imgCar;
    Image imgChickensRopeway;
    Image imgElectroRopeway;
    Image imgCircuitTree;
    Image imgTrap;
    Image imgLamp;
    Image imgEquip;
    Image imgEnemyDamage;
    Image imgEnemyBullet;
    Image imgEnemyTree;
    Image imgGear;
    /**
     * The four elec images are separate fields rather than an array, so they cannot be chosen by a
     * computed index.
     */
    Image imgElec1;
    Image imgElec2;
    Image imgElec3;
    Image imgElec4;
    Image imgRadarArr;
    Image imgRadarArr2;
    Image imgBg0;


    //每组四个数值的裁剪区域
    int[][] frameRects = {
        {0, 55, 61, 83},
        {0, 55, 61, 83},
        {0, 44, 29, 60},
        {0, 48, 53, 70},
        {0, 48, 53, 70},
        {7, 30, 20, 37},
        {7, 30, 20, 37},
        {7, 40, 27, 49},
        {7, 40, 27, 49},
        {7, 40, 27, 49},
        {7, 40, 27, 49},
        {1, 5, 32, 13},
        {1, 6, 24, 19},
        {0, 0, 32, 38},
        {0, 0, 32, 38},
        {0, 14, 51, 44},
        {0, 12, 34, 58},
        {0, 0, 0, 0},
        {0, 6, 21, 28},
        {-51, 0, -3, 13},
        {15, 0, 51, 13},
        {1, 5, 23, 12},
        {0, 12, 44, 16},
        {0, 0, 17, 8},
        {0, 0, 11, 0},
        {0, -3, 42, 40},
        {0, 0, 15, 30},
        {0, 0, 7, 8},
        {0, 0, 7, 7},
        {0, 0, 7, 11},
        {0, 0, 11, 51},
        {7, 33, 14, 36},
        {6, 26, 12, 29},
        {0, 0, 39, 16},
        {0, 0, 9, 9},
        {1, 10, 14, 19},
        {1, 12, 30, 26},
        {0, 1, 12, 12},
        {0, 0, 7, 7},
        {3, 26, 37, 49},
        {8, 15, 17, 24},
        {0, 0, 12, 12},
        {0, 0, 12, 12},
        {0, 0, 7, 8},
        {0, 0, 11, 11},
        {0, 0, 7, 9},
        {0, 0, 20, 28},
        {0, 0, 9, 14},
        {0, 0, 11, 50},
        {9, 6, 25, 25},
        {0, 0, 25, 25},
        {2, 14, 22, 24},
        {0, 0, 24, 24},
        {0, 0, 24, 24},
        {1, 11, 14, 20},
        {0, 0, 50, 82},
        {0, 0, 50, 82},
        {0, 0, 20, 30},
        {0, 0, 24, 24},
        {7, 14, 17, 24},
    };

    /**
     * A raw Vector that starts null; it has to be created before elements are added, and elements
     * taken out come back as Object and need a cast.
     *
     * Live object list. Its order matters: overlap searches only look within maxScanDistance slots of
     * each other. Where a new object is inserted decides whether it is updated in the frame it
     * appears.
     *
     * Entries are drawn in Vector order, so later ones paint over earlier ones. Every element must
     * be a Config, or the cast throws ClassCastException; a null Vector fails on the first call.
     */
    Vector sprites;
    //剧情对话，开头的$y、$l、$r加数字标明说话的一方
    String[] dialogLines = new String[]{
        "$y这边没人！",  //0
        "$l李匡，带的子弹够么？这回可要杀入鬼子老巢！",
        "$y够了，他奶奶的，非打他个天翻地覆不可！",
        "$l多加小心！洛阳城里到处都是鬼子！",
        "$y沙杰，别婆婆妈妈了，救师长要紧！",
        "$l嗯，走吧，我断后掩护。",
        "（请使用数字键7切换控制沙杰或李匡，数字键5使用手榴弹，子弹自动射击）",
        "$y\u6c99\u6770\uff0c\u90a3\u662f\u9b3c\u5b50\u5c0f\u961f\u957f\u4e48\uff1f\u957f\u5f97\u771f\u50cf\u732a\u2026\u2026",
        "$l\u6b63\u597d\u7f3a\u652f\u8d81\u624b\u597d\u67aa\uff0c\u54b1\u4eec\u4e0a\uff01",
        "$r1\u54fc\u54fc\u2026\u2026\u54fc\u54fc\u2026\u2026",
        "$l\u57ce\u95e8\u5c31\u5728\u524d\u9762\uff0c\u540e\u9762\u8fd8\u6709\u8ffd\u5175\uff0c\u6361\u4e86\u67aa\u5feb\u8d70\u3002",
        "$y\u75db\u5feb\uff01\u8001\u5b50\u65e9\u665a\u6253\u56de\u6d1b\u9633\uff0c\u9b3c\u5b50\u4eec\u7b49\u7740\u77a7\u5427\uff01",
        "$y\u8fd9\u6761\u8def\u6ca1\u9519\u5427\uff1f",
        "$l\u55ef\uff0c\u5e08\u957f\u88ab\u62bc\u5f80\u9655\u53bf\u9b3c\u5b50\u57fa\u5730\uff0c\u8d70\u7684\u5c31\u662f\u8fd9\u6761\u8def\u3002",
        "$y\u524d\u9762\u53c8\u6709\u9b3c\u5b50\uff0c\u6b63\u597d\u8bd5\u8bd5\u624b\u5934\u65b0\u67aa\uff01",
        "$l\u6211\u62e6\u8ffd\u5175\u3002",
        "$r2\u54c7\u54c7\uff01\u53fd\u53fd\u5495\u5495\uff01\u5495\u5495\u53fd\u53fd\uff01",
        "$y\u597d\u5927\u7684\u5757\u5934\uff01\u4e0d\u77e5\u9053\u5b83\u8bf4\u4ec0\u4e48\uff01",
        "$l\u90a3\u662f\u9b3c\u5b50\u72d7\u5934\u4e2d\u961f\u957f\uff0c\u529b\u5927\u65e0\u7a77\uff0c\u522b\u592a\u8fd1\u8eab\uff01",
        "$y\u4e00\u770b\u5c31\u662f\u6ca1\u8111\u5b50\u7684\u5bb6\u4f19\uff0c\u6211\u7ed9\u4ed6\u4e24\u68ad\u5b50\uff01",
        "$y\u4ed6\u5976\u5976\u7684\uff0c\u54ea\u6765\u90a3\u4e48\u591a\u7834\u6cb9\u6876\uff0c\u718f\u5f97\u6211\u4e00\u8eab\u90fd\u9ed1\u4e86\u3002",
        "$l\u6709\u4e24\u90e8\u6469\u6258\uff01\u592a\u597d\u4e86\uff01\u65f6\u95f4\u4e0d\u591a\uff0c\u5feb\u4e0a\u6469\u6258\uff01",
        "$y\u8fd9\u6469\u6258\u771f\u4ed6\u5976\u5976\u7684\u723d\u5feb\uff0c\u54c8\u54c8\uff01",
        "$l\u9b3c\u5b50\u7684\u67aa\u70ae\u5de5\u5177\u518d\u5148\u8fdb\uff0c\u518d\u5389\u5bb3\uff0c\u54b1\u4eec\u4e5f\u62ff\u5b83\u7684\uff0c\u5403\u5b83\u7684\uff01",
        "$y\u5bf9\uff0c\u8fd8\u6709\u5e72\u5b83\u7684\uff01",
        "$l\u524d\u9762\u6709\u9a6c\u8fbe\u58f0\uff0c\u9b3c\u5b50\u6469\u6258\u961f\u6765\u4e86\uff01",
        "$l\u524d\u9762\u6709\u5217\u706b\u8f66\uff0c\u8bf4\u4e0d\u5b9a\u5e08\u957f\u5c31\u5728\u706b\u8f66\u4e0a\uff01",
        "$y\u771f\u7684\uff01\uff1f\u5565\u4e5f\u4e0d\u8bf4\u4e86\uff0c\u6252\u706b\u8f66\uff01",
        "$l\u9b3c\u5b50\u597d\u50cf\u53d1\u73b0\u6211\u4eec\u4e86\uff0c\u524d\u9762\u6709\u4eba\u8fc7\u6765\uff01",
        "$y\u4e5f\u597d\uff0c\u53cd\u6b63\u8001\u5b50\u559c\u6b22\u660e\u5200\u660e\u67aa\u5730\u5e72\uff01",
        "$l\u8f66\u9876\u592a\u7a84\uff0c\u81ea\u5df1\u5c0f\u5fc3\u4e86\uff01",
        "$y\u53cd\u6b63\u5c31\u662f\u6b7b\u4e86\uff0c\u54b1\u5341\u516b\u5e74\u540e\u8fd8\u662f\u597d\u6c49\uff0c\u8fd8\u662f\u597d\u5144\u5f1f\uff01",
        "$l\u4f60\u5fd8\u4e86\u54b1\u4eec\u662f\u6765\u6551\u5e08\u957f\u7684\u4e48\uff1f",
        "$l\u524d\u9762\u7684\u4f2a\u5175\uff0c\u7ad9\u4f4f\u4e86\uff01",
        "$r4\u5927\u2026\u2026\u5927\u7237\u9976\u547d\uff01",
        "$l\u597d\u597d\u7684\u4e2d\u56fd\u4eba\uff0c\u5e72\u561b\u7ed9\u9b3c\u5b50\u5356\u547d\uff1f\uff01",
        "$r4\u5168\u662f\u2026\u2026\u5168\u662f\u7687\u2026\u2026\u9b3c\u5b50\u903c\u7684\uff0c\u6211\u4e00\u4e2a\u597d\u4eba\u4e5f\u6ca1\u6740\u8fc7\u2026\u2026",
        "$y\u6211\u95ee\u4e00\u53e5\u8bdd\uff0c\u597d\u597d\u7b54\u4e86\u5c31\u653e\u4f60\u8d70\uff0c\u9b3c\u5b50\u5728\u6d1b\u9633\u57ce\u91cc\u6293\u7684\u4eba\u5173\u5728\u54ea\uff1f",
        "$r4\u5168\u5728\u2026\u2026\u5728\u9655\u53bf\u76d1\u72f1\u91cc\u2026\u2026",
        "$y\u8fd9\u8d9f\u706b\u8f66\u662f\u5230\u9655\u53bf\uff1f", "$r4\u662f\u2026\u2026",
        "$l\u674e\u5321\uff0c\u54b1\u4eec\u4fbf\u5750\u8fd9\u8d9f\u706b\u8f66\u6f5c\u5165\u9655\u53bf\uff0c\u987a\u4fbf\u517b\u7cbe\u84c4\u9510\u5427\u3002",
        "$y\u597d\uff0c\u6211\u5148\u628a\u8fd9\u72d7\u8d3c\u8e39\u4e0b\u706b\u8f66\uff01",
        "$y\u57ce\u5916\u9759\u6084\u6084\u7684\uff0c\u4f30\u8ba1\u9b3c\u5b50\u5927\u961f\u4eba\u9a6c\u8fd8\u672a\u56de\u6765\u3002",
        "$l\u8981\u4e0d\u5c31\u4e0d\u5bb9\u6613\u6df7\u8fdb\u76d1\u72f1\u91cc\u6765\u3002",
        "$y\u8d70\uff0c\u6551\u5e08\u957f\u53bb\u3002",
        "$l\u5f39\u836f\u4e0d\u591a\u4e86\uff0c\u8fb9\u6253\u8fb9\u641c\u96c6\u3002",
        "$y\u5e08\u957f\u5728\u54ea\uff01",
        "$r3\u60f3\u6551\u4eba\uff1f\u563f\u563f\uff0c\u522b\u505a\u68a6\u4e86\uff01",
        "$y\u6c99\u6770\uff0c\u4ed6\u542c\u5f97\u61c2\u4e2d\u56fd\u8bdd\uff1f",
        "$r3\u8bc6\u65f6\u52a1\u8005\u4e3a\u4fca\u6770\uff0c\u4f60\u4eec\u5982\u679c\u80af\u4e3a\u7687\u519b\u529e\u4e8b\uff0c\u6211\u53ef\u4ee5\u5728\u592a\u541b\u9762\u524d\u4e3a\u4f60\u4eec\u7f8e",
        "$r3\u8a00\u51e0\u53e5\uff01", "$l\u55ef\uff0c\u5b83\u662f\u4e00\u53ea\u72d7\u6c49\u5978\uff01",
        "$y\u5976\u5976\u7684\uff0c\u8001\u5b50\u6700\u618e\u8fd9\u79cd\u4eba\uff0c\u8ba9\u6211\u5207\u4e86\u5b83\uff01",
        "$r3\u4e0d\u8bc6\u597d\u6b79\uff0c\u522b\u6028\u6211\uff01",
        "$y\u7ec8\u4e8e\u706d\u4e86\u8fd9\u53ea\u72d7\u6c49\u5978\uff01",
        "$l\u5feb\u53bb\u770b\u770b\u5e08\u957f\uff01", "$y\u5e08\u957f\uff01\u4f60\u6ca1\u4e8b\u5427\uff01",
        "$r5\u55ef\u2026\u2026\u8fd8\u597d\u2026\u2026",
        "$l\u8fd9\u91cc\u4e0d\u662f\u8bf4\u8bdd\u7684\u5730\u65b9\uff0c\u5feb\u8d70\uff01",
        "$y\u6c99\u6770\uff0c\u4f60\u9001\u5e08\u957f\u5148\u8d70\uff0c\u6211\u62d6\u4f4f\u9b3c\u5b50\uff01\u2026",
        "$l\u597d\u2026\u2026", "$y\u6c99\u6770\uff0c\u4f60\u4e0d\u662f\u9001\u5e08\u957f\u8d70\u4e48\uff1f",
        "$l\u5475\u5475\uff0c\u5e08\u957f\u5df2\u7ecf\u9001\u5230\u4e00\u4e2a\u5b89\u5168\u7684\u5730\u65b9\u4e86\uff0c\u54b1\u4eec\u4e00\u8d77\u5f15\u5f00\u9b3c\u5b50\u5427\uff01",
        "$y\u597d\uff01\u597d\uff01\u54c8\u54c8\uff01", "$y\u90a3\u4e2a\u662f\uff1f",
        "$l\u9b3c\u5b50\u5927\u961f\u957f\uff01\u5c0f\u5fc3\u4ed6\u7684\u98de\u9556\u548c\u5200\u6cd5\uff01",
        "$y\u54c8\u54c8\uff0c\u6551\u4e86\u5e08\u957f\uff0c\u518d\u780d\u4e86\u4ed6\uff0c\u8001\u5b50\u8fd9\u8d9f\u771f\u6ca1\u767d\u6765\u4e86\uff01",
        "$y\u5e72\u6389\u4e86\uff01",
        "$l\u4e0d\u8fc7\uff0c\u9b3c\u5b50\u8d8a\u6765\u8d8a\u591a\uff0c\u54b1\u4eec\u51fa\u4e0d\u4e86\u57ce\u4e86\uff01",
        "$y\u6c99\u6770\uff0c\u4f60\u8fd8\u8bb0\u5f97\u6211\u521a\u624d\u8bf4\u8fc7\u7684\u8bdd\u4e48\uff1f\u54b1\u4eec\u5341\u516b\u5e74\u540e\u8fd8\u662f\u597d\u5144\u5f1f\uff01",
        "$l\u4e0d\u9519\uff01\u5e08\u957f\u5df2\u7ecf\u6551\u51fa\uff0c\u518d\u6ca1\u9057\u61be\u4e86\uff01\u4f60\u8eab\u4e0a\u8fd8\u6709\u591a\u5c11\u70b8\u5f39\uff1f",
        "$y\u8fd8\u6709\u5341\u591a\u4e2a\uff0c\u54b1\u4eec\u628a\u4ed6\u5976\u5976\u7684\u5f39\u5f26\u4e00\u8d77\u62c9\u4e86\u5427\uff01",
        "$l\u5bf9\uff01\u4ed6\u5976\u5976\u7684\uff01\u6211\u6068\u4e0d\u80fd\u5316\u8eab\u771f\u6b63\u72c2\u6c99\uff0c\u8ba9\u4e07\u5343\u9b3c\u5b50\u6df1\u9677\u4e8e\u6211\uff01"
    };
	boolean debugMode=false;
	Image bgImage;
	Image logoImage;
	Image image4;
	Image buttonImage;
	Image highlightImage;
	Image pauseImage;
	Image pauseTile;
	Image menuBackground;
	Image menuLogo;
	Image hudIcon;
	Image backgroundImage;
	Image background1;
	Image background2;
	Image background3;
	Image background6;
	Image background41;
	Image background4;
	Image image100;
	Image image101;
	Image image102;
	Image image103;
	Image image107;
	Image image108;
	Image image109;
	Image image85;
	Image image87;
	Image image88;
	Image image124;
	Image image90;
	Image image91;
	Image image92;
	Image image93;
	Image image94;
	Image image95;
	Image image139;
	Image image96;
	Image image97;
	Image image98;
	Image image99;
	Image alpha1;
	Image alpha2;
	Image alpha3;
	Image alpha4;
	Image image112;
	Image image113;
	Image image132;
	Image image133;
	Image image111;
	Image image114;
	Image image115;
	Image image110;
	Image image116;
	Image image117;
	Image image118;
	Image image119;
	/**
	 * image131 is shared by codes 0x83 and 0x8e, and image126, image130 and image119 are cut
	 * into more than one frame by fixed pixel offsets in their cases.
	 */
	Image image122;
	Image image123;
	Image image106;
	Image image121;
	Image image120;
	Image image126;
	Image image130;
	Image image131;
	Image image140;
	Image image141;
	Image shadow1;
	Image shadow2;
	Image shadow3;
	Image image170;
	Image image171;
	Image image172;
	Image image173;
	Image image174;
	Image image175;
	Image image176;
	Image image177;
	Image image178;
	Image image179;
	Image image180;
	Image image181;
	Image image182;
	Image image183;
	Image image125;
	Image wispImage;
	Image sparkImage;
	Image bloodStatusLeft;
	Image bloodStatusCenter;
	Image bloodStatusRight;
	Image iconBomb;
	Image xIcon;
	Image digitImages;
	Image failImage;
	String helpText="$rr故事简介：\n"
			+"$b　　１９４４年４月，中日爆发豫中会战，５月１８日，日军攻打洛阳，守军孤军奋战至２５日，洛阳失守。９４师副师长贺剑荣英勇战斗至最后，不幸被俘，经新安、渑池，被秘密押往到陕县日军基地。\n"
			+"　　９４师人称“狂沙”的沙杰和李匡艺高胆大，机智躲过日军搜捕，秘密潜出洛阳，预备一路追赶，誓要救回师长……\n"
			+"$rr按键指南：\n"
			+"$b　　方向键或数字键２、４、６、８控制主角移动\n"
			+"５：丢手榴弹\n"
			+"７：人物切换\n"
			+"$rr基本玩法：\n"
			+"$b　　游戏共分六关，通过紧凑的剧情和战斗，完成营救师长的任务，场景分别在洛阳城内、洛阳城外，铁路上、火车顶、地牢中、陕县内转换，给玩家不同的体验和感受。\n"
			+"$rr射击：\n"
			+"$b　　射击自动，数字键５丢手榴弹。\n"
			+"$rr补血：\n"
			+"$b　　玩家在游戏中可获得救命血包，血耗尽时可自动补血。\n"
			+"$rr换人：\n"
			+"$b　　游戏中，玩家每次只能操作一人，可使用数字键７切换人物。\n"
			+"\n"
			+"$rr服务电话：\n"
			+"$b0000-1234567\n"
			+"01234567890\n"
			+"$rr服务邮箱：\n"
			+"$bservice@gamestudio.example";
	String creditsText="　　毫不迟疑，加入“星火部落”，即刻获赠星火最火游戏！每月送出一部游戏手机，更可能全年玩免费游戏哦！详见：\n"
		+"$rr手机网址：\n"
		+"$bplay.gamestudio.example\n"
		+"$rr互联网站：\n"
		+"$bplay.gamestudio.example\n"
		+"最劲精品推介\n"
		+"$rr*王牌小兵系列*：\n"
		+"$b正义之矛\n"
		+"3D坦克大战\n"
		+"3D机甲特勤\n"
		+"3D特种精英\n"
		+"731黑雾\n"
		+"火星任务\n"
		+"敌后武工队\n"
		+"$rr*坏企鹅系列*：\n"
		+"$b3D光子隧道\n"
		+"海洋之光\n"
		+"七彩瀑传说\n"
		+"泰坦尼克\n"
		+"极地运动家\n"
		+"太空骇客\n"
		+"炼狱魔龙\n"
		+"冰岛惊魂\n"
		+"$rr*抗日英雄谱*：\n"
		+"$b白衣女侠\n"
		+"地雷战\n"
		+"$rr*仙鼠系列*：\n"
		+"$b出山\n"
		+"田趣\n"
		+"谗食\n"
		+"$rr*西游三部曲*：\n"
		+"$b悟空传\n"
		+"$rr*双人对战*：\n"
		+"$b楚汉争霸\n"
		+"魔鬼教官\n"
		+"$rr*角色扮演*：\n"
		+"$b魔龙传奇\n"
		+"$rr*恶搞游戏*：\n"
		+"$b魔兔之月\n"
		+"$rr*益智游戏*：\n"
		+"$b千里走单骑\n"
		+"厦门麻将\n"
		+"\n"
		+"尽在梦网百宝箱：\n"
		+"$rrWap地址：\n"
		+"$bmbox.monternet.com\n"
		+"$rrWeb地址：\n"
		+"$bwww.monternet.com\n"
		+"\n"
		+"$rr*敬请期待*：\n"
		+"$b水浒战纪\n"
		+"俏食神\n"
		+"密室逃脱\n"
		+"绝地求生\n"
		+"我的花园\n"
		+"点秋香\n"
		+"福州麻将\n"
		+"斗鱼\n"
		+"3D坦克大战2\n"
		+"银河爱情传说\n"
		+"红包大作战\n"
		+"天师伏魔录\n"
		+"仙境传奇";
	/**
	 * Two row slots, with no row array allocated here.
	 */
	public  byte dataBlocks[][]=new byte[2][];
	Image digitImages2[]=new Image[2];
	int dataBuffers[]={
			0,0
	};

	int keyActive;
	/**
	 * Read as pressed when equal to 1, only by a code-170 type 1 object outside stage 1, to choose
	 * its left or right pose.
	 *
	 * Direction and button flags are set to 1 on press or touch and back to 0 on release; rightHeld
	 * is set by RIGHT and by touches to the right of the hero.
	 */
	int leftHeld;
	int rightHeld;
	int upHeld;
	int downHeld;
	int fireHeld;
	int softKeyHeld;
	int cheatValue;
	int key0Held;
	int key7Held;
	int key9Held;
	int key1Held;
	int key3Held;
	int upPressed;
	int downPressed;
	int leftPressed;
	int rightPressed;
	int softLeftHeld;
	int selectHeld;
	int softRightHeld;
	int starHeld;
	int hashHeld;
	int key0Pressed;
	int key7Pressed;
	int key9Pressed;
	int key1Pressed;
	/**
	 * Parallel arrays: names[i] belongs to scores[i], and sortScores and the save and load methods
	 * keep both in step.
	 */
	String names[]=new String[7];
	int scores[]=new int[7];
	int gameOver;
	int currentStage;
	int maxStage;
	int spawnDelay;
	int timerA;
	/**
	 * Read, never advanced here. It varies spark arguments by odd or even tick and drops a
	 * code-126 object on every third tick.
	 */
	int frameCounter;
	/**
	 * Has several uses: the fill width of the loading bar in state 0, the fade counter in state
	 * 30, and the limit checked against 200 while paused is set in state 1.
	 */
	int loadProgress;
	int barWidth;
	/**
	 * Compared against the boss thresholds 7, 9, 16, 19, 33, 41, 47, 54 and 65 to decide gate
	 * setting and health refills.
	 */
	int progress;
	int segment;
	int segmentStart;
	int stage1BossesDown;
	int stage2BossesDown;
	int stage5BossesDown;
	int stage6BossesDown;
	int resetTimer;
	int loadedImageCount;
	/**
	 * Grows by one on each spawnEffects call while spawning is set, and sets both the number of
	 * spawn tries and their random range.
	 */
	int pulseTicks;
	/**
	 * Multiplies the fifth and sixth Config arguments of moving kinds.
	 *
	 * Multiplier on every scroll and fall increment. Every assignment in this method sets it to 1.
	 */
	int pushFactor;
	/**
	 * Counts code-171 helpers spawned by boss 176 and stops at 10. Code-172 helpers spawned at
	 * flags 70 are not counted.
	 *
	 * Decremented, never below zero, when a sprite with code 171 or 172 retires.
	 */
	int helperCount;
	int frameSequence[]={
			2,2,8,8,4,4,6,6,10,11,10,11
	};
	int scrollOffset;
	int fadeStep;
	int cueIndex;
	protected boolean spawnAllowed;
	protected boolean menuOpen;
	/**
	 * When set, resetGame raises every counter to 99, and paint shows a banner while flashTimer is
	 * positive.
	 */
	protected boolean cheatMode;
	protected boolean hardMode;
	protected boolean soundSaved;
	protected boolean gameOver2;
	/**
	 * Set true by several bosses and by the stage 3 hero. It is never cleared here. While it is
	 * true, alive type 7 objects stop moving.
	 *
	 * Set by the per-stage tallies in updateSprites; while it is true moveHero lays no trail
	 * sprites.
	 *
	 * While true, the 0x89 and 0x8a entries draw nothing, though they still reset the clip.
	 */
	protected boolean inDialogue;
	protected boolean paused;
	protected boolean spawning;
	protected boolean defeat;
	protected boolean running;
	protected boolean hudShown;
	protected boolean visible;
	/**
	 * When true, paint covers the screen with pauseTile tiles, a centred pauseImage and a Continue
	 * label.
	 */
	protected boolean hideMenuHint;
	protected boolean helpShown;
	/**
	 * Small bold proportional font; every centring and right-alignment below measures with this
	 * font.
	 *
	 * largeFont, set by the constructor, uses size large. fontHeight comes from the small font and
	 * sets the text line spacing.
	 */
	Font font=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_SMALL);//小字体
	Font largeFont;
	int fontHeight;

	Image menuImages[];
	/**
	 * Picks which of the two drawCornerIcons layouts is used.
	 */
	boolean compactLayout;

    Image frameimg;

    Image menuimg;

    /**
     * Cleared by boss 176 on every frame outside its dash. It is true only on dash frames 30 to 48
     * that are not multiples of 8 and have no collision.
     */
    protected boolean dashing = true;
    Image foregroundImage;
    Image spriteImage;
    Image offscreenImage;
    protected boolean locked = false;
    Image buttonImage2;
    /**
     * Image fields read by drawSprites; each is passed straight to Graphics.drawImage, which
     * throws NullPointerException for a null image, so any code that can reach its case must have
     * this field assigned before painting.
     */
    Image secondaryImage;
    int flashTimer = 0;
	int stateCounter = 0;
	
	/**
	 * One-shot latches set on press but not cleared on release, so a tap is still seen after the
	 * key is let go; clearInput resets key0, key7 and key9.
	 */
	int key3Pressed=0;

    /**
     * Frames counted in the current second and the last second's total, kept by
     * GameThread.updateGame.
     */
    int fpsFrames = 0;
    int fps = 0;
    /**
     * Sideways direction of the last move in play (0 none, 1 left, 2 right), handed to
     * addHeroShots for the hero's shots.
     */
    int fireDirection = 0;
    /**
     * Set when a stage ends, so that entering screen 20 moves stage on to the next stage once.
     */
    boolean stageAdvancePending = false;
    boolean playLocked = false;
    boolean playSuspended = false;
    /**
     * Flags of the PlayerNameForm name entry: its commands are taken only while enteringName is
     * set.
     */
    boolean nameInputActive = false;
    boolean enteringName = false;
    boolean awaitingInput = false;
    /**
     * True until the canvas is shown, and again after pause(), so that Game.startApp shows it
     * through resume().
     */
    boolean needsResume = true;

/*
 * Game screen and state holder for a MIDP canvas, driven by a separate GameThread that the
 * constructor starts once every field is set. Images are loaded in groups per screen, and level
 * layouts are read from a map resource into mapData. Two Config characters, firstHero and
 * secondHero, take turns being the controlled hero: switchHero stores the outgoing hero's counters
 * in that hero's save slots and loads the incoming hero's pair into lives/grenades.
 * countLoadedImages reports how many of the level image slots currently hold an image.
 */
	/**
	 * The 176x208 size set here is only a fallback: after setFullScreenMode(true) it is replaced
	 * by getWidth/getHeight, so later layout uses the full-screen size. The game thread starts
	 * last so that it never sees fields that are not yet set.
	 */
	public GameCanvas(Game midlet, Display display)
	{
		spawnAllowed=true;
		menuOpen=false;
		cheatMode=false;
		hardMode=false;
		soundSaved=false;
		gameOver2=false;
		gameOver=0;
		inDialogue=false;
		paused=false;
		spawning=false;
		defeat=false;
		running=false;
		hudShown=false;
		visible=true;
		hideMenuHint=false;
		helpShown=false;
		stage=1;
		screenWidth=176;
		screenHeight=208;
		firstHeroSelected=0;
		firstHeroLives=0;
		firstHeroGrenades=9;
		secondHeroSelected=0;
		secondHeroLives=0;
		secondHeroGrenades=9;
		walkInStep=0;
		heroActive=0;
		lives=0;
		grenades=0;
		roundCounter=0;
		largeFont=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_LARGE);//大字体
		fontHeight=font.getHeight();
		currentStage=1;
		maxStage=1;
		spawnDelay=0;
		timerA=0;
		frameCounter=0;
		loadProgress=0;
		barWidth=50;
		progress=0;
		segment=0;
		segmentStart=0;
		stage1BossesDown=0;
		stage2BossesDown=0;
		stage5BossesDown=0;
		stage6BossesDown=0;
		resetTimer=40;
		loadedImageCount=0;
		pulseTicks=0;
		pushFactor=1;
		helperCount=0;
		scrollOffset=0;
		fadeStep=0;
		cueIndex=0;
		setFullScreenMode(true);
		this.game = midlet;
		this.display = display;
		loadPauseImages();//载入暂停界面的图片
		screenWidth = getWidth();//设置游戏界面的宽度
		screenHeight = getHeight();//设置游戏界面的高度
		//整个游像素系统的起源在（LCD）液晶显示器的左上角。
		//水平方向记作X轴，向右为正值；垂直方向记作Y轴，向下为正值。
		loadSettings();
		loadScores();
		gameThread = new GameThread(this, game);
		gameThread.start();
		return;
	}

	public void show()
	{
		display.setCurrent(this);
		return;
	}

	public void resume()
	{
		show();
		needsResume = false;
	}

	public void pause()
	{
		suspendGame();
		needsResume = true;
	}
	/**
	 * Any IOException is printed and not rethrown, so an image that fails to load stays null,
	 * along with any later images in the same try block.
	 */
	public void loadPauseImages()//载入暂停界面的图片
	{
		try
		{
			pauseImage = Image.createImage("/pause.png");
			pauseTile = Image.createImage("/pause2.png");
			logoImage = Image.createImage("/logo.png");//logo

		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Reassigns logoImage, replacing the image loadPauseImages put there.
	 */
	public void loadMenuImages()
	{
		buttonImage=loadImage("2","/l");
		highlightImage=loadImage("3","/l");
		image4=loadImage("4","/l");
		bgImage=loadImage("5","/l");
		logoImage=loadImage("6","/l");
		return;
	}

	/**
	 * Every call clears images first, and only i == 5 loads the menu logo and background. Any
	 * other value leaves the cleared fields as they are.
	 */
	public void loadScreenImages(int i)
	{
		clearImages();
		try
		{
			if(i==5)
			{
				menuLogo=Image.createImage("/menu/logo.png");//游戏的logo
				menuBackground=Image.createImage("/menu/menuBg.png");//菜单背景图
			}

		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
		}
	}

	/**
	 * Restarting at zero makes repeat calls return a fresh count, not an accumulated one: each
	 * checked image field that is non-null adds one.
	 */
	public void countLoadedImages()
	{
		loadedImageCount=0;
		if(alpha1!=null)
			loadedImageCount++;
		if(alpha2!=null)
			loadedImageCount++;
		if(alpha3!=null)
			loadedImageCount++;
		if(alpha4!=null)
			loadedImageCount++;
		if(background1!=null)
			loadedImageCount++;
		if(background2!=null)
			loadedImageCount++;
		if(background3!=null)
			loadedImageCount++;
		if(background4!=null)
			loadedImageCount++;
		if(background41!=null)
			loadedImageCount++;
		if(image85!=null)
			loadedImageCount++;
		if(image87!=null)
			loadedImageCount++;
		if(image88!=null)
			loadedImageCount++;
		if(image90!=null)
			loadedImageCount++;
		if(image91!=null)
			loadedImageCount++;
		if(image92!=null)
			loadedImageCount++;
		if(image93!=null)
			loadedImageCount++;
		if(image94!=null)
			loadedImageCount++;
		if(image95!=null)
			loadedImageCount++;
		if(image139!=null)
			loadedImageCount++;
		if(image96!=null)
			loadedImageCount++;
		if(image97!=null)
			loadedImageCount++;
		if(image98!=null)
			loadedImageCount++;
		if(image99!=null)
			loadedImageCount++;
		if(image101!=null)
			loadedImageCount++;
		if(image100!=null)
			loadedImageCount++;
		if(image102!=null)
			loadedImageCount++;
		if(image103!=null)
			loadedImageCount++;
		if(image106!=null)
			loadedImageCount++;
		if(image107!=null)
			loadedImageCount++;
		if(image108!=null)
			loadedImageCount++;
		if(image109!=null)
			loadedImageCount++;
		if(image110!=null)
			loadedImageCount++;
		if(image111!=null)
			loadedImageCount++;
		if(image112!=null)
			loadedImageCount++;
		if(image113!=null)
			loadedImageCount++;
		if(image114!=null)
			loadedImageCount++;
		if(image115!=null)
			loadedImageCount++;
		if(image116!=null)
			loadedImageCount++;
		if(image117!=null)
			loadedImageCount++;
		if(image118!=null)
			loadedImageCount++;
		if(image119!=null)
			loadedImageCount++;
		if(image120!=null)
			loadedImageCount++;
		if(image121!=null)
			loadedImageCount++;
		if(image122!=null)
			loadedImageCount++;
		if(image123!=null)
			loadedImageCount++;
		if(image124!=null)
			loadedImageCount++;
		if(image125!=null)
			loadedImageCount++;
		if(image126!=null)
			loadedImageCount++;
		if(image130!=null)
			loadedImageCount++;
		if(image131!=null)
			loadedImageCount++;
		if(image132!=null)
			loadedImageCount++;
		if(image133!=null)
			loadedImageCount++;
		if(image140!=null)
			loadedImageCount++;
		if(image141!=null)
			loadedImageCount++;
		if(shadow3!=null)
			loadedImageCount++;
		if(image125!=null)
			loadedImageCount++;
		if(image170!=null)
			loadedImageCount++;
		if(image171!=null)
			loadedImageCount++;
		if(image172!=null)
			loadedImageCount++;
		if(image173!=null)
			loadedImageCount++;
		if(image174!=null)
			loadedImageCount++;
		if(image175!=null)
			loadedImageCount++;
		if(image176!=null)
			loadedImageCount++;
		if(image177!=null)
			loadedImageCount++;
		if(image178!=null)
			loadedImageCount++;
		if(image179!=null)
			loadedImageCount++;
		if(image180!=null)
			loadedImageCount++;
		if(image181!=null)
			loadedImageCount++;
		if(image182!=null)
			loadedImageCount++;
		if(image183!=null)
			loadedImageCount++;
		if(shadow1!=null)
			loadedImageCount++;
		if(shadow2!=null)
			loadedImageCount++;
		if(wispImage!=null)
			loadedImageCount++;
		if(sparkImage!=null)
			loadedImageCount++;
		if(bloodStatusLeft!=null)
			loadedImageCount++;
		if(bloodStatusCenter!=null)
			loadedImageCount++;
		if(bloodStatusRight!=null)
			loadedImageCount++;
		if(iconBomb!=null)
			loadedImageCount++;
		if(xIcon!=null)
			loadedImageCount++;
		if(digitImages!=null)
			loadedImageCount++;
		if(failImage!=null)
			loadedImageCount++;
		if(background6!=null)
			loadedImageCount++;
	}

	/**
	 * The map resource is named from the current stage, e.g. stage 1 opens "1.map" relative to
	 * this class. The header holds width, height, a stage value and three counts, in that order.
	 */
	public void readMap()
	{
		try
		{
			InputStream is;
			is=this.getClass().getResourceAsStream(stage+".map");
			DataInputStream input=new DataInputStream(is);
			if(is!=null)
			{
				mapWidth=input.readInt();//地图的宽度和高度
				mapHeight=input.readInt();
				// The stage stored in the file replaces the one used to pick the file.
				stage=input.readInt();
				mapRowCount=0;
				// The three counts are summed into one record total, e.g. 10 + 5 + 3 = 18 rows of
				// mapData.
				mapRowCount+=input.readInt();
				mapRowCount+=input.readInt();
				mapRowCount+=input.readInt();
				mapY=mapHeight-screenHeight;
				mapRow=mapRowCount-1;
				despawnCursor=mapRowCount-1;
				lastSpawnedRow=mapRowCount;
				// Allocated only after the header is read, since its size depends on the summed
				// count.
				mapData=new int[mapRowCount][4];
				for(int i=0;i<mapRowCount;i++)
				{
					mapData[i][0]=input.readUnsignedByte();
					// The 32 is added to every value in this column as it is read, so mapData
					// never holds the raw value from the file.
					mapData[i][1]=input.readShort()+32;
					mapData[i][2]=input.readShort();
					mapData[i][3]=input.readUnsignedByte();
				}
				input.close();

			}
			else
				System.out.println("读取文件失败");
		}
		catch(Exception e)
		{
			System.out.println("readMap "+e.toString());
		}
		return;
	}
	/**
	 * Centers the hero horizontally by setting x to half the screen width, e.g. 176 >> 1 = 88,
	 * and restarts walkInStep; hero must be non-null.
	 */
	public void centerHero()
	{
		walkInStep=0;
		hero.x=screenWidth>>1;
	}

	/**
	 * Returns true only when control actually moves to the other character. A switch is allowed
	 * only if the target has a positive hp or a nonzero saved counter.
	 */
	public boolean switchHero()
	{
		if (hero != null)
		{
			// A code of 170 marks the hero whose partner is secondHero.
			if (hero.code == 170 && (secondHero.hp > 0 || secondHeroLives > 0))
			{
				if (secondHeroSelected == 1 && heroActive == 0)
					return false;
				// The outgoing counters are saved before the incoming pair is loaded; in the other
				// order, lives would be overwritten before it could be kept.
				heroActive=0;
				firstHeroLives=lives;
				firstHeroGrenades=grenades;
				lives=secondHeroLives;
				grenades=secondHeroGrenades;
				// A target whose y exceeds the screen height is recentered, e.g. (176 - 20) >>
				// 1 = 78; the shift applies after the subtraction.
				if (secondHero.y > screenHeight)
					secondHero.x=screenWidth-20>>1;
				roundCounter=0;
				hero=secondHero;
				secondHeroSelected=1;
				walkInStep=0;
				return true;
			}
			// The mirror case: code 182 hands control to firstHero, saving the outgoing
			// counters in the secondHero slots.
			if (hero.code == 182 && (firstHero.hp > 0 || firstHeroLives > 0))
			{
				if (firstHeroSelected == 1 && heroActive == 0)
					return false;
				heroActive=0;
				secondHeroLives=lives;
				secondHeroGrenades=grenades;
				lives=firstHeroLives;
				grenades=firstHeroGrenades;
				roundCounter=0;
				if (firstHero.y > screenHeight)
					firstHero.x=screenWidth-20>>1;
				hero=firstHero;
				firstHeroSelected=1;
				walkInStep=0;
				return true;
			}
			// A hero with any other code, or with neither condition met, is never switched.
			return false;
		}
		else
			return false;
	}

/*
 * Spawns game objects from a map table as the view scrolls. buildVisibleObjects walks mapData from
 * its current last row toward row 0 and turns each row whose extent reaches mapY - 20 into
 * Config objects in the sprites Vector. It then moves a second cursor past rows that are below the
 * screen. The code in column 0 of a row picks the Config kind, frames and delays, and hardMode
 * adds codes 184 to 193 as aliases. mapData, sprites and both cursors must be set before the first
 * call.
 */
	public void buildVisibleObjects() {
		// Walk the map rows backwards and spawn the objects of rows that come into view.
		while (mapRow >= 0 && mapData[mapRow][2] + mapData[mapRow][3] > mapY - 20) {
			// These tables are rebuilt on every pass of the loop, so the stage 3 swap below
			// never carries over to the next row.
			int[] walkFrames = new int[] { 1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
			int[] frames172 = new int[] { 1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 ,16, 17 };
			int[] frames180 = new int[] { 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
			int[] frames170 = new int[] { 1, 0, 1, 2, 4, 3, 4, 5, 8, 6, 8, 7, 11, 9, 11, 10, 13, 14, 14, 12, 15, 15, 16, 16};
			int[] frames182 = new int[] {1, 0, 1, 2, 3, 4, 5, 4, 6, 6, 7, 7};
			// The loop stops at the first row that fails the test, so rows must be ordered for
			// later rows to be reached.
			if (lastSpawnedRow > mapRow) {
				if (mapData[mapRow][0] == 170) {
					if (stage == 3) {
						frames170 = new int[] {0, 1, 1, 2, 2, 3, 3, 4, 4};
						frames182 = new int[] {0, 1, 3, 3, 2, 3, 1, 4, 4};
					}

					// Both Configs start at y = screenHeight rather than at the row's y, and both
					// use the last entry of frameRects.
					firstHero = new Config(1, 170, mapData[mapRow][1], screenHeight, 0, 0, frameRects[frameRects.length - 1], 10, frameWidth, frameHeight, frames170);
					secondHero = new Config(1, 182, mapData[mapRow][1], screenHeight, 0, 0, frameRects[frameRects.length - 1], 10, frameWidth, frameHeight, frames182);
					firstHero.x = (mapData[mapRow][1]);
					firstHero.y = screenHeight;
					// Places secondHero 24 pixels toward the centre. With screenWidth 176 the limit
					// is 78: x = 120 gives 96, and x = 40 gives 64.
					if (firstHero.x > (screenWidth >> 1) - 10) {
						secondHero.x = (mapData[mapRow][1] - 24);
					} else {
						secondHero.x = (mapData[mapRow][1] + 24);
					}

					secondHero.y = (screenHeight + 5);
					// secondHero is checked first. If neither Config has a positive hp, hero and
					// the counters keep their old values.
					if (secondHero.hp > 0) {
						hero = secondHero;
						secondHeroSelected = 1;
						lives = secondHeroLives;
						grenades = secondHeroGrenades;
					} else if (firstHero.hp > 0) {
						hero = firstHero;
						firstHeroSelected = 1;
						lives = firstHeroLives;
						grenades = firstHeroGrenades;
					}

					// Unlike every other kind, this pair is appended at the end of the Vector,
					// while other kinds are inserted at index 0.
					sprites.addElement(secondHero);
					sprites.addElement(firstHero);
				} else if (mapData[mapRow][0] == 171 || hardMode && mapData[mapRow][0] == 184) {
					// Same object as below, except the eighth argument is 999 instead of 1.
					if (stage == 4 && mapY < 100) {
						sprites.insertElementAt(new Config(2, 171, mapData[mapRow][1], mapData[mapRow][2] - mapY, 1 * pushFactor, 1 * pushFactor, frameRects[51], 999, frameWidth, frameHeight, walkFrames), 0);
					} else {
						sprites.insertElementAt(new Config(2, 171, mapData[mapRow][1], mapData[mapRow][2] - mapY, 1 * pushFactor, 1 * pushFactor, frameRects[51], 1, frameWidth, frameHeight, walkFrames), 0);
					}
				} else if (mapData[mapRow][0] == 172 || hardMode && mapData[mapRow][0] == 185) {
					sprites.insertElementAt(new Config(2, 172, mapData[mapRow][1], mapData[mapRow][2] - mapY, 1 * pushFactor, 1 * pushFactor, frameRects[51], 1, frameWidth, frameHeight, frames172), 0);
				} else if (mapData[mapRow][0] == 173 || hardMode && mapData[mapRow][0] == 190) {
					int[] frames = new int[] {1, 0, 2, 0, 3, 4, 5};
					sprites.insertElementAt(new Config(2, 173, mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 3 * pushFactor, frameRects[51], maxHp173, frameWidth, frameHeight, frames), 0);
				} else if (mapData[mapRow][0] == 174 || hardMode && mapData[mapRow][0] == 191) {
					int[] frames = new int[] {0, 1, 0, 2, 3, 3, 3, 4, 5, 6, 6, 6, 7, 8, 9, 10};
					sprites.insertElementAt(new Config(2, 174, mapData[mapRow][1], mapData[mapRow][2] - mapY, 3 * pushFactor, 3 * pushFactor, frameRects[51], maxHp174, frameWidth, frameHeight, frames), 0);
				} else if (mapData[mapRow][0] == 175 || hardMode && mapData[mapRow][0] == 192) {
					int[] frames = new int[] {0, 1, 0, 2, 3, 3, 4, 4, 5, 6};
					sprites.insertElementAt(new Config(2, 175, mapData[mapRow][1], mapData[mapRow][2] - mapY, 3 * pushFactor, 3 * pushFactor, frameRects[51], maxHp175, frameWidth, frameHeight, frames), 0);
				} else if (mapData[mapRow][0] == 176 || hardMode && mapData[mapRow][0] == 193) {
					int[] frames = new int[] {0, 1, 2, 3, 4, 4, 5, 5, 6, 7, 7, 8, 9};
					sprites.insertElementAt(new Config(2, 176, mapData[mapRow][1], mapData[mapRow][2] - mapY, 3 * pushFactor, 3 * pushFactor, frameRects[51], maxHp176, frameWidth, frameHeight, frames), 0);
				} else if (mapData[mapRow][0] == 177 || hardMode && mapData[mapRow][0] == 187) {
					int[] frames = new int[] {0, 1};
					sprites.insertElementAt(new Config(2, 177, mapData[mapRow][1], mapData[mapRow][2] - mapY, 2 * pushFactor, 2 * pushFactor, frameRects[18], 5, 27, 30, frames), 0);
				} else if (mapData[mapRow][0] == 178 || hardMode && mapData[mapRow][0] == 188) {
					int[] frames = new int[] {0, 1, 2, 2, 3};
					sprites.insertElementAt(new Config(2, 178, mapData[mapRow][1], mapData[mapRow][2] - mapY, 2 * pushFactor, 2 * pushFactor, frameRects[18], 4, 34, 31, frames), 0);
				} else if (mapData[mapRow][0] == 179 || hardMode && mapData[mapRow][0] == 189) {
					int[] frames = new int[] {0, 1, 2, 2, 3};
					sprites.insertElementAt(new Config(2, 179, mapData[mapRow][1], mapData[mapRow][2] - mapY, 2 * pushFactor, 2 * pushFactor, frameRects[18], 4, 35, 36, frames), 0);
				} else if (mapData[mapRow][0] == 180) {
					// A code 180 row replaces hero directly and is inserted at the front. It does
					// not touch lives or grenades.
					hero = new Config(1, 180, mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[frameRects.length - 1], 10, 31, 27, frames180);
					sprites.insertElementAt(hero, 0);
				} else if (mapData[mapRow][0] == 181 || hardMode && mapData[mapRow][0] == 186) {
					int[] frames = new int[] {0};
					sprites.insertElementAt(new Config(2, 181, mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[49], 14, 33, 29, frames), 0);
				} else if (mapData[mapRow][0] == 97) {
					int[] frames = new int[] {0};
					sprites.insertElementAt(new Config(2, 97, mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[49], 18, 33, 29, frames), 0);
				} else if (mapData[mapRow][0] >= 184 && mapData[mapRow][0] <= 193) {
					// Hard-mode variants outside hard mode spawn nothing.
				} else if (mapData[mapRow][0] == groupCode) {
					// Each insert goes to index 0, so the final front order is groupCode, 104,
					// 105. The third frame index is groupCode - 85, which is 24.
					sprites.insertElementAt(new Config(7, 105, mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[19], 999, 0, 0), 0);
					sprites.insertElementAt(new Config(7, 104, mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[20], 999, 0, 0), 0);
					sprites.insertElementAt(new Config(7, groupCode, mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[groupCode - 85], 999, 0, 0), 0);
				} else if (mapData[mapRow][0] == 139) {
					// The generic kinds index frameRects by code minus 85, so code 139 uses entry
					// 54 and passes row[3] as the last argument.
					sprites.insertElementAt(new Config(7, mapData[mapRow][0], mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[mapData[mapRow][0] - 85], frameStep, 15, mapData[mapRow][3]), 0);
				} else if (mapData[mapRow][0] == 122) {
					sprites.insertElementAt(new Config(3, mapData[mapRow][0], mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[mapData[mapRow][0] - 85], 1, 12, mapData[mapRow][3]), 0);
				} else if (mapData[mapRow][0] == 140 || mapData[mapRow][0] == 141) {
					sprites.insertElementAt(new Config(6, mapData[mapRow][0], mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[mapData[mapRow][0] - 85], 10, 0, mapData[mapRow][3]), 0);
				} else {
					sprites.insertElementAt(new Config(7, mapData[mapRow][0], mapData[mapRow][1], mapData[mapRow][2] - mapY, 0, 0, frameRects[mapData[mapRow][0] - 85], 10, 0, mapData[mapRow][3]), 0);
				}

				// Zeroing the code marks the row consumed. It happens even for hard-mode aliases
				// that spawned nothing outside hard mode.
				mapData[mapRow][0] = 0;
				lastSpawnedRow = mapRow;
			}

			--mapRow;
		}

		// Move the lower cursor past rows that lie below the visible screen.
		while (despawnCursor >= 0 && despawnCursor >= mapRow && mapData[despawnCursor][2] > mapY + screenHeight) {
			// With offset 100 and screenHeight 208, only rows whose y exceeds 308 are passed. The
			// cursor stops at mapRow, so it never passes rows that have not yet been
			// handled.
			despawnCursor--;
		}
	}

/*
 * Advances every object in the shared vector sprites by one frame inside a Canvas subclass, and
 * resolves the overlaps between those objects in the same pass. updateEntities walks the vector
 * once and dispatches on each object's type. Each branch moves the object through its x
 * (horizontal) and y (vertical) fields, steps its animation frame and adds new objects to the
 * same vector. Those new objects can be shots, trails, helpers or drops. Game-wide counters such
 * as lives, ammunition, scroll rate and the gate flag are plain fields that every branch reads and
 * writes. The method relies on hero and sprites being set before it is called.
 */
// Game screen. updateEntities() advances every sprite by one frame: hero,
// enemies, bosses, shots, obstacles and effects, with the collision checks
// between them.
    /**
     * One simulation tick. size() is re-read on every loop pass, so appended shots are updated
     * later in the same call. Objects inserted with insertElementAt(x, i++) or insertElementAt(x,
     * ++i) land at an index the loop has already passed, so they first move on the next call.
     */
    public void updateEntities() {
        int i = 0;
        // Only a countdown here; it reaches 0 six calls after the last shot.
        if (cooldown > 0) {
            cooldown--;
        }
        // Trace of insertElementAt(x, i++) with i at 4: x goes to slot 4 and the current object
        // shifts to 5. i becomes 5, and the loop increment then moves on to 6, so neither object
        // is visited twice.
        for (; i < sprites.size(); i++) {
            Config sprite = (Config) sprites.elementAt(i);
            switch (sprite.type) {
                case 1:
                    {
                        // Always 0; it shifts the x of shots fired in the non-stage-3 branch.
                        int shotOffset = 0;
                        // revive the hero while lives remain
                        if (sprite.hp <= 0 && sprite == hero && lives > 0) {
                            // Only the hero object revives: hp becomes 10 and one life is spent.
                            // Other dead type 1 objects stay dead.
                            sprite.hp = 10;
                            healthBarWidth = 0;
                            lives--;
                        }
                        // Stage 3 uses its own nine-frame cycle (offsets 0 to 8), fires when
                        // frame reaches 2 and leaves trail particles every fourth frame.
                        if (stage == 3) {
                            if (mapY <= 0) {
                                inDialogue = true;
                            }
                            // Shifts stage 3 shots 5 to the left of the normal spawn x.
                            int stageShotOffset = -5;
                            // Cycle trace: a dead object jumps to 7. Any frame from 1 to 7
                            // advances one per frame, and 8 wraps to 0. Offset 0 is held until
                            // something else sets it, such as a type 4 hit setting 7.
                            if (sprite.hp <= 0 && sprite.frame < 7) {
                                sprite.frame = 7;
                            } else if (sprite.frame >= 8) {
                                sprite.frame = 0;
                            } else if (sprite.frame > 0) {
                                sprite.frame++;
                            }
                            // Fires only while ammunition remains, once per pass through frame 2.
                            // The shot is appended, so the loop reaches it later in this same
                            // call.
                            if (hero == firstHero && grenades > 0 && sprite.frame == 2) {
                                grenades--;
                                cooldown = 6;
                                sprites.addElement(new Config(5, 130, hero.x + 2 + stageShotOffset, hero.y + 10, 0, -10, frameRects[45], 9, 7, 9));
                            } else if (hero == secondHero && grenades > 0 && sprite.frame == 2) {
                                grenades--;
                                cooldown = 6;
                                sprites.addElement(new Config(5, 132, hero.x + 15 + stageShotOffset, hero.y + 2, 0, -14, frameRects[47], 999, 7, 10));
                                sprites.addElement(new Config(6, 133, hero.x + 15 + 2 + stageShotOffset, hero.y, 0, 0, frameRects[48], 2, 11, 10));
                            }
                            sprite.ticks++;
                            if (sprite.ticks >= 100) {
                                sprite.ticks = 0;
                            }
                            if (sprite.ticks % 4 == 0) {
                                int[] frames = {0, 0, 0, 0, 1, 1, 2, 2};
                                if (hero == firstHero) {
                                    // firstHero leaves two particles 8 apart in x and any other hero
                                    // leaves one. Each insert uses i++, so the hero stays at index
                                    // i after the shift.
                                    sprites.insertElementAt(new Config(6, 118, sprite.x + 8, sprite.y + 17, 0, 2, frameRects[33], 10, 13,
                                            16, frames), i++);
                                    sprites.insertElementAt(new Config(6, 118, sprite.x, sprite.y + 17, 0, 2, frameRects[33], 10, 13, 16,
                                            frames), i++);
                                } else {
                                    sprites.insertElementAt(new Config(6, 118, sprite.x + 5, sprite.y + 17, 0, 2, frameRects[33], 10, 13,
                                            16, frames), i++);
                                }
                            }
                        } else {
                            // Code 182 loops 0 to 3 while alive, because offsets 3, 7 and 9 reset
                            // to 0. A frame set elsewhere, for example 8 after a hit, plays on
                            // to 9 and then returns to 0.
                            if (sprite.code == 182 && sprite.hp > 0) {
                                if (sprite.frame != 9 && sprite.frame != 7 && sprite.frame != 3) {
                                    if (sprite.frame < sprite.frames.length - 1) {
                                        sprite.frame++;
                                    }
                                } else {
                                    sprite.frame = 0;
                                }
                            } else if (sprite.code == 170 && sprite.hp > 0) {
                                if (sprite.frame == 3) {
                                    sprite.frame = 0;
                                } else if (sprite.frame == 7) {
                                    sprite.frame = 4;
                                } else if (sprite.frame != 19 && sprite.frame != 21) {
                                    if (sprite.frame < sprite.frames.length - 1) {
                                        sprite.frame++;
                                    }
                                } else if (stage == 1) {
                                    sprite.frame = 0;
                                } else {
                                    sprite.frame = 4;
                                }
                                // Outside stage 1 the keys override the pose. A left key forces
                                // the 8 to 11 range and a right key forces 12 to 15; otherwise the
                                // 4 to 7 idle loop is used. Offsets 16 and above are left alone,
                                // so the shot (16 to 19) and hit (20 to 21) sequences finish.
                                if (stage > 1) {
                                    if (hero == sprite && leftHeld == 1 || leftPressed == 1) {
                                        if (sprite.frame < 8 || sprite.frame > 11 && sprite.frame < 16) {
                                            sprite.frame = 8;
                                        }
                                    } else if (hero == sprite && rightHeld == 1 || rightPressed == 1) {
                                        if (sprite.frame < 12 || sprite.frame == 15) {
                                            sprite.frame = 12;
                                        }
                                    } else if (sprite.frame < 4 || sprite.frame > 7 && sprite.frame < 16) {
                                        sprite.frame = 4;
                                    }
                                }
                            }
                            // A dead object steps toward its last frame and stays there.
                            if (sprite.hp <= 0 && sprite.frame < sprite.frames.length - 1) {
                                sprite.frame++;
                            }
                            // Code 182 fires on frame 6 and code 170 on frame 18, which the 16
                            // to 19 sequence passes through once.
                            if (sprite.code == 182 && grenades > 0 && sprite.frame == 6) {
                                grenades--;
                                cooldown = 6;
                                sprites.addElement(new Config(5, 132, hero.x + 15 + shotOffset, hero.y + 2, 0, -14, frameRects[47], 999, 7, 10));
                                sprites.addElement(new Config(6, 133, hero.x + 15 + 2 + shotOffset, hero.y, 0, 0, frameRects[48], 2, 11, 10));
                            } else if (sprite.code == 170 && grenades > 0 && sprite.frame == 18) {
                                grenades--;
                                cooldown = 6;
                                sprites.addElement(new Config(5, 130, hero.x + 2 + shotOffset, hero.y + 10, 0, -10, frameRects[45], 9, 7, 9));
                            }
                        }
                        // The death path ends here. The body only scrolls, and the clamps and
                        // overlap search below are skipped.
                        if (sprite.hp <= 0) {
                            sprite.y += baseSpeed * pushFactor;
                            break;
                        }
                        if (sprite.hp > 0) {
                            int found = 0;
                            int back = i - 1;
                            int fwd = i + 1;
                            // These clamps always act on hero, not on sprite: x is kept within
                            // 0..154 (176 - 22) and y is kept non-negative.
                            if (hero.x < 0) {
                                hero.x = 0;
                            } else if (hero.x > screenWidth - 22) {
                                hero.x = screenWidth - 22;
                            }
                            if (hero.y < 0) {
                                hero.y = 0;
                            }
                            // A non-hero type 1 object at or above the bottom edge just moves down
                            // 8 per frame. It skips the overlap search and only runs it once it is
                            // below screenHeight.
                            if (sprite != hero && sprite.y <= screenHeight) {
                                sprite.y += 8;
                                break;
                            }
                            // Searches outward from i, one slot before and one after per pass, up
                            // to 99 slots each way. It stops at the first overlapping object
                            // because every hit ends with break.
                            for (; found == 0 && (i - back < maxScanDistance && back >= 0 || fwd - i < maxScanDistance && fwd <= sprites.size() - 1); back--, fwd++) {
                                if (back >= 0) {
                                    Config other = (Config) sprites.elementAt(back);
                                    // Boxes are x or y plus box[0..3], used as left,
                                    // top, right and bottom. The test is strict, so edges that
                                    // only touch do not count. Example: with sprite at x 50 (right
                                    // 70) and other's left at 70, 70 < 70 fails and nothing is
                                    // hit. The other object must be on screen and no more than 90
                                    // above sprite.
                                    if (other.y + 90 > sprite.y && other.y < screenHeight && (other.type < 4 || other.type > 6)
                                            && other.code != 98 && other.code != 99 && other.code != 102
                                            && other.code != 108 && other.code != groupCode && sprite != other
                                            && other.x + other.box[2] > sprite.x + sprite.box[0]
                                            && other.x + other.box[0] < sprite.x + sprite.box[2]
                                            && other.y + other.box[3] > sprite.y + sprite.box[1]
                                            && other.y + other.box[1] < sprite.y + sprite.box[3]) {
                                        // pick up an extra life
                                        if (other.code == 122 && other.hp > 0) {
                                            // Setting the pickup's hp to 0 consumes it. Breaking
                                            // out of the search limits the hero to one pickup per
                                            // frame.
                                            other.hp = 0;
                                            if (lives < 99) {
                                                lives++;
                                            }
                                            break;
                                        }
                                        // pick up extra ammunition
                                        if (other.code == 126 && other.hp > 0) {
                                            other.hp = 0;
                                            if (grenades < 99) {
                                                grenades++;
                                            }
                                            break;
                                        }
                                        // Any other solid overlap pushes the hero down by one
                                        // scroll step, so it is carried along with the obstacle.
                                        // With baseSpeed 2 and pushFactor 1 that is +2 y.
                                        sprite.y += baseSpeed * pushFactor;
                                        break;
                                    }
                                }
                                if (fwd < sprites.size()) {
                                    Config other = (Config) sprites.elementAt(fwd);
                                    if ((sprite.y + 90 > other.y && other.y < screenHeight && other.type < 4 || other.type > 6)
                                            && other.code != 98 && other.code != 99 && other.code != 102
                                            && other.code != 108 && other.code != groupCode && sprite != other
                                            && other.x + other.box[2] > sprite.x + sprite.box[0]
                                            && other.x + other.box[0] < sprite.x + sprite.box[2]
                                            && other.y + other.box[3] > sprite.y + sprite.box[1]
                                            && other.y + other.box[1] < sprite.y + sprite.box[3]) {
                                        // Same pickup handling as the backward side, for objects
                                        // later in the vector.
                                        if (other.code == 122 && other.hp > 0) {
                                            other.hp = 0;
                                            if (lives < 99) {
                                                lives++;
                                            }
                                            break;
                                        }
                                        if (other.code == 126 && other.hp > 0) {
                                            other.hp = 0;
                                            if (grenades < 99) {
                                                grenades++;
                                            }
                                            break;
                                        }
                                        // Same push-down as the backward side.
                                        sprite.y += baseSpeed * pushFactor;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                case 2:
                    // A dead enemy only scrolls and skips all behaviour below.
                    if (sprite.hp <= 0) {
                        sprite.y += baseSpeed * pushFactor;
                        break;
                    }
                    if (sprite.hp > 0) {
                        // Position before this frame's move, restored when a move ends in a
                        // collision.
                        int spdmoveX = sprite.x;
                        int spdmoveY = sprite.y;
                        int lastmoveX = 0;
                        if (sprite.code == 173) {
                            // Boss 173. ticks runs 1 to 100 and then wraps. Aim calls fire when
                            // ticks%6 == 0 and ticks%20 < 13, which gives 6, 12, 24, 30, 42, 48
                            // and so on, and skips 18 and 36.
                            sprite.ticks++;
                            if (sprite.ticks % 6 == 0 && sprite.ticks % 20 < 13) {
                                addEnemyShot(sprite, i, 1);
                            }
                            if (sprite.ticks == 100) {
                                sprite.ticks = 0;
                            }
                            // Once the boss's y is at or below 0, stage 1 with progress at
                            // most 7 and mapY under 100 raises the gate flag. Otherwise
                            // scrolling stops for every object.
                            if (progress <= 7 && sprite.y >= 0 && stage == 1 && mapY < 100) {
                                inDialogue = true;
                                pushFactor = 1;
                            } else if (sprite.y >= 0) {
                                baseSpeed = 0;
                                pushFactor = 1;
                            }
                            if (progress <= 9) {
                                sprite.hp = maxHp173;
                            }
                            spdmoveX = sprite.x;
                            spdmoveY = sprite.y;
                            // AI runs only while the boss is above y 100. screenWidth - 60 >> 1
                            // evaluates as (176 - 60) >> 1 = 58, so the central band is 59..87 (88
                            // is screenWidth >> 1), and the right band is above 146.
                            if (sprite.y < 100) {
                                // When the hero is lower on screen, within 5 px horizontally and
                                // the boss is in one of those bands, the boss dives. It gets dy
                                // 2 only in the first 8 frames of each 20, and horizontal motion
                                // stops.
                                if (stage == 1 && sprite.dy >= 0 && hero.y > sprite.y && Math.abs(hero.x - sprite.x) < 5
                                        && (sprite.x > screenWidth - 60 >> 1 && sprite.x < screenWidth >> 1 || sprite.x > screenWidth - 30)) {
                                    if (sprite.ticks % 20 < 8) {
                                        sprite.dy = 2;
                                    }
                                    sprite.dx = 0;
                                } else if (sprite.dy < 0 && sprite.dx == 0) {
                                    sprite.dy = 0;
                                    if (hero.x < sprite.x) {
                                        sprite.dx = -2;
                                    } else {
                                        sprite.dx = 2;
                                    }
                                } else if (sprite.dx == 0 && sprite.dy == 0 && sprite.ticks % 24 > 16) {
                                    if (hero.x < sprite.x) {
                                        sprite.dx = -2;
                                    } else {
                                        sprite.dx = 2;
                                    }
                                }
                                // If the hero is more than 10 above the boss in frames 11 to 19 of
                                // each 20, the boss rises at 2 and heads toward the hero's side.
                                if (sprite.y > 0 && hero.y < sprite.y - 10 && sprite.ticks % 20 > 10) {
                                    sprite.dy = -2;
                                    if (hero.x < sprite.x) {
                                        sprite.dx = -2;
                                    } else {
                                        sprite.dx = 2;
                                    }
                                } else if (hero.y > sprite.y && hero.y < sprite.y + 40) {
                                    sprite.dy = 0;
                                }
                                // A zero direction becomes 2 before the negation, so a blocked
                                // boss that was standing still moves left by 2.
                                if (isBlocked(sprite, i)) {
                                    if (sprite.dx == 0) {
                                        sprite.dx = 2;
                                    }
                                    sprite.dx = -sprite.dx;
                                    sprite.x += sprite.dx;
                                }
                                // Turns the boss back near the walls: left at x above 146 and
                                // right at x 0 or less.
                                if (sprite.x > screenWidth - 30) {
                                    sprite.dx = -2;
                                } else if (sprite.x <= 0) {
                                    sprite.dx = 2;
                                }
                                sprite.x += sprite.dx;
                            }
                            // Below y 148 the boss is forced upward.
                            if (sprite.y > screenHeight - 60) {
                                sprite.dy = -2;
                            }
                            if (sprite.x >= screenWidth - 20 && sprite.dx > 0) {
                                sprite.x = screenWidth - 20;
                            } else if (sprite.x <= 0 && sprite.dx < 0) {
                                sprite.x = 0;
                            }
                            if (sprite.y <= 0 && sprite.dy < 0) {
                                sprite.dy = 0;
                            } else if (sprite.y >= screenHeight - 20) {
                                sprite.y = screenHeight - 20;
                            }
                            if (sprite.frame != 3 && sprite.frame != 5) {
                                sprite.frame++;
                            } else {
                                sprite.frame = 0;
                            }
                            // When an edge clamp fires, the boss is repositioned inside the bounds
                            // and does not apply its velocity that frame.
                            if (sprite.x <= 0) {
                                sprite.dx = 2;
                                sprite.x = 1;
                            } else if (sprite.x > screenWidth - 20) {
                                sprite.dx = -2;
                                sprite.x = screenWidth - 20 - 1;
                            }
                            if (sprite.y <= 0) {
                                sprite.dy = 2;
                                sprite.y = 1;
                            } else if (sprite.y > screenHeight - 20) {
                                sprite.dy = -2;
                                sprite.y = screenHeight - 20 - 1;
                            } else {
                                sprite.x += sprite.dx;
                                sprite.y += sprite.dy;
                            }
                            // Rollback example: at (50,40) moving (2,2) the boss reaches (52,42).
                            // If that collides it returns to (50,40), reverses to (-2,-2) and ends
                            // at (48,38).
                            if (isBlocked(sprite, i)) {
                                sprite.x = spdmoveX;
                                sprite.y = spdmoveY;
                                sprite.dx = -sprite.dx;
                                sprite.dy = -sprite.dy;
                                sprite.x += sprite.dx;
                                sprite.y += sprite.dy;
                            }
                        } else if (sprite.code == 174) {
                            // Boss 174. Its ticks wrap at 100 like boss 173. Health is refilled to
                            // 100 while progress is at most 19.
                            sprite.ticks++;
                            if (sprite.ticks >= 100) {
                                sprite.ticks = 0;
                            }
                            if (progress <= 16 && sprite.y >= 0 && stage == 2 && mapY < 100) {
                                inDialogue = true;
                                pushFactor = 1;
                            } else if (sprite.y >= 0) {
                                baseSpeed = 0;
                                pushFactor = 1;
                            }
                            if (progress <= 19) {
                                sprite.hp = maxHp174;
                            }
                            spdmoveX = sprite.x;
                            spdmoveY = sprite.y;
                            // Above y 50, a boss within 8 px of the hero's x dives at 3 during the
                            // first 8 frames of each 20. If the hero is in the upper half (y below
                            // 104), the boss chases it sideways at 3.
                            if (sprite.y < 50) {
                                if (sprite.dy >= 0 && Math.abs(hero.x - sprite.x) < 8) {
                                    if (sprite.ticks % 20 < 8) {
                                        sprite.dy = 3;
                                    }
                                    sprite.dx = 0;
                                } else if (sprite.dy < 0 && sprite.dx == 0) {
                                    sprite.dy = 0;
                                    if (hero.x < sprite.x) {
                                        sprite.dx = -3;
                                    } else {
                                        sprite.dx = 3;
                                    }
                                } else if (sprite.dx == 0 && sprite.dy == 0) {
                                    if (sprite.ticks % 24 > 16) {
                                        if (hero.x < sprite.x) {
                                            sprite.dx = -3;
                                        } else {
                                            sprite.dx = 3;
                                        }
                                    }
                                } else if (hero.y < screenHeight >> 1) {
                                    sprite.dy = 0;
                                    if (hero.x < sprite.x) {
                                        sprite.dx = -3;
                                    } else {
                                        sprite.dx = 3;
                                    }
                                }
                            }
                            // screenHeight - 40 >> 1 evaluates as 84, so below y 84 the boss
                            // always climbs at 3.
                            if (sprite.y > screenHeight - 40 >> 1) {
                                sprite.dy = -3;
                            }
                            if (isBlocked(sprite, i)) {
                                sprite.dy = -sprite.dy;
                                sprite.dx = -sprite.dx;
                            }
                            // Keeps x within 1..157. Reaching 156 snaps the boss to 157 rather
                            // than pushing it back inside.
                            if (sprite.x >= screenWidth - 20) {
                                sprite.x = screenWidth - 19;
                            } else if (sprite.x <= 0) {
                                sprite.x = 1;
                            }
                            if (sprite.y <= 0) {
                                sprite.dy = 1;
                            }
                            // Stage 2 adds side rails at x 25 and 110, where the boss may only
                            // move toward the hero or stops. Vertical travel is kept between y 20
                            // and 126.
                            if (stage == 2) {
                                if (sprite.x <= 25) {
                                    if (hero.x > sprite.x) {
                                        sprite.dx = 3;
                                    } else {
                                        sprite.dx = 0;
                                    }
                                } else if (sprite.x >= 110) {
                                    if (hero.x < sprite.x) {
                                        sprite.dx = -3;
                                    } else {
                                        sprite.dx = 0;
                                    }
                                }
                                if (sprite.y <= 20) {
                                    sprite.dy = 3;
                                } else if (sprite.y >= 126) {
                                    sprite.dy = -3;
                                }
                            }
                            // Above half health (hp over 50) the boss always moves. At half
                            // health or below it pauses on frames 8 to 15 of each 20.
                            if (sprite.ticks % 20 < 8 || sprite.ticks % 20 > 15 || sprite.hp > maxHp174 >> 1) {
                                sprite.x += sprite.dx;
                                sprite.y += sprite.dy;
                            }
                            // Loops are 0 to 3, 4 to 7, 8 to 12 and 13 to 14. The hit pose 13
                            // plays 13 and 14, then returns to 0.
                            if (sprite.frame != 3 && sprite.frame != 7 && sprite.frame != 12 && sprite.frame != 14) {
                                sprite.frame++;
                            } else {
                                sprite.frame = 0;
                            }
                            // On frame 8 of each 20 the boss takes pose 4 above half health and
                            // pose 8 at or below it. The aim call on frame 12 or frame 9 matches
                            // that pose set.
                            if (sprite.ticks % 20 == 8) {
                                if (sprite.hp > maxHp174 >> 1) {
                                    sprite.frame = 4;
                                } else {
                                    sprite.frame = 8;
                                }
                            }
                            if (sprite.ticks % 20 == 12 && sprite.hp > maxHp174 >> 1) {
                                addEnemyShot(sprite, i, 7);
                            } else if (sprite.ticks % 20 == 9 && sprite.hp <= maxHp174 >> 1) {
                                addEnemyShot(sprite, i, 3);
                            }
                        } else if (sprite.code == 176) {
                            // Boss 176. The gate flag is raised only in stage 6 when progress
                            // is at most 33 or exactly 65, y is at least 20 and mapY is
                            // under 100.
                            sprite.ticks++;
                            if (sprite.ticks >= 100) {
                                sprite.ticks = 0;
                            }
                            if (stage == 6 && (progress <= 33 || progress == 65) && sprite.y >= 20 && mapY < 100) {
                                inDialogue = true;
                            }
                            if (sprite.y >= 20) {
                                pushFactor = 1;
                            }
                            // Scrolling stops once mapY drops to 30 or below. The boss
                            // still adds baseSpeed on the next lines, so it moves with the scroll
                            // until then.
                            if (mapY <= 30) {
                                baseSpeed = 0;
                            }
                            spdmoveX = sprite.x;
                            spdmoveY = sprite.y;
                            sprite.y += baseSpeed * pushFactor;
                            // While mapY is above 30 in stage 6, health is pinned and none
                            // of the boss's attack logic runs.
                            if (stage == 6 && mapY > 30) {
                                sprite.hp = maxHp176;
                            } else {
                                if (stage == 6) {
                                    // Animation tables passed to the spawned helpers. Helpers are
                                    // inserted at index 0, ahead of the boss, and every later
                                    // object shifts up one slot.
                                    int[] walkFrames = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14};
                                    int[] frames172 = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
                                    // spawn helpers at fixed points of the boss cycle
                                    if (sprite.ticks == 10 && helperCount < 10) {
                                        helperCount++;
                                        sprites.insertElementAt(new Config(2, 171, 20, screenHeight - 20, 2, -1, frameRects[51], 1, 24, 24, walkFrames), 0);
                                    } else if (sprite.ticks == 85 && helperCount < 10) {
                                        helperCount++;
                                        sprites.insertElementAt(new Config(2, 171, screenWidth - 40, screenHeight - 20, 2, -1, frameRects[51], 1, 24, 24, walkFrames),
                                                0);
                                    }
                                    // A code-172 helper appears each time ticks reaches 70, with
                                    // no count limit.
                                    if (sprite.ticks == 70) {
                                        sprites.insertElementAt(new Config(2, 172, 20, screenHeight - 20, 2, -1, frameRects[51], 1, 24, 24, frames172), 0);
                                    }
                                }
                                // Near the top edge (y below 5) the boss drops at 2 and its attack
                                // flag is cleared.
                                if (sprite.y < 5) {
                                    sprite.dy = 2;
                                    dashing = false;
                                } else if (sprite.ticks % 8 == 0) {
                                    sprite.frame = 4;
                                    addEnemyShot(sprite, i, 9);
                                    dashing = false;
                                } else if (sprite.ticks >= 30 && sprite.ticks < 50) {
                                    // A dash runs from ticks 30 to 48. A collision or reaching
                                    // ticks 49 ends it, resets ticks to 0 so the whole cycle
                                    // restarts, and picks recovery pose 6 above 75 health or pose
                                    // 9 at 75 or below.
                                    if (!isBlocked(sprite, i) && sprite.ticks != 49) {
                                        dashing = true;
                                        if (sprite.ticks % 2 == 0) {
                                            // On even dash frames a code-143 type 6 object is
                                            // appended at the boss's position. The loop reaches it
                                            // later in this same call.
                                            sprites.addElement(new Config(6, 143, sprite.x, sprite.y, 0, 0, frameRects[58], 7, 24, 24));
                                        }
                                        sprite.frame = 8;
                                        int jx = hero.x - sprite.x;
                                        int jy = hero.y - sprite.y;
                                        if (sprite.ticks == 30) {
                                            // scale the dash toward the hero down to at most 8 per frame
                                            for (; Math.abs(jx) > 8 || Math.abs(jy) > 8; jx >>= 1, jy >>= 1) {}
                                            sprite.dx = jx;
                                            sprite.dy = jy;
                                        } else if (Math.abs(jx) > Math.abs(jy)) {
                                            if (jx > 0) {
                                                sprite.x++;
                                            } else {
                                                sprite.x--;
                                            }
                                        } else if (jy > 0) {
                                            sprite.y++;
                                        } else {
                                            sprite.y--;
                                        }
                                    } else {
                                        sprite.ticks = 0;
                                        if (sprite.hp > maxHp176 >> 1) {
                                            sprite.frame = 6;
                                        } else {
                                            sprite.frame = 9;
                                        }
                                        dashing = false;
                                    }
                                } else {
                                    dashing = false;
                                }
                                // On collision the boss restores its position, reverses its
                                // horizontal velocity, stops vertically and then takes one step.
                                if (isBlocked(sprite, i)) {
                                    sprite.x = spdmoveX;
                                    sprite.y = spdmoveY;
                                    sprite.dx = -sprite.dx;
                                    sprite.dy = 0;
                                    sprite.x += sprite.dx;
                                    sprite.y += sprite.dy;
                                }
                                if (sprite.x <= 0) {
                                    sprite.dx = 3;
                                    sprite.x = 1;
                                } else if (sprite.x > screenWidth - 20) {
                                    sprite.dx = -3;
                                    sprite.x = screenWidth - 20 - 1;
                                }
                                if (sprite.y <= 0) {
                                    sprite.dy = 3;
                                    sprite.y = 1;
                                } else if (sprite.y > screenHeight - 20) {
                                    sprite.dy = -3;
                                    sprite.y = screenHeight - 20 - 1;
                                } else {
                                    sprite.x += sprite.dx;
                                    sprite.y += sprite.dy;
                                }
                                // Two-frame loops: 0 to 1, 2 to 3, 4 to 5, 6 to 7, 9 to 10 and 11
                                // to 12 each return to 0. Offset 8, the dash pose, is held until
                                // it is changed.
                                if (sprite.frame != 1 && sprite.frame != 3 && sprite.frame != 5 && sprite.frame != 7 && sprite.frame != 10
                                        && sprite.frame != 12) {
                                    if (sprite.frame != 8) {
                                        sprite.frame++;
                                    }
                                } else {
                                    sprite.frame = 0;
                                }
                            }
                        } else if (sprite.code == 175) {
                            // Boss 175. It aims when ticks%9 == 0 and ticks%40 > 18, for example
                            // at 27, 36, 63, 72 and 99, but not at 9, 18, 45 or 54.
                            sprite.ticks++;
                            if (sprite.ticks % 9 == 0 && sprite.ticks % 40 > 18) {
                                addEnemyShot(sprite, i, 10);
                            }
                            if (sprite.ticks == 100) {
                                sprite.ticks = 0;
                            }
                            // Gate or scroll-stop handling as for the other bosses, for stage 5
                            // with progress up to 47. Health is refilled to 120 while
                            // progress is at most 54.
                            if (progress <= 47 && sprite.y >= 0 && stage == 5 && mapY < 100) {
                                inDialogue = true;
                                pushFactor = 1;
                            } else if (sprite.y >= 0) {
                                baseSpeed = 0;
                                pushFactor = 1;
                            }
                            if (progress <= 54) {
                                sprite.hp = maxHp175;
                            }
                            spdmoveX = sprite.x;
                            spdmoveY = sprite.y;
                            if (sprite.y < 5) {
                                sprite.dy = 3;
                            }
                            // AI runs only inside x 1..156. Outside that range the boss bounces by
                            // reversing its horizontal direction (3 if it had none) and stepping
                            // once.
                            if (sprite.x <= screenWidth - 20 && sprite.x > 0) {
                                // Dives only in stage 5 within 10 px of the hero's x and in the
                                // 59..87 band; otherwise a boss at or below 10 above the hero
                                // climbs.
                                if (stage == 5 && sprite.dy >= 0 && Math.abs(hero.x - sprite.x) < 10
                                        && sprite.x > screenWidth - 60 >> 1 && sprite.x < screenWidth >> 1) {
                                    if (sprite.ticks % 20 < 8) {
                                        sprite.dy = 3;
                                    }
                                    sprite.dx = 0;
                                } else if (sprite.dy < 0 && sprite.dx == 0) {
                                    sprite.dy = 0;
                                    if (hero.x < sprite.x) {
                                        sprite.dx = -3;
                                    } else {
                                        sprite.dx = 3;
                                    }
                                } else if (sprite.y >= hero.y - 10) {
                                    sprite.dy = -3;
                                }
                            } else {
                                if (sprite.dx == 0) {
                                    sprite.dx = 3;
                                }
                                sprite.dx = -sprite.dx;
                                sprite.x += sprite.dx;
                            }
                            // In the first 10 frames of each 30, unless it is blocked, the boss
                            // homes on the hero at 2 px per frame on both axes.
                            if (isBlocked(sprite, i)) {
                                sprite.dx = -sprite.dx;
                                sprite.dy = -sprite.dy;
                            } else if (sprite.ticks % 30 < 10) {
                                if (hero.x < sprite.x) {
                                    sprite.dx = -2;
                                } else {
                                    sprite.dx = 2;
                                }
                                if (hero.y < sprite.y) {
                                    sprite.dy = -2;
                                } else {
                                    sprite.dy = 2;
                                }
                            }
                            if (sprite.x >= screenWidth - 20 && sprite.dx > 0) {
                                sprite.x = screenWidth - 20;
                                sprite.dx = -3;
                            } else if (sprite.x <= 0 && sprite.dx < 0) {
                                sprite.x = 1;
                                sprite.dx = 3;
                            }
                            if (sprite.y <= 0 && sprite.dy < 0) {
                                sprite.dy = 0;
                            }
                            sprite.x += sprite.dx;
                            sprite.y += sprite.dy;
                            // Loops are 0 to 3 and 4 to 7, and the hit pose 8 returns straight to
                            // 0.
                            if (sprite.frame != 3 && sprite.frame != 7 && sprite.frame != 8) {
                                sprite.frame++;
                            } else {
                                sprite.frame = 0;
                            }
                            if (isBlocked(sprite, i)) {
                                sprite.x = spdmoveX;
                                sprite.y = spdmoveY;
                                sprite.dx = -sprite.dx;
                                sprite.dy = -sprite.dy;
                                sprite.x += sprite.dx;
                                sprite.y += sprite.dy;
                            }
                            // split off a copy once health falls into this band
                            if (sprite.hp > 60 && sprite.hp < 70) {
                                // The parent drops to 50 health. Its copy is inserted at i + 1
                                // without moving i, so the loop reaches the copy later in this
                                // same call.
                                sprite.hp = 50;
                                int[] copyFrames = {0, 1, 0, 2, 3, 3, 4, 4, 5, 6};
                                sprites.insertElementAt(new Config(2, 175, sprite.x, sprite.y, 0, 0, frameRects[51], 60, 24, 24, copyFrames),
                                        i + 1);
                            } else if (sprite.hp <= 60 && sprite.hp > 50) {
                                // Health 51..60 counts down while the boss rises 2 per frame. On
                                // collision it tries in order y+2, then x+2, then x-2, and finally
                                // stays where it was. It skips neighbour resolution.
                                sprite.hp--;
                                sprite.y -= 2;
                                if (isBlocked(sprite, i)) {
                                    sprite.y += 4;
                                    if (isBlocked(sprite, i)) {
                                        sprite.y -= 2;
                                        sprite.x += 2;
                                        if (isBlocked(sprite, i)) {
                                            sprite.x -= 4;
                                            if (isBlocked(sprite, i)) {
                                                sprite.x += 2;
                                            }
                                        }
                                    }
                                }
                                lastmoveX = 1;
                            } else if (sprite.hp <= 50 && sprite.hp > 40) {
                                // Health 41..50 counts down by one per frame with no movement of
                                // its own and no neighbour resolution. From 50 this lasts ten
                                // frames.
                                sprite.hp--;
                                lastmoveX = 1;
                            }
                        } else if (sprite.code != 171 && sprite.code != 172 || sprite.hp <= 0) {
                            // Codes 181 and 97 only scroll. They aim every fourth frame while
                            // ticks%30 is at most 8, for example at 4, 8, 32 and 36, and they
                            // never run neighbour resolution.
                            if (sprite.code == 181) {
                                sprite.ticks++;
                                if (sprite.ticks % 4 == 0 && sprite.ticks % 30 <= 8) {
                                    addEnemyShot(sprite, i, 4);
                                }
                                lastmoveX = 1;
                                sprite.y += baseSpeed * pushFactor;
                            } else if (sprite.code == 97) {
                                sprite.ticks++;
                                if (sprite.ticks % 4 == 0 && sprite.ticks % 30 <= 8) {
                                    addEnemyShot(sprite, i, 8);
                                }
                                lastmoveX = 1;
                                sprite.y += baseSpeed * pushFactor;
                            } else if (sprite.code >= 177 && sprite.code <= 179) {
                                sprite.ticks++;
                                sprite.y += baseSpeed * pushFactor;
                                spdmoveX = sprite.x;
                                spdmoveY = sprite.y;
                                sprite.y += sprite.dy;
                                int hx = 0;
                                if (hero.y > sprite.y - 10
                                        && Math.abs(sprite.x - hero.x) > Math.abs(sprite.y - hero.y)) {
                                    if (sprite.x - hero.x < 0) {
                                        hx = 2;
                                    } else if (sprite.x - hero.x > 0) {
                                        hx = 1;
                                    }
                                }
                                if (hx == 2) {
                                    sprite.x += sprite.dx;
                                    if (stage == 4 && sprite.x > stage4MinX - 45) {
                                        sprite.x -= sprite.dx;
                                    }
                                }
                                if (hx == 1) {
                                    sprite.x -= sprite.dx;
                                    if (stage == 4 && sprite.x < stage4MaxX + 30) {
                                        sprite.x += sprite.dx;
                                    }
                                }
                                // Code 177 aims every third frame during frames 0 to 8 of each 20
                                // while the hero is low enough. Its hit pose 1 returns to 0.
                                if (sprite.code == 177) {
                                    if (hero.y > sprite.y - 10 && sprite.ticks % 3 == 0 && sprite.ticks % 20 < 9) {
                                        addEnemyShot(sprite, i, 1);
                                    }
                                    if (sprite.frame == 1) {
                                        sprite.frame = 0;
                                    }
                                }
                                // Codes 178 and 179 follow a 12-frame cycle within the first 30 of
                                // each 40 frames. ticks%12 of 2 to 10 gives pose 0, 11 fires with
                                // pose 1, and 0 or 1 gives pose 2. Their hit pose 4 clears to 0.
                                if (sprite.code == 178 || sprite.code == 179) {
                                    if (sprite.frame == 4) {
                                        sprite.frame = 0;
                                    }
                                    int stss = sprite.ticks % 12;
                                    if (sprite.ticks % 40 < 30) {
                                        if (stss > 1 && stss < 11) {
                                            sprite.frame = 0;
                                        } else if (stss == 11) {
                                            if (sprite.code == 178) {
                                                sprite.frame = 1;
                                                addEnemyShot(sprite, i, 6);
                                            }
                                            if (sprite.code == 179) {
                                                sprite.frame = 1;
                                                addEnemyShot(sprite, i, 5);
                                            }
                                        } else if (stss == 0) {
                                            sprite.frame = 2;
                                        } else if (stss == 1) {
                                            sprite.frame = 2;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Helpers 171 and 172. In stage 4 with progress up to 41 and
                            // mapY at most 30 they raise the gate flag.
                            if (stage == 4 && progress <= 41 && mapY <= 30) {
                                inDialogue = true;
                            }
                            sprite.y += baseSpeed * pushFactor;
                            spdmoveX = sprite.x;
                            spdmoveY = sprite.y;
                            sprite.ticks++;
                            if (sprite.ticks >= 100) {
                                sprite.ticks = 0;
                            }
                            // Position within a 30-frame cycle, used to time the helpers' shots.
                            int phase = sprite.ticks % 30;
                            int side = 0;
                            // screenHeight - 20 >> 1 evaluates as 94. At or above y 94 the
                            // helper's vertical velocity is reset to 1. Below that line the last
                            // velocity is kept.
                            if (sprite.y <= screenHeight - 20 >> 1) {
                                sprite.dy = 1 * pushFactor;
                            }
                            sprite.y += sprite.dy;
                            // side 2 means the hero is to the right and 1 to the left. It is set
                            // only when the hero is at most 10 above the helper and further away
                            // sideways than vertically.
                            if (hero.y > sprite.y - 10
                                    && Math.abs(sprite.x - hero.x) > Math.abs(sprite.y - hero.y)) {
                                if (sprite.x - hero.x < 0) {
                                    side = 2;
                                } else if (sprite.x - hero.x > 0) {
                                    side = 1;
                                }
                            }
                            if (side == 2) {
                                sprite.x += sprite.dx;
                            }
                            if (side == 1) {
                                sprite.x -= sprite.dx;
                            }
                            // Code 171 loops 0 to 3 when idle, 4 to 7 when moving right and 8 to
                            // 11 when moving left. It aims on phase 0 or 6 when it is at most 60
                            // below the hero and more than 10 away on both axes.
                            if (sprite.code == 171) {
                                if (sprite.frame == 3) {
                                    sprite.frame = 0;
                                } else if (sprite.frame == 7) {
                                    sprite.frame = 4;
                                } else if (sprite.frame == 11) {
                                    sprite.frame = 8;
                                } else {
                                    sprite.frame++;
                                }
                                if (side == 2) {
                                    if (sprite.frame >= 7 || sprite.frame < 4) {
                                        sprite.frame = 4;
                                    }
                                } else if (side == 1) {
                                    if (sprite.frame >= 11 || sprite.frame < 8) {
                                        sprite.frame = 8;
                                    }
                                } else if (sprite.frame > 3) {
                                    sprite.frame = 0;
                                }
                                if (sprite.y < hero.y + 60 && Math.abs(hero.y - sprite.y) > 10
                                        && Math.abs(hero.x - sprite.x) > 10 && phase % 6 == 0 && phase < 12) {
                                    addEnemyShot(sprite, i, 0);
                                }
                            }
                            // Code 172 loops 0 to 3, 4 to 7 and 8 to 11, with one-shot sequences
                            // 15 to 17 (then 4) and 18 to 20 (then 8). Moving right it fires with
                            // aim 5 on phase 0 or 12 and starts pose 15. Moving left it uses aim 6
                            // and pose 18.
                            if (sprite.code == 172) {
                                if (sprite.frame != 3 && sprite.frame != 14) {
                                    if (sprite.frame != 7 && sprite.frame != 17) {
                                        if (sprite.frame != 11 && sprite.frame != 20) {
                                            sprite.frame++;
                                        } else {
                                            sprite.frame = 8;
                                        }
                                    } else {
                                        sprite.frame = 4;
                                    }
                                } else {
                                    sprite.frame = 0;
                                }
                                if (side == 2) {
                                    if (sprite.frame < 15 || sprite.frame > 17) {
                                        if (phase % 12 == 0 && phase < 13) {
                                            addEnemyShot(sprite, i, 5);
                                            sprite.frame = 15;
                                        } else if (sprite.frame > 7 || sprite.frame < 4) {
                                            sprite.frame = 4;
                                        }
                                    }
                                } else if (side == 1) {
                                    if (sprite.frame < 18 || sprite.frame > 20) {
                                        if (phase % 12 == 0 && phase < 13) {
                                            addEnemyShot(sprite, i, 6);
                                            sprite.frame = 18;
                                        } else if (sprite.frame > 11 || sprite.frame < 8) {
                                            sprite.frame = 8;
                                        }
                                    }
                                } else {
                                    // When idle, frame 12 is set on a firing frame. It advances
                                    // to 13 next frame and is then reset to 0 here.
                                    if (sprite.frame > 3) {
                                        sprite.frame = 0;
                                    }
                                    if (sprite.y < hero.y + 60 && Math.abs(hero.y - sprite.y) > 10
                                            && Math.abs(hero.x - sprite.x) > 10 && (sprite.frame < 12 || sprite.frame > 14)
                                            && phase % 12 == 0) {
                                        sprite.frame = 12;
                                        addEnemyShot(sprite, i, 2);
                                    }
                                }
                            }
                        }
                        if (sprite.hp <= 0) {
                            sprite.hp--;
                            break;
                        }
                        // step back from a solid neighbour
                        int fwd = i + 1;
                        for (int back = i - 1; lastmoveX == 0 && (i - back < maxScanDistance && back >= 0 || fwd - i < maxScanDistance && fwd <= sprites.size() - 1); back--, fwd++) {
                            if (back >= 0) {
                                Config other = (Config) sprites.elementAt(back);
                                if (other.y + 90 > sprite.y && other.y < screenHeight && other.type != 3 && other.type != 6
                                        && other.type != 4 && other.type != 5 && other.code != 131 && other.code != 98
                                        && other.code != 99 && other.code != 102 && other.code != 108 && other.code != groupCode
                                        && other.code != 111 && sprite != other && other.hp > 0
                                        && other.x + other.box[2] >= sprite.x + sprite.box[0]
                                        && other.x + other.box[0] <= sprite.x + sprite.box[2]
                                        && other.y + other.box[3] >= sprite.y + sprite.box[1]
                                        && other.y + other.box[1] <= sprite.y + sprite.box[3]) {
                                    // While moving vertically, the y is restored and the object
                                    // sidesteps. Example: with x 40, a neighbour's left at 45 and
                                    // its right at 75, |52 - 45| = 7 ≤ |52 - 75| = 23, so dx
                                    // is subtracted.
                                    if (sprite.dy != 0) {
                                        sprite.y = spdmoveY;
                                        if (Math.abs(sprite.x + 12 - other.x - other.box[0])
                                                <= Math.abs(sprite.x + 12 - other.x - other.box[2])) {
                                            sprite.x -= sprite.dx;
                                            break;
                                        }
                                        sprite.x += sprite.dx;
                                        break;
                                    }
                                    // For purely horizontal motion, the x is restored and y is
                                    // nudged by dy. Example: top 30 against a neighbour's top
                                    // 25 gives 30 ≤ 35, so dy is subtracted.
                                    if (sprite.dx != 0) {
                                        sprite.x = spdmoveX;
                                        if (sprite.y + sprite.box[1] <= other.y + other.box[1] - sp_height) {
                                            sprite.y -= sprite.dy;
                                            break;
                                        }
                                        sprite.y += sprite.dy;
                                    }
                                    break;
                                }
                            }
                            // Same resolution against objects later in the vector.
                            if (fwd < sprites.size()) {
                                Config other = (Config) sprites.elementAt(fwd);
                                if (sprite.y + 90 > other.y && other.y < screenHeight && other.type != 3 && other.type != 6
                                        && other.type != 4 && other.type != 5 && other.code != 131 && other.code != 98
                                        && other.code != 99 && other.code != 102 && other.code != 108 && other.code != groupCode
                                        && other.code != 111 && sprite != other && other.hp > 0
                                        && other.x + other.box[2] >= sprite.x + sprite.box[0]
                                        && other.x + other.box[0] <= sprite.x + sprite.box[2]
                                        && other.y + other.box[3] >= sprite.y + sprite.box[1]
                                        && other.y + other.box[1] <= sprite.y + sprite.box[3]) {
                                    if (sprite.dy != 0) {
                                        sprite.y = spdmoveY;
                                        if (Math.abs(sprite.x + 12 - other.x - other.box[0])
                                                <= Math.abs(sprite.x + 12 - other.x - other.box[2])) {
                                            sprite.x -= sprite.dx;
                                            break;
                                        }
                                        sprite.x += sprite.dx;
                                        break;
                                    }
                                    if (sprite.dx != 0) {
                                        sprite.x = spdmoveX;
                                        if (sprite.y + sprite.box[1] <= other.y + other.box[1] - sp_height) {
                                            sprite.y -= sprite.dy;
                                            break;
                                        }
                                        sprite.y += sprite.dy;
                                    }
                                    break;
                                }
                            }
                        }
                        // Codes 177 to 179 leave a type 6 particle every fourth frame, 15 to the
                        // right and 5 above. The i++ keeps the index on the current object.
                        if (sprite.code >= 177 && sprite.code <= 179 && sprite.ticks % 4 == 0) {
                            int[] frames = {0, 0, 0, 0, 1, 1, 2, 2};
                            sprites.insertElementAt(new Config(6, 118, sprite.x + 15, sprite.y - 5, 0, -2, frameRects[33], 10, 13, 16, frames),
                                    i++);
                        }
                    }
                    break;
                case 3:
                    // Type 3 objects only scroll; nothing collides with them here except through
                    // other types' tests.
                    sprite.y += baseSpeed * pushFactor;
                    break;
                case 4:
                    if (sprite.hp <= 0) {
                        sprite.y += baseSpeed * pushFactor;
                        break;
                    }
                    if (sprite.hp > 0) {
                        // spdmoveY is the y after scrolling but before the object's own velocity.
                        // The vertical test below spans from the new top to the old bottom so fast
                        // objects cannot skip over a target.
                        sprite.y += baseSpeed * pushFactor;
                        int spdmoveY = sprite.y;
                        sprite.y += sprite.dy;
                        sprite.x += sprite.dx;
                        int stopCheck = 0;
                        int back = i - 1;
                        int fwd = i + 1;
                        int[] frames = {0, 1, 2, 3, 4};
                        // Codes 119 and 129 lose one hp every frame, which limits their
                        // lifetime.
                        if (sprite.code == 119 || sprite.code == 129) {
                            sprite.hp--;
                        }
                        // Code 131 counts down without any collision while hp is 38 or more. For
                        // example 40 goes to 39 and then 38, and from then on it falls at 5 and
                        // can hit.
                        if (sprite.code == 131) {
                            if (sprite.hp < 38) {
                                sprite.dy = 5;
                            } else {
                                sprite.hp--;
                                stopCheck = 1;
                            }
                        }
                        for (; stopCheck == 0 && (i - back < maxScanDistance && back >= 0 || fwd - i < maxScanDistance && fwd <= sprites.size() - 1); back--, fwd++) {
                            if (back >= 0) {
                                Config other = (Config) sprites.elementAt(back);
                                // Only types 1 and 7 can be hit. Example of the vertical band:
                                // with spdmoveY 100, height 10 and new y 106, other objects
                                // whose box meets 101..115 are caught.
                                if (other.y + 90 > sprite.y && other.y < screenHeight && (other.type == 1 || other.type == 7)
                                        && other.code != 98 && other.code != 97 && other.code != 99 && other.code != 102
                                        && other.code != 104 && other.code != 105 && other.code != 108 && other.code != groupCode
                                        && sprite != other && (sprite.code != 119 && sprite.code != 129 || other.code != 106
                                        && other.code != 107 && other.code != 120 && other.code != 121 && other.code != 139
                                        && other.code != 96) && other.x + other.box[2] >= sprite.x + sprite.box[0]
                                        && other.x + other.box[0] <= sprite.x + sprite.box[2]
                                        && other.y + other.box[3] >= sprite.y - 5
                                        && other.y + other.box[1] <= spdmoveY + sprite.height + 5) {
                                    // Every contact costs the projectile one hp, even against
                                    // scenery. The search stops at the first contact.
                                    sprite.hp--;
                                    if (other.type == 1 && other.hp > 0) {
                                        if (stage != 3) {
                                            if (other.code == 170) {
                                                other.frame = 20;
                                            } else {
                                                other.frame = 8;
                                            }
                                        } else {
                                            other.frame = 7;
                                        }
                                        // A code-131 object within 20 px vertically of the hero
                                        // loses 30 hp itself and does not damage the hero. Any
                                        // other projectile removes one hero hp and sets its own
                                        // hp to 0.
                                        if (sprite.code == 131 && Math.abs(sprite.y - other.y) < 20) {
                                            sprite.hp -= 30;
                                        } else {
                                            other.hp--;
                                            sprite.hp = 0;
                                        }
                                        bumpFlag = 1;
                                        bumpTimer = 10;
                                    }
                                    break;
                                }
                            }
                            // Same contact handling for objects later in the vector.
                            if (fwd < sprites.size()) {
                                Config other = (Config) sprites.elementAt(fwd);
                                if (sprite.y + 90 > other.y && other.y < screenHeight && (other.type == 1 || other.type == 7)
                                        && other.code != 98 && other.code != 97 && other.code != 99 && other.code != 102
                                        && other.code != 104 && other.code != 105 && other.code != 108 && other.code != groupCode
                                        && sprite != other && (sprite.code != 119 && sprite.code != 129 || other.code != 106
                                        && other.code != 107 && other.code != 120 && other.code != 121 && other.code != 139
                                        && other.code != 96) && other.x + other.box[2] >= sprite.x + sprite.box[0]
                                        && other.x + other.box[0] <= sprite.x + sprite.box[2]
                                        && other.y + other.box[3] >= sprite.y - 5
                                        && other.y + other.box[1] <= spdmoveY + sprite.height + 5) {
                                    sprite.hp--;
                                    if (other.type == 1 && other.hp > 0) {
                                        if (stage != 3) {
                                            if (other.code == 170) {
                                                other.frame = 20;
                                            } else {
                                                other.frame = 8;
                                            }
                                        } else {
                                            other.frame = 7;
                                        }
                                        if (sprite.code == 131 && Math.abs(sprite.y - other.y) < 20) {
                                            sprite.hp -= 30;
                                        } else {
                                            other.hp--;
                                            sprite.hp = 0;
                                        }
                                        bumpFlag = 1;
                                        bumpTimer = 10;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    // Spent shots scroll and keep counting down; this includes those set to -99 on
                    // impact.
                    if (sprite.hp <= 1) {
                        sprite.y += baseSpeed * pushFactor;
                        sprite.hp--;
                        break;
                    }
                    if (sprite.hp > 1) {
                        int spdmoveY = sprite.y;
                        sprite.y += sprite.dy;
                        sprite.x += sprite.dx;
                        int stopCheck = 0;
                        int back = i - 1;
                        int fwd = i + 1;
                        // The animation holds on its last frame, and every live frame costs one
                        // hp of lifetime.
                        if (sprite.frame < sprite.frames.length - 1) {
                            sprite.frame++;
                        }
                        sprite.hp--;
                        // Code 132 leaves a trail object inserted just after itself. Because of
                        // ++i the trail first moves next frame.
                        if (sprite.code == 132) {
                            int[] frames = {0, 1};
                            sprites.insertElementAt(new Config(6, 135, sprite.x - 1, sprite.y + 14, 0, 0, frameRects[50], 2, 11, 9, frames),
                                    ++i);
                        }
                        for (; stopCheck == 0 && (i - back < maxScanDistance && back >= 0 || fwd - i < maxScanDistance && fwd <= sprites.size() - 1); back--, fwd++) {
                            if (back >= 0) {
                                Config other = (Config) sprites.elementAt(back);
                                // Targets are type 2, type 7 or code 131, with code 170 excluded.
                                // Codes 130 and 132 also pass through 96, 106, 107, 120, 121 and
                                // 139. The vertical band runs from the new top to the old bottom,
                                // with no margin.
                                if (other.y + 90 > sprite.y && (other.type == 2 || other.type == 7 || other.code == 131)
                                        && other.code != 98 && other.code != 99 && other.code != 102 && other.code != 104
                                        && other.code != 105 && other.code != 108 && other.code != groupCode && other.code != 170
                                        && sprite != other && (sprite.code != 130 && sprite.code != 132 || other.code != 106
                                        && other.code != 107 && other.code != 120 && other.code != 121 && other.code != 139
                                        && other.code != 96) && other.x + other.box[2] >= sprite.x + sprite.box[0]
                                        && other.x + other.box[0] <= sprite.x + sprite.box[2]
                                        && other.y + other.box[3] >= sprite.y
                                        && other.y + other.box[1] <= spdmoveY + sprite.height) {
                                    // Codes 130 and 132 stop at hp 0, and other shots at -99.
                                    // Either way the shot takes the spent path from the next frame
                                    // on.
                                    if (sprite.code != 130 && sprite.code != 132) {
                                        sprite.hp = -99;
                                    } else {
                                        sprite.hp = 0;
                                    }
                                    // Moves the spent shot to 10 above the target's bottom when
                                    // the hero is at or below that bottom, and otherwise to 5
                                    // below the hero.
                                    if (hero != null && hero.y >= other.y + other.box[3]) {
                                        sprite.y = other.y + other.box[3] - 10;
                                    } else {
                                        sprite.y = hero.y + 5;
                                    }
                                    // Only shots other than 130 and 132 damage type 2 objects.
                                    // Bosses also switch to their hit pose.
                                    if (other.type == 2 && sprite.code != 130 && sprite.code != 132) {
                                        if (hero == firstHero) {
                                            other.hp--;
                                        } else if (hero == secondHero) {
                                            other.hp -= 3;
                                        }
                                        if (other.code == 173) {
                                            other.frame = 4;
                                        }
                                        if (other.code == 174 && (other.frame < 8 || other.frame > 15)) {
                                            other.frame = 13;
                                        } else if (other.code == 175) {
                                            other.frame = 8;
                                        } else if (other.code == 177) {
                                            other.frame = 1;
                                        } else if (other.code == 178 || other.code == 179) {
                                            other.frame = 4;
                                        }
                                    } else if ((other.code == 139 || other.code == 131 || other.code == 142) && other.hp > 0) {
                                        if (hero == firstHero) {
                                            if (other.code == 131) {
                                                other.hp -= 2;
                                            } else {
                                                other.hp--;
                                            }
                                        } else if (hero == secondHero) {
                                            if (other.code == 131) {
                                                other.hp -= 8;
                                            } else {
                                                other.hp -= 2;
                                            }
                                        }
                                        int[] frames = {0, 1};
                                        if (other.code != 131) {
                                            sprites.insertElementAt(new Config(6, 114, sprite.x, other.y + 12, 0, 0, frameRects[29],
                                                    (frameStep << 3) + frameCounter % 200 * (frameCounter % 2), 7, 10, frames), ++i);
                                        }
                                    }
                                    if (sprite.code != 130 && sprite.code != 132 && sprite.code != 131) {
                                    }
                                    // A code 120 or 121 object in pose 0 switches to a three-frame
                                    // sequence with hp 2. On every third tick, code 121 inside x
                                    // 1..155 also drops a code-126 object, which the hero collects
                                    // as ammunition.
                                    if ((other.code == 120 || other.code == 121) && other.frame == 0) {
                                        other.frames = new int[]{0, 1, 2};
                                        other.frame = 1;
                                        other.hp = 2;
                                        if (other.x > 0 && other.x < screenWidth - 20 && frameCounter % 3 == 0 && other.code == 121) {
                                            sprites.insertElementAt(new Config(3, 126, other.x + 5, other.y + 15, 0, 0, frameRects[41],
                                                    1, 12, 12), ++i);
                                        }
                                    }
                                    break;
                                }
                            }
                            if (fwd < sprites.size()) {
                                // Same impact handling for objects later in the vector.
                                Config other = (Config) sprites.elementAt(fwd);
                                if (sprite.y + 90 > other.y && (other.type == 2 || other.type == 7 || other.code == 131)
                                        && other.code != 98 && other.code != 99 && other.code != 102 && other.code != 104
                                        && other.code != 105 && other.code != 108 && other.code != groupCode && other.code != 170
                                        && sprite != other && (sprite.code != 130 && sprite.code != 132 || other.code != 106
                                        && other.code != 107 && other.code != 120 && other.code != 121 && other.code != 139
                                        && other.code != 96) && other.x + other.box[2] >= sprite.x + sprite.box[0]
                                        && other.x + other.box[0] <= sprite.x + sprite.box[2]
                                        && other.y + other.box[3] >= sprite.y
                                        && other.y + other.box[1] <= spdmoveY + sprite.height) {
                                    if (sprite.code != 130 && sprite.code != 132) {
                                        sprite.hp = -99;
                                    } else {
                                        sprite.hp = 0;
                                    }
                                    if (hero != null && hero.y >= other.y + other.box[3]) {
                                        sprite.y = other.y + other.box[3] - 10;
                                    } else {
                                        sprite.y = hero.y + 5;
                                    }
                                    if (other.type == 2 && sprite.code != 130 && sprite.code != 132) {
                                        if (hero == firstHero) {
                                            other.hp--;
                                        } else if (hero == secondHero) {
                                            other.hp -= 3;
                                        }
                                        if (other.code == 173) {
                                            other.frame = 4;
                                        }
                                        if (other.code == 174 && (other.frame < 8 || other.frame > 15)) {
                                            other.frame = 13;
                                        } else if (other.code == 175) {
                                            other.frame = 8;
                                        } else if (other.code == 177) {
                                            other.frame = 1;
                                        } else if (other.code == 178 || other.code == 179) {
                                            other.frame = 4;
                                        }
                                    } else if ((other.code == 139 || other.code == 131 || other.code == 142) && other.hp > 0) {
                                        if (hero == firstHero) {
                                            if (other.code == 131) {
                                                other.hp -= 2;
                                            } else {
                                                other.hp--;
                                            }
                                        } else if (hero == secondHero) {
                                            if (other.code == 131) {
                                                other.hp -= 8;
                                            } else {
                                                other.hp -= 2;
                                            }
                                        }
                                        int[] frames = {0, 1};
                                        if (other.code != 131) {
                                            sprites.insertElementAt(new Config(6, 114, sprite.x, other.y + 12, 0, 0, frameRects[29],
                                                    (frameStep << 3) + frameCounter % 200 * (frameCounter % 2), 7, 10, frames), ++i);
                                        }
                                    }
                                    if (sprite.code != 130 && sprite.code != 132 && sprite.code != 131) {
                                    }
                                    // For codes other than 120 and 121, or a frame already past
                                    // 0, the search ends here without the state change below.
                                    if (other.code != 120 && other.code != 121 || other.frame != 0) {
                                        break;
                                    }
                                    other.frames = new int[]{0, 1, 2};
                                    other.frame = 1;
                                    other.hp = 2;
                                    if (other.x > 0 && other.x < screenWidth - 20 && frameCounter % 3 == 0 && other.code == 121) {
                                        sprites.insertElementAt(new Config(3, 126, other.x + 5, other.y + 15, 0, 0, frameRects[41], 1,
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
                    if (sprite.hp > 0) {
                        sprite.y += baseSpeed * pushFactor;
                        sprite.x += sprite.dx;
                        sprite.y += sprite.dy;
                        if (sprite.code == 118) {
                            sprite.y -= sprite.dy;
                        } else if (sprite.code == 110 && sprite.hp == 3) {
                            int stopCheck = 0;
                            int fwd = i + 1;
                            for (int back = i - 1; stopCheck == 0
                                    && (i - back < maxScanDistance && back >= 0 || fwd - i < maxScanDistance && fwd <= sprites.size() - 1); back--, fwd++) {
                                if (back >= 0) {
                                    Config other = (Config) sprites.elementAt(back);
                                    if (other.y + 90 > sprite.y && other.y < screenHeight && (other.type <= 2
                                            || other.code >= 90 && other.code <= 95 || other.code == 139
                                            || other.code == 120 || other.code == 121) && other.hp > 0
                                            && other.x + other.box[2] >= sprite.x + sprite.box[0]
                                            && other.x + other.box[0] <= sprite.x + sprite.box[2]
                                            && other.y + other.box[3] >= sprite.y + sprite.box[1]
                                            && other.y + other.box[1] <= sprite.y + sprite.box[3]) {
                                        // Type 2 targets lose 9 hp and bosses take their hit
                                        // pose.
                                        if (other.type == 2) {
                                            other.hp -= 9;
                                            if (other.code == 173) {
                                                other.frame = 4;
                                            }
                                            if (other.code == 174) {
                                                other.frame = 13;
                                            }
                                            // a destroyed ordinary enemy turns into an explosion
                                            if (other.hp <= 0 && other.code < 173 && other.code != 181 && other.code != 97) {
                                                other.frames = new int[]{0, 1, 2};
                                                // The explosion lasts 15 frames and is handled by
                                                // case 8 from then on.
                                                other.hp = 15;
                                                other.type = 8;
                                                other.code = 202;
                                                other.width = 24;
                                                other.height = 24;
                                                other.frame = 0;
                                            }
                                        }
                                        // A type 1 target loses 3 hp, takes the hit pose for the
                                        // current stage and records bumpFlag 3.
                                        if (other.type == 1 && other.hp > 0) {
                                            if (stage != 3) {
                                                if (other.code == 170) {
                                                    other.frame = 20;
                                                } else {
                                                    other.frame = 8;
                                                }
                                            } else {
                                                other.frame = 7;
                                            }
                                            other.hp -= 3;
                                            bumpFlag = 3;
                                            bumpTimer = 10;
                                        } else if (other.code == 139 && other.hp > 0) {
                                            other.hp--;
                                            int[] frames = {0, 1};
                                            if (other.hp < 1) {
                                                sprites.insertElementAt(new Config(6, 114, other.x + 5 + (frameCounter % 3 << 2),
                                                        sprite.y + 8 + sprite.hp % 3, 0, 0, frameRects[29],
                                                        (frameStep << 2) + frameCounter % 200 * (frameCounter % 2), 7, 10, frames), ++i);
                                            }
                                        } else if (other.code >= 90 && other.code <= 95 && other.hp > 0) {
                                            other.hp--;
                                            int[] frames = {0, 1, 2};
                                            if (other.code >= 92 && other.code <= 95) {
                                                sprites.insertElementAt(new Config(6, 115, other.x + (other.hp << 2) % 30,
                                                        other.y + (other.hp % 3 << 3), 0, 0, frameRects[30],
                                                        (other.hp << 2) + 8, 11, 15, frames), ++i);
                                            } else if (other.code >= 90 && other.code <= 91) {
                                                sprites.insertElementAt(new Config(6, 115, other.x + (other.hp << 2) % 15,
                                                        other.y + (other.hp << 2) % 8, 0, 0, frameRects[30],
                                                        (other.hp << 2) + 6, 11, 15, frames), ++i);
                                            }
                                        } else if ((other.code == 120 || other.code == 121) && other.frame == 0) {
                                            sprite.hp = 0;
                                            other.frames = new int[]{0, 1, 2};
                                            other.frame = 1;
                                            other.hp = 2;
                                        }
                                    }
                                }
                                if (fwd < sprites.size()) {
                                    Config other = (Config) sprites.elementAt(fwd);
                                    if (sprite.y + 90 > other.y && other.y < screenHeight && (other.type <= 2
                                            || other.code >= 90 && other.code <= 95 || other.code == 139
                                            || other.code == 120 || other.code == 121) && other.hp > 0
                                            && other.x + other.box[2] >= sprite.x + sprite.box[0]
                                            && other.x + other.box[0] <= sprite.x + sprite.box[2]
                                            && other.y + other.box[3] >= sprite.y + sprite.box[1]
                                            && other.y + other.box[1] <= sprite.y + sprite.box[3]) {
                                        if (other.type == 2) {
                                            other.hp -= 9;
                                            if (other.code == 173) {
                                                other.frame = 4;
                                            }
                                            if (other.code == 174) {
                                                other.frame = 13;
                                            }
                                            if (other.hp <= 0 && other.code < 173 && other.code != 181 && other.code != 97) {
                                                other.frames = new int[]{0, 1, 2};
                                                other.hp = 15;
                                                other.type = 8;
                                                other.code = 202;
                                                other.width = 24;
                                                other.height = 24;
                                                other.frame = 0;
                                            }
                                        }
                                        if (other.type == 1 && other.hp > 0) {
                                            if (stage != 3) {
                                                if (other.code == 170) {
                                                    other.frame = 20;
                                                } else {
                                                    other.frame = 8;
                                                }
                                            } else {
                                                other.frame = 7;
                                            }
                                            other.hp -= 3;
                                            bumpFlag = 3;
                                            bumpTimer = 10;
                                        } else if (other.code == 139 && other.hp > 0) {
                                            other.hp--;
                                            int[] frames = {0, 1};
                                            if (other.hp < 1) {
                                                sprites.insertElementAt(new Config(6, 114, other.x + 5 + (frameCounter % 3 << 2),
                                                        other.y + 8 + other.hp % 3, 0, 0, frameRects[29],
                                                        (frameStep << 2) + frameCounter % 200 * (frameCounter % 2), 7, 10, frames), ++i);
                                            }
                                        } else if (other.code >= 90 && other.code <= 95 && other.hp > 0) {
                                            other.hp--;
                                            int[] frames = {0, 1, 2};
                                            if (other.code >= 92 && other.code <= 95) {
                                                sprites.insertElementAt(new Config(6, 115, other.x + (other.hp << 3) % 30,
                                                        other.y + (other.hp % 3 << 3), 0, 0, frameRects[30],
                                                        (other.hp << 2) + 8, 11, 15, frames), ++i);
                                            } else if (other.code >= 90 && other.code <= 91) {
                                                sprites.insertElementAt(new Config(6, 115, other.x + (other.hp << 2) % 15,
                                                        other.y + (other.hp << 2) % 8, 0, 0, frameRects[30],
                                                        (other.hp << 2) + 6, 11, 15, frames), ++i);
                                            }
                                        } else if ((other.code == 120 || other.code == 121) && other.frame == 0) {
                                            sprite.hp = 0;
                                            other.frames = new int[]{0, 1, 2};
                                            other.frame = 1;
                                            other.hp = 2;
                                        }
                                    }
                                }
                            }
                        }
                        // Lifetime counts down except for codes 140 and 141. On the last frame
                        // codes 114 and 115 loop to 0, and other codes hold.
                        if (sprite.hp > 0 && sprite.code != 140 && sprite.code != 141) {
                            sprite.hp--;
                            if (sprite.frame >= sprite.frames.length - 1) {
                                if (sprite.code != 114 && sprite.code != 115) {
                                    break;
                                }
                                sprite.frame = 0;
                                break;
                            }
                            sprite.frame++;
                        }
                    }
                    break;
                case 7:
                    if (sprite.hp <= 0) {
                        sprite.y += baseSpeed * pushFactor;
                        break;
                    }
                    if (sprite.hp > 0) {
                        // With the gate flag raised, live type 7 objects do not move at all. In
                        // stage 4, those outside the corridor 54..112 fall at fastSpeed instead of
                        // baseSpeed.
                        if (stage == 4 && (sprite.x < stage4MinX - 2 || sprite.x > stage4MaxX + 2) && !inDialogue) {
                            sprite.y += fastSpeed * pushFactor;
                        } else if (!inDialogue) {
                            sprite.y += baseSpeed * pushFactor;
                        }
                        // Once code 139 drops below 6 hp it decays by one per frame until it is
                        // dead.
                        if (sprite.code == 139 && sprite.hp < frameStep) {
                            sprite.hp--;
                        }
                        // Codes 120 and 121, once their sequence has started at frame 1, play to
                        // the end while hp runs from 2 to 0. After that they take the dead path
                        // and only scroll.
                        if (sprite.code != 120 && sprite.code != 121 || sprite.frame <= 0) {
                            break;
                        }
                        if (sprite.frame < sprite.frames.length - 1) {
                            sprite.frame++;
                        }
                        sprite.hp--;
                    }
                    break;
                case 8:
                    // Finished explosions just scroll.
                    if (sprite.hp <= 0) {
                        sprite.y += baseSpeed * pushFactor;
                        break;
                    }
                    if (sprite.hp > 0) {
                        // explosion pieces jitter around their position
                        switch ((sprite.ticks + i) % 6) {
                            // The six phases move -6x, -6x, -6y, +6x, +6x and +6y, so one full
                            // cycle returns to the start. Adding i staggers the phase between
                            // pieces.
                            case 0:
                                sprite.x -= 6;
                                break;
                            case 1:
                                sprite.x -= 6;
                                break;
                            case 2:
                                sprite.y -= 6;
                                break;
                            case 3:
                                sprite.x += 6;
                                break;
                            case 4:
                                sprite.x += 6;
                                break;
                            case 5:
                                sprite.y += 6;
                                break;
                            default:
                                break;
                        }
                        // Each explosion frame also scrolls, costs one hp and loops its
                        // animation.
                        sprite.y += baseSpeed * pushFactor;
                        sprite.ticks++;
                        sprite.hp--;
                        if (sprite.frame >= sprite.frames.length - 1) {
                            sprite.frame = 0;
                            break;
                        }
                        sprite.frame++;
                    }
                    break;
                default:
                    break;
            }
        }
    }

/*
 * Runs the per-frame bookkeeping for a Vector of Config sprite records on a 176x208 canvas.
 * updateSprites retires sprites whose hp has run out, puts replacement effect sprites into the
 * freed slot, revives the hero, firstHero and secondHero from their reserve counters, and sets
 * inDialogue through per-stage tallies. isBlocked tests a sprite's tentative move against its
 * index neighbours, and sortSprites keeps the vector ordered by bottom edge, so those neighbours
 * are also near on screen. moveHero clamps and applies the hero's move, collects items 122 and
 * 126, and slides the hero around anything else it touches. The counters and the three shared
 * sprite references tie these methods together.
 */
    /**
     * Walks the vector once, either retiring a spent sprite, handling a type-1 sprite that has
     * fallen past the bottom, or removing a sprite that left the screen. Replacements go into the
     * freed index, and extra sprites go in after it so this pass skips them.
     */
    public void updateSprites() {
        for (int i = 0; i < sprites.size(); i++) {
            Config k = (Config) sprites.elementAt(i);
            if (k.hp <= 0) {
                // A spent type-1 sprite is never removed while hero is set; it goes to the revive
                // branch below instead.
                if (k.type != 1 || hero == null) {
                    int count = sprites.size();
                    sprites.removeElementAt(i);
                    // Type 6 sprites are the effects created here, so they leave nothing behind;
                    // type 8 leaves nothing either.
                    if (k.type != 6) {
                        // Index arrays handed with their lengths to the replacement Config;
                        // shifting a length left by 3 multiplies it by 8, for example 3 << 3 = 24.
                        int[] group5 = new int[]{0, 1, 2, 3, 4};
                        int[] group4 = new int[]{0, 1, 3, 4};
                        int[] group3 = new int[]{0, 1, 2};
                        int[] group2 = new int[]{0, 0, 1};
                        // Type 5 sprites other than code 130 and 132 leave an effect only when
                        // hp has fallen below -10.
                        if (k.type == 5 && k.code != 130 && k.code != 132) {
                            if (k.hp < -10) {
                                sprites.insertElementAt(new Config(6, 111, k.x + 3, k.y, 0, 0, this.frameRects[26], group2.length, 15, 8, group2), i);
                            }
                        } else if (k.type != 8) {
                            switch (k.code) {
                                case 170:
                                    sprites.insertElementAt(new Config(6, 200, k.x, k.y, 0, 0, this.frameRects[this.frameRects.length - 1], group2.length, 24, 24, group2), i);
                                    break;
                                case 171:
                                    if (this.helperCount > 0) {
                                        this.helperCount--;
                                    }
                                    sprites.insertElementAt(new Config(6, 201, k.x, k.y, 0, 0, this.frameRects[this.frameRects.length - 1], group3.length, 24, 24, group3), i);
                                    break;
                                case 172:
                                    if (this.helperCount > 0) {
                                        this.helperCount--;
                                    }
                                    sprites.insertElementAt(new Config(6, 201, k.x, k.y, 0, 0, this.frameRects[this.frameRects.length - 1], group3.length, 24, 24, group3), i);
                                    break;
                                case 173:
                                    sprites.insertElementAt(new Config(6, 203, k.x, k.y, 0, 0, this.frameRects[this.frameRects.length - 1], group3.length << 3, 24, 24, group3), i);
                                    break;
                                case 174:
                                    sprites.insertElementAt(new Config(6, 204, k.x, k.y, 0, 0, this.frameRects[this.frameRects.length - 1], group2.length << 3, 24, 24, group2), i);
                                    break;
                                case 175:
                                    sprites.insertElementAt(new Config(6, 205, k.x, k.y, 0, 0, this.frameRects[this.frameRects.length - 1], group2.length << 3, 24, 24, group2), i);
                                    break;
                                case 176:
                                    sprites.insertElementAt(new Config(6, 206, k.x, k.y, 0, 0, this.frameRects[this.frameRects.length - 1], group2.length << 3, 24, 24, group2), i);
                                    break;
                                case 177:
                                    sprites.insertElementAt(new Config(6, 110, k.x - 8, k.y - 5, 0, 0, this.frameRects[25], 6, 42, 33, group4), i);
                                    break;
                                case 178:
                                    sprites.insertElementAt(new Config(6, 110, k.x - 8, k.y - 5, 0, 0, this.frameRects[25], 6, 42, 33, group4), i);
                                    break;
                                case 179:
                                    sprites.insertElementAt(new Config(6, 110, k.x - 8, k.y - 5, 0, 0, this.frameRects[25], 6, 42, 33, group4), i);
                                    break;
                                case 181:
                                    sprites.insertElementAt(new Config(6, 201, k.x, k.y, 5, 0, this.frameRects[this.frameRects.length - 1], group3.length, 24, 24, group3), i);
                                    // 181 leaves two sprites: an effect in the freed slot and a
                                    // type-7 sprite at the next index, which the loop then skips.
                                    sprites.insertElementAt(new Config(7, 96, k.x, k.y + 11, 0, 0, this.frameRects[11], 999, 33, 15), ++i);
                                    break;
                                case 90:
                                case 91:
                                    sprites.insertElementAt(new Config(7, 117, k.x + 5, k.y + 7, 0, 0, this.frameRects[32], 999, 24, 40), i);
                                    break;
                                case 92:
                                case 93:
                                case 94:
                                case 95:
                                    sprites.insertElementAt(new Config(7, 116, k.x + 7, k.y + 11, 0, 0, this.frameRects[31], 999, 24, 40), i);
                                    break;
                                // When frameCounter is a multiple of 3, 97 also drops a type-3
                                // item with code 126, the item moveHero collects into
                                // grenades.
                                case 97:
                                    if (this.frameCounter % 3 == 0) {
                                        sprites.insertElementAt(new Config(3, 126, k.x + 5, k.y + 15, 0, 0, this.frameRects[41], 1, 12, 12), i++);
                                    }
                                    sprites.insertElementAt(new Config(6, 110, k.x - 12, k.y - 5, 0, 0, this.frameRects[25], 6, 42, 33, group5), i);
                                    break;
                                case 119:
                                case 129:
                                case 130:
                                case 132:
                                    sprites.insertElementAt(new Config(6, 110, k.x - 16, k.y - 12, 0, 0, this.frameRects[25], 4, 42, 33, group4), i);
                                    break;
                                case 131:
                                case 139:
                                case 142:
                                    sprites.insertElementAt(new Config(6, 110, k.x - 12, k.y - 5, 0, 0, this.frameRects[25], 6, 42, 33, group5), i);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // With nothing put in the freed index, i steps back to the sprite that moved in.
                    if (sprites.size() < count) {
                        i--;
                    }
                    // Per-stage tallies. In normal mode each qualifying retirement sets
                    // inDialogue; in hard mode only every second one does. Stage 5 needs 2 in
                    // normal mode and 4 in hard mode. In stage 1 a type-3 item with code 127 is
                    // also added at the next index.
                    if (k.code == 203 && this.stage == 1) {
                        this.stage1BossesDown++;
                        if (this.stage1BossesDown >= 2 && this.hardMode || !this.hardMode) {
                            sprites.insertElementAt(new Config(3, 127, k.x + 5, k.y + 10, 0, 0, this.frameRects[42], 1, 12, 12), ++i);
                            this.inDialogue = true;
                            this.stage1BossesDown = 0;
                        }
                    }
                    if (k.code == 204 && this.stage == 2) {
                        this.stage2BossesDown++;
                        if (this.stage2BossesDown >= 2 && this.hardMode || !this.hardMode) {
                            this.inDialogue = true;
                            this.stage2BossesDown = 0;
                        }
                    }
                    if (k.code == 205 && this.stage == 5) {
                        this.stage5BossesDown++;
                        if (this.stage5BossesDown >= 4 || (!this.hardMode && this.stage5BossesDown >= 2)) {
                            this.inDialogue = true;
                            this.stage5BossesDown = 0;
                        }
                    }

                    if (k.code == 206 && this.stage == 6) {
                        this.stage6BossesDown++;
                        if (this.stage6BossesDown >= 2 || !this.hardMode) {
                            this.inDialogue = true;
                            this.stage6BossesDown = 0;
                        }
                    }
                    if (k.code >= 203 && k.code <= 205) {
                        this.baseSpeed = 2;
                    }

                } else {

                    // Hero revive: with no reserve left and gameThread not ready, control passes to
                    // switchHero, and the game ends when it finds no one; otherwise one
                    // life restores hp to 10.
                    if (hero == k) {
                        if (this.lives <= 0 && !this.gameThread.isImageLoaded) {
                            this.heroActive = 1;
                            if (!this.switchHero()) {
                                this.gameOver2 = true;
                            }
                            System.out.println("1111111111111111");
                        } else {
                            this.lives--;
                            hero.hp = 10;
                            this.healthBarWidth = 0;
                            System.out.println("eeeeeeeee");
                        }

                    } else if (k.code == 170) {
                        if (this.firstHeroLives > 0) {
                            this.firstHeroLives--;
                            firstHero.hp = 10;
                            this.healthBarWidth = 0;
                        }
                    } else if (k.code == 182 && this.secondHeroLives > 0) {
                        this.secondHeroLives--;
                        secondHero.hp = 10;
                        this.healthBarWidth = 0;
                    }
                }
            } else if (k.y > screenHeight - 4 && k.type == 1) {
                if (k != hero || (k == hero && this.walkInStep > 11)) {
                    // The flags become 1 only when that hero has neither hp nor reserve left.
                    if (k.code == 170) {
                        if (firstHero.hp <= 0 && this.firstHeroLives <= 0) {
                            this.firstHeroSelected = 1;
                        } else {
                            this.firstHeroSelected = 0;
                        }
                    } else if (k.code == 182) {
                        if (secondHero.hp <= 0 && this.secondHeroLives <= 0) {
                            this.secondHeroSelected = 1;
                        } else {
                            this.secondHeroSelected = 0;
                        }
                    }
                    if (k == hero) {
                        this.heroActive = 1;
                        if (!this.switchHero()) {
                            this.centerHero();
                        }
                        // The game ends only when both firstHero and secondHero are spent with no
                        // reserves.
                        if (firstHero.hp <= 0 && this.firstHeroLives <= 0 && secondHero.hp <= 0 && this.secondHeroLives <= 0) {
                            this.gameOver2 = true;
                        }
                    }
                }
            } else if (k.y > screenHeight || k.x > screenWidth) {
                // Off-screen type-1 sprites and code 173 to 176 are kept; the && binds tighter
                // than ||.
                if (k.type == 1 || k.code <= 176 && k.code >= 173) {
                    continue;
                }
                sprites.removeElementAt(i--);
            } else if ((k.type == 4 || k.type == 5) && (k.x < 0 || k.y < 0)) {
                sprites.removeElementAt(i--);
            }
        }
    }
    /**
     * Returns whether moving k by (dx, dy) would touch another solid sprite, searching
     * outward from k's index from. Both sides advance in step and stop at the first hit. Hits
     * apply damage and hero bookkeeping, and k's position is always restored before returning.
     */
    public boolean isBlocked(Config k, int from) {
        int x = k.x;
        int y = k.y;
        // Tentative move, undone at the end whatever the outcome.
        k.x += k.dx;
        k.y += k.dy;
        boolean collided = false;
        int j = from - 1;
        int p = from + 1;
        // A sprite with code 175 within 10 pixels of the hero on both axes gets frame 4,
        // which puts it in the 4 to 7 window where it does no damage.
        if (k.code == 175 && (k.frame < 4 || k.frame > 7) && Math.abs(k.x - this.hero.x) < 10 && Math.abs(k.y - this.hero.y) < 10) {
            k.frame = 4;
        }
        // Runs while either side still has candidates within maxScanDistance indices. An exhausted
        // side is simply skipped by its own bounds test.
        while (!collided && ((from - j < this.maxScanDistance && j >= 0) || (p - from < this.maxScanDistance && p <= sprites.size() - 1))) {
            if (j >= 0) {
                Config k2 = (Config) sprites.elementAt(j);
                // k2 must lie less than 90 pixels above k and be a live sprite outside the
                // excluded types and codes. Boxes use box[0..3] as left, top, right and
                // bottom offsets with 2 pixels of tolerance. Example: k at 50 with right offset 20
                // and k2 at 72 with left offset 0 gives 72 <= 50+20+2, so they touch.
                if (k2.y + 90 > k.y && k2.type != 6 && k2.type != 4 && k2.type != 5 && k2.type != 3 && k2.code != 142 && k2.code != 98 && k2.code != 99 && k2.code != 102 && k2.code != 108 && k2.code != this.groupCode && k2.code != 111 && k != k2 && k2.hp > 0 && k2.x + k2.box[2] + 2 >= k.x + k.box[0] && k2.x + k2.box[0] <= k.x + k.box[2] + 2 && k2.y + k2.box[3] + 2 >= k.y + k.box[1] && k2.y + k2.box[1] <= k.y + k.box[3] + 2) {
                    // In stage 6 with mapY at 0, any hit on firstHero, secondHero or the hero
                    // costs 2 hp. Otherwise only a 175 sprite outside its 4 to 7 frame window
                    // deals 1, and that hit moves it back into the window.
                    if (this.stage == 6 && this.mapY == 0 && (k2 == this.firstHero || k2 == this.secondHero || k2 == this.hero)) {
                        k2.hp -= 2;
                        if (hero.code == 170) {
                            this.hero.frame = 20;
                        } else {
                            this.hero.frame = 8;
                        }
                    } else if (k.code == 175 && (k.frame < 4 || k.frame > 7) && (k2 == this.firstHero || k2 == this.secondHero || k2 == this.hero)) {
                        k2.hp--;
                        k.frame = 4;
                        if (hero.code == 170) {
                            this.hero.frame = 20;
                        } else {
                            this.hero.frame = 8;
                        }
                    }
                    // A struck hero also loses 1 hp on top of the above, so in stage 6 a hero at
                    // hp 10 drops to 7.
                    if (hero != null && k2 == hero) {
                        this.hero.hp--;
                        this.bumpFlag = 1;
                        this.bumpTimer = 10;
                    }
                    collided = true;
                    break;
                }
            }
            if (p < sprites.size()) {
                Config k2 = (Config) sprites.elementAt(p);
                // Mirror of the test above for sprites after k; here k2 may lie less than 90
                // pixels below k.
                if (k.y + 90 > k2.y && k2.type != 6 && k2.type != 4 && k2.type != 5 && k2.type != 3 && k2.code != 142 && k2.code != 98 && k2.code != 99 && k2.code != 102 && k2.code != 108 && k2.code != this.groupCode && k2.code != 111 && k != k2 && k2.hp > 0 && k2.x + k2.box[2] + 2 >= k.x + k.box[0] && k2.x + k2.box[0] <= k.x + k.box[2] + 2 && k2.y + k2.box[3] + 2 >= k.y + k.box[1] && k2.y + k2.box[1] <= k.y + k.box[3] + 2) {
                    collided = true;
                    if (this.stage == 6 && this.mapY == 0 && (k2 == this.firstHero || k2 == this.secondHero || k2 == this.hero)) {
                        k2.hp -= 2;
                        if (hero.code == 170) {
                            this.hero.frame = 20;
                        } else {
                            this.hero.frame = 8;
                        }
                    } else if (k.code == 175 && (k.frame < 4 || k.frame > 7) && (k2 == this.firstHero || k2 == this.secondHero || k2 == this.hero)) {
                        k2.hp--;
                        k.frame = 4;
                        if (hero.code == 170) {
                            this.hero.frame = 20;
                        } else {
                            this.hero.frame = 8;
                        }
                    }
                    if (hero != null && k2 == hero) {
                        this.hero.hp--;
                        this.bumpFlag = 1;
                        this.bumpTimer = 10;
                    }
                    break;
                }
            }
            j--;
            p++;
        }
        // Restoring the position keeps isBlocked free of side effects on position; only hp,
        // frame and the bump fields change.
        k.x = x;
        k.y = y;
        if (collided) {
            return true;
        }
        return false;
    }
    // Insertion sort of the sprites by their bottom edge, for drawing order
    public void sortSprites() {
        boolean sorting = true;
        int i = 0;
        int count = sprites.size() - 1;
        while (sorting) {
            i++;
            if (i > count) {
                sorting = false;
            } else {
                Config k1 = (Config) sprites.elementAt(i);
                if (k1.code != 118 && k1.code != 119 && k1.code != 123 && (k1.code < 128 || k1.code > 133) && k1.code != 135) {
                    // The sort key is the bottom edge. Example: bottoms 40, 60, 50; at i=2 the
                    // scan passes 60, stops at 40, and reinserts at index 1, giving 40, 50, 60.
                    int key = k1.y + k1.box[3];
                    for (int j = i - 1; j >= 0; j--) {
                        Config k2 = (Config) sprites.elementAt(j);
                        if (k2.y + k2.box[3] <= key) {
                            // Already after a sprite no lower than itself, so it stays in place.
                            if (i - j == 1) {
                                break;
                            }
                            sprites.removeElementAt(i);
                            sprites.insertElementAt(k1, j + 1);
                            break;
                        } else if (j == 0) {
                            sprites.removeElementAt(i);
                            sprites.insertElementAt(k1, 0);
                        }
                    }
                }
            }
        }
    }
    /**
     * Sets the hero's dx and dy from the input, clamps them to the mode's bounds, and
     * applies them. It then checks every sprite for overlap: items are collected, and the first
     * solid contact undoes the blocked axis and slides the hero around the obstacle.
     */
    public void moveHero(int deltaX, int deltaY, boolean allowOffScreen) {
        boolean move = true;
        int oldX = 0;
        int frameCount = 4;
        boolean stopX = false;
        if (!this.paused && this.hero != null) {
            // A spent hero with no lives reserve gets a zero move, though the item and
            // contact checks below still run.
            if (hero.hp <= 0 && this.lives <= 0) {
                hero.dx = 0;
                hero.dy = 0;
            } else {
                hero.dx = deltaX;
                hero.dy = deltaY;
                int lowX = 0;
                int highX = 0;
                if (this.stage == 4) {
                    lowX = this.stage4MinX;
                    highX = this.stage4MaxX;
                } else {
                    lowX = this.heroMinX;
                    highX = this.heroMaxX;
                }
                // Clamping keeps a move that makes progress. Example: stage 4 with x 40 and
                // deltaX 5 gives 45 < 56, so dx becomes 16 and lands exactly on stage4MinX. A
                // move that goes further out is zeroed.
                if (hero.dx != 0 && hero.x + hero.dx < lowX) {
                    if (hero.dx < 0) {
                        hero.dx = 0;
                    } else {
                        hero.dx = lowX - hero.x;
                    }
                } else if (hero.dx != 0 && hero.x + hero.dx > highX) {
                    if (hero.dx > 0) {
                        hero.dx = 0;
                    } else {
                        hero.dx = highX - hero.x;
                    }
                }
                if (hero.dy != 0 && hero.y + hero.dy < this.heroMinY) {
                    if (hero.dy < 0) {
                        hero.dy = 0;
                    } else {
                        hero.dy = this.heroMinY - hero.y;
                    }
                } else if (!allowOffScreen && hero.dy != 0 && hero.y + hero.dy > this.heroMaxY) {
                    if (hero.dy > 0) {
                        hero.dy = 0;
                    } else {
                        hero.dy = this.heroMaxY - hero.y;
                    }
                }
            }
            if (move) {
                oldX = hero.x;
                int oldY = hero.y;
                stopX = false;
                hero.x += hero.dx;
                hero.y += hero.dy;
                if (hero.y > 280) {
                    hero.y = 280;
                }
                // While no dialogue is open and walkInStep is below 12, firstHero and secondHero
                // leave type-6 trail sprites (137 or 138) where they stand.
                if (!inDialogue && this.walkInStep < 12) {
                    if (hero == firstHero) {
                        sprites.addElement(new Config(6, 137, hero.x, hero.y, 0, 0, frameRects[52], frameCount, 24, 24));
                    } else if (hero == secondHero) {
                        sprites.addElement(new Config(6, 138, hero.x, hero.y, 0, 0, frameRects[53], frameCount, 24, 24));
                    }
                }
                Enumeration enum2 = sprites.elements();
                while (enum2.hasMoreElements() && !stopX) {
                    Config k2 = (Config) enum2.nextElement();
                    // Ignored: sprites 90 or more pixels away vertically, types 4 to 6, excluded
                    // codes, boxes that do not overlap strictly, and type-1 sprites sharing
                    // the hero's code.
                    if (k2.y - hero.y <= -90 || k2.y - hero.y >= 90 || (k2.type >= 4 && k2.type <= 6) || k2.code == 98 || k2.code == 99 || k2.code == 102 || k2.code == 108 || k2.code == this.groupCode || k2.x + k2.box[2] <= hero.x + hero.box[0] || k2.x + k2.box[0] >= hero.x + hero.box[2] || k2.y + k2.box[3] <= hero.y + hero.box[1] || k2.y + k2.box[1] >= hero.y + hero.box[3] || (k2.type == 1 && hero.code == k2.code)) {
                        continue;
                    }
                    // Items 122 and 126 are picked up; any other contact blocks the move
                    if (k2.code == 122 && k2.hp > 0) {
                        k2.hp = 0;
                        if (this.lives < 99) {
                            this.lives++;
                        }
                        continue;
                    }
                    if (k2.code == 126 && k2.hp > 0) {
                        k2.hp = 0;
                        if (this.grenades < 99) {
                            this.grenades++;
                        }
                        continue;
                    }
                    // Any solid contact ends the scan after this single correction.
                    stopX = true;
                    // A blocked vertical move restores y and then adds baseSpeed * pushFactor (2
                    // by default). The hero is shifted sideways away from an obstacle edge it
                    // clears by more than clearance, for example 5 pixels left when its left side
                    // is at least 2 pixels left of the obstacle's.
                    if (hero.dy != 0) {
                        hero.y = oldY;
                        hero.y += this.baseSpeed * this.pushFactor;
                        if (hero.x + hero.box[0] <= k2.x + k2.box[0] - this.clearance) {
                            if (this.walkInStep <= 12) {
                                hero.x -= this.stepSize;
                            } else {
                                hero.x -= this.stepSize >> 1;
                            }
                        } else if (k2.x + k2.box[2] <= hero.x + hero.box[2] - this.clearance) {
                            if (this.walkInStep <= 12) {
                                hero.x += this.stepSize;
                            } else {
                                hero.x += this.stepSize >> 1;
                            }
                        }
                    }
                    // A blocked horizontal move restores x and shifts y by 2 toward the side on
                    // which the hero clears the obstacle.
                    if (hero.dx != 0) {
                        hero.x = oldX;
                        if (hero.y + hero.box[1] <= k2.y + k2.box[1] - this.clearance) {
                            hero.y -= this.stepSize >> 1;
                        } else if (k2.y + k2.box[3] <= hero.y + hero.box[3] - this.clearance) {
                            hero.y += this.stepSize >> 1;
                        }
                    }
                }
            }
        }
    }

/*
 * Draws a fixed 176x208 game screen on a MIDP Canvas: the menu, sound, help and about pages, the
 * backdrop chosen by stage, the HUD with its bars and counters, and a dialog strip with
 * portraits. Gameplay objects share one sprites Vector, where addHeroShots, addEnemyShot and
 * spawnEffects add new Config objects placed from the hero's x and y and a frameRects
 * entry. Most draw methods reset the clip to the full screen first, because drawNumber and the
 * portrait code leave narrow clip windows behind. sprites and the images are used without null
 * checks, so they must be ready before any of these methods run.
 */
    public void addHeroShots(int direction) {
        // Nothing happens without a hero, while paused, or while cooldown is non-zero.
        if (this.hero != null && !this.paused && this.cooldown == 0) {
            // If the hero is not in the list, indexOf gives -1 and the pre-increment below inserts
            // at index 0.
            int heroIndex = this.sprites.indexOf(this.hero);
            if (this.stage == 1 || this.hero == this.secondHero) {
                // single shot, inserted right after the hero in the sprite list
                int offsetX = 0;
                // shotHp is passed as the eighth Config argument; secondHero uses 8 instead of
                // 6.
                int shotHp = 6;
                if (this.stage == 3) {
                    offsetX = -5;
                }
                // For secondHero, every direction below 3, negatives included, becomes 0, so only
                // the straight (0, -20) shot is made; direction 3 is kept.
                if (this.hero == this.secondHero && direction < 3) {
                    direction = 0;
                    shotHp = 8;
                }
                switch (direction) {
                    case 1: {
                        Config config = new Config(5, 112, this.hero.x + 14 + offsetX, this.hero.y + 10, -8, -16, this.frameRects[27], shotHp, 5, 7);
                        if (this.hero == this.firstHero) {
                            config.ticks = 1;
                        } else {
                            config.ticks = 2;
                        }
                        // Pre-incrementing heroIndex inserts the shot directly after the hero, so it
                        // follows the hero in list order.
                        this.sprites.insertElementAt(config, ++heroIndex);
                        break;
                    }
                    case 2: {
                        Config config = new Config(5, 112, this.hero.x + 14 + offsetX, this.hero.y + 10, 8, -16, this.frameRects[27], shotHp, 5, 7);
                        if (this.hero == this.firstHero) {
                            config.ticks = 1;
                        } else {
                            config.ticks = 2;
                        }
                        this.sprites.insertElementAt(config, ++heroIndex);
                        break;
                    }
                    case 3: {
                        // The cooldown test always passes here, since the outer check needs
                        // cooldown == 0; the real gate is grenades > 0. The frame is 16 for
                        // firstHero, 4 for secondHero, and 1 in stage 3, which overrides both.
                        if (this.cooldown <= 0 && this.grenades > 0) {
                            if (this.hero == this.firstHero) {
                                this.hero.frame = 16;
                            } else if (this.hero == this.secondHero) {
                                this.hero.frame = 4;
                            }
                            if (this.stage == 3) {
                                this.hero.frame = 1;
                            }
                        }
                        break;
                    }
                    case 0: {
                        Config config = new Config(5, 112, this.hero.x + 14 + offsetX, this.hero.y + 10, 0, -20, this.frameRects[27], shotHp, 5, 7);
                        if (this.hero == this.firstHero) {
                            config.ticks = 1;
                        } else {
                            config.ticks = 2;
                        }
                        this.sprites.insertElementAt(config, ++heroIndex);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                // two shots, appended at the end of the sprite list
                Config config;
                // In stage 3 only the second shot of each pair is shifted, by -1 on its first
                // coordinate.
                int firstShift = 0;
                int secondShift = 0;
                if (this.stage == 3) {
                    firstShift = 0;
                    secondShift = -1;
                }
                if (this.hero == this.secondHero && direction < 3) {
                    direction = 0;
                }
                switch (direction) {
                    case 1: {
                        // Left pair: offsets (-12, -14) and (-6, -18), at x +10 and +16 from
                        // the hero.
                        config = new Config(5, 112, this.hero.x + 10 + firstShift, this.hero.y + 10, -12, -14, this.frameRects[27], 7, 5, 7);
                        Config config2 = new Config(5, 112, this.hero.x + 16 + secondShift, this.hero.y + 10, -6, -18, this.frameRects[27], 7, 5, 7);
                        if (this.hero == this.firstHero) {
                            config.ticks = 1;
                        } else {
                            config.ticks = 2;
                        }
                        // Appended at the end of the list, not next to the hero as in the
                        // single-shot branch.
                        this.sprites.addElement(config);
                        this.sprites.addElement(config2);
                        break;
                    }
                    case 2: {
                        config = new Config(5, 112, this.hero.x + 10 + firstShift, this.hero.y + 10, 12, -14, this.frameRects[27], 7, 5, 7);
                        Config config3 = new Config(5, 112, this.hero.x + 2 + secondShift, this.hero.y + 10, 6, -18, this.frameRects[27], 7, 5, 7);
                        if (this.hero == this.firstHero) {
                            config.ticks = 1;
                        } else {
                            config.ticks = 2;
                        }
                        this.sprites.addElement(config);
                        this.sprites.addElement(config3);
                        break;
                    }
                    case 3: {
                        if (this.cooldown <= 0 && this.grenades > 0) {
                            if (this.hero == this.firstHero) {
                                this.hero.frame = 16;
                            } else if (this.hero == this.secondHero) {
                                this.hero.frame = 4;
                            }
                            if (this.stage == 3) {
                                this.hero.frame = 1;
                            }
                        }
                        break;
                    }
                    case 0: {
                        config = new Config(5, 112, this.hero.x + 2 + firstShift, this.hero.y + 10, 0, -20, this.frameRects[27], 7, 5, 7);
                        Config config4 = new Config(5, 112, this.hero.x + 15 + secondShift, this.hero.y + 10, 0, -20, this.frameRects[27], 7, 5, 7);
                        if (this.hero == this.firstHero) {
                            config.ticks = 1;
                        } else {
                            config.ticks = 2;
                        }
                        this.sprites.addElement(config);
                        this.sprites.addElement(config4);
                    }
                }
            }
        }
    }

    public void addEnemyShot(Config shooter, int index, int pattern) {
        if (this.hero != null) {
            // The difference from the source config to the hero, in the same two coordinates the
            // Config constructor takes first; only cases 0 and 9 use the scaled result.
            int dx = this.hero.x - shooter.x;
            int dy = this.hero.y - shooter.y;
            // scale the direction towards the hero down to a step of about 4
            if (Math.abs(dy) > Math.abs(dx)) {
                while (Math.abs(dy) > 4) {
                    // >> rounds toward negative infinity, so -1 stays -1, but the loop still ends
                    // because |-1| is within 4.
                    dy >>= 1;
                    dx >>= 1;
                }
                if (Math.abs(dy) < 4) {
                    dy = dy < 0 ? -4 : 4;
                }
            } else {
                while (Math.abs(dx) > 4) {
                    dy >>= 1;
                    dx >>= 1;
                }
                if (Math.abs(dx) < 4) {
                    // A zero dx becomes +4 here, while a zero dy in the other branch becomes +4
                    // too because only negatives map to -4.
                    dx = dx >= 0 ? 4 : -4;
                }
            }
            // pattern picks the projectile pattern; values outside 0 to 10 add nothing, and the index
            // parameter plays no part.
            switch (pattern) {
                case 0: {
                    this.sprites.addElement(new Config(4, 113, shooter.x + 8, shooter.y + 4, dx, dy, this.frameRects[28], 1, 7, 7));
                    break;
                }
                case 1: {
                    this.sprites.addElement(new Config(4, 113, shooter.x + 4, shooter.y + 8, 0, 5, this.frameRects[28], 1, 7, 7));
                    break;
                }
                case 2: {
                    this.sprites.addElement(new Config(4, 119, shooter.x + 8, shooter.y + 10, 0, 4, this.frameRects[34], 15, 9, 8));
                    break;
                }
                case 3: {
                    this.sprites.addElement(new Config(4, 131, shooter.x + 2, shooter.y - 5, 0, 0, this.frameRects[46], 40, 20, 13));
                    break;
                }
                // Patterns 4 and 10 add a three-way spread, with offsets (0,6), (2,4) and (-2,4),
                // from the same start point.
                case 4: {
                    this.sprites.addElement(new Config(4, 113, shooter.x + 19, shooter.y + 22, 0, 6, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement(new Config(4, 113, shooter.x + 19, shooter.y + 22, 2, 4, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement(new Config(4, 113, shooter.x + 19, shooter.y + 22, -2, 4, this.frameRects[28], 1, 7, 7));
                    break;
                }
                case 5: {
                    this.sprites.addElement(new Config(4, 119, shooter.x + 20, shooter.y + 8, 4, 3, this.frameRects[34], 10, 9, 8));
                    break;
                }
                case 6: {
                    this.sprites.addElement(new Config(4, 119, shooter.x - 5, shooter.y + 8, -4, 3, this.frameRects[34], 10, 9, 8));
                    break;
                }
                case 7: {
                    this.sprites.addElement(new Config(4, 129, shooter.x + 4, shooter.y + 10, 0, 6, this.frameRects[44], 20, 11, 11));
                    break;
                }
                case 8: {
                    this.sprites.addElement(new Config(4, 113, shooter.x + 14, shooter.y + 15, 0, 5, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement(new Config(4, 113, shooter.x + 5, shooter.y + 15, 0, 5, this.frameRects[28], 1, 7, 7));
                    break;
                }
                case 9: {
                    this.sprites.addElement(new Config(4, 123, shooter.x + 14, shooter.y + 8, dx, dy, this.frameRects[38], 1, 7, 7));
                    break;
                }
                case 10: {
                    this.sprites.addElement(new Config(4, 113, shooter.x + 5, shooter.y + 20, 0, 6, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement(new Config(4, 113, shooter.x + 5, shooter.y + 20, 2, 4, this.frameRects[28], 1, 7, 7));
                    this.sprites.addElement(new Config(4, 113, shooter.x + 5, shooter.y + 20, -2, 4, this.frameRects[28], 1, 7, 7));
                }
            }
        }
    }

    public void drawScreenBackground(Graphics graphics) {
        int n;
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // stage values other than 1 to 6 draw nothing, leaving the previous frame's pixels.
        switch (this.stage) {
            case 1: {
                graphics.drawImage(this.background1, 0, this.backgroundY, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 2: {
                graphics.drawImage(this.background2, 0, this.backgroundY, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 3: {
                graphics.drawImage(this.background2, 0, this.backgroundY, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 4: {
                graphics.drawImage(this.background41, 0, this.background41Y, Graphics.TOP | Graphics.LEFT);
                // With scrollY -108, scrollStep 108 and a height of 208, copies land at y = -108,
                // 0 and 108; the next, 216, is past the screen, so the loop stops.
                for (n = this.scrollY; n <= this.screenHeight; n += this.scrollStep) {
                    graphics.drawImage(this.background4, this.scrollX, n, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
            case 5: {
                graphics.drawImage(this.background3, 0, this.backgroundY, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 6: {
                graphics.drawImage(this.background6, 0, this.backgroundY, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
    }

    public void drawSoftKeys(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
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
        graphics.drawImage(this.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.menuLogo, 0, 0, Graphics.TOP | Graphics.LEFT);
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
            if (this.option == i) {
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
        // Mission Select: the stage that Up/Down/Left/Right choose.
        graphics.setColor(0xFFFF00);
        String string = "Stage. " + this.option;
        graphics.drawString(string, (this.screenWidth - this.font.stringWidth(string)) / 2, (this.screenHeight - 20) / 2, 0);
    }

    public void drawHelpText(Graphics graphics) {
        this.drawSoftKeys(graphics);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // The page of lines (helpText wrapped 120 wide) that Up and Down choose through scrollPos.
        graphics.setColor(0xFFFFFF);
        this.drawTextPage(graphics, (this.screenWidth - 120) / 2, 20);
    }

    public void drawAboutText(Graphics graphics) {
        this.drawSoftKeys(graphics);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // The page of creditsText, wrapped and paged as on the help screen.
        graphics.setColor(0xFFFFFF);
        this.drawTextPage(graphics, (this.screenWidth - 120) / 2, 20);
    }

    public void drawDialoguePanel(Graphics graphics) {
        int n;
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // Tiles 32x32 blocks from x = 0 to 160 and, in each column, rows at y 158 and 190,
        // stopping before y 203.
        for (n = 0; n < this.screenWidth; n += 32) {
            int n2 = this.screenHeight - 50;
            while (n2 < this.screenHeight - 5) {
                graphics.drawImage(this.pauseTile, n, n2, Graphics.TOP | Graphics.LEFT);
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
                    graphics.drawImage(this.image173, 3, this.screenHeight - 45 - 1, Graphics.TOP | Graphics.LEFT);
                }
                if (this.dialogLines[this.progress].charAt(2) == '2') {
                    graphics.drawImage(this.image174, 2, this.screenHeight - 45 - 1, Graphics.TOP | Graphics.LEFT);
                }
                if (this.dialogLines[this.progress].charAt(2) == '3') {
                    graphics.drawImage(this.image175, 2, this.screenHeight - 45 - 1, Graphics.TOP | Graphics.LEFT);
                }
                if (this.dialogLines[this.progress].charAt(2) == '4') {
                    graphics.drawImage(this.image171, 2, this.screenHeight - 45 - 1, Graphics.TOP | Graphics.LEFT);
                }
                if (this.dialogLines[this.progress].charAt(2) == '5') {
                    graphics.drawImage(this.image125, 3, this.screenHeight - 45 - 1, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public void spawnEffects() {
        if (this.spawning) {
            ++this.pulseTicks;
            int[] arrn = new int[]{0, 1, 2, 3, 4};
            // After more than ten ticks, the hero's frame is set to two below its frames length,
            // and this repeats on every later call.
            if (this.pulseTicks > 10) {
                this.hero.frame = this.hero.frames.length - 2;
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
                this.sprites.addElement(new Config(6, 110, this.spawnX + (n << 1) + n, this.hero.y + (n2 << 1) + n2, 0, 0, this.frameRects[25], 6, 42, 33, arrn));
                this.sprites.addElement(new Config(6, 110, this.spawnY + n, this.hero.y + n2, 0, 0, this.frameRects[25], 6, 42, 33, arrn));
            }
        }
    }

    public void drawPlayfield(Graphics graphics) {
        // The dialog panel shows only on backdrop 0, when not spawning, in a dialogue and with a
        // hero present.
        if (this.backdropType == 0 && !this.spawning && this.inDialogue && this.hero != null) {
            this.drawDialoguePanel(graphics);
            graphics.setColor(0xFFFFFF);
            this.drawTextPage(graphics, 30, 162);
        }
    }

    public void drawHud(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0xFF0000);
        if (this.hero != null) {
            // Bar length is 4 pixels per hero.hp unless healthBarWidth overrides it.
            if (this.healthBarWidth == -1) {
                graphics.fillRect(42, 14, this.hero.hp << 2, 2);
            } else {
                graphics.fillRect(42, 14, this.healthBarWidth, 2);
            }
            if (this.bumpTimer > 0) {
                // Clamps the flash segment so hp plus bumpFlag is at most 10, so both together
                // span at most 40 pixels.
                if (this.bumpFlag + this.hero.hp > 10) {
                    this.bumpFlag = 10 - this.hero.hp;
                }
                // Red brightness is 16 per remaining bumpTimer tick, so the segment darkens as the
                // timer counts down.
                graphics.setColor(this.bumpTimer << 4, 0, 0);
                // The flash segment starts where the hp-based bar ends, even when healthBarWidth
                // sets the drawn bar's length.
                graphics.fillRect(42 + (this.hero.hp << 2), 14, this.bumpFlag << 2, 2);
            }
        }
        graphics.drawImage(this.bloodStatusLeft, 40, 12, Graphics.TOP | Graphics.LEFT);
        // Draws two ticks, at x 51 and 62.
        for (int i = 51; i < 63; i += 11) {
            graphics.drawImage(this.bloodStatusCenter, i, 12, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(this.bloodStatusRight, 73, 12, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.iconBomb, 45, 18, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.image122, 85, 12, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.xIcon, 102, 15, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.xIcon, 59, 22, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(12, 12, 15, 14);
        if (this.hero != null && !this.inDialogue && this.hero != this.firstHero && this.hero == this.secondHero) {
        }
        this.drawNumber(graphics, 112, 14, this.lives);
        this.drawNumber(graphics, 69, 20, this.grenades);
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
    public void drawNumber(Graphics graphics, int x, int y, int value) {
        // The window at x shows the glyph that begins 7 * digit pixels into the strip, so digit d
        // must sit at x = 7d. For 105 the digits are 1, 0, 5 and three glyphs are drawn; for 7
        // only one is drawn.
        int hundreds = value / 100;
        int tens = (value - hundreds * 100) / 10;
        int ones = value - hundreds * 100 - tens * 10;
        if (hundreds != 0) {
            graphics.setClip(x, y, 7, 9);
            graphics.drawImage(this.digitImages, x - 7 * hundreds, y, Graphics.TOP | Graphics.LEFT);
            x += 7;
        }
        // The tens glyph is drawn whenever there is a hundreds digit, so a zero in the middle, as
        // in 105, still shows.
        if (hundreds > 0 || tens > 0) {
            graphics.setClip(x, y, 7, 9);
            graphics.drawImage(this.digitImages, x - 7 * tens, y, Graphics.TOP | Graphics.LEFT);
            x += 7;
        }
        // The ones glyph is always drawn, so 0 appears as a single "0".
        graphics.setClip(x, y, 7, 9);
        graphics.drawImage(this.digitImages, x - 7 * ones, y, Graphics.TOP | Graphics.LEFT);
    }

/*
 * Paints every queued sprite onto the canvas. drawSprites walks the sprites Vector in order and
 * switches on each Config's code to choose an image, a position and a clip. Animated
 * sprites come from horizontal frame strips: a clip window one frame in size is placed at (x,
 * y), and the strip is drawn shifted left so that only the chosen frame shows. Static tiles
 * and props are drawn whole, with the clip widened back to the full screen. A few codes also draw
 * a fill bar scaled by hp, while stage, inDialogue and the hero references choose between
 * variants; the clipSet flag is carried across entries so the full-screen reset happens only after
 * a narrowed clip.
 */
// Sprite drawing routine of the game canvas. It draws each queued sprite by its
// type, clipping the screen as needed.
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
            // In these cases x is the x and y the y of the top-left corner, width and height
            // are the frame's width and height, and frames[frame] is the frame index.
            Config s = (Config)e.nextElement();

            // Codes with no case, such as 0x68, 0x69, 0x86 and 0x88, draw nothing and leave both
            // the clip and clipSet unchanged.
            switch(s.code)
            {
                case 0xaa:
                    // Stage 3 swaps the image170 strip for image180, with a fixed 19x27 frame
                    // in place of the Config's width and height.
                    if (stage == 3) {
                        clipSet = true;
                        g.setClip(s.x, s.y, 19, 27);
                        // Frame selection: frame index 2 moves the strip 38 pixels left, so strip
                        // columns 38 to 56 fall inside the 19-pixel clip at x.
                        g.drawImage(image180, s.x - s.frames[s.frame] * 19, s.y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipSet = true;
                        g.setClip(s.x, s.y, s.width, s.height);
                        // General frame-strip formula. With width 24 and frame index 3, the strip
                        // is drawn at x-72, so strip columns 72 to 95 land in the clip at
                        // x to x+23.
                        g.drawImage(image170, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                case 0xab:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image171, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xac:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image172, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xad:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image173, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    // Bar above the sprite
                    clipSet = true;
                    // Widened to the full screen so that the bar, which starts above y, isn't
                    // cut off by the sprite's own clip.
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xff0000);
                    // The fill is 2 pixels tall, one row below the outline's top edge, and its
                    // width is hp scaled to 23 pixels by integer division. For example, hp 30
                    // gives 30*23/60 = 11 pixels, and hp 60 fills all 23.
                    g.fillRect(s.x + 1, s.y - 5, (s.hp * 23) / maxHp173, 2);
                    g.setColor(0xaaaaaa);
                    // The outline is 24 pixels wide and 3 tall, so drawRect covers 25 by 4 pixels
                    // and frames the fill with a one-pixel margin on each side.
                    g.drawRect(s.x, s.y - 6, 23 + 1, 3);
                    break;

                case 0xae:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image174, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    // Bar above the sprite
                    clipSet = true;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xff0000);
                    // The same bar as 0xad, scaled against maxHp174: hp 50 gives 50*23/100 =
                    // 11 pixels.
                    g.fillRect(s.x + 1, s.y - 5, (s.hp * 23) / maxHp174, 2);
                    g.setColor(0xaaaaaa);
                    g.drawRect(s.x, s.y - 6, 23 + 1, 3);
                    break;

                case 0xaf:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image175, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    // Bar above the sprite
                    clipSet = true;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xff0000);
                    // Scaled against maxHp175: hp 60 gives 60*23/120 = 11 pixels.
                    g.fillRect(s.x + 1, s.y - 5, (s.hp * 23) / maxHp175, 2);
                    g.setColor(0xaaaaaa);
                    g.drawRect(s.x, s.y - 6, 23 + 1, 3);
                    break;

                case 0xb0:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image176, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    // Bar above the sprite
                    clipSet = true;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xff0000);
                    // Scaled against maxHp176: hp 75 gives 75*23/150 = 11 pixels.
                    g.fillRect(s.x + 1, s.y - 5, (s.hp * 23) / maxHp176, 2);
                    g.setColor(0xaaaaaa);
                    g.drawRect(s.x, s.y - 6, 23 + 1, 3);
                    break;

                case 0xb1:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image177, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb2:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image178, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb3:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image179, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb4:
                    clipSet = true;
                    // The clip is fixed at 31x27, while the frame step still uses s.width, so the
                    // visible frame lines up with the clip only when width is 31.
                    g.setClip(s.x, s.y, 31, 27);
                    g.drawImage(image180, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb5:
                    // image181 is drawn whole, so the clip is reset to full screen, but only if
                    // an earlier entry in this pass narrowed it; this saves a setClip call for
                    // runs of static entries.
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }

                    g.drawImage(image181, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xb6:
                    // Stage 3 uses image183 with a fixed 17x27 frame; other stages use image182
                    // with the Config's own frame height.
                    if (stage == 3) {
                        clipSet = true;
                        g.setClip(s.x, s.y, 17, 27);
                        g.drawImage(image183, s.x - s.frames[s.frame] * 17, s.y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipSet = true;
                        g.setClip(s.x, s.y, s.width, s.height);
                        g.drawImage(image182, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                case 0xc8:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    // Reuses the image170 strip, starting 72 pixels into it. With width 24 and
                    // frame index 1, the image is drawn at x-96, showing strip columns 96 to
                    // 119.
                    g.drawImage(image170, s.x - 72 - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xc9:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    // Reuses the image171 strip from a 216-pixel start; 0xca below reads the
                    // same strip from 288.
                    g.drawImage(image171, s.x - 216 - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xca:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image171, s.x - 288 - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xcb:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    // These codes reuse the 0xab to 0xb0 strips at fixed pixel starts, with no bar
                    // drawn above them.
                    g.drawImage(image173, s.x - 72 - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xcc:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image174, s.x - 216 - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xcd:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image175, s.x - 120 - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0xce:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    g.drawImage(image176, s.x - 192 - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x55:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    // 0x55 and 0x56 both draw image85, and 0x58 and 0x59 both draw image88;
                    // each is drawn whole at (x, y) with no frame selection.
                    g.drawImage(image85, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x56:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image85, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x57:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image87, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x58:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image88, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x59:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image88, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5a:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image90, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5b:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image91, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5c:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image92, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5d:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image93, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5e:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image94, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x5f:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image95, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x60:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image96, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x61:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image97, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x62:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image98, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x63:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image99, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x64:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image100, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x65:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image101, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x66:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image102, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x67:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image103, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6a:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image106, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6b:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image107, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6c:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image108, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6d:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image109, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6e:
                    clipSet = true;
                    g.setClip(s.x, s.y, s.width, s.height);
                    // Same frame-strip formula as the 0xaa group, using the Config's width and
                    // size for both the step and the clip.
                    g.drawImage(image110, (s.x - s.frames[s.frame] * s.width), s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x6f:
                    clipSet = true;
                    // Both the clip and the strip are moved 7 pixels left of x, so the
                    // sprite's right edge, not its left, sits near x.
                    g.setClip(s.x - 7, s.y, s.width, s.height);
                    g.drawImage(image111, (s.x - 7) - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x70:
                    // An hp of zero or less draws nothing and leaves the clip as it was.
                    if (s.hp > 0) {
                        if (stage == 1) {
                            clipSet = true;
                            // In stage 1 the marker is drawn 8 pixels above a 7x8 clip, so rows 8
                            // to 15 of image112 show. In other stages it is drawn at y
                            // inside a 7x7 clip, so rows 0 to 6 show.
                            g.setClip(s.x - 7, s.y, 7, 8);
                            // Reference equality: the marker draws only while hero is the very
                            // object held in firstHero or secondHero. Both branches draw the
                            // same image.
                            if (hero == firstHero) {
                                g.drawImage(image112, s.x - 7, s.y - 8, Graphics.TOP | Graphics.LEFT);
                            } else if (hero == secondHero) {
                                g.drawImage(image112, s.x - 7, s.y - 8, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            clipSet = true;
                            g.setClip(s.x - 7, s.y, 7, 7);
                            if (hero == firstHero) {
                                g.drawImage(image112, s.x - 7, s.y, Graphics.TOP | Graphics.LEFT);
                            } else if (hero == secondHero) {
                                g.drawImage(image112, s.x - 7, s.y, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }
                    break;

                case 0x71:
                    clipSet = true;
                    g.setClip(s.x, s.y, 7, 7);
                    // image113 is drawn 8 pixels above the 7x7 clip, so rows 8 to 14 show; code
                    // 0x80 shows rows 0 to 7 of the same image.
                    g.drawImage(image113, s.x, s.y - 8, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x72:
                    clipSet = true;
                    g.setClip(s.x, s.y, 7, 10);
                    // The clip is a fixed 7x10 while the frame step uses s.width; 0x73 and 0x76
                    // below follow the same pattern with their own clip sizes.
                    g.drawImage(image114, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x73:
                    clipSet = true;
                    g.setClip(s.x, s.y, 11, 15);
                    g.drawImage(image115, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x74:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image116, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x75:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image117, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x76:
                    clipSet = true;
                    g.setClip(s.x, s.y, 13, 16);
                    g.drawImage(image118, s.x - s.frames[s.frame] * s.width, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x77:
                    clipSet = true;
                    g.setClip(s.x, s.y, 9, 10);
                    // The frame comes from hp rather than frames, cycling through three 9-pixel
                    // frames: hp 4 gives 4 % 3 = 1 and draws at x-9, and hp 6 wraps back
                    // to frame 0.
                    g.drawImage(image119, s.x - (s.hp % 3) * 9, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x78:
                    clipSet = true;
                    g.setClip(s.x, s.y, 15, 23);
                    // Here the frame width 15 is hard-coded for both the clip and the step, so
                    // s.width is ignored; 0x79 and 0x7d do the same with 21 and 24.
                    g.drawImage(image120, (s.x - s.frames[s.frame] * 15), s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x79:
                    clipSet = true;
                    g.setClip(s.x, s.y, 21, 31);
                    g.drawImage(image121, (s.x - s.frames[s.frame] * 21), s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7a:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image122, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7b:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image123, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7c:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image124, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7d:
                    clipSet = true;
                    g.setClip(s.x, s.y, 24, 24);
                    g.drawImage(image125, s.x - s.frames[s.frame] * 24, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7e:
                    clipSet = true;
                    g.setClip(s.x, s.y, 14, 14);
                    // image126 holds two 14x14 frames side by side; 0x7e shows the left one and
                    // 0x7f, drawn 14 pixels further left, the right one.
                    g.drawImage(image126, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x7f:
                    clipSet = true;
                    g.setClip(s.x, s.y, 14, 14);
                    g.drawImage(image126, s.x - 14, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x80:
                    clipSet = true;
                    g.setClip(s.x, s.y, 7, 8);
                    g.drawImage(image113, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x81:
                    clipSet = true;
                    g.setClip(s.x, s.y, 11, 11);
                    // Three 11-pixel frames that begin 26 pixels into image119: hp 5 gives 5 % 3
                    // = 2, so the image is drawn at x-48 and strip columns 48 to 58 show.
                    g.drawImage(image119, s.x - 26 - (s.hp % 3) * 11, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x82:
                    // Steps 4, 5 and 6 show a 9x12 frame taken 7 pixels into image130. Every
                    // other hp shows a 7x9 frame from the left edge, with the image raised 3
                    // pixels so that its top 3 rows fall outside the clip.
                    if (s.hp > 6 || s.hp < 4) {
                        clipSet = true;
                        g.setClip(s.x, s.y, 7, 9);
                        g.drawImage(image130, s.x, s.y - 3, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipSet = true;
                        g.setClip(s.x, s.y, 9, 12);
                        g.drawImage(image130, s.x - 7, s.y, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                case 0x83:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }

                    g.drawImage(image131, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x84:
                    clipSet = true;
                    g.setClip(s.x, s.y, 11, 18);
                    g.drawImage(image132, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x85:
                    clipSet = true;
                    // The clip and the image both sit 5 pixels left of and 7 pixels above (x,
                    // y), so the 11x10 effect is roughly centred there.
                    g.setClip(s.x - 5, s.y - 7, 11, 10);
                    // An hp above 1 shows the first 11-pixel frame of image133; an hp of 1 or
                    // less shifts the image 11 pixels left to show the second.
                    if (s.hp > 1) {
                        g.drawImage(image133, s.x - 5, s.y - 7, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(image133, (s.x - 5) - 11, s.y - 7, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                case 0x87:
                    clipSet = true;
                    g.setClip(s.x, s.y, 11, 18);
                    // With frame index f, x works out to x - 11 - 8f and y to y - 4f; for
                    // f = 2 the sword is drawn at (x-27, y-8). The image therefore slides
                    // diagonally through a fixed 11x18 clip as f grows.
                    g.drawImage(image132, (s.x - 11 - s.frames[s.frame] * 11) + s.frames[s.frame] * 3, s.y - (s.frames[s.frame] << 2), Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x89:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }

                    // The clip is reset even when the foot is not drawn, so clipSet is cleared
                    // either way; in stage 3 the foot is moved 5 pixels left.
                    if (!inDialogue) {
                        if (stage == 3) {
                            g.drawImage(shadow1, s.x - 5, s.y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(shadow1, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                        }

                    }
                    break;

                case 0x8a:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }

                    // Mirrors 0x89 for shadow2, with the same inDialogue check and the same
                    // mode-3 shift.
                    if (!inDialogue) {
                        if (stage == 3) {
                            g.drawImage(shadow2, s.x - 5, s.y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(shadow2, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                        }

                    }
                    break;

                case 0x8b:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image139, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x8c:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image140, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x8d:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(image141, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x8e:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    // Shares image131 with 0x83; the two codes draw the same image the same way.
                    g.drawImage(image131, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;

                case 0x8f:
                    if (clipSet) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        clipSet = false;
                    }
                    g.drawImage(shadow3, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
    }

/*
 * A MIDP Canvas that paints every screen of the game, chosen by the numeric screenState: logo,
 * sound prompt, loading bars, fading or paged text, menus and the in-play view. After that it
 * draws a transition backdrop, a cheat banner and a pause overlay on top. Game progress lives in
 * plain fields: resetGame builds a fresh run and calls resetRound, while nextStage saves the
 * active hero's counters, clears the round and loads per-stage start values. Text screens need
 * wrapText to split a string into lines first; drawTextLines then paints the page picked by
 * scrollPos, which scrollUp and scrollDown move.
 */
    /**
     * Empty hook; the in-play paint calls it between the sprites and the HUD.
     */
    public void drawFrame(Graphics graphics) {
    }

    /**
     * Drops this canvas's references to five of the images and keeps the rest. paint still draws
     * logoImage in state -2, so clearing it only suits later screens.
     */
    public void clearImages() {
        this.bgImage = null;
        this.logoImage = null;
        this.image4 = null;
        this.buttonImage = null;
        this.highlightImage = null;
    }

    /**
     * sprites must be created before resetRound runs, because resetRound calls
     * sprites.removeAllElements(). The field resets it repeats from resetRound are harmless.
     */
    public void resetGame() {
        sprites = new Vector();
        resetRound();
        mapY = 0;
        mapRow = 0;
        despawnCursor = 0;
        lastSpawnedRow = 0;
        progress = 0;
        segmentStart = 0;
        frameWidth = 24;
        frameHeight = 24;
        // With screenWidth 176: stage4MinX = ((176-51)-16)>>1 = 54, stage4MaxX = 176-54-24 = 98,
        // heroMaxX = 156, and heroMaxY = 208-20 = 188.
        stage4MinX = ((screenWidth - 51) - 16) >> 1;
        stage4MaxX = (screenWidth - stage4MinX) - 24;
        heroMinX = -5;
        heroMaxX = screenWidth - 20;
        heroMinY = 0;
        heroMaxY = screenHeight - 20;
        backgroundY = -slideOffsetX;
        scrollY = -scrollStep;
        // The run starts at currentStage, and maxStage keeps the highest stage reached.
        stage = currentStage;
        if (stage > maxStage) {
            maxStage = currentStage;
        }
        gameOver = 0;
        firstHero = null;
        firstHeroSelected = 0;
        firstHeroLives = 3;
        firstHeroGrenades = 9;

        secondHero = null;
        secondHeroSelected = 0;
        secondHeroLives = 3;
        secondHeroGrenades = 9;
        hero = null;
        lives = 3;
        grenades = 9;
        cooldown = 0;
        if (cheatMode) {
            firstHeroLives = 99;
            firstHeroGrenades = 99;
            secondHeroLives = 99;
            secondHeroGrenades = 99;
            lives = 99;
            grenades = 99;
        }
        baseSpeed = 2;
    }

    /**
     * Clears per-round counters and flags, leaving inDialogue set to true. It needs sprites to be
     * non-null, so resetGame must run once before this method is used on its own.
     */
    public void resetRound() {
        mapY = 0;
        mapRow = 0;
        despawnCursor = 0;
        lastSpawnedRow = 0;
        paused = false;
        defeat = false;
        hideMenuHint = false;
        inDialogue = true;
        spawning = false;
        gameOver2 = false;
        sprites.removeAllElements();
        segment = 0;
        stage5BossesDown = 0;
        pushFactor = 1;
        pulseTicks = 0;
        walkInStep = 0;
        roundCounter = 0;
        hitCount = 0;
        missCount = 0;
        bonusCount = 0;
        chainCount = 0;
        scoreDelta = 0;
        damageTotal = 0;
        healTotal = 0;
        shieldLevel = 0;
        rageLevel = 0;
        attackFlag = 0;
        comboCount = 0;
        comboTotal = 0;
    }

    public void nextStage() {
        // Stores the live counters into the slot of whichever companion is active. If hero and
        // firstHero are both null, the first branch still matches; if hero is neither, nothing is
        // stored.
        if (hero == firstHero) {
            firstHeroLives = lives;
            firstHeroGrenades = grenades;
        } else if (hero == secondHero) {
            secondHeroLives = lives;
            secondHeroGrenades = grenades;
        }
        resetRound();
        stage6BossesDown = stage1BossesDown = stage2BossesDown = stage5BossesDown = 0;
        // Companions with a positive hp are moved to hp 10, while an hp of 0 or less is left
        // as it is.
        if ((firstHero != null) && (firstHero.hp > 0)) {
            firstHero.hp = 10;
        }
        if ((secondHero != null) && (secondHero.hp > 0)) {
            secondHero.hp = 10;
        }

        // stage is not advanced here; the method uses the value it already holds. Past 6 the
        // whole run is reset, and stage is forced to 1, overriding the currentStage copy made
        // by resetGame.
        if (stage > 6) {
            resetGame();
            stage = 1;
        }
        currentStage = stage;

        if (currentStage > maxStage) {
            maxStage = currentStage;
        }
        // Runs after currentStage and maxStage hold their new values.
        saveSettings();
        // Stage 2 gets its own four-value entries for frameRects slots 5 to 9; every other stage
        // shares the second set.
        if (stage == 2) {
            frameRects[5] = new int[]{5, 28, 22, 39};
            frameRects[6] = new int[]{5, 28, 22, 39};
            frameRects[7] = new int[]{5, 38, 29, 51};
            frameRects[8] = new int[]{5, 38, 29, 51};
            frameRects[9] = new int[]{5, 38, 29, 51};
        } else {
            frameRects[5] = new int[]{7, 30, 20, 39 - 2};
            frameRects[6] = new int[]{7, 30, 20, 39 - 2};
            frameRects[7] = new int[]{7, 38 + 2, 27, 47 + 2};
            frameRects[8] = new int[]{7, 38 + 2, 27, 47 + 2};
            frameRects[9] = new int[]{7, 38 + 2, 27, 47 + 2};
        }
        // Each stage has a starting row (progress, copied to segmentStart), a segment and a base
        // speed; only stage 3 runs at speed 4. The default branch, reached for values below 1,
        // falls back to stage 1 and keeps the segment of 0 that resetRound set.
        switch (stage) {
            case 1:
                progress = 0;
                segment = 0;
                segmentStart = progress;
                baseSpeed = 2;
                break;
            case 2:
                progress = 12;
                segment = 3;
                segmentStart = progress;
                baseSpeed = 2;
                break;
            case 3:
                progress = 22;
                segment = 6;
                segmentStart = progress;
                baseSpeed = 4;
                break;
            case 4:
                progress = 28;
                segment = 8;
                segmentStart = progress;
                baseSpeed = 2;
                break;
            case 5:
                progress = 43;
                segment = 11;
                segmentStart = progress;
                baseSpeed = 2;
                break;
            case 6:
                progress = 62;
                segment = 14;
                segmentStart = progress;
                baseSpeed = 2;
                break;
            default:
                stage = 1;
                progress = 0;
                segmentStart = progress;
                baseSpeed = 2;
                break;
        }
        segmentStart = progress;
        backgroundY = -slideOffsetX;
        scrollY = -scrollStep;
    }

    public void scrollUp() {
        // Stops at the first page. scrollDown has no upper bound; drawTextLines clamps it when
        // drawing.
        if (this.scrollPos > 0) {
            this.scrollPos--;
        }
    }

    public void scrollDown() {
        this.scrollPos++;
    }

    public void drawTextPage(final Graphics graphics, final int x, final int y) {
        this.drawTextLines(graphics, x, y, this.linesPerPage);
    }

    // A line may start with a colour code: $rr red, $b black, $w white, $g green.
    public void drawTextLines(final Graphics graphics, final int x, final int y, final int perPage) {
        // Resets the clip because earlier drawing may have narrowed it.
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        String substring = "";
        if (this.scrollPos * perPage > this.lineCount) {
            this.scrollPos = this.lineCount / perPage;
        }
        // Stops at the end of the page or at lineCount, whichever comes first; the bound is
        // inclusive because lineCount is the index of the last line.
        for (int i = this.scrollPos * perPage; i < (this.scrollPos + 1) * perPage && i <= this.lineCount; ++i) {
            if (this.lines[i] != "") {
                substring = this.lines[i];
                // An "$rr" prefix sets the colour and removes three characters. Any other "$r"
                // line also loses three, while "$" followed by any other letter loses two,
                // changing the colour only for b, w or g.
                if (substring.charAt(0) == '$' && 1 < substring.length()) {
                    if (substring.startsWith("$rr")) {
                        graphics.setColor(16711680);
                    } else if (substring.charAt(1) == 'b') {
                        graphics.setColor(0);
                    } else if (substring.charAt(1) == 'w') {
                        graphics.setColor(16777215);
                    } else if (substring.charAt(1) == 'g') {
                        graphics.setColor(65280);
                    }
                    if (substring.charAt(1) == 'r') {
                        substring = substring.substring(Math.min(3, substring.length()));
                    } else {
                        substring = substring.substring(2);
                    }
                }
                // Each row sits fontHeight + 2 pixels below the previous one, counted from the top
                // of the page; anchor 20 is TOP|LEFT.
                graphics.drawString(substring, x, y + (i - this.scrollPos * perPage) * (this.fontHeight + 2), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Clears all 120 slots, then walks the string one character at a time. A real newline or the
     * two characters backslash-n start a new line; every other character is appended to the
     * current line.
     */
    public void wrapText(final String s, final int maxWidth) {
        for (int i = 0; i < this.lines.length; ++i) {
            this.lines[i] = "";
        }
        this.charIndex = 0;
        this.lineCount = 0;
        int markerCount = 0;
        while (this.charIndex < s.length()) {
            // Counts '$' markers on the current line so that the width of one "$b" per marker is
            // removed from the measurement, leaving colour codes out of the wrapping width.
            if (s.charAt(this.charIndex) == '$') {
                ++markerCount;
            }
            if (s.charAt(this.charIndex) == '\n') {
                ++this.lineCount;
                markerCount = 0;
            } else if (s.startsWith("\\n", this.charIndex)) {
                ++this.lineCount;
                ++this.charIndex;
                markerCount = 0;
            } else {
                this.lines[this.lineCount] = this.lines[this.lineCount] + s.charAt(this.charIndex);
                // Breaks once the adjusted width exceeds maxWidth - 10, for example 166 px when
                // maxWidth is 176. The character that crossed the limit stays on the old line.
                if (this.font.stringWidth(this.lines[this.lineCount]) - this.font.stringWidth("$b") * markerCount > maxWidth - 10) {
                    markerCount = 0;
                    ++this.lineCount;
                    // A newline right after a forced break is consumed, so the break does not also
                    // leave an empty line.
                    if (this.charIndex + 1 < s.length()) {
                        if (s.charAt(this.charIndex + 1) == '\n') {
                            ++this.charIndex;
                        } else if (s.startsWith("\\n", this.charIndex + 1)) {
                            this.charIndex += 2;
                        }
                    }
                }
            }
            ++this.charIndex;
        }
        // Newly wrapped text always opens at its first page.
        this.scrollPos = 0;
    }

    public void drawPlaceholder(final Graphics graphics, final int x, final int y, final int width, final int height, final int index) {
    }

    /**
     * Draws a filled square centred on x,y. A negative size draws nothing and sizes above 3 are
     * capped, so half = (size+1)*4 gives sides of 8, 16, 24 or 32 px; at size 3 the square fills a
     * 32 px grid cell.
     */
    void drawSquare(final Graphics graphics, final int x, final int y, int size) {
        if (size < 0) {
            return;
        }
        if (size > 3) {
            size = 3;
        }
        final int half = (size + 1) * 4;
        graphics.fillRect(x - half, y - half, half * 2, half * 2);
    }

    /**
     * Type 3 grows its pattern as backdropSize rises, and type 1 uses the inverse sizes (8 - size,
     * 3 + j - size, 33 - size) so it shrinks instead. The backdrop is drawn in black over whatever
     * paint has already drawn.
     */
    public void drawBackdrop(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        if (this.backdropType == 3) {
            if (this.backdropPattern == 0) {
                // With width 176 this makes 22 stripes, one every 8 px, each backdropSize wide; at
                // size 8 the screen is fully covered.
                for (int i = 0; i < this.screenWidth / 8; ++i) {
                    graphics.fillRect(i * 8, 0, this.backdropSize, this.screenHeight);
                }
            } else if (this.backdropPattern == 1) {
                // A 5 by 6 grid of 32 px cells on a 176x208 screen. The -j term makes left columns
                // reach a given size before right ones, so the fill sweeps across.
                for (int j = 0; j < this.screenWidth / 32; ++j) {
                    for (int k = 0; k < this.screenHeight / 32; ++k) {
                        this.drawSquare(graphics, 16 + j * 32, 16 + k * 32, -j + this.backdropSize);
                    }
                }
            } else if (this.backdropPattern == 2) {
                // Rounded blocks on a 16 px grid, each (backdropSize - col - row) pixels wide and
                // centred on its grid point. Cells where this is zero or negative draw nothing,
                // which makes the fill advance diagonally from the top-left corner.
                for (int col = 0; col < this.backdropSize; ++col) {
                    for (int row = 0; row < this.backdropSize; ++row) {
                        graphics.fillRoundRect((col << 4) - (this.backdropSize - col - row >> 1), (row << 4) - (this.backdropSize - col - row >> 1), this.backdropSize - col - row, this.backdropSize - col - row, 8, 8);
                    }
                }
            }
        } else if (this.backdropType == 2) {
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        } else if (this.backdropType == 1) {
            if (this.backdropPattern == 0) {
                for (int i = 0; i < this.screenWidth / 8; ++i) {
                    graphics.fillRect(i * 8, 0, 8 - this.backdropSize, this.screenHeight);
                }
            } else if (this.backdropPattern == 1) {
                for (int j = 0; j < this.screenWidth / 32; ++j) {
                    for (int k = 0; k < this.screenHeight / 32; ++k) {
                        this.drawSquare(graphics, 16 + j * 32, 16 + k * 32, 3 + j - this.backdropSize);
                    }
                }
            } else if (this.backdropPattern == 2) {
                // A mirror of the type 3 sweep, measured from the bottom-right corner, that
                // shrinks as backdropSize approaches 33.
                for (int col = 0; col < 33 - this.backdropSize; ++col) {
                    for (int row = 0; row < 33 - this.backdropSize; ++row) {
                        graphics.fillRoundRect(this.screenWidth - (col << 4) - (33 - this.backdropSize - col - row >> 1), this.screenHeight - (row << 4) - (33 - this.backdropSize - col - row >> 1), 33 - this.backdropSize - col - row, 33 - this.backdropSize - col - row, 8, 8);
                    }
                }
            }
        }
    }

    /**
     * An x of 999 centres the text using the font that matches size. Example: a 60 px string on a
     * 176 px screen gets x = 58.
     */
    public void drawOutlinedText(final Graphics graphics, final String s, int x, final int y, final int outlineColor, final int textColor, final int size) {
        if (size == 1) {
            if (x == 999) {
                x = (this.screenWidth - this.largeFont.stringWidth(s)) / 2;
            }
            // Only size 1 switches the font; other sizes use whatever font the Graphics already
            // has, normally the small font that this method restores at the end.
            graphics.setFont(this.largeFont);
        } else if (x == 999) {
            x = (this.screenWidth - this.font.stringWidth(s)) / 2;
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(outlineColor);
        // Drawing the outline colour at four one-pixel offsets before the text colour gives a
        // one-pixel outline.
        graphics.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(textColor);
        graphics.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(this.font);
    }

    public void drawText(final Graphics graphics, final String s, final int x, final int y) {
        this.drawOutlinedText(graphics, s, x, y, 0, 16777215, 0);
    }

    public void paint(final Graphics graphics) {
        // Clears the real canvas area, which may be larger than the logical screen.
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (debugMode) {
            System.out.println("paintstart=" + this.screenState);
        }
        graphics.setFont(this.font);
        // This block is skipped while a full backdrop is showing or in state -3.
        if (this.backdropType != 2 && this.backdropType != 3 && this.screenState != -3) {
            if (this.screenState == -2) {
                graphics.drawImage(this.logoImage, (this.getWidth() - this.logoImage.getWidth()) / 2, (this.getHeight() - this.logoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            } else if (this.screenState == -1) {
                graphics.setColor(255, 255, 255);
                final String prompt = "Do you want sound?";
                graphics.drawString(prompt, (this.screenWidth - this.font.stringWidth(prompt)) / 2, (this.screenHeight - 20) / 2, 0);
                graphics.drawString("yes", 2, this.screenHeight - 20, 0);
                final String noLabel = "no";
                graphics.drawString(noLabel, this.screenWidth - this.font.stringWidth(noLabel) - 2, this.screenHeight - 20, 0);
            } else if (this.screenState == 0 || this.screenState == 20) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                if (this.screenState == 0) {
                    final String loadingText = "Loading...";
                    final int textX = (this.screenWidth - this.font.stringWidth(loadingText)) / 2;
                    final int textY = this.screenHeight - 35;
                    this.drawOutlinedText(graphics, loadingText, textX, textY - 5, 38655, 15198183, 0);
                    // With width 176 and barWidth 50, the bar sits at x = 63 and y = 208 - 35 + 15
                    // = 188.
                    final Rect rect = new Rect(this.screenWidth - this.barWidth >> 1, textY + 15, this.barWidth, 7); //loading bar position
                    graphics.setColor(0); //outline
                    graphics.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 3, 3);
                    graphics.setColor(15327986); //background
                    graphics.fillRoundRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2, 2, 2);
                    graphics.setColor(8981214);
                    // The inner area runs from rect.x + 2 to rect.x + 48, so the fill fits only
                    // while loadProgress is between 0 and 46. The second fill is 3 px shorter and
                    // never negative.
                    graphics.fillRoundRect(rect.x + 2, rect.y + 2, this.loadProgress, 3, 2, 2);
                    graphics.setColor(3770335);
                    graphics.fillRoundRect(rect.x + 2, rect.y + 2, Math.max(this.loadProgress - 3, 0), 3, 2, 2);
                }
                // This state repaints black and shows only the Loading text.
                if (this.screenState == 20) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    final String loadingText = "Loading...";
                    this.drawOutlinedText(graphics, loadingText, (this.screenWidth - this.font.stringWidth(loadingText)) / 2, this.screenHeight - 35 - 5, 38655, 15198183, 0);
                }
            }
        }
        if (this.screenState == 30) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // Text is drawn only while the counter is strictly between -50 and 50, paged at 20
            // lines from (10, 30) using the current scrollPos.
            if (this.loadProgress > -50 && this.loadProgress < 50) {
                // Fade the text in and out as the counter passes zero
                if (this.loadProgress >= -9 && this.loadProgress <= 9) {
                    if (this.loadProgress >= -8 && this.loadProgress <= 8) {
                        if (this.loadProgress >= -6 && this.loadProgress <= 6) {
                            if (this.loadProgress >= -4 && this.loadProgress <= 4) {
                                if (this.loadProgress >= -2 && this.loadProgress <= 2) {
                                    graphics.setColor(16777215);
                                } else {
                                    graphics.setColor(13421772);
                                }
                            } else {
                                graphics.setColor(10066329);
                            }
                        } else {
                            graphics.setColor(6710886);
                        }
                    } else {
                        graphics.setColor(3355443);
                    }
                } else {
                    graphics.setColor(0);
                }
                this.drawTextLines(graphics, 10, 30, 20);
            }
        } else if (this.screenState == 3) {
            this.drawMainMenu(graphics);
        } else if (this.screenState == 8) {
            this.drawHelpText(graphics);
        } else if (this.screenState == 9) {
            this.drawAboutText(graphics);
        } else if (this.screenState == 6) {
        } else if (this.screenState == 7) {
            this.drawBasicScreen(graphics);
        } else if (this.screenState == 10) {
            this.drawSoundMenu(graphics);
        } else if (this.screenState == 11) {
            // The hall of fame: names and their stages, highest first, sorted by sortScores.
            this.drawSoftKeys(graphics);
            graphics.setColor(0xFFFFFF);
            for (int i = 0; i < this.names.length; ++i) {
                graphics.drawString(this.names[i], 30, 30 + i * (this.fontHeight + 4), 0);
                graphics.drawString(String.valueOf(this.scores[i]), this.screenWidth - 30 - this.font.stringWidth(String.valueOf(this.scores[i])), 30 + i * (this.fontHeight + 4), 0);
            }
        } else if (this.screenState == 1) {
            // Layers go back to front: background, sprites, frame hook, HUD, playfield.
            this.drawScreenBackground(graphics);
            this.drawSprites(graphics);
            this.drawFrame(graphics);
            this.drawHud(graphics);
            this.drawPlayfield(graphics);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(16777215);
            // This closes the music and clears isPlayingBackMusic on every repaint while the condition
            // holds, then shows failImage in a 132x53 clip centred horizontally at y = (208 - 33)
            // / 2 = 87.
            if (this.paused && this.loadProgress <= 200) {
                this.gameThread.music.closeSound();
                this.gameThread.isPlayingBackMusic = false;
                graphics.setClip((this.screenWidth - 132) / 2, (this.screenHeight - 33) / 2, 132, 53);
                if (failImage != null) {
                    graphics.drawImage(failImage, (this.screenWidth - 132) / 2, (this.screenHeight - 33) / 2, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // Drawn after the screen content, so a transition covers whatever the current state
        // painted.
        if (this.backdropType != 0) {
            this.drawBackdrop(graphics);
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        if (this.cheatMode && this.flashTimer > 0) {
            graphics.setColor(10579774);
            graphics.drawRoundRect(10, 95, 152, 23, 5, 5);
            // The x value 999 centres the text, and size 1 draws it in the large font.
            this.drawOutlinedText(graphics, "\u5df2\u5f00\u542f\u79d8\u6280\u6a21\u5f0f\uff01", 999, 100, 10579774, 16640310, 1);
        }
        if (this.hideMenuHint) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            // Using screenWidth/32 + 1 columns and screenHeight/32 + 1 rows, 6 by 7 tiles on
            // 176x208, covers the pixels left over past the last full 32 px tile.
            for (int i = 0; i < this.screenWidth / 32 + 1; ++i) {
                for (int j = 0; j < this.screenHeight / 32 + 1; ++j) {
                    graphics.drawImage(this.pauseTile, i * 32, j * 32, Graphics.TOP | Graphics.LEFT);
                }
            }
            graphics.drawImage(this.pauseImage, this.screenWidth / 2 - this.pauseImage.getWidth() / 2, this.screenHeight / 2 - this.pauseImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            final String continueLabel = "Continue";
            // Placed at the same bottom-right spot as the "no" label of the sound prompt.
            graphics.drawString(continueLabel, this.screenWidth - this.font.stringWidth(continueLabel) - 2, this.screenHeight - 20, 0);
        }
    }

    /**
     * Returns false for a negative width or height, or a point left of or above x,y. Otherwise it
     * returns true only when both the right and bottom edges lie beyond otherX and otherY, or have
     * wrapped below x or y through int overflow. Example: x 10, width 20 gives right 30, so otherX
     * 29 passes and otherX 30 fails.
     */
    public static boolean rectOverlaps(final int x, final int y, final int width, final int height, final int otherX, final int otherY) {
        if ((width | height) < 0) {
            return false;
        }
        if (otherX < x || otherY < y) {
            return false;
        }
        final int right = width + x;
        final int bottom = height + y;
        return (right < x || right > otherX) && (bottom < y || bottom > otherY);
    }

    public void drawCornerIcons(final Graphics graphics) {
        // The two images are loaded once on first use. A load failure is swallowed and leaves null
        // entries, which drawImage is then given.
        if (this.menuImages == null) {
            this.menuImages = new Image[2];
            try {
                this.menuImages[0] = Image.createImage("/uiq0.png");
                this.menuImages[1] = Image.createImage("/uiq1.png");
            } catch (Exception ex) {
            }
        }
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        if (this.compactLayout) {
            final int barX = (this.getWidth() - 100) / 2;
            final int barY = this.getHeight() - 20;
            graphics.drawImage(this.menuImages[0], barX, barY, 0);
            final int iconX = this.getWidth() - 15;
            final int iconY = 0;
            // The 15x16 clip crops the second image as a strip. Drawing it 15 px to the left of
            // the clip shows its second 15 px column, while the non-compact branch below shows its
            // first.
            graphics.setClip(iconX, iconY, 15, 16);
            graphics.drawImage(this.menuImages[1], iconX - 15, iconY, 0);
        } else {
            final int iconX = this.getWidth() - 15;
            final int iconY = 0;
            graphics.setClip(iconX, iconY, 15, 16);
            graphics.drawImage(this.menuImages[1], iconX, iconY, 0);
        }
    }

/*
 * A canvas that turns key presses and touches into integer flags (1 while held or latched, 0
 * otherwise), keeps a seven-entry score table and a settings record in a record store, and cuts
 * images out of a packed resource file. Touches are mapped onto the same flags that keys set,
 * chosen by the current screenState, so the code reading the flags cannot tell the two kinds of
 * input apart. Scores use the first record of the "xxxxscore" store, settings that of "xxxxsave". Image
 * loading runs from loadImage through extractEntry to readResource, which reads the whole package
 * into memory.
 */
	
	public void pointerPressed(int x, int y) {
		// 点中下方左右两角时模拟软键
		if (rectOverlaps(0, getHeight() - 30, 40, 30, x, y)) {
			softLeftHeld=1;
			System.out.println("aaaaaaa");
		} else if (rectOverlaps(getWidth() - 40, getHeight() - 30, 40, 30, x,
				y)) {
			softRightHeld=1;
			System.out.println("bbbbbbb");
		}
		
		if(screenState == 3)
		{
	            System.out.println("is_Show_Tounch");
                // Menu rows are stacked from (screenHeight - 6*fontHeight)/2, one font height
                // each, and each row is centred on its text width within screenWidth rather than
                // getWidth(). For a font 13 pixels tall, rows start at 65 and "Mission Select"
                // spans y 91 to 104, with both edges excluded. A hit sets menuIndex and presses
                // fire and select together.
                if(x > (screenWidth - font.stringWidth("New Game"))/2 && x < (screenWidth + font.stringWidth("New Game"))/2 &&
                        y > ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*0) && y < ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*0) + font.getHeight()){
                    menuIndex = 0;
                    fireHeld=1;
            		selectHeld=1;
                }
                else if(x > (screenWidth - font.stringWidth("Sound Setting"))/2 && x < (screenWidth + font.stringWidth("Sound Setting"))/2 &&
                        y > ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*1) && y < ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*1) + font.getHeight()){
                    menuIndex = 1;
                    fireHeld=1;
            		selectHeld=1;
                }
                else if(x > (screenWidth - font.stringWidth("Mission Select"))/2 && x < (screenWidth + font.stringWidth("Mission Select"))/2 &&
                        y > ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*2) && y < ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*2) + font.getHeight()){
                    menuIndex = 2;
                    fireHeld=1;
            		selectHeld=1;
                }
                else if(x > (screenWidth - font.stringWidth("Help"))/2 && x < (screenWidth + font.stringWidth("Help"))/2 &&
                        y > ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*3) && y < ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*3) + font.getHeight()){
                    menuIndex = 3;
                    fireHeld=1;
            		selectHeld=1;
                }
                else if(x > (screenWidth - font.stringWidth("About"))/2 && x < (screenWidth + font.stringWidth("About"))/2 &&
                        y > ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*4) && y < ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*4) + font.getHeight()){
                    menuIndex = 4;
                    fireHeld=1;
            		selectHeld=1;
                }
                else if(x > (screenWidth - font.stringWidth("Exit"))/2 && x < (screenWidth + font.stringWidth("Exit"))/2 &&
                        y > ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*5) && y < ((screenHeight - (6*font.getHeight()))/2 + font.getHeight()*5) + font.getHeight()){
                    menuIndex = 5;
                    fireHeld=1;
            		selectHeld=1;
                }
		} 
		//声音设置界面
		else if(screenState == 10){
            // The two options sit at (208-20)/2 = 94 and 114 with the default screen height, and
            // both the sound switch and option change at once on a touch.
            if(x > (screenWidth - font.stringWidth("Sound:On"))/2 && x < (screenWidth + font.stringWidth("Sound:On"))/2 &&
                    y > (screenHeight - 20)/2 + 0 && y < ((screenHeight - 20)/2 + 0) + font.getHeight()){
            	 SoundPlayer.enabled = true;
                 option = 1;
            }
            else if(x > (screenWidth - font.stringWidth("Sound:Off"))/2 && x < (screenWidth + font.stringWidth("Sound:Off"))/2 &&
                    y > (screenHeight - 20)/2 + 20 && y < ((screenHeight - 20)/2 + 20) + font.getHeight()){
            	 SoundPlayer.enabled = false;
                 option = 0;
            }
		}//人物控制
        else if(screenState==1){
            System.out.println("y = "+y);
            if(hero !=null){
                System.out.println("hero.y = "+ hero.y);
                //人物上方
                if( y < hero.y) {
                    upHeld = 1;
                }
                //人物下方
                if( y > hero.y + 24){
                    downHeld = 1;
                }
                //人物左侧
                if(x < hero.x) {
                    leftHeld = 1;    
                }
                //人物右侧
                if(x > hero.x + 24) {
                    rightHeld = 1;
                }
              
                // Only a touch strictly inside the 24x24 box sets selectHeld.
                if(x > hero.x && x < hero.x + 24 && y > hero.y && y < hero.y + 24){
        			selectHeld=1;
                }
            }
        }
	}

	public void pointerReleased(int x, int y) {
		if (rectOverlaps(0, getHeight() - 30, 40, 30, x, y)) {
			softLeftHeld=0;
		} else if (rectOverlaps(getWidth() - 40, getHeight() - 30, 40, 30,
				x, y)) {
			softRightHeld=0;
		} 
		if (compactLayout) {
			// Five 20x20 buttons sit in the bottom 20 pixels, centred across 100 pixels; at width
			// 176, i is 38, so the buttons start at 38, 58, 78, 98 and 118.
			int i = (getWidth() - 100) / 2;
			int j = getHeight() - 20;
			if (rectOverlaps(i, j, 20, 20, x, y))
				upHeld=0;
			else if (rectOverlaps(i + 20, j, 20, 20, x, y))
				downHeld=0;
			else if (rectOverlaps(i + 40, j, 20, 20, x, y))
				leftHeld=0;
			else if (rectOverlaps(i + 60, j, 20, 20, x, y))
				rightHeld=0;
			else if (rectOverlaps(i + 80, j, 20, 20, x, y))
				fireHeld=0;
		}
		
        //人物控制
        if(screenState==1){
        if(hero !=null){
            upHeld = 0;
            downHeld = 0;
            leftHeld = 0;
            rightHeld = 0;
            }
        }
	}

	public void pointerDragged(int x, int y) {

	}

	public void keyPressed(int keyCode){
		keyActive=1;
		// The negative codes are checked before getGameAction, so a code can set both its own flag
		// and a game-action flag.
		if(keyCode == -6){
				softLeftHeld=1;
		}
		
			if(keyCode == -5){
				selectHeld=1;fireHeld=1;
			}
			
			if(keyCode == -7){
					softRightHeld=1;
			}
		
			if(keyCode == KEY_STAR){
				starHeld=1;
			}
			
			if(keyCode == KEY_POUND){
				hashHeld=1;
			}
			//这里处理键盘提供的方向
			switch(getGameAction(keyCode)) {
			// Each direction clears its opposite so that both are never held together; upPressed,
			// downPressed, leftPressed and rightPressed are latches that stay set until clearInput.
			case UP:		upHeld = 1; downHeld = 0; downPressed=0;upPressed=1; 	break;
			case DOWN:		downHeld = 1; upHeld = 0; upPressed=0;downPressed=1;		break;
			case LEFT:		leftHeld = 1;leftPressed=1;rightPressed=0; rightHeld = 0; 		break;
			case RIGHT:		rightHeld = 1;rightPressed=1;leftPressed=0; leftHeld=0; 					break;
			case FIRE:      fireHeld = 1;selectHeld=1;      break;
			}
			//数字键
			if(keyCode>0){
				switch (keyCode){
				case KEY_NUM0:			key0Pressed=1; key0Held = 1; 								break;
				case KEY_NUM1:			key1Pressed=1; key1Held = 1; 								break;
				case KEY_NUM3:			key3Pressed=1; key3Held = 1; 								break;
				case KEY_NUM7:			key7Pressed=1; key7Held = 1;								break;		
				case KEY_NUM9:			key9Pressed=1; key9Held = 1;								break;
				}
			}
	}

	public void keyReleased(int keyCode) {
		if(keyCode == -6){
			softLeftHeld=0;
		}
		
			// Releasing code -5 clears only selectHeld; fireHeld is cleared through the FIRE game
			// action below.
			if(keyCode == -5){
				selectHeld=0;
			}
			
			if(keyCode == -7){
					softRightHeld=0;
			}
			
			if(keyCode == KEY_STAR){
				starHeld=0;
			}
			if(keyCode == KEY_POUND){
				hashHeld=0;
			}
			
			switch(getGameAction(keyCode)) {
			case UP:		upHeld = 0; 											break;
			case DOWN:		downHeld = 0; 											break;
			case LEFT:		leftHeld = 0;											break;
			case RIGHT:		rightHeld = 0 ;											break;
			case FIRE:      fireHeld = 0;      										break;
			}
			
			if(keyCode>0){
				switch (keyCode){
				case KEY_NUM0:			key0Held = 0; 												break;
				case KEY_NUM1:			key1Held = 0; 												break;
				case KEY_NUM3:			key3Held = 0; 												break;
				case KEY_NUM7:			key7Held = 0;												break;		
				case KEY_NUM9:			key9Held = 0;												break;
				}
			}
	}
	
	/**
	 * Resets the latches and the soft key flags but leaves directional holds alone, so a key still
	 * held down keeps working across the call.
	 */
	public void clearInput() {

		keyActive=0;
		upPressed=0;
		downPressed=0;
		leftPressed=0;
		rightPressed=0;

		softLeftHeld=0;
		selectHeld=0;
		softRightHeld=0;
		key0Pressed=0;
		key7Pressed=0;
		key9Pressed=0;
		
		starHeld=0;
		hashHeld=0;
	}

	public void showNotify() {
	    visible = true;
		clearInput();
		// Directions are cleared as well, since a key let go while the canvas was hidden sends no
		// keyReleased here.
		upHeld = 0;
		  downHeld = 0;
		  leftHeld = 0;
		  rightHeld = 0;
	  }
	
	  public void hideNotify() {
		suspendGame(); 
	  }
	  
	  public void suspendGame() {
		    // Needs gameThread to be set before the canvas is first hidden; resetTimer goes back to its
		    // starting value of 40.
		    gameThread.music.closeSound(); 
			gameThread.isPlayingBackMusic = false;
			resetTimer = 40;
			hideMenuHint = true;
	  } 
	
	void loadScores() {
		 // Defaults are filled in first, so a missing record or a read error leaves zeros and
		 // "----" names.
		 for(int i=0;i<scores.length;i++)
		    {
		      scores[i]=0;
		      names[i]="----";
		    }
		     
		    try
		    {
		      DataInputStream dataIn;
		      RecordStore store = RecordStore.openRecordStore("xxxxscore", true);
		      // The enumeration has no comparator, so which record comes first is left to the
		      // record store.
		      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
		      if(enumeration.hasNextElement()) 
		      {
		        int recIn = enumeration.nextRecordId();
		        ByteArrayInputStream recStreamIn = new ByteArrayInputStream(store.getRecord(recIn));
		        dataIn = new DataInputStream(recStreamIn);
		        for(int i=0;i<scores.length ;i++)
		        {
		          // Reads seven int/UTF pairs in the order saveScores writes them; a shorter
		          // record throws at the first missing value and the entries already read are
		          // kept.
		          scores[i] = dataIn.readInt();
		          names[i] = dataIn.readUTF();
		        }
		      }
		      enumeration.destroy();
		      store.closeRecordStore();
		    }
		    catch (Exception e)
		    {
		      System.out.println("error in loadData--" + e.toString());
		    }
	}
	
	void saveScores() {
		   // Sorting before writing means the stored table is always in descending order.
		   sortScores();
		    try
		    {
		      ByteArrayOutputStream outcapture = new ByteArrayOutputStream();
		      DataOutputStream dataout = new DataOutputStream(outcapture);
		      for(int i=0;i<scores.length;i++)
		      {
		        dataout.writeInt(scores[i]);
		        dataout.writeUTF(names[i]);
		      }
		 
		      byte[] recData = outcapture.toByteArray();
		    
		      RecordStore store = RecordStore.openRecordStore("xxxxscore", true);
		      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
		      enumeration.reset();
		      
		      // Overwrites the first record if there is one, otherwise adds it, so the store keeps
		      // a single record for this data.
		      if(enumeration.hasNextElement()) 
		      {
		        int id = enumeration.nextRecordId();
		        store.setRecord(id,recData,0,recData.length);
		      } else {
		        store.addRecord(recData, 0, recData.length);
		      }
		      
		      enumeration.destroy();
		      store.closeRecordStore();
		    }
		    catch (Exception e)
		    {
		      System.out.println("error in storeData--" + e.toString());
		    }
	}
	
	void sortScores() {
		int tempI;
	    String tempS;
	    // Bubble sort, highest first, swapping names with scores; the strict less-than keeps equal
	    // scores in their order. For scores 5, 9, 9 one pass gives 9, 9, 5.
	    for(int i=0;i<scores.length -1;i++)
	    {
	      for(int j=0;j<scores.length -1-i;j++)
	      {
	        if(scores[j]<scores[j+1])
	        {
	          tempI = scores[j];
	          tempS = names[j];
	          scores[j] = scores[j+1];
	          names[j] = names[j+1];
	          scores[j+1]=tempI;
	          names[j+1]=tempS;
	        }
	      }
	    }
	}
	
		// 保存设置
		  void saveSettings(){
		    try
		    {
		      ByteArrayOutputStream outcapture = new ByteArrayOutputStream();
		      DataOutputStream dataout = new DataOutputStream(outcapture);
		      // Writes maxStage and then 1 or 0 for soundSaved into the first record of its own
		      // store; the scores are kept apart, in "xxxxscore".
		      dataout.writeInt(maxStage);
		      if (soundSaved)
		          dataout.writeInt(1);
		      else
		          dataout.writeInt(0);
		     
		      byte[] recData = outcapture.toByteArray();
		    
		      RecordStore store = RecordStore.openRecordStore("xxxxsave", true);
		      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
		      enumeration.reset();
		      
		      if(enumeration.hasNextElement()) 
		      {
		        int id = enumeration.nextRecordId();
		        store.setRecord(id,recData,0,recData.length);
		      } else {
		        store.addRecord(recData, 0, recData.length);
		      }
		      
		      enumeration.destroy();
		      store.closeRecordStore();
		    }
		    catch (Exception e)
		    {
		      System.out.println("error in storeData--" + e.toString());
		    }
		  }
		  
		  /**
		   * 读取设置
		   */
		  void loadSettings(){
		    try
		    {
		      DataInputStream dataIn;
		      RecordStore store = RecordStore.openRecordStore("xxxxsave", true);
		      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
		      if(enumeration.hasNextElement()) 
		      {
		        // 章节和音乐
		        int recIn = enumeration.nextRecordId();
		        ByteArrayInputStream recStreamIn = new ByteArrayInputStream(store.getRecord(recIn));
		        dataIn = new DataInputStream(recStreamIn);
		        maxStage = dataIn.readInt();// 当前章节数
		        // hardMode comes out false on both branches; only soundSaved depends on the stored
		        // flag.
		        if (dataIn.readInt() == 1) {
		          soundSaved = true;
		          hardMode = false;
		        } else {
		          soundSaved = false;
		          hardMode = false;
		        }
		      }
		      enumeration.destroy();
		      store.closeRecordStore();
		    }
		    catch (Exception e)
		    {
		      System.out.println("error in loadData--" + e.toString());
		    }
		  }
		  
	static Image loadImage(String name, String pack) {
	
		// Decodes entry name from package pack as an image.
		byte[] data = extractEntry(name, pack);
		
		return Image.createImage(data, 0, data.length);
	}
	
	public static byte[] readResource(String path){
		      // The class of a 1x1 image is used only to reach getResourceAsStream.
		      InputStream is = (Image.createImage(1,1)).getClass().getResourceAsStream(path);
		       byte[] bytes = null;
		     byte[] b1=new byte[1024];
			   int i=0 ;//保存读出的总字节数
			   int blocks=0;//已读满的块数
		       try{
		    	   int read;
		           // Each pass reads up to 1024 bytes at offset i and then enlarges b1 by one
		           // block, so b1 always has 1024 free bytes past i.
		           while( (read=is.read(b1,i,1024)) != -1)
		           {
		    	       bytes = new byte[b1.length];
		    	       i += read;
		               System.arraycopy(b1,0,bytes,0,bytes.length);//复制已读取的内容
		               blocks++;
		               b1= new byte[1024*(blocks+1)];//重新申请空间
		               System.arraycopy(bytes,0,b1,0,bytes.length);
		               }
		           if(is!=null){
		               is.close();
		               }
		          }catch(Exception e){
		             e.printStackTrace();
		           }
		      
		       // The result is trimmed to the i bytes actually read, dropping the unused tail of
		       // the last block.
		       byte[] result = new byte[i];
		       System.arraycopy(bytes,0,result,0,i);//复制读取完的数据
		                    
		   return result;
	   }
	
	// 资源包格式: [条目数][数据区偏移(2字节)] 然后每个条目 [名字长度][名字][偏移(2字节)]
	static byte[] extractEntry(String name, String pack){
		byte[] d = null;
		byte[] data = readResource(pack);
		// Byte 0 is the entry count and bytes 1 and 2 are the big-endian start of the data area;
		// entries start at index 3. The count and name lengths are signed bytes, so each is
		// limited to 127.
		byte count = data[0];
		int scanIdx = 3;
		int startIdx = ((data[1]&0xff)*256 + (data[2]&0xff));
		int found = 0;
		for(int j=0;j<count;j++)
		{
			byte nameLen = data[scanIdx];
			scanIdx++;
			byte[] nameBytes = new byte[nameLen];
			System.arraycopy(data,scanIdx ,nameBytes,0, nameLen);
			// The name bytes are turned into text with the platform's default encoding before
			// being compared with name.
			if(new String(nameBytes).equals(name))
			{
				scanIdx+=nameLen;
				found = 1;
				break;
			}
			// Skips the name and its two-byte offset to reach the next entry's length byte.
			scanIdx+=nameLen+2;	
		}
			
		if(found != 0) 
		{ 
			int iindex = ((data[scanIdx]&0xff)*256 + (data[scanIdx+1]&0xff));
			// 长度由下一个条目的偏移量减去本条目的偏移量得出
			int iLen = ((data[scanIdx+data[scanIdx+2]+3]&0xff)*256 + (data[scanIdx+data[scanIdx+2]+4]&0xff))-iindex;
			d = new byte[iLen];
			System.arraycopy(data, iindex+startIdx, d, 0, iLen);
		}
		// Asks for a collection after the whole package array has been dropped, since only the
		// extracted slice is kept.
		System.gc();
		return d;
	}
}
