/*
 * Fires by adding a new Bullet, built from the holder's world and the holder, to that world's
 * entity list. It has a single mode, no preview and no block picking, and in hand it draws the
 * rocket texture on a 32-by-32 quad near the origin.
 */
package unnamed;

import static org.lwjgl.opengl.GL11.*;

import ca.solnelin.cliffblaster.CliffBlaster;

public final class RocketItem extends HeldItem {

	public RocketItem() {
		super(ItemKind.ROCKET);
	}

	private RocketItem(LocalPlayer player) {
		super(player, ItemKind.ROCKET);
	}

	@Override
	public final void useItem() {
		// Needs a player from copyFor; the public constructor leaves player null.
		this.player.world.entities.add(new Bullet(player.world, this.player));
	}

	@Override
	public final void toggleMode() {
		;
	}

	@Override
	public final void renderPreview(float partial) {
		;
	}

	@Override
	public final void renderInHand(CliffBlaster game, boolean firstPerson) {
		glEnable(GL_TEXTURE_2D);
		glBindTexture(GL_TEXTURE_2D, game.textures.load("/rocket.png"));
		// Only first-person drawing resets the color to opaque white.
		if(firstPerson) {
			glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}
		glBegin(GL_TRIANGLE_FAN);
			glTexCoord2f(0.0F, 1.0F);
			glVertex2i(-16, 18);
			glTexCoord2f(1.0F, 1.0F);
			glVertex2i(16, 18);
			glTexCoord2f(1.0F, 0.0F);
			glVertex2i(16, -14);
			glTexCoord2f(0.0F, 0.0F);
			glVertex2i(-16, -14);
		glEnd();
		glDisable(GL_TEXTURE_2D);
	}

	@Override
	public final String getName() {
		return "Rocket";
	}

	@Override
	public final HeldItem copyFor(LocalPlayer player) {
		return new RocketItem(player);
	}

	@Override
	public final void pickBlock() {
		;
	}
}
