package unnamed;

import com.ei.bp.Main;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/*
 * The main canvas for this game.  All the work on graphics, key Listener and animation are delegated.
 */
public final class GameView extends GameCanvas {

  private Main midlet;
  private MainMenuScreen menuScreen;
  private CitySelectScreen settingsScreen;
  private HelpScreen helpScreen;
  private LegendScreen legendScreen;
  private CreditsScreen creditsScreen;
  private GameScreen game;
  private TouchController touchLayer;

  private Timer redrawTimer;
  private Timer tickTimer;

  private boolean wasResized = false;
  
  
  /**
   * Stored key states that getKeyStates returns when the device reports no held key.
   */
  private volatile int keyStates = 0;
 

  /**
   * Indicates if the game is in a paused state (true) or not paused (false)
   */
  private boolean paused = true;

  /**
   * Used for playing background music and sound effects
   */
  private SoundPlayer soundPlayer;

  /**
   * Creates a game canvas with the given MIDlet, without suppressing key
   * events.
   * 
   * @param m The MIDlet to start
   */
  public GameView(Main m) {
    // false keeps key events flowing to keyPressed as well as to getKeyStates.
    super(false);
    // Set before any screen exists, so the getWidth and getHeight values used in showNotify are
    // the full-screen size.
    this.setFullScreenMode(true);
    this.midlet = m;
    this.soundPlayer = new SoundPlayer(this.midlet);
  }

  /**
   * Called when this game view is shown.  Performs start up operations,
   * including initializing the menu screen, help screen and launching a new
   * game if one is not in progress.
   */
  protected final void showNotify() {
    /* Resume sound if it was playing before */
    if (this.soundPlayer.resumeOnShow) {
      this.menuScreen.soundOn = true;
      int i=0;
      soundPlayer.play(i);
    }

    /* First show of the menu */
    if (this.menuScreen == null) {
      // Each screen is built once, on the first show, at the size current then. Later size changes
      // reach it through sizeChanged.
      this.menuScreen = new MainMenuScreen(this.getWidth(), this.getHeight(),
          new MainMenuListener(this));
    }
    if (this.settingsScreen == null) {
      this.settingsScreen = new CitySelectScreen
      	(this.getWidth(), this.getHeight(), new CitySelectListener(this));
      }

    /* Create the game if it doesn't exist yet */
    if (this.game == null) {
      // The game must exist before the legend screen below, which takes it in its constructor.
      this.game = new GameScreen(this.getWidth(), this.getHeight());

      /* Try to load previously saved state */
      RecordStore rs = null;
      try {
        // With create set to true, a missing store is made empty. A first launch therefore takes
        // the else branch and restarts the current level.
        rs = RecordStore.openRecordStore("GameState", true);

        /* Check if any records exist */
        if ((rs.getNumRecords() != 0) &&
            (this.game.loadState(rs.getRecord(firstRecordId(rs))))) {
          this.game.startLevel(this.game.level);
        } else {
          this.newGame(this.game.level);
        }

        rs.closeRecordStore();
      } catch (RecordStoreException rse) {
        // Any record store failure closes the store and restarts the level instead of stopping
        // startup.
        try {
          if (rs != null) {
            rs.closeRecordStore();
          }
        } catch (RecordStoreException e) {
        }
        this.newGame(this.game.level);
      }
    }

    /* Initialize the help screen if it's not set up already */
    if (this.helpScreen == null) {
      
      this.helpScreen = new HelpScreen(this.getWidth(),
          this.getHeight(), this.hasPointerEvents(),
          new HelpListener(this));
    }
    
    /* Initialize the legend screen if it's not set up already */
    
    if (this.legendScreen == null) {
        
      this.legendScreen  = new LegendScreen(this.game, this.getWidth(),
          this.getHeight(), this.hasPointerEvents(),
          new MenuBackListener(this));
    }
    /* Initialize the credits screen if it's not set up already */
    if (this.creditsScreen  == null) {
    this.creditsScreen  = new CreditsScreen(this.getWidth(),
          this.getHeight(),
          new PauseMenuListener(this));
    }
    
   

    /* Initialize touch input handling */
    if (this.touchLayer == null) {
      this.touchLayer = new TouchController(this.getWidth(),
          this.getHeight(), new GestureListener(this));
    }

    // paused is true from construction and is set true again by showMenu and showSettings;
    // hideMenu and unpause() clear it. Settings therefore open here after the game was
    // resumed from the menu; in every other case the menu opens.
    if (!this.paused && (this.game != null)) {
      /* Force settings on startup */
      this.showSettings();
    } else if (!this.paused && (this.game != null)) {
      this.showMenu();
    } else {
      this.showMenu();
    }

    // hideNotify cancels the redraw timer, so every show restarts it. The tick timer is not
    // restarted here; it restarts when a screen is hidden.
    this.startRedrawTimer();
  }

