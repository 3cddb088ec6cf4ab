/*
 * Loads every image the game draws once, in the constructor, from the root of the application's
 * resources. Each image is exposed as a public field that other classes read directly, as Hud does
 * with hudImage, stripImage, mapImage and the soft-key icons. All loading goes through loadImage,
 * so a file that fails to load leaves its field null instead of stopping construction. The padding
 * value is fixed here and shared with the HUD.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads and holds all images used by the game (sprites, HUD, tiles, icons).
 */
public final class Assets 
{	
	//Image
	public Image hudImage;
	public Image gameOverImage;
	public Image levelCompleteImage;
	public Image gameOverLargeImage;
	public Image levelCompleteLargeImage;
	public Image level1MapImage;
	public Image level2MapImage;
	public Image level3MapImage;
	public Image overlayImage;
	public Image level1BackImage;
	public Image level2BackImage;
	public Image level3BackImage;
	public Image stripImage;
	public Image mapImage;
	public Image mapIconImage;
	public Image menuImage;
	public Image storyBoxImage;
	public Image talkBoxImage;
	public Image animateBoxImage;
	public Image animateBox1Image;
	public Image powerAnimationImage;
	public Image healthAnimationImage;
	public Image moneyAnimationImage;
	public Image powerAnimation1Image;
	public Image healthAnimation1Image;
	public Image moneyAnimation1Image;
	public Image car1Image;
	public Image car2Image;
	public Image car3Image;
	public Image bikeImage;
	public Image citizen1Image;
	public Image citizen2Image;
	public Image citizen3Image;
	public Image hudStripImage;
	public Image enemyImage;
	public Image player1Image;
	public Image player2Image;
	public Image player3Image;
	public Image player4Image;
	public Image pauseIconImage;
	public Image resumeIconImage;
	public Image skipIconImage;
	public Image newGameIconImage;
	
	
	
	//Other Parameter 
	private String pathPrefix;
	/**
	 * Fixed at 8 by the constructor; Hud halves it to get a 4-pixel inset for its soft-key icons.
	 */
	public final int padding;
	
	public Assets(int screenWidth, int screenHeight) 
	{
		Math.max(screenWidth, screenHeight);
		// Must be set before any loadImage call below, because each path is built from this
		// prefix; the leading slash makes every name an absolute resource path.
		this.pathPrefix = "/";
		this.padding = 8; 

		// Each load is independent of the others, so their order only matters in that all of them
		// finish before the constructor returns and the fields are read.
		this.hudStripImage = loadImage("hud_strip.png");
		this.hudImage = loadImage("hud.png");
		this.stripImage = loadImage("strip.png");
		this.level1MapImage = loadImage("level1Map.png");
		this.level2MapImage = loadImage("level2Map.png");
		this.level3MapImage = loadImage("level3Map.png");
		
		this.overlayImage = loadImage("my1.png");
	 	this.level1BackImage = loadImage("bgtile1.png");
		this.level2BackImage = loadImage("bgtile2.png");
		this.level3BackImage = loadImage("bgtile3.png");
		this.storyBoxImage = loadImage("story_box.png");
		this.talkBoxImage = loadImage("talk_box.png");
		
		this.animateBoxImage = loadImage("animate_box.png");
		this.animateBox1Image = loadImage("animate_box1.png");
		this.powerAnimationImage = loadImage("power_animation.png");
		this.healthAnimationImage = loadImage("health_animation.png");
		this.moneyAnimationImage =loadImage("money_animation.png");
		
		this.powerAnimation1Image =loadImage("power_animation1.png");
		this.healthAnimation1Image =loadImage("health_animation1.png");
		this.moneyAnimation1Image =loadImage("money_animation1.png");
		
		this.mapIconImage = loadImage("map_icon.png");
		this.menuImage =loadImage("menu.png");
		this.mapImage =loadImage("map.png");
		
		this.car1Image = loadImage("car1.png");
		this.car2Image = loadImage("car2.png");
		this.car3Image = loadImage("car3.png");
		this.bikeImage = loadImage("bike.png");
		this.citizen1Image = loadImage("citizen1.png");
		this.citizen2Image = loadImage("citizen2.png");
		this.citizen3Image = loadImage("citizen3.png");
		this.enemyImage = loadImage("enemy.png");
		
		this.player1Image = loadImage("p1.png");
		this.player2Image = loadImage("p2.png");
		this.player3Image = loadImage("p3.png");
		this.player4Image = loadImage("p4.png");
		
		this.gameOverImage = loadImage("gameover.png");
		this.levelCompleteImage = loadImage("levelcompelete.png");
		this.gameOverLargeImage = loadImage("gameover_large.png");
		this.levelCompleteLargeImage = loadImage("levelcompelete_large.png");
		
		this.pauseIconImage = loadImage("pauseIcon.png");
		this.resumeIconImage = loadImage("resumeIcon.png");
		this.skipIconImage = loadImage("skipIcon.png");
		this.newGameIconImage = loadImage("newgame_icon.png");	
	}
	
	/**
	 * Builds the path by appending the file name to pathPrefix, so "hud.png" becomes "/hud.png",
	 * and returns the decoded image. When Image.createImage throws IOException, the exception is
	 * dropped and null is returned, so callers must expect a null field for any missing file.
	 */
	private Image loadImage( String filename ) 
	{
		try 
		{
			return Image.createImage( new StringBuffer( pathPrefix ).append( filename ).toString() );
		} 
		catch( IOException e ) {}
		return null;
	}
}
