package unnamed;

import java.util.ArrayList;

/**
 * Master list of held items; a block picked by pickBlock is only placed if it matches one here.
 */
public final class ItemRegistry {

	/**
	 * HeldItem templates with no player; callers copy them with copyFor.
	 */
	public static ArrayList<HeldItem> items = new ArrayList<HeldItem>();

	static {
		items.add(new BlockItem(Block.STONE.id));
		items.add(new BlockItem(Block.DIRT.id));
		items.add(new BlockItem(Block.STONE_BRICKS.id));
		items.add(new BlockItem(Block.WOOD_PLANKS.id));
		items.add(new BlockItem(Block.TRAMPOLINE.id));
		items.add(new BlockItem(Block.ELEVATOR.id));
		items.add(new BlockItem(Block.PLANT.id));
		items.add(new BlockItem(Block.GLASS.id));
		items.add(new BlockItem(Block.LOG.id));
		items.add(new BlockItem(Block.LEAVES.id));
		items.add(new BlockItem(Block.GRASS.id));
		items.add(new BlockItem(Block.SPONGE.id));
		items.add(new BlockItem(Block.ROSE.id));
		items.add(new BlockItem(Block.DANDELION.id));
		items.add(new BlockItem(Block.SAND.id));
		items.add(new BlockItem(Block.GRAVEL.id));
		items.add(new BlockItem(Block.SIDING.id));
		items.add(new BlockItem(Block.DYNAMITE.id));
		// Air counts as a block item, so equality by id lets it be listed like any other block.
		items.add(new BlockItem(Block.AIR.id));
		// The only non-block item; it matches others by kind alone.
		items.add(new RocketItem());
	}
}
