// Stand-in for Minecraft's EquipmentSlot: the hand and armour slots of a living entity (written from the mod's calls).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(true), OFFHAND(true), FEET(false), LEGS(false), CHEST(false), HEAD(false);
    private final boolean hand;
    EquipmentSlot(boolean hand) { this.hand = hand; }
    /** Index into a player's armour row: feet 0 .. head 3. */
    public int getIndex() { return hand ? ordinal() : ordinal() - 2; }
}
