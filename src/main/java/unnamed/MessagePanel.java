package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * This class is used to create the messages that refers to the status like found a partner,
 * not enough money etc
 * 
 */
public final class MessagePanel {

  private Sprite carSprite;	
  private Sprite taxiSprite;
  private Sprite driverSprite;
  /**
   * The two sequences run in reverse of each other, so the paired sprites in a message step in
   * opposite directions.
   */
  private int[] leftFrames = new int[]{0, 1, 2 };
  private int[] rightFrames = new int[]{2, 1, 0 };
  
  // The lines of message to display
  private String line1;
  private String line2;

  private volatile int tick = 0;

  // The visibility state of this layer
  public boolean showing;

  // The background image for plain text messages
  private Image coinImage;
  // The background image for animated messages
  private Image faceImage;
  // The images shown below animated messages, one per flag
  private Image bonusImage1;
  private Image bonusImage2;
  private Image bonusImage3;
  private Image bonusImage4;
  
  // The x and y coordinate positions of the sprite
  private int x;
  private int y;
  private int xb;
  private int yb;

  // Flags for enabling the images in the panels
  public boolean keyA;
  public boolean keyB;
  public boolean keyC;
  public boolean keyD;
  
  // The number of animation steps played and the paints since the last step
  private int loopCtr = 0;
  private int frames = 0;

  // The x-position for drawing this scroll layer
  public int offset;

  // The starting position for the scroll
  private int startX;

  // The x-position that the box slides out to
  private int scrollSpeed;

  // The type of message to display
  private int message;

