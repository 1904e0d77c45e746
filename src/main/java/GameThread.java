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
		// lastFrameTime takes the time read before sleeping, so the sleep itself is counted into
		// the next frame's elapsed time.
		lastFrameTime = frameTime;
	}

	/**
	 * Fills the canvas image fields from bundled resources. It returns at once if state.null_ is
	 * already set or state.dD is true, so a second call never reloads. Any failure stops the
	 * remaining loads and is only printed, leaving later fields null.
	 */
	public void loadImages(){
		if(state.null_!=null || state.dD){
			return ;
		}
		try
		{
			state.b7=Image.createImage("/alpha1.png");
			state.b5=Image.createImage("/alpha2.png");
			state.b2=Image.createImage("/alpha3.png");
			state.b1=Image.createImage("/alpha4.png");
			
			
			// state.null_ is assigned first in this group and is the field the guard above tests,
			// so once this line succeeds a later call skips the whole method even if a later image
			// failed.
			state.null_=Image.createImage("/basic/1.png");
			state.at=Image.createImage("/basic/2.png");
			state.aY=Image.createImage("/basic/3.png");
			state.bA=Image.createImage("/basic/4.png");
			state.c2=Image.createImage("/basic/41.png");
			
			state.dF=Image.createImage("/85.png");
			state.aX=Image.createImage("/87.png");
			state.af=Image.createImage("/88.png");
			state.dB=Image.createImage("/90.png");
			state.dA=Image.createImage("/91.png");			
			state.dz=Image.createImage("/92.png");
			state.dy=Image.createImage("/93.png");
			state.dx=Image.createImage("/94.png");
			state.dv=Image.createImage("/95.png");
			state.aA=Image.createImage("/139.png");
			
			state.cj=Image.createImage("/96.png");
			
			state.dq=Image.createImage("/97.png");
			state.G=Image.createImage("/98.png");
			state.k=Image.createImage("/99.png");
			
			state.bB=Image.createImage("/101.png");
			state.z=Image.createImage("/100.png");			
			state.bT=Image.createImage("/102.png");
			state.P=Image.createImage("/103.png");
			
			state.bt=Image.createImage("/106.png");
			state.ds=Image.createImage("/107.png");
			state.am=Image.createImage("/108.png");
			state.b4=Image.createImage("/109.png");
			state.al=Image.createImage("/110.png");
			state.di=Image.createImage("/111.png");			
			

			state.cW=Image.createImage("/112.png");
			state.goto_=Image.createImage("/113.png");
			state.dC=Image.createImage("/114.png");
			state.cA=Image.createImage("/115.png");
			state.as=Image.createImage("/116.png");
			state.K=Image.createImage("/117.png");
			state.a1=Image.createImage("/118.png");
			state.aK=Image.createImage("/119.png");
			state.byte_=Image.createImage("/120.png");
			state.bu=Image.createImage("/121.png");
			state.ab=Image.createImage("/122.png");
			state.cE=Image.createImage("/123.png");
			state.au=Image.createImage("/124.png");
			state.bs=Image.createImage("/125.png");
			state.cX=Image.createImage("/126.png");
			
			state.aM=Image.createImage("/130.png");
			state.aJ=Image.createImage("/131.png");
			state.cB=Image.createImage("/132.png");
			state.cO=Image.createImage("/133.png");
			
			state.bC=Image.createImage("/140.png");
			state.bc=Image.createImage("/141.png");
			state.bs=Image.createImage("/125.png");
			
			state.q=Image.createImage("/170.png");
			state.p=Image.createImage("/171.png");
			state.o=Image.createImage("/172.png");
			state.n=Image.createImage("/173.png");
			state.m=Image.createImage("/174.png");
			state.l=Image.createImage("/175.png");
			state.j=Image.createImage("/176.png");
			state.h=Image.createImage("/177.png");
			state.g=Image.createImage("/178.png");
			state.f_2=Image.createImage("/179.png");
			state.case_=Image.createImage("/180.png");
			state.try_=Image.createImage("/181.png");
			state.new_=Image.createImage("/182.png");
			state.int_=Image.createImage("/183.png");
			
			
			state.dk=Image.createImage("/shadow1.png");
			state.dj=Image.createImage("/shadow2.png");
			state.E=Image.createImage("/ui/bloodStatusLeft.png");
			state.cZ=Image.createImage("/ui/bloodStatusCenter.png");
			state.an=Image.createImage("/ui/bloodStatusRight.png");
			state.bf=Image.createImage("/ui/iconBomb.png");
			state.b9=Image.createImage("/ui/x.png");
			state.for_=Image.createImage("/ui/digit.png");
			state.cf=Image.createImage("/fail.png");
			state.bW=Image.createImage("/basic/6.png");
			state.dh=Image.createImage("/shadow3.png");
			

		}
		catch(Exception e)
		{
			System.out.println(e+"zzp2alpha");
		}
	}
	
	
	public  void updateGame(){
		
		// On level 6 with state.c1 below 200 the multiplier state.bi is forced to 1.
		if (state.C == 6 && state.c1<200) {
			state.bi = 1;
		}

		state.A++;
		// Once per second state.A is copied into state.ac and cleared, giving frames per second.
		if (System.currentTimeMillis() - state.bn >= 1000) {
			state.ac = state.A;
			state.A = 0;
			state.bn = System.currentTimeMillis();
		}

		state.int_();
		if (!state.i) {
			if (state.c1 <= 0) {
				state.bD = 0;
				state.cP = 1;
			} else {
				state.c1 -= state.bD * state.bi;
				if (state.dH < -state.bD * state.bi) {
					state.dH += state.bD * state.bi;
				} else {
					state.dH = -state.be;
				}
				if (state.aT < -state.bD * state.bi) {
					state.aT += state.bD * state.bi;
				} else {
					state.aT = -state.c0;
				}
				state.ae += state.I * state.bi;
				// state.ae stays in the range -48 to -1 so it can be used as a repeating offset.
				if (state.ae >= 0) {
					state.ae -= 48;
				}
			}
		}
		
		if(!state.S){
			if (!state.bN) {
				if (state.cl % 2 == 0 && state.bQ.do_ > 0) {
					if (state.C != 4 || state.c1 >= 100) {
						state.if__2(state.dr);
					}
				}
			}
			state.else_();
			state.if_();
			state.a();
		}
		// state.c4 counts up to four times state.bQ.do_ and then stays at -1 until reset
		// elsewhere.
		if(state.c4<0 || state.c4>=state.bQ.do_ <<2 ){
			state.c4=-1;
		}else{
			state.c4+=1;
		}
		if(state.dG>0){			
			state.dG-=1;
		}
	}

	public  void updateScroll(){
		if (state.bQ != null) {

			if (state.c1 > 400 && state.cq<=3) {
				state.b6 = -10;
				if(state.aI.do_>0 || state.V>0){
					state.bQ = state.aI;
					state.a(0, -state.aD, true);
					
				}
				
				if(state.aG.do_>0 || state.aW>0){
					state.bQ = state.aG;
					state.a(0, -state.aD-1, true);
				}
				state.cq++;
				

			}

			if (state.bV == state.w) {

			} else if (state.bV == 7) {

			} else if (state.bV == 10) {

			} else if (state.bV == 12) {

			} else if (state.bV == 16) {

			} else if (state.bV == 20) {

			} else if (state.bV == 22) {

			} else if (state.bV == 26) {

			} else if (state.bV == 28) {

			} else if (state.bV == 33) {

			} else if (state.bV == 41) {

			} else if (state.bV == 43) {
				

			} else if (state.bV == 47) {
			
			} else if (state.bV == 55) {

			} else if (state.bV == 62) {

			} else if (state.bV == 65) {

			} else if (state.bV == 68) {

			} else if (state.bV == 74) {

			}

		} else {
			
			if (state.bQ != null && state.cq <= 12) {
				state.b6 = -10;
				state.cq++;
				state.a(0, -state.aD, true);
				System.out.println("gameCanvas.intScrHeight="+state.bR);
				if(state.cq>=10 && state.bQ.else_>=state.bR){
					state.null_();
				}
				
			} else {
				state.b6 = 2;
			}
		}

		if (state.br) {
			state.H++;
		}
		// After more than 10 frames with state.br set, state.i is raised, unless state.bN is true.
		if (state.H > 10  && !state.bN) {
			state.i = true;
		}
	}

	

	
	/**
	 * Runs the transition in three phases counted down by state.aH: 3 steps state.ad up to the
	 * limit for style state.b3, 2 switches to screen state.J once, 1 steps state.ad up again and
	 * then clears it. state.b3 must be 0, 1 or 2 to index both arrays.
	 */
	public  void updateTransition(){
		// Example: style 2 adds 4 per frame and passes 33 after 9 frames; style 0 adds 1 and
		// passes 8 after 9 frames.
		int stepList[] = { 8, 5, 33};
		int stepChangeStep[] = { 1, 1, 4 };
		
		// update transition
		if (state.aH == 3) {
			state.ad += stepChangeStep[state.b3];
			if (state.ad > stepList[state.b3]) {
				state.aH--;
			}
		} else if (state.aH == 2) {
			// Clears the text lines before the new screen may refill them through state.a(text,
			// width).
			for (int l = 0; l < state.ax.length; l++) {
				state.ax[l] = "";
			}
			state.aH--;

			if (state.J == 0) {
				state.B = 50;
				// Screens 0 and 20 set state.aH to 0 here, so they skip phase 1 entirely.
				state.aH = 0;
			} else if (state.J == 20) {

				if(state.int_!=null){
					state.cw=4;
				}else{
					state.a("  ", state.bK - 12);
					state.cw=-50;					
				}
				
				if (!state.Y) {
					state.k();
					state.Y = true;
				}
				// state.ay marks that the level counter state.C must advance once when entering
				// screen 20; it is reset so a repeated entry does not advance it again.
				if (state.ay) {
					++state.C;
					state.ay = false;
				}

				state.f();
				state.d();
				state.B = 50;
				state.aH = 0;
				
			} else if (state.J == 1) {
				
			} else if (state.J == 3) {
				state.c9 = 0;
				state.cw = 0;
				state.ch = 0;

			} else if (state.J == 6) {

				state.c9 = 0;
				state.cw = 0;
				state.c6 = state.cD;
				

			} else if (state.J == 7) {
				
				state.c6 = state.C;
				state.c9 = 0;
				state.cw = 0;
				

			} else if (state.J == 8) {
				state.a(state.W, 120);
				state.c9 = 0;
				state.cw = 0;
				
			} else if (state.J == 9) {
				state.a(state.aL, 120);
				state.c9 = 0;
				state.cw = 0;
				

			} else if (state.J == 10) {
				state.c9 = 0;
				state.cw = 0;
				if (soundEnabled) {
					state.c6 = 1;
				} else {
					state.c6 = 0;
				}

			} else if (state.J == 11) {
				state.c9 = 0;
				state.cw = 0;
				state.char__2();
				

			} else if (state.J == 30) {
				state.a("    英雄，是无名的英雄，战斗，也不过是与日寇万千场战斗中小小的一场，或者他们已经淹没在历史潮流中，许多人不知道他们，许多人忘记他们，然而，他们和许许多多在抗战中牺牲的人，共同汇集成一股强大的精神力量，告诉后辈，不畏强敌，勿忘国耻！", state.bK - 20);
				state.c9 = 0;
				state.cw = -10;
			}

			// The target screen becomes current and state.J is set to -1 so the switch in phase 2
			// happens only once per transition.
			state.cJ = state.J;
			state.J = -1;
			state.ad = 0;

		} else if (state.aH == 1) {
			state.ad += stepChangeStep[state.b3];
			if (state.ad > stepList[state.b3]) {
				state.ad = 0;
				state.aH--;
			}
		}
		
	}
	
	/**
	 * Main loop, one pass per frame while state.ah is true. state.aH != 0 means a transition is
	 * running and replaces all per-screen handling for that pass; otherwise state.cJ selects the
	 * current screen.
	 */
	public void run() {

		while (state.ah) {

			if (state.bO > 0) {
				state.bO--;
			}
			
			if(state.r && state.F>0){
				state.F--;
			}
			if (state.df) {
				System.out.println("runstart="+ state.cJ+"intChangeStep="+state.ad);
			}
			// state.cl wraps to 0 after 9999 so it stays small; updateGame only uses its parity.
			state.cl++;
			if (state.cl > 9999) {
				state.cl = 0;
			}
			
			if(state.aH!=0){
				updateTransition();
			}else{
				
				// Screen 99 ends the loop and returns before the repaint and frame wait below.
				if (state.cJ == 99) {//退出系统
					state.ah = false;
					game.quitGame();
					return;					
				}
				
				if (state.dD) {
					if (state.bx ==  1 ) {
						state.dD = false;
						state.bx = 0;
						state.b();
						if(state.cJ == 3 || state.cJ == 1 ){
							music.updateState();
						}
					}
				}else if (state.cJ == -3) {
					
					state.cw ++;					
					if(state.cw>30){
						state.cJ=-2;
						state.cw=0;
					}
					
				}else if (state.cJ == -2) {
					
					state.cw ++;
					if(state.cw>20){
						state.cJ=-1;
						state.cw=0;
					}
					
				}else if (state.cJ == -1) {
					
					if(state.aU==1){
						state.J =0;
						state.cw=0;
						state.aH=3;
						soundEnabled=true;
						music.enabled = true;
						
					}else if(state.bx == 1){
						state.J =0;
						state.cw=0;
						state.aH=3;
						soundEnabled=false;
						music.enabled = false;
					}
					
				}else if (state.cJ == 0) {
					state.cw ++;
					state.B = 50;
					state.a(state.cw);
					if(state.cw>=47){
						state.J =3;
						state.cw=0;
						state.aH=2;
					}
					
				}else if (state.cJ == 20) {
					// On screen 20, state.cw runs from -40 upward. At -40 the image loader is
					// started only if images are missing; -39 jumps to -15; at 47 the screen moves
					// to 1.
					state.B = 50;
					if(state.cw!=-40 && state.cw!=-39){
						state.cw++;	
					}
					
					if(state.cw==-40){
						if(state.int_==null){
							imageLoader.start();
							state.cw++;
						}else{
							state.cw++;
						}						
					}
					
					// Reaching -39 needs a frame where no increment ran; the value -39 is held
					// because the increment above skips -40 and -39.
					if(state.cw==-39){
						imageLoader=null;
						state.cw=-15;
					}
					state.g();
					if(state.cw>=47){
						imageLoader=null;
						state.J = 1;
						state.cw=0;
						state.aH=2;
					}					
				}else if (state.cJ == 30) {
					
					if(state.cw!=0){
						state.cw++;
					}
					if(state.cw==0 && (state.aU==1 || state.bj==1)){
						state.cw++;
					}
					if(state.cw>10){
						state.cw=0;						
						state.aH=2;
						state.Y = false;
						state.J =3;
						state.aZ=1;
						state.C=1;
					}
					
					
				}else if (state.cJ == 3) {
					
					// state.ai counts frames on screen 3: music is closed after 210 and restarted
					// at 40, so the background track is reissued periodically.
					if(state.ai>210){
						music.closeSound();
						isPlayingBackMusic = false;
						state.ai = 0;
					}
					
					if(state.ai==40){
						music.updateState();
						if(!isPlayingBackMusic){
							if(soundEnabled){
								music.playSound(BACK_MUSIC_PATH, -1);
							}		
							isPlayingBackMusic = true;
						}
					}					
					state.ai++;
					
					// Each direction or key matches the next expected code in state.bh; a mismatch
					// resets the position to 0. Matching every entry sets state.r and starts a
					// 12-frame countdown in state.F.
					if (state.aR == 1) {
						if(state.bh[state.a0]==1){
							if(state.a0<state.bh.length-1){
								state.a0++;
							}else{
								state.r=true;
								state.a0=0;
								state.F=12;
							}
						}else{
							state.a0 = 0;
						}
						
					} else if (state.c7 == 1) {
						if(state.bh[state.a0]==3){
							if(state.a0<state.bh.length-1){
								state.a0++;
								
							}else{
								state.r=true;
								state.a0=0;
								state.F=12;
							}
						}else{
							state.a0 = 0;
						}

					} else if (state.ct == 1) {
						if(state.bh[state.a0]==7){
							if(state.a0<state.bh.length-1){
								state.a0++;
							}else{
								state.r=true;
								state.a0=0;
								state.F=12;
							}
						}else{
							state.a0 = 0;
						}

					} else if (state.D == 1) {
						if(state.bh[state.a0]==9){
							if(state.a0<state.bh.length-1){
								state.a0++;
							}else{
								state.r=true;
								state.a0=0;
								state.F=12;
							}
						}else{
							state.a0 = 0;
						}

					}
					if (state.c9 > 0) {
						state.cw++;
					}
					if (state.cw > 6) {
						state.cw = 0;
						state.c9 = 0;
					}
					if (state.b8 == 1 || state.db == 1) {
						state.ch--;
						state.c9 = 1;
						state.cw = 0;
						if (state.Y) {
						}
						// The menu selection state.ch wraps between 0 and state.u.length - 2 in
						// both directions.
						if (state.ch < 0) {
							state.ch = state.u.length - 2;
						}
						if (state.b8 == 1) {
							if(state.bh[state.a0]==2){
								if(state.a0<state.bh.length-1){
									state.a0++;
								}else{
									state.r=true;
									state.a0=0;
									state.F=12;
								}
							}else{
								state.a0 = 0;
							}
							
						}
						if (state.db == 1) {
							if(state.bh[state.a0]==4){
								if(state.a0<state.bh.length-1){
									state.a0++;
								}else{
									state.r=true;
									state.a0=0;
									state.F=12;
								}
							}else{
								state.a0 = 0;
							}

						}
					} else if (state.bH == 1 || state.cg == 1) {
						state.ch++;
						state.c9 = 2;
						state.cw = 0;
						if (state.Y) {
						}
						if (state.ch > state.u.length - 2) {
							state.ch = 0;
						}
						if (state.bH == 1) {
							if(state.bh[state.a0]==8){
								if(state.a0<state.bh.length-1){
									state.a0++;
								}else{
									state.r=true;
									state.a0=0;
									state.F=12;
								}
							}else{
								state.a0 = 0;
							}

						}
						if (state.cg == 1) {
							if(state.bh[state.a0]==6){
								if(state.a0<state.bh.length-1){
									state.a0++;
								}else{
									state.r=true;
									state.a0=0;
									state.F=12;
								}
							}else{
								state.a0 = 0;
							}
						}
					} else if (state.bP == 1 || state.aq == 1) {
						
						if (state.bP == 1) {
							if(state.bh[state.a0]==10){
								if(state.a0<state.bh.length-1){
									state.a0++;
								}else{
									state.r=true;
									state.a0=0;
									state.F=12;
								}
							}else{
								state.a0 = 0;
							}
						}
						if (state.aq == 1) {
							if(state.bh[state.a0]==11){
								if(state.a0<state.bh.length-1){
									state.a0++;
								}else{
									state.r=true;
									state.a0=0;
									state.F=12;
								}
							}else{
								state.a0 = 0;
							}
						}
						
					} else if (state.aU == 1 || state.bj == 1) {
						music.closeSound();
						isPlayingBackMusic = false;
						state.ai=40;
						if(state.ch==0){
							state.a0 = 0;
							state.bO = 0;
							if(state.Y){
								state.J =1;
								state.aH=3;
							}else{
								state.J =20;
								state.aH=3;
								
								state.aZ=1;
								state.C=1;
								state.ah = true;
							}
							
							
						}else if(state.ch==1){
							state.J =10;
							state.aH=3;
							
						}else if(state.ch==2){
							state.J =7;
							state.aH=3;
							
						}else if(state.ch==3){
							state.J =8;
							state.aH=3;
							
						}else if(state.ch==4){
							state.J =9;
							state.aH=3;

							
						}else if(state.ch==5){
							state.cJ =99;
						}						
					} else {
						if (state.Y) {
							if (state.bx == 1 ) {
								state.J = 1;
								state.aH = 3;
								state.bx = 0;
							}
						}
					}
					
				}else if (state.cJ == 11) {
					
					if (state.bx == 1) {
						state.bx = 0;
						state.J = 3;
						state.aH = 3;
					}
					
				}else if (state.cJ == 1) {
					
					// When the tracked object passes y 310, a spare from state.cC restores it at
					// 260 by 110 with state.bQ.do_ set to 10; with no spares, state.do_() decides
					// whether to end the run via state.br.
					if (state.bQ != null && state.bQ.else_ > 310) {
						if (state.cC > 0) {
							state.cC--;
							state.bQ.do_ = 10;
							state.c4=0;
							state.bQ.else_ = 260;
							state.bQ.long_ = 110;
							System.out.println("-------");
						} else {
							state.cP = 1;
							if (!state.do_()) {
								state.br = true;
							} else {
								state.bQ.else_ = 260;
								state.bQ.long_ = 110;
							}

							System.out.println("++++++++");
						}
					}

					if (!state.do_) {
						if (state.bx == 1 && !state.dD) {//暂停
							state.dD = true;
							state.bx = 0;

							music.closeSound();
							isPlayingBackMusic = false;
							state.ai=40;
							
						}else if(state.dD){
							if (state.bx == 1 ) {//继续
								state.dD = false;
								state.bx = 0;
								
								state.b();
								
								music.updateState();
								// Playback restarts only when all three player state entries are
								// 0.
								if(music.state[0]==0 && music.state[1]==0 && music.state[2]==0){
									music.playMusic();
								}
							}
						} else if (state.i) {
							state.cw++;
							if (state.cw >= 20 || state.bx == 1 || state.aU == 1 || state.bj == 1) {
								state.bx = 0;
								state.aU = 0;
								state.bj = 0;
								state.J = 3;
								state.cw = 0;
								state.aH = 3;
							}
							state.Y = false;
						} else {
							if (!state.bL) {
								if (state.aU == 1 ) {
									music.closeSound();
									isPlayingBackMusic = false;
									state.aU = 0;
									state.J = 3;
									state.cw = 0;
									state.aH = 3;
									state.Y = true;
								} else {
									if(!isPlayingBackMusic){
										if(soundEnabled){
											music.playSound(BACK_MUSIC_PATH, -1);
										}		
										isPlayingBackMusic = true;										
									}
									
									if (state.S) {
										state.bj = 0;
										// Each value of state.Q has a last step for state.bV;
										// below it the step advances, at the limit the stage ends
										// and state.Q moves on. Example: with Q 0, bV counts to 6
										// and then w becomes 7.
										if ((state.Q == 0 && state.bV < 6) || (state.Q == 1 && state.bV < 9)
												|| (state.Q == 2 && state.bV < 11)
												|| (state.Q == 3 && state.bV < 15)
												|| (state.Q == 4 && state.bV < 19)
												|| (state.Q == 5 && state.bV < 21)
												|| (state.Q == 6 && state.bV < 25)
												|| (state.Q == 7 && state.bV < 27)
												|| (state.Q == 8 && state.bV < 32)
												|| (state.Q == 9 && state.bV < 40)
												|| (state.Q == 10 && state.bV < 42)
												|| (state.Q == 11 && state.bV < 46)
												|| (state.Q == 12 && state.bV < 54)
												|| (state.Q == 13 && state.bV < 61)
												|| (state.Q == 14 && state.bV < 64)
												|| (state.Q == 15 && state.bV < 67) || (state.Q == 16 && state.bV < 73)) {
											state.bV++;
										} else {
											
											
											state.b();
											state.S = false;
											state.w = ++state.bV;
											
											state.Q++;
											if (state.C == 6) {
												if (state.bV >= 73 && state.c1 < 300) {
													state.da = 0;
													state.bN = true;

													state.cz = state.bQ.long_;
													state.cy = state.bQ.else_;

													
													
													state.bD = 0;
												}
											}
											// These step values start a transition to screen 20
											// with state.ay set, so the level counter advances on
											// entry.
											if (state.bV == 12 || state.bV == 22 || state.bV == 28 || state.bV == 43 || state.bV == 62) {
												state.J =20;
												state.cw = 0;
												state.aH = 3;
												state.ay = true;
											}
										}
									} else if (state.bN) {
										state.for_();
										if (state.da >= 30) {
											state.M=true;
											state.aO=true;
							           		state.bO=20;	
											state.J =30;
											state.cw = 0;
											state.aH = 3;
											state.bN = false;
										}
									} else {

										if (state.db == 1 || (state.dE == 1)) {
											state.db = 0;

											state.a(-state.aD, 0, false);
											state.dr = 1;
										} else if (state.cg == 1 || (state.bz == 1)) {
											state.cg = 0;
											state.a(state.aD, 0, false);
											state.dr = 2;
										} else {
											state.dr = 0;
										}

										if (state.b8 == 1 || (state.dl == 1)) {
											state.b8 = 0;
											state.a(0, -state.aD, false);
										} else if (state.bH == 1 || (state.cF == 1)) {
											state.bH = 0;
											state.a(0, state.aD, false);
										}
										if (state.bj == 1) {
											state.bj = 0;
											state.if__2(3);
										}

										if (state.U == 1) {
											state.U = 0;
											if(state.r){
							           			state.J =20;
							    				state.cw = 0;
							    				state.aH = 3;
							    				state.ay = true;
							           		}
										}

										if (state.bP == 1) {
											state.bP = 0;
											if(state.r){
												state.bi = 1;
											}
										}

										if (state.aq == 1) {
											state.aq = 0;
											
										}

										if (state.ct == 1) {
											state.ct = 0;

											state.do_();
										}

										if (state.D == 1) {

											state.D = 0;
										}
									}

									updateGame();
									updateScroll();
								}
							}

						}
					}
					
				}else if (state.cJ == 8 || state.cJ == 9) {
					if (state.cw < 0) {
						state.cw = 0;
					}
					if (state.c9 > 0) {
						state.cw++;
					}
					if (state.cw > 5) {
						state.J =3;
						state.aH=3;
						
					}

					if (state.b8 == 1) {
						state.try__2();
						state.cw = -1;
					} else if (state.bH == 1) {
						state.void_();
						state.cw = -2;
					} else if (state.c9 == 0 && state.bx == 1) {
						state.c9 = 2;
						state.cw = 0;
					}
					
				}else if (state.cJ == 10) {
					if (state.c9 > 0) {
						state.cw++;
					}
					if (state.cw > 5) {
						state.J = 3;
						state.aH = 3;
					}
					if (state.bP == 1 && !state.Y) {
						if(state.aO){
							if(state.M){
								state.M=false;
							}else{
								state.M=true;
							}
						}else{
							state.M=false;
						}						
						
					}
					if (state.b8 == 1 || (state.bH == 1)) {
						// Toggles state.c6 between 0 and 1.
						state.c6 = (((++state.c6) % 2));
						if (state.c6 == 1) {

						}
					}

					if (state.c9 == 0 && state.bx == 1) {
						if (music.enabled) {
							state.c6 = 1;
						} else {
							state.c6 = 0;
						}
						state.c9 = 2;
					} else if (state.c9 == 0 && (state.aU == 1 || state.bj == 1 )) {
						state.c9 = 1;
						if (state.c6 == 1) {
							music.enabled = true;
							soundEnabled = true;
						} else {
							music.enabled = false;
							soundEnabled = false;
						}
					}
					
				}else if (state.cJ == 6) {
					if (state.c9 > 0) {
						state.cw++;
					}
					if (state.cw > 5) {
						state.J = 3;
						state.aH = 3;
					}
					if (state.db == 1 ||  (state.cg == 1)) {
						state.c6 = (((++state.c6) % 2));
					}
					if (state.c9 == 0 && state.bx == 1) {
						state.c9 = 2;
					} else if (state.c9 == 0 && (state.aU == 1 )|| state.bj == 1) {
						state.c9 = 1;
						state.cD = state.c6;						
					}
					
				}else if (state.cJ == 7) {
					if (state.c9 > 0) {
						state.cw++;
					}
					if (state.cw > 5) {
						state.J = 3;
						state.aH = 3;
						
					}
					if (state.bH == 1 || state.db == 1) {
						// state.c6 is kept between 1 and state.bY.
						state.c6 = (Math.max(--state.c6, 1));
					} else if (state.b8 == 1 || state.cg == 1) {
						state.c6 = (Math.min(++state.c6, state.bY));
					} else {
						if (state.c9 == 0 && state.bx == 1) {
							state.c9 = 2;
							
						} else if (state.c9 == 0 && (state.aU == 1 || state.bj == 1)) {
							state.c9 = 1;
							state.Y = false;
							state.aZ = state.c6;
							state.C=state.aZ;
							
							
							state.J =20;
							state.aH=3;
							state.ah = true;
						}
					}
					
					
				}
			}

			
			// Screen 1 is excluded here; on that screen state.b() is only called from its own
			// branches.
			if (state.cJ != 1) {
				state.b();
			}
			state.repaint();
			state.serviceRepaints();
			if (state.df) {
				System.out.println("runend");
			}
			// Screens -3, -2 and -1 sleep a full frameDelay every pass instead of adjusting for
			// work time.
			if(state.cJ == -3 || state.cJ == -2 ||state.cJ == -1){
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
