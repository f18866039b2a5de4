/*
 * MIDlet entry point that keeps itself and one GameCanvas in static fields, forwarding startApp to
 * the canvas's start and pauseApp to GameCanvas.pause.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GloftMASS extends MIDlet
{
	public static GloftMASS instance;
	public static GameCanvas game;
	
	public GloftMASS()
	{
		instance = this;
		Display.getDisplay(this);
		game = new GameCanvas();
	}
	
	public void startApp()
	{
		game.start();
	}
	
	public void pauseApp()
	{
		GameCanvas.pause();
	}
	
	public void destroyApp(boolean unconditional)
	{
		game = null;
		notifyDestroyed();
	}
}
