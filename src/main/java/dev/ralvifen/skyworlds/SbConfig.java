/*
 * Holds the SkyBlock settings with their defaults, gives a deep copy and checks every value before
 * use. validate throws IllegalArgumentException at the first bad value, with a message naming the
 * setting and its allowed range. Four event profiles are kept in the fixed order airdrop,
 * miniboss, boss, islandbattle, which validate requires by index. Loot and battle rules are
 * delegated to ObRules.validate.
 */
package dev.ralvifen.skyworlds;

import java.util.ArrayList;
import java.util.List;

/** SkyBlock settings — islands, bonus structures and event automation. */
public final class SbConfig {
    public boolean islands = false;
    public boolean structures = false;
    public boolean fallProtection = false;
    public int islandSpacing = 768;
    public int islandRadius = 5;
    public int islandChance = 100;
    public int structureSpacing = 1024;
    public int structureChance = 100;
    public int rescueLimit = 3;
    public int rescueCooldown = 300;
    /**
     * Exactly seven biome weights, all 100 by default; validate rejects any other count.
     */
    public List<Integer> biomeWeights = new ArrayList<>(java.util.Collections.nCopies(7, 100));
    /**
     * Three structure weights where only the first is positive, so by default only that structure
     * kind is weighted.
     */
    public List<Integer> structureWeights = new ArrayList<>(List.of(100, 0, 0));
    /** Loot rules for structure chests. */
    public ObRules loot = structureLoot();

    /**
     * Legacy loot rules from the ObConfig defaults, with every chest set to 3 to 5 rolls.
     */
    private static ObRules structureLoot() {
        ObRules r = ObRules.legacy(ObConfig.defaults());
        for (ObRules.Chest c : r.chests) { c.minRolls = 3; c.maxRolls = 5; }
        return r;
    }
    public List<Event> events = new ArrayList<>(List.of(
            new Event("airdrop"), new Event("miniboss"), new Event("boss"), new Event("islandbattle")));

    public static class Event {
        public String kind;
        /**
         * enabled starts false while automatic, removePlatform and defer start true.
         */
        public boolean enabled, automatic = true, removePlatform = true, defer = true;
        public int interval = 30 * 60, chance = 100, warning = 600, minDistance = 32, maxDistance = 128;
        public int size = 11, height = 5, cleanup = 120, duration = 600, minDay = 0, minOriginDistance = 0, requiresWins = 0;
        public int health = 80, count = 1;
        public ObRules.Battle battle = new ObRules.Battle();
        /** Independent loot table for this event type. */
        public ObRules loot = ObRules.legacy(ObConfig.defaults());
        /**
         * Boss profiles raise health to 200, count to 4 and size to 15; island battles use 20
         * health and 10 opponents.
         */
        public Event(String kind) {
            this.kind = kind;
            if (kind.equals("boss")) { health = 200; count = 4; size = 15; }
            if (kind.equals("islandbattle")) { health = 20; count = 10; }
            battle.mobs = ObRules.mobs(List.of("minecraft:zombie", "minecraft:skeleton", "minecraft:husk", "minecraft:stray"));
            battle.mobs.get(0).gear.get(0).item = "minecraft:iron_helmet";
            // Only the zombie keeps a weight, so it is the one mob with a nonzero weight until
            // settings change this.
            for (int i = 1; i < battle.mobs.size(); i++) battle.mobs.get(i).weight = 0;
        }
    }

    /**
     * Built by a JSON round trip, so the copy shares no lists or nested objects with this
     * instance.
     */
    public SbConfig copy() { return ObConfig.JSON.fromJson(ObConfig.JSON.toJson(this), SbConfig.class); }

    static void range(int n, int min, int max, String what) {
        // Bounds are inclusive; a failure reads, e.g., "Island radius: 3–6".
        if (n < min || n > max) throw new IllegalArgumentException(what + ": " + min + "–" + max);
    }

    /**
     * Requires exactly size non-null entries, each 0 to 10000, with a positive total; seven
     * entries reach at most 70000, so the sum cannot overflow.
     */
    static void weights(List<Integer> values, int size) {
        if (values == null || values.size() != size) throw new IllegalArgumentException("Invalid weights");
        int total = 0;
        for (Integer n : values) {
            if (n == null) throw new IllegalArgumentException("Invalid weight");
            range(n, 0, 10000, "Weight");
            total += n;
        }
        if (total == 0) throw new IllegalArgumentException("At least one positive weight required");
    }

    public void validate() {
        range(islandSpacing, 64, 4096, "Island spacing");
        range(structureSpacing, 64, 4096, "Structure spacing");
        // The default spacings pass because 768 is 48×16 and 1024 is 64×16.
        if (islandSpacing % 16 != 0 || structureSpacing % 16 != 0) throw new IllegalArgumentException("Spacing must be a multiple of 16");
        range(islandRadius, 3, 6, "Island radius");
        range(islandChance, 0, 100, "Island chance");
        range(structureChance, 0, 100, "Structure chance");
        weights(biomeWeights, 7); weights(structureWeights, 3);
        range(rescueLimit, 0, 10_000, "Rescue limit (0 unlimited)"); range(rescueCooldown, 1, 86400, "Rescue cooldown");
        loot.validate();
        if (events == null || events.size() != 4) throw new IllegalArgumentException("Four event profiles required");
        for (int i = 0; i < 4; i++) {
            Event e = events.get(i);
            if (e == null || !List.of("airdrop","miniboss","boss","islandbattle").get(i).equals(e.kind)) throw new IllegalArgumentException("Invalid event type");
            range(e.interval, 60, 86400, "Interval"); range(e.chance, 0, 100, "Chance");
            range(e.warning, 10, 3600, "Warning"); range(e.minDistance, 16, 2048, "Minimum distance");
            // The lower bound is minDistance, so a maximum below the minimum is rejected.
            range(e.maxDistance, e.minDistance, 2048, "Maximum distance"); range(e.size, 7, 31, "Platform size");
            // With the 7 to 31 range, this leaves the odd sizes 7, 9, … 31.
            if (e.size % 2 == 0) throw new IllegalArgumentException("Platform size must be odd");
            range(e.height, 3, 10, "Clear height"); range(e.cleanup, 30, 3600, "Cleanup delay");
            range(e.duration, 30, 3600, "Time limit"); range(e.minDay, 0, 100_000, "Minimum day");
            range(e.minOriginDistance, 0, 1_000_000, "Distance from spawn");
            range(e.requiresWins, 0, 100_000, "Required victories"); range(e.health, 20, 1024, "Boss health");
            range(e.count, 1, 32, "Opponent count");
            // The battle settings are checked by placing them in throwaway legacy rules and
            // validating those.
            ObRules check = ObRules.legacy(ObConfig.defaults()); check.battle = e.battle; check.validate();
            e.loot.validate();
        }
        // Checked last, on the serialized form, capping the whole configuration at 450,000
        // characters.
        if (ObConfig.JSON.toJson(this).length() > 450_000) throw new IllegalArgumentException("Settings too large");
    }
}
