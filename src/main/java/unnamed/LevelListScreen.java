/*
 * Lists save slots five to a page and lets the player pick one, either to save into or to load
 * from, depending on saveMode. Each slot is a numbered .dat file in the saves directory, with an
 * optional .nme file whose first line gives its display name. init rebuilds the buttons for the
 * current page, and the paging buttons change page and then call init again. Choosing a slot in
 * save mode hands off to SaveLevelScreen. In load mode it replaces the game's world, player, chunk
 * renderer and effects with those of the loaded world.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class LevelListScreen extends GuiScreen {

	private boolean saveMode;
	private String title;
	private String message = "";
	private int page = 0;

	public LevelListScreen(CliffBlaster game, int width, int height, boolean saveMode) {
		super(game, width, height);
		this.saveMode = saveMode;
		// init overwrites this right away with a title that also carries the page number.
		if (saveMode)
			title = "Save Game";
		else
			title = "Load Game";
		init();
	}

	private Object[] getPageEntries() {
		ArrayList<String> entries = new ArrayList<String>();
		// Slots run from page*5 to page*5+4, so page 2 covers slots 10 to 14. A slot with no .dat
		// file becomes the placeholder "-". The fallback label counts from 1, so slot 10 reads
		// "World 11".
		for (int i = page * 5; i < page * 5 + 5; i++) {
			if (!new File(BlockHit.getSavesDir(), i + ".dat").exists()) {
				entries.add("-");
			} else {
				File name = new File(BlockHit.getSavesDir(), i + ".nme");
				String str = "World " + (i + 1);
				if (name.exists()) {
					BufferedReader reader;
					try {
						reader = new BufferedReader(new FileReader(name));
						// Only the first line of the name file is used; an empty file, where
						// readLine returns null, keeps the fallback label.
						String line = reader.readLine();
						if (line != null)
							str = line;
						reader.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				entries.add(str);
			}
		}
		return entries.toArray();
	}

	public final void init() {
		if (saveMode)
			title = "Save Game (Page " + (page + 1) + ")";
		else
			title = "Load Game (Page " + (page + 1) + ")";
		widgets.clear();
		Object[] entries = getPageEntries();
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				// Button ids are absolute slot numbers, which are never negative, so onButtonClick
				// can tell them apart from the negative navigation ids.
				Button b = new Button(i + page * 5, width / 2 - 100, 24 + 35 + i * 23, 200, 22, (String) entries[i], game.font, game);
				// Empty slots stay clickable when saving, since that is how an unused slot gets
				// filled. When loading, they are disabled.
				if (!saveMode) {
					if (((String) entries[i]).equalsIgnoreCase("-"))
						b.disabled = true;
				}
				widgets.add(b);
			}
		} else
			message = "Failed to load levels.";
		Button back = new Button(-2, width / 2 - 100, 24 + 151, 64, 22, "<", game.font, game);
		if (page == 0)
			back.disabled = true;
		widgets.add(back);
		widgets.add(new Button(-3, width / 2 + 36, 24 + 151, 64, 22, ">", game.font, game));
		widgets.add(new Button(-1, width / 2 - 100, 24 + 175, 200, 22, "Back to Menu", game.font, game));
	}

	public final void draw() {
		int x = width / 2 - game.font.getStringWidth(title) / 2;
		super.draw();
		game.font.drawString(title, x, 40, -1);
		int messageX = width / 2 - game.font.getStringWidth(message) / 2;
		game.font.drawString(message, messageX, 120, -1);
	}

	protected final void onButtonClick(int id) {
		if (id >= 0) {
			Widget b = getButtonById(id);
			String name = ((Button) b).label;
			// An empty slot passes an empty default name to the save screen instead of the
			// placeholder.
			if (name.equalsIgnoreCase("-"))
				name = "";
			// The slot buttons are removed before the handoff or the load, so a failed load leaves
			// only the button added below.
			widgets.clear();
			if (saveMode)
				game.setScreen(new SaveLevelScreen(game, width, height, id, name));
			else {
				game.loadingScreen.title = "";
				game.loadingScreen.message = "Loading...";
				game.loadingScreen.renderProgress(0);
				
				
				
				// A failed load keeps the current world, so the game goes on behind the message.
				World loaded = World.load(new File(BlockHit.getSavesDir(), id + ".dat"));
				boolean success = false;
				if (loaded == null)
					System.out.println("Failed to load existing file");
				else {
					// The new player joins the loaded world's entity list and becomes the camera
					// target. The renderer and effect manager are rebuilt against the new world so
					// that neither keeps a reference to the old one.
					game.world = loaded;
					game.player = new LocalPlayer(game.world);
					game.world.entities.add(game.player);
					Camera.setTrackedEntity(game.player);
					game.chunkRenderer = new ChunkRenderer(game.world);
					game.effects = new EffectManager(game.world);
					game.timer.reset();
					success = true;
				}
				
				
				if (success)
					close();
				else {
					// The message is drawn at mid-screen by draw, and Back to Menu is the only way
					// out.
					message = "Failure!";
					widgets.add(new Button(-1, width / 2 - 100, 24 + 175, 200, 22, "Back to Menu", game.font, game));
				}
			}
		} else {
			if (id == -1)
				game.setScreen(new PauseMenu(game, game.getScaledWidth(), game.getScaledHeight()));
			else if (id == -2) {
				page--;
				init();
			} else if (id == -3) {
				page++;
				init();
			}
		}
	}

}
