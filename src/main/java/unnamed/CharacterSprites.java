package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Central hub for character sprite assets and animation data.
 * Loads images, creates `Sprite` objects, and defines frame sequences.
 */
public final class CharacterSprites 
{	
	public Sprite orionSprite;
	public Sprite deadSprite;
	public Sprite fightSprite;
	public Sprite bikerSprite;
	public Sprite alternateSprite;

	public KeyMapper startPoint;
	public int startX;
	public int startY;
	
	/**
	 * Indexes are 32x32 frames of orion.png; kickFrames needs 60 frames. setFrameSequence throws
	 * on an index beyond the image's frame count.
	 */
	public int[] walkFrames = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,11,12,13,14};
	public int[] runFrames = {15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,26,27,28,29};
	public int[] punchFrames = {30, 31, 32, 33,34,35,36,37,38,39,40,41,42,43,44};
	public int[] kickFrames = {45, 46, 47, 48,49,50,51,52,53,54,55,56,57,58,59};
	private int[] deadFrames = {0, 1, 2, 3};
	public int[] fightFrames = {0, 1, 2, 3};
	public int[] fightHitFrames = {4, 5, 6, 7};
	public int[] fightKickFrames = {8, 9, 10, 11};
	public int[] fightGuardFrames = {12, 13, 14, 15};
	public int[] bikerIdleFrames = {0, 1, 2};
	public int[] bikerRideFrames = {3, 4, 5};
	public int[] bikerJumpFrames = {6, 7, 8};
	public int[] bikerCrashFrames = {9, 10, 11};
	
	private Image orionImage;
	private Image deadImage;
	private Image fightImage;
	private Image bikerImage;
	
	public CharacterSprites(KeyMapper startPoint, int x, int y, int row, int col)
	{	
		this.alternateSprite = null;
		// Builds its own KeyMapper from the mapping instead of keeping the caller's instance.
		this.startPoint = new KeyMapper(startPoint.mapping);
		this.startX = x;
		this.startY = y;
		
		 try {
				orionImage = Image.createImage("/orion.png");
			}catch (IOException e) {
				e.printStackTrace();
			}
		 // If orion.png failed to load, the null image makes this constructor throw, so the stack
		 // trace does not let construction continue.
		 orionSprite = new Sprite(orionImage, 32, 32);
		 // Shares orionImage and keeps the default frame sequence.
		 alternateSprite = new Sprite(orionImage, 32, 32);
		 orionSprite.setFrameSequence(punchFrames);
		 
		 try {
			deadImage = Image.createImage("/dead.png");
			}catch (IOException e) {
				e.printStackTrace();
			}
		 // dead.png must hold at least four 32x32 frames for deadFrames.
		 deadSprite = new Sprite(deadImage, 32, 32);
		 deadSprite.setFrameSequence(deadFrames);
		 // setFrame indexes the sequence, so this selects the second entry of deadFrames.
		 deadSprite.setFrame(1);
		 
		 try {
			 fightImage = Image.createImage("/fight.png");
			}catch (IOException e) {
				e.printStackTrace();
			}
		 fightSprite = new Sprite(fightImage, 32, 32);
		 fightSprite.setFrameSequence(fightFrames);
		 
		 try {
			 bikerImage = Image.createImage("/biker.png");
			}catch (IOException e) {
				e.printStackTrace();
			}
		 bikerSprite = new Sprite(bikerImage, 32, 32);
		 bikerSprite.setFrameSequence(bikerIdleFrames);
	}
}
