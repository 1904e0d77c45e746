/*
 * A canvas that turns key presses and touches into integer flags (1 while held or latched, 0
 * otherwise), keeps a seven-entry score table and a settings record in a record store, and cuts
 * images out of a packed resource file. Touches are mapped onto the same flags that keys set,
 * chosen by the current screenState, so the code reading the flags cannot tell the two kinds of
 * input apart. Scores and settings both use the first record of the "xxxxsave" store. Image
 * loading runs from loadImage through extractEntry to readResource, which reads the whole package
 * into memory.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas{
	int screenWidth = 176;
	int screenHeight = 208;
	/**
	 * pointerPressed treats 3 as the six-item menu, 10 as the sound screen and 1 as the hero
	 * screen.
	 */
	protected int screenState = -2;
	GameThread game2;
	int menuIndex = 0;
	int soundIndex = 0;
	int stateCounter = 0;
	int topOffset = 109;
	Hero hero = null;
	Image backgroundImage,logoImage2,fontImage,heroBig,buttonImage2;

	int keyActive = 0;
		
	/**
	 * Direction and button flags are set to 1 on press or touch and back to 0 on release; downKey
	 * is set by RIGHT and by touches to the right of the hero.
	 */
	int leftHeld = 0,downKey=0,upHeld=0, downHeld=0, fireHeld=0, 
		key0Held=0,key7Held=0,key9Held=0,key1Held=0,key3Held=0,//0 7 9 1 3
		upAction=0,downAction=0,fireKeyA=0,fireKeyB=0,
		softLeftHeld=0,selectHeld=0,softRightHeld=0,starHeld=0,hashHeld=0;
	
	/**
	 * One-shot latches set on press but not cleared on release, so a tap is still seen after the
	 * key is let go; clearInput resets key0, key7 and key9.
	 */
	int key0Pressed=0,key7Pressed=0,key9Pressed=0,key1Pressed=0,key3Pressed=0;
	/**
	 * Parallel arrays: names[i] belongs to scores[i], and sortScores and the save and load methods
	 * keep both in step.
	 */
	String[] names = new String[7];
	int[] scores = new int[7];
	int maxStage = 1;
	int resetTimer = 40;

	protected boolean hardMode = false;
	protected boolean soundSaved = false;
	protected boolean paused = false;
	protected boolean visible = true;
	protected boolean hideMenuHint = false;
	Font font = Font.getFont(32, 1, 8);
	boolean compactLayout;
	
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
	            int i = (getWidth() - 100) / 2;   
	            int j = getHeight() - 20;  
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
            // both the sound switch and soundIndex change at once on a touch.
            if(x > (screenWidth - font.stringWidth("Sound:On"))/2 && x < (screenWidth + font.stringWidth("Sound:On"))/2 &&
                    y > (screenHeight - 20)/2 + 0 && y < ((screenHeight - 20)/2 + 0) + font.getHeight()){
            	 SoundPlayer.enabled = true;
                 soundIndex = 1;
            }
            else if(x > (screenWidth - font.stringWidth("Sound:Off"))/2 && x < (screenWidth + font.stringWidth("Sound:Off"))/2 &&
                    y > (screenHeight - 20)/2 + 20 && y < ((screenHeight - 20)/2 + 20) + font.getHeight()){
            	 SoundPlayer.enabled = false;
                 soundIndex = 0;
            }
		}//人物控制
        else if(screenState==1){
            System.out.println("y = "+y);
            if(hero !=null){
                System.out.println("hero.y = "+ hero.speed);
                //人物上方
                if( y < hero.speed) {
                    upHeld = 1;
                }
                //人物下方
                if( y > hero.speed + 24){
                    downHeld = 1;
                }
                //人物左侧
                if(x < hero.level) {
                    leftHeld = 1;    
                }
                //人物右侧
                if(x > hero.level + 24) {
                    downKey = 1;
                }
              
                // Only a touch strictly inside the 24x24 box sets selectHeld.
                if(x > hero.level && x < hero.level + 24 && y > hero.speed && y < hero.speed + 24){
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
				downKey=0;
			else if (rectOverlaps(i + 80, j, 20, 20, x, y))
				fireHeld=0;
		}
		
        //人物控制
        if(screenState==1){
        if(hero !=null){
            upHeld = 0;
            downHeld = 0;
            leftHeld = 0;
            downKey = 0;
            }
        }
	}

	public void pointerDragged(int x, int y) {

	}

	public void keyPressed(int param1){
		keyActive=1;
		// The negative codes are checked before getGameAction, so a code can set both its own flag
		// and a game-action flag.
		if(param1 == -6){
				softLeftHeld=1;
		}
		
			if(param1 == -5){
				selectHeld=1;fireHeld=1;
			}
			
			if(param1 == -7){
					softRightHeld=1;
			}
		
			// 42 and 35 are the MIDP codes for the * and # keys.
			if(param1 == 42){
				starHeld=1;
			}
			
			if(param1 == 35){
				hashHeld=1;
			}
			//这里处理键盘提供的方向
			switch(getGameAction(param1)) {
			// Each direction clears its opposite so that both are never held together; upAction,
			// downAction, fireKeyA and fireKeyB are latches that stay set until clearInput.
			case UP:		upHeld = 1; downHeld = 0; downAction=0;upAction=1; 	break;
			case DOWN:		downHeld = 1; upHeld = 0; upAction=0;downAction=1;		break;
			case LEFT:		leftHeld = 1;fireKeyA=1;fireKeyB=0; downKey = 0; 		break;
			case RIGHT:		downKey = 1;fireKeyB=1;fireKeyA=0; leftHeld=0; 					break;
			case FIRE:      fireHeld = 1;selectHeld=1;      break;
			}
			//数字键
			if(param1>0){
				switch (param1){
				case KEY_NUM0:			key0Pressed=1; key0Held = 1; 								break;
				case KEY_NUM1:			key1Pressed=1; key1Held = 1; 								break;
				case KEY_NUM3:			key3Pressed=1; key3Held = 1; 								break;
				case KEY_NUM7:			key7Pressed=1; key7Held = 1;								break;		
				case KEY_NUM9:			key9Pressed=1; key9Held = 1;								break;
				}
			}
	}

	public void keyReleased(int param1) {
		if(param1 == -6){
			softLeftHeld=0;
		}
		
			// Releasing code -5 clears only selectHeld; fireHeld is cleared through the FIRE game
			// action below.
			if(param1 == -5){
				selectHeld=0;
			}
			
			if(param1 == -7){
					softRightHeld=0;
			}
			
			if(param1 == 42){
				starHeld=0;
			}
			if(param1 == 35){
				hashHeld=0;
			}
			
			switch(getGameAction(param1)) {
			case UP:		upHeld = 0; 											break;
			case DOWN:		downHeld = 0; 											break;
			case LEFT:		leftHeld = 0;											break;
			case RIGHT:		downKey = 0 ;											break;
			case FIRE:      fireHeld = 0;      										break;
			}
			
			if(param1>0){
				switch (param1){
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
		upAction=0;
		downAction=0;
		fireKeyA=0;
		fireKeyB=0;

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
		  downKey = 0;
	  }
	
	  public void hideNotify() {
		resetGame2(); 
	  }
	  
	  public void resetGame2() {
		    // Needs game2 to be set before the canvas is first hidden; resetTimer goes back to its
		    // starting value of 40.
		    game2.music.closeSound(); 
			game2.musicStarted = false;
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
		      RecordStore store = RecordStore.openRecordStore("xxxxsave", true);
		      // The enumeration has no comparator, so which record comes first is left to the
		      // record store.
		      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
		      if(enumeration.hasPreviousElement()) 
		      {
		        int recIn = enumeration.previousRecordId();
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
		    
		      RecordStore store = RecordStore.openRecordStore("xxxxsave", true);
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
		      // Writes maxStage and then 1 or 0 for soundSaved into the same first record that
		      // saveScores uses.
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
		      if(enumeration.hasPreviousElement()) 
		      {
		        // 章节和音乐
		        int recIn = enumeration.previousRecordId();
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
		  
	static Image loadImage(String param1, String param2) {
	
		// Decodes entry param1 from package param2 as an image.
		byte[] data = extractEntry(param1, param2);
		
		return Image.createImage(data, 0, data.length);
	}
	
	public static byte[] readResource(String paramString){
		      // The class of a 1x1 image is used only to reach getResourceAsStream.
		      InputStream is = (Image.createImage(1,1)).getClass().getResourceAsStream(paramString);
		       byte[] bytes = null;
		     byte[] b1=new byte[1024];
			   int i=0 ;//保存读出的总字节数
			   int blocks=0;//已读满的块数
		       try{
		    	   int unused = 0;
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
	static byte[] extractEntry(String param1, String param2){
		byte[] d = null;
		byte[] data = readResource(param2);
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
			// being compared with param1.
			if(new String(nameBytes).equals(param1))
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
		Object o = null;
		// Asks for a collection after the whole package array has been dropped, since only the
		// extracted slice is kept.
		System.gc();
		return d;
	}
	
}