  /**
   * Called when this game view is hidden.  Stops the redraw and tick timers
   * and pauses the audio.
   */
  protected final void hideNotify() {

    // Both timers stop while the canvas is hidden, so no repaint or game tick runs off-screen.
    this.cancelRedrawTimer();
    this.cancelTickTimer();

    /* Pause the audio */
    this.soundPlayer.pause();
  }

  /**
   * Called when this game is resized.  Makes sure the screens are resized and
   * relaid out appropriately.
   * 
   * @param width The new width of the window
   * @param height The new height of the window
   */
  protected final void sizeChanged(int width, int height) {
    if ((this.menuScreen != null) &&
        (this.menuScreen.splashWidth != width)) {
      if (this.helpScreen.active || this.creditsScreen.active) {
        this.wasResized = false;
      } else {
        this.wasResized = false;
      }
    } else {
      this.wasResized = false;
    }

    /* Recalculate the layout of the screens for the new size */
    if (this.menuScreen != null) {
      // Each screen re-lays itself out for the new size. The null checks matter because a size
      // change can arrive before showNotify has created the screens.
      this.menuScreen.layout(width, height);
    }
    if (this.settingsScreen !=null) {
    	  this.settingsScreen.layout(width, height);
    	}
    if (this.helpScreen != null) {
      this.helpScreen.layout(width, height);
    }

    if (this.legendScreen != null) {
      this.legendScreen.layout(width, height);
    }
   
    if (this.creditsScreen != null) {
        this.creditsScreen.layout(width, height);
      }
    if (this.game != null) {
      this.game.setScreenSize(width, height);
    }

    /* Recalculate pixel areas for touch screen input */
    if (this.touchLayer != null) {
      this.touchLayer.setBounds(width, height);
    }

    // A size change gives the canvas a new off-screen buffer, so a shown canvas restarts the
    // redraw with the Graphics of that buffer.
    if (this.isShown()) {
      this.startRedrawTimer();
    }
  }

  /**
   * Called when a key press occurs.
   * 
   * @param keyCode The code of the keyCode pressed
   */
  protected final void keyPressed(int keyCode) {

    /* Ignore input while the menu slide is running */
    if (this.menuScreen.sliding) {
      return;
    }

    /* Pass navigation keys to the first active screen */
    if (this.helpScreen.active) {
      // Only the first active screen gets navigation keys, in the order help, legend, credits,
      // menu, settings. showHelp and showCredits also activate the menu, so help and credits must
      // be checked before the menu.
      switch (this.getGameAction(keyCode)) {
        case UP:
          this.helpScreen.moveUp();
          break;

        case DOWN:
          this.helpScreen.moveDown();
          break;

        case FIRE:
          this.helpScreen.select();
          break;
      }
    }else if(this.legendScreen.active){
        switch (this.getGameAction(keyCode)) {
            case UP:
              this.legendScreen.moveUp();
              break;
    
            case DOWN:
              this.legendScreen.moveDown();
              break;
    
            case FIRE:
              this.legendScreen.select();
              break;
          }        
    }else if(this.creditsScreen.active){
            switch (this.getGameAction(keyCode)) {
                case UP:
                  this.creditsScreen.moveUp();
                  break;
        
                case DOWN:
                  this.creditsScreen.moveDown();
                  break;
        
                case FIRE:
                  this.creditsScreen.select();
                  break;
            }  
    }else if (this.menuScreen.active) {

      /* Check if any menu items are active, and change them accordingly */
      switch (this.getGameAction(keyCode)) {
        case UP:
          this.menuScreen.moveUp();
          break;

        case DOWN:
          this.menuScreen.moveDown();
          break;

        case FIRE:
          this.menuScreen.select();
          break;
      }
    } else if (this.settingsScreen.active) {
      
        /* Check if any menu items are active, and change them accordingly */
        switch (this.getGameAction(keyCode)) {
          case UP:
            this.settingsScreen.moveUp();
            break;

          case DOWN:
            this.settingsScreen.moveDown();
            break;

          case FIRE:
            this.settingsScreen.select();
            break;
        }
      
    }
    
    
       
    // Soft keys are matched on the raw key code after the screen dispatch, so they act whatever
    // screen is active. -7 goes to handleRightSoftKey and -6 to handleLeftSoftKey.
    switch (keyCode) {
      case -7: //right soft
    	this.handleRightSoftKey();
        break;

      case -6://left soft
    	this.handleLeftSoftKey();
        break;
    }
    
   
    
    }
  
  

