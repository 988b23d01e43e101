package unnamed;

/**
 * Every renderer in World.renderers hears of each setBlock, but not of changes made by setTile.
 */
public abstract class WorldRenderer
{
	// Called when the column at x, z has changed
	public abstract void markDirty(int x, int z);
	
	/**
	 * ChunkRenderer frees its display lists and empties its queue here.
	 */
	public abstract void clear();

}
