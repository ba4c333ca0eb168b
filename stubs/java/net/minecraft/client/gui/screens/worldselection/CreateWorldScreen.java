// Stand-in for Minecraft's CreateWorldScreen: shows the chosen world type and bonus chest, and creates the world (written from the mod's calls).
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    /** Called by the Create button with this screen (its choices in getUiState()); the console sets it to start the server. */
    public static Consumer<CreateWorldScreen> onCreate;

    private final Screen lastScreen;
    private final WorldCreationUiState uiState;

    protected CreateWorldScreen(Screen lastScreen, WorldCreationUiState uiState) {
        super(Component.literal("Create New World"));
        this.lastScreen = lastScreen;
        this.uiState = uiState;
    }

    /** Opens a fresh Create World screen on the given worldgen registries; closing it goes back to lastScreen. */
    public static void openFresh(Minecraft minecraft, Screen lastScreen, RegistryAccess.Frozen registries) {
        minecraft.gui.setScreen(new CreateWorldScreen(lastScreen, new WorldCreationUiState(registries)));
    }

    public WorldCreationUiState getUiState() { return uiState; }

    private Component bonusChestLabel() { return Component.literal("Bonus Chest: " + (uiState.isBonusChest() ? "ON" : "OFF")); }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(bonusChestLabel(), b -> { uiState.setBonusChest(!uiState.isBonusChest()); b.setMessage(bonusChestLabel()); })
                .bounds(width / 2 - 75, 100, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Create New World"), b -> createWorld())
                .bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
                .bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    /** Hands the choices to the creation hook, then leaves this screen if the hook did not open another. */
    public void createWorld() {
        if (onCreate == null) return;
        onCreate.accept(this);
        if (minecraft.screen == this) minecraft.gui.setScreen(null);
    }

    @Override
    public void onClose() { minecraft.gui.setScreen(lastScreen); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.centeredText(font, title, width / 2, 20, 0xFFFFFFFF);
        graphics.centeredText(font, "World Type: " + uiState.getWorldType().preset().getRegisteredName(), width / 2, 60, 0xFFFFFFFF);
        graphics.centeredText(font, "Generator: " + uiState.getSettings().selectedDimensions().overworld().getClass().getSimpleName(), width / 2, 76, 0xFFA0A0A0);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
