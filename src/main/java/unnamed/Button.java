/*
 * A clickable rectangle drawn with immediate-mode OpenGL: a border quad, an inset fill quad and a
 * centred label. Hover state comes from the game's mouse position in screen coordinates.
 * GuiScreen.clickWidgets checks isHovered together with disabled to decide whether to fire the
 * button's id.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import org.lwjgl.opengl.GL11;

public class Button extends Widget {
    Font font;
    String label;
    CliffBlaster game;

    public Button(int id, int x, int y, int width, int height, String label, Font font, CliffBlaster game) {
        super(id, x, y, width, height);
        this.game = game;
        this.font = font;
        this.label = label;
    }

    @Override
    public void render() {
        // A disabled button never counts as hovered, so it keeps the black border.
        boolean hovered = !super.disabled && this.isHovered();
        GL11.glBegin(GL11.GL_QUADS);
        if(hovered) {
            GL11.glColor3f(0.63F, 0.63F, 0.63F);
        } else {
            GL11.glColor3f(0.0F, 0.0F, 0.0F);
        }

        GL11.glVertex2i(super.x, super.y);
        GL11.glVertex2i(super.x, super.y + super.height);
        GL11.glVertex2i(super.x + super.width, super.y + super.height);
        GL11.glVertex2i(super.x + super.width, super.y);
        // The second quad is inset one pixel on each side, leaving a one-pixel ring of the first
        // colour as the border.
        if(super.disabled) {
            GL11.glColor3f(0.25F, 0.25F, 0.25F);
        } else if(hovered) {
            GL11.glColor3f(0.5F, 0.5F, 0.625F);
        } else {
            GL11.glColor3f(0.45F, 0.45F, 0.45F);
        }

        GL11.glVertex2i(super.x + 1, super.y + 1);
        GL11.glVertex2i(super.x + 1, super.y + super.height - 1);
        GL11.glVertex2i(super.x + super.width - 1, super.y + super.height - 1);
        GL11.glVertex2i(super.x + super.width - 1, super.y + 1);
        GL11.glEnd();
        // Centring works like this: with width 200 and a label 60 wide, the text starts at x + 70;
        // the text's y is the button's middle raised by 4.
        int halfLabelWidth = this.font.getStringWidth(this.label) / 2;
        this.font.drawString(this.label, super.x + super.width / 2 - halfLabelWidth, super.y + super.height / 2 - 4, 0xFFFFFF);
    }

    public boolean isHovered() {
        int mouseX = this.game.getMouseScreenX();
        int mouseY = this.game.getMouseScreenY();
        // The bounds are inclusive, so the pixel column at x + width and the row at y + height
        // still count.
        if(mouseX >= super.x && mouseX <= super.x + super.width && mouseY >= super.y && mouseY <= super.y + super.height) {
            return true;
        }

        return false;
    }
}
