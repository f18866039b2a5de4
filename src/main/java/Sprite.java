/*
 * Positions and animates one sprite drawn from a TileMap. Coordinates are stored as fixed point
 * with 14 fractional bits, and at draw time they are summed with every ancestor in the parent
 * chain. advanceTicks turns elapsed time into a shared count of 62-unit ticks. update consumes
 * those ticks to step tileIndex forward or backward through the current frame's tiles, counting
 * down repeats. A negative frameTick marks a sprite that is not animated, drawn as a single tile
 * when frame is non-negative and as a strip otherwise.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite
{
	/**
	 * Shared by all sprites: the leftover time below one tick, and the number of ticks counted by
	 * the last advanceTicks call.
	 */
	public static int tickAccum, tickCount;
	public int posX, posY;	
	public int frame;
	
	public Sprite parent;
	public boolean finished;
	
	public TileMap map;
	public int tileIndex;
	public int palette;

	/**
	 * Filled and returned by getBounds and getDrawArea, so callers receive the same array,
	 * overwritten on each call.
	 */
	public int[] bounds;
	/**
	 * A step of 1 plays forward and any other value plays in reverse; cycleEnd is the tile index
	 * after which playback wraps; repeats of -1 means loop without limit.
	 */
	public int step, frameTick, repeats, cycleEnd;
	
	public Sprite()
	{
	}
	
	public Sprite(TileMap map, int x, int y, Sprite parent)
	{
		// Example: x of 10 becomes 163840, which is 10 * 16384.
		posX = x << 14;
		posY = y << 14;
		
		//store as tile sprite
		this.map = map;
		
		bounds = new int[4];
		this.parent = parent;
		this.finished = false;
	}
	
	//accumulate elapsed time and count the whole 62-unit ticks in it
	public static void advanceTicks(int delta)
	{
		// Example: tickAccum of 10 plus delta of 130 gives 140, which counts as two ticks with 16
		// carried over.
		for(tickAccum += delta, tickCount = 0; tickAccum >= 62; tickCount++)
			tickAccum -= 62;
	}
	
	public final void setFrame(int frame)
	{
		this.frame = frame;
		tileIndex = 0;
	    frameTick = 0;
	    repeats = -1;
		finished = false;
		step = 1;
		cycleEnd = -1;
		
		// Without a map the cycle end stays -1, and setMap fills it in later.
		if(map != null)
			cycleEnd = map.frameCount(this.frame) - 1;
	    
	}
	
	public final void setFrameRepeats(int frame, int repeats)
	{
		setFrame(frame);
		this.repeats = repeats;
	}
	
	public final void setFrameWithStep(int frame, int step, int repeats)
	{
		setFrame(frame);
		this.repeats = repeats;
		this.step = step;
		if(this.step == 1) //forward-cycle
		    cycleEnd = map.frameCount(this.frame) - 1;
		else //reverse-cycle
		{
		    cycleEnd = 0;
			// Reverse play starts on the last tile and ends at tile 0; a map must already be set.
			tileIndex = map.frameCount(this.frame) - 1;
		}
    }
	
	public final void setMap(TileMap map)
	{
		if(map == null)
			return;
		
		this.map = map;
		// Only completes a setFrame that ran without a map; a cycle end that was already computed
		// is kept.
		if(frameTick >= 0 && cycleEnd < 0)
		{
			if(step == 1) //forward-cycle
			    cycleEnd = this.map.frameCount(frame) - 1;
			else //reverse-cycle
			{
				cycleEnd = 0;
				tileIndex = this.map.frameCount(frame) - 1;
			}
		}

	}
	
	public final boolean checkFinished()
	{
		// Snaps to the last tile whenever finished is set, even for reverse play; a map is
		// required.
		if(finished)
			tileIndex = map.frameCount(frame) - 1;
		
		return finished;
	}
	
	public final void draw(Graphics g)
    {
		if(map == null)
			return;

		// The loop below adds the position of each ancestor, so the parent chain must end in null.
		int x = posX, y = posY;
		//sum parent sprite positions
		for(Sprite child = this; child.parent != null; child = child.parent)
		{
			x += child.parent.posX;
		    y += child.parent.posY;
		}
		
		int posX = toScreenX(x);
		int posY = toScreenY(y);
		
		TileMap.prepare(g);
		// A negative frameTick selects static drawing; setFrame and its variants always leave
		// frameTick at 0.
		if(frameTick >= 0) //draw animation
			map.drawFrame(frame, tileIndex, posX, posY, palette);
		else //animation n/a
		{
			if(frame >= 0) //normal tile
				map.drawTile(frame, posX, posY, palette);
			else //strip
			{
				if(tileIndex >= 0)
					map.drawStrip(tileIndex, posX, posY, palette);
			}
		}
    }
	
	public final void update()
	{
		int tick, delay;
		boolean wrapped;
		
		// Cleared on every call, so finished reports only a cycle end crossed during this update.
		finished = false;
		
		if(map == null)
			return;
	
		if(frameTick < 0)
			return;
		
		//perform typical update cycle
		for(tick = 0; tick < tickCount; tick++)
		{	
			// A zero delay on the current tile stops processing for the remaining ticks of this
			// update.
			if((delay = map.frameDelay(frame, tileIndex)) == 0) //if true, sprite animation is static
		        return;

		    //check if next tile should be considered
			if(++frameTick >= delay)
		    {
		    	frameTick = 0;
		    	tileIndex += this.step;
		    	wrapped = false;
		    	
		    	if(this.step == 1) //forward-cycle
		    	{
		    		if(tileIndex > this.cycleEnd)
		    		{
		    			// Once repeats has counted down to 0, play stops on the last tile;
		    			// otherwise it wraps to 0. For example, repeats of 2 plays the cycle three
		    			// times: it wraps twice, then stops.
		    			if(repeats != -1 && repeats <= 0)
		    				tileIndex = map.frameCount(frame) - 1;
		    			else
		    			{
				    		tileIndex = 0;
				    		wrapped = true;
		    			}
		    			finished = true;
		    		}
		    	}
		    	else //reverse-cycle
		    	{
		    		if(tileIndex < this.cycleEnd)
		    		{
		    			if(repeats != -1 && repeats <= 0)
		    				tileIndex = 0;
		    			else
		    			{
				    		tileIndex = map.frameCount(frame) - 1;
				    		wrapped = true;
		    			}
		    			finished = true;
		    		}
		    	}
		    	
		    	//a new cycle has started
		    	if(wrapped && repeats != -1)
		    		repeats--;
		    }
		}
	}
	
    public final int[] getBounds()
    {	
    	int posX = toScreenX(this.posX);
    	int posY = toScreenY(this.posY);
		
    	if(bounds == null)
    		bounds = new int[4];
    	
    	if(map != null)
    	{
    		// A fixed box 90 wide and 60 tall, centred on the sprite's own position; it ignores
    		// parent offsets and tile size.
    		bounds[0] = (posX) - 45;
        	bounds[1] = (posY) - 30;
    		bounds[2] = (posX) + 45;
    		bounds[3] = (posY) + 30;
    	}
    	
    	return bounds;
    }
    
    public final int[] getDrawArea()
    {	
    	int posX = toScreenX(this.posX);
    	int posY = toScreenY(this.posY);
		
    	if(bounds == null)
    		bounds = new int[4];
    	
    	if(map != null)
    	{
    		// The map computes the bounds of whatever draw would render, but at the sprite's own
    		// position, without parent offsets.
    		if(frameTick >= 0) //draw animation
    			map.frameBounds(bounds, frame, tileIndex, posX, posY, palette);
    		else //animation n/a
    		{
    			if(frame >= 0) //normal tile
    				map.tileBounds(bounds, frame, posX, posY, palette);
    			else //strip
    				if(tileIndex >= 0)
    					map.stripBounds(bounds, tileIndex, posX, posY, palette);
        	}
    	}
    	
    	return bounds;
    }
    
    public final int getX() { return posX >> 14; }
    public final int getY() { return posY >> 14; }
	
    public final void setX(int x) { posX = x << 14; }
    public final void setY(int y) { posY = y << 14; }
    
    public final void setPosition(int x, int y)
	{
		posX = x << 14;
		posY = y << 14;
	}
    
    //fixed-point position to screen coordinate
    public static int toScreenX(int x)
    { return x >> 14; }
    
    /**
     * The arithmetic shift rounds toward negative infinity in both conversions; for example, a
     * fixed value of -1 gives -1, not 0.
     */
    public static int toScreenY(int y)
    { return y >> 14; }
}
