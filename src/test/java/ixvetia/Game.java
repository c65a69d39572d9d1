package ixvetia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;

/**
 * The console host as the tests drive it: started once per test JVM, with the log captured.
 */
public final class Game {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static Main host;

    static {
        System.setErr(new PrintStream(LOG, true, StandardCharsets.UTF_8));
    }

    private Game() {}

    public static synchronized Main host() throws Exception {
        if (host == null) {
            host = Main.start();
        }
        return host;
    }

    public static String log() {
        return LOG.toString(StandardCharsets.UTF_8);
    }
}
