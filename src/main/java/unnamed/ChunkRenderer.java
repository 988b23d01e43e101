/*
 * Splits the world into 16 by 16 column chunks, each a ChunkMesh, stores them in a row-major array
 * and queues all of them for rebuild on construction. Column changes reported through markDirty
 * re-queue the affected chunks. renderPass draws each chunk whose bounds pass the frustum test,
 * and clear frees every chunk's display lists.
 */
package unnamed;

import java.util.Stack;

import org.lwjgl.opengl.GL11;

public final class ChunkRenderer
    extends WorldRenderer
{
	/**
	 * Evaluates to 4, so c >> chunkShift is the chunk index of a non-negative coordinate, and i <<
	 * chunkShift is that chunk's first column.
	 */
	private static int chunkShift = (int)(Math.log(16) / Math.log(2));
	public World world;
	public Stack<ChunkMesh> pending = new Stack<ChunkMesh>();// queued chunks
	private ChunkMesh[] chunks = new ChunkMesh[0];
	public float highlightPulse = 0.0F;
	public int maxUpdates = 4;
	
	public ChunkRenderer(World world)
	{
		this.world = world;
		world.renderers.add(this);
		buildChunks();
	}
	
	private void buildChunks()
	{
		chunks = new ChunkMesh[(world.width >> chunkShift)* (world.depth >> chunkShift)];
		for(int chunkZ = 0; chunkZ < world.depth >> chunkShift; chunkZ++)
		{
			for(int chunkX = 0; chunkX < world.width >> chunkShift; chunkX++)
			{
				ChunkMesh chunk = new ChunkMesh(chunkX << chunkShift, chunkZ << chunkShift, this, world);
				// Chunk (chunkX, chunkZ) is stored at chunkX + chunkZ * (width / 16); in a 64-wide
				// world, chunk (1, 2) is at index 9.
				chunks[chunkX + chunkZ * (world.width >> chunkShift)] = chunk;
				pending.add(chunk);
			}
		}
	}

    @Override
	public final void clear()
	{
		for(ChunkMesh chunk : chunks)
			GL11.glDeleteLists(chunk.displayList,3);
		chunks = new ChunkMesh[0];
		pending.clear();
	}

	public final void renderPass(Frustum frustum, int pass)
	{
		for(int i = 0; i < chunks.length; i++)
		{
			if(!frustum.isVisible(chunks[i].bounds))
				continue;

			chunks[i].render(pass);
		}
	}

    @Override
	public final void markDirty(int x, int z)
	{
		if(x < world.width - 1)
		{
			// Queues the chunks holding the column's four x and z neighbours, with the bounds
			// checks keeping them inside the world; enqueue drops duplicates. For x = 15 this
			// queues x-chunks 0 and 1, while x = 5 queues its own chunk once.
			chunks[(x+1 >> chunkShift) + (world.width >> chunkShift) * (z >> chunkShift)].enqueue();
		}
		if(x > 0)
		{
			chunks[(x-1 >> chunkShift) + (world.width >> chunkShift) * (z >> chunkShift)].enqueue();
		}
		if(z < world.depth - 1)
		{
			chunks[(x >> chunkShift) + (world.width >> chunkShift) * (z+1 >> chunkShift)].enqueue();
		}
		if(z > 0)
		{
			chunks[(x >> chunkShift) + (world.width >> chunkShift) * (z-1 >> chunkShift)].enqueue();
		}
	}
}
