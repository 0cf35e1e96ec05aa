package com.drareto.generic;

import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import stubs.StubServer;

import unnamed.HttpRequestTask;
import unnamed.LanguageScreen;
import unnamed.LanguageState;
import unnamed.MenuScreen;
import unnamed.OptionList;
import unnamed.PagedTextCanvas;
import unnamed.ScrollableForm;
import unnamed.TextLinesItem;

/**
 * Runs the MIDlet in MicroEmulator without a window against the servers of stubs/, presses its
 * keys as a user does and reads what it shows.
 */
public final class AppDriver {

    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2;

    public static final HttpServer STUB;

    /** The stub's news: a copy of stubs/data that a test may change. */
    public static final File DATA;

    static {
        try {
            DATA = Files.createTempDirectory("news").toFile();
            for (File file : new File("stubs/data").listFiles()) {
                Files.copy(file.toPath(), new File(DATA, file.getName()).toPath());
            }
            STUB = StubServer.start(0, DATA.getPath());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // the tracking requests go to the stub as a proxy, as the README starts the app
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(STUB.getAddress().getPort()));
    }

    public static String url(HttpServer server, String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** What a test server writes as its reply. */
    public interface Reply {
        void write(DataOutputStream out) throws IOException;
    }

    /** A server of the test's own on this machine that gives every request the same reply. */
    public static String serve(String path, Reply reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext(path, exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            reply.write(new DataOutputStream(bytes));
            exchange.sendResponseHeaders(200, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
            exchange.close();
        });
        server.start();
        return url(server, path);
    }

    /** An address on this machine where nothing listens. */
    public static String closedUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/content";
        }
    }

    /** The README's JAD pointed at the stub; each "key: value" replaces or adds a property. */
    public static File jad(String... properties) throws IOException {
        Map<String, String> jad = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get("jad/GMidlet.jad"), StandardCharsets.UTF_8)) {
            put(jad, line.replace("localhost:8080", "localhost:" + STUB.getAddress().getPort()));
        }
        for (String property : properties) {
            put(jad, property);
        }
        List<String> lines = new ArrayList<>();
        jad.forEach((key, value) -> lines.add(key + ": " + value));
        File file = File.createTempFile("GMidlet", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        return file;
    }

    private static void put(Map<String, String> jad, String line) {
        int colon = line.indexOf(": ");
        jad.put(line.substring(0, colon), line.substring(colon + 2));
    }

    public static void start(File jad) {
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(),
            "com.drareto.generic.GMidlet"});
    }

    /** Starts the app and picks English, the first flag. */
    public static void pickEnglish(String... jadProperties) throws Exception {
        start(jad(jadProperties));
        await(LanguageScreen.class, screen -> screen.getRowCount() > 0);
        press(SELECT);
    }

    /** Starts the app and picks English; returns the main menu. */
    public static MenuScreen startInEnglish(String... jadProperties) throws Exception {
        pickEnglish(jadProperties);
        return (MenuScreen) awaitText("News", "Top Stories", "Help");
    }

    /**
     * Starts the MIDlet again in the same emulator, so its record stores stay; the fields that a new
     * process would start empty are cleared first.
     */
    public static void restart() {
        LanguageState.languageCode = "";
        HttpRequestTask.sessionId = null;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    }

    public static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            Thread.sleep(300);
        }
    }

    public static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** True once the app has ended and the emulator shows its launcher. */
    public static boolean ended() {
        return !(MIDletBridge.getCurrentMIDlet() instanceof GMidlet);
    }

    public static void awaitEnd() throws InterruptedException {
        for (int i = 0; i < 300 && !ended(); i++) {
            Thread.sleep(100);
        }
        if (!ended()) {
            fail("the app still shows " + text(current()));
        }
    }

    /** Waits up to 30 s for a screen of the type for which the test holds. */
    public static <T> T await(Class<T> type, Predicate<T> test) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Displayable screen = ended() ? null : current();
            if (type.isInstance(screen) && test.test(type.cast(screen))) {
                return type.cast(screen);
            }
            Thread.sleep(100);
        }
        fail("waited for a " + type.getSimpleName() + "; the screen is "
            + (ended() ? "gone" : current() + ": " + text(current())));
        return null;
    }

    /** The screen's title, then its rows (a list) or its text lines (a text screen). */
    public static String text(Displayable screen) {
        StringBuilder text = new StringBuilder();
        if (screen instanceof PagedTextCanvas) {
            text.append(((PagedTextCanvas) screen).text);
        }
        if (screen instanceof OptionList && ((OptionList) screen).getRowCount() > 0) {
            OptionList list = (OptionList) screen;
            for (int i = 0; i < list.getRowCount(); i++) {
                String row = list.getItemText(i).trim();
                if (!row.isEmpty()) {
                    text.append('\n').append(row);
                }
            }
        }
        if (screen instanceof ScrollableForm) {
            for (Object item : ((ScrollableForm) screen).items) {
                if (item instanceof TextLinesItem) {
                    for (String line : ((TextLinesItem) item).lines) {
                        text.append('\n').append(line);
                    }
                }
            }
        }
        return text.toString();
    }

    /** Waits for a screen whose text holds every one of the parts. */
    public static Displayable awaitText(String... parts) throws InterruptedException {
        return await(Displayable.class, screen -> {
            String text = text(screen).replace('\n', ' ');
            for (String part : parts) {
                if (!text.contains(part)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The requests the stub received whose line starts with the prefix. */
    public static List<String> received(String prefix) {
        List<String> lines = new ArrayList<>();
        synchronized (StubServer.received) {
            for (String line : StubServer.received) {
                if (line.startsWith(prefix)) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }
}
