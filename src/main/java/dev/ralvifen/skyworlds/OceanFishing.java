/*
 * Implements a levelling fishing rod for the ocean game mode. The rod keeps its catch count in
 * custom data, the count maps to a level through a quadratic threshold curve, and the level picks
 * weighted loot groups that Luck of the Sea shifts toward rarer groups. catchLoot replaces the
 * loot table's result for marked rods, bumps the count, rewrites the lore and logs the total. Two
 * server-wide saved records back this up: Recovery holds each player's highest seen count, and
 * Claims lists who already got a starter rod.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

public final class OceanFishing {
	/**
	 * Equals threshold(100): with n = 99, 99*10 + 99*98 = 10692, so a full count is exactly level
	 * 100; counts are clamped to this when read, written and saved.
	 */
	public static final int MAX_CATCHES = 10_692;
	/**
	 * Custom data keys on the rod: a boolean flag marking it as the special rod, and the stored
	 * catch count.
	 */
	public static final String MARKER = "sp_ocean_rod";
	public static final String POINTS = "sp_ocean_catches";
	public static final int[] STAGES = {1, 10, 25, 40, 51, 65, 80, 90, 100};

	/**
	 * percent is the group's base share out of 100 and items are namespaced item ids.
	 */
	public record Group(String name, int percent, List<String> items) {
	}

	public static boolean ocean(ServerPlayer p) {
		return SkyWorlds.mode(p.level().getServer().overworld()).equals("ocean");
	}

	public static boolean rod(ItemStack item) {
		// A plain fishing rod doesn't count, only one whose MARKER flag is true.
		return item.is(Items.FISHING_ROD) && item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBooleanOr(MARKER, false);
	}

	public static int catches(ItemStack item) {
		// Missing data reads as 0 and stored values outside 0..MAX_CATCHES are clamped.
		return Math.clamp(item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getIntOr(POINTS, 0), 0, MAX_CATCHES);
	}

	public static int threshold(int level) {
		// Catches needed to reach a level, 10n + n(n-1) with n = level - 1: level 2 needs 10 and
		// level 3 needs 22, so each level costs 2 more than the last.
		int n = Math.clamp(level, 1, 100) - 1;
		return n * 10 + n * (n - 1);
	}

	public static int level(int catches) {
		int level = 1;
		// Walks up while the next threshold is met: 21 catches stop at level 2 because
		// threshold(3) is 22.
		while (level < 100 && catches >= threshold(level + 1)) {
			level++;
		}
		return level;
	}

	public static ItemStack create() {
		ItemStack rod = new ItemStack(Items.FISHING_ROD);
		update(rod, 0);
		return rod;
	}

	public static void update(ItemStack rod, int catches) {
		catches = Math.clamp(catches, 0, MAX_CATCHES);
		CompoundTag data = rod.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		data.putBoolean(MARKER, true);
		data.putInt(POINTS, catches);
		rod.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
		rod.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
		rod.setDamageValue(0);
		rod.set(DataComponents.CUSTOM_NAME, Component.translatable("skyworlds.fishing.rod"));
		int level = level(catches);
		// Progress is shown inside the current level: 15 catches is level 2, shown as 5 of 12 (15
		// - 10 of 22 - 10); at level 100 a max line replaces it.
		rod.set(DataComponents.LORE, new ItemLore(List.of(
			Component.translatable("skyworlds.fishing.level", level),
			level == 100 ? Component.translatable("skyworlds.fishing.max")
				: Component.translatable("skyworlds.fishing.xp", catches - threshold(level), threshold(level + 1) - threshold(level)),
			Component.translatable("skyworlds.fishing.hint"))));
	}

	/**
	 * A rod in the main or off hand wins even if the inventory holds a higher count; -1 means no
	 * marked rod at all.
	 */
	public static int best(ServerPlayer p) {
		if (rod(p.getMainHandItem())) {
			return catches(p.getMainHandItem());
		}
		if (rod(p.getOffhandItem())) {
			return catches(p.getOffhandItem());
		}
		int best = -1;
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
			ItemStack stack = p.getInventory().getItem(i);
			if (rod(stack)) {
				best = Math.max(best, catches(stack));
			}
		}
		return best;
	}

	public static List<Group> groups(int level) {
		level = Math.clamp(level, 1, 100);
		// One rate row per level band, indexed like names and pools below; every row sums to 100,
		// and only level 100 gives frame a share.
		int[] rates = level < 10 ? new int[]{80, 20, 0, 0, 0, 0, 0}
			: level < 25 ? new int[]{65, 25, 10, 0, 0, 0, 0}
				: level < 40 ? new int[]{55, 25, 20, 0, 0, 0, 0}
					: level < 51 ? new int[]{45, 20, 30, 5, 0, 0, 0}
						: level < 65 ? new int[]{40, 15, 30, 10, 5, 0, 0}
							: level < 80 ? new int[]{35, 15, 30, 10, 9, 1, 0}
								: level < 90 ? new int[]{30, 10, 30, 15, 13, 2, 0}
									: level < 100 ? new int[]{25, 10, 30, 17, 15, 3, 0} : new int[]{25, 10, 29, 17, 15, 3, 1};
		// Ores only roll from level 10, so below level 25 the pool is just coal and copper.
		ArrayList<String> ores = new ArrayList<>(List.of("coal_ore", "copper_ore"));
		if (level >= 25) {
			ores.add("iron_ore");
		}
		if (level >= 40) {
			ores.addAll(List.of("gold_ore", "redstone_ore", "lapis_ore"));
		}
		if (level >= 65) {
			ores.add("diamond_ore");
		}
		if (level >= 80) {
			ores.add("emerald_ore");
		}
		if (level >= 90) {
			ores.add("ancient_debris");
		}
		ArrayList<String> treasure = new ArrayList<>(List.of("name_tag", "saddle", "obsidian"));
		if (level >= 65) {
			treasure.addAll(List.of("enchanting_table", "diamond", "ender_pearl"));
		}
		if (level >= 80) {
			treasure.addAll(List.of("ender_eye", "anvil"));
		}
		if (level >= 90) {
			treasure.add("netherite_scrap");
		}
		ArrayList<String> eggs = new ArrayList<>(List.of("cow_spawn_egg", "pig_spawn_egg", "sheep_spawn_egg", "chicken_spawn_egg", "rabbit_spawn_egg"));
		if (level >= 65) {
			eggs.add("villager_spawn_egg");
		}
		if (level >= 80) {
			eggs.addAll(List.of("zombie_spawn_egg", "skeleton_spawn_egg", "spider_spawn_egg", "creeper_spawn_egg", "husk_spawn_egg", "stray_spawn_egg"));
		}
		if (level >= 90) {
			eggs.addAll(List.of("mooshroom_spawn_egg", "horse_spawn_egg", "wolf_spawn_egg", "bee_spawn_egg", "turtle_spawn_egg"));
		}
		List<List<String>> pools = List.of(List.of("cod", "salmon", "tropical_fish", "pufferfish"),
			List.of("oak_log", "dirt", "string", "wheat_seeds", "sugar_cane", "bone_meal"), ores, treasure, eggs, List.of("spawner"), List.of("end_portal_frame"));
		String[] names = {"fish", "supplies", "ores", "treasure", "eggs", "spawner", "frame"};
		ArrayList<Group> result = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			// Zero-rate groups are dropped, so table and roll only see groups that can drop.
			if (rates[i] > 0) {
				result.add(new Group(names[i], rates[i], pools.get(i).stream().map(id -> "minecraft:" + id).toList()));
			}
		}
		return result;
	}

	public record CatchGroup(String name, double percent, List<String> items) {
	}

	/**
	 * Luck (0..3) scales rare groups by 1 + 0.15 luck and ores by 1 + 0.075 luck, then shares are
	 * renormalized to 100. Level 45, luck 2: 45, 20, 34.5 and 6.5 total 106, so treasure is about
	 * 6.13%.
	 */
	public static List<CatchGroup> table(int level, int luck) {
		luck = Math.clamp(luck, 0, 3);
		List<Group> groups = groups(level);
		double total = 0;
		ArrayList<Double> weights = new ArrayList<>();
		for (Group group : groups) {
			double factor = switch (group.name()) {
				case "treasure", "eggs", "spawner", "frame" -> 1.0 + 0.15 * luck;
				case "ores" -> 1.0 + 0.075 * luck;
				default -> 1.0;
			};
			double weight = group.percent() * factor;
			weights.add(weight);
			total += weight;
		}
		ArrayList<CatchGroup> result = new ArrayList<>();
		for (int i = 0; i < groups.size(); i++) {
			Group g = groups.get(i);
			result.add(new CatchGroup(g.name(), 100.0 * weights.get(i) / total, g.items()));
		}
		return result;
	}

	/**
	 * Same priority as best but returns the stack, or ItemStack.EMPTY; among inventory rods a tie
	 * keeps the first slot.
	 */
	public static ItemStack guideRod(ServerPlayer p) {
		if (rod(p.getMainHandItem())) {
			return p.getMainHandItem();
		}
		if (rod(p.getOffhandItem())) {
			return p.getOffhandItem();
		}
		ItemStack best = ItemStack.EMPTY;
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
			ItemStack item = p.getInventory().getItem(i);
			if (rod(item) && (best.isEmpty() || catches(item) > catches(best))) {
				best = item;
			}
		}
		return best;
	}

	public static int enchantment(ServerPlayer p, ItemStack rod, ResourceKey<Enchantment> key) {
		if (rod.isEmpty()) {
			return 0;
		}
		// Clamped to 0..3, the luck range table accepts.
		return Math.clamp(EnchantmentHelper.getItemEnchantmentLevel(p.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), rod), 0, 3);
	}

	public static ItemStack roll(int level, RandomSource random) {
		return roll(level, 0, random);
	}

	public static ItemStack roll(int level, int luck, RandomSource random) {
		List<CatchGroup> groups = table(level, luck);
		// Subtracts each group's share from a point in [0, 100) until it goes negative; the item
		// within that group is uniform.
		double roll = random.nextDouble() * 100.0;
		for (CatchGroup group : groups) {
			roll -= group.percent();
			if (roll < 0) {
				return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(group.items().get(random.nextInt(group.items().size())))));
			}
		}
		// Reached only if rounding leaves the shares summing to no more than the drawn value.
		CatchGroup last = groups.getLast();
		return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(last.items().get(random.nextInt(last.items().size())))));
	}

	public static ObjectArrayList<ItemStack> catchLoot(FishingHook hook, ItemStack rod, LootTable table, LootParams params) {
		// Creative and spectator players, other modes and unmarked rods get the vanilla loot
		// table's result.
		if (hook.getPlayerOwner() instanceof ServerPlayer p && ocean(p) && !p.isCreative() && !p.isSpectator() && rod(rod)) {
			int before = level(catches(rod));
			// The roll uses the level before this catch is counted, so a level-up only helps the
			// next cast.
			ItemStack loot = roll(before, enchantment(p, rod, Enchantments.LUCK_OF_THE_SEA), p.level().getRandom());
			update(rod, catches(rod) + 1);
			remember(p, catches(rod));
			int after = level(catches(rod));
			if (after > before) {
				p.sendSystemMessage(Component.translatable("skyworlds.fishing.levelup", after));
			}
			ObjectArrayList<ItemStack> result = new ObjectArrayList<>();
			result.add(loot);
			return result;
		}
		return table.getRandomItems(params);
	}

	/**
	 * Maps player UUID strings to the highest catch count seen; the codec rejects values outside
	 * 0..MAX_CATCHES.
	 */
	public static final class Recovery extends SavedData {
		final Map<String, Integer> progress = new HashMap<>();
		public static final SavedDataType<Recovery> TYPE = new SavedDataType<>(SkyWorlds.id("ocean_fishing_progress"), Recovery::new,
			Codec.unboundedMap(Codec.STRING, Codec.intRange(0, MAX_CATCHES)).xmap(Recovery::new, s -> Map.copyOf(s.progress)), null);

		public Recovery() {
		}

		public Recovery(Map<String, Integer> values) {
			progress.putAll(values);
		}
	}

	private static Recovery recovery(ServerPlayer p) {
		return p.level().getServer().getDataStorage().computeIfAbsent(Recovery.TYPE);
	}

	public static void remember(ServerPlayer p, int points) {
		if (!ocean(p)) {
			return;
		}
		Recovery state = recovery(p);
		String id = p.getUUID().toString();
		int value = Math.clamp(points, 0, MAX_CATCHES);
		// Only raises a stored value; the -1 default lets a first count of 0 be stored too.
		if (value > state.progress.getOrDefault(id, -1)) {
			state.progress.put(id, value);
			state.setDirty();
		}
	}

	public static void rememberInventory(ServerPlayer p) {
		if (!ocean(p)) {
			return;
		}
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
			ItemStack stack = p.getInventory().getItem(i);
			if (rod(stack)) {
				remember(p, catches(stack));
			}
		}
	}

	public static int recorded(ServerPlayer p) {
		return recovery(p).progress.getOrDefault(p.getUUID().toString(), 0);
	}

	public static int restore(ServerPlayer p) {
		return RodRecovery.request(p);
	}

	public static final class Claims extends SavedData {
		public final Set<String> players = new HashSet<>();
		public static final SavedDataType<Claims> TYPE = new SavedDataType<>(SkyWorlds.id("ocean_fishing_starters"), Claims::new,
			Codec.STRING.listOf().xmap(Claims::new, s -> new ArrayList<>(s.players)), null);

		public Claims() {
		}

		public Claims(List<String> ids) {
			players.addAll(ids);
		}
	}

	public static void grant(ServerPlayer p) {
		if (!ocean(p)) {
			return;
		}
		rememberInventory(p);
		Claims claims = p.level().getServer().getDataStorage().computeIfAbsent(Claims.TYPE);
		// add returns false for a known UUID, so each player gets the rod and message once.
		if (claims.players.add(p.getUUID().toString())) {
			claims.setDirty();
			p.getInventory().placeItemBackInInventory(create());
			p.sendSystemMessage(Component.translatable("skyworlds.fishing.received"));
		}
	}
}
