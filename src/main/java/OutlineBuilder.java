public final class OutlineBuilder
{
    public static int[] buffer; //scratch buffer
    public static int size;
    
    public static int outlineColor = 0xFF003355;
    
    private static void allocate(int totalCharSize)
    {
        // Adds a one-pixel margin on every side so neighbour writes stay inside; 12 gives size 14
        // and 196 ints.
        size = totalCharSize + 2;
        buffer = new int[size * size]; //create bitmap
    }
    
    public static void expandBorder(int[] pixels, int totalCharSize,
        int type)
    {
        int i2, x, y,
            pixel,
            dest,
            i = 0;
                
        //clear scratch buffer
        if(buffer == null) allocate(totalCharSize);
        for(i2 = 0; i2 < buffer.length; i2++)
            buffer[i2] = 0;
        
        //source row start (i) and target row start (i2), one pixel in from the border
        for(y = 0, i2 = size + 1; y < totalCharSize; y++)
        {
            for(x = 0; x < totalCharSize; x++)
            {
                if(pixels[i + x] == 0)
                    continue;
                
                //copy existing pixel
                pixel = pixels[i + x];
                dest = i2 + x;
                buffer[dest] = pixel; //draw
                
                //all four neighbours
                if(type == 4)
                {
                    paintIfEmpty(dest - 1);
                    paintIfEmpty(dest + 1);
                    paintIfEmpty(dest - size);
                    paintIfEmpty(dest + size);
                }
                //below-right of drawn pixel
                else if(type == 0) {
                    paintIfEmpty((dest + size) + 1);
                }
                //below-left of drawn pixel
                else if(type == 1) {
                    paintIfEmpty((dest + size) - 1);
                }
                //above-left of drawn pixel
                else if(type == 2) {
                    paintIfEmpty((dest - size) - 1);
                }
                //above-right of drawn pixel
                else if(type == 3) {
                    paintIfEmpty((dest - size) + 1);
                }
            }
            i += totalCharSize;
            i2 += size;
        }
    }
    
    private static void paintIfEmpty(int index)
    {
        // Only zero-alpha pixels are painted, so glyph pixels are never overwritten.
        if((buffer[index] & 0xFF000000) == 0)
            buffer[index] = outlineColor;
    }
}
