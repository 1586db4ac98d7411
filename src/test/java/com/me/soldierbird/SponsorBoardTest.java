/*
 * Tests the sponsor bulletin board against a local SponsorServer that serves a folder of sponsor
 * files, reached by pointing the JVM's HTTP proxy properties at it. Each test starts from an empty
 * local sponsors folder and empty preferences, and captures stdout so that the impression and
 * click lines appearing there can be awaited. The board tests open the board from game over and
 * render until its grid loads. The last two tests call PinupAdHandler's private id-list parsing
 * and ButtonGrid paging directly.
 */
package com.me.soldierbird;

import com.badlogic.gdx.Gdx;
import com.brarino.GameObjects.handlers.PinupAdHandler;
import com.brarino.common.datastructures.Pair;
import com.brarino.common.ui.uielements.BulletinBoard;
import com.brarino.common.ui.uielements.ButtonGrid;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.ui.PinupUi;
import com.me.soldierbird.stubs.SponsorServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class SponsorBoardTest extends GameTest {

    /**
     * Null until a test calls startServer; stopServer stops it only when set.
     */
    private SponsorServer server;
    /**
     * System.out as it was before the test, restored after it.
     */
    private PrintStream stdout;
    /**
     * Collects everything printed during a test, which is searched for the report lines.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void clearSponsors() throws Exception {
        gl(() -> {
            Gdx.files.local(PinupAdHandler.SPONSORS_FOLDER).deleteDirectory();
            Gdx.app.getPreferences(PinupAdHandler.SPONSORS_FOLDER).clear();
            Gdx.app.getPreferences(PinupAdHandler.SPONSORS_FOLDER).flush();
        });
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void stopServer() {
        System.setOut(stdout);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Serves the given folder under basedir from port 0 and reads the real port back from getPort.
     * Because plain HTTP is then routed through that port by proxy, the game's http requests reach
     * this server.
     */
    private void startServer(String folder) throws Exception {
        server = new SponsorServer(new File(System.getProperty("basedir"), folder), 0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    /**
     * Opens the board the way a player does, from game over through the pinup button. It returns
     * the sponsors UI's bulletinBoard after one frame has built it.
     */
    private BulletinBoard openBoard() throws Exception {
        newScreen();
        gl(() -> world.setGameState(GameState.GAMEOVER));
        frames(1, 1 / 60f);
        tap(field(ui(GameState.GAMEOVER), "pinupButton"));
        assertEquals(GameState.SPONSORS, world.getCurrentState());
        // A release off the back button before the first draw has built the board.
        gl(() -> input.touchUp(300, 700, 0, 0));
        frames(1, 1 / 60f);
        return field(ui(GameState.SPONSORS), "bulletinBoard");
    }

    /**
     * Ids of the buttons the board's grid displays on its current page, in display order.
     */
    private static List<String> shownIds(BulletinBoard board) throws Exception {
        List<String> ids = new ArrayList<String>();
        ButtonGrid grid = field(board, "generalIconGrid");
        for (GeneralButton button : grid.getDisplayedIconButtons()) {
            ids.add(button.getId());
        }
        return ids;
    }

    @Test
    public void boardShowsPagesAndAtlasesReportsAndOpensLinks() throws Exception {
        startServer("stubs/sponsors");
        BulletinBoard board = openBoard();
        // loading is true right after opening; the grid stays null until the sponsor data has
        // arrived.
        assertTrue((Boolean) field(board, "loading"));
        renderUntil(() -> field(board, "generalIconGrid") != null);
        List<String> firstPage = shownIds(board);
        // The first page holds seven icons, including the three big ones, and the front-page atlas
        // has been unpacked to sponsors/-1 in the working folder.
        assertEquals(7, firstPage.size());
        assertTrue(firstPage.containsAll(Arrays.asList("big1", "big2", "big3")));
        assertTrue(new File("sponsors/-1/pack.atlas").exists());
        // Impressions are reported once for the whole first page, as the pinup id followed by the
        // shown ids joined by commas in display order.
        renderUntil(() -> printed.toString().contains("impressions from " + PinupAdHandler.PINUP_ID + ": " + String.join(",", firstPage)));

        ButtonGrid grid = field(board, "generalIconGrid");
        GeneralButton icon = grid.getDisplayedIconButtons().get(0);
        // Tapping an icon reports a click with its id and opens a sponsor link, the first link
        // opened in this test.
        tap(icon);
        renderUntil(() -> printed.toString().contains("click from " + PinupAdHandler.PINUP_ID + ": " + icon.getId()));
        assertTrue(openedLinks().get(0).startsWith("http://sponsor-"));

        GeneralButton forward = field(board, "forwardButton");
        GeneralButton back = field(board, "backButton");
        tap(forward);
        List<String> secondPage = shownIds(board);
        // The second page holds two icons and leaves out the entry named expired.
        assertEquals(2, secondPage.size());
        assertFalse(secondPage.contains("expired"));
        // Forward is only tapped again once rendering has made it visible.
        renderUntil(forward::isVisible);
        tap(forward);
        // The third page starts with wide1, whose report line must then appear.
        assertEquals(Arrays.asList("wide1"), shownIds(board).subList(0, 1));
        renderUntil(() -> printed.toString().contains("wide1"));
        tap(back);
        // Going back shows the second page again, with the same ids in the same order.
        assertEquals(secondPage, shownIds(board));

        tap(field(board, "pinButton"));
        // The pin button opens a fixed page, the second link opened.
        assertEquals("http://www.gamestudio.example/?page_id=141", openedLinks().get(1));
        tap(field(ui(GameState.SPONSORS), "backButton"));
        // The sponsors UI's own back button, not the board's, returns to game over.
        assertEquals(GameState.GAMEOVER, world.getCurrentState());
    }

    @Test
    public void anAtlasWhoseZipHasAFolderEntryLoads() throws Exception {
        File atlas = new File(System.getProperty("basedir"), "target/folder-sponsors/-1");
        new File(atlas, "notes").mkdirs();
        for (File file : new File(System.getProperty("basedir"), "stubs/sponsors/-1").listFiles()) {
            Files.copy(file.toPath(), new File(atlas, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(new File(atlas, "notes/readme.txt").toPath(), "notes".getBytes());
        startServer("target/folder-sponsors");
        BulletinBoard board = openBoard();
        renderUntil(() -> field(board, "generalIconGrid") != null);
        assertTrue(new File("sponsors/-1/notes/readme.txt").isFile());
    }

    @Test
    public void serverFailureShowsTheConnectionProblemWithItsText() throws Exception {
        new File(System.getProperty("basedir"), "target/no-sponsors").mkdirs();
        startServer("target/no-sponsors");
        BulletinBoard board = openBoard();
        renderUntil(() -> field(board, "connectionProblem"));
        assertTrue(((String) field(board, "errorText")).startsWith("FAIL"));
    }

    @Test
    public void idListPutsTheFrontPageFirstAndSkipsEntriesWithoutTimestamp() throws Exception {
        PinupAdHandler handler = gl(PinupAdHandler::new);
        // initAtlasIdsList is private, so it is called by reflection, with entries of the form
        // id_timestamp.
        Method init = PinupAdHandler.class.getDeclaredMethod("initAtlasIdsList", String[].class);
        init.setAccessible(true);
        init.invoke(handler, (Object) new String[] {"7_100", "broken", "-1_200"});
        Map<Integer, Pair<String, String>> ids = field(handler, "atlasIdsList");
        // From 7_100, broken and -1_200, the front page -1 goes first with 200 at key 0, key 1
        // stays empty and 7 sits at key 2. The stored preference lists the kept entries in that
        // order, each followed by a comma.
        assertEquals("-1", ids.get(0).getLeftElement());
        assertEquals("200", ids.get(0).getRightElement());
        assertNull(ids.get(1));
        assertEquals("7", ids.get(2).getLeftElement());
        assertEquals("-1_200,7_100,", Gdx.app.getPreferences(PinupAdHandler.SPONSORS_FOLDER).getString(PinupAdHandler.SPONSORS_ATLAS_ID_NAME));
        // A shorter list replaces the old one whole.
        init.invoke(handler, (Object) new String[] {"-1_300"});
        // ids was fetched before this call, so its size of 1 shows the handler clears and refills
        // the same map.
        assertEquals(1, ids.size());
    }

    @Test
    public void gridPutsLargestIconsFirstAndEndsAPageAtTheFirstThatDoesNotFit() throws Exception {
        List<GeneralButton> icons = new ArrayList<GeneralButton>();
        for (String icon : new String[] {"s1:80", "b1:160", "s2:80", "b2:160", "w:250", "s3:80"}) {
            // Each entry is id:size and gives a square button of that size.
            int size = Integer.parseInt(icon.split(":")[1]);
            icons.add(new GeneralButton(icon.split(":")[0], 0, 0, size, size, null, null));
        }
        // Pages of 3x3 cells of 86 px: the 250 px icon fills one; the second big icon does not fit
        // beside the first, so that page ends though the small ones would fit.
        ButtonGrid grid = new ButtonGrid(0, 0, 258, 258, icons);
        assertEquals(Arrays.asList("w"), ids(grid));
        grid.nextPage();
        assertEquals(1, ids(grid).size());
        assertTrue(ids(grid).get(0).startsWith("b"));
        assertFalse(grid.isLastPage());
        // The third page holds the other 160 px icon in 2x2 cells and the three 80 px icons in one
        // cell each, seven of the nine cells.
        grid.nextPage();
        assertTrue(ids(grid).get(0).startsWith("b"));
        assertTrue(ids(grid).containsAll(Arrays.asList("s1", "s2", "s3")));
        assertTrue(grid.isLastPage());
        grid.previousPage();
        // Two steps back return from the third page to the first.
        grid.previousPage();
        assertTrue(grid.isFirstPage());

        // A button larger than the page fits on no page and is left out.
        icons.clear();
        icons.add(new GeneralButton("huge", 0, 0, 300, 300, null, null));
        icons.add(new GeneralButton("s4", 0, 0, 80, 80, null, null));
        ButtonGrid tooBig = new ButtonGrid(0, 0, 258, 258, icons);
        assertEquals(Arrays.asList("s4"), ids(tooBig));
        tooBig.lastPage();
        // With one page, lastPage stays on it, so that page is both first and last.
        assertTrue(tooBig.isLastPage());
    }

    /**
     * Same as shownIds but takes the grid directly, for grids built in the test.
     */
    private static List<String> ids(ButtonGrid grid) {
        List<String> ids = new ArrayList<String>();
        for (GeneralButton button : grid.getDisplayedIconButtons()) {
            ids.add(button.getId());
        }
        return ids;
    }
}