  /**
   * Handles pointer (touch screen) pressed input.  Passes it to the first
   * active screen, or starts tracking a gesture while the game is running.
   * 
   * @param w The x position of the pointer
   * @param h The y position of the pointer
   */
  protected final void pointerPressed(int w,int h) {

    /* Ignore input while the menu slide is running */
    if (this.menuScreen.sliding) {
      return;
    }

    // Pointer type 0 is a press, 1 a drag and 2 a release. If no screen is active, the press
    // records the start point of a gesture in the touch layer.
    if (this.helpScreen.active) {
      /* Check if the help screen is active first */
      this.helpScreen.handlePointer(0, w,h);
      
    } 
    else if (this.creditsScreen.active) {
        /* Check if the credits screen is active first */
        this.creditsScreen.handlePointer(0, w,h);
    	
     }
    
    else if (this.legendScreen.active) {
        /* Check if the legend screen is active first */
        this.legendScreen.handlePointer(0, w,h);
      }
    else if (this.menuScreen.active) {
      /* Check if the menu screen is active first */
      this.menuScreen.handlePointer(0, w,h);
    } 
    
    else if (this.settingsScreen .active) {
    		/* Check if the settings screen is active first */
    		this.settingsScreen.handlePointer(0, w,h);
    
    }else {
        /* Game is running, so start tracking this starting point */
        this.touchLayer.setStartPoint(w,h);
    }
  }

  /**
   * Handles pointer (touch screen) dragged input.
   * 
   * @param w The x position of the pointer
   * @param h The y position of the pointer
   */
  protected final void pointerDragged(int w,int h) {

    /* Ignore input while the menu slide is running */
    if (this.menuScreen.sliding) {
      return;
    }

    if (this.helpScreen.active) {
      /* Check if the help screen is active first */
      this.helpScreen.handlePointer(1, w,h);
    } else if (this.creditsScreen.active) {
        /* Check if the credits screen is active first */
        this.creditsScreen.handlePointer(1, w,h);
        
      }else if (this.legendScreen.active) {
        /* Check if the legend screen is active first */
        this.legendScreen.handlePointer(1, w,h);
      } else if (this.menuScreen.active) {
      /* Check if the menu screen is active first */
      this.menuScreen.handlePointer(1, w,h);
    }else if (this.settingsScreen.active) {
   		/* Check if the settings screen is active first */
   		this.settingsScreen.handlePointer(1, w,h);
    
    }
  }

