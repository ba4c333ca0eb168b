/*
 * Adds a world-choice step to the vanilla create-world screen. On the screen's first tick it
 * switches to WorldChoiceScreen and passes in the create-world screen instance. The init hook adds
 * a button that opens the same choice screen again later.
 */
package dev.ralvifen.skyworlds.mixin;

import dev.ralvifen.skyworlds.client.WorldChoiceScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldMixin extends Screen {
    /**
     * The flag lives on the CreateWorldScreen object itself, so if that same instance is shown
     * again the automatic switch is skipped.
     */
    @Unique
    private boolean skyworlds$shown;

    /**
     * Only needed so the class compiles against Screen; Mixin does not merge this constructor into
     * the target.
     */
    protected CreateWorldMixin() {
        super(Component.empty());
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void skyworlds$button(CallbackInfo ci) {
        // The button is 150 wide at x = width / 2 - 75, so it is centered. For width 400 it spans
        // 125 to 275, and it sits 55 pixels above the bottom edge.
        addRenderableWidget(Button.builder(Component.translatable("skyworlds.choose"), b ->
                        minecraft.gui.setScreen(new WorldChoiceScreen((CreateWorldScreen) (Object) this)))
                .bounds(width / 2 - 75, height - 55, 150, 20).build());
    }

    @Override
    public void tick() {
        super.tick();
        // Open the world choice screen once, on the first tick.
        if (!skyworlds$shown) {
            skyworlds$shown = true;
            minecraft.gui.setScreen(new WorldChoiceScreen((CreateWorldScreen) (Object) this));
        }
    }
}
