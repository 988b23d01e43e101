/*
 * A fixed 24 by 24 button that draws a held item in place of a text label. While hovered, it
 * enlarges the item and shows the item's name underneath.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import org.lwjgl.opengl.GL11;

public final class ItemButton extends Button {
    private HeldItem item;

    public ItemButton(int id, int x, int y, Font font, CliffBlaster game, HeldItem item) {
        super(id, x, y, 24, 24, null, font, game);
        this.item = item;
    }

    @Override
    public final void render() {
        boolean hovered = !super.disabled && this.isHovered();
        float scale = 1.0F;
        if(hovered) {
            scale = 1.2F;
            BlockHit.drawGradientRect(super.x, super.y, super.x + super.height, super.y + super.height, -1862270977, -1056964609);
            // Clearing depth after the gradient keeps the item model from being hidden behind the
            // gradient.
            GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        }

        GL11.glPushMatrix();
        // The point 12, 10 lies near the button centre; the item is drawn at 0.7 scale, or 0.84
        // when hovered.
        GL11.glTranslatef(super.x + 12, super.y + 10, 0.0F);
        GL11.glScalef(0.7F * scale, 0.7F * scale, 0.7F * scale);
        this.item.renderInHand(super.game, true);
        GL11.glPopMatrix();
        if(hovered) {
            this.font.drawString(this.item.getName(), super.x + super.width / 2 - this.font.getStringWidth(this.item.getName()) / 2, super.y + super.height + 1, 0xFFFFFF);
        }

    }

    @Override
    public final boolean isHovered() {
        int mouseX = super.game.getMouseScreenX();
        int mouseY = super.game.getMouseScreenY();
        // Unlike Button, the edge pixel on each side does not count as hovering.
        if(mouseX >= super.x + 1 && mouseX <= super.x + super.width - 1 && mouseY >= super.y + 1 && mouseY <= super.y + super.height - 1) {
            return true;
        }

        return false;
    }
}
