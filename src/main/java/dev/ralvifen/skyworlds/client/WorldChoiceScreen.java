/*
 * Lets the player pick one of four world modes (skyblock, ocean, oneblock, normal) from cards laid
 * out over its CreateWorldScreen parent. Each card is a button that calls choose with its mode.
 * Skyblock and ocean open WorldSettingsScreen, while the other two apply WorldOptions.DEFAULT
 * through WorldSetup.apply and return to the parent. If that apply throws, a localized message is
 * stored in error and drawn near the bottom on every frame until another choice succeeds. Card
 * drawing and hover tooltips both use the same scene-area bounds, computed from the card height.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.WorldOptions;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public final class WorldChoiceScreen extends Screen {
	private final CreateWorldScreen parent;
	/**
	 * Empty means nothing is drawn. It is set only when WorldSetup.apply throws and is never
	 * cleared afterwards.
	 */
	private String error = "";

	public WorldChoiceScreen(CreateWorldScreen parent) {
		super(Component.literal("SP SkyWorlds"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// Widths of 400 or more give one row of four cards, and narrower screens give a 2x2 grid,
		// so rows is 4 / columns, which is 1 or 2.
		int columns = width >= 400 ? 4 : 2;
		int rows = 4 / columns;
		int gap = 10;
		int total = Math.min(width - 32, 760);
		// Example at width 854: total = min(822, 760) = 760 and cardWidth = (760 - 3 * 10) / 4 =
		// 182, with the remainder lost to integer division.
		int cardWidth = (total - gap * (columns - 1)) / columns;
		int top = 48;
		// 42 pixels stay free below for the back button. With height 300 and one row, cards are
		// min(240, 300 - 48 - 42) = 210 tall.
		int cardHeight = Math.min(240, (height - top - 42 - gap * (rows - 1)) / rows);
		String[] modes = {"skyblock", "ocean", "oneblock", "normal"};
		for (int i = 0; i < 4; i++) {
			// Card i goes to column i % columns and row i / columns, and the grid is centred by
			// (width - total) / 2. With two columns, i = 3 lands in column 1, row 1. The index
			// also picks the card's accent colour and scene type.
			addRenderableWidget(new PortalCard(
				(width - total) / 2 + i % columns * (cardWidth + gap),
				top + i / columns * (cardHeight + gap),
				cardWidth,
				cardHeight,
				modes[i],
				i));
		}
		addRenderableWidget(Button.builder(Component.translatable("gui.back"), b -> onClose())
			.bounds(width / 2 - 60, height - 28, 120, 20).build());
	}

	/**
	 * Back and Escape do not return to the parent. They pass the close on to the create-world
	 * screen itself.
	 */
	@Override
	public void onClose() {
		parent.onClose();
	}

	/**
	 * Only skyblock and ocean have a settings step. Any other name goes straight to
	 * WorldSetup.apply with defaults. A missing preset makes getOrThrow throw there, so this
	 * screen stays open with the error text.
	 */
	public void choose(String name) {
		if (name.equals("skyblock") || name.equals("ocean")) {
			minecraft.gui.setScreen(new WorldSettingsScreen(parent, this, name));
			return;
		}
		try {
			WorldSetup.apply(parent.getUiState(), name, WorldOptions.DEFAULT);
			minecraft.gui.setScreen(parent);
		} catch (RuntimeException exception) {
			error = Component.translatable("skyworlds.missing").getString();
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
		// Background and titles are drawn before super so the widgets paint over them. Tooltips
		// are queued after the widgets.
		graphics.fillGradient(0, 0, width, height, 0xFF090D1C, 0xFF1B1433);
		graphics.centeredText(font, "SP SKYWORLDS", width / 2, 12, 0xFFE7DAFF);
		graphics.centeredText(font, Component.translatable("skyworlds.subtitle"), width / 2, 28, 0xFFA7B4D1);
		super.extractRenderState(graphics, mx, my, delta);
		for (GuiEventListener child : children()) {
			if (child instanceof PortalCard card) {
				// Mirrors sceneBottom in PortalCard.extractContents: 51 pixels are kept below the
				// scene on cards taller than 135, otherwise 25. The hover test below matches the
				// scissor box exactly (9-pixel inset, ph = bottom - py - 4), so the tooltip
				// appears only over the picture, not over the label.
				int bottom = card.getY() + card.getHeight() - (card.getHeight() > 135 ? 51 : 25);
				if (mx >= card.getX() + 9 && mx < card.getX() + card.getWidth() - 9
					&& my >= card.getY() + 9 && my < bottom - 4) {
					graphics.setTooltipForNextFrame(
						font,
						font.split(Component.translatable("skyworlds." + card.mode + ".desc"), Math.min(240, width - 24)),
						mx,
						my);
				}
			}
		}
		if (!error.isEmpty()) {
			graphics.centeredText(font, error, width / 2, height - 40, 0xFFFF7777);
		}
	}

	/**
	 * A button whose press calls choose(mode). Its index (0 to 3, from the init loop) selects both
	 * the accent colour and the scene type.
	 */
	private final class PortalCard extends Button {
		final String mode;
		final int index;

		PortalCard(int x, int y, int width, int height, String mode, int index) {
			super(x, y, width, height, Component.translatable("skyworlds." + mode),
				b -> choose(mode), DEFAULT_NARRATION);
			this.mode = mode;
			this.index = index;
		}

		@Override
		protected void extractContents(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
			int x = getX(), y = getY(), w = getWidth(), h = getHeight();
			int[] colors = {0xFFA898FF, 0xFF58CFE6, 0xFFFFC779, 0xFF9BD98E};
			int accent = colors[index];
			graphics.fill(x, y, x + w, y + h, 0xFF171B2D);
			graphics.outline(x, y, w, h, isHoveredOrFocused() ? 0xFFFFFFFF : accent);
			// The picture area ends 51 pixels above the bottom on tall cards, leaving room for the
			// label and the wrapped short text. Otherwise it ends 25 pixels above, leaving room
			// for the label only.
			int sceneBottom = y + h - (h > 135 ? 51 : 25);
			graphics.fill(x + 5, y + 5, x + w - 5, sceneBottom, 0xFF302545);
			graphics.outline(x + 5, y + 5, w - 10, sceneBottom - y - 5, accent);
			int px = x + 9, py = y + 9, pw = w - 18, ph = sceneBottom - py - 4;
			// The scene is drawn in a fixed 100x140 space and then scaled into the inner box. For
			// example, pw = 164 gives an x scale of 1.64. The scissor clips any overflow, and pop
			// restores the transform before the label is drawn in screen coordinates.
			graphics.enableScissor(px, py, px + pw, py + ph);
			graphics.pose().pushMatrix();
			graphics.pose().translate(px, py);
			graphics.pose().scale(pw / 100.0f, ph / 140.0f);
			scene(graphics, 0, 0, 100, 140, index);
			graphics.pose().popMatrix();
			graphics.disableScissor();
			graphics.centeredText(font, getMessage(), x + w / 2, sceneBottom + 8, 0xFFF4EFFF);
			// The short description is shown only on cards tall enough to have reserved the
			// 51-pixel footer.
			if (h > 135) {
				graphics.textWithWordWrap(font, Component.translatable("skyworlds." + mode + ".short"),
					x + 12, sceneBottom + 23, w - 24, 0xFFAAB5CC);
			}
		}
	}

	/**
	 * Draws a picture of the given type inside x, y, w, h using only filled rectangles. Type 1
	 * draws a water band with its own shapes and returns early. Types 0, 2 and 3 share a floating
	 * block whose width depends on the type, and type 3 adds a ground strip behind it.
	 */
	private static void scene(GuiGraphicsExtractor g, int x, int y, int w, int h, int type) {
		// Types 1 and 3 get their own top sky colour, and types 0 and 2 share a darker one. The
		// bottom colour is the same for all types.
		g.fillGradient(x, y, x + w, y + h, type == 1 ? 0xFF268BBB : (type == 3 ? 0xFF69AFD9 : 0xFF252248), 0xFF7D8CAE);
		// The ceiling sits at two thirds of the height. In the 100x140 space used by cards, that
		// is y = 93, and centerX = 50.
		int centerX = x + w / 2, ceiling = y + h * 2 / 3;
		g.fill(x + w * 3 / 4, y + 12, x + w * 3 / 4 + 13, y + 25, 0xFFFFEBBA);
		for (int i = 0; i < 3; i++) {
			int cx = x + 8 + i * w / 3, cy = y + 12 + i % 2 * 14;
			g.fill(cx, cy, cx + w / 5, cy + 4, 0x77EAFAFF);
		}
		if (type == 1) {
			g.fillGradient(x, ceiling - 10, x + w, y + h, 0xFF2175A6, 0xFF123C69);
			for (int i = 0; i < 5; i++) {
				int sx = x + 5 + i * 31, sy = ceiling + 5 + i * 6;
				g.fill(sx, sy, sx + 17, sy + 2, 0xFF6DD5E1);
			}
			g.fill(centerX - 24, ceiling - 5, centerX + 24, ceiling + 2, 0xFFC49861);
			g.fill(centerX - 19, ceiling + 2, centerX + 19, ceiling + 7, 0xFF725439);
			g.fill(centerX - 24, ceiling - 10, centerX - 20, ceiling, 0xFFB0824D);
			g.fill(centerX + 20, ceiling - 10, centerX + 24, ceiling, 0xFFB0824D);
			g.fill(centerX - 13, ceiling - 3, centerX - 10, ceiling + 13, 0xFFC49861);
			g.fill(centerX - 16, ceiling + 9, centerX - 7, ceiling + 14, 0xFFC49861);
			g.fill(centerX + 2, ceiling - 17, centerX + 17, ceiling - 5, 0xFFA87137);
			g.fill(centerX + 2, ceiling - 17, centerX + 17, ceiling - 14, 0xFFD8A655);
			g.fill(centerX + 8, ceiling - 12, centerX + 11, ceiling - 8, 0xFFEAD598);
			return;
		}
		if (type == 3) {
			g.fill(x, ceiling + 4, x + w, y + h, 0xFF577C48);
			g.fill(x, ceiling, x + w, ceiling + 5, 0xFF84BA5C);
		}
		// Type 2 gets a narrow block with radius 10. The others use min(38, w / 3), which is 33
		// for w = 100.
		int radius = type == 2 ? 10 : Math.min(38, w / 3);
		g.fill(centerX - radius, ceiling, centerX + radius, ceiling + 17, 0xFF866044);
		g.fill(centerX - radius, ceiling - 4, centerX + radius, ceiling + 2, 0xFF8CC267);
		g.fill(centerX - radius + 4, ceiling + 17, centerX + radius - 5, ceiling + 23, 0xFF625572);
		// Type 2 scatters seven 2x2 dots across the sky, spaced (w - 16) / 7 apart. Types 0 and 3
		// instead stack rectangles above the block.
		if (type == 2) {
			for (int i = 0; i < 7; i++) {
				int sx = x + 8 + i * (w - 16) / 7, sy = y + h / 3 + i % 3 * 10;
				g.fill(sx, sy, sx + 2, sy + 2, 0xFFFFE4A8);
			}
		} else {
			g.fill(centerX - 13, ceiling - 37, centerX - 7, ceiling - 4, 0xFF735136);
			g.fill(centerX - 26, ceiling - 52, centerX + 8, ceiling - 30, 0xFF477E5D);
			g.fill(centerX - 20, ceiling - 61, centerX + 2, ceiling - 44, 0xFF70A66B);
			g.fill(centerX + 12, ceiling - 14, centerX + 25, ceiling - 4, 0xFFC4924F);
		}
	}
}
