/*
 * Holds the editable One Block rule set: chances per event kind, weighted mob lists with six gear
 * slots each, flat rewards, six weighted chest tiers and a timed battle setup. Defaults come from
 * ObConfig's mob id lists, and legacy builds an equivalent set from an older flat ObConfig.
 * validate checks every range and total, including the positive weight sums that pick needs. pick
 * then chooses mobs, loot or other entries by weight.
 */
package dev.ralvifen.skyworlds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

public final class ObRules {
	/**
	 * Six tier names, matching the six chest tiers that validate requires.
	 */
	public static final List<String> TIERS = List.of("Normal", "Common", "Rare", "Unique", "Epic", "Legendary");
	/**
	 * Gear index order: indices 0–3 are armour slots checked against the item's equippable slot in
	 * gearFits, and 4 and 5 are the hands, which accept any valid item.
	 */
	public static final List<EquipmentSlot> SLOTS = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST,
		EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);

	/**
	 * Percentages, each 0–100, which validate requires to sum to at most 100.
	 */
	public int passiveChance, angryChance, hostileChance, chestChance, rewardChance, battleChance;
	public int cooldown = 10, rewardEvery = 25;
	public List<MobRule> passive = mobs(ObConfig.PASSIVE), angry = mobs(ObConfig.ANGRY), hostile = mobs(ObConfig.HOSTILE);
	public List<ObConfig.Reward> rewards = new ArrayList<>();
	public List<Chest> chests = new ArrayList<>();
	public Battle battle = new Battle();

	/**
	 * An empty item leaves the slot empty; chance and dropChance are percentages from 0 to 100.
	 */
	public static class Gear { public String item = ""; public int chance = 100, dropChance; }

	public static class MobRule {
		public String id; public int weight = 100; public List<Gear> gear = new ArrayList<>();
		/**
		 * Starts with one empty Gear per slot in SLOTS order, because validateMobs demands exactly
		 * six.
		 */
		public MobRule(String id) { this.id = id; for (int i = 0; i < 6; i++) gear.add(new Gear()); }
	}

	public static class Loot {
		/**
		 * min and max bound the stack size (1–64), and weight is used when drawing loot with pick.
		 */
		public String item = "minecraft:apple"; public int min = 1, max = 1, weight = 100;
		public Loot() {}
		public Loot(String item, int count) { this.item = item; min = max = count; }
	}

	public static class Chest { public int chance, minRolls = 1, maxRolls = 3; public List<Loot> loot = new ArrayList<>(); }

	public static class Battle {
		public int count = 10, seconds = 600;
		public List<MobRule> mobs = mobs(ObConfig.HOSTILE);
		public List<ObConfig.Reward> bonus = new ArrayList<>(List.of(new ObConfig.Reward("minecraft:diamond", 3)));
	}

	public static List<MobRule> mobs(List<String> ids) {
		ArrayList<MobRule> list = new ArrayList<>();
		for (String id : ids) list.add(new MobRule(id));
		return list;
	}

	/**
	 * Mobs not enabled in c keep their entry with weight 0, so pick never draws them, yet the list
	 * still covers every allowed id. Rewards go both to the reward list and to each tier's loot,
	 * and tier 0 takes the whole 100% so tier chances total exactly 100; battleChance keeps its
	 * default 0.
	 */
	public static ObRules legacy(ObConfig c) {
		ObRules r = new ObRules();
		r.passiveChance = c.passiveChance; r.angryChance = c.angryChance; r.hostileChance = c.hostileChance;
		r.chestChance = c.chestChance; r.rewardChance = c.rewardChance; r.cooldown = c.cooldown;
		r.rewardEvery = c.rewardEvery;
		for (MobRule m : r.passive) if (!c.passive.contains(m.id)) m.weight = 0;
		for (MobRule m : r.angry) if (!c.angry.contains(m.id)) m.weight = 0;
		for (MobRule m : r.hostile) if (!c.hostile.contains(m.id)) m.weight = 0;
		for (ObConfig.Reward reward : c.rewards) r.rewards.add(new ObConfig.Reward(reward.item, reward.count));
		for (int i = 0; i < 6; i++) {
			Chest chest = new Chest(); chest.chance = i == 0 ? 100 : 0;
			for (ObConfig.Reward reward : c.rewards) chest.loot.add(new Loot(reward.item, reward.count));
			r.chests.add(chest);
		}
		return r;
	}

	/**
	 * Serialises to JSON and parses it back, giving a separate object graph that can be edited
	 * without touching this one.
	 */
	public ObRules copy() { return ObConfig.JSON.fromJson(ObConfig.JSON.toJson(this), ObRules.class); }
	private static void require(boolean ok, String message) { if (!ok) throw new IllegalArgumentException(message); }

	public static boolean gearFits(String id, int slot) {
		// An empty id means no gear and fits every slot.
		if (id.isEmpty()) return true;
		if (!ObConfig.validItem(id)) return false;
		if (slot >= 4) return true;
		// Armour indices need an item whose equippable component targets the same EquipmentSlot,
		// so a helmet fits only index 0.
		Equippable equip = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id))).get(DataComponents.EQUIPPABLE);
		return equip != null && equip.slot() == SLOTS.get(slot);
	}

	private static void validateMobs(List<MobRule> list, List<String> allowed) {
		// Together with the duplicate check below, the size cap lets each allowed id appear at
		// most once.
		require(list != null && !list.isEmpty() && list.size() <= allowed.size(), "Invalid mob list");
		int sum = 0; HashSet<String> ids = new HashSet<>();
		for (MobRule m : list) {
			require(m != null && allowed.contains(m.id) && ids.add(m.id) && m.weight >= 0 && m.weight <= 10000,
				"Invalid mob weight");
			sum += m.weight;
			require(m.gear != null && m.gear.size() == 6, "Six equipment slots required");
			for (int i = 0; i < 6; i++) {
				Gear g = m.gear.get(i);
				require(g != null && g.item != null && gearFits(g.item, i) && g.chance >= 0 && g.chance <= 100
					&& g.dropChance >= 0 && g.dropChance <= 100, "Invalid equipment");
			}
		}
		// Ensures pick gets a positive total for this list.
		require(sum > 0, "At least one mob weight must be positive");
	}

	public static void validateRewards(List<ObConfig.Reward> list) {
		require(list != null && !list.isEmpty() && list.size() <= 32, "1–32 rewards required");
		for (ObConfig.Reward r : list) require(r != null && ObConfig.validItem(r.item) && r.count >= 1 && r.count <= 64, "Invalid reward");
	}

	public void validate() {
		int sum = 0;
		for (int n : new int[] { passiveChance, angryChance, hostileChance, chestChance, rewardChance, battleChance }) {
			require(n >= 0 && n <= 100, "Event chance: 0–100%");
			sum += n;
		}
		require(sum <= 100, "Event chances must total at most 100%");
		require(cooldown >= 1 && cooldown <= 10000 && rewardEvery >= 1 && rewardEvery <= 10000, "Invalid intervals");
		validateRewards(rewards); validateMobs(passive, ObConfig.PASSIVE); validateMobs(angry, ObConfig.ANGRY);
		validateMobs(hostile, ObConfig.HOSTILE);
		// One chest per name in TIERS.
		require(chests != null && chests.size() == 6, "Six chest tiers required");
		sum = 0;
		for (Chest c : chests) {
			require(c != null && c.chance >= 0 && c.chance <= 100 && c.minRolls >= 1 && c.maxRolls >= c.minRolls
				&& c.maxRolls <= 27, "Invalid chest settings");
			sum += c.chance; require(c.loot != null && !c.loot.isEmpty() && c.loot.size() <= 32, "1–32 loot entries required");
			int weights = 0;
			for (Loot loot : c.loot) {
				require(loot != null && ObConfig.validItem(loot.item) && loot.min >= 1 && loot.max >= loot.min
					&& loot.max <= 64 && loot.weight >= 0 && loot.weight <= 10000, "Invalid chest loot");
				weights += loot.weight;
			}
			require(weights > 0, "Chest loot needs positive weight");
		}
		// Unlike event chances, tier chances must add up to exactly 100; legacy's 100, 0, 0, 0, 0,
		// 0 passes.
		require(sum == 100, "Chest tier chances must total exactly 100%");
		require(battle != null && battle.count >= 1 && battle.count <= 32 && battle.seconds >= 30 && battle.seconds <= 3600,
			"Battle: 1–32 mobs, 30–3600 seconds");
		validateMobs(battle.mobs, ObConfig.HOSTILE); validateRewards(battle.bonus);
	}

	public static <T> T pick(List<T> list, ToIntFunction<T> weight, RandomSource random) {
		// Rolls in [0, sum) and subtracts each weight until the value goes negative: with weights
		// 100, 0, 50 and a roll of 120 it becomes 20, 20, then -30, which picks the third item.
		// Subtracting a zero weight never makes a non-negative value negative, so zero-weight
		// entries are never picked.
		int sum = list.stream().mapToInt(weight).sum(), roll = random.nextInt(sum);
		for (T item : list) if ((roll -= weight.applyAsInt(item)) < 0) return item;
		throw new IllegalArgumentException("Empty weighted pool");
	}
}
