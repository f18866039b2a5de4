/*
 * Boots the application in a headless emulator and walks its lifecycle. It checks that the
 * sprite's step changes while running and that the screen shows a sprite colour at the centre and
 * white text with an outline. Pausing or destroying must clear the loop thread.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.Headless;

public class GloftMASSTest
{
	//waits up to two seconds for the sprite's step to change
	private static boolean animates(Sprite sprite) throws InterruptedException
	{
		int step = sprite.tileIndex;
		for(int i = 0; i < 100 && sprite.tileIndex == step; i++)
			Thread.sleep(20);
		return sprite.tileIndex != step;
	}
	
	private static void awaitStop(GameCanvas game) throws InterruptedException
	{
		for(int i = 0; i < 100 && game.thread != null; i++)
			Thread.sleep(20);
		assertNull(game.thread);
	}
	
	@Test
	public void phoneStartsPausesResumesAndDestroysTheGame() throws Exception
	{
		Headless.main(new String[] {"--appclassloader", "system", "GloftMASS"});
		GameCanvas game = GloftMASS.game;
		assertTrue(animates(game.sprite));
		
		//the screen: sprite at the centre, text line with its outline
		Image screen = Image.createImage(game.getWidth(), game.getHeight());
		game.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, game.getWidth() / 2, game.getHeight() / 2, 1, 1);
		assertTrue(pixel[0] == 0xFFE03020 || pixel[0] == 0xFF20C040);
		int x = (game.getWidth() - GameCanvas.TEXT.length() * game.font.glyphSize) / 2, y = game.getHeight() - 60;
		// (x + 1, y + 1) is glyph colour, while (x, y + 1) to its left is outline.
		screen.getRGB(pixel, 0, 1, x + 1, y + 1, 1, 1);
		assertEquals(0xFFFFFFFF, pixel[0]);
		screen.getRGB(pixel, 0, 1, x, y + 1, 1, 1);
		assertEquals(OutlineBuilder.outlineColor, pixel[0]);
		
		GloftMASS.instance.pauseApp();
		awaitStop(game);
		// With the thread gone, nothing advances the sprite any more.
		assertFalse(animates(game.sprite));
		
		GloftMASS.instance.startApp();
		assertTrue(animates(game.sprite));
		
		GloftMASS.instance.destroyApp(true);
		// Destroying clears the static game field, which is itself a stop condition for the loop.
		assertNull(GloftMASS.game);
		awaitStop(game);
	}
}
