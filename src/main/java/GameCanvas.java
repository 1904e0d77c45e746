/*
 * Holds the whole state of an LCDUI game screen as plain fields: a fixed screen size, timing
 * values, menu and text buffers, per-level gameplay numbers, actor slots, a large set of images, a
 * table of four-value clip rows and the story dialogue lines. Every field starts at its declared
 * initializer or the Java default, so images, actors, the sprite Vector and tileMap are null and
 * counters are zero until other code assigns them. The clip table has sixty rows read by position,
 * and some rows hold negative values or all zeros. Dialogue entries are addressed by array index,
 * and some source lines hold two entries, so count strings rather than lines when mapping an
 * index; one entry has no speaker prefix at all.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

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
     */
    int screenWidth = 176;
    int screenHeight = 208;

    //当前场景
    protected int screenState = -2;
    //下一场景
    protected int nextScreen = -1;

    //背景样式设定
    protected int BgPainType = 0;
    //背景大小设定
    protected int BgPainSize = 0;
    //存储背景绘制顺序
    protected int painSequence = 1;

    /**
     * Starts null; anything reaching through this reference before it is assigned throws
     * NullPointerException.
     */
    Game gameCurrentCanvas;
    /**
     * Starts null like gameCurrentCanvas and must be set before use.
     */
    GameMidlet gameMidlet;
    /**
     * Null until assigned, so nothing can be shown through it before then.
     */
    Display display;
    /**
     * Starts at 0, the first label; used as an index into mainManu it must stay within 0 to 6,
     * because that array holds seven entries.
     */
    int mainManuSelect = 0;
    /**
     * The order of these seven labels is fixed, so any code that picks a label by its position
     * depends on it; inserting or reordering an entry shifts every later index.
     */
    String[] mainManu = {"开始游戏", "声音设置", "关卡选择", "游戏帮助", "寻宝行动", "退出游戏", "继续游戏"};
    /**
     * Held as an int rather than a boolean, so it can carry more than two values; it starts at 0.
     */
    int gameStarted = 0;
    int option = 0;
    /**
     * The buffer has a fixed capacity of 120 slots that start null; storing at index 120 or above
     * throws ArrayIndexOutOfBoundsException.
     */
    String[] content = new String[120];
    /**
     * The position and line counters for content all start at 0, which is the empty state before
     * any text is stored.
     */
    int contentPosNow = 0;
    int contentLines = 0;
    int firstLineNum = 0;
    /**
     * Set to 8; any window over content that is this many lines long must still stay inside the
     * 120-slot array.
     */
    int lineNumOfOneScreen = 8;
    int currentContenNum = 0;
    int time2 = 0;
    /**
     * Uses a long literal 0L to match the long timing fields above.
     */
    long touchTime = 0L;


    ///游戏数据
    int buildTop = 109;
    /**
     * The gameplay tuning values below are plain ints with fixed starting values; some are
     * negative, such as dollMinSpeed at -10 and poseSpeed at -15, so code that adds them to a
     * value moves it downward.
     */
    int boatSpeed = 5;
    int platDistance = 2;
    int dollMinSpeed = -10;
    int dollX = 56;
    int doll2X = 110;
    int doll3X = 62;
    int poseSpeed = -15;
    int clickX = 170;
    /**
     * The range runs from enemyMin 0 to enemyMax 5, and enemyStart is 188, which is 12 more than
     * screenWidth.
     */
    int enemyMin = 0;
    int enemyStart = 188;
    int enemyMax = 5;
    int speed = 2;
    int splitSize = 6;
    int animeFrame = 0;
    int frameNum;
    /**
     * Two interval values, 100 and 60, are kept side by side; mainInterval is the smaller of the
     * pair.
     */
    int mainIntervalTmp = 100;
    int mainInterval = 60;
    int animeStep = 100;
    int electroInterval = 120;
    int frameOffset = 150;
    /**
     * frameNumTmp, total_frame_Tmp, frame_Tmp, frame_interval and totalFrame have no initializer,
     * so each starts at 0.
     */
    int frameNumTmp;
    int total_frame_Tmp;
    int frame_Tmp;
    int frame_interval;
    int totalFrame;
    /**
     * Null until a map is built; mapRows and mapCols start at 0, so a loop bounded by them does
     * nothing before they are set.
     */
    int[][] tileMap;
    int mapRows;
    int mapCols;
    /**
     * currentLevel starts at 1 while stageIndex and checkpoint start at 0, so these two counters
     * are not on the same base.
     */
    int currentLevel = 1;
    int stageIndex = 0;
    int checkpoint = 0;
    /**
     * panelHeight and startInterval must stay declared above panelY and startOffset, because Java
     * forbids reading a field by simple name in an initializer that comes before its declaration.
     */
    int panelHeight = 24;
    int startInterval = 108;
    /**
     * The current and previous target slots start null; code must check them before calling
     * anything on them.
     */
    Actor currentTarget = null;
    Actor previousTarget = null;
    int targetTimer = 0;
    int targetIndex = 0;
    /**
     * targetLimit and pickupLimit are both 9, while targetIndex and pickupIndex start at 0.
     */
    int targetLimit = 9;
    Actor pickupItem = null;
    int pickupTimer = 0;
    int pickupIndex = 0;
    int pickupLimit = 9;
    /**
     * The boss slot starts null, and its state, timer, position and hit points all start at 0.
     */
    Actor bossActor = null;
    int bossState = 0;
    int bossTimer = 0;
    int bossX = 0;
    int bossY = 0;
    int bossHp = 0;
    /**
     * Starts at -1, which is never a valid array index, so it must be checked before it is used to
     * index anything.
     */
    int selectedIndex = -1;
    int dialogIndex = 0;
    int dialogTimer = 0;
    /**
     * The score and count fields all start at 0; as ints they wrap to negative values past
     * 2147483647.
     */
    int score = 0;
    int killCount = 0;
    int grenadeCount = 0;
    int bulletCount = 0;
    int lifeCount = 0;
    int bonusCount = 0;
    int hitCount = 0;
    int shotCount = 0;
    int comboCount = 0;
    int stageTime = 0;
    int totalTime = 0;
    /**
     * Both shake offsets start at 0, so nothing is displaced until they are changed.
     */
    int shakeX = 0;
    int shakeY = 0;
    /**
     * Derived from panelHeight: -24 with the default of 24, so it starts exactly one panel height
     * above 0.
     */
    int panelY = -panelHeight;
    /**
     * Derived from startInterval: -108 with the default of 108; changing startInterval moves this
     * starting value with it.
     */
    int startOffset = -startInterval;
    /**
     * Starts at -48, a literal value that is not derived from another field.
     */
    int scrollOffset = -48;
    /**
     * cursorX and cursorY have no initializer, so both start at 0.
     */
    int cursorX;
    int cursorY;
    /**
     * Built with the no-argument constructor, which seeds it itself, so the sequence it gives is
     * not fixed from one run to the next.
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
    int[][] clip = {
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
     */
    Vector sprites;
    //剧情对话，开头的$y、$l、$r加数字标明说话的一方
    String[] dialogMsgStr = new String[]{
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
}
