public final class PixelEffect
{
	public static int counter;
	
	private static int adjustChannel(int color, int shift, boolean up)
	{
		// get existing (8-bit [0-255]) color value
		int channel = (color >> shift) & 255;
		
		if(up)
		{
			// check that brightness value is not out of bounds before increasing
			if((channel + 8) <= 255)
				channel += 8;
		}
		else
		{
			// check that brightness value is not out of bounds before decreasing
			if(channel >= 8)
				channel -= 8;
		}
	
		// return new color value to save
		return channel << shift;
	}
	
	private static int adjustPixel(int color, boolean up)
	{
		// adjust pixel
		return (color & 0xFF000000) | // preserve alpha value
			adjustChannel(color, 16, up) |
			adjustChannel(color,  8, up) |
			adjustChannel(color,  0, up);
	}	
	
	private static boolean hasFlag(int flags, int test)
	{
		return (flags & test) != 0;
	}
	
	public static void applyPattern(int[] pixels, int width, int height, int color, int flags)
	{		
		int i, x, y, mid,
			pixel;

		i = 0;
		pixel = color;
		
		// With flag 4096 the turning row moves by one on each call; otherwise it is (height/2)-1,
		// so row 5 for height 12.
		mid = hasFlag(flags, 4096)
			? counter++ % height
			: (height >> 1) - 1;
		
		// Flags 1 or 4 start the rows darkening; otherwise they brighten.
		boolean up = !hasFlag(flags, 1) && !hasFlag(flags, 4);
		
		for(y = 0; y < height; y++)
		{
			// paint every opaque pixel of the row with the current row color
			for(x = 0; x < width; x++)
				pixels[i + x] = (pixels[i + x] & 0xFF000000) == 0 ? 0 : pixel;
			
			// the row color steps brighter or darker for the next row
			pixel = adjustPixel(pixel, up);
			// Flags 4096, 4 or 8 reverse the direction after the turning row.
			if((hasFlag(flags, 4096) || hasFlag(flags, 4) || hasFlag(flags, 8)) && (y == mid))
				up = !up;
			
			i += width;
		}
	}
}
