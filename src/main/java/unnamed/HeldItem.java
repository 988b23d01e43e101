/*
 * Base for held items: stores an ItemKind and an owning player, gives no-op defaults for use, mode
 * toggling, preview and block picking, and leaves in-hand drawing, naming and copying to
 * subclasses.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

public abstract class HeldItem {

	/** The player holding this item. */
	protected final LocalPlayer player;

	private ItemKind kind;

	/**
	 * No player: used for templates, which copyFor turns into player-bound items.
	 */
	public HeldItem(ItemKind kind) {
		this.kind = kind;
		player = null;
	}

	public HeldItem(LocalPlayer player, ItemKind kind) {
		this.player = player;
		this.kind = kind;
	}

	@Override
	public boolean equals(Object o) {
		if(o.getClass().isInstance(this)) {
			HeldItem item = (HeldItem)o;
			if(item.kind == this.kind) {
				return true;
			}
		}
		return false;
	}

	public abstract HeldItem copyFor(LocalPlayer player);

	public void useItem() {
		;
	}

	public void toggleMode() {
		;
	}

	public void renderPreview(float partial) {
		;
	}

	public abstract void renderInHand(CliffBlaster game, boolean firstPerson);

	/** Returns the name of this item. */
	public abstract String getName();

	public void pickBlock() {
		;
	}
}
