/*
 * Runs one animated sprite and a centred, outlined text line on the screen. The constructor loads
 * the font and sheet and places the sprite. start shows the canvas and launches at most one loop
 * thread. run feeds elapsed time to the sprite clock, updates, repaints and sleeps about 20 ms per
 * pass. It ends once paused is set or the application's current game is another canvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable
{
	public static final String TEXT = "GloftMASS";
	public static boolean paused;
	
	public BitmapFont font;
	public TileMap map;
	public Sprite sprite;
	public Thread thread;
	
	public GameCanvas()
	{
		font = new BitmapFont();
		map = new TileMap();
		try
		{
			font.load(getClass().getResourceAsStream("/font.bin"));
			map.load(getClass().getResourceAsStream("/sheet.bin"));
		}
		catch(Exception e) { } //ignore
		
		// Shifting by one halves each size, so a 240x320 screen puts the sprite at (120, 160).
		sprite = new Sprite(map, getWidth() >> 1, getHeight() >> 1, null);
		sprite.setFrame(0);
	}
	
	public final synchronized void start()
	{
		Display.getDisplay(GloftMASS.instance).setCurrent(this);
		paused = false;
		if(thread == null)
		{
			thread = new Thread(this);
			thread.start();
		}
	}
	
	public static void pause()
	{
		paused = true;
	}
	
	public final void run()
	{
		long now, last = System.currentTimeMillis();
		while(true)
		{
			synchronized(this)
			{
				if(GloftMASS.game != this || paused)
				{
					// Clearing thread under the lock start uses lets the next start create a fresh
					// loop.
					thread = null; //stopped
					return;
				}
			}
			
			now = System.currentTimeMillis();
			Sprite.advanceTicks((int)(now - last));
			last = now;
			
			sprite.update();
			repaint();
			serviceRepaints();
			try
			{
				Thread.sleep(20);
			}
			catch(InterruptedException e) { }
		}
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		sprite.draw(g);
		
		//text line: darker rows (effect 1), outline on all four sides (type 4)
		g.setColor(0xFFFFFF);
		// This centres the line: 9 chars of 8-pixel glyphs on a 240-wide screen give (240 - 72) >>
		// 1 = 84.
		int x = (getWidth() - TEXT.length() * font.glyphSize) >> 1;
		for(int i = 0; i < TEXT.length(); i++, x += font.glyphSize)
			font.drawChar(g, TEXT.charAt(i), x, getHeight() - 60, 1, 4);
	}
}
