/*
 * Paints the in-game head-up display from images held by Assets and from public fields that game
 * code updates between frames. A top bar image is tiled across the width. Money and power are each
 * drawn as three digits cut from a strip of 8x12 glyphs. It also draws a health bar, a time bar,
 * up to four revealed quarters of a map image, and soft-key icons or labels chosen by mode and
 * screenState. Everything is laid out for a 240-pixel design width and shifted by offsetX.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Head-up display for the game scene.
 * Handles:
 * - Drawing the top HUD bar with money and power digits
 * - Health and time bars
 * - Collected map pieces at the top-right
 * - Soft-key icons and labels at the bottom
 */
public final class Hud 
{	
	private Assets db;
	private TiledLayer hudLayer;
	private Image levelMenuSpriteSheet;
	private int scoreFontWidthCache = 0;
	private TiledLayer score;
	public volatile int powerValue = 0;
	/**
	 * Remaining time in milliseconds, 600000 at start; paint turns it into the width of the blue
	 * bar.
	 */
	public volatile long timeLeft = 600000L;
	public volatile int moneyValue = 0;
	public volatile int healthValue = 0;
	public int offsetX = 0;
	public volatile int mode = 8;
	public volatile int screenState = 0;
	private int designWidth = 240;
	private final int softKeyInset;  
	/**
	 * Strip x offsets of the hundreds, tens and units glyphs. renderTwoDigitsWithSign writes them
	 * and the drawRegion calls right after it read them, so each digit group must be computed just
	 * before it is drawn.
	 */
	private int f_cell ;
	private int l_cell;
	private int b_cell;
	private int suffixCell;
	private int prefixCell;
	private int s_char = 96;
	private volatile boolean hintShown = false;
	private volatile boolean bossAlive = false;  
	private volatile boolean stageDone = false; 
	private volatile boolean warningShown = false;
	/**
	 * Each flag reveals one quarter of mapImage in the top-right area: A top-left, B top-right, C
	 * bottom-left, D bottom-right.
	 */
	public boolean keyA = false;
	public boolean keyB = false;
	public boolean keyD = false;
	public boolean keyC = false;
	private volatile int timeBarWidth;
	private volatile int healthBarWidth;
    public Hud(Assets assets, int screenWidth)
    {
        this.db = assets;
        this.softKeyInset = this.db.padding / 2;
        this.levelMenuSpriteSheet = db.stripImage;
        // glyphs 11 and 10 of the twelve 8-pixel glyphs in the strip
        this.suffixCell = (s_char * 11) / 12;
        this.prefixCell = (s_char * 10) / 12;
        
        // For a 320-pixel screen the 240-pixel layout moves right by 40; a narrower screen gives a
        // negative offset.
        if (designWidth == screenWidth) {
            this.offsetX = 0;
        } else {
            this.offsetX = (screenWidth -  designWidth) / 2;
        }
    }

    /**
     * Splits the value into hundreds, tens and units, then turns each digit into its strip offset,
     * digit times 8; for 347 that gives 24, 32 and 56. Only the last three decimal digits count,
     * so 1234 shows as 234.
     */
    private void renderTwoDigitsWithSign(int value) {
        int units = value % 10;
        int remainder = value / 10;
        int tens = remainder % 10;
        remainder = remainder / 10;
        int hundreds = remainder % 10;

        this.f_cell = (hundreds * s_char) / 12;
        this.l_cell = (tens * s_char) / 12;
        this.b_cell = (units * s_char) / 12;
    }