  /**
   * Handles pointer (touch screen) released input.
   * 
   * @param w The x position of the pointer
   * @param h The y position of the pointer
   */
  protected final void pointerReleased(int w,int h) {

    /* Ignore input while the menu slide is running */
    if (this.menuScreen.sliding) {
      return;
    }

    if (this.helpScreen.active) {
      /* Check if the help screen is active first */
      this.helpScreen.handlePointer(2,w,h);
    }
    
    else if (this.creditsScreen.active) {
        /* Check if the credits screen is active first */
        this.creditsScreen.handlePointer(2, w,h);
      }
    
    else if (this.legendScreen.active) {
        /* Check if the legend screen is active first */
        this.legendScreen.handlePointer(2, w,h);
      }
    
    else if (this.menuScreen.active) {
      /* Check if the menu screen is active first */
      this.menuScreen.handlePointer(2, w,h);

      this.touchLayer.handleBottomTap(w,h);
      
      
    } else if (this.settingsScreen.active) {
      
        /* Check if the settings screen is active first */
    	 this.settingsScreen.handlePointer(2, w,h);

         this.touchLayer.handleBottomTap(w,h);
         
      
    } else {
      // With no screen active, the release completes the gesture whose start point was stored on
      // the press.
      this.touchLayer.handleRelease(w,h);
    }
  }

  
  /**
   * Handles the left soft key.  Toggles the sound on the menu; otherwise
   * passes a select to the game or opens the legend screen.
   */
  private void handleLeftSoftKey() {
    // Sound toggles only when the menu flag and the player agree. If soundOn is true while nothing
    // is playing, or the reverse, this press changes nothing.
    if (this.menuScreen.active) {
        /* Turn on sound because it's off currently. */
        if ((!this.menuScreen.soundOn) &&
          (!this.soundPlayer.playing)) {

        this.soundPlayer.play(0);
        this.menuScreen.soundOn = true;

      /* Toggle sound off if on */
      } else if ((this.menuScreen.soundOn) &&
                (this.soundPlayer.playing)) {

        this.soundPlayer.stop();
        this.menuScreen.soundOn = false;
      }

    }
    
          // This block runs only when neither the menu nor the settings screen is up, so a sound
          // toggle on the menu never reaches it.
          if (!this.menuScreen.active && !this.settingsScreen.active && (this.game != null)) {
            	
        	if (this.game.isWon()) {
            /* Win animation is complete, let the game handle the select */
            this.cancelRedrawTimer();
            this.cancelTickTimer();
            this.game.handleSelect();
            this.startTickTimer();
            this.startRedrawTimer();
            return;
          } else if (this.game.isLost()) {
            /* Lose animation is complete, let the game handle the select */
            this.cancelRedrawTimer();
            this.cancelTickTimer();
            this.game.handleSelect();
            this.startTickTimer();
            this.startRedrawTimer();
            return;
          } if (this.game.introMode) {
              /* Game is playing, let it handle the select */
              this.cancelRedrawTimer();
              this.cancelTickTimer();
              this.game.handleSelect();
              this.startTickTimer();
              this.startRedrawTimer();
              return;
          }
        	// Reached only when no win or lose animation has finished and no game is playing. The
        	// key then opens the legend screen and stops ticks.
        	this.game.ready = false;
            if(!this.legendScreen.active){
        	this.cancelTickTimer();
        	this.legendScreen.activate(this.hasPointerEvents() ? -1 : 0);
        	this.legendScreen.active = true;
            
          }
          
         
        }
  }

    
    
  
  
/**
   * Handles the right soft key.  Pauses a playing game, closes the help or
   * credits screen, or goes back to the menu.
   */
  private void handleRightSoftKey() {
		
	
    /* Pause any playing game on a right soft button */
    if (this.game.introMode&& !this.settingsScreen.active) {
    
    	// A playing game handles this key alone unless the settings screen is up; nothing else
    	// happens on the same press.
    	this.game.togglePause();
    	return;
    	
    	}
 
    if (this.helpScreen.active) {
    	
    	// Closes the help screen. The menu that showHelp activated stays up under it.
    	this.hideHelp();
    	return;
    }
 
    if (this.creditsScreen.active) {
    	
    	// Closes the credits screen, leaving the menu that showCredits activated.
    	this.hideCredits();
    	return;
    }
    if (this.settingsScreen.active) {
    	
    	// Closes settings and restarts ticks, then falls through to showMenu below.
    	this.hideSettings();
    	
    }

    
    this.showMenu();
      
    }

  
 
