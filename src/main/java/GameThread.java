import java.util.Timer;

import javax.microedition.lcdui.Image;

public class GameThread extends Thread{

	static final String BACK_MUSIC_PATH = "/gameBack.mid";
	boolean soundEnabled=false;
	boolean isPlayingBackMusic = false;
	GameCanvas state=null;
	Game game=null;
	ImageLoader loadThread;
	int frameDelay = 70; 
	long lastFrameTime;
	long frameTime;
	
	boolean isImageLoaded=false;
	SoundPlayer music;
	Timer tim;
	ImageLoader imageLoader=new ImageLoader(this);
	
	public GameThread(GameCanvas state ,Game gmGame){

		this.state=state;
		this.game=gmGame;
		music=new SoundPlayer();
	}

	public  void sleepFor(long ms) {
		try {
			Thread.currentThread().sleep(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps each loop pass at about frameDelay ms. Example: with frameDelay 70 and 25 ms since the
	 * last frame, it sleeps 45 ms; at 90 ms elapsed it does not sleep at all.
	 */
	protected void limitFrameRate() {
		frameTime = System.currentTimeMillis();

		// only sleep when the frame finished early
		if (frameTime - lastFrameTime <= frameDelay) {
			// The cast is safe here because the difference is at most frameDelay inside this
			// branch.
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
	 * Fills the canvas image fields from bundled resources. It returns at once if state.blankScreen is
	 * already set or state.hideMenuHint is true, so a second call never reloads. Any failure stops the
	 * remaining loads and is only printed, leaving later fields null.
	 */
	public void loadImages(){
		if(state.blankScreen!=null || state.hideMenuHint){
			return ;
		}
		try
		{
			state.wallImage=Image.createImage("/alpha1.png");
			state.pillarImage=Image.createImage("/alpha2.png");
			state.logoImage2=Image.createImage("/alpha3.png");
			state.pathImage=Image.createImage("/alpha4.png");
			
			
			// state.blankScreen is assigned first in this group and is the field the guard above tests,
			// so once this line succeeds a later call skips the whole method even if a later image
			// failed.
			state.blankScreen=Image.createImage("/basic/1.png");
			state.mapImage=Image.createImage("/basic/2.png");
			state.screenImage5=Image.createImage("/basic/3.png");
			state.scrollTile=Image.createImage("/basic/4.png");
			state.mapBackground=Image.createImage("/basic/41.png");
			
			state.tileGrass=Image.createImage("/85.png");
			state.tileStone=Image.createImage("/87.png");
			state.tileWater=Image.createImage("/88.png");
			state.tileSand=Image.createImage("/90.png");
			state.tileDirt=Image.createImage("/91.png");			
			state.tileSnow=Image.createImage("/92.png");
			state.tileRoad=Image.createImage("/93.png");
			state.treeImage=Image.createImage("/94.png");
			state.rockImage=Image.createImage("/95.png");
			state.bannerImage=Image.createImage("/139.png");
			
			state.bushImage=Image.createImage("/96.png");
			
			state.fenceImage=Image.createImage("/97.png");
			state.towerImage=Image.createImage("/98.png");
			state.iconImage=Image.createImage("/99.png");
			
			state.arrowImage=Image.createImage("/101.png");
			state.knightImage=Image.createImage("/100.png");			
			state.shieldImage=Image.createImage("/102.png");
			state.boltImage=Image.createImage("/103.png");
			
			state.signImage=Image.createImage("/106.png");
			state.rangerImage=Image.createImage("/107.png");
			state.mageImage=Image.createImage("/108.png");
			state.clericImage=Image.createImage("/109.png");
			state.minionRun=Image.createImage("/110.png");
			state.minionLeft=Image.createImage("/111.png");			
			

			state.targetMarker=Image.createImage("/112.png");
			state.healthIcon=Image.createImage("/113.png");
			state.archerShot=Image.createImage("/114.png");
			state.mageBolt=Image.createImage("/115.png");
			state.chestImage=Image.createImage("/116.png");
			state.doorImage=Image.createImage("/117.png");
			state.spearImage=Image.createImage("/118.png");
			state.dotImage=Image.createImage("/119.png");
			state.arrowFly=Image.createImage("/120.png");
			state.bombImage=Image.createImage("/121.png");
			state.bridgeImage=Image.createImage("/122.png");
			state.ropeImage=Image.createImage("/123.png");
			state.flagImage=Image.createImage("/124.png");
			state.heroBig=Image.createImage("/125.png");
			state.starImage=Image.createImage("/126.png");
			
			state.ballImage=Image.createImage("/130.png");
			state.crateImage=Image.createImage("/131.png");
			state.swordImage=Image.createImage("/132.png");
			state.shieldHit=Image.createImage("/133.png");
			
			state.gemImage=Image.createImage("/140.png");
			state.coinStack=Image.createImage("/141.png");
			state.heroBig=Image.createImage("/125.png");
			
			state.knightSwing=Image.createImage("/170.png");
			state.archerDraw=Image.createImage("/171.png");
			state.mageCast=Image.createImage("/172.png");
			state.berserkImage=Image.createImage("/173.png");
			state.clericHeal=Image.createImage("/174.png");
			state.rankImage3=Image.createImage("/175.png");
			state.fontImage=Image.createImage("/176.png");
			state.golemImage=Image.createImage("/177.png");
			state.slimeImage=Image.createImage("/178.png");
			state.dragonImage=Image.createImage("/179.png");
			state.frameImage=Image.createImage("/180.png");
			state.banner=Image.createImage("/181.png");
			state.gridFrame=Image.createImage("/182.png");
			state.heroHeavyAlt=Image.createImage("/183.png");
			
			
			state.footLeft=Image.createImage("/shadow1.png");
			state.footRight=Image.createImage("/shadow2.png");
			state.hudLeft=Image.createImage("/ui/bloodStatusLeft.png");
			state.hudTick=Image.createImage("/ui/bloodStatusCenter.png");
			state.hudRight=Image.createImage("/ui/bloodStatusRight.png");
			state.hudBar=Image.createImage("/ui/iconBomb.png");
			state.hudDivider=Image.createImage("/ui/x.png");
			state.digitImages=Image.createImage("/ui/digit.png");
			state.popupImage=Image.createImage("/fail.png");
			state.screenImage6=Image.createImage("/basic/6.png");
			state.orbImage=Image.createImage("/shadow3.png");
			

		}
		catch(Exception e)
		{
			System.out.println(e+"zzp2alpha");
		}
	}
	
	
	public  void updateGame(){
		
		// On level 6 with state.mapOffsetY2 below 200 the multiplier state.pushFactor is forced to 1.
		if (state.gameMode == 6 && state.mapOffsetY2<200) {
			state.pushFactor = 1;
		}

		state.fpsFrames++;
		// Once per second state.fpsFrames is copied into state.fps and cleared, giving frames per second.
		if (System.currentTimeMillis() - state.startTime >= 1000) {
			state.fps = state.fpsFrames;
			state.fpsFrames = 0;
			state.startTime = System.currentTimeMillis();
		}

		state.buildVisibleObjects();
		if (!state.paused) {
			if (state.mapOffsetY2 <= 0) {
				state.baseSpeed = 0;
				state.heroActive = 1;
			} else {
				state.mapOffsetY2 -= state.baseSpeed * state.pushFactor;
				if (state.backgroundY < -state.baseSpeed * state.pushFactor) {
					state.backgroundY += state.baseSpeed * state.pushFactor;
				} else {
					state.backgroundY = -state.slideOffsetX;
				}
				if (state.scrollY < -state.baseSpeed * state.pushFactor) {
					state.scrollY += state.baseSpeed * state.pushFactor;
				} else {
					state.scrollY = -state.scrollStep;
				}
				state.mapOffsetY += state.fastSpeed * state.pushFactor;
				// state.mapOffsetY stays in the range -48 to -1 so it can be used as a repeating offset.
				if (state.mapOffsetY >= 0) {
					state.mapOffsetY -= 48;
				}
			}
		}
		
		if(!state.dropPending){
			if (!state.spawning) {
				if (state.frameCounter2 % 2 == 0 && state.hero.hp > 0) {
					if (state.gameMode != 4 || state.mapOffsetY2 >= 100) {
						state.addUnitMarkers(state.fireDirection);
					}
				}
			}
			state.updateEntities();
			state.updateSprites();
			state.sortSprites();
		}
		// state.healthBarWidth counts up to four times state.hero.hp and then stays at -1 until reset
		// elsewhere.
		if(state.healthBarWidth<0 || state.healthBarWidth>=state.hero.hp <<2 ){
			state.healthBarWidth=-1;
		}else{
			state.healthBarWidth+=1;
		}
		if(state.bumpTimer>0){			
			state.bumpTimer-=1;
		}
	}

	public  void updateScroll(){
		if (state.hero != null) {

			if (state.mapOffsetY2 > 400 && state.cursorStep<=3) {
				state.clearance = -10;
				if(state.firstHero.hp>0 || state.firstHeroLives>0){
					state.hero = state.firstHero;
					state.moveHero(0, -state.stepSize, true);
					
				}
				
				if(state.secondHero.hp>0 || state.secondHeroLives>0){
					state.hero = state.secondHero;
					state.moveHero(0, -state.stepSize-1, true);
				}
				state.cursorStep++;
				

			}

			if (state.progress == state.rowIndex) {

			} else if (state.progress == 7) {

			} else if (state.progress == 10) {

			} else if (state.progress == 12) {

			} else if (state.progress == 16) {

			} else if (state.progress == 20) {

			} else if (state.progress == 22) {

			} else if (state.progress == 26) {

			} else if (state.progress == 28) {

			} else if (state.progress == 33) {

			} else if (state.progress == 41) {

			} else if (state.progress == 43) {
				

			} else if (state.progress == 47) {
			
			} else if (state.progress == 55) {

			} else if (state.progress == 62) {

			} else if (state.progress == 65) {

			} else if (state.progress == 68) {

			} else if (state.progress == 74) {

			}

		} else {
			
			if (state.hero != null && state.cursorStep <= 12) {
				state.clearance = -10;
				state.cursorStep++;
				state.moveHero(0, -state.stepSize, true);
				System.out.println("gameCanvas.intScrHeight="+state.screenHeight);
				if(state.cursorStep>=10 && state.hero.y>=state.screenHeight){
					state.resetHeroFrame();
				}
				
			} else {
				state.clearance = 2;
			}
		}

		if (state.gameOver2) {
			state.gameOver++;
		}
		// After more than 10 frames with state.gameOver2 set, state.paused is raised, unless state.spawning is true.
		if (state.gameOver > 10  && !state.spawning) {
			state.paused = true;
		}
	}

	

	
	/**
	 * Runs the transition in three phases counted down by state.backdropType: 3 steps state.backdropSize up to the
	 * limit for style state.backdropPattern, 2 switches to screen state.nextScreen once, 1 steps state.backdropSize up again and
	 * then clears it. state.backdropPattern must be 0, 1 or 2 to index both arrays.
	 */
	public  void updateTransition(){
		// Example: style 2 adds 4 per frame and passes 33 after 9 frames; style 0 adds 1 and
		// passes 8 after 9 frames.
		int stepList[] = { 8, 5, 33};
		int stepChangeStep[] = { 1, 1, 4 };
		
		// update transition
		if (state.backdropType == 3) {
			state.backdropSize += stepChangeStep[state.backdropPattern];
			if (state.backdropSize > stepList[state.backdropPattern]) {
				state.backdropType--;
			}
		} else if (state.backdropType == 2) {
			// Clears the text lines before the new screen may refill them through state.wrapText(text,
			// width).
			for (int l = 0; l < state.lines.length; l++) {
				state.lines[l] = "";
			}
			state.backdropType--;

			if (state.nextScreen == 0) {
				state.barWidth = 50;
				// Screens 0 and 20 set state.backdropType to 0 here, so they skip phase 1 entirely.
				state.backdropType = 0;
			} else if (state.nextScreen == 20) {

				if(state.heroHeavyAlt!=null){
					state.loadProgress=4;
				}else{
					state.wrapText("  ", state.screenWidth - 12);
					state.loadProgress=-50;					
				}
				
				if (!state.running) {
					state.resetGame();
					state.running = true;
				}
				// state.stageAdvancePending marks that the level counter state.gameMode must advance once when entering
				// screen 20; it is reset so a repeated entry does not advance it again.
				if (state.stageAdvancePending) {
					++state.gameMode;
					state.stageAdvancePending = false;
				}

				state.nextStage();
				state.readMap();
				state.barWidth = 50;
				state.backdropType = 0;
				
			} else if (state.nextScreen == 1) {
				
			} else if (state.nextScreen == 3) {
				state.okState = 0;
				state.loadProgress = 0;
				state.menuIndex = 0;

			} else if (state.nextScreen == 6) {

				state.okState = 0;
				state.loadProgress = 0;
				state.soundIndex = state.stateCounter;
				

			} else if (state.nextScreen == 7) {
				
				state.soundIndex = state.gameMode;
				state.okState = 0;
				state.loadProgress = 0;
				

			} else if (state.nextScreen == 8) {
				state.wrapText(state.helpText, 120);
				state.okState = 0;
				state.loadProgress = 0;
				
			} else if (state.nextScreen == 9) {
				state.wrapText(state.creditsText, 120);
				state.okState = 0;
				state.loadProgress = 0;
				

			} else if (state.nextScreen == 10) {
				state.okState = 0;
				state.loadProgress = 0;
				if (soundEnabled) {
					state.soundIndex = 1;
				} else {
					state.soundIndex = 0;
				}

			} else if (state.nextScreen == 11) {
				state.okState = 0;
				state.loadProgress = 0;
				state.loadScores();
				

			} else if (state.nextScreen == 30) {
				state.wrapText("    英雄，是无名的英雄，战斗，也不过是与日寇万千场战斗中小小的一场，或者他们已经淹没在历史潮流中，许多人不知道他们，许多人忘记他们，然而，他们和许许多多在抗战中牺牲的人，共同汇集成一股强大的精神力量，告诉后辈，不畏强敌，勿忘国耻！", state.screenWidth - 20);
				state.okState = 0;
				state.loadProgress = -10;
			}

			// The target screen becomes current and state.nextScreen is set to -1 so the switch in phase 2
			// happens only once per transition.
			state.screenState = state.nextScreen;
			state.nextScreen = -1;
			state.backdropSize = 0;

		} else if (state.backdropType == 1) {
			state.backdropSize += stepChangeStep[state.backdropPattern];
			if (state.backdropSize > stepList[state.backdropPattern]) {
				state.backdropSize = 0;
				state.backdropType--;
			}
		}
		
	}
	
	/**
	 * Main loop, one pass per frame while state.visible is true. state.backdropType != 0 means a transition is
	 * running and replaces all per-screen handling for that pass; otherwise state.screenState selects the
	 * current screen.
	 */
	public void run() {

		while (state.visible) {

			if (state.cooldown > 0) {
				state.cooldown--;
			}
			
			if(state.cheatMode && state.flashTimer>0){
				state.flashTimer--;
			}
			if (state.debugMode) {
				System.out.println("runstart="+ state.screenState+"intChangeStep="+state.backdropSize);
			}
			// state.frameCounter2 wraps to 0 after 9999 so it stays small; updateGame only uses its parity.
			state.frameCounter2++;
			if (state.frameCounter2 > 9999) {
				state.frameCounter2 = 0;
			}
			
			if(state.backdropType!=0){
				updateTransition();
			}else{
				
				// Screen 99 ends the loop and returns before the repaint and frame wait below.
				if (state.screenState == 99) {//退出系统
					state.visible = false;
					game.quitGame();
					return;					
				}
				
				if (state.hideMenuHint) {
					if (state.softRightHeld ==  1 ) {
						state.hideMenuHint = false;
						state.softRightHeld = 0;
						state.clearInput();
						if(state.screenState == 3 || state.screenState == 1 ){
							music.updateState();
						}
					}
				}else if (state.screenState == -3) {
					
					state.loadProgress ++;					
					if(state.loadProgress>30){
						state.screenState=-2;
						state.loadProgress=0;
					}
					
				}else if (state.screenState == -2) {
					
					state.loadProgress ++;
					if(state.loadProgress>20){
						state.screenState=-1;
						state.loadProgress=0;
					}
					
				}else if (state.screenState == -1) {
					
					if(state.softLeftHeld==1){
						state.nextScreen =0;
						state.loadProgress=0;
						state.backdropType=3;
						soundEnabled=true;
						music.enabled = true;
						
					}else if(state.softRightHeld == 1){
						state.nextScreen =0;
						state.loadProgress=0;
						state.backdropType=3;
						soundEnabled=false;
						music.enabled = false;
					}
					
				}else if (state.screenState == 0) {
					state.loadProgress ++;
					state.barWidth = 50;
					state.loadScreenImages(state.loadProgress);
					if(state.loadProgress>=47){
						state.nextScreen =3;
						state.loadProgress=0;
						state.backdropType=2;
					}
					
				}else if (state.screenState == 20) {
					// On screen 20, state.loadProgress runs from -40 upward. At -40 the image loader is
					// started only if images are missing; -39 jumps to -15; at 47 the screen moves
					// to 1.
					state.barWidth = 50;
					if(state.loadProgress!=-40 && state.loadProgress!=-39){
						state.loadProgress++;	
					}
					
					if(state.loadProgress==-40){
						if(state.heroHeavyAlt==null){
							imageLoader.start();
							state.loadProgress++;
						}else{
							state.loadProgress++;
						}						
					}
					
					// Reaching -39 needs a frame where no increment ran; the value -39 is held
					// because the increment above skips -40 and -39.
					if(state.loadProgress==-39){
						imageLoader=null;
						state.loadProgress=-15;
					}
					state.countLoadedImages();
					if(state.loadProgress>=47){
						imageLoader=null;
						state.nextScreen = 1;
						state.loadProgress=0;
						state.backdropType=2;
					}					
				}else if (state.screenState == 30) {
					
					if(state.loadProgress!=0){
						state.loadProgress++;
					}
					if(state.loadProgress==0 && (state.softLeftHeld==1 || state.selectHeld==1)){
						state.loadProgress++;
					}
					if(state.loadProgress>10){
						// The run is over: the name form takes its name, with the stage reached.
						state.enteringName = state.nameInputActive = state.awaitingInput = true;
						new PlayerNameForm(state.display, state, state.gameMode).show();
						state.loadProgress=0;						
						state.backdropType=2;
						state.running = false;
						state.nextScreen =3;
						state.currentStage=1;
						state.gameMode=1;
					}
					
					
				}else if (state.screenState == 3) {
					
					// state.resetTimer counts frames on screen 3: music is closed after 210 and restarted
					// at 40, so the background track is reissued periodically.
					if(state.resetTimer>210){
						music.closeSound();
						isPlayingBackMusic = false;
						state.resetTimer = 0;
					}
					
					if(state.resetTimer==40){
						music.updateState();
						if(!isPlayingBackMusic){
							if(soundEnabled){
								music.playSound(BACK_MUSIC_PATH, -1);
							}		
							isPlayingBackMusic = true;
						}
					}					
					state.resetTimer++;
					
					// Each direction or key matches the next expected code in state.frameSequence; a mismatch
					// resets the position to 0. Matching every entry sets state.cheatMode and starts a
					// 12-frame countdown in state.flashTimer.
					if (state.key1Held == 1) {
						if(state.frameSequence[state.cueIndex]==1){
							if(state.cueIndex<state.frameSequence.length-1){
								state.cueIndex++;
							}else{
								state.cheatMode=true;
								state.cueIndex=0;
								state.flashTimer=12;
							}
						}else{
							state.cueIndex = 0;
						}
						
					} else if (state.key3Held == 1) {
						if(state.frameSequence[state.cueIndex]==3){
							if(state.cueIndex<state.frameSequence.length-1){
								state.cueIndex++;
								
							}else{
								state.cheatMode=true;
								state.cueIndex=0;
								state.flashTimer=12;
							}
						}else{
							state.cueIndex = 0;
						}

					} else if (state.key7Pressed == 1) {
						if(state.frameSequence[state.cueIndex]==7){
							if(state.cueIndex<state.frameSequence.length-1){
								state.cueIndex++;
							}else{
								state.cheatMode=true;
								state.cueIndex=0;
								state.flashTimer=12;
							}
						}else{
							state.cueIndex = 0;
						}

					} else if (state.key9Pressed == 1) {
						if(state.frameSequence[state.cueIndex]==9){
							if(state.cueIndex<state.frameSequence.length-1){
								state.cueIndex++;
							}else{
								state.cheatMode=true;
								state.cueIndex=0;
								state.flashTimer=12;
							}
						}else{
							state.cueIndex = 0;
						}

					}
					if (state.okState > 0) {
						state.loadProgress++;
					}
					if (state.loadProgress > 6) {
						state.loadProgress = 0;
						state.okState = 0;
					}
					if (state.upAction == 1 || state.fireKeyA == 1) {
						state.menuIndex--;
						state.okState = 1;
						state.loadProgress = 0;
						if (state.running) {
						}
						// The menu selection state.menuIndex wraps between 0 and state.mainManu.length - 2 in
						// both directions.
						if (state.menuIndex < 0) {
							state.menuIndex = state.mainManu.length - 2;
						}
						if (state.upAction == 1) {
							if(state.frameSequence[state.cueIndex]==2){
								if(state.cueIndex<state.frameSequence.length-1){
									state.cueIndex++;
								}else{
									state.cheatMode=true;
									state.cueIndex=0;
									state.flashTimer=12;
								}
							}else{
								state.cueIndex = 0;
							}
							
						}
						if (state.fireKeyA == 1) {
							if(state.frameSequence[state.cueIndex]==4){
								if(state.cueIndex<state.frameSequence.length-1){
									state.cueIndex++;
								}else{
									state.cheatMode=true;
									state.cueIndex=0;
									state.flashTimer=12;
								}
							}else{
								state.cueIndex = 0;
							}

						}
					} else if (state.downAction == 1 || state.fireKeyB == 1) {
						state.menuIndex++;
						state.okState = 2;
						state.loadProgress = 0;
						if (state.running) {
						}
						if (state.menuIndex > state.mainManu.length - 2) {
							state.menuIndex = 0;
						}
						if (state.downAction == 1) {
							if(state.frameSequence[state.cueIndex]==8){
								if(state.cueIndex<state.frameSequence.length-1){
									state.cueIndex++;
								}else{
									state.cheatMode=true;
									state.cueIndex=0;
									state.flashTimer=12;
								}
							}else{
								state.cueIndex = 0;
							}

						}
						if (state.fireKeyB == 1) {
							if(state.frameSequence[state.cueIndex]==6){
								if(state.cueIndex<state.frameSequence.length-1){
									state.cueIndex++;
								}else{
									state.cheatMode=true;
									state.cueIndex=0;
									state.flashTimer=12;
								}
							}else{
								state.cueIndex = 0;
							}
						}
					} else if (state.starHeld == 1 || state.hashHeld == 1) {
						
						if (state.starHeld == 1) {
							if(state.frameSequence[state.cueIndex]==10){
								if(state.cueIndex<state.frameSequence.length-1){
									state.cueIndex++;
								}else{
									state.cheatMode=true;
									state.cueIndex=0;
									state.flashTimer=12;
								}
							}else{
								state.cueIndex = 0;
							}
						}
						if (state.hashHeld == 1) {
							if(state.frameSequence[state.cueIndex]==11){
								if(state.cueIndex<state.frameSequence.length-1){
									state.cueIndex++;
								}else{
									state.cheatMode=true;
									state.cueIndex=0;
									state.flashTimer=12;
								}
							}else{
								state.cueIndex = 0;
							}
						}
						
					} else if (state.softLeftHeld == 1 || state.selectHeld == 1) {
						music.closeSound();
						isPlayingBackMusic = false;
						state.resetTimer=40;
						if(state.menuIndex==0){
							state.cueIndex = 0;
							state.cooldown = 0;
							if(state.running){
								state.nextScreen =1;
								state.backdropType=3;
							}else{
								state.nextScreen =20;
								state.backdropType=3;
								
								state.currentStage=1;
								state.gameMode=1;
								state.visible = true;
							}
							
							
						}else if(state.menuIndex==1){
							state.nextScreen =10;
							state.backdropType=3;
							
						}else if(state.menuIndex==2){
							state.nextScreen =7;
							state.backdropType=3;
							
						}else if(state.menuIndex==3){
							state.nextScreen =8;
							state.backdropType=3;
							
						}else if(state.menuIndex==4){
							state.nextScreen =9;
							state.backdropType=3;

							
						}else if(state.menuIndex==5){
							state.screenState =99;
						}						
					} else {
						if (state.running) {
							if (state.softRightHeld == 1 ) {
								state.nextScreen = 1;
								state.backdropType = 3;
								state.softRightHeld = 0;
							}
						}
					}
					
				}else if (state.screenState == 11) {
					
					if (state.softRightHeld == 1) {
						state.softRightHeld = 0;
						state.nextScreen = 3;
						state.backdropType = 3;
					}
					
				}else if (state.screenState == 1) {
					
					// When the tracked object passes y 310, a spare from state.lives restores it at
					// 260 by 110 with state.hero.hp set to 10; with no spares, state.switchHero() decides
					// whether to end the run via state.gameOver2.
					if (state.hero != null && state.hero.y > 310) {
						if (state.lives > 0) {
							state.lives--;
							state.hero.hp = 10;
							state.healthBarWidth=0;
							state.hero.y = 260;
							state.hero.x = 110;
							System.out.println("-------");
						} else {
							state.heroActive = 1;
							if (!state.switchHero()) {
								state.gameOver2 = true;
							} else {
								state.hero.y = 260;
								state.hero.x = 110;
							}

							System.out.println("++++++++");
						}
					}

					if (!state.playLocked) {
						if (state.softRightHeld == 1 && !state.hideMenuHint) {//暂停
							state.hideMenuHint = true;
							state.softRightHeld = 0;

							music.closeSound();
							isPlayingBackMusic = false;
							state.resetTimer=40;
							
						}else if(state.hideMenuHint){
							if (state.softRightHeld == 1 ) {//继续
								state.hideMenuHint = false;
								state.softRightHeld = 0;
								
								state.clearInput();
								
								music.updateState();
								// Playback restarts only when all three player state entries are
								// 0.
								if(music.state[0]==0 && music.state[1]==0 && music.state[2]==0){
									music.playMusic();
								}
							}
						} else if (state.paused) {
							state.loadProgress++;
							if (state.loadProgress >= 20 || state.softRightHeld == 1 || state.softLeftHeld == 1 || state.selectHeld == 1) {
								state.enteringName = state.nameInputActive = state.awaitingInput = true;
								new PlayerNameForm(state.display, state, state.gameMode).show();
								state.softRightHeld = 0;
								state.softLeftHeld = 0;
								state.selectHeld = 0;
								state.nextScreen = 3;
								state.loadProgress = 0;
								state.backdropType = 3;
							}
							state.running = false;
						} else {
							if (!state.playSuspended) {
								if (state.softLeftHeld == 1 ) {
									music.closeSound();
									isPlayingBackMusic = false;
									state.softLeftHeld = 0;
									state.nextScreen = 3;
									state.loadProgress = 0;
									state.backdropType = 3;
									state.running = true;
								} else {
									if(!isPlayingBackMusic){
										if(soundEnabled){
											music.playSound(BACK_MUSIC_PATH, -1);
										}		
										isPlayingBackMusic = true;										
									}
									
									if (state.dropPending) {
										// The panel shows the current line until select is pressed.
										state.wrapText(state.dialogLines[state.progress], state.screenWidth - 40);
										// Each value of state.rowOffset has a last line for state.progress;
										// below it select shows the next line, at the limit the segment ends
										// and state.rowOffset moves on. Example: with rowOffset 0, progress counts to 6
										// and then rowIndex becomes 7.
										if (state.selectHeld == 0) {
										} else if ((state.rowOffset == 0 && state.progress < 6) || (state.rowOffset == 1 && state.progress < 9)
												|| (state.rowOffset == 2 && state.progress < 11)
												|| (state.rowOffset == 3 && state.progress < 15)
												|| (state.rowOffset == 4 && state.progress < 19)
												|| (state.rowOffset == 5 && state.progress < 21)
												|| (state.rowOffset == 6 && state.progress < 25)
												|| (state.rowOffset == 7 && state.progress < 27)
												|| (state.rowOffset == 8 && state.progress < 32)
												|| (state.rowOffset == 9 && state.progress < 40)
												|| (state.rowOffset == 10 && state.progress < 42)
												|| (state.rowOffset == 11 && state.progress < 46)
												|| (state.rowOffset == 12 && state.progress < 54)
												|| (state.rowOffset == 13 && state.progress < 61)
												|| (state.rowOffset == 14 && state.progress < 64)
												|| (state.rowOffset == 15 && state.progress < 67) || (state.rowOffset == 16 && state.progress < 73)) {
											state.selectHeld = 0;
											state.progress++;
										} else {
											
											
											state.clearInput();
											state.dropPending = false;
											state.rowIndex = ++state.progress;
											
											state.rowOffset++;
											if (state.gameMode == 6) {
												if (state.progress >= 73 && state.mapOffsetY2 < 300) {
													state.pulseTicks = 0;
													state.spawning = true;

													state.spawnX = state.hero.x;
													state.spawnY = state.hero.y;

													
													
													state.baseSpeed = 0;
												}
											}
											// These step values start a transition to screen 20
											// with state.stageAdvancePending set, so the level counter advances on
											// entry.
											if (state.progress == 12 || state.progress == 22 || state.progress == 28 || state.progress == 43 || state.progress == 62) {
												state.nextScreen =20;
												state.loadProgress = 0;
												state.backdropType = 3;
												state.stageAdvancePending = true;
											}
										}
									} else if (state.spawning) {
										state.spawnEnemies();
										if (state.pulseTicks >= 30) {
											state.hardMode=true;
											state.soundSaved=true;
							           		state.cooldown=20;	
											state.nextScreen =30;
											state.loadProgress = 0;
											state.backdropType = 3;
											state.spawning = false;
										}
									} else {

										if (state.fireKeyA == 1 || (state.leftHeld == 1)) {
											state.fireKeyA = 0;

											state.moveHero(-state.stepSize, 0, false);
											state.fireDirection = 1;
										} else if (state.fireKeyB == 1 || (state.downKey == 1)) {
											state.fireKeyB = 0;
											state.moveHero(state.stepSize, 0, false);
											state.fireDirection = 2;
										} else {
											state.fireDirection = 0;
										}

										if (state.upAction == 1 || (state.upHeld == 1)) {
											state.upAction = 0;
											state.moveHero(0, -state.stepSize, false);
										} else if (state.downAction == 1 || (state.downHeld == 1)) {
											state.downAction = 0;
											state.moveHero(0, state.stepSize, false);
										}
										if (state.selectHeld == 1) {
											state.selectHeld = 0;
											state.addUnitMarkers(3);
										}

										if (state.key0Pressed == 1) {
											state.key0Pressed = 0;
											if(state.cheatMode){
							           			state.nextScreen =20;
							    				state.loadProgress = 0;
							    				state.backdropType = 3;
							    				state.stageAdvancePending = true;
							           		}
										}

										if (state.starHeld == 1) {
											state.starHeld = 0;
											if(state.cheatMode){
												state.pushFactor = 1;
											}
										}

										if (state.hashHeld == 1) {
											state.hashHeld = 0;
											
										}

										if (state.key7Pressed == 1) {
											state.key7Pressed = 0;

											state.switchHero();
										}

										if (state.key9Pressed == 1) {

											state.key9Pressed = 0;
										}
									}

									updateGame();
									updateScroll();
								}
							}

						}
					}
					
				}else if (state.screenState == 8 || state.screenState == 9) {
					if (state.loadProgress < 0) {
						state.loadProgress = 0;
					}
					if (state.okState > 0) {
						state.loadProgress++;
					}
					if (state.loadProgress > 5) {
						state.nextScreen =3;
						state.backdropType=3;
						
					}

					if (state.upAction == 1) {
						state.scrollUp();
						state.loadProgress = -1;
					} else if (state.downAction == 1) {
						state.scrollDown();
						state.loadProgress = -2;
					} else if (state.okState == 0 && state.softRightHeld == 1) {
						state.okState = 2;
						state.loadProgress = 0;
					}
					
				}else if (state.screenState == 10) {
					if (state.okState > 0) {
						state.loadProgress++;
					}
					if (state.loadProgress > 5) {
						state.nextScreen = 3;
						state.backdropType = 3;
					}
					if (state.starHeld == 1 && !state.running) {
						if(state.soundSaved){
							if(state.hardMode){
								state.hardMode=false;
							}else{
								state.hardMode=true;
							}
						}else{
							state.hardMode=false;
						}						
						
					}
					if (state.upAction == 1 || (state.downAction == 1)) {
						// Toggles state.soundIndex between 0 and 1.
						state.soundIndex = (((++state.soundIndex) % 2));
						if (state.soundIndex == 1) {

						}
					}

					if (state.okState == 0 && state.softRightHeld == 1) {
						if (music.enabled) {
							state.soundIndex = 1;
						} else {
							state.soundIndex = 0;
						}
						state.okState = 2;
					} else if (state.okState == 0 && (state.softLeftHeld == 1 || state.selectHeld == 1 )) {
						state.okState = 1;
						if (state.soundIndex == 1) {
							music.enabled = true;
							soundEnabled = true;
						} else {
							music.enabled = false;
							soundEnabled = false;
						}
					}
					
				}else if (state.screenState == 6) {
					if (state.okState > 0) {
						state.loadProgress++;
					}
					if (state.loadProgress > 5) {
						state.nextScreen = 3;
						state.backdropType = 3;
					}
					if (state.fireKeyA == 1 ||  (state.fireKeyB == 1)) {
						state.soundIndex = (((++state.soundIndex) % 2));
					}
					if (state.okState == 0 && state.softRightHeld == 1) {
						state.okState = 2;
					} else if (state.okState == 0 && (state.softLeftHeld == 1 || state.selectHeld == 1)) {
						state.okState = 1;
						state.stateCounter = state.soundIndex;						
					}
					
				}else if (state.screenState == 7) {
					if (state.okState > 0) {
						state.loadProgress++;
					}
					if (state.loadProgress > 5) {
						state.nextScreen = 3;
						state.backdropType = 3;
						
					}
					if (state.downAction == 1 || state.fireKeyA == 1) {
						// state.soundIndex is kept between 1 and state.maxStage.
						state.soundIndex = (Math.max(--state.soundIndex, 1));
					} else if (state.upAction == 1 || state.fireKeyB == 1) {
						state.soundIndex = (Math.min(++state.soundIndex, state.maxStage));
					} else {
						if (state.okState == 0 && state.softRightHeld == 1) {
							state.okState = 2;
							
						} else if (state.okState == 0 && (state.softLeftHeld == 1 || state.selectHeld == 1)) {
							state.okState = 1;
							state.running = false;
							state.currentStage = state.soundIndex;
							state.gameMode=state.currentStage;
							
							
							state.nextScreen =20;
							state.backdropType=3;
							state.visible = true;
						}
					}
					
					
				}
			}

			
			// Screen 1 is excluded here; on that screen state.clearInput() is only called from its own
			// branches.
			if (state.screenState != 1) {
				state.clearInput();
			}
			state.repaint();
			state.serviceRepaints();
			if (state.debugMode) {
				System.out.println("runend");
			}
			// Screens -3, -2 and -1 sleep a full frameDelay every pass instead of adjusting for
			// work time.
			if(state.screenState == -3 || state.screenState == -2 ||state.screenState == -1){
				sleepFor(frameDelay);
			}else{
				
							limitFrameRate();
			}
			
		}

		
	}
	
	/**
	 * Loads the game images off the render loop; run only calls loadImages on the owning
	 * GameThread. A Thread can be started once, so the loop nulls its reference after use instead
	 * of restarting it.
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
