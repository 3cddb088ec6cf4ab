/*
 * MIDlet entry point: startApp creates the GameView canvas and shows it. destroyApp, which quit
 * also reaches, saves the game through that canvas.
 */
package com.ei.bp;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public class Main extends MIDlet {

  private static Display display;

  public GameView gameCanvas = null;

  /**
   * the current state identifier
   */
  public int state;

  /**
   * the current view
   */
  private Displayable currentScreen;

  public Main() {
    this.state = 1;
  }

  public void startApp() {
    // startApp runs again after a pause, so the canvas is built only on the first call.
    if (gameCanvas == null) {
      gameCanvas = new GameView(this);
      this.currentScreen = this.gameCanvas;
      Main.display = Display.getDisplay(this);
      Main.display.setCurrent(this.gameCanvas);
    }
  }

  public void pauseApp() {
  }

  public void quit() {
    // Saves first, because the platform does not call destroyApp after notifyDestroyed.
    this.destroyApp(true);
    this.notifyDestroyed();
  }

  protected void destroyApp(boolean unconditional) {
    if (this.gameCanvas != null)
    this.gameCanvas.saveGame();
  }
}
