/*
 * Talks to the sponsor ad server through libGDX's Gdx.net and reports each outcome to Observable
 * observers as a StatusMessage. Each public method builds a GET request and hands it to its own
 * listener. The listener turns the reply into a SUCCESS or FAIL message tagged with its request
 * type, then calls setChanged before notifyObservers, since Observable notifies nobody unless the
 * changed flag is set. Asset download is a chain: downloadSponsorAtlasAssets gets a folder URI,
 * that listener fetches assets.zip from it, and the download listener unpacks the zip under
 * sponsorsPath. Results arrive only through observers.
 */
package com.brarino.common.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.brarino.common.datastructures.StatusMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PhpHelper extends Observable {

    /**
     * Endpoints of the sponsor server. The stats endpoint serves both impression and click
     * reports, which differ in their parameters.
     */
    public static final String SPONSOR_AD_CHECK_CONNECTION_URI = "http://sponsors.example/sponsorscripts/checkconnection.php";
    public static final String SPONSOR_AD_IDS_REQUEST_URI = "http://sponsors.example/sponsorscripts/requestids.php";
    public static final String SPONSOR_AD_REQUEST_URI = "http://sponsors.example/sponsorscripts/bulletin.php";
    public static final String SPONSOR_AD_UPDATE_PINUP_STATS_URI = "http://www.sponsors.example/sponsorscripts/UpdatePinupStats.php";
    // Sponsor assets are only downloaded from the sponsor server itself.
    private static final String SPONSOR_SERVER_URI = "http://sponsors.example/";
    /**
     * Local root, resolved with Gdx.files.local, under which each atlas gets its own folder named
     * after the last segment of its URI.
     */
    private final String sponsorsPath;

    /**
     * Public Constuctor for the PhpHelper Class.
     * @param sponsorsPath - The path to a non null String that contains all Sponsor Pin-Up Assets.
     *                       The downloaded assets are unpacked into this location.
     */
    public PhpHelper(String sponsorsPath) {
        this.sponsorsPath = sponsorsPath;
    }

    /**
     * Attempts to download the latest sponsor Assets for the provided atlas id.
     * @param atlasId - The id of the Sponsor Assets that we want to download if available
     * @param commands - A string of commands to send to the server, omitted when empty
     */
    public void downloadSponsorAtlasAssets(String atlasId, String commands) {

        Map<String, String> parameters = new HashMap<String, String>();
        final Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);

        // commands must not be null, since isEmpty is called on it. An empty string leaves the
        // parameter out entirely.
        if(!commands.isEmpty()) {
            parameters.put("commands", commands);
        }
        parameters.put("atlasId", atlasId);
        httpGet.setUrl(SPONSOR_AD_REQUEST_URI);
        // For a GET request libGDX sends this encoded content as the query string, so the
        // parameters travel in the URL.
        httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));

        // A fresh listener per request keeps no state between calls, and its reply starts the
        // download chain.
        Gdx.net.sendHttpRequest(httpGet, new SponsorIconUriResponseListener());

    }

    /**
     * Requests the current IDs available for the Pin-Up advertisement system.
     * @param appVersion the version of the app sent to the server.
     */
    public void requestNewSponsorIds(String appVersion) {

        final Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(SPONSOR_AD_IDS_REQUEST_URI);
        Map<String, String> parameters = new HashMap<String, String>();
        // Sent as the only parameter. The reply reaches observers as a GETIDS message.
        parameters.put("appversion", appVersion);
        httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        Gdx.net.sendHttpRequest(httpGet, new SponsorIdListResponseListener());

    }

    /**
     * Notifies the server which Ad Ids were just shown to the screen.
     * @param pinupId Unique PinupID for this device.
     * @param adIdsString Comma separated Ad Ids as a String
     */
    public void publishAdImpressions(String pinupId, String adIdsString) {

        Map<String, String> parameters = new HashMap<String, String>();
        // adIDS carries the whole comma-separated list in one parameter, for example "12,15,20".
        parameters.put("pinupID", pinupId);
        parameters.put("adIDS", adIdsString);

        final Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(SPONSOR_AD_UPDATE_PINUP_STATS_URI);
        httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        Gdx.net.sendHttpRequest(httpGet, new UpdatePinupStatsResponseListener());

    }

    /**
     * Notifies the server which Ad Id was just clicked in the game.
     * @param pinupId Unique PinupID for this device.
     * @param adId The clicked Ad Id as a String
     */
    public void publishAdClick(String pinupId, String adId) {

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("pinupID", pinupId);
        // Uses the same endpoint and adIDS key as an impression report, but with a single id. It
        // differs from an impression report only by the added commands=clicked.
        parameters.put("adIDS", adId);
        parameters.put("commands", "clicked");

        final Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(SPONSOR_AD_UPDATE_PINUP_STATS_URI);
        httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        Gdx.net.sendHttpRequest(httpGet, new UpdatePinupStatsResponseListener());

    }

    /**
     * Tries to reach the sponsor server via HTTP Get. Used to Check for Internet Connectivity for the PinUp Ads
     * Only.
     */
    public void checkConnection() {

        final Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(SPONSOR_AD_CHECK_CONNECTION_URI);
        // Sent with no parameters. The outcome comes back as a CHECK_CONNECTION message.
        Gdx.net.sendHttpRequest(httpGet, new CheckConnectionResponseListener());

    }

    // Checks the internet connection via an HTTP request. A response of "1" means success.
    private class CheckConnectionResponseListener implements Net.HttpResponseListener {

        /**
         * Every message from this listener carries this type, so observers can tell connection
         * checks apart from other replies.
         */
        private final StatusMessage.RequestType requestType = StatusMessage.RequestType.CHECK_CONNECTION;

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {

            final String response = httpResponse.getResultAsString();
            // The reply is compared untrimmed, so "1" followed by a newline counts as FAIL. The
            // raw reply becomes the content either way.
            if(!response.isEmpty() && response.equals("1")) {
                final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.SUCCESS, response);
                setChanged();
                notifyObservers(statusMsg);
            } else {
                final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, response);
                setChanged();
                notifyObservers(statusMsg);
            }
        }

        @Override
        public void failed(Throwable t) {
            // A transport failure also reports FAIL, with a fixed text instead of a reply, and
            // logs the Throwable.
            final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, "HTTP Request to http://sponsors.example failed!");
            Gdx.app.error("SB-PhpHelper", statusMsg.getContent(), t);
            setChanged();
            notifyObservers(statusMsg);
        }

        @Override
        public void cancelled() {
        }

    };

    // Class listens to the HTTP Response of the sponsor asset request. If it returns a URI,
    // the assets found at that URI are downloaded.
    private class SponsorIconUriResponseListener implements Net.HttpResponseListener {

        private final StatusMessage.RequestType requestType = StatusMessage.RequestType.GETURI;

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {

            // Grab the server's response to our request. Will be some URI to query
            final String response = httpResponse.getResultAsString().trim();
            // Any other answer, such as an error text, or a last segment that leaves the sponsors
            // folder, fails the request.
            final String folderName = response.substring(response.lastIndexOf("/") + 1);
            if(!response.isEmpty() && (!response.startsWith(SPONSOR_SERVER_URI) || folderName.contains(".."))) {
                failed(new IOException("Not a sponsor assets URI: " + response));
            } else if(!response.isEmpty()) {

                // Build the internal folder path within the Sponsors Folder from the last segment of the URI
                final String assetLocalPath = sponsorsPath + response.substring(response.lastIndexOf("/"));
                // The substring keeps the leading slash, so for atlas7 the folder is sponsorsPath
                // + "/atlas7".
                final FileHandle sponsorFolder = Gdx.files.local(assetLocalPath);

                // Build a new Folder if it does not already exist as reference.
                sponsorFolder.mkdirs();

                // The assets are downloaded from the URI + /assets.zip
                final Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
                // The zip sits directly inside the returned folder URI, and its local copy goes
                // into the matching local folder. The unzip step relies on this, because it reads
                // the zip's parent folder name.
                httpGet.setUrl(response + "/" + "assets.zip");
                // Sets a ten-second timeout, in milliseconds, for the archive download.
                httpGet.setTimeOut(10000);
                // Notification is enabled here, so a successful unpack reaches observers as a
                // DOWNLOAD SUCCESS message carrying the zip's path.
                Gdx.net.sendHttpRequest(httpGet, new DownloadResponseListener(assetLocalPath + "/" + "assets.zip"
                                                , true));

            }

        }

        @Override
        public void failed(Throwable t) {
            // Also reached directly from handleHttpResponse for a rejected URI, so both cases
            // report GETURI FAIL with the same text.
            final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, "HTTP Request to http://sponsors.example failed!");
            Gdx.app.error("SB-PhpHelper", statusMsg.getContent(), t);
            setChanged();
            notifyObservers(statusMsg);
        }

        @Override
        public void cancelled() {

        }
    }

    // Downloads the response data to a GDX Filehandle at a specified file location.
    // Will unpack a zip file.
    private class DownloadResponseListener implements Net.HttpResponseListener {

        private final StatusMessage.RequestType requestType = StatusMessage.RequestType.DOWNLOAD;
        private final String filePath;
        /**
         * When false, only failed reports anything. handleHttpResponse then stays silent on
         * success and on IOException alike.
         */
        private final boolean shouldNotify;

        /**
         * filePath is relative to the local storage root. Its .zip ending also decides whether
         * unpacking runs.
         */
        public DownloadResponseListener(String filePath, boolean shouldNotify) {
            this.filePath = filePath;
            this.shouldNotify = shouldNotify;
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {

            StatusMessage statusMsg = null;
            try {
                final InputStream is = httpResponse.getResultAsStream();

                // write(false) truncates any earlier file at this path instead of appending. The
                // whole body is copied in 1024-byte chunks before unpacking starts.
                final OutputStream os = Gdx.files.local(this.filePath).write(false);
                final byte[] bytes = new byte[1024];
                int count;
                while ((count = is.read(bytes, 0, bytes.length)) != -1) {
                    os.write(bytes, 0, count);
                }
                // The archive must be fully written and closed before it is reopened below for
                // reading.
                os.close();

                // Unpack the file here, a zip
                if(this.filePath.endsWith(".zip")) {

                    // Unpack zip file and write to internal game directory
                    final FileHandle zipFile = Gdx.files.local(this.filePath);
                    ZipInputStream zis = new ZipInputStream(zipFile.read());
                    // getNextEntry returns null after the last entry, which ends the outer loop.
                    // An archive with no entries still has the zip deleted and reports success.
                    ZipEntry ze = zis.getNextEntry();
                    while (ze != null) {
                        final String entryName = ze.getName();
                        // Skip entries that would be written outside the sponsor folder, and
                        // folders, which writing a file inside them creates
                        if (entryName.contains("..") || ze.isDirectory()) {
                            // Moving to the next entry passes over the skipped entry's data.
                            ze = zis.getNextEntry();
                            continue;
                        }
                        // Files land in sponsorsPath/<zip's folder>/<entry name>. For atlas7, an
                        // entry img/ad1.png goes to sponsorsPath/atlas7/img/ad1.png, beside where
                        // the zip was saved.
                        final OutputStream os2 = Gdx.files.local(sponsorsPath + "/" + zipFile.parent().name() + "/" + entryName).write(false);
                        // Readin bytes and write bytes
                        byte[] buffer = new byte[1024];
                        int len;
                        // zis.read returns -1 at the end of each entry, which ends this copy loop.
                        while ((len = zis.read(buffer)) > 0) {
                            os2.write(buffer, 0, len);
                        }
                        os2.close();
                        ze = zis.getNextEntry();
                    }

                    zis.closeEntry();
                    zis.close();
                    // The zip is removed once it is unpacked, leaving only the extracted files.
                    zipFile.delete();

                    // The success content is the zip's path, from which observers can find the
                    // folder. A path not ending in .zip leaves statusMsg null, so nothing is
                    // reported.
                    statusMsg = new StatusMessage(requestType, StatusMessage.Status.SUCCESS, this.filePath);

                }

            } catch (IOException e) {
                // Any IOException from writing or unpacking ends the whole download with one FAIL
                // message. Files already extracted stay on disk.
                statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, "Download for " + this.filePath +" failed!");
                Gdx.app.error("SB-PhpHelper", statusMsg.getContent(), e);
            }

            if(shouldNotify) {
                // Only notify if a status was produced.
                if(statusMsg != null) {
                    setChanged();
                    notifyObservers(statusMsg);
                }
            }

        }

        @Override
        public void failed(Throwable t) {
            // Did not successfully download the file
            final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, "Download for " + this.filePath + " failed!");
            // Unlike handleHttpResponse, this path notifies even when shouldNotify is false.
            Gdx.app.error("SB-PhpHelper", statusMsg.getContent(), t);
            setChanged();
            notifyObservers(statusMsg);
        }

        @Override
        public void cancelled() {

        }

    }

    // Class listens to the HTTP Response of the sponsor id request. If it starts with FAIL then something went
    // wrong, otherwise it holds the ids.
    private class SponsorIdListResponseListener implements Net.HttpResponseListener {

        private final StatusMessage.RequestType requestType = StatusMessage.RequestType.GETIDS;

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {

            // Grab the server's response to our request. Will be the ids, or FAIL if it didn't work
            String response = httpResponse.getResultAsString();

            // An empty reply sends no message at all.
            if(!response.isEmpty()) {

                StatusMessage statusMsg;
                // Only this check trims. The untrimmed reply is passed on as content, so observers
                // parse the ids themselves.
                if(response.trim().startsWith("FAIL")) {
                    statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, response);
                } else {
                    // Any non-empty reply that does not start with FAIL counts as success,
                    // whatever its format.
                    statusMsg = new StatusMessage(requestType, StatusMessage.Status.SUCCESS, response);
                }
                setChanged();
                notifyObservers(statusMsg);

            }

        }

        @Override
        public void failed(Throwable t) {
            final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, "HTTP Request to http://sponsors.example failed!");
            Gdx.app.error("SB-PhpHelper", statusMsg.getContent(), t);
            setChanged();
            notifyObservers(statusMsg);
        }

        @Override
        public void cancelled() {
        }
    }

    // Simple Response Listener for making an update to the external stats.
    private class UpdatePinupStatsResponseListener implements Net.HttpResponseListener {

        private final StatusMessage.RequestType requestType = StatusMessage.RequestType.UPDATESTATS;

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {

            final String response = httpResponse.getResultAsString();

            // A response of SUCCESS means the update worked, anything else is a failure
            if(!response.isEmpty() && response.equals("SUCCESS")) {
                // Requires an exact, case-sensitive, untrimmed match, so "success" or "SUCCESS"
                // followed by a newline becomes FAIL with the reply as content.
                final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.SUCCESS, response);
                setChanged();
                notifyObservers(statusMsg);
            } else {
                final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, response);
                setChanged();
                notifyObservers(statusMsg);
            }
        }

        @Override
        public void failed(Throwable t) {
            // A transport failure reports UPDATESTATS FAIL, the same type and status a refused
            // update uses. Only the content tells the two apart.
            final StatusMessage statusMsg = new StatusMessage(requestType, StatusMessage.Status.FAIL, "HTTP Request to http://sponsors.example failed!");
            Gdx.app.error("SB-PhpHelper", statusMsg.getContent(), t);
            setChanged();
            notifyObservers(statusMsg);
        }

        @Override
        public void cancelled() {
        }

    }

}
