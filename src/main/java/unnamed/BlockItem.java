/*
 * Lets the player clear the cell under the crosshair or put this item's block id against the
 * struck side, with a static mode shared by every instance so toggling one switches them all.
 * useItem, renderPreview and pickBlock each start from BlockHit.hitTest and stop when it finds
 * nothing. Instances from the public constructor have no player and serve as ItemRegistry
 * templates. copyFor makes the player-bound copy those methods need, and pickBlock matches items
 * through equals on block id alone.
 */
package unnamed;

import static org.lwjgl.opengl.GL11.*;

import ca.solnelin.cliffblaster.CliffBlaster;

import java.util.Iterator;

/**
 * Held item that places or removes one block type, switching mode on each toggleMode.
 */
public final class BlockItem extends HeldItem {

	/**
	 * 0 removes and 1 places; static, so it is shared across all BlockItem instances.
	 */
	private static int mode = 0;
	private int blockId;
	private int stackLimit = 64;
	private int meta = -1;

	private BlockItem() {
		super(ItemKind.BUILD);
	}

	private BlockItem(LocalPlayer player) {
		super(player, ItemKind.BUILD);
	}

	public BlockItem(int blockId) {
		this();
		this.blockId = blockId;
	}

	private BlockItem(LocalPlayer player, int blockId) {
		this(player);
		this.blockId = blockId;
	}

	@Override
	public final void useItem() {
		BlockHit hit = BlockHit.hitTest(this.player);
		if(hit == null) {
			return;
		}
		World world = this.player.world;
		if(world == null) {
			return;
		}
		// onRemovedByPlayer runs before setBlock, so the block is still present in the world when
		// it reacts.
		if(mode == 0) {
			Block block = Block.blocksById[world.getBlockId(hit.blockX, hit.blockY, hit.blockZ)];
			if(block != null) {
				block.onRemovedByPlayer(world, this.player, hit.blockX, hit.blockY, hit.blockZ);
			}
			world.setBlock(hit.blockX, hit.blockY, hit.blockZ, 0);
		} else {
			int dest_x = hit.blockX, dest_y = hit.blockY, dest_z = hit.blockZ;
			// Step one cell off the struck side, e.g. a hit at (4,5,6) on face 1 places at
			// (4,6,6); a face outside these six leaves the destination on the struck cell.
			switch (hit.face) {
				case 1:
					dest_y++;
					break;
				case 2:
					dest_y--;
					break;
				case 4:
					dest_x++;
					break;
				case 8:
					dest_x--;
					break;
				case 16:
					dest_z++;
					break;
				case 32:
					dest_z--;
					break;
			}
			BoundingBox box = Block.blocksById[this.blockId].getSelectionBox(dest_x, dest_y, dest_z);

			Iterator<MovingEntity> it = this.player.world.entities.iterator();
			MovingEntity entity;
			while(it.hasNext()) {
				entity = it.next();
				// A null selection box skips the entity check and the block is placed; any entity
				// whose vertically shrunk box overlaps the target cancels placement.
				if(box == null) {
					break;
				}
				if(entity.boundingBox.shrinkVertical().intersectsWith(box)) {
					return;
				}
			}

			world.setBlock(dest_x, dest_y, dest_z, blockId);
		}
	}

	@Override
	public final void toggleMode() {
		// Cycles 0 to 1 and back.
		mode = (mode + 1) % 2;
	}

