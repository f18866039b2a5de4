/*
 * Stores drawRGB output in an int array and counts the calls, so tests can read single pixels back
 * with at.
 */
import javax.microedition.lcdui.Graphics;

//test helper: a Graphics that keeps the colour and paints drawRGB into pixels, skipping alpha 0
class PixelGraphics extends Graphics
{
	final int width, height;
	final int[] pixels;
	int color, draws;
	
	PixelGraphics(int width, int height)
	{
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}
	
	public int getColor() { return color; }
	/**
	 * The mask drops alpha, so only 24-bit RGB is kept.
	 */
	public void setColor(int rgb) { color = rgb & 0xFFFFFF; }
	
	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h, boolean alpha)
	{
		draws++;
		for(int j = 0; j < h; j++)
			for(int i = 0; i < w; i++)
			{
				int pixel = rgb[offset + j * scanlength + i];
				// Off-canvas pixels are clipped; stored pixels keep their alpha, so painted ones
				// read back as, say, 0xFF123456 and untouched ones as 0.
				if((!alpha || (pixel >>> 24) != 0) && x + i >= 0 && x + i < width && y + j >= 0 && y + j < height)
					pixels[(y + j) * width + x + i] = pixel;
			}
	}
	
	int at(int x, int y) { return pixels[y * width + x]; }
}
