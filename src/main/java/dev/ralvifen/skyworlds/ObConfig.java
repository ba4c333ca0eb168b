/*
 * Holds the OneBlock settings that are stored and exchanged as JSON through the shared Gson
 * instance: an ordered list of phases, each with a length in mined blocks and a block pool, plus
 * rewards, mob pools, intervals and event chances. phase and start convert between a mined count
 * and a phase index by summing phase lengths, and rules returns the event rules for the phase a
 * count falls in. validate throws IllegalArgumentException at the first broken bound, and copy
 * gives an instance that shares nothing with the source.
 */
package dev.ralvifen.skyworlds;

import com.google.gson.Gson;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class ObConfig {
    public static final Gson JSON = new Gson();
    /**
     * Fixed allow-lists; validate only accepts mob lists that are non-empty subsets of these, and
     * the instance lists below start as mutable copies of them.
     */
    public static final java.util.List<String> PASSIVE = java.util.List.of("minecraft:cow","minecraft:pig","minecraft:sheep","minecraft:chicken","minecraft:rabbit");
    public static final java.util.List<String> HOSTILE = java.util.List.of("minecraft:zombie","minecraft:skeleton","minecraft:spider","minecraft:creeper","minecraft:husk","minecraft:stray");
    public static final java.util.List<String> ANGRY = java.util.List.of("minecraft:wolf","minecraft:polar_bear","minecraft:bee");

    /**
     * events stays null until a phase gets its own rules; until then rules falls back to rules
     * built from the top-level fields.
     */
    public static class Phase { public String name = ""; public int length = 100; public java.util.List<String> blocks = new java.util.ArrayList<>(); public ObRules events; }
    public static class Reward { public String item; public int count = 1; public Reward(String i,int c){item=i;count=c;} }

    public java.util.List<Phase> phases = new java.util.ArrayList<>();
    public java.util.List<Reward> rewards = new java.util.ArrayList<>();
    public java.util.List<String> passive = new java.util.ArrayList<>(PASSIVE), hostile = new java.util.ArrayList<>(HOSTILE), angry = new java.util.ArrayList<>(ANGRY);
    public boolean randomBlocks; public int rewardEvery = 25, cooldown = 10, passiveChance, hostileChance, angryChance, chestChance, rewardChance;

    /**
     * The ObRules.legacy fallback is rebuilt on every call and not stored, so changes made to it
     * are lost; editRules stores it on the phase instead.
     */
    public ObRules rules(long mined) { var p = phases.get(phase(mined)); return p.events == null ? ObRules.legacy(this) : p.events; }
    public ObRules editRules(int number) { var p = phases.get(number); if (p.events == null) p.events = ObRules.legacy(this); return p.events; }
    public static ObConfig defaults() {
        var c = new ObConfig();
        // One phase per pool in SkyWorlds.POOLS, with blocks stored as registry id strings; names
        // stay empty and lengths keep the default of 100.
        for (var pool : SkyWorlds.POOLS) { var p = new Phase(); for (var b : pool) p.blocks.add(BuiltInRegistries.BLOCK.getKey(b).toString()); c.phases.add(p); }
        for (var r : SkyWorlds.REWARDS) c.rewards.add(new Reward(BuiltInRegistries.ITEM.getKey(r).toString(),1));
        return c;
    }
    /**
     * Deep copy through a JSON round trip, so nested lists and per-phase rules are not shared with
     * the source.
     */
    public ObConfig copy() { return JSON.fromJson(JSON.toJson(this), ObConfig.class); }
    /**
     * The last phase never ends, because only the lengths of earlier phases are summed. With
     * lengths 100, 200 and 50, mined 0–99 gives 0, 100–299 gives 1, and 300 or more gives 2. An
     * empty list yields -1, which validate rules out.
     */
    public int phase(long mined) { long start = 0; for (int i=0;i<phases.size()-1;i++) { start += phases.get(i).length; if (mined < start) return i;} return phases.size()-1; }
    /**
     * Sum of the lengths before phase number, which is the mined count where that phase begins;
     * with the lengths above, start(2) is 300.
     */
    public long start(int number) { long v=0; for(int i=0;i<number;i++) v+=phases.get(i).length; return v; }

    /**
     * Null, unparseable and unregistered ids fail; blocks with no item form and the listed
     * technical blocks are rejected too.
     */
    public static boolean validBlock(String id) { var key = Identifier.tryParse(id == null ? "" : id); if (key == null || !BuiltInRegistries.BLOCK.containsKey(key)) return false; var b = BuiltInRegistries.BLOCK.getValue(key); return b.asItem() != Items.AIR && b != Blocks.BEDROCK && b!=Blocks.BARRIER && b!=Blocks.COMMAND_BLOCK&&b!=Blocks.CHAIN_COMMAND_BLOCK&&b!=Blocks.REPEATING_COMMAND_BLOCK&&b!=Blocks.STRUCTURE_BLOCK&&b!=Blocks.JIGSAW&&b!=Blocks.LIGHT; }
    public static boolean validItem(String id) { var key = Identifier.tryParse(id == null ? "" : id); return key != null && BuiltInRegistries.ITEM.containsKey(key) && BuiltInRegistries.ITEM.getValue(key) != Items.AIR; }
    private static void require(boolean ok,String message) { if (!ok) throw new IllegalArgumentException(message); }

    public void validate() {
        require(phases != null && phases.size()>=1 && phases.size()<=12, "1–12 phases required");
        // Each phase needs a name of up to 40 characters, a length of 1–1,000,000 and 1–64 blocks,
        // all passing validBlock.
        for (var p : phases) { require(p!=null && p.name != null && p.name.length()<=40, "Invalid phase name"); require(p.length>=1 && p.length<=1_000_000, "Phase length: 1–1000000"); require(p.blocks!=null && !p.blocks.isEmpty() && p.blocks.size()<=64, "1–64 blocks per phase"); for (var b:p.blocks) require(validBlock(b), "Invalid block: "+b); }
        require(rewards!=null && !rewards.isEmpty() && rewards.size()<=32, "1–32 rewards required");
        for (var r:rewards) require(r!=null && validItem(r.item) && r.count>=1 && r.count<=64, "Invalid reward");
        require(rewardEvery>=1 && rewardEvery<=10_000 && cooldown>=1 && cooldown<=10_000, "Intervals: 1–10000");
        // The five chances share one roll of 0–99 in ObEvents, so their sum must stay within 100;
        // for example 30+30+30+10+0 passes, and one more point fails.
        int sum = 0; for (int c : new int[]{passiveChance,hostileChance,angryChance,chestChance,rewardChance}) { require(c>=0 && c<=100, "Chance: 0–100%"); sum += c; } require(sum<=100, "Total event chance must not exceed 100%");
        // Duplicates pass containsAll, but the size cap still limits the list to the allow-list's
        // length.
        require(passive!=null && !passive.isEmpty() && passive.size()<=PASSIVE.size() && PASSIVE.containsAll(passive), "Invalid passive mob list");
        require(hostile!=null && !hostile.isEmpty() && hostile.size()<=HOSTILE.size() && HOSTILE.containsAll(hostile), "Invalid hostile mob list");
        require(angry!=null && !angry.isEmpty() && angry.size()<=ANGRY.size() && ANGRY.containsAll(angry), "Invalid angry animal list");
        // Per-phase rules are checked by ObRules itself.
        for (var p:phases) if (p.events != null) p.events.validate();
        // Final size guard on the serialized form, measured in characters.
        require(JSON.toJson(this).length()<450_000, "Settings too large");
    }
}
