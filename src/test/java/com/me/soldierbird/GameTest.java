/*
 * Shared harness for the game tests. The first test launches one real desktop game with a Recorder
 * in place of the platform services; every test then waits for the GameScreen, resets the recorder
 * and builds its own screen. All game work is posted to libGDX's render thread through gl and
 * waited on. frames, renderUntil, tap and key drive the test's screen by hand, while field and ui
 * reach private state by reflection.
 */
package com.me.soldierbird;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brarino.GameObjects.handlers.UiHandler;
import com.brarino.common.externalinterfaces.AdsInterface;
import com.brarino.common.externalinterfaces.InAppPurchase;
import com.brarino.common.externalinterfaces.ScoresAcheivementsInterface;
import com.brarino.common.externalinterfaces.SocialMediaInterface;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.helpers.InputHandler;
import com.brarino.screens.GameScreen;
import com.me.soldierbird.desktop.DesktopLauncher;
import org.junit.Before;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Base of the tests: one game window per test JVM, started through the launcher with recording
 * interfaces. Each test gets a fresh GameScreen that is driven by hand on the render thread.
 */
public abstract class GameTest {

    /**
     * Static and shared by all tests in the JVM: one object serves as the ads, purchase and scores
     * service, and its social field serves as the fourth.
     */
    protected static final Recorder recorder = new Recorder();
    /**
     * Set once and never closed, so later tests reuse the running window.
     */
    protected static SoldierBirdGame game;
    /** Whether the menu music played when the game had started. */
    protected static Boolean musicAtStart;

    protected GameScreen screen;
    protected GameWorld world;
    protected InputHandler input;

