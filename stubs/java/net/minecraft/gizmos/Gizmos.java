// Stand-in for Minecraft's Gizmos: debug shapes added to the collection currently open (written from the mod's calls).
package net.minecraft.gizmos;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.phys.AABB;

public final class Gizmos {
    private static List<Cuboid> collector;

    private Gizmos() {}

    /** A box outline; kept by the open collection, dropped when none is open. */
    public static final class Cuboid {
        public final AABB box;
        public final GizmoStyle style;
        public boolean alwaysOnTop;

        Cuboid(AABB box, GizmoStyle style) { this.box = box; this.style = style; }

        public Cuboid setAlwaysOnTop() { alwaysOnTop = true; return this; }

        @Override public String toString() {
            return String.format(Locale.ROOT, "box %.2f %.2f %.2f to %.2f %.2f %.2f color %08x width %.1f%s", box.minX, box.minY, box.minZ,
                    box.maxX, box.maxY, box.maxZ, style.strokeColor(), style.strokeWidth(), alwaysOnTop ? " on top" : "");
        }
    }

    public static Cuboid cuboid(AABB box, GizmoStyle style) {
        Cuboid cuboid = new Cuboid(box, style);
        if (collector != null) collector.add(cuboid);
        return cuboid;
    }

    /** Opens a collection into the given list until closed; the one open before is restored then. */
    public static TemporaryCollection withCollector(List<Cuboid> into) {
        TemporaryCollection collection = new TemporaryCollection(collector);
        collector = into;
        return collection;
    }

    public static final class TemporaryCollection implements AutoCloseable {
        private final List<Cuboid> previous;

        private TemporaryCollection(List<Cuboid> previous) { this.previous = previous; }

        @Override public void close() { collector = previous; }
    }
}