  /**
   * Creates a new Message Pannel with the given width
   * 
   * @param a The list of all the images and strings that can be displayed
   * @param w The width of Panel
   * @param h The height of Panel
   */
  public MessagePanel(Assets a , int w , int h) {
    this.coinImage = a.talkBoxImage;
    this.bonusImage1 = a.player1Image;
    this.bonusImage2 = a.player2Image;
    this.bonusImage3 = a.player3Image;
    this.bonusImage4 = a.player4Image;

    /* Set sprites accordingly */
    if((w >= 240)&&(w<=320)){
	    
	    // This layout centres a 200 px box. For example, w=240 and h=320 give x=30, y=128, xb=95
	    // and yb=242.
	    this.x = ((w - 200) / 2) + 10;
	    this.y = ((h - 200) / 2) + 68;
	    this.xb = ((w - 200) / 2) + 75;
	    this.yb = ((h - 200) / 2) + 182;
	    this.faceImage = a.animateBoxImage;
    this.carSprite = new Sprite(a.powerAnimationImage, 56, 58);
    this.taxiSprite = new Sprite(a.healthAnimationImage, 56, 58);
    this.driverSprite = new Sprite(a.moneyAnimationImage, 56, 58);
    
    // The three sprites stand in a row 60 px apart from x. All stay hidden until paint
    // shows them.
    this.taxiSprite.setPosition(this.x, this.y);
    this.taxiSprite.setFrameSequence(leftFrames);
    this.taxiSprite.setVisible(false);
    
    this.carSprite.setPosition(this.x +60 , this.y);
    this.carSprite.setFrameSequence(leftFrames);
    this.carSprite.setVisible(false);
    
    this.driverSprite.setPosition(this.x + 120, this.y);
    this.driverSprite.setFrameSequence(this.leftFrames);
    this.driverSprite.setVisible(false);
    
    }else{
    	// Wider or narrower screens use a 300 px box. For example, w=360 and h=640 give x=45,
    	// y=308, xb=153 and yb=446.
    	this.x = ((w - 300) / 2) + 15;
    	this.y = ((h - 300) / 2) + 138;
    	this.xb = ((w - 300) / 2) + 123;
    	this.yb = ((h - 300) / 2) + 276;
    	this.faceImage = a.animateBox1Image;
        this.carSprite = new Sprite(a.powerAnimation1Image, 85, 85);
        this.taxiSprite = new Sprite(a.healthAnimation1Image, 85, 85);
        this.driverSprite = new Sprite(a.moneyAnimation1Image, 85, 85);
        
        this.taxiSprite.setPosition(this.x, this.y);
        this.taxiSprite.setFrameSequence(leftFrames);
        this.taxiSprite.setVisible(false);
        
        // In this layout the sprites are 85 px wide and stand 96 and 194 px right of x.
        this.carSprite.setPosition(this.x + 96, this.y);
        this.carSprite.setFrameSequence(leftFrames);
        this.carSprite.setVisible(false);
        
        this.driverSprite.setPosition(this.x + 194, this.y);
        this.driverSprite.setFrameSequence(this.leftFrames);
        this.driverSprite.setVisible(false);
    	 
    }
    
    // The text box starts entirely off the left edge: its start x is minus its width. This class
    // never moves offset after this line.
    this.startX = -this.coinImage.getWidth();
    this.offset = this.startX;
    // The box slides out to x = 20, read through peakOffset.
    this.scrollSpeed = 20;
  }

  
  /**
   * Sets the text for this message layer.
   *
   * @param type The type of message to display
   */
  public final void showMessage(int type) {
	  
   
    // Only types 1, 2, 3 and 8 to 11 set message, and those select the boxed, animated drawing.
    // Other types change only the two lines and keep the previous message value. An unknown type
    // changes nothing.
    switch (type) {
      case 1:
      	this.message = type;
        this.line1 = "Health Gain,";
        this.line2 = "Money Spent";
        break;
   
      case 2:
      	this.message = type;
        this.line1 = "Got Power";
        this.line2 = "Money Spent";
        break;
   
      case 3:
      	this.message = type;
        this.line1 = "Money Earned";
        this.line2 = "Power Lost";
        break;
        case 4:
        this.line1 = "Start, GO";
        this.line2 = "";
        break;
        case 5:
            this.line1 = "Loosing";
            this.line2 = "Health!";
        break;
        case 6:
            this.line1 = "Power ";
            this.line2 = "Lost!";
        break;
        case 7:
            this.line1 = "Money ";
            this.line2 = "Spent $10!";
        break; 
        case 8:
        	this.message = type;
            this.line1 = "Wow,Found";
            this.line2 = " Partner1";
            
        break;
        case 9:
        	this.message = type;
            this.line1 = "Wow,Found:";
            this.line2 = " Partner2";
            
        break;
        case 10:
        	this.message = type;
            this.line1 = "Wow,Found: ";
            this.line2 = " Partner3";
            
        break;
        case 11:
        	this.message = type;
            this.line1 = "Wow,Found:";
            this.line2 = " Partner4";
            
        break;
        case 12:
            this.line1 = "Health is";
            this.line2 = "'Down'";
            
        break;
        case 13:
            this.line1 = "Money is";
            this.line2 = "insufficient!";
        break;
        case 14:
            this.line1 = "Power";
            this.line2 = "insufficient";
            
        break;
        case 15:
            this.line1 = "Health is";
            this.line2 = "Maximum";
        break;
        case 16:
            this.line1 = "Power is";
            this.line2 = "Maximum";
            
        break;
        case 17:
            this.line1 = "Money is";
            this.line2 = "Maximum";
        break;
        case 18:
            this.line1 = "Visit in";
            this.line2 = "10 Secs'";
            
        break;
        case 19:
            this.line1 = "Petrol";
            this.line2 = "Finished";
        break;
        case 20:
            this.line1 = "TAXY isn't";
            this.line2 = "ready,wait";
            
        break;
    }
  }
  /**
   * Returns the starting x-position for this layer.
   *
   * @return The starting x-position for this layer
   */
  public final int restOffset() {
    // Returns the fixed start position, not the current offset.
    return this.startX;
  }

  /**
   * Returns the x-position the box slides out to.
   *
   * @return The peak x-position for this layer
   */
  public final int peakOffset() {
    return this.scrollSpeed;
  }

  /**
   * Hides this layer.
   */
  public final void hide() {
	  
	  // Resetting message to 0 selects the text-box drawing. Resetting loopCtr makes the next
	  // animated message reload its frame sequences and play its steps again.
	  this.message = 0;
	  this.loopCtr = 0;
	  
	this.showing = false;
	this.taxiSprite.setVisible(false);
	this.carSprite.setVisible(false);
	this.driverSprite.setVisible(false);
  }

