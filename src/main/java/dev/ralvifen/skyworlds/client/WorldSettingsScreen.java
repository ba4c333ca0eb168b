/*
 * Edits the WorldOptions for a skyblock or ocean world before creation. The constructor seeds the
 * toggles from the world state currently held by the CreateWorldScreen parent, via
 * WorldSetup.current, so reopening the screen keeps earlier choices for the same mode. Each toggle
 * button flips one field and relabels itself. Continue calls apply, which passes options() to
 * WorldSetup.apply and returns to the parent on success. Back returns to the WorldChoiceScreen
 * that opened it, without applying anything.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.WorldOptions;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public final class WorldSettingsScreen extends Screen {
	private final CreateWorldScreen parent;
	private final WorldChoiceScreen back;
	public final String mode;
	/**
	 * These fields hold the live toggle state. init reads them when building buttons, so
	 * rebuilding the widgets keeps the current choices.
	 */
	private boolean islands, structures, natural;
	private String error = "";

	public WorldSettingsScreen(CreateWorldScreen parent, WorldChoiceScreen back, String mode) {
		super(Component.translatable("skyworlds.settings", Component.translatable("skyworlds." + mode)));
		this.parent = parent;
		this.back = back;
		this.mode = mode;
		WorldOptions current = WorldSetup.current(parent.getUiState(), mode);
		islands = current.islands();
		structures = current.structures();
		natural = current.naturalOcean();
	}

	public WorldOptions options() {
		// The natural-floor flag is forced off unless the mode is ocean, even if it was loaded as
		// true.
		return new WorldOptions(islands, structures, mode.equals("ocean") && natural);
	}

	/**
	 * On a RuntimeException, such as a preset that getOrThrow cannot find, the screen stays open
	 * and shows the message above the buttons.
	 */
	public void apply() {
		try {
			WorldSetup.apply(parent.getUiState(), mode, options());
			minecraft.gui.setScreen(parent);
		} catch (RuntimeException exception) {
			error = Component.translatable("skyworlds.missing").getString();
		}
	}

	private Component yes(boolean value) {
		return Component.translatable(value ? "options.on" : "options.off");
	}

	@Override
	protected void init() {
		// The panel is at most 440 wide and centred. The buttons sit 116 pixels in from its right
		// edge. Their y values of 54, 88 and 122 line up with the label rows drawn at 60, 94 and
		// 128 in extractRenderState.
		int panelWidth = Math.min(440, width - 32);
		int left = (width - panelWidth) / 2;
		int buttonX = left + panelWidth - 116;
		Button islandsButton = Button.builder(yes(islands), b -> { islands = !islands; b.setMessage(yes(islands)); })
			.bounds(buttonX, 54, 104, 20).build();
		islandsButton.setTooltip(Tooltip.create(Component.translatable("skyworlds.islands.tip")));
		addRenderableWidget(islandsButton);

		Button structuresButton = Button.builder(yes(structures), b -> {
				structures = !structures;
				b.setMessage(yes(structures));
			})
			.bounds(buttonX, 88, 104, 20).build();
		structuresButton.setTooltip(Tooltip.create(Component.translatable("skyworlds.structures.tip")));
		addRenderableWidget(structuresButton);

		// The floor toggle exists only for ocean, matching the extra panel row drawn for that
		// mode.
		if (mode.equals("ocean")) {
			Button floorButton = Button.builder(Component.translatable(natural ? "skyworlds.natural" : "skyworlds.flat"),
					b -> {
						natural = !natural;
						b.setMessage(Component.translatable(natural ? "skyworlds.natural" : "skyworlds.flat"));
					})
				.bounds(buttonX, 122, 104, 20).build();
			floorButton.setTooltip(Tooltip.create(Component.translatable("skyworlds.floor.tip")));
			addRenderableWidget(floorButton);
		}
		addRenderableWidget(Button.builder(Component.translatable("gui.back"), b -> onClose())
			.bounds(width / 2 - 125, height - 28, 120, 20).build());
		addRenderableWidget(Button.builder(Component.translatable("skyworlds.continue"), b -> apply())
			.bounds(width / 2 + 5, height - 28, 120, 20).build());
	}

	/**
	 * Escape and Back both return to the mode choice screen rather than the create-world screen.
	 */
	@Override
	public void onClose() {
		minecraft.gui.setScreen(back);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
		graphics.fillGradient(0, 0, width, height, 0xFF090D1C, 0xFF1B1433);
		graphics.centeredText(font, title, width / 2, 16, 0xFFE7DAFF);
		graphics.centeredText(font, Component.translatable("skyworlds.settings.subtitle"), width / 2, 33, 0xFFA7B4D1);
		int panelWidth = Math.min(440, width - 32);
		int left = (width - panelWidth) / 2;
		// The panel is drawn down to y = 154 for ocean to cover the third row, and to y = 120
		// otherwise. The note text is placed just below it, at 165 or 134.
		graphics.fill(left, 48, left + panelWidth, mode.equals("ocean") ? 154 : 120, 0xFF171B2D);
		graphics.text(font, Component.translatable("skyworlds.islands"), left + 12, 60, 0xFFF4EFFF);
		graphics.text(font, Component.translatable("skyworlds.islands.short"), left + 12, 77, 0xFF9CACC7);
		graphics.text(font, Component.translatable("skyworlds.structures"), left + 12, 94, 0xFFF4EFFF);
		graphics.text(font, Component.translatable("skyworlds.structures.short"), left + 12, 111, 0xFF9CACC7);
		if (mode.equals("ocean")) {
			graphics.text(font, Component.translatable("skyworlds.floor"), left + 12, 128, 0xFFF4EFFF);
			// The floor description follows the current toggle value on every frame, so it changes
			// as soon as the button is pressed.
			graphics.text(font, Component.translatable(natural ? "skyworlds.natural.short" : "skyworlds.flat.short"),
				left + 12, 145, 0xFF9CACC7);
		}
		graphics.textWithWordWrap(font, Component.translatable("skyworlds.settings.note"),
			left + 12, mode.equals("ocean") ? 165 : 134, panelWidth - 24, 0xFFA7B4D1);
		if (!error.isEmpty()) {
			graphics.centeredText(font, error, width / 2, height - 42, 0xFFFF7777);
		}
		// Widgets are drawn last so the buttons appear over the panel background.
		super.extractRenderState(graphics, mx, my, delta);
	}
}
