// Stand-in for Fabric Loader's Mixin logger: warnings and errors of the Mixin library go to stderr, the rest is quiet.
package net.fabricmc.loader;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public final class StderrLogger extends LoggerAdapterAbstract {
    public StderrLogger(String id) { super(id); }

    @Override public String getType() { return "stderr"; }

    // The stand-in service starts Mixin in the DEFAULT phase on purpose, so Mixin's complaint about that is dropped.
    private static final String LATE_INIT = "Initialising mixin subsystem after game pre-init phase";

    private static boolean shown(Level level) { return level.ordinal() <= Level.WARN.ordinal(); }

    @Override public void catching(Level level, Throwable t) { log(level, "Caught", t); }

    @Override public void log(Level level, String message, Object... params) {
        if (!shown(level) || message.startsWith(LATE_INIT)) return;
        FormattedMessage m = new FormattedMessage(message, params);
        System.err.println("[mixin/" + level + "] " + m.getMessage());
        if (m.hasThrowable()) causes(m.getThrowable());
    }

    @Override public void log(Level level, String message, Throwable t) {
        if (!shown(level)) return;
        System.err.println("[mixin/" + level + "] " + message);
        causes(t);
    }

    @Override public <T extends Throwable> T throwing(T t) { return t; }

    static void causes(Throwable t) {
        for (; t != null; t = t.getCause()) System.err.println("    " + t.getClass().getSimpleName() + ": " + t.getMessage());
    }
}
