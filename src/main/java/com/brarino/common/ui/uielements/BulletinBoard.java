/*
 * Shows sponsor ads as pages of icon buttons on a board background, fed atlas by atlas from a
 * PinupAdHandler that this board observes. The constructor registers as observer, arms a load
 * timeout and asks for ads; update then receives either a failure StatusMessage or the index of a
 * loaded atlas, and the first index builds the grid. Back and forward page through the grid and,
 * at its ends, swap in the neighbouring atlas and request the one beyond it, re-arming the
 * timeout. The loading and connection-problem flags are shared with the timer thread and decide
 * what draw overlays on the board. Each page change reports the shown ad ids as impressions, and
 * each icon tap reports a click before opening the ad's URI.
 */
package com.brarino.common.ui.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brarino.GameObjects.handlers.PinupAdHandler;
import com.brarino.common.datastructures.SponsorAd;
import com.brarino.common.datastructures.StatusMessage;
import com.brarino.common.helpers.FontDrawer;
import com.brarino.common.ui.actions.ActionHandler;
import com.brarino.common.ui.actions.OpenUriAction;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BulletinBoard implements Observer, ActionHandler {

    /**
     * Opened when the pin button is released; unlike ad icons, this opens without reporting a
     * click.
     */
    private final String PIN_URI = "http://www.gamestudio.example/?page_id=141";

    /**
     * Scheduler for checking whether a process has timed out, one thread shared by every board
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private final TextureRegion cantloadTexture;
    private final TextureRegion loadingTextTexture;
    private final TextureRegion coarkBoardTexture;
    private final TextureRegion coarkBoardForwardButtonTexture;
    private final TextureRegion coarkBoardBackButtonTexture;
    private final TextureRegion coarkBoardPinTexture;

    /**
     * Index of the atlas the grid currently shows; null until the first atlas notification, which
     * lets update and the timer tell the initial load from later ones.
     */
    private Integer currentAtlasIndex;

    /**
     * Replaced on every atlas change and null until the first one; draw, touch-down and the grid
     * fallback in touch-up check for null.
     */
    private ButtonGrid generalIconGrid;

    private final PinupAdHandler sponsorAdHandler;

    /**
     * Seconds a request may take before the timer clears the loading label.
     */
    private static final long MAX_LOAD_TIME_SECS = 10l;

    // Also set by the timer and the network threads.
    private volatile boolean loading;

    // General Parameters
    protected final float width;
    protected final float height;
    protected float posX;
    protected float posY;

    // state
    private boolean visible;
    /**
     * Set by a failed id request or by a timeout before any atlas arrived; draw shows it only
     * while not loading.
     */
    private volatile boolean connectionProblem;

    // Navigation button container
    private final GeneralButton backButton;
    private final GeneralButton forwardButton;
    private final GeneralButton pinButton;
    private final ButtonContainer navButtonContainer;

    /**
     * Timeout of the latest request; each new request overwrites it, so update can cancel only the
     * most recent one.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Content of the failing status message, drawn centred at the error image's y position plus
     * its height plus 20px.
     */
    private String errorText;

    public BulletinBoard(PinupAdHandler sponsorAdHandler, float posX, float posY, float width, float height) {
        cantloadTexture = AssetLoader.connectionproblemTexture;
        loadingTextTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTLOADING);
        coarkBoardTexture = AssetLoader.coarkBoardTexture;
        coarkBoardForwardButtonTexture = AssetLoader.coarkForwardButtonTexture;
        coarkBoardBackButtonTexture = AssetLoader.coarkBackButtonTexture;
        coarkBoardPinTexture = AssetLoader.coarkPinTexture;

        this.sponsorAdHandler = sponsorAdHandler;
        this.width = width;
        this.height = height;

        this.posX = posX;
        this.posY = posY;

        visible = false;
        connectionProblem = false;

        backButton = new GeneralButton(0.0f, 0.0f, coarkBoardBackButtonTexture.getRegionWidth(), coarkBoardBackButtonTexture.getRegionHeight(), coarkBoardBackButtonTexture, coarkBoardBackButtonTexture);
        forwardButton = new GeneralButton(0.0f, 0.0f, coarkBoardForwardButtonTexture
                .getRegionWidth(), coarkBoardForwardButtonTexture.getRegionHeight(), coarkBoardForwardButtonTexture, coarkBoardForwardButtonTexture);
        pinButton = new GeneralButton(0.0f, 0.0f, coarkBoardPinTexture.getRegionWidth(), coarkBoardPinTexture.getRegionHeight(), coarkBoardPinTexture, coarkBoardPinTexture);

        List<GeneralButton> menuButtons = new ArrayList<GeneralButton>();
        // Back and forward stay hidden until update has built the grid, which lets touch-up use
        // the grid in their branches without a null check.
        forwardButton.setVisible(false);
        backButton.setVisible(false);
        menuButtons.add(backButton);
        menuButtons.add(forwardButton);
        menuButtons.add(pinButton);

        // Built at the origin first because its size is needed to anchor it 10px inside the
        // board's corner at posX + width, posY + height.
        navButtonContainer = new ButtonContainer(0.0f, 0.0f, menuButtons);
        navButtonContainer.setPosX(posX + width - navButtonContainer.getWidth() - 10.0f);
        navButtonContainer.setPosY(posY + height - navButtonContainer.getHeight() - 10.0f);

        // The observer is added before the refresh so a notification sent during refreshSponsorAds
        // cannot be missed.
        this.sponsorAdHandler.addObserver(this);

        // Armed before the request: the task constructor raises loading at once, and
        // scheduledFuture already exists if the atlas notification arrives early and cancels it.
        scheduledFuture = scheduler.schedule(new TimerScheduleTask(),
                MAX_LOAD_TIME_SECS, TimeUnit.SECONDS);

        this.sponsorAdHandler.refreshSponsorAds("1.7");

        errorText = "";
    }

    /**
     * Rebuilds the grid from one atlas and records it as current; paging passes neighbours of
     * currentAtlasIndex when it runs past an end of the grid.
     */
    private void updateSponsorIcons(int atlasIndex) {
        List<SponsorAd> sponsorAdsList = sponsorAdHandler.getSponsorAdsList(atlasIndex);
        currentAtlasIndex = atlasIndex;

        List<GeneralButton> generalIconButtons = new ArrayList<GeneralButton>();
        for (int i = 0; i < sponsorAdsList.size(); i++) {
            SponsorAd ad = sponsorAdsList.get(i);
            TextureRegion texture = AssetLoader.getSponsorTextureRegion(atlasIndex, ad.getAdTextureId());
            // Ads without a texture in the atlas are left out, so the grid can hold fewer buttons
            // than the list has ads.
            if (texture != null) {
                // Icons are drawn at 98% of their texture size and carry the texture id, which
                // later serves as their impression and click id.
                GeneralButton iconButton = new GeneralButton(
                        ad.getAdTextureId(),
                        0,
                        0,
                        texture.getRegionWidth() * 0.98f,
                        texture.getRegionHeight() * 0.98f,
                        texture,
                        texture
                );
                iconButton.setButtonAction(new AdClickedAction(ad.getAdTextureId(), ad.getUriString()));
                generalIconButtons.add(iconButton);
            }
        }

        // Page size is a whole number of 86px icon cells
        float pageWidth = ((int)((width - 3) / ButtonGrid.BLOCK_SIZE_PX)) * ButtonGrid.BLOCK_SIZE_PX;
        // Truncating drops any partial column or row; a 400px-wide board with 86px cells gives
        // (400 - 3) / 86 = 4.6, so 4 columns and a 344px page. Height also leaves room for the
        // navigation row.
        float pageHeight = ((int)((height - forwardButton.getHeight() - 5) / ButtonGrid.BLOCK_SIZE_PX)) * ButtonGrid.BLOCK_SIZE_PX;
        // Centred on the screen width rather than on the board's posX, and placed 10px above posY.
        float pagePosX = (GameScreen.getScreenWidth() / 2 - pageWidth / 2);
        float pagePosY = posY + 10;
        generalIconGrid = new ButtonGrid(pagePosX, pagePosY, pageWidth, pageHeight, generalIconButtons);
    }

    /**
     * Board, grid, navigation buttons, then at most one overlay: the loading label, or, when not
     * loading, the connection-problem image with its text.
     */
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.draw(coarkBoardTexture, posX, posY, width, height);
        if (generalIconGrid != null) {
            generalIconGrid.draw(batch, parentAlpha);
        }
        navButtonContainer.drawHorizontal(batch);

        if (loading) {
            batch.draw(loadingTextTexture, posX + 6, posY + height - loadingTextTexture.getRegionHeight(), loadingTextTexture.getRegionWidth(), loadingTextTexture.getRegionHeight());
        } else if (connectionProblem) {
            float errorPosX = posX + width/2 - cantloadTexture.getRegionWidth()/2;
            float errorPosY = posY + height/2 - cantloadTexture.getRegionHeight()/2;
            batch.draw(cantloadTexture, errorPosX, errorPosY, cantloadTexture.getRegionWidth(), cantloadTexture.getRegionHeight());
            FontDrawer.drawStringCentered(batch, errorText, posX + width/2, cantloadTexture.getRegionHeight() + errorPosY + 20);
        }
    }

    public void handleTouchDown(int touched_x, int touched_y) {
        // Visible back, then visible forward, then the pin get the touch; short-circuiting stops
        // at the first that claims it, and the grid receives it only if none did.
        if ((!backButton.isVisible() || !backButton.setTouchDown(touched_x, touched_y)) && (!forwardButton.isVisible() || !forwardButton.setTouchDown(touched_x, touched_y)) && !pinButton.setTouchDown(touched_x, touched_y)) {
            if (generalIconGrid != null) {
                generalIconGrid.handleTouchDown(touched_x, touched_y);
            }
        }
    }

    public void handleTouchDragged(int touched_x, int touched_y) {
    }

    public void handleTouchUp(int touched_x, int touched_y) {
        // Either we check the navigation buttons or the grid
        if (backButton.isVisible() && backButton.setTouchUp(touched_x, touched_y)) {
            forwardButton.setVisible(true);

            // From page one, back swaps in the previous atlas at its last page; on atlas 2 page 1
            // the grid is rebuilt from atlas 1 showing its final page.
            if (generalIconGrid.isFirstPage()) {
                updateSponsorIcons(currentAtlasIndex - 1);
                generalIconGrid.lastPage();
            } else {
                generalIconGrid.previousPage();
            }

            // Reaching page one hides back while the atlas before the current one loads; update
            // shows it again when a lower index arrives.
            if (generalIconGrid.isFirstPage()) {
                backButton.setVisible(false);
                scheduledFuture = scheduler.schedule(new TimerScheduleTask(), MAX_LOAD_TIME_SECS, TimeUnit.SECONDS);
                sponsorAdHandler.loadPreviousAtlas(currentAtlasIndex);
            }

            publishImpressionsList();
        } else if (forwardButton.isVisible() && forwardButton.setTouchUp(touched_x, touched_y)) {
            backButton.setVisible(true);

            // From the last page, forward rebuilds the grid from the next atlas instead of paging.
            if (generalIconGrid.isLastPage()) {
                updateSponsorIcons(currentAtlasIndex + 1);
            } else {
                generalIconGrid.nextPage();
            }

            // On the last page forward stays hidden while the following atlas loads; update
            // re-shows it when a higher index arrives.
            if (generalIconGrid.isLastPage()) {
                forwardButton.setVisible(false);
                scheduledFuture = scheduler.schedule(new TimerScheduleTask(), MAX_LOAD_TIME_SECS, TimeUnit.SECONDS);
                sponsorAdHandler.loadNextAtlas(currentAtlasIndex);
            }

            publishImpressionsList();
        } else if (pinButton.setTouchUp(touched_x, touched_y)) {
            Gdx.net.openURI(PIN_URI);
        } else {
            if (generalIconGrid != null) {
                generalIconGrid.handleTouchUp(touched_x, touched_y);
            }
        }
    }

    /**
     * Only stored and returned here; draw and touch handling do not read it.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    /**
     * Icon action that reports the click to the ad handler before opening the ad's URI.
     */
    private class AdClickedAction extends OpenUriAction {

        final String adTextureId;

        public AdClickedAction(String adTextureId, String uri) {
            super(uri);
            this.adTextureId = adTextureId;
        }

        @Override
        public void performAction() {
            sponsorAdHandler.publishAdClick(adTextureId);
            super.performAction();
        }
    }

    /**
     * Sends ids of the displayed icons as one comma-separated string: ids x and y build "x,y,"
     * trimmed to "x,y". Nothing is sent when the grid displays no buttons.
     */
    private void publishImpressionsList() {
        List<GeneralButton> iconButtons = generalIconGrid.getDisplayedIconButtons();

        String stringAdIds = "";
        for (GeneralButton button : iconButtons) {
            stringAdIds += button.getId() + ",";
        }

        if (!stringAdIds.isEmpty()) {
            stringAdIds = stringAdIds.substring(0, stringAdIds.lastIndexOf(","));

            sponsorAdHandler.publishAdImpressions(stringAdIds);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof StatusMessage) {
            StatusMessage statusMsg = (StatusMessage) data;
            if (statusMsg.getInitialRequestType() == StatusMessage.RequestType.GETIDS && statusMsg.getStatus().equals(StatusMessage.Status.FAIL)) {
                errorText = statusMsg.getContent();
                connectionProblem = true;
            }
        } else if (data instanceof Integer) {
            int atlasIndex = ((Integer) data).intValue();
            // Any atlas arrival clears loading and cancels the pending timeout, interrupting it if
            // running, so that timeout cannot flag a problem.
            loading = false;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
            }
            // The first atlas builds the grid. Forward pages through it; if it fits on one page, the
            // next atlas is requested right away.
            if (currentAtlasIndex == null) {
                updateSponsorIcons(atlasIndex);
                publishImpressionsList();
                forwardButton.setVisible(true);

                if (generalIconGrid.isLastPage()) {
                    forwardButton.setVisible(false);
                    // Re-arming the timeout raises loading again before the next atlas is
                    // requested.
                    scheduledFuture = scheduler.schedule(new TimerScheduleTask(), MAX_LOAD_TIME_SECS, TimeUnit.SECONDS);
                    sponsorAdHandler.loadAtlas(currentAtlasIndex + 1);
                }
            } else {
                // Later arrivals do not rebuild the grid; they only re-enable the button pointing
                // toward the loaded atlas, and an index equal to the current one changes nothing.
                if (atlasIndex < currentAtlasIndex) {
                    backButton.setVisible(true);
                } else if (atlasIndex > currentAtlasIndex) {
                    forwardButton.setVisible(true);
                }
            }
        }
    }


    /**
     * Load timeout: the constructor runs on the calling thread at scheduling time, raising loading
     * and clearing any earlier problem; run fires on the shared scheduler thread unless cancelled
     * first.
     */
    private class TimerScheduleTask implements Runnable {

        public TimerScheduleTask() {
            loading = true;
            connectionProblem = false;
        }

        /**
         * A timeout counts as a connection problem only before the first atlas arrives; later ones
         * just drop the loading label.
         */
        public void run() {
            loading = false;
            if (currentAtlasIndex == null) {
                connectionProblem = true;
            }
        }
    }
}
