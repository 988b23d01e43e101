/*
 * Asks for a level name and writes the current world into a given save slot. The slot number and a
 * default name come from LevelListScreen, and the text field starts with that name and has focus.
 * Saving writes the slot's .dat file and then its name, reports success or failure in the message
 * line and leaves only a button back to the pause menu.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import java.io.File;

public final class SaveLevelScreen extends GuiScreen {

	private int levelId;
	private String label, message = "", defaultName;
	private TextField nameField;
	private Button saveButton;

	public SaveLevelScreen(CliffBlaster game, int width, int height, int levelId, String defaultName) {
		super(game, width, height);
		this.levelId = levelId;
		label = "Level Name";
		this.defaultName = defaultName;
		init();
	}

	public final void init() {
		widgets.clear();
		nameField = new TextField(width / 2 - 100, defaultName, game.font, game, " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-+.,><'\"\\/{}[]|!@#$%^&*()`~");
		setFocus(nameField);
		widgets.add(nameField);
		message = "Enter level name:";
		saveButton = new Button(2, width / 2 - 100, 24 + 145, 200, 22, "Save", game.font, game);
		widgets.add(saveButton);
		widgets.add(new Button(-1, width / 2 - 100, 24 + 175, 200, 22, "Cancel", game.font, game));
	}

	public final void draw() {
		if (saveButton != null && nameField != null)
			saveButton.disabled = nameField.text.length() < 3;

		int x = width / 2 - game.font.getStringWidth(label) / 2;
		super.draw();
		game.font.drawString(label, x, 40, -1);
		int messageX = width / 2 - game.font.getStringWidth(message) / 2;
		game.font.drawString(message, messageX, 80, -1);
	}

	protected final void onButtonClick(int id) {
		if (id == 1) {
			setFocus(nameField);
		}
		if (id == 2) {
			game.loadingScreen.title = "";
			game.loadingScreen.message = "Saving...";
			game.loadingScreen.renderProgress(0);
			// Clearing the widgets removes the field and both buttons, so the result cannot be
			// saved twice from this screen.
			widgets.clear();
			
			
			String name = nameField.text;
			// Because of the &&, the name is written only after the world has saved, and a failure
			// at either step shows "Failure!".
			if (game.world.saveTo(new File(BlockHit.getSavesDir(), levelId + ".dat")) && World.saveName(levelId, name))
				message = "Saved!";
			else
				message = "Failure!";
			widgets.add(new Button(-1, width / 2 - 100, 24 + 175, 200, 22, "Back to Menu", game.font, game));
		}
		if (id == -1)
			game.setScreen(new PauseMenu(game, game.getScaledWidth(), game.getScaledHeight()));
	}
}