  /**
   * Starts the timer that repaints the graphics every 100ms.
   */
  private void startRedrawTimer() {

    // Cancelling first keeps two render timers from ever running at once. A cancelled Timer cannot
    // be rescheduled, so a new one is created each time.
    this.cancelRedrawTimer();

    /* Get the graphics to pass to the task */
    Graphics g = this.getGraphics();

    this.redrawTimer = new Timer();
    // Runs at once and then every 100 ms, about 10 frames a second. This schedule is fixed-delay,
    // so a slow frame pushes the later ones back.
    this.redrawTimer.schedule(new RenderTask(this, g), 0L, 100L);
  }

  
  
  /**
   * Starts the timer that runs the game tick every 50ms.
   */
  private void startTickTimer() {

    this.cancelTickTimer();

    this.tickTimer = new Timer();
    // Ticks every 50 ms, twice the redraw rate.
    this.tickTimer.schedule(new TickTask(this), 0L, 50L);
  }


/**
 * Gets the current key states, falling back to the stored key states when
 * no key is held.
 */
public final int getKeyStates()
{

	int stat;
	// Keys reported by the device win, and any stored value is discarded.
	if ((stat = super.getKeyStates()) != 0)
    {
       this.keyStates = 0;
    }
	else if((stat=this.keyStates) ==256)
	{
		this.keyStates = 0;
	}
	
	return stat;
}
  
  /**
   * Stops the timer for the redraw task.
   */
  private void cancelRedrawTimer() {
    // There is no timer before the first start. Cancelling a Timer a second time has no effect.
    if (this.redrawTimer != null) {
      this.redrawTimer.cancel();
    }
  }

  /**
   * Stops the timer for the tick task.
   */
  private void cancelTickTimer() {
    if (this.tickTimer != null) {
      this.tickTimer.cancel();
    }
  }

  /**
   * Marks the game as not paused.
   */
  public final void unpause() {
    this.paused = false;
  }

  /**
   * Displays the menu.
   */
  private void showMenu() {
	  // The game is marked paused and not ready even when the menu is already up; the early return
	  // skips only the reactivation.
	  this.paused=true;
	  this.game.ready = false;
    if (this.menuScreen.active) {
      return;
    }
    // Ticks stop while the menu covers the game. hideMenu restarts them.
    this.cancelTickTimer();
    // Pointer devices pass -1 and key-only devices pass 0.
    this.menuScreen.activate(this.hasPointerEvents() ? -1 : 0);
    this.menuScreen.active = true;
  }

  /**
   * Displays the settings screen.
   */
  public final void showSettings() {
	  this.paused=true;
	  this.game.ready = false;
	    if (this.settingsScreen.active) {
	      return;
	    }
	    this.cancelTickTimer();
	    this.settingsScreen.activate(this.hasPointerEvents() ? -1 : 0);
	    this.settingsScreen.active = true;
	  }
  /**
   * Hides the menu and resumes the game.
   */
  public final void hideMenu() {
	  // The flags are set before the check, so the game is marked ready even when the menu was not
	  // active. Ticks restart only if it was.
	  this.paused=false;
	  this.game.ready = true;
    if (!this.menuScreen.active) {
      return;
    }
    this.menuScreen.active = false;
    this.startTickTimer();
  }
  
  /**
   * Hides the settings screen and resumes the game.
   */
  public final void hideSettings() {
	  // Sets ready before the check, like hideMenu. Ticks restart only if the settings screen
	  // was active.
	  this.game.ready = true;
    if (!this.settingsScreen.active) {
      return;
    }
    this.settingsScreen.active = false;
    this.startTickTimer();
  }
  
  /**
   * Displays the help screen.
   */
  public final void showHelp() {
    // showMenu runs first to pause the game and stop ticks. Help then sits over the active menu,
    // and because the handlers check help first, help receives the input.
    this.showMenu();
    this.helpScreen.activate(this.hasPointerEvents() ? -1 : 0);
    this.helpScreen.active = true;
    
  }

  /**
   * Hides the help screen and goes back to the menu.
   */
  public final void hideHelp() {
    this.helpScreen.active = false;
  }
  
  
  /**
   * Hides the legend screen and resumes the game.
   */
  public final void hideLegend() {
	  // Sets ready before the check. Ticks restart only if the legend screen was active.
	  this.game.ready = true;
    if (!this.legendScreen.active) {
      return;
    }
    this.legendScreen.active = false;
    this.startTickTimer();
  }

