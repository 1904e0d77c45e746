/*
 * Game screen and state holder for a MIDP canvas, driven by a separate GameThread that the
 * constructor starts once every field is set. Images are loaded in groups per screen, and level
 * layouts are read from a map resource into mapData. Two Config characters, guardOne and
 * enemySide, take turns being the controlled hero: switchHero stores the outgoing hero's counters
 * in that hero's save slots and loads the incoming hero's pair into activeCounter/activeDelay.
 * countLoadedImages reports how many of the level image slots currently hold an image.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
{
	int screenWidth;
	int screenHeight;

	Game game;
	GameThread game2;
	Display display;
	boolean debugMode=false;
	int hudY=109;
	int barMaxFirst=60;
	/**
	 * Set by readMap as map height minus screen height, e.g. 800 - 208 = 592; it is negative when
	 * the map is shorter than the screen.
	 */
	int mapOffsetY2;
	/**
	 * readMap sets this and despawnCursor to the last record index and lastSpawnedRow to one past
	 * it, so all three start at the end of mapData.
	 */
	int lastTileIndex;
	int despawnCursor;
	int lastSpawnedRow;
	int mapTileCount;
	/**
	 * One row per map record, four columns read in order by readMap: unsigned byte, short plus 32,
	 * short, unsigned byte.
	 */
	int mapData[][];
	int mapHeight;
	int mapWidth;
	int gameMode;
	/**
	 * One of the two playable characters; switchHero points hero at it when the current hero's
	 * maxValue is 182.
	 */
	Config guardOne = null; 
	/**
	 * Becomes 1 once control has passed to guardOne. While it is 1 and heroActive is 0, switching
	 * back to guardOne is refused.
	 */
	int bottomSelected=0; 
	/**
	 * bottomCounter and bottomDelay hold guardOne's activeCounter/activeDelay pair while the other
	 * character is in control.
	 */
	int bottomCounter=0;
	int bottomDelay=9;
	/**
	 * The other playable character, selected when the current hero's maxValue is 170.
	 */
	Config enemySide = null; 
	/**
	 * Same refusal flag as bottomSelected, but for switching to enemySide.
	 */
	int guardTwoReady=0;
	/**
	 * firstHeroSavedState and timerB2 hold enemySide's counter pair while it is not in control; a
	 * nonzero firstHeroSavedState alone permits a switch to it.
	 */
	int firstHeroSavedState=0;
	int timerB2=9;
	/**
	 * Currently controlled character, always guardOne, enemySide or null; resetHeroFrame and
	 * switchHero assume it is assigned.
	 */
	Config hero=null;
	int cursorStep=0;
	int heroActive=0;
	/**
	 * Working copies of the controlled hero's counters, swapped with a save slot on every
	 * successful switchHero.
	 */
	int activeCounter=0;
	int activeDelay=0;
	int roundCounter=0;
	Image bgImage;
	Image logoImage;
	Image image4;
	Image buttonImage;
	Image highlightImage;
	Image dialogImage;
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
	Image knightImage;
	Image arrowImage;
	Image shieldImage;
	Image boltImage;
	Image rangerImage;
	Image mageImage;
	Image clericImage;
	Image tileGrass;
	Image tileStone;
	Image tileWater;
	Image flagImage;
	Image tileSand;
	Image tileDirt;
	Image tileSnow;
	Image tileRoad;
	Image treeImage;
	Image rockImage;
	Image bannerImage;
	Image bushImage;
	Image fenceImage;
	Image towerImage;
	Image iconImage;
	Image wallImage;
	Image pillarImage;
	Image logoImage2;
	Image pathImage;
	Image targetMarker;
	Image healthIcon;
	Image swordImage;
	Image shieldHit;
	Image minionLeft;
	Image archerShot;
	Image mageBolt;
	Image minionRun;
	Image chestImage;
	Image doorImage;
	Image spearImage;
	Image dotImage;
	Image bridgeImage;
	Image ropeImage;
	Image signImage;
	Image bombImage;
	Image arrowFly;
	Image starImage;
	Image ballImage;
	Image crateImage;
	Image gemImage;
	Image coinStack;
	Image footLeft;
	Image footRight;
	Image orbImage;
	Image knightSwing;
	Image archerDraw;
	Image mageCast;
	Image berserkImage;
	Image clericHeal;
	Image rankImage3;
	Image fontImage;
	Image golemImage;
	Image slimeImage;
	Image dragonImage;
	Image frameImage;
	Image banner;
	Image gridFrame;
	Image heroHeavyAlt;
	Image heroBig;
	Image wispImage;
	Image sparkImage;
	Image hudLeft;
	Image hudTick;
	Image hudRight;
	Image hudBar;
	Image hudDivider;
	Image digitImages;
	Image popupImage;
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
	public  byte dataBlocks[][]=new byte[2][];
	Image digitImages2[]=new Image[2];
	int dataBuffers[]={
			0,0
	};

	int keyActive;
	int leftHeld;
	int downKey;
	int upHeld;
	int downHeld;
	int rightHeld;
	int fireHeld;
	int softKeyHeld;
	int cheatValue;
	int key0Held;
	int key7Held;
	int key9Held;
	int key1Held;
	int key3Held;
	int key5Held;
	int downAction;
	int fireKeyA;
	int fireKeyB;
	int softLeftHeld;
	int selectHeld;
	int softRightHeld;
	int starHeld;
	int hashHeld;
	int key0Pressed;
	int key7Pressed;
	int key9Pressed;
	int key1Pressed;
	String names[]=new String[7];
	int scores[]=new int[7];
	int gameOver;
	int currentStage;
	int maxStage;
	int spawnDelay;
	int timerA;
	int frameCounter2;
	int loadProgress;
	int barWidth;
	int progress;
	int queuedCount;
	int rowIndex;
	int frameCounter;
	int tickCount;
	int idleTicks;
	int flagCount;
	int lineSpacing;
	int loadedImageCount;
	int pulseTicks;
	int pushFactor;
	int shotsLeft;
	int frameSequence[]={
			2,2,8,8,4,4,6,6,10,11,10,11
	};
	int scrollOffset;
	int fadeStep;
	int cueIndex;
	protected boolean spawnAllowed;
	protected boolean menuOpen;
	protected boolean cheatMode;
	protected boolean hardMode;
	protected boolean soundSaved;
	protected boolean gameOver2;
	protected boolean dropPending;
	protected boolean paused;
	protected boolean spawning;
	protected boolean defeat;
	protected boolean running;
	protected boolean hudShown;
	protected boolean visible;
	protected boolean hideMenuHint;
	protected boolean helpShown;
	Font font=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_SMALL);//小字体
	Font largeFont;
	int fontHeight;

	Image menuImages[];
	boolean compactLayout;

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
		dropPending=false;
		paused=false;
		spawning=false;
		defeat=false;
		running=false;
		hudShown=false;
		visible=true;
		hideMenuHint=false;
		helpShown=false;
		gameMode=1;
		screenWidth=176;
		screenHeight=208;
		bottomSelected=0;
		bottomCounter=0;
		bottomDelay=9;
		guardTwoReady=0;
		firstHeroSavedState=0;
		timerB2=9;
		cursorStep=0;
		heroActive=0;
		activeCounter=0;
		activeDelay=0;
		roundCounter=0;
		largeFont=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_LARGE);//大字体
		fontHeight=font.getHeight();
		currentStage=1;
		maxStage=1;
		spawnDelay=0;
		timerA=0;
		frameCounter2=0;
		loadProgress=0;
		barWidth=50;
		progress=0;
		queuedCount=0;
		rowIndex=0;
		frameCounter=0;
		tickCount=0;
		idleTicks=0;
		flagCount=0;
		lineSpacing=40;
		loadedImageCount=0;
		pulseTicks=0;
		pushFactor=1;
		shotsLeft=0;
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
		game2 = new GameThread(this, game);
		game2.start();
		return;
	}

	public void show()
	{
		display.setCurrent(this);
		return;
	}
	/**
	 * Any IOException is printed and not rethrown, so an image that fails to load stays null,
	 * along with any later images in the same try block.
	 */
	public void loadPauseImages()//载入暂停界面的图片
	{
		try
		{
			dialogImage = Image.createImage("/pause.png");
			gridTile = Image.createImage("/pause2.png");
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
				charImage=Image.createImage("/menu/logo.png");//游戏的logo
				backgroundImage2=Image.createImage("/menu/menuBg.png");//菜单背景图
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
		if(wallImage!=null)
			loadedImageCount++;
		if(pillarImage!=null)
			loadedImageCount++;
		if(logoImage2!=null)
			loadedImageCount++;
		if(pathImage!=null)
			loadedImageCount++;
		if(blankScreen!=null)
			loadedImageCount++;
		if(mapImage!=null)
			loadedImageCount++;
		if(screenImage5!=null)
			loadedImageCount++;
		if(scrollTile!=null)
			loadedImageCount++;
		if(mapBackground!=null)
			loadedImageCount++;
		if(tileGrass!=null)
			loadedImageCount++;
		if(tileStone!=null)
			loadedImageCount++;
		if(tileWater!=null)
			loadedImageCount++;
		if(tileSand!=null)
			loadedImageCount++;
		if(tileDirt!=null)
			loadedImageCount++;
		if(tileSnow!=null)
			loadedImageCount++;
		if(tileRoad!=null)
			loadedImageCount++;
		if(treeImage!=null)
			loadedImageCount++;
		if(rockImage!=null)
			loadedImageCount++;
		if(bannerImage!=null)
			loadedImageCount++;
		if(bushImage!=null)
			loadedImageCount++;
		if(fenceImage!=null)
			loadedImageCount++;
		if(towerImage!=null)
			loadedImageCount++;
		if(iconImage!=null)
			loadedImageCount++;
		if(arrowImage!=null)
			loadedImageCount++;
		if(knightImage!=null)
			loadedImageCount++;
		if(shieldImage!=null)
			loadedImageCount++;
		if(boltImage!=null)
			loadedImageCount++;
		if(signImage!=null)
			loadedImageCount++;
		if(rangerImage!=null)
			loadedImageCount++;
		if(mageImage!=null)
			loadedImageCount++;
		if(clericImage!=null)
			loadedImageCount++;
		if(minionRun!=null)
			loadedImageCount++;
		if(minionLeft!=null)
			loadedImageCount++;
		if(targetMarker!=null)
			loadedImageCount++;
		if(healthIcon!=null)
			loadedImageCount++;
		if(archerShot!=null)
			loadedImageCount++;
		if(mageBolt!=null)
			loadedImageCount++;
		if(chestImage!=null)
			loadedImageCount++;
		if(doorImage!=null)
			loadedImageCount++;
		if(spearImage!=null)
			loadedImageCount++;
		if(dotImage!=null)
			loadedImageCount++;
		if(arrowFly!=null)
			loadedImageCount++;
		if(bombImage!=null)
			loadedImageCount++;
		if(bridgeImage!=null)
			loadedImageCount++;
		if(ropeImage!=null)
			loadedImageCount++;
		if(flagImage!=null)
			loadedImageCount++;
		if(heroBig!=null)
			loadedImageCount++;
		if(starImage!=null)
			loadedImageCount++;
		if(ballImage!=null)
			loadedImageCount++;
		if(crateImage!=null)
			loadedImageCount++;
		if(swordImage!=null)
			loadedImageCount++;
		if(shieldHit!=null)
			loadedImageCount++;
		if(gemImage!=null)
			loadedImageCount++;
		if(coinStack!=null)
			loadedImageCount++;
		if(orbImage!=null)
			loadedImageCount++;
		if(heroBig!=null)
			loadedImageCount++;
		if(knightSwing!=null)
			loadedImageCount++;
		if(archerDraw!=null)
			loadedImageCount++;
		if(mageCast!=null)
			loadedImageCount++;
		if(berserkImage!=null)
			loadedImageCount++;
		if(clericHeal!=null)
			loadedImageCount++;
		if(rankImage3!=null)
			loadedImageCount++;
		if(fontImage!=null)
			loadedImageCount++;
		if(golemImage!=null)
			loadedImageCount++;
		if(slimeImage!=null)
			loadedImageCount++;
		if(dragonImage!=null)
			loadedImageCount++;
		if(frameImage!=null)
			loadedImageCount++;
		if(banner!=null)
			loadedImageCount++;
		if(gridFrame!=null)
			loadedImageCount++;
		if(heroHeavyAlt!=null)
			loadedImageCount++;
		if(footLeft!=null)
			loadedImageCount++;
		if(footRight!=null)
			loadedImageCount++;
		if(wispImage!=null)
			loadedImageCount++;
		if(sparkImage!=null)
			loadedImageCount++;
		if(hudLeft!=null)
			loadedImageCount++;
		if(hudTick!=null)
			loadedImageCount++;
		if(hudRight!=null)
			loadedImageCount++;
		if(hudBar!=null)
			loadedImageCount++;
		if(hudDivider!=null)
			loadedImageCount++;
		if(digitImages!=null)
			loadedImageCount++;
		if(popupImage!=null)
			loadedImageCount++;
		if(screenImage6!=null)
			loadedImageCount++;
	}

	/**
	 * The map resource is named from the current gameMode, e.g. mode 1 opens "1.map" relative to
	 * this class. The header holds width, height, a mode value and three counts, in that order.
	 */
	public void readMap()
	{
		try
		{
			InputStream is;
			is=this.getClass().getResourceAsStream(gameMode+".map");
			DataInputStream input=new DataInputStream(is);
			if(input!=null)
			{
				mapWidth=input.readInt();//地图的宽度和高度
				mapHeight=input.readInt();
				// The mode stored in the file replaces the one used to pick the file.
				gameMode=input.readInt();
				mapTileCount=0;
				// The three counts are summed into one record total, e.g. 10 + 5 + 3 = 18 rows of
				// mapData.
				mapTileCount+=input.readInt();
				mapTileCount+=input.readInt();
				mapTileCount+=input.readInt();
				mapOffsetY2=mapHeight-screenHeight;
				lastTileIndex=mapTileCount-1;
				despawnCursor=mapTileCount-1;
				lastSpawnedRow=mapTileCount;
				// Allocated only after the header is read, since its size depends on the summed
				// count.
				mapData=new int[mapTileCount][4];
				for(int i=0;i<mapTileCount;i++)
				{
					mapData[i][0]=input.readUnsignedByte();
					// The 32 is added to every value in this column as it is read, so mapData
					// never holds the raw value from the file.
					mapData[i][1]=input.readShort()+32;
					mapData[i][2]=input.readShort();
					mapData[i][3]=input.readUnsignedByte();
				}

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
	 * Centers the hero horizontally by setting level to half the screen width, e.g. 176 >> 1 = 88,
	 * and restarts cursorStep; hero must be non-null.
	 */
	public void resetHeroFrame()
	{
		cursorStep=0;
		hero.level=screenWidth>>1;
	}

	/**
	 * Returns true only when control actually moves to the other character. A switch is allowed
	 * only if the target has a positive step or a nonzero saved counter.
	 */
	public boolean switchHero()
	{
		if (hero != null)
		{
			// A maxValue of 170 marks the hero whose partner is enemySide.
			if (hero.maxValue == 170 && (enemySide.step > 0 || firstHeroSavedState > 0))
			{
				if (guardTwoReady == 1 && heroActive == 0)
					return false;
				// The outgoing counters are saved before the incoming pair is loaded; in the other
				// order, activeCounter would be overwritten before it could be kept.
				heroActive=0;
				bottomCounter=activeCounter;
				bottomDelay=activeDelay;
				activeCounter=firstHeroSavedState;
				activeDelay=timerB2;
				// A target whose speed exceeds the screen height is recentered, e.g. (176 - 20) >>
				// 1 = 78; the shift applies after the subtraction.
				if (enemySide.speed > screenHeight)
					enemySide.level=screenWidth-20>>1;
				roundCounter=0;
				hero=enemySide;
				guardTwoReady=1;
				cursorStep=0;
				return true;
			}
			// The mirror case: maxValue 182 hands control to guardOne, saving the outgoing
			// counters in the enemySide slots.
			if (hero.maxValue == 182 && (guardOne.step > 0 || bottomCounter > 0))
			{
				if (bottomSelected == 1 && heroActive == 0)
					return false;
				heroActive=0;
				firstHeroSavedState=activeCounter;
				timerB2=activeDelay;
				activeCounter=bottomCounter;
				activeDelay=bottomDelay;
				roundCounter=0;
				if (guardOne.speed > screenHeight)
					guardOne.level=screenWidth-20>>1;
				hero=guardOne;
				bottomSelected=1;
				cursorStep=0;
				return true;
			}
			// A hero with any other maxValue, or with neither condition met, is never switched.
			return false;
		}
		else
			return false;
	}
}
