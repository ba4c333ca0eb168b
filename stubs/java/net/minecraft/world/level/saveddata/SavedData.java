// Stand-in for Minecraft's SavedData: world state kept in the data storage and written out when dirty (written from the mod's calls).
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;
    public void setDirty() { dirty = true; }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }
}
