package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import org.lwjgl.input.Keyboard;

/**
 * One-line text box. It is a button with id 1, so a click on it reaches the screen's
 * onButtonClick(1).
 */
public final class TextField extends Button {
    public String text;
    private String allowedCharacters;

    public TextField(int x, String text, Font font, CliffBlaster game, String allowedCharacters) {
        // Only x is the caller's choice. The id is always 1, y is 24 + 90, and the size is 200 by
        // 22.
        super(1, x, 24 + 90, 200, 22, text, font, game);
        this.text = text;
        this.allowedCharacters = allowedCharacters;
    }

    @Override
    public final void keyPressed(int key) {
        if(key == Keyboard.KEY_BACK) {
            // Backspace on empty text does nothing.
            if(this.text.length() > 0) {
                this.text = this.text.substring(0, this.text.length() - 1);
            }
        } else if(this.allowedCharacters.indexOf(Keyboard.getEventCharacter()) >= 0) {
            this.text += Keyboard.getEventCharacter();
        }
    }

    @Override
    public final void render() {
        // The label is the text, with a cursor at its end while focused.
        super.label = super.focused ? this.text + "_" : this.text;
        super.render();
    }
}
