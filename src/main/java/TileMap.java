import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

//sprite sheet file, big-endian; each count, size and index one byte, each colour an int:
//1. palette count, colours per palette, then each palette's colours as ARGB (alpha 0: transparent)
//2. tile count, then for each tile: width, height, then width * height colour indexes, row by row
//3. strip count, then for each strip: its length, then its tile indexes
//4. frame count, then for each frame: its step count, then for each step: tile index, delay (ticks, 0: still)
public final class TileMap
{
	/**
	 * This must be set through prepare before any draw call, since drawTile paints only here. It
	 * is shared by every TileMap.
	 */
	public static Graphics graphics; //target of the draw calls
	
	public int[][] palettes;
	public int[] widths, heights;
	public byte[][] tiles; //colour indexes
	public byte[][] strips; //tile indexes
	public byte[][] frames; //tile index, delay per step
	
	public int[] tileBuffer; //scratch area
	public int[] area = new int[4];
	
	public final void load(InputStream inputstream)
		throws IOException
	{
		//read whole stream
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] data = new byte[256];
		// A read may return fewer than 256 bytes, so only count bytes are kept. The stream is read
		// until -1, not by available().
		for(int count; (count = inputstream.read(data)) != -1; )
			out.write(data, 0, count);
		parse(out.toByteArray()); //extract content
	}
	
	private void parse(byte[] data)
	{
		int count, size, largest = 0;
		ByteReader src = new ByteReader(data);
		
		//read palettes
		palettes = new int[src.readByte()][];
		// All palettes share this one colour count.
		size = src.readByte();
		for(int i = 0; i < palettes.length; i++)
		{
			palettes[i] = new int[size];
			for(int c = 0; c < size; c++)
				palettes[i][c] = src.readInt();
		}
		
		//read tiles
		count = src.readByte();
		widths = new int[count];
		heights = new int[count];
		tiles = new byte[count][];
		for(int i = 0; i < count; i++)
		{
			widths[i] = src.readByte();
			heights[i] = src.readByte();
			// There is one index per pixel, for example 8 bytes for a 4x2 tile.
			tiles[i] = readBytes(src, widths[i] * heights[i]);
			// This tracks the largest pixel count, so one tileBuffer fits every tile.
			largest = Math.max(largest, tiles[i].length);
		}
		
		//read strips and frames
		strips = new byte[src.readByte()][];
		for(int i = 0; i < strips.length; i++)
			strips[i] = readBytes(src, src.readByte());
		
		frames = new byte[src.readByte()][];
		for(int i = 0; i < frames.length; i++)
			frames[i] = readBytes(src, src.readByte() * 2);
		
		tileBuffer = new int[largest];
		src.close();
	}
	
	private static byte[] readBytes(ByteReader src, int length)
	{
		byte[] bytes = new byte[length];
		for(int i = 0; i < length; i++)
			bytes[i] = (byte)src.readByte();
		return bytes;
	}
	
	public static void prepare(Graphics g)
	{
		graphics = g;
	}
	
	//tile centred on (x, y)
	public final void drawTile(int tile, int x, int y, int palette)
	{
		int w = widths[tile], h = heights[tile];
		int[] colors = palettes[palette];
		byte[] indexes = tiles[tile];
		
		for(int i = 0; i < indexes.length; i++)
			tileBuffer[i] = colors[indexes[i] & 255];
		// The scan length is w, so the buffer is read as w-wide rows. Alpha is processed, so
		// colours with alpha 0 leave the background showing.
		graphics.drawRGB(tileBuffer, 0, w, x - (w >> 1), y - (h >> 1), w, h, true);
	}
	
	public final void tileBounds(int[] bounds, int tile, int x, int y, int palette)
	{
		box(bounds, x, y, widths[tile], heights[tile]);
	}
	
	//left, top, right, bottom of a w x h area centred on (x, y)
	private static void box(int[] bounds, int x, int y, int w, int h)
	{
		// With odd sizes the extra pixel goes right or down: w = 5 at x = 10 gives left 8 and
		// right 13, which is exclusive.
		bounds[0] = x - (w >> 1);
		bounds[1] = y - (h >> 1);
		bounds[2] = bounds[0] + w;
		bounds[3] = bounds[1] + h;
	}
	
	//strip tiles left to right, the row centred on (x, y)
	public final void drawStrip(int strip, int x, int y, int palette)
	{
		int tile;
		stripBounds(area, strip, x, y, palette);
		// Each tile is centred half its width past the running left edge, so the tiles abut.
		// Shorter tiles centre on the shared y.
		for(int i = 0, left = area[0]; i < strips[strip].length; i++)
		{
			tile = strips[strip][i] & 255;
			drawTile(tile, left + (widths[tile] >> 1), y, palette);
			left += widths[tile];
		}
	}
	
	public final void stripBounds(int[] bounds, int strip, int x, int y, int palette)
	{
		int tile, width = 0, height = 0;
		for(int i = 0; i < strips[strip].length; i++)
		{
			tile = strips[strip][i] & 255;
			width += widths[tile];
			height = Math.max(height, heights[tile]);
		}
		// The width is the sum of the tile widths and the height is the tallest tile, for example
		// 2x2 plus 4x2 gives 6x2.
		box(bounds, x, y, width, height);
	}
	
	//frame (animation) steps
	public final int frameCount(int frame)
	{
		// Two bytes per step, so the length is halved.
		return frames[frame].length >> 1;
	}
	
	public final int frameDelay(int frame, int step)
	{
		// The odd bytes hold the delay. Even bytes hold the tile.
		return frames[frame][step * 2 + 1] & 255;
	}
	
	public final void drawFrame(int frame, int step, int x, int y, int palette)
	{
		drawTile(frames[frame][step * 2] & 255, x, y, palette);
	}
	
	public final void frameBounds(int[] bounds, int frame, int step, int x, int y, int palette)
	{
		tileBounds(bounds, frames[frame][step * 2] & 255, x, y, palette);
	}
}
