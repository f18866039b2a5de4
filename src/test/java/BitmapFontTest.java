/*
 * Checks BitmapFont against font files built in memory and drawn into PixelGraphics. The helper
 * writes a header, per-char widths unless indexed, and the chars. It then writes each char's rows
 * as shorts up to size 16 or as ints above it, and can drop the last cut bytes. The tests cover
 * pixel placement, the row brightness effect, outline placement, and empty output for unknown
 * chars or a truncated file.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

import org.junit.Test;

public class BitmapFontTest
{
	//font file as BitmapFont.parse reads it; each char gets the same rows
	private static BitmapFont font(boolean indexed, int size, String chars, int[] rows, int cut) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeByte(indexed ? 1 : 0);
		out.writeInt(size);
		out.writeByte(0);
		out.writeInt(chars.length());
		for(int i = 0; !indexed && i < chars.length(); i++)
			out.writeByte(size);
		// writeChars stores each char as two big-endian bytes.
		out.writeChars(chars);
		for(int i = 0; i < chars.length(); i++)
			for(int r = 0; r < size; r++)
				if(size <= 16)
					out.writeShort(r < rows.length ? rows[r] : 0);
				else
					out.writeInt(r < rows.length ? rows[r] : 0);
		byte[] data = bytes.toByteArray();
		BitmapFont font = new BitmapFont();
		//in two pieces: available() and one read() see only the first
		font.load(new SequenceInputStream(new ByteArrayInputStream(data, 0, 1),
			new ByteArrayInputStream(data, 1, data.length - 1 - cut)));
		return font;
	}
	
	@Test
	public void drawCharPaintsTheSetBitsInTheColourAtXY() throws IOException
	{
		PixelGraphics g = new PixelGraphics(40, 40);
		g.setColor(0x123456);
		// Bit n of a row paints column x + n: row 0x01 sets (3, 2), and row 0x82 sets bits 1 and 7
		// at (4, 3) and (10, 3).
		font(false, 8, "AB", new int[] {0x01, 0x82}, 0).drawChar(g, 'B', 3, 2, 0, -1);
		assertEquals(0xFF123456, g.at(3, 2));
		assertEquals(0xFF123456, g.at(4, 3));
		assertEquals(0xFF123456, g.at(10, 3));
		assertEquals(0, g.at(4, 2));
		assertEquals(0, g.at(3, 3));
		
		//glyphs wider than 16 pixels: an int per row
		font(true, 20, "Z", new int[] {1 << 19}, 0).drawChar(g, 'Z', 0, 10, 0, -1);
		assertEquals(0xFF123456, g.at(19, 10));
	}
	
	@Test
	public void effectStepsTheRowsInBrightness() throws IOException
	{
		PixelGraphics g = new PixelGraphics(8, 8);
		g.setColor(0xFFFFFF);
		// Effect 1 lowers each channel by 8 per row: FF, F7, EF.
		font(false, 8, "A", new int[] {0xFF, 0xFF, 0xFF}, 0).drawChar(g, 'A', 0, 0, 1, -1);
		assertEquals(0xFFFFFFFF, g.at(0, 0));
		assertEquals(0xFFF7F7F7, g.at(0, 1));
		assertEquals(0xFFEFEFEF, g.at(7, 2));
	}
	
	@Test
	public void outlinePaintsBesideTheGlyph() throws IOException
	{
		PixelGraphics g = new PixelGraphics(20, 20);
		g.setColor(0xFFFFFF);
		BitmapFont font = font(false, 8, "A", new int[] {0, 0x02}, 0);
		font.drawChar(g, 'A', 5, 5, 0, 4);
		//the glyph moves one pixel in, inside its border
		assertEquals(0xFFFFFFFF, g.at(7, 7));
		assertEquals(OutlineBuilder.outlineColor, g.at(6, 7));
		assertEquals(OutlineBuilder.outlineColor, g.at(8, 7));
		assertEquals(OutlineBuilder.outlineColor, g.at(7, 6));
		assertEquals(OutlineBuilder.outlineColor, g.at(7, 8));
		assertEquals(0, g.at(8, 8));
		
		//type 0: below-right only
		g = new PixelGraphics(20, 20);
		font.drawChar(g, 'A', 5, 5, 0, 0);
		assertEquals(OutlineBuilder.outlineColor, g.at(8, 8));
		assertEquals(0, g.at(6, 7));
	}
	
	@Test
	public void missingCharOrCutFontPaintsNothing() throws IOException
	{
		PixelGraphics g = new PixelGraphics(8, 8);
		font(false, 8, "AC", new int[] {0xFF}, 0).drawChar(g, 'B', 0, 0, 0, -1);
		// The first call asks for 'B', which "AC" lacks, and the second loses its last three row
		// bytes; draws counts drawRGB calls.
		font(false, 8, "A", new int[] {0xFF}, 3).drawChar(g, 'A', 0, 0, 0, -1);
		assertEquals(0, g.draws);
	}
}
