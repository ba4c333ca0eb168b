// Stand-in for Minecraft's LootTable: weighted item entries rolled a number of times (written from the mod's calls).
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
    public static final Identifier FISHING = Identifier.withDefaultNamespace("gameplay/fishing");

    /** One entry: an item with a weight, and a quality that luck adds to the weight once per point. */
    public record Entry(String item, int weight, int quality) {
        int weight(float luck) { return Math.max(0, (int) Math.floor(weight + quality * luck)); }
    }

    private final List<Entry> entries;
    private final int rolls;

    public LootTable(int rolls, List<Entry> entries) { this.rolls = rolls; this.entries = List.copyOf(entries); }

    /** The plain fishing table: mostly fish, some junk, a little treasure that luck makes likelier. */
    public static LootTable fishing() {
        return new LootTable(1, List.of(new Entry("cod", 510, -1), new Entry("salmon", 213, -1),
                new Entry("tropical_fish", 17, -1), new Entry("pufferfish", 110, -1),
                new Entry("stick", 50, -2), new Entry("string", 50, -2), new Entry("leather", 100, -2),
                new Entry("name_tag", 10, 2), new Entry("saddle", 10, 2)));
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        RandomSource random = params.random();
        for (int r = 0; r < rolls; r++) {
            int total = 0;
            for (Entry e : entries) total += e.weight(params.luck());
            if (total <= 0) break;
            int roll = random.nextInt(total);
            for (Entry e : entries) if ((roll -= e.weight(params.luck())) < 0) { out.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(e.item())))); break; }
        }
        return out;
    }
}