    @Before
    public void startGame() throws Exception {
        // The class lock keeps two tests from launching a second application at the same time.
        synchronized (GameTest.class) {
            if (game == null) {
                game = new SoldierBirdGame(recorder, recorder, recorder, recorder.social);
                DesktopLauncher.start(game);
            }
        }
        // Waits up to 60 s of wall time, polling every 50 ms, until the game shows a GameScreen;
        // after the first launch this already holds.
        long end = System.currentTimeMillis() + 60000;
        while (!(game.getScreen() instanceof GameScreen)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("GameScreen not reached");
            }
            Thread.sleep(50);
        }
        // Taken only in the first test, before any test has touched the music, and read on the
        // render thread.
        if (musicAtStart == null) {
            musicAtStart = gl(AssetLoader.musicIntro::isPlaying);
        }
        // Clears the calls and flags so each test sees only its own calls and starts with no
        // purchase and signed out.
        recorder.reset();
        // Keeps StartUi from calling signIn when a test builds a screen.
        gl(() -> AssetLoader.setLoginAtStart(false));
        // Replaced in every test so the opened list starts empty; the constructor unwraps an
        // earlier RecordingNet, so wrappers never nest.
        Gdx.net = new RecordingNet(Gdx.app.getNet());
    }

    /** Makes a new GameScreen as the loading screen does, with its InputHandler as input processor. */
    protected void newScreen() throws Exception {
        // Built on the render thread. This screen is separate from the one the game shows and
        // advances only through frames, renderUntil and pixel.
        screen = gl(GameScreen::new);
        world = field(screen, "world");
        // Read after the constructor has run, because the new screen installs its own
        // InputHandler; taps and keys go to it.
        input = (InputHandler) Gdx.input.getInputProcessor();
    }

    /**
     * Runs work on the render thread, where GL calls and game state belong, and blocks the test
     * until the result arrives. An exception thrown there comes back wrapped in an
     * ExecutionException, and a task not done within 20 s fails with a TimeoutException.
     */
    protected static <T> T gl(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<T>(work);
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    protected static void gl(Runnable work) throws Exception {
        // Void work becomes a Callable that returns null, so both overloads share the same wait.
        gl(() -> {
            work.run();
            return null;
        });
    }

    /** Draws frames of the test's screen, advancing the world by delta each. */
    protected void frames(int count, float delta) throws Exception {
        // All frames run in one posted task, so nothing else on the render thread runs between
        // them.
        gl(() -> {
            for (int i = 0; i < count; i++) {
                screen.render(delta);
            }
        });
    }

    /** Draws frames until the condition, checked on the render thread, holds. */
    protected void renderUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Each posted task runs at most 5 frames, checking the condition before each one, and a 10
        // ms pause follows each task. For example, a condition first true after 12 frames is seen
        // at the third check of the third task. After 15 s of wall time the wait fails.
        while (!gl(() -> {
            for (int i = 0; i < 5; i++) {
                if (condition.call()) {
                    return true;
                }
                screen.render(1 / 60f);
            }
            return false;
        })) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(10);
        }
    }

    /** The colour drawn at a point in game units when the screen is rendered now. */
    protected int pixel(float x, float y) throws Exception {
        // Game units scale to window pixels by the ratio of window size to game size. y is
        // mirrored because the framebuffer counts rows from the bottom, and the extra 1 puts y = 0
        // on the top row; for example, a window height of 800 gives row 799.
        int px = (int) (x * Gdx.graphics.getWidth() / GameScreen.getScreenWidth());
        int py = Gdx.graphics.getHeight() - 1 - (int) (y * Gdx.graphics.getHeight() / GameScreen.getScreenHeight());
        return gl(() -> {
            // A zero delta draws the current state without advancing the world.
            screen.render(0);
            Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(px, py, 1, 1);
            int colour = pixmap.getPixel(0, 0);
            pixmap.dispose();
            return colour;
        });
    }

    /** A tap at a point in game units, given as a player's touch in window pixels. */
    protected void tap(float x, float y) throws Exception {
        // Rounded up, so a point maps to the pixel at or past it; for example, 10.2 units at 3 px
        // per unit gives 30.6, sent as 31.
        int px = (int) Math.ceil(x * Gdx.graphics.getWidth() / GameScreen.getScreenWidth());
        int py = (int) Math.ceil(y * Gdx.graphics.getHeight() / GameScreen.getScreenHeight());
        gl(() -> {
            // Down and up go in one task, so no frame renders between them; pointer and button are
            // both 0.
            input.touchDown(px, py, 0, 0);
            input.touchUp(px, py, 0, 0);
        });
    }

    protected void tap(GeneralButton button) throws Exception {
        // Tapping the centre keeps the rounded-up pixel inside the button's bounds.
        tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
    }

    protected void key(int keycode) throws Exception {
        // Only keyDown is sent; no keyUp follows.
        gl(() -> input.keyDown(keycode));
    }

    /** Starts a run from the menu with SPACE, scores and lets the bird fall until game over. */
    protected void dieWithScore(int score) throws Exception {
        // Two presses take the world from the menu to RUNNING, which the assert confirms before
        // any score is added.
        key(Input.Keys.SPACE);
        key(Input.Keys.SPACE);
        assertEquals(GameWorld.GameState.RUNNING, world.getCurrentState());
        // The score is added on the render thread. No flap follows, so the bird falls until the
        // world reports game over, within renderUntil's 15 s.
        gl(() -> world.addScore(score));
        renderUntil(world::isGameOver);
    }

    /** The UI shown in a state, as the screen's UiHandler holds it. */
    protected <T> T ui(GameWorld.GameState state) throws Exception {
        // Reaches the InputHandler's private UiHandler and its map of states. A state with no UI
        // gives null, and T is unchecked, so a wrong type fails at the caller's assignment.
        UiHandler uiHandler = field(input, "uiHandler");
        java.util.Map<GameWorld.GameState, T> uis = field(uiHandler, "uiHashMap");
        return uis.get(state);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        // Searches the class and then each superclass, so private fields declared higher up are
        // found; the first match by name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    protected static void setField(Object owner, String name, Object value) throws Exception {
        // Unlike field, this looks only in the owner's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Records the calls of the four platform interfaces; answers "bought" and signed in on request. */
    protected static class Recorder implements AdsInterface, InAppPurchase, ScoresAcheivementsInterface {
        /**
         * Calls arrive on the render thread and are counted on the test thread, so the list is
         * reached only through the synchronized methods.
         */
        public final List<String> calls = new ArrayList<String>();
        public boolean bought, signedIn, interstitialLoaded, signOutVisible;
        public Buffer sharedImage;

        synchronized void reset() {
            calls.clear();
            bought = signedIn = interstitialLoaded = false;
            // signOutVisible is the one flag that resets to true.
            signOutVisible = true;
            sharedImage = null;
        }

        synchronized void call(String call) {
            calls.add(call);
        }

        public synchronized int count(String call) {
            int count = 0;
            for (String c : calls) {
                count += c.equals(call) ? 1 : 0;
            }
            return count;
        }

        public void displayBannerAd() { call("banner"); }
        public void hideBannerAd() { call("hideBanner"); }
        /**
         * loadInterstitialAd marks an ad as waiting until displayInterstitialAd clears it, so this
         * reports an ad the game has loaded and not yet shown.
         */
        public boolean isInterstitialLoaded() { return interstitialLoaded; }
        public void loadInterstitialAd() { interstitialLoaded = true; call("loadInterstitial"); }
        public void displayInterstitialAd() { interstitialLoaded = false; call("interstitial"); }
        /**
         * Only the noads key counts as bought, and only while bought is set.
         */
        public int isPurchased(String productKey) { return bought && productKey.equals("noads") ? 1 : 0; }
        public void purchase(String sku) { call("purchase " + sku); }
        public void consume(String sku, int responseCode) { }
        public String[] getPurchasedSkus() { return new String[0]; }
        public void connect() { signedIn = true; call("connect"); }
        public void disconnect() { signedIn = false; call("disconnect"); }
        public boolean getSignedIn() { return signedIn; }
        public void submitScore(int score) { call("submit " + score); }
        public void viewAcheivements() { call("achievements"); }
        public boolean signOutVisible() { return signOutVisible; }
        public void viewLeaderBoard(int score) { call("leaderboard " + score); }

        /**
         * The fourth service, passed separately because Recorder does not implement it. Shares are
         * logged with their message, and the last image is kept.
         */
        public final SocialMediaInterface social = new SocialMediaInterface() {
            public String connect() { return ""; }
            public void shareMessage(String message, Buffer image) { sharedImage = image; call("share " + message); }
            public void shareMessage(String message) { call("share " + message); }
            public boolean isEnabled() { return true; }
        };
    }

    /** Stands in for Gdx.net to record the links opened; requests go to the real one. */
    protected static class RecordingNet implements Net {
        private final Net net;
        public final List<String> opened = new ArrayList<String>();

        RecordingNet(Net net) {
            this.net = net instanceof RecordingNet ? ((RecordingNet) net).net : net;
        }

        public void sendHttpRequest(HttpRequest httpRequest, HttpResponseListener httpResponseListener) { net.sendHttpRequest(httpRequest, httpResponseListener); }
        public void cancelHttpRequest(HttpRequest httpRequest) { net.cancelHttpRequest(httpRequest); }
        public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) { return net.newServerSocket(protocol, port, hints); }
        public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) { return net.newClientSocket(protocol, host, port, hints); }
        /**
         * Records the link and reports success without opening anything; the other calls go to the
         * real network.
         */
        public synchronized boolean openURI(String URI) { opened.add(URI); return true; }
    }

    protected List<String> openedLinks() {
        // Works only after startGame has installed the RecordingNet.
        return ((RecordingNet) Gdx.net).opened;
    }
}
