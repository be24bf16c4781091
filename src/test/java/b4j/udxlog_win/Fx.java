package b4j.udxlog_win;

import anywheresoftware.b4j.objects.Form;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javafx.application.Platform;

/** Test helper: runs code on the JavaFX thread and starts the program on a fresh user.home. */
final class Fx {
    private static boolean started;

    static synchronized void toolkit() {
        if (!started) {
            Platform.setImplicitExit(false);
            Platform.startup(() -> { });
            started = true;
        }
    }

    static <T> T call(Callable<T> c) throws Exception {
        toolkit();
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(c.call());
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        return f.get(60, TimeUnit.SECONDS);
    }

    static void run(Callable<?> c) throws Exception {
        call(c);
    }

    /** Waits until the condition, checked on the FX thread, holds. */
    static void until(BooleanSupplier b) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!call(b::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** A new empty user.home below target/. */
    static Path home() throws Exception {
        Path p = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "home");
        System.setProperty("user.home", p.toString());
        return p;
    }

    /** main's start sequence with the current user.home. */
    static void start() throws Exception {
        run(() -> {
            Form f = new Form();
            f.Initialize(main.ba, "MainForm", 900, 600);
            return main._appstart(f, new String[0]);
        });
    }
}