  /**
   * Paints this layer to the provided Graphics context.
   *
   * @param g The Graphics context to use for drawing
   * @param w The width of the display
   * @param h The height of the display
   */
  public final void paint(Graphics g, int w, int h) {
    if (!this.showing) {
      return;
    }

    g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.getFont().getHeight();
    g.setColor(0x000000);
    // Types 8 to 11 draw only the box and the flagged images. Types 1 to 3 also animate two of the
    // sprites.
    if ((this.message ==1)||(this.message ==2)||(this.message ==3)||(this.message ==8)||(this.message ==9)||(this.message ==10)||(this.message ==11)) {
    	
    	g.drawImage(this.faceImage,w/2,h/2, Graphics.HCENTER | Graphics.VCENTER);
    	// Counts paints. Every 10th paint advances the paired sprites, at most twice per message,
    	// so they show three frames and then hold the last one.
    	this.frames ++;
    	
      if (this.message==1) {
        /* Animate the health and money sprites */
    	  this.taxiSprite.setVisible(true);
    	  // Setting a frame sequence resets the sprite to its first frame. The sequences are
    	  // therefore set only before the first step; setting them on every paint would freeze the
    	  // animation.
    	  if (this.loopCtr==0) {
      	    this.taxiSprite.setFrameSequence(this.leftFrames);
      	    this.driverSprite.setFrameSequence(this.rightFrames);

    	  }  
    	  // Sprites paint before they advance, so each step appears on the following paint.
    	  this.taxiSprite.paint(g);
    	  this.driverSprite.setVisible(true);
    	  this.driverSprite.paint(g);

    	  // frames returns to 0 after each step, so the modulo test fires when it reaches 10.
    	  if ((frames % 10 == 0) && (loopCtr < 2)) {   	  
          this.driverSprite.nextFrame();
    	  this.taxiSprite.nextFrame();
   		  this.frames = 0;
   		  this.loopCtr++;
    	  }
      } else if (this.message==2) {	     
          /* Animate the power and money sprites */
    	  this.carSprite.setVisible(true);
    	  if (this.loopCtr==0) {
      	    this.carSprite.setFrameSequence(this.leftFrames);
      	    this.driverSprite.setFrameSequence(this.rightFrames);
    	  }  
    	  this.carSprite.paint(g);
    	  this.driverSprite.setVisible(true);
    	  this.driverSprite.paint(g);

    	  if ((frames % 10 == 0) && (loopCtr < 2)) {   	  
          this.driverSprite.nextFrame();
    	  this.carSprite.nextFrame();
   		  this.frames = 0;
   		  this.loopCtr++;
    	  }
      }else if (this.message==3) {	
          /* Animate the money and power sprites */
    	  this.driverSprite.setVisible(true);
    	  if (this.loopCtr==0) {
      	    this.driverSprite.setFrameSequence(this.leftFrames);
      	    this.carSprite.setFrameSequence(this.rightFrames);
    	  }  
    	  this.driverSprite.paint(g);
    	  this.carSprite.setVisible(true);
    	  this.carSprite.paint(g);

    	  if ((frames % 10 == 0) && (loopCtr < 2)) {   	  
          this.driverSprite.nextFrame();
    	  this.carSprite.nextFrame();
   		  this.frames = 0;
   		  this.loopCtr++;
    	  }
      }
      /* Draw the images whose flags are set */
           
      if(this.keyA){
      // The flagged images are centred on points 36 px apart, starting at xb.
      g.drawImage(this.bonusImage1,this.xb,this.yb, Graphics.HCENTER | Graphics.VCENTER);
      }if(this.keyB){
          g.drawImage(this.bonusImage2,this.xb + 36,this.yb, Graphics.HCENTER | Graphics.VCENTER);
        }if(this.keyC){
            g.drawImage(this.bonusImage3,this.xb + 72,this.yb, Graphics.HCENTER | Graphics.VCENTER);
          }if(this.keyD){
              g.drawImage(this.bonusImage4,this.xb + 108,this.yb, Graphics.HCENTER | Graphics.VCENTER);
            }
    
    } else {
        /* Draw the message box with its two lines of text */
        g.drawImage(this.coinImage,this.offset,(h / 2) + 20, Graphics.TOP | Graphics.LEFT);
        
        // Text is inset 10 px. The first line sits 30 px below the box top and the second 15 px
        // lower; for example, h=320 gives 210 and 225.
        int layerY = (h / 2 ) + 20 + 30;
        g.drawString(this.line1,this.offset + 10,layerY, Graphics.TOP | Graphics.LEFT);
        layerY += 15;
        g.drawString(this.line2,this.offset + 10,layerY, Graphics.TOP | Graphics.LEFT);
      }
  }
}