    public final void paint(Graphics g, int canvasWidth, int canvasHeight) {
    	
    	// Only this block assigns score, and once it is built it stays non-null, so this test
    	// holds on every call and both layers are rebuilt each frame.
    	if (this.hudLayer == null || canvasWidth != this.scoreFontWidthCache || this.score != null) {
            this.scoreFontWidthCache = canvasWidth;
            
            Image img = this.db.hudImage;
            img.getHeight();
            img.getWidth();
            
            Image img1 = this.db.hudStripImage;
            
            // The column count is the canvas width divided by the tile width, rounded up: a
            // 240-wide tile gives 1 column at width 240 and 2 at width 241. Each tile is the whole
            // image, so tile index 1 in fillCells is the image itself.
            this.hudLayer = new TiledLayer((canvasWidth - 1) / img.getWidth() + 1, 1, img, img.getWidth(), img.getHeight());
            this.score = new TiledLayer((canvasWidth - 1) / img1.getWidth() + 1, 1, img1, img1.getWidth(), img1.getHeight());
            this.hudLayer.fillCells(0, 0, this.hudLayer.getColumns(), 1, 1);
            this.score.fillCells(0, 0, this.score.getColumns(), 1, 1);
          
        }

        int barY = 0;
        this.hudLayer.setPosition(0 + this.offsetX, barY);
        this.hudLayer.paint(g);
        
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        this.hudLayer.getHeight();
        g.getFont().getHeight();
        int timeX = 4 + this.offsetX;
        
        this.renderTwoDigitsWithSign(this.moneyValue);
        g.setColor(0xFF, 0x00, 0x00);
        g.setColor(0xffffff);

        //	draw money digits from sprite sheet
        g.drawRegion(this.levelMenuSpriteSheet, this.prefixCell, 0, 8, 12, 0, timeX, 15, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(this.levelMenuSpriteSheet, this.f_cell, 0, 8, 12, 0, timeX + 8, 15, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(this.levelMenuSpriteSheet, this.l_cell, 0, 8, 12, 0, timeX + 16, 15, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(this.levelMenuSpriteSheet, this.b_cell, 0, 8, 12, 0, timeX + 24, 15, Graphics.LEFT | Graphics.TOP);
        g.getFont();
         timeX = timeX + 32 + 4;
        this.renderTwoDigitsWithSign(this.powerValue);
        //	draw power digits from sprite sheet
        g.drawRegion(this.levelMenuSpriteSheet, this.f_cell, 0, 8, 12, 0, timeX , 15, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(this.levelMenuSpriteSheet, this.l_cell, 0, 8, 12, 0, timeX + 8, 15, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(this.levelMenuSpriteSheet, this.b_cell, 0, 8, 12, 0, timeX + 16, 15, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(this.levelMenuSpriteSheet, this.suffixCell, 0, 8, 12, 0, timeX + 24, 15, Graphics.LEFT | Graphics.TOP);
        
        
//        Point of Health
        healthBarWidth = this.healthValue - 10;
        g.setColor(0xff, 0, 0);
        // The bar width is health minus 10 pixels, so a health of 60 draws 50 pixels; a health of
        // 10 or less gives a width of zero or below, which fillRect draws as nothing.
        g.fillRect(76 + this.offsetX, 12, this.healthBarWidth, 3);
        g.setColor(0, 0, 0xff);
        
        int totalMs = GameScreen.timeStepSeconds * 1000;
        // timeLeft / totalMs is long integer division, so the bar shrinks in whole steps. With
        // totalMs at 30000, 600000 ms gives 20 steps and a width of 50 pixels.
        timeBarWidth = (int) (((this.timeLeft / totalMs)) * 2 + 10) ;
    
        g.fillRect(40 + this.offsetX, 36, this.timeBarWidth, 3);

        if (this.keyA) {
            g.clipRect(176 + this.offsetX, 12, 32, 30);
            g.drawImage(this.db.mapImage, 176 + this.offsetX, 12, Graphics.TOP | Graphics.LEFT);
            // clipRect intersects with the current clip, so the clip is reset to the full canvas
            // after each quarter; otherwise the next quarter would be cut away.
            g.setClip(0, 0, canvasWidth, canvasHeight);
        }
        if (this.keyB) {
            g.clipRect(208 + this.offsetX, 12, 32 + 1, 30);
            g.drawImage(this.db.mapImage, 176 + this.offsetX, 12, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, canvasWidth, canvasHeight);
        }
        if (this.keyC) {
            g.clipRect(176 + this.offsetX, 42, 32, 30);
            g.drawImage(this.db.mapImage, 176 + this.offsetX, 12, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, canvasWidth, canvasHeight);
        }
        if (this.keyD) {
            g.clipRect(208 + this.offsetX, 42, 32 + 1, 30);
            g.drawImage(this.db.mapImage, 176 + this.offsetX, 12, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, canvasWidth, canvasHeight);
        }

        g.setColor(0xffffff);        
        // Icons and labels are bottom-anchored half the gap between strip height and font height
        // above the canvas bottom; a 24-pixel strip and a 14-pixel font give 5 pixels.
        int menuIconY = canvasHeight - (this.score.getHeight() - g.getFont().getHeight()) / 2;
        if (this.mode == 8) {
            g.drawImage(this.db.menuImage, canvasWidth - softKeyInset, menuIconY, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (this.mode == 7) {
            g.drawImage(this.db.pauseIconImage, canvasWidth - softKeyInset, menuIconY, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (this.mode == 6) {
            g.drawImage(this.db.resumeIconImage, canvasWidth - softKeyInset, menuIconY, Graphics.BOTTOM | Graphics.RIGHT);
        }

        if (this.screenState == 1) {
            g.drawString("Next", softKeyInset, menuIconY, Graphics.BOTTOM | Graphics.LEFT);
        } else if (this.screenState == 2) {
            g.drawImage(this.db.newGameIconImage, softKeyInset, menuIconY, Graphics.BOTTOM | Graphics.LEFT);
        } else if (this.screenState == 3) {
            g.drawString("Next Level", softKeyInset, menuIconY, Graphics.BOTTOM | Graphics.LEFT);
        } else if (this.screenState == 5) {
            g.drawImage(this.db.skipIconImage, softKeyInset, menuIconY, Graphics.BOTTOM | Graphics.LEFT);
        } else if (this.screenState == 4) {
            g.drawImage(this.db.mapIconImage, softKeyInset, menuIconY, Graphics.BOTTOM | Graphics.LEFT);
        }
    }
}