	@Override
	public final void renderPreview(float partialTicks) {
		BlockHit hit = BlockHit.hitTest(this.player);
		if(hit == null) {
			return;
		}
		glDisable(GL_TEXTURE_2D);
		glDisable(GL_ALPHA_TEST);
		ChunkRenderer renderer = CliffBlaster.instance.chunkRenderer;
		glEnable(GL_BLEND);
		// pulses from -0.5 to 0.5, so the absolute value fades in and out
		renderer.highlightPulse += partialTicks / 60.0F;
		// With partialTicks 1.0 a full sweep from -0.5 to 0.5 takes 60 calls; the value lives on
		// the chunk renderer, so it persists between frames.
		if(renderer.highlightPulse > 0.5F) {
			renderer.highlightPulse = -0.5F;
		}
		glColor4f(1.0F, 1.0F, 1.0F, Math.abs(renderer.highlightPulse));
		if(mode == 0) {
			glBlendFunc(GL_SRC_ALPHA, GL_ONE);
			// Remove mode outlines with stone's outline box at the struck cell, drawn
			// additively.
			BlockHit.drawBox(Block.STONE.getOutlineBox(hit.blockX, hit.blockY, hit.blockZ));
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			glDisable(GL_BLEND);
		} else {
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			Block block = Block.blocksById[this.blockId];
			if(block != null) {
				// The ghost block uses the opposite alpha, 0.5 to 1, so it is most opaque when the
				// outline is faintest.
				glColor4f(1.0F, 1.0F, 1.0F, 1.0F - Math.abs(renderer.highlightPulse));
				// Same offset rule as useItem, so the ghost appears where placement would put the
				// block.
				int dest_x = hit.blockX, dest_y = hit.blockY, dest_z = hit.blockZ;
				switch (hit.face) {
					case 1:
						dest_y++;
						break;
					case 2:
						dest_y--;
						break;
					case 4:
						dest_x++;
						break;
					case 8:
						dest_x--;
						break;
					case 16:
						dest_z++;
						break;
					case 32:
						dest_z--;
						break;
				}
				glEnable(GL_TEXTURE_2D);
				Tessellator tess = Tessellator.instance;
				tess.begin(GL_TRIANGLES, 3);
				tess.useColor = true;
				block.renderFaces(renderer.world, dest_x, dest_y, dest_z, 0);
				block.renderFaces(renderer.world, dest_x, dest_y, dest_z, 1);
				tess.draw();
				glDisable(GL_TEXTURE_2D);
				glColor4f(1.0F, 1.0F, 1.0F, Math.abs(renderer.highlightPulse));
				BlockHit.drawBox(block.getOutlineBox(dest_x, dest_y, dest_z));
				glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
				glDisable(GL_BLEND);
			}
		}
		// Restores the alpha test and texturing turned off at the top, on both mode paths.
		glEnable(GL_ALPHA_TEST);
		glEnable(GL_TEXTURE_2D);
	}

	@Override
	public final boolean equals(Object o) {
		// Matches when this is an instance of o's runtime class and the block ids agree. Player,
		// meta and stackLimit are ignored, so a template and a player-bound copy compare equal,
		// while a RocketItem never matches.
		if(o.getClass().isInstance(this)) {
			BlockItem item = (BlockItem)o;
			if(item.blockId == this.blockId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void renderInHand(CliffBlaster game, boolean firstPerson) {
		World world = game.world;
		int texture = game.textures.load("/tiles.png");
		Block block = Block.blocksById[this.blockId];
		// Push and pop keep the scale, rotations and mirroring local to this draw; the final
		// negative scale flips x and y.
		glPushMatrix();
		glEnable(GL_TEXTURE_2D);
		glBindTexture(GL_TEXTURE_2D, texture);
		glScalef(16.0F, 16.0F, 16.0F);
		glRotatef(30.0F, 1.0F, 0.0F, 0.0F);
		glRotatef(45.0F, 0.0F, 1.0F, 0.0F);
		glTranslatef(-0.5F, -2.0F, -1.5F);
		glScalef(-1.0F, -1.0F, 1.0F);
		Tessellator.instance.begin(GL_TRIANGLES, 3);
		// Tessellator coloring is turned on only for the third-person view.
		if(!firstPerson) {
			Tessellator.instance.useColor = true;
		}
		block.renderFaces(world, -2, 0, 0, 0);
		block.renderFaces(world, -2, 0, 0, 2);
		Tessellator.instance.draw();
		glDisable(GL_TEXTURE_2D);
		glPopMatrix();
	}

	@Override
	public final String getName() {
		return Block.blocksById[blockId].name;
	}

	@Override
	public final HeldItem copyFor(LocalPlayer player) {
		// The copy is bound to the given player and carries blockId, stackLimit and meta.
		BlockItem item = new BlockItem(player, blockId);
		item.stackLimit = stackLimit;
		item.meta = meta;
		return item;
	}

	@Override
	public final void pickBlock() {
		BlockHit hit = BlockHit.hitTest(player);
		if(hit == null) {
			return;
		}
		int id = player.world.getBlockId(hit.blockX, hit.blockY, hit.blockZ);
		BlockItem item = new BlockItem(player, id);
		// Id 0 picks nothing. Otherwise an equal toolbar item is selected and the method returns;
		// failing that, the player-bound item replaces the selected slot only if ItemRegistry
		// holds a template with the same block id.
		if(id != 0) {
			for(int i = 0; i < player.toolbar.length; i++) {
				if(player.toolbar[i].equals(item)) {
					player.selectedSlot = i;
					return;
				}
			}
			for(HeldItem searchItem : ItemRegistry.items) {
				if(item.equals(searchItem)) {
					player.toolbar[player.selectedSlot] = item;
				}
			}
		}
	}
}
