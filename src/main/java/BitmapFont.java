/*
 * Loads a bitmap font from a stream and draws single characters from it. load buffers the whole
 * stream, and parse decodes a header, optional per-character widths, a sorted character table and
 * the glyph rows. drawChar finds a glyph by binary search, helped by a one-entry cache of the last
 * character. drawGlyph expands its rows into ARGB pixels, optionally recolours them through
 * PixelEffect and outlines them through OutlineBuilder before drawing. Nothing is drawn until
 * parse has completed.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont
{
    public byte[] widths;
    /**
     * Used when glyph rows are wider than 16 pixels; there is one value per glyph row, and bit n
     * of a value is column n.
     */
    public int[] pixels32; //bitmap contents
    public short[] pixels16;
    /**
     * Width and height of every glyph in pixels, and also the number of rows stored for each
     * glyph.
     */
    public int glyphSize;
    
    public boolean loaded = false; //file contents parsed?
    public boolean indexed;

    public char[] chars; //char mapping
    public boolean is16Bit;
    
    public char lastChar;
    public int lastIndex;
    
    /**
     * Holds glyphSize by glyphSize ARGB pixels for the glyph being drawn, and is reused by every
     * drawGlyph call.
     */
    public int[] glyphBuffer; //scratch area
    
    public final void load(InputStream inputstream)
        throws IOException
    {
        //read whole stream
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[256];
        // Copies the stream in 256-byte chunks until read reports the end of the stream.
        for(int count; (count = inputstream.read(data)) != -1; )
            out.write(data, 0, count);
        parse(out.toByteArray()); //extract content
    }
    
    private void parse(byte[] data)
    {
        int size, charCount = 0;
        ByteReader src = null;
        
        try
        {           
            //read bitmap format type
            src = new ByteReader(data);
            
            src.readByte();
            
            //read attributes
            indexed = (src.readByte() & 1) != 0;
            glyphSize = src.readInt();
            // Rows up to 16 pixels wide fit in a short; for example, glyphSize 12 gives 12 shorts
            // per glyph.
            is16Bit = glyphSize <= 16;
            src.readByte();
            charCount = src.readInt();
            
            //read per-char bytes
            if(!indexed)
            {
                widths = new byte[charCount];
                for(int i = 0; i < charCount; i++)            
                    widths[i] = (byte)src.readByte();                  
            }
            
            //read char mapping
            chars = new char[charCount];
            // The table must be in ascending order, because indexOf finds characters by binary
            // search.
            for(int i = 0; i < charCount; i++)            
                chars[i] = src.readChar();  

            //read font pixel data
            size = charCount * glyphSize;            
            // Example: 100 characters of glyphSize 12 need 1200 row values.
            if(is16Bit)
                pixels16 = new short[size];
            else
                pixels32 = new int[size];
                        
            //read glyphs
            for(int i = 0; i < size; i++)
            {
                if(is16Bit)
                    pixels16[i] = src.readShort();
                else
                    pixels32[i] = src.readInt();
            }
            
            //build line buffer
            glyphBuffer = new int[(glyphSize * glyphSize)];
            
            // Reached only if every read succeeded; a short stream throws
            // ArrayIndexOutOfBoundsException from ByteReader, which the catch swallows, leaving
            // loaded false.
            loaded = true; //okay!
        }
        catch(Exception e) { } //ignore
        finally //cleanup
        {
            src.close();
        }
    }
    
    private void drawGlyph(Graphics graphics, int offset,
        int x, int y, int effect, int outline)
    {
        // Alpha is forced to opaque because drawRGB below processes alpha, while getColor returns
        // only RGB.
        int pixel, color = graphics.getColor() | 0xFF000000;    
        // Each row value fills glyphSize cells: set bits become the opaque colour and clear bits
        // become 0, which drawRGB treats as transparent.
        for(int index = (offset), line = 0; index < (offset + glyphSize); line += glyphSize) {
            //check if index requires SHORT pixel
            pixel = is16Bit ? pixels16[index++] : pixels32[index++];
            //process pattern
            for(int column = 0; column < glyphSize; column++)
                glyphBuffer[line + column] = (pixel & (1 << column)) != 0 ? color : 0;
        }
        
        int[] buffer = glyphBuffer;
        int size = glyphSize;
        
        //processor flags
        if(effect > 0)
            PixelEffect.applyPattern(glyphBuffer, glyphSize, glyphSize, color, effect);
        
        //enlarge buffer area
        if(outline > -1)
        {
            // With an outline, the glyph is copied into OutlineBuilder's buffer, which is
            // glyphSize plus 2 wide so the border pixels fit, and that buffer is drawn instead.
            OutlineBuilder.expandBorder(glyphBuffer, glyphSize, outline);
            size = OutlineBuilder.size;
            buffer = OutlineBuilder.buffer;
        }
        graphics.drawRGB(buffer, 0, size, x, y, size, size, true);
    }
   
    private static int indexOf(char[] chars, char x)
    {
        int i = 0, j = chars.length - 1; //binary search
        while(i <= j) 
        {
            // Computes (i + j) / 2, since + binds tighter than >>.
            int m = i + j >> 1; //MIDDLE

            if(chars[m] < x) //item is on UPPER-half
                i = m + 1;
            else if(chars[m] > x) //item is on UNDER-half
                j = m - 1;
            else //item found (middle)
                return m;
        }
        
        // A miss returns minus (insertion point + 1), which is always negative; for example, a key
        // that belongs before element 3 gives -4.
        return -(i + 1); //item NOT found
    }
    
    private int findIndex(char c)
    {
        int index = (c == lastChar)
            ? lastIndex // use last-found value
            : indexOf(chars, c); // update result

        lastChar = c;
        lastIndex = index;
        return index;
    }
    
    public final void drawChar(Graphics graphics, char c, int x, int y,
        int effect, int outline)
    {
        //invalid status/char?
        if(!loaded)
            return;
        
        int index;
        if((index = findIndex(c)) < 0)
            return;

        // draw glyph
        index *= glyphSize;
        
        try
        {
            // Any exception thrown while drawing is discarded, so that glyph simply draws nothing.
            drawGlyph(graphics, index, x, y, effect, outline);
        }
        catch(Exception e) { }
    }
}