  /**
   * Displays the credit screen.
   */
  public final void showCredits() {
    // Same sequence as showHelp: the menu stays active under the credits screen.
    this.showMenu();
    this.creditsScreen.activate(this.hasPointerEvents() ? -1 : 0);
    this.creditsScreen.active = true;
  }

  
  /**
   * Hides the credits screen and goes back to the menu.
   */
  public final void hideCredits() {
    this.creditsScreen.active = false;
  }

  
  /**
   * Starts a new game at the given level, with its intro
   * 
   * @param level The level to start
   */
  private void newGame(int level) {
    // The level must be set before restart, which starts from it.
    this.game.level = level;
    this.game.restart();
  }

  /**
   * Saves the game's progress.
   */
  public final void saveGame() {
    /* Don't try to save game if the saveState hasn't been set up yet */
    if (this.game == null) {
      return;
    }

    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore("GameState", true);
      /* Only have 1 record to store save score */
      if (rs.getNumRecords() == 0) {
        // The store keeps exactly one record. The first save adds an empty one so that setRecord
        // has an id to write to.
        rs.addRecord(null, 0, 0);
      }

      byte[] save = this.game.saveState();
      rs.setRecord(firstRecordId(rs), save, 0, save.length);

      rs.closeRecordStore();
    } catch (RecordStoreNotOpenException rsnoe) {
      System.out.println("- if the record store is not open");
    } catch (InvalidRecordIDException irie) {
      System.out.println("- if the recordId is invalid");
    } catch (RecordStoreException rse) {
      System.out.println("- if a general record store exception occurs");
    } catch (SecurityException se) {
      System.out.println("- if the MIDlet has read-only access to the " +
          "RecordStore");
    } catch (Exception ex) {
      /* Possible corruption on the record store.  Delete it */
      try {
        // Any other exception, including one thrown by saveState(), deletes the whole store. The
        // next launch then starts without a saved game. An open store cannot be deleted, so it
        // is closed first.
        if (rs != null) {
          rs.closeRecordStore();
        }
        RecordStore.deleteRecordStore("GameState");
      } catch (RecordStoreException rse) {
      }
    }
  }

  /**
   * Gets the first record id of the given record store.
   *
   * @param rs The record store to reference.
   * @return The first record id for the given record store.
   * @throws RecordStoreNotOpenException If the record store is not open.
   * @throws RecordStoreException If a general record store exception occurs.
   */
  private static int firstRecordId(RecordStore rs)
      throws RecordStoreNotOpenException, RecordStoreException {

    // -1 is never returned: nextRecordId either yields an id or throws.
    int id = -1;

    // With no filter or comparator the order is undefined, which does not matter for the single
    // record kept here. Callers check that a record exists first, since nextRecordId throws on an
    // empty store.
    RecordEnumeration re = rs.enumerateRecords(null, null, false);

    try {
      id = re.nextRecordId();
    } finally {
      // destroy runs in finally so the enumeration is released even when nextRecordId throws.
      re.destroy();
    }

    return id;
  }

  /*
   * Package-level accessors for the render and tick tasks and the screen listeners.
   */
  static HelpScreen getHelpScreen(GameView canvas) {
    return canvas.helpScreen;
  }

  static LegendScreen getLegendScreen(GameView canvas) {
    return canvas.legendScreen;
  }

  static CreditsScreen getCreditsScreen(GameView canvas) {
    return canvas.creditsScreen;
  }

  static MainMenuScreen getMenuScreen(GameView canvas) {
    return canvas.menuScreen;
  }

  static CitySelectScreen getSettingsScreen(GameView canvas) {
    return canvas.settingsScreen;
  }

  static GameScreen getGame(GameView canvas) {
    return canvas.game;
  }

  static Main getMidlet(GameView canvas) {
    return canvas.midlet;
  }

  static void newGame(GameView canvas, int level) {
    canvas.newGame(level);
  }

  static void setKeyStates(GameView canvas, int keyStates) {
    canvas.keyStates = keyStates;
  }
}
