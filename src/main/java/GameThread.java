/*
 * Runs a game's frame loop on its own thread: run() repeats while canvas.visible is true, and each
 * pass either advances a screen transition through updateTransition or handles the screen chosen
 * by canvas.screenState, then clears input, repaints and paces the frame. Nearly all state lives
 * in fields of the shared GameCanvas, which this thread reads and writes directly. A screen asks
 * for a switch by setting canvas.nextScreen and canvas.backdropType, and updateTransition acts on
 * that over the following passes. On the play screen, input is applied first, then updateGame
 * moves scrolling, entities and counters, and updateScroll handles the walk-in and the end-of-run
 * flag; images load on the nested ImageLoader thread and sound goes through a SoundPlayer.
 */
import java.util.Timer;

import javax.microedition.lcdui.Image;

public class GameThread extends Thread{

	/**
	 * Passed to music.playSound with -1 on the menu (screen 3) and on the play screen (screen 1),
	 * each time only when soundEnabled is true.
	 */
	static final String BACK_MUSIC_PATH = "/gameBack.mid";
	/**
	 * Set by the choice made on screen -1 and by confirming screen 10; it gates every playSound
	 * call here and presets the option shown on screen 10.
	 */
	boolean soundEnabled=false;
	/**
	 * Marks that the background track has been requested, so it is not reissued on every frame;
	 * each music.closeSound() call in run clears it again.
	 */
	boolean isPlayingBackMusic = false;
	GameCanvas canvas=null;
	Game game=null;
	ImageLoader loadThread;
	/**
	 * Target length of a frame in milliseconds, used by limitFrameRate and as the fixed sleep on
	 * screens -3 to -1.
	 */
	int frameDelay = 70; 
	/**
	 * Only limitFrameRate writes these; lastFrameTime starts at 0, so the first limited frame sees
	 * a large gap and does not sleep.
	 */
	long lastFrameTime;
	long frameTime;
	
	boolean isImageLoaded=false;
	SoundPlayer music;
	Timer tim;
	/**
	 * Started from screen 20 when canvas.image183 is null, and set to null once that screen's
	 * loading step has passed.
	 */
	ImageLoader imageLoader=new ImageLoader(this);
	
	/**
	 * Only stores the shared canvas and game and creates the sound player; the loop itself begins
	 * when the thread's start() runs run().
	 */
	public GameThread(GameCanvas canvas ,Game game){

		this.canvas=canvas;
		this.game=game;
		music=new SoundPlayer();
	}

