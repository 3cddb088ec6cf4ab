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
	public Sprite current;
	public Sprite hitSprite;
	public Sprite shockSprite;
	public Sprite vehicleSprite;
	public Sprite walkSprite;

	public Direction direction;
	public int posX;
	public int posY;
	
	/**
	 * Indexes are 32x32 frames of orion.png; walkDown needs 60 frames. setFrameSequence throws
	 * on an index beyond the image's frame count.
	 */
	public int[] walkUp = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,11,12,13,14};
	public int[] walkLeft = {15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,26,27,28,29};
	public int[] walkRight = {30, 31, 32, 33,34,35,36,37,38,39,40,41,42,43,44};
	public int[] walkDown = {45, 46, 47, 48,49,50,51,52,53,54,55,56,57,58,59};
	private int[] deadFrames = {0, 1, 2, 3};
	public int[] shockUp = {0, 1, 2, 3};
	public int[] shockLeft = {4, 5, 6, 7};
	public int[] shockRight = {8, 9, 10, 11};
	public int[] shockDown = {12, 13, 14, 15};
	public int[] vehicleUp = {0, 1, 2};
	public int[] vehicleLeft = {3, 4, 5};
	public int[] vehicleRight = {6, 7, 8};
	public int[] vehicleDown = {9, 10, 11};
	
	private Image orionImage;
	private Image deadImage;
	private Image fightImage;
	private Image bikerImage;
	
	public CharacterSprites(Direction direction, int x, int y, int row, int col)
	{	
		this.walkSprite = null;
		// Builds its own Direction from the value instead of keeping the caller's instance.
		this.direction = new Direction(direction.value);
		this.posX = x;
		this.posY = y;
		
		 try {
				orionImage = Image.createImage("/orion.png");
			}catch (IOException e) {
				e.printStackTrace();
			}
		 // If orion.png failed to load, the null image makes this constructor throw, so the stack
		 // trace does not let construction continue.
		 current = new Sprite(orionImage, 32, 32);
		 // Shares orionImage and keeps the default frame sequence.
		 walkSprite = new Sprite(orionImage, 32, 32);
		 current.setFrameSequence(walkRight);
		 
		 try {
			deadImage = Image.createImage("/dead.png");
			}catch (IOException e) {
				e.printStackTrace();
			}
		 // dead.png must hold at least four 32x32 frames for deadFrames.
		 hitSprite = new Sprite(deadImage, 32, 32);
		 hitSprite.setFrameSequence(deadFrames);
		 // setFrame indexes the sequence, so this selects the second entry of deadFrames.
		 hitSprite.setFrame(1);
		 
		 try {
			 fightImage = Image.createImage("/fight.png");
			}catch (IOException e) {
				e.printStackTrace();
			}
		 shockSprite = new Sprite(fightImage, 32, 32);
		 shockSprite.setFrameSequence(shockUp);
		 
		 try {
			 bikerImage = Image.createImage("/biker.png");
			}catch (IOException e) {
				e.printStackTrace();
			}
		 vehicleSprite = new Sprite(bikerImage, 32, 32);
		 vehicleSprite.setFrameSequence(vehicleUp);
	}
}
