/*
 * Changes chunk generation for worlds whose generator is a SkyGenerator or has a SkyBiomeSource.
 * Structure creation is cancelled unless the mode is ocean with natural ocean enabled, and in
 * ocean mode strongholds are refused even then. After vanilla biome decoration, a chunk gets
 * skyblock content from SbGeneration or helper sites from HelperSites. Generators with any other
 * biome source run unchanged, except that a SkyGenerator in skyblock mode still gets SbGeneration.
 */
package dev.ralvifen.skyworlds.mixin;

import dev.ralvifen.skyworlds.HelperSites;
import dev.ralvifen.skyworlds.SbGeneration;
import dev.ralvifen.skyworlds.SkyBiomeSource;
import dev.ralvifen.skyworlds.SkyGenerator;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.structures.StrongholdStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGenerator.class)
public abstract class HelperGenerationMixin {
    @Inject(method = "createStructures", at = @At("HEAD"), cancellable = true)
    private void skyworlds$noLargeStructures(CallbackInfo ci) {
        // A non-sky biome source returns early and leaves vanilla structure generation alone.
        if (!(((ChunkGenerator) (Object) this).getBiomeSource() instanceof SkyBiomeSource source)) {
            return;
        }

        // Mode "ocean" with naturalOcean true goes on to vanilla. Mode "ocean" with naturalOcean
        // false, or any other mode such as "skyblock", cancels all structures for the chunk.
        if (!source.mode.equals("ocean") || !source.options.naturalOcean()) {
            ci.cancel();
        }
    }

    @Inject(method = "tryGenerateStructure", at = @At("HEAD"), cancellable = true)
    private void skyworlds$noOceanStronghold(StructureSet.StructureSelectionEntry entry,
            StructureManager manager,
            RegistryAccess registries,
            RandomState random,
            StructureTemplateManager templates,
            long seed,
            ChunkAccess chunk,
            ChunkPos pos,
            SectionPos section,
            ResourceKey<Level> dimension,
            CallbackInfoReturnable<Boolean> ci) {
        if (!(((ChunkGenerator) (Object) this).getBiomeSource() instanceof SkyBiomeSource source)) {
            return;
        }

        // Returning false reports that no structure was placed for this entry. Together with the
        // check above, an ocean world with natural ocean keeps other structures but never a
        // stronghold.
        if (source.mode.equals("ocean") && entry.structure().value() instanceof StrongholdStructure) {
            ci.setReturnValue(false);
        }
    }

    /**
     * Injected at TAIL so helper content is placed after vanilla features and ores for the chunk.
     */
    @Inject(method = "applyBiomeDecoration", at = @At("TAIL"))
    private void skyworlds$helpers(WorldGenLevel world, ChunkAccess chunk, StructureManager structures, CallbackInfo ci) {
        ChunkGenerator generator = (ChunkGenerator) (Object) this;
        // The skyblock check comes before the biome-source check. Skyblock chunks therefore get
        // SbGeneration whatever their biome source is, and never also get HelperSites.
        if (generator instanceof SkyGenerator sky && sky.mode.equals("skyblock")) {
            SbGeneration.generate(world, chunk);
            return;
        }

        if (!(generator.getBiomeSource() instanceof SkyBiomeSource source)) {
            return;
        }

        HelperSites.generate(world, chunk, source);
    }
}