	/**
	 * Pauses the calling thread; an interruption is printed and ignored, so the loop simply
	 * carries on.
	 */
	public  void sleepFor(long ms) {
		try {
			Thread.currentThread().sleep(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pads each frame out to frameDelay. Example: with frameDelay 70 and 25 ms since
	 * lastFrameTime, it sleeps 45 ms; a frame that took 90 ms is followed at once, with no
	 * catch-up for the overrun.
	 */
	protected void limitFrameRate() {
		frameTime = System.currentTimeMillis();

		// only sleep when the frame finished early
		if (frameTime - lastFrameTime <= frameDelay) {
			int sleepTime = frameDelay - (int) (frameTime - lastFrameTime);
			try {
				Thread.currentThread().sleep(sleepTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// lastFrameTime is read after sleeping, so the next frame's elapsed time counts its work only.
		lastFrameTime = System.currentTimeMillis();
	}

	/**
	 * Fills the canvas image fields from bundled resources. It returns at once if canvas.background1 is
	 * already set or canvas.hideMenuHint is true, so a second call never reloads. Any failure stops the
	 * remaining loads and is only printed, leaving later fields null.
	 */
	public void loadImages(){
		if(canvas.background1!=null || canvas.hideMenuHint){
			return ;
		}
		try
		{
			canvas.alpha1=Image.createImage("/alpha1.png");
			canvas.alpha2=Image.createImage("/alpha2.png");
			canvas.alpha3=Image.createImage("/alpha3.png");
			canvas.alpha4=Image.createImage("/alpha4.png");
			
			
			// canvas.background1 is assigned first in this group and is the field the guard above tests,
			// so once this line succeeds a later call skips the whole method even if a later image
			// failed.
			canvas.background1=Image.createImage("/basic/1.png");
			canvas.background2=Image.createImage("/basic/2.png");
			canvas.background3=Image.createImage("/basic/3.png");
			canvas.background4=Image.createImage("/basic/4.png");
			canvas.background41=Image.createImage("/basic/41.png");
			
			canvas.image85=Image.createImage("/85.png");
			canvas.image87=Image.createImage("/87.png");
			canvas.image88=Image.createImage("/88.png");
			canvas.image90=Image.createImage("/90.png");
			canvas.image91=Image.createImage("/91.png");			
			canvas.image92=Image.createImage("/92.png");
			canvas.image93=Image.createImage("/93.png");
			canvas.image94=Image.createImage("/94.png");
			canvas.image95=Image.createImage("/95.png");
			canvas.image139=Image.createImage("/139.png");
			
			canvas.image96=Image.createImage("/96.png");
			
			canvas.image97=Image.createImage("/97.png");
			canvas.image98=Image.createImage("/98.png");
			canvas.image99=Image.createImage("/99.png");
			
			canvas.image101=Image.createImage("/101.png");
			canvas.image100=Image.createImage("/100.png");			
			canvas.image102=Image.createImage("/102.png");
			canvas.image103=Image.createImage("/103.png");
			
			canvas.image106=Image.createImage("/106.png");
			canvas.image107=Image.createImage("/107.png");
			canvas.image108=Image.createImage("/108.png");
			canvas.image109=Image.createImage("/109.png");
			canvas.image110=Image.createImage("/110.png");
			canvas.image111=Image.createImage("/111.png");			
			

			canvas.image112=Image.createImage("/112.png");
			canvas.image113=Image.createImage("/113.png");
			canvas.image114=Image.createImage("/114.png");
			canvas.image115=Image.createImage("/115.png");
			canvas.image116=Image.createImage("/116.png");
			canvas.image117=Image.createImage("/117.png");
			canvas.image118=Image.createImage("/118.png");
			canvas.image119=Image.createImage("/119.png");
			canvas.image120=Image.createImage("/120.png");
			canvas.image121=Image.createImage("/121.png");
			canvas.image122=Image.createImage("/122.png");
			canvas.image123=Image.createImage("/123.png");
			canvas.image124=Image.createImage("/124.png");
			canvas.image125=Image.createImage("/125.png");
			canvas.image126=Image.createImage("/126.png");
			
			canvas.image130=Image.createImage("/130.png");
			canvas.image131=Image.createImage("/131.png");
			canvas.image132=Image.createImage("/132.png");
			canvas.image133=Image.createImage("/133.png");
			
			canvas.image140=Image.createImage("/140.png");
			canvas.image141=Image.createImage("/141.png");
			canvas.image125=Image.createImage("/125.png");
			
			canvas.image170=Image.createImage("/170.png");
			canvas.image171=Image.createImage("/171.png");
			canvas.image172=Image.createImage("/172.png");
			canvas.image173=Image.createImage("/173.png");
			canvas.image174=Image.createImage("/174.png");
			canvas.image175=Image.createImage("/175.png");
			canvas.image176=Image.createImage("/176.png");
			canvas.image177=Image.createImage("/177.png");
			canvas.image178=Image.createImage("/178.png");
			canvas.image179=Image.createImage("/179.png");
			canvas.image180=Image.createImage("/180.png");
			canvas.image181=Image.createImage("/181.png");
			canvas.image182=Image.createImage("/182.png");
			// canvas.image183 is the field that screen 20 and its transition test to decide
			// whether loading is needed; it is assigned before the final group below, so those
			// fields can still be null while it is set.
			canvas.image183=Image.createImage("/183.png");
			
			
			canvas.shadow1=Image.createImage("/shadow1.png");
			canvas.shadow2=Image.createImage("/shadow2.png");
			canvas.bloodStatusLeft=Image.createImage("/ui/bloodStatusLeft.png");
			canvas.bloodStatusCenter=Image.createImage("/ui/bloodStatusCenter.png");
			canvas.bloodStatusRight=Image.createImage("/ui/bloodStatusRight.png");
			canvas.iconBomb=Image.createImage("/ui/iconBomb.png");
			canvas.xIcon=Image.createImage("/ui/x.png");
			canvas.digitImages=Image.createImage("/ui/digit.png");
			canvas.failImage=Image.createImage("/fail.png");
			canvas.background6=Image.createImage("/basic/6.png");
			canvas.shadow3=Image.createImage("/shadow3.png");
			

		}
		catch(Exception e)
		{
			System.out.println(e+"zzp2alpha");
		}
	}
	
	
	/**
	 * Advances one frame of play and is called on screen 1 just before updateScroll: it counts
	 * fps, rebuilds the visible objects, scrolls unless paused, fires and updates entities outside
	 * dialogue, then steps the health bar and bump timers.
	 */
	public  void updateGame(){
		
		// On level 6 with canvas.mapY below 200 the multiplier canvas.pushFactor is forced to 1.
		if (canvas.stage == 6 && canvas.mapY<200) {
			canvas.pushFactor = 1;
		}

		canvas.fpsFrames++;
		// Once per second canvas.fpsFrames is copied into canvas.fps and cleared, giving frames per second.
		if (System.currentTimeMillis() - canvas.startTime >= 1000) {
			canvas.fps = canvas.fpsFrames;
			canvas.fpsFrames = 0;
			canvas.startTime = System.currentTimeMillis();
		}

		// This runs every frame, paused or not, before any scrolling changes canvas.mapY.
		canvas.buildVisibleObjects();
		if (!canvas.paused) {
			// Each frame scrolls baseSpeed * pushFactor; once canvas.mapY reaches 0 or below,
			// scrolling stops for good because baseSpeed becomes 0.
			if (canvas.mapY <= 0) {
				canvas.baseSpeed = 0;
				canvas.heroActive = 1;
			} else {
				canvas.mapY -= canvas.baseSpeed * canvas.pushFactor;
				// backgroundY climbs toward 0 by the same step and jumps back to -slideOffsetX
				// once it is within one step of 0. Example: with a step of 2 and backgroundY at
				// -1, -1 < -2 is false, so it resets.
				if (canvas.backgroundY < -canvas.baseSpeed * canvas.pushFactor) {
					canvas.backgroundY += canvas.baseSpeed * canvas.pushFactor;
				} else {
					canvas.backgroundY = -canvas.slideOffsetX;
				}
				// scrollY follows the same cycle, resetting to -scrollStep.
				if (canvas.scrollY < -canvas.baseSpeed * canvas.pushFactor) {
					canvas.scrollY += canvas.baseSpeed * canvas.pushFactor;
				} else {
					canvas.scrollY = -canvas.scrollStep;
				}
				// Example: background41Y at -2 plus a step of 3 gives 1, which wraps to -47.
				canvas.background41Y += canvas.fastSpeed * canvas.pushFactor;
				// canvas.background41Y stays in the range -48 to -1 so it can be used as a repeating offset.
				if (canvas.background41Y >= 0) {
					canvas.background41Y -= 48;
				}
			}
		}
		
		if(!canvas.inDialogue){
			if (!canvas.spawning) {
				// frameCounter is even on alternate passes, so automatic shots come every second
				// frame, only while the hero has hp and nothing is spawning; on stage 4 they wait
				// until mapY is at least 100.
				if (canvas.frameCounter % 2 == 0 && canvas.hero.hp > 0) {
					if (canvas.stage != 4 || canvas.mapY >= 100) {
						canvas.addHeroShots(canvas.fireDirection);
					}
				}
			}
			canvas.updateEntities();
			// Sorting runs after both updates so it sees this frame's values.
			canvas.updateSprites();
			canvas.sortSprites();
		}
		// canvas.healthBarWidth counts up to four times canvas.hero.hp and then stays at -1 until reset
		// elsewhere.
		if(canvas.healthBarWidth<0 || canvas.healthBarWidth>=canvas.hero.hp <<2 ){
			canvas.healthBarWidth=-1;
		}else{
			// Example: after a respawn sets it to 0 with hp 10, it counts 1, 2 … 40, and the next
			// frame sets it to -1.
			canvas.healthBarWidth+=1;
		}
		// Counts down to 0 and stops there.
		if(canvas.bumpTimer>0){			
			canvas.bumpTimer-=1;
		}
	}

	/**
	 * Runs after updateGame on each play frame: it walks the heroes in at the start of a level and
	 * turns a set gameOver2 into a pause after a short delay.
	 */
	public  void updateScroll(){
		if (canvas.hero != null) {

			// While mapY is above 400 and walkInStep is at most 3, each hero that still has hp or
			// spare lives moves up one step; canvas.hero is pointed at each hero in turn so
			// moveHero acts on it, and it is left on the last hero moved.
			if (canvas.mapY > 400 && canvas.walkInStep<=3) {
				canvas.clearance = -10;
				if(canvas.firstHero.hp>0 || canvas.firstHeroLives>0){
					canvas.hero = canvas.firstHero;
					canvas.moveHero(0, -canvas.stepSize, true);
					
				}
				
				if(canvas.secondHero.hp>0 || canvas.secondHeroLives>0){
					canvas.hero = canvas.secondHero;
					// The second hero moves one pixel further per step than the first.
					canvas.moveHero(0, -canvas.stepSize-1, true);
				}
				canvas.walkInStep++;
				

			}

			if (canvas.progress == canvas.segmentStart) {

			} else if (canvas.progress == 7) {

			} else if (canvas.progress == 10) {

			} else if (canvas.progress == 12) {

			} else if (canvas.progress == 16) {

			} else if (canvas.progress == 20) {

			} else if (canvas.progress == 22) {

			} else if (canvas.progress == 26) {

			} else if (canvas.progress == 28) {

			} else if (canvas.progress == 33) {

			} else if (canvas.progress == 41) {

			} else if (canvas.progress == 43) {
				

			} else if (canvas.progress == 47) {
			
			} else if (canvas.progress == 55) {

			} else if (canvas.progress == 62) {

			} else if (canvas.progress == 65) {

			} else if (canvas.progress == 68) {

			} else if (canvas.progress == 74) {

			}

		} else {
			
			if (canvas.hero != null && canvas.walkInStep <= 12) {
				canvas.clearance = -10;
				canvas.walkInStep++;
				canvas.moveHero(0, -canvas.stepSize, true);
				System.out.println("gameCanvas.intScrHeight="+canvas.screenHeight);
				if(canvas.walkInStep>=10 && canvas.hero.y>=canvas.screenHeight){
					canvas.centerHero();
				}
				
			} else {
				canvas.clearance = 2;
			}
		}

		// canvas.gameOver counts frames while gameOver2 stays set; the resulting canvas.paused is
		// what screen 1 reads to show the name form.
		if (canvas.gameOver2) {
			canvas.gameOver++;
		}
		// After more than 10 frames with canvas.gameOver2 set, canvas.paused is raised, unless canvas.spawning is true.
		if (canvas.gameOver > 10  && !canvas.spawning) {
			canvas.paused = true;
		}
	}

	

	
	/**
	 * Runs the transition in three phases counted down by canvas.backdropType: 3 steps canvas.backdropSize up to the
	 * limit for style canvas.backdropPattern, 2 switches to screen canvas.nextScreen once, 1 steps canvas.backdropSize up again and
	 * then clears it. canvas.backdropPattern must be 0, 1 or 2 to index both arrays.
	 */
	public  void updateTransition(){
		// Limit and step for each backdropPattern. Example: pattern 2 grows by 4 and passes 33 at
		// 36, after 9 frames; pattern 0 grows by 1 and passes 8 at 9, also after 9 frames.
		int stepList[] = { 8, 5, 33};
		int stepChangeStep[] = { 1, 1, 4 };
		
		// update transition
		if (canvas.backdropType == 3) {
			canvas.backdropSize += stepChangeStep[canvas.backdropPattern];
			if (canvas.backdropSize > stepList[canvas.backdropPattern]) {
				canvas.backdropType--;
			}
		} else if (canvas.backdropType == 2) {
			// Clears the text lines before the new screen may refill them through canvas.wrapText(text,
			// width).
			for (int l = 0; l < canvas.lines.length; l++) {
				canvas.lines[l] = "";
			}
			canvas.backdropType--;

			if (canvas.nextScreen == 0) {
				canvas.barWidth = 50;
				// Screens 0 and 20 set canvas.backdropType to 0 here, so they skip phase 1 entirely.
				canvas.backdropType = 0;
			} else if (canvas.nextScreen == 20) {

				// With images already present, loadProgress starts at 4 and never meets the loader
				// start at -40; otherwise it starts at -50, and run counts it up to -40 over 10
				// frames, where the loader starts.
				if(canvas.image183!=null){
					canvas.loadProgress=4;
				}else{
					canvas.wrapText("  ", canvas.screenWidth - 12);
					canvas.loadProgress=-50;					
				}
				
				// A fresh run, one with canvas.running false as set by the stage menu or at the
				// end of a run, resets the game once; a stage advance during a run keeps its
				// state.
				if (!canvas.running) {
					canvas.resetGame();
					canvas.running = true;
				}
				// canvas.stageAdvancePending marks that the level counter canvas.stage must advance once when entering
				// screen 20; it is reset so a repeated entry does not advance it again.
				if (canvas.stageAdvancePending) {
					++canvas.stage;
					canvas.stageAdvancePending = false;
				}

				// These run after the stage increment above, on the advanced value.
				canvas.nextStage();
				canvas.readMap();
				canvas.barWidth = 50;
				canvas.backdropType = 0;
				
			} else if (canvas.nextScreen == 1) {
				
			} else if (canvas.nextScreen == 3) {
				// On screens 3 and 6 to 11, okState and loadProgress together form the confirm or
				// cancel countdown, so both are zeroed on entry.
				canvas.okState = 0;
				canvas.loadProgress = 0;
				canvas.menuIndex = 0;

			} else if (canvas.nextScreen == 6) {

				canvas.okState = 0;
				canvas.loadProgress = 0;
				// Screen 6 starts on the saved canvas.stateCounter and screen 7 on the current
				// stage.
				canvas.option = canvas.stateCounter;
				

			} else if (canvas.nextScreen == 7) {
				
				canvas.option = canvas.stage;
				canvas.okState = 0;
				canvas.loadProgress = 0;
				

			} else if (canvas.nextScreen == 8) {
				canvas.wrapText(canvas.helpText, 120);
				canvas.okState = 0;
				canvas.loadProgress = 0;
				
			} else if (canvas.nextScreen == 9) {
				canvas.wrapText(canvas.creditsText, 120);
				canvas.okState = 0;
				canvas.loadProgress = 0;
				

			} else if (canvas.nextScreen == 10) {
				canvas.okState = 0;
				canvas.loadProgress = 0;
				// The sound screen opens on the current sound setting: 1 for on, 0 for off.
				if (soundEnabled) {
					canvas.option = 1;
				} else {
					canvas.option = 0;
				}

			} else if (canvas.nextScreen == 11) {
				canvas.okState = 0;
				canvas.loadProgress = 0;
				canvas.loadScores();
				

			} else if (canvas.nextScreen == 30) {
				// A fixed text is wrapped to screenWidth - 20, and loadProgress -10 makes screen
				// 30 count up to 0 before it waits for a key.
				canvas.wrapText("    英雄，是无名的英雄，战斗，也不过是与日寇万千场战斗中小小的一场，或者他们已经淹没在历史潮流中，许多人不知道他们，许多人忘记他们，然而，他们和许许多多在抗战中牺牲的人，共同汇集成一股强大的精神力量，告诉后辈，不畏强敌，勿忘国耻！", canvas.screenWidth - 20);
				canvas.okState = 0;
				canvas.loadProgress = -10;
			}

			// The target screen becomes current and canvas.nextScreen is set to -1 so the switch in phase 2
			// happens only once per transition.
			canvas.screenState = canvas.nextScreen;
			canvas.nextScreen = -1;
			// Reset so that phase 1 grows from zero.
			canvas.backdropSize = 0;

		} else if (canvas.backdropType == 1) {
			// Phase 1 ends with backdropSize 0 and backdropType 0, which hands control back to
			// per-screen handling in run.
			canvas.backdropSize += stepChangeStep[canvas.backdropPattern];
			if (canvas.backdropSize > stepList[canvas.backdropPattern]) {
				canvas.backdropSize = 0;
				canvas.backdropType--;
			}
		}
		
	}
	
	/**
	 * Main loop, one pass per frame while canvas.visible is true. canvas.backdropType != 0 means a transition is
	 * running and replaces all per-screen handling for that pass; otherwise canvas.screenState selects the
	 * current screen.
	 */
	public void run() {

		while (canvas.visible) {

			// Only decremented here, stopping at 0; it is set to 20 when the final sequence ends
			// and to 0 when play starts from the menu.
			if (canvas.cooldown > 0) {
				canvas.cooldown--;
			}
			
			// Counts down the 12 frames that start when cheatMode is switched on.
			if(canvas.cheatMode && canvas.flashTimer>0){
				canvas.flashTimer--;
			}
			if (canvas.debugMode) {
				System.out.println("runstart="+ canvas.screenState+"intChangeStep="+canvas.backdropSize);
			}
			// canvas.frameCounter wraps to 0 after 9999 so it stays small; updateGame only uses its parity.
			canvas.frameCounter++;
			if (canvas.frameCounter > 9999) {
				canvas.frameCounter = 0;
			}
			
			// During a transition no screen reads input, and the input is still cleared below
			// unless screenState is 1.
			if(canvas.backdropType!=0){
				updateTransition();
			}else{
				
				if (canvas.screenState == 99) {//退出系统
					canvas.visible = false;
					game.quitGame();
					return;					
				}
				
				// While hideMenuHint is set, this branch takes the place of every screen's
				// handling until the right soft key clears it; music state is refreshed only on
				// screens 3 and 1.
				if (canvas.hideMenuHint) {
					if (canvas.softRightHeld ==  1 ) {
						canvas.hideMenuHint = false;
						canvas.softRightHeld = 0;
						canvas.clearInput();
						if(canvas.screenState == 3 || canvas.screenState == 1 ){
							music.updateState();
						}
					}
				}else if (canvas.screenState == -3) {
					
					// Screen -3 lasts 31 frames from loadProgress 0, and screen -2 lasts 21 frames
					// after it.
					canvas.loadProgress ++;					
					if(canvas.loadProgress>30){
						canvas.screenState=-2;
						canvas.loadProgress=0;
					}
					
				}else if (canvas.screenState == -2) {
					
					canvas.loadProgress ++;
					if(canvas.loadProgress>20){
						canvas.screenState=-1;
						canvas.loadProgress=0;
					}
					
				}else if (canvas.screenState == -1) {
					
					// The left soft key turns sound on and the right turns it off; either one goes
					// to screen 0 with the full three-phase transition.
					if(canvas.softLeftHeld==1){
						canvas.nextScreen =0;
						canvas.loadProgress=0;
						canvas.backdropType=3;
						soundEnabled=true;
						music.enabled = true;
						
					}else if(canvas.softRightHeld == 1){
						canvas.nextScreen =0;
						canvas.loadProgress=0;
						canvas.backdropType=3;
						soundEnabled=false;
						music.enabled = false;
					}
					
				}else if (canvas.screenState == 0) {
					// Calls loadScreenImages with 1 through 47, one per frame, so the loading is
					// spread out; at 47 it goes to the menu with backdropType 2, which skips the
					// growing phase.
					canvas.loadProgress ++;
					canvas.barWidth = 50;
					canvas.loadScreenImages(canvas.loadProgress);
					if(canvas.loadProgress>=47){
						canvas.nextScreen =3;
						canvas.loadProgress=0;
						canvas.backdropType=2;
					}
					
				}else if (canvas.screenState == 20) {
					// On screen 20, canvas.loadProgress runs from -40 upward. At -40 the image loader is
					// started only if images are missing; -39 jumps to -15; at 47 the screen moves
					// to 1.
					canvas.barWidth = 50;
					// The values -40 and -39 are stepped by the branches below, so the plain
					// increment skips them to avoid a double step.
					if(canvas.loadProgress!=-40 && canvas.loadProgress!=-39){
						canvas.loadProgress++;	
					}
					
					if(canvas.loadProgress==-40){
						if(canvas.image183==null){
							imageLoader.start();
							canvas.loadProgress++;
						}else{
							canvas.loadProgress++;
						}						
					}
					
					// Reached in the same frame as the -40 step, so the count goes from -40
					// straight to -15 and then runs on to 47.
					if(canvas.loadProgress==-39){
						imageLoader=null;
						canvas.loadProgress=-15;
					}
					canvas.countLoadedImages();
					if(canvas.loadProgress>=47){
						imageLoader=null;
						canvas.nextScreen = 1;
						canvas.loadProgress=0;
						canvas.backdropType=2;
					}					
				}else if (canvas.screenState == 30) {
					
					// Trace: the transition leaves -10, which counts up to 0 and stops; the left
					// soft key or select moves it to 1, and it counts on until 11, where the name
					// form opens.
					if(canvas.loadProgress!=0){
						canvas.loadProgress++;
					}
					if(canvas.loadProgress==0 && (canvas.softLeftHeld==1 || canvas.selectHeld==1)){
						canvas.loadProgress++;
					}
					if(canvas.loadProgress>10){
						// The run is over: the name form takes its name, with the stage reached.
						canvas.enteringName = canvas.nameInputActive = canvas.awaitingInput = true;
						new PlayerNameForm(canvas.display, canvas, canvas.stage).show();
						canvas.loadProgress=0;						
						canvas.backdropType=2;
						// Clearing running and resetting the stage to 1 makes the next menu start
						// a new run from the first stage.
						canvas.running = false;
						canvas.nextScreen =3;
						canvas.currentStage=1;
						canvas.stage=1;
					}
					
					
				}else if (canvas.screenState == 3) {
					
					// canvas.resetTimer counts frames on screen 3: music is closed after 210 and restarted
					// at 40, so the background track is reissued periodically.
					if(canvas.resetTimer>210){
						music.closeSound();
						isPlayingBackMusic = false;
						canvas.resetTimer = 0;
					}
					
					// Arriving with resetTimer at 40, as set when leaving the menu or pausing,
					// requests the track on the first menu frame; after that it is closed at 211
					// and reissued about 40 frames later.
					if(canvas.resetTimer==40){
						music.updateState();
						if(!isPlayingBackMusic){
							if(soundEnabled){
								music.playSound(BACK_MUSIC_PATH, -1);
							}		
							isPlayingBackMusic = true;
						}
					}					
					canvas.resetTimer++;
					
					// Each direction or key matches the next expected code in canvas.frameSequence; a mismatch
					// resets the position to 0. Matching every entry sets canvas.cheatMode and starts a
					// 12-frame countdown in canvas.flashTimer.
					if (canvas.key1Held == 1) {
						if(canvas.frameSequence[canvas.cueIndex]==1){
							if(canvas.cueIndex<canvas.frameSequence.length-1){
								canvas.cueIndex++;
							}else{
								canvas.cheatMode=true;
								canvas.cueIndex=0;
								canvas.flashTimer=12;
							}
						}else{
							canvas.cueIndex = 0;
						}
						
					} else if (canvas.key3Held == 1) {
						if(canvas.frameSequence[canvas.cueIndex]==3){
							if(canvas.cueIndex<canvas.frameSequence.length-1){
								canvas.cueIndex++;
								
							}else{
								canvas.cheatMode=true;
								canvas.cueIndex=0;
								canvas.flashTimer=12;
							}
						}else{
							canvas.cueIndex = 0;
						}

					} else if (canvas.key7Pressed == 1) {
						if(canvas.frameSequence[canvas.cueIndex]==7){
							if(canvas.cueIndex<canvas.frameSequence.length-1){
								canvas.cueIndex++;
							}else{
								canvas.cheatMode=true;
								canvas.cueIndex=0;
								canvas.flashTimer=12;
							}
						}else{
							canvas.cueIndex = 0;
						}

					} else if (canvas.key9Pressed == 1) {
						if(canvas.frameSequence[canvas.cueIndex]==9){
							if(canvas.cueIndex<canvas.frameSequence.length-1){
								canvas.cueIndex++;
							}else{
								canvas.cheatMode=true;
								canvas.cueIndex=0;
								canvas.flashTimer=12;
							}
						}else{
							canvas.cueIndex = 0;
						}

					}
					// After an arrow press, okState marks the move, and the count clears it again
					// after 7 frames.
					if (canvas.okState > 0) {
						canvas.loadProgress++;
					}
					if (canvas.loadProgress > 6) {
						canvas.loadProgress = 0;
						canvas.okState = 0;
					}
					if (canvas.upPressed == 1 || canvas.leftPressed == 1) {
						canvas.menuIndex--;
						canvas.okState = 1;
						canvas.loadProgress = 0;
						if (canvas.running) {
						}
						// The menu selection canvas.menuIndex wraps between 0 and canvas.mainMenu.length - 2 in
						// both directions.
						if (canvas.menuIndex < 0) {
							// Example: if mainMenu has 7 entries, menuIndex cycles through 0 to 5,
							// which are the six choices handled below.
							canvas.menuIndex = canvas.mainMenu.length - 2;
						}
						if (canvas.upPressed == 1) {
							if(canvas.frameSequence[canvas.cueIndex]==2){
								if(canvas.cueIndex<canvas.frameSequence.length-1){
									canvas.cueIndex++;
								}else{
									canvas.cheatMode=true;
									canvas.cueIndex=0;
									canvas.flashTimer=12;
								}
							}else{
								canvas.cueIndex = 0;
							}
							
						}
						if (canvas.leftPressed == 1) {
							if(canvas.frameSequence[canvas.cueIndex]==4){
								if(canvas.cueIndex<canvas.frameSequence.length-1){
									canvas.cueIndex++;
								}else{
									canvas.cheatMode=true;
									canvas.cueIndex=0;
									canvas.flashTimer=12;
								}
							}else{
								canvas.cueIndex = 0;
							}

						}
					} else if (canvas.downPressed == 1 || canvas.rightPressed == 1) {
						canvas.menuIndex++;
						canvas.okState = 2;
						canvas.loadProgress = 0;
						if (canvas.running) {
						}
						if (canvas.menuIndex > canvas.mainMenu.length - 2) {
							canvas.menuIndex = 0;
						}
						if (canvas.downPressed == 1) {
							if(canvas.frameSequence[canvas.cueIndex]==8){
								if(canvas.cueIndex<canvas.frameSequence.length-1){
									canvas.cueIndex++;
								}else{
									canvas.cheatMode=true;
									canvas.cueIndex=0;
									canvas.flashTimer=12;
								}
							}else{
								canvas.cueIndex = 0;
							}

						}
						if (canvas.rightPressed == 1) {
							if(canvas.frameSequence[canvas.cueIndex]==6){
								if(canvas.cueIndex<canvas.frameSequence.length-1){
									canvas.cueIndex++;
								}else{
									canvas.cheatMode=true;
									canvas.cueIndex=0;
									canvas.flashTimer=12;
								}
							}else{
								canvas.cueIndex = 0;
							}
						}
					} else if (canvas.starHeld == 1 || canvas.hashHeld == 1) {
						
						if (canvas.starHeld == 1) {
							if(canvas.frameSequence[canvas.cueIndex]==10){
								if(canvas.cueIndex<canvas.frameSequence.length-1){
									canvas.cueIndex++;
								}else{
									canvas.cheatMode=true;
									canvas.cueIndex=0;
									canvas.flashTimer=12;
								}
							}else{
								canvas.cueIndex = 0;
							}
						}
						if (canvas.hashHeld == 1) {
							if(canvas.frameSequence[canvas.cueIndex]==11){
								if(canvas.cueIndex<canvas.frameSequence.length-1){
									canvas.cueIndex++;
								}else{
									canvas.cheatMode=true;
									canvas.cueIndex=0;
									canvas.flashTimer=12;
								}
							}else{
								canvas.cueIndex = 0;
							}
						}
						
					} else if (canvas.softLeftHeld == 1 || canvas.selectHeld == 1) {
						// Confirm closes the music and sets resetTimer to 40, so the track
						// restarts when the menu is next shown. Index 0 resumes play while running
						// or starts a new run at stage 1 through screen 20; indexes 1 to 4 open
						// screens 10, 7, 8 and 9; index 5 sets screen 99, which run handles on the
						// next pass by quitting.
						music.closeSound();
						isPlayingBackMusic = false;
						canvas.resetTimer=40;
						if(canvas.menuIndex==0){
							canvas.cueIndex = 0;
							canvas.cooldown = 0;
							if(canvas.running){
								canvas.nextScreen =1;
								canvas.backdropType=3;
							}else{
								canvas.nextScreen =20;
								canvas.backdropType=3;
								
								canvas.currentStage=1;
								canvas.stage=1;
								canvas.visible = true;
							}
							
							
						}else if(canvas.menuIndex==1){
							canvas.nextScreen =10;
							canvas.backdropType=3;
							
						}else if(canvas.menuIndex==2){
							canvas.nextScreen =7;
							canvas.backdropType=3;
							
						}else if(canvas.menuIndex==3){
							canvas.nextScreen =8;
							canvas.backdropType=3;
							
						}else if(canvas.menuIndex==4){
							canvas.nextScreen =9;
							canvas.backdropType=3;

							
						}else if(canvas.menuIndex==5){
							canvas.screenState =99;
						}						
					} else {
						// While a run is active, the right soft key goes back to play.
						if (canvas.running) {
							if (canvas.softRightHeld == 1 ) {
								canvas.nextScreen = 1;
								canvas.backdropType = 3;
								canvas.softRightHeld = 0;
							}
						}
					}
					
				}else if (canvas.screenState == 11) {
					
					// The right soft key returns to the menu.
					if (canvas.softRightHeld == 1) {
						canvas.softRightHeld = 0;
						canvas.nextScreen = 3;
						canvas.backdropType = 3;
					}
					
				}else if (canvas.screenState == 1) {
					
					// When the tracked object passes y 310, a spare from canvas.lives restores it at
					// 260 by 110 with canvas.hero.hp set to 10; with no spares, canvas.switchHero() decides
					// whether to end the run via canvas.gameOver2.
					if (canvas.hero != null && canvas.hero.y > 310) {
						if (canvas.lives > 0) {
							canvas.lives--;
							canvas.hero.hp = 10;
							canvas.healthBarWidth=0;
							canvas.hero.y = 260;
							canvas.hero.x = 110;
							System.out.println("-------");
						} else {
							canvas.heroActive = 1;
							if (!canvas.switchHero()) {
								canvas.gameOver2 = true;
							} else {
								canvas.hero.y = 260;
								canvas.hero.x = 110;
							}

							System.out.println("++++++++");
						}
					}

					// While canvas.playLocked is true nothing below runs, including updateGame,
					// but the respawn check above still does.
					if (!canvas.playLocked) {
						// Pausing sets hideMenuHint; from the next frame the top-level
						// hideMenuHint branch in run handles this screen until the right soft key
						// is pressed.
						if (canvas.softRightHeld == 1 && !canvas.hideMenuHint) {//暂停
							canvas.hideMenuHint = true;
							canvas.softRightHeld = 0;

							music.closeSound();
							isPlayingBackMusic = false;
							canvas.resetTimer=40;
							
						}else if(canvas.hideMenuHint){
							if (canvas.softRightHeld == 1 ) {//继续
								canvas.hideMenuHint = false;
								canvas.softRightHeld = 0;
								
								canvas.clearInput();
								
								music.updateState();
								// After the resume, music.playMusic() is called only when the
								// first three entries of music.state read 0 after updateState.
								if(music.state[0]==0 && music.state[1]==0 && music.state[2]==0){
									music.playMusic();
								}
							}
						} else if (canvas.paused) {
							// Once updateScroll has raised paused, this waits 20 frames or for any
							// soft key or select, then opens the name form and goes to the menu;
							// running is cleared every frame here so the menu offers a new run.
							canvas.loadProgress++;
							if (canvas.loadProgress >= 20 || canvas.softRightHeld == 1 || canvas.softLeftHeld == 1 || canvas.selectHeld == 1) {
								canvas.enteringName = canvas.nameInputActive = canvas.awaitingInput = true;
								new PlayerNameForm(canvas.display, canvas, canvas.stage).show();
								canvas.softRightHeld = 0;
								canvas.softLeftHeld = 0;
								canvas.selectHeld = 0;
								canvas.nextScreen = 3;
								canvas.loadProgress = 0;
								canvas.backdropType = 3;
							}
							canvas.running = false;
						} else {
							if (!canvas.playSuspended) {
								// The left soft key leaves for the menu with running kept true, so
								// the menu can resume this run.
								if (canvas.softLeftHeld == 1 ) {
									music.closeSound();
									isPlayingBackMusic = false;
									canvas.softLeftHeld = 0;
									canvas.nextScreen = 3;
									canvas.loadProgress = 0;
									canvas.backdropType = 3;
									canvas.running = true;
								} else {
									// The background track is requested once per stretch of play
									// and is reissued after each pause or menu visit, since those
									// clear the flag.
									if(!isPlayingBackMusic){
										if(soundEnabled){
											music.playSound(BACK_MUSIC_PATH, -1);
										}		
										isPlayingBackMusic = true;										
									}
									
									if (canvas.inDialogue) {
										// The panel shows the current line until select is pressed.
										canvas.wrapText(canvas.dialogLines[canvas.progress], canvas.screenWidth - 40);
										// Each value of canvas.segment has a last line for canvas.progress;
										// below it select shows the next line, at the limit the segment ends
										// and canvas.segment moves on. Example: with segment 0, progress counts to 6
										// and then segmentStart becomes 7.
										if (canvas.selectHeld == 0) {
										} else if ((canvas.segment == 0 && canvas.progress < 6) || (canvas.segment == 1 && canvas.progress < 9)
												|| (canvas.segment == 2 && canvas.progress < 11)
												|| (canvas.segment == 3 && canvas.progress < 15)
												|| (canvas.segment == 4 && canvas.progress < 19)
												|| (canvas.segment == 5 && canvas.progress < 21)
												|| (canvas.segment == 6 && canvas.progress < 25)
												|| (canvas.segment == 7 && canvas.progress < 27)
												|| (canvas.segment == 8 && canvas.progress < 32)
												|| (canvas.segment == 9 && canvas.progress < 40)
												|| (canvas.segment == 10 && canvas.progress < 42)
												|| (canvas.segment == 11 && canvas.progress < 46)
												|| (canvas.segment == 12 && canvas.progress < 54)
												|| (canvas.segment == 13 && canvas.progress < 61)
												|| (canvas.segment == 14 && canvas.progress < 64)
												|| (canvas.segment == 15 && canvas.progress < 67) || (canvas.segment == 16 && canvas.progress < 73)) {
											canvas.selectHeld = 0;
											// selectHeld is cleared here because screen 1 skips
											// the end-of-frame clear; without it a single press
											// would advance a line on every frame.
											canvas.progress++;
										} else {
											
											
											// clearInput is needed here too, for the same reason.
											// progress moves past the segment's last line, and
											// segmentStart records the first line of the next
											// segment.
											canvas.clearInput();
											canvas.inDialogue = false;
											canvas.segmentStart = ++canvas.progress;
											
											canvas.segment++;
											if (canvas.stage == 6) {
												if (canvas.progress >= 73 && canvas.mapY < 300) {
													canvas.pulseTicks = 0;
													canvas.spawning = true;

													canvas.spawnX = canvas.hero.x;
													canvas.spawnY = canvas.hero.y;

													
													
													canvas.baseSpeed = 0;
												}
											}
											// These step values start a transition to screen 20
											// with canvas.stageAdvancePending set, so the level counter advances on
											// entry.
											if (canvas.progress == 12 || canvas.progress == 22 || canvas.progress == 28 || canvas.progress == 43 || canvas.progress == 62) {
												canvas.nextScreen =20;
												canvas.loadProgress = 0;
												canvas.backdropType = 3;
												canvas.stageAdvancePending = true;
											}
										}
									} else if (canvas.spawning) {
										// Runs each frame while spawning; once canvas.pulseTicks
										// reaches 30, it sets hardMode and soundSaved, starts a
										// 20-frame cooldown and goes to screen 30.
										canvas.spawnEffects();
										if (canvas.pulseTicks >= 30) {
											canvas.hardMode=true;
											canvas.soundSaved=true;
							           		canvas.cooldown=20;	
											canvas.nextScreen =30;
											canvas.loadProgress = 0;
											canvas.backdropType = 3;
											canvas.spawning = false;
										}
									} else {

										// Horizontal and vertical input are checked separately, so
										// one frame can move diagonally. Only the Pressed flags
										// are cleared here; Held flags keep moving the hero.
										// fireDirection is 1 for left, 2 for right and 0 for
										// neither, and updateGame passes it to addHeroShots.
										if (canvas.leftPressed == 1 || (canvas.leftHeld == 1)) {
											canvas.leftPressed = 0;

											canvas.moveHero(-canvas.stepSize, 0, false);
											canvas.fireDirection = 1;
										} else if (canvas.rightPressed == 1 || (canvas.rightHeld == 1)) {
											canvas.rightPressed = 0;
											canvas.moveHero(canvas.stepSize, 0, false);
											canvas.fireDirection = 2;
										} else {
											canvas.fireDirection = 0;
										}

										if (canvas.upPressed == 1 || (canvas.upHeld == 1)) {
											canvas.upPressed = 0;
											canvas.moveHero(0, -canvas.stepSize, false);
										} else if (canvas.downPressed == 1 || (canvas.downHeld == 1)) {
											canvas.downPressed = 0;
											canvas.moveHero(0, canvas.stepSize, false);
										}
										if (canvas.selectHeld == 1) {
											canvas.selectHeld = 0;
											// A select press fires once with direction 3, on top
											// of the automatic shots.
											canvas.addHeroShots(3);
										}

										// With cheatMode on, key 0 jumps to the next stage through
										// screen 20 with stageAdvancePending set.
										if (canvas.key0Pressed == 1) {
											canvas.key0Pressed = 0;
											if(canvas.cheatMode){
							           			canvas.nextScreen =20;
							    				canvas.loadProgress = 0;
							    				canvas.backdropType = 3;
							    				canvas.stageAdvancePending = true;
							           		}
										}

										if (canvas.starHeld == 1) {
											canvas.starHeld = 0;
											if(canvas.cheatMode){
												canvas.pushFactor = 1;
											}
										}

										if (canvas.hashHeld == 1) {
											canvas.hashHeld = 0;
											
										}

										if (canvas.key7Pressed == 1) {
											canvas.key7Pressed = 0;

											canvas.switchHero();
										}

										if (canvas.key9Pressed == 1) {

											canvas.key9Pressed = 0;
										}
									}

									// These run only in this branch, so play does not advance
									// during a pause, a game-over wait or while playSuspended is
									// set.
									updateGame();
									updateScroll();
								}
							}

						}
					}
					
				}else if (canvas.screenState == 8 || canvas.screenState == 9) {
					// The scroll keys set -1 or -2, which is brought back to 0 on the next frame.
					if (canvas.loadProgress < 0) {
						canvas.loadProgress = 0;
					}
					if (canvas.okState > 0) {
						canvas.loadProgress++;
					}
					// After the right soft key sets okState, loadProgress counts 1 to 6 and at 6
					// the return to the menu begins.
					if (canvas.loadProgress > 5) {
						canvas.nextScreen =3;
						canvas.backdropType=3;
						
					}

					if (canvas.upPressed == 1) {
						canvas.scrollUp();
						canvas.loadProgress = -1;
					} else if (canvas.downPressed == 1) {
						canvas.scrollDown();
						canvas.loadProgress = -2;
					} else if (canvas.okState == 0 && canvas.softRightHeld == 1) {
						canvas.okState = 2;
						canvas.loadProgress = 0;
					}
					
				}else if (canvas.screenState == 10) {
					if (canvas.okState > 0) {
						canvas.loadProgress++;
					}
					if (canvas.loadProgress > 5) {
						canvas.nextScreen = 3;
						canvas.backdropType = 3;
					}
					// Outside a run, star toggles hardMode only when soundSaved is set, which
					// happens when the final sequence ends; otherwise it forces hardMode off.
					if (canvas.starHeld == 1 && !canvas.running) {
						if(canvas.soundSaved){
							if(canvas.hardMode){
								canvas.hardMode=false;
							}else{
								canvas.hardMode=true;
							}
						}else{
							canvas.hardMode=false;
						}						
						
					}
					if (canvas.upPressed == 1 || (canvas.downPressed == 1)) {
						// Toggles canvas.option between 0 and 1.
						canvas.option = (((++canvas.option) % 2));
						if (canvas.option == 1) {

						}
					}

					// Cancel restores option from music.enabled; confirm copies option into both
					// music.enabled and soundEnabled. Either one starts the count back to the
					// menu.
					if (canvas.okState == 0 && canvas.softRightHeld == 1) {
						if (music.enabled) {
							canvas.option = 1;
						} else {
							canvas.option = 0;
						}
						canvas.okState = 2;
					} else if (canvas.okState == 0 && (canvas.softLeftHeld == 1 || canvas.selectHeld == 1 )) {
						canvas.okState = 1;
						if (canvas.option == 1) {
							music.enabled = true;
							soundEnabled = true;
						} else {
							music.enabled = false;
							soundEnabled = false;
						}
					}
					
				}else if (canvas.screenState == 6) {
					if (canvas.okState > 0) {
						canvas.loadProgress++;
					}
					if (canvas.loadProgress > 5) {
						canvas.nextScreen = 3;
						canvas.backdropType = 3;
					}
					// Left or right flips option between 0 and 1; confirming stores it in
					// canvas.stateCounter, which the transition into screen 6 reads back.
					if (canvas.leftPressed == 1 ||  (canvas.rightPressed == 1)) {
						canvas.option = (((++canvas.option) % 2));
					}
					if (canvas.okState == 0 && canvas.softRightHeld == 1) {
						canvas.okState = 2;
					} else if (canvas.okState == 0 && (canvas.softLeftHeld == 1 || canvas.selectHeld == 1)) {
						canvas.okState = 1;
						canvas.stateCounter = canvas.option;						
					}
					
				}else if (canvas.screenState == 7) {
					if (canvas.okState > 0) {
						canvas.loadProgress++;
					}
					if (canvas.loadProgress > 5) {
						canvas.nextScreen = 3;
						canvas.backdropType = 3;
						
					}
					if (canvas.downPressed == 1 || canvas.leftPressed == 1) {
						// canvas.option is kept between 1 and canvas.maxStage.
						canvas.option = (Math.max(--canvas.option, 1));
					} else if (canvas.upPressed == 1 || canvas.rightPressed == 1) {
						canvas.option = (Math.min(++canvas.option, canvas.maxStage));
					} else {
						if (canvas.okState == 0 && canvas.softRightHeld == 1) {
							canvas.okState = 2;
							
						} else if (canvas.okState == 0 && (canvas.softLeftHeld == 1 || canvas.selectHeld == 1)) {
							// Clearing running makes the transition into screen 20 reset the game,
							// and since stageAdvancePending stays false, the chosen stage is used
							// unchanged.
							canvas.okState = 1;
							canvas.running = false;
							canvas.currentStage = canvas.option;
							canvas.stage=canvas.currentStage;
							
							
							canvas.nextScreen =20;
							canvas.backdropType=3;
							canvas.visible = true;
						}
					}
					
					
				}
			}

			
			// Screen 1 is excluded here; on that screen canvas.clearInput() is only called from its own
			// branches.
			if (canvas.screenState != 1) {
				canvas.clearInput();
			}
			canvas.repaint();
			canvas.serviceRepaints();
			if (canvas.debugMode) {
				System.out.println("runend");
			}
			// The splash screens sleep a full frameDelay whatever the frame cost; other screens
			// pad through limitFrameRate.
			if(canvas.screenState == -3 || canvas.screenState == -2 ||canvas.screenState == -1){
				sleepFor(frameDelay);
			}else{
				
							limitFrameRate();
			}
			
		}

		
	}
	
	/**
	 * A thread that only calls loadImages on its GameThread, so the image loading runs apart from
	 * the frame loop while screen 20 counts its progress.
	 */
	static class ImageLoader extends Thread{
		private  final GameThread gameThread;
		
		ImageLoader(GameThread gameThread){
			this.gameThread=gameThread;
		}
		
		public void run(){
			
			gameThread.loadImages();
		}
		
	}
}
