import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

import org.junit.Before;
import org.junit.Test;

public class SpriteTest
{
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00;
	TileMap map;
	
	//sheet as TileMap reads it: palettes {red, green}, {blue, yellow}; tile 0 2x2 of colour 0,
	//tile 1 4x2 of colour 1; strip 0 = tiles 0, 1; frame 0 = tiles 0, 1, 0 each 1 tick;
	//frame 1 = tile 0 for 1 tick, then tile 1 still
	@Before
	public void loadSheet() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// 2 palettes of 2 colours each.
		out.write(new byte[] {2, 2});
		for(int color : new int[] {RED, GREEN, BLUE, YELLOW})
			out.writeInt(color);
		// 2 tiles: tile 0 is 2x2 with four 0s, and tile 1 is 4x2 with eight 1s.
		out.write(new byte[] {2, 2, 2, 0, 0, 0, 0, 4, 2, 1, 1, 1, 1, 1, 1, 1, 1});
		// 1 strip of 2 tiles: 0 and 1.
		out.write(new byte[] {1, 2, 0, 1});
		// Frame 0 has 3 steps (0,1) (1,1) (0,1). Frame 1 has 2 steps (0,1) (1,0).
		out.write(new byte[] {2, 3, 0, 1, 1, 1, 0, 1, 2, 0, 1, 1, 0});
		map = new TileMap();
		byte[] data = bytes.toByteArray(); //in two pieces, as a stream may arrive
		map.load(new SequenceInputStream(new ByteArrayInputStream(data, 0, 1),
			new ByteArrayInputStream(data, 1, data.length - 1)));
	}
	
	//the sprite's step after each of n single-tick updates
	private static String play(Sprite sprite, int n)
	{
		String steps = "";
		for(int i = 0; i < n; i++)
		{
			Sprite.advanceTicks(62);
			sprite.update();
			steps += sprite.tileIndex;
		}
		return steps;
	}
	
	@Test
	public void framesPlayForwardBackwardRepeatAndHold()
	{
		Sprite sprite = new Sprite(map, 0, 0, null);
		sprite.setFrame(0);
		// After the last step the frame wraps back to step 0.
		assertEquals("1201", play(sprite, 4));
		
		sprite.setFrameWithStep(0, -1, -1);
		// Playing backwards, the frame wraps from step 0 to the last step.
		assertEquals("1021", play(sprite, 4));
		
		sprite.setFrameRepeats(0, 1);
		// With one repeat it makes two passes, then stays on the last step and reports finished.
		assertEquals("12012", play(sprite, 5));
		assertFalse(sprite.finished);
		assertEquals("22", play(sprite, 2));
		assertTrue(sprite.finished);
		assertTrue(sprite.checkFinished());
		
		//a step of delay 0 holds
		sprite.setFrame(1);
		assertEquals("111", play(sprite, 3));
	}
	
	@Test
	public void drawPaintsTheStepTileStillTileOrStripAtTheSumOfPositions()
	{
		Sprite parent = new Sprite(map, 10, 20, null);
		Sprite sprite = new Sprite(map, 5, 6, parent);
		sprite.setFrame(0);
		PixelGraphics g = new PixelGraphics(40, 40);
		sprite.draw(g);
		// The positions add up: (10 + 5, 20 + 6) = (15, 26). The 2x2 tile covers 14 to 15 and 25
		// to 26.
		assertEquals(RED, g.at(14, 25));
		assertEquals(RED, g.at(15, 26));
		assertEquals(0, g.at(16, 26));
		
		//still tile `frame`, in palette 1
		sprite.frameTick = -1;
		sprite.frame = 1;
		sprite.palette = 1;
		g = new PixelGraphics(40, 40);
		sprite.draw(g);
		// Tile 1 is 4 wide, covering 13 to 16, with index 1 of palette 1 giving yellow.
		assertEquals(YELLOW, g.at(13, 25));
		assertEquals(YELLOW, g.at(16, 26));
		assertEquals(0, g.at(17, 26));
		
		//strip `tileIndex` when frame is below 0
		sprite.frame = -1;
		sprite.tileIndex = 0;
		g = new PixelGraphics(40, 40);
		sprite.draw(g);
		// The strip is 6 wide centred on 15, so it starts at 12: tile 0 fills 12 to 13 and tile 1
		// fills 14 to 17.
		assertEquals(BLUE, g.at(12, 25));
		assertEquals(BLUE, g.at(13, 26));
		assertEquals(YELLOW, g.at(14, 25));
		assertEquals(YELLOW, g.at(17, 26));
		assertEquals(0, g.at(18, 26));
	}
	
	@Test
	public void drawAreaIsTheBoxThatIsPainted()
	{
		Sprite sprite = new Sprite(map, 15, 26, null);
		sprite.setFrame(0);
		// Right and bottom are exclusive, so 14 + 2 = 16.
		assertArrayEquals(new int[] {14, 25, 16, 27}, sprite.getDrawArea());
		
		sprite.frameTick = -1;
		sprite.frame = 1;
		assertArrayEquals(new int[] {13, 25, 17, 27}, sprite.getDrawArea());
		
		sprite.frame = -1;
		assertArrayEquals(new int[] {12, 25, 18, 27}, sprite.getDrawArea());
	}
}
