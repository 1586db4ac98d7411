/*
 * Manages sponsor ad atlases cached under the local sponsors folder and reports through Observable
 * which atlas index is ready. refreshSponsorAds asks the server, via PhpHelper, for a fresh id
 * list at most once a day, otherwise loads atlas 0. PhpHelper replies through update, which
 * rebuilds the id list and prunes stale folders, or forwards a failed request. loadAtlas notifies
 * at once for cached atlases, reads a folder already on disk, or downloads it; each finished
 * download calls loadAtlas again. Ids and the last request time persist in Preferences.
 */
package com.brarino.GameObjects.handlers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.brarino.common.datastructures.Pair;
import com.brarino.common.datastructures.SponsorAd;
import com.brarino.common.datastructures.SponsorAssetsElement;
import com.brarino.common.datastructures.StatusMessage;
import com.brarino.common.helpers.ArrayHelper;
import com.brarino.common.helpers.PhpHelper;
import com.brarino.common.utils.DiskUtils;
import com.brarino.helpers.AssetLoader;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public class PinupAdHandler extends Observable implements Observer {

	public static final String ASSETS_FILENAME = "assets.zip";
	private static final String FRONT_PAGE_ID = "-1";
	private static final int MAX_ASSET_FOLDER_SIZE_KILOBYTES = 100;
	private static final int MAX_SPONSORS_FOLDER_SIZE_KILOBYTES = 2000;
	private static final long MIN_REFRESH_TIME_MILLIS = 86400000; // equal to 1
																	// day
	public static final String PACK_ATLAS_FILENAME = "pack.atlas";
	public static final String PINUP_ID = "com.me.soldierbird";
	public static final String SPONSORS_ATLAS_ID_NAME = "atlasIds";
	public static final String SPONSORS_FOLDER = "sponsors";
	public static final String SPONSORS_LAST_UPDATE_TIMESTAMP = "lastUpdateTimestamp";
	public static final String SPONSOR_LINKS_FILENAME = "sponsorlinks.txt";
	public final static SimpleDateFormat SPONSOR_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");

	/**
	 * Maps list position to a pair of atlas id and timestamp string; position 0 holds the front
	 * page id when present, and positions of malformed entries stay empty.
	 */
	private final HashMap<Integer, Pair<String, String>> atlasIdsList;
	private final Preferences sponsorPrefs;
	/**
	 * Parsed ads per atlas index, filled on the main thread by loadAssetsFromFolder and emptied
	 * whenever the id list is rebuilt.
	 */
	private final ConcurrentHashMap<Integer, SponsorAssetsElement> sponsorAssetsHashMap;
	private final PhpHelper phpHelper;
	private int numFilesDownloaded;
	/**
	 * Despite the name, holds the stored time of the last id request in milliseconds; it is 0 when
	 * none is stored, so the first refresh always asks the server.
	 */
	private long timeSinceLastUpdateMillis;

	public PinupAdHandler() {

		atlasIdsList = new HashMap<Integer, Pair<String, String>>();
		sponsorPrefs = Gdx.app.getPreferences(SPONSORS_FOLDER);
		sponsorAssetsHashMap = new ConcurrentHashMap<Integer, SponsorAssetsElement>();
		phpHelper = new PhpHelper(SPONSORS_FOLDER);
		phpHelper.addObserver(this);
		numFilesDownloaded = 0;
		timeSinceLastUpdateMillis = 0;

		// Restore the atlas ids saved by a previous refresh
		if (sponsorPrefs.contains(SPONSORS_ATLAS_ID_NAME)) {

			// Tokenize the atlas Ids list
			String[] sponsorsIds = sponsorPrefs.getString(SPONSORS_ATLAS_ID_NAME).split(",");
			initAtlasIdsList(sponsorsIds);

			// Determine how much time has elapsed since the last update check
			if (sponsorPrefs.contains(SPONSORS_LAST_UPDATE_TIMESTAMP))
				timeSinceLastUpdateMillis = sponsorPrefs.getLong(SPONSORS_LAST_UPDATE_TIMESTAMP);
		}
	}

	/**
	 * Rebuilds the list from "id_time" tokens and rewrites the stored string from it; tokens "5_a"
	 * and "-1_b" become index 0 = (-1, b) and index 1 = (5, a), saved as "-1_b,5_a,". A token
	 * without "_" is skipped but still uses up its index; the id is trimmed, the time loses all
	 * whitespace.
	 */
	private void initAtlasIdsList(String[] sponsorsIds) {

		String idsString = "";

		// The new list replaces the old one whole, so no old entry stays at a higher index.
		atlasIdsList.clear();
		moveFrontPage(sponsorsIds);
		for (int i = 0; i < sponsorsIds.length; i++) {

			String[] atlasIdTimePair = sponsorsIds[i].split("_");

			if (atlasIdTimePair.length >= 2) {

				String trimmedID = atlasIdTimePair[0].trim();
				String trimmedDate = atlasIdTimePair[1].replaceAll("\\s+", "");

				atlasIdsList.put(i, new Pair<String, String>(trimmedID, trimmedDate));
				idsString += trimmedID + "_" + trimmedDate + ",";
			}
		}

		// Refresh/write the new list of ids into preferences
		sponsorPrefs.putString(SPONSORS_ATLAS_ID_NAME, idsString);
		sponsorPrefs.flush();
	}

	/**
	 * Swaps the first token whose untrimmed id is "-1" into position 0, so the front page comes
	 * first even after the ids were shuffled.
	 */
	private void moveFrontPage(String[] sponsorIds) {

		for (int i = 0; i < sponsorIds.length; i++) {
			String[] atlasIdTimePair = sponsorIds[i].split("_");
			if (atlasIdTimePair[0].equals(FRONT_PAGE_ID)) {
				String temp = sponsorIds[i];
				sponsorIds[i] = sponsorIds[0];
				sponsorIds[0] = temp;
				break;
			}
		}

	}

	/**
	 * Linear search by id; returns -1 when no entry matches, which loadAtlas treats as a no-op.
	 */
	private int getAtlasIndex(String atlasId) {

		for (int atlasIndex : atlasIdsList.keySet()) {
			Pair<String, String> atlasIdPair = atlasIdsList.get(atlasIndex);
			String candidateId = atlasIdPair.getLeftElement();
			if (atlasId.equals(candidateId))
				return atlasIndex;
		}

		return -1;

	}

	/**
	 * Returns whether the folder existed and a load was queued; the reading itself runs later on
	 * the render thread through postRunnable.
	 */
	private boolean loadAssetsFromFolder(final int atlasIndex) {

		boolean started = false;
		Pair<String, String> atlasPair = atlasIdsList.get(atlasIndex);
		String atlasId = atlasPair.getLeftElement();
		final String atlasFolderPath = SPONSORS_FOLDER + "/" + atlasId;
		final FileHandle folder = Gdx.files.local(atlasFolderPath);

		if (folder.isDirectory()) {
			started = true;

			// Load the assets on the main thread
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					FileHandle[] files = folder.list();
					String atlasId = folder.name();
					// The index is looked up again from the folder name at run time, so it follows
					// the id list as it stands then; it is -1 if the id is gone.
					int atlasIndex = getAtlasIndex(atlasId);
					boolean completedSuccessfully = false;

					// A folder with fewer than three files counts as a failed load.
					if (files.length >= 3) {
						try {

							// Load the sponsor links and the atlas
							String atlasDirectory = SPONSORS_FOLDER + "/" + folder.name();
							String atlasLocalPath = atlasDirectory + "/" + PACK_ATLAS_FILENAME;
							String linksLocalPath = atlasDirectory + "/" + SPONSOR_LINKS_FILENAME;
							FileHandle sponsorLinksFile = Gdx.files.local(linksLocalPath);
							BufferedReader br = sponsorLinksFile.reader((int) sponsorLinksFile.length());
							SponsorAssetsElement assetsElement = new SponsorAssetsElement(atlasId);
							AssetLoader.loadSponsorAtlas(atlasIndex, atlasLocalPath);

							// Note: if the packed atlas is corrupted, an
							// exception is thrown and this code
							// can forego the loading of the ads.

							// Once the atlas has been completely loaded, carry
							// on with loading the ads
							String currentLine;
							while ((currentLine = br.readLine()) != null) {

								if (currentLine.indexOf("#") >= 0) { // ignore
																		// everything
																		// in
																		// the
																		// line
																		// after
																		// and
																		// including
																		// "#"
									currentLine = currentLine.substring(0, currentLine.indexOf("#")).trim();
								}

								// Each line needs region, uri and expiry; the expiry pattern has
								// no space between date and time, so it is one token. Lines with
								// fewer than three tokens, including blank or comment-only ones,
								// are ignored.
								String[] params = currentLine.split("\\s+"); // split
																				// by
																				// 1
																				// or
																				// more
																				// spaces/tabs

								if (params.length >= 3) {
									String regionPath = params[0];
									String sponsorUri = params[1];
									String expireDateTime = params[2];
									Date expiredDate = SPONSOR_DATE_FORMATTER.parse(expireDateTime);
									Date date = new Date();

									// Only ads whose expiry is still in the future are kept.
									if (date.before(expiredDate)) {
										assetsElement.addSponsorAd(new SponsorAd(regionPath, sponsorUri));
									}
								}
							}

							assetsElement.shuffleAds();
							br.close();
							// Both the map key and the observer payload are the Integer index
							// recomputed above.
							sponsorAssetsHashMap.put(atlasIndex, assetsElement);
							PinupAdHandler.this.setChanged();
							PinupAdHandler.this.notifyObservers(atlasIndex);
							completedSuccessfully = true;

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// On any failure, such as an unparsable date or an unreadable links file, the
					// folder is deleted and loadAtlas runs again, which with the folder gone falls
					// through to a fresh download; index -1 skips this.
					if (!completedSuccessfully) {
						if (atlasIndex >= 0) {
							folder.deleteDirectory();
							loadAtlas(atlasIndex);
						}
					}
				}
			});

		}
		return started;
	}

	/**
	 * May free the atlas just behind the current one, then moves one index forward; current 3 may
	 * dispose 2 and loads 4. A negative current index does nothing.
	 */
	public void loadNextAtlas(final int currentSponsorAtlasIndex) {
		if (currentSponsorAtlasIndex >= 0) {
			cleanupSponsorFolder(currentSponsorAtlasIndex - 1);
			loadAtlas(currentSponsorAtlasIndex + 1);
		}
	}

	/**
	 * Mirror of loadNextAtlas: may free index current + 1 and loads current - 1, which loadAtlas
	 * ignores once it reaches -1.
	 */
	public void loadPreviousAtlas(final int currentSponsorAtlasIndex) {
		if (currentSponsorAtlasIndex >= 0) {
			cleanupSponsorFolder(currentSponsorAtlasIndex + 1);
			loadAtlas(currentSponsorAtlasIndex - 1);
		}
	}

	/**
	 * Acts only when the whole sponsors folder exceeds 2000 KB and the index lies within the list;
	 * it then drops the cached ads, disposes the atlas and deletes its folder, so a later visit
	 * downloads it again.
	 */
	private void cleanupSponsorFolder(int sponsorAtlasIndex) {

		FileHandle sponsorFolder = Gdx.files.local(SPONSORS_FOLDER);
		long sizeKb = DiskUtils.getSize(sponsorFolder) / 1024;

		if (sponsorAtlasIndex >= 0 && sponsorAtlasIndex < atlasIdsList.size()
				&& sizeKb > MAX_SPONSORS_FOLDER_SIZE_KILOBYTES) {
			Pair<String, String> atlasPair = atlasIdsList.get(sponsorAtlasIndex);
			String atlasId = atlasPair.getLeftElement();
			String atlasFolderPath = SPONSORS_FOLDER + "/" + atlasId;
			FileHandle atlasFolder = Gdx.files.local(atlasFolderPath);

			sponsorAssetsHashMap.remove(sponsorAtlasIndex);
			AssetLoader.disposeSponsorAtlas(sponsorAtlasIndex);

			if (atlasFolder.exists())
				atlasFolder.deleteDirectory();
		}

	}

	public void loadAtlas(final int sponsorAtlasIndex) {

		// If the atlas was already loaded, notify the observers right away
		if (sponsorAtlasIndex >= 0) {

			// A cached entry means the assets are already in memory, so observers get the index
			// without touching disk or network.
			if (sponsorAssetsHashMap.get(sponsorAtlasIndex) != null) {
				PinupAdHandler.this.setChanged();
				PinupAdHandler.this.notifyObservers(sponsorAtlasIndex);
			}

			// Download the files if they weren't previously saved
			else {

				String atlasId = null;
				String commands = "";
				FileHandle sponsorFolder = Gdx.files.local(SPONSORS_FOLDER);

				if (!sponsorFolder.exists())
					sponsorFolder.mkdirs();

				// If we have a valid atlas index, check if the atlas was
				// already downloaded
				if (sponsorAtlasIndex >= 0 && sponsorAtlasIndex < atlasIdsList.size()) {
					Pair<String, String> atlasPair = atlasIdsList.get(sponsorAtlasIndex);
					atlasId = atlasPair.getLeftElement();
					String atlasFolderPath = SPONSORS_FOLDER + "/" + atlasId;
					FileHandle atlasFolder = Gdx.files.local(atlasFolderPath);

					// Three or more files are taken as a complete download, matching the check in
					// loadAssetsFromFolder.
					if (atlasFolder.exists() && atlasFolder.list().length >= 3) {
						loadAssetsFromFolder(sponsorAtlasIndex);
						return;
					}
				}

				// If the atlas index is out of range, request the atlas
				// following the last known id from the server
				if (atlasId == null) {
					Pair<String, String> atlasPair = atlasIdsList.get(atlasIdsList.size() - 1);
					atlasId = atlasPair.getLeftElement();
					commands += "next";
				}

				// Reset before each request; update raises it on each successful file and clears
				// it after calling loadAtlas.
				numFilesDownloaded = 0;
				phpHelper.downloadSponsorAtlasAssets(atlasId, commands);
			}
		}
	}

	public void refreshSponsorAds(String appVersion) {
		long currentTime = System.currentTimeMillis();
		// A request stored 25 hours ago exceeds the 86400000 ms limit and triggers a new id
		// request; one stored 2 hours ago just loads atlas 0 from what is cached.
		if (currentTime - timeSinceLastUpdateMillis > MIN_REFRESH_TIME_MILLIS) {
			sponsorPrefs.putLong(SPONSORS_LAST_UPDATE_TIMESTAMP, System.currentTimeMillis());
			sponsorPrefs.flush();
			phpHelper.requestNewSponsorIds(appVersion);
		} else
			loadAtlas(0);
	}

	private void handleRefreshResponse(StatusMessage statusMsg) {

		if (statusMsg.getInitialRequestType() == StatusMessage.RequestType.GETIDS
				&& statusMsg.getStatus() == StatusMessage.Status.SUCCESS) {

			FileHandle sponsorFolder = Gdx.files.local(SPONSORS_FOLDER);
			String assetIdList = statusMsg.getContent();
			String[] sponsorsIds = assetIdList.split(",");

			// allow for 20 sponsor ad slots
			FileHandle[] folderList = sponsorFolder.list();
			// Shuffling changes which ids fall among the first 20 considered below; moveFrontPage
			// later puts the front page back at index 0.
			ArrayHelper.shuffle(sponsorsIds);

			int numValidFoldersKept = 0;
			int numFoldersAllowed = 20;

			// A folder survives only if its name matches one of the first 20 new ids and its
			// stored timestamp equals the new one, with at most 20 kept; every other directory,
			// including outdated versions, is deleted and will be downloaded again.
			for (FileHandle folder : folderList) {
				if (folder.isDirectory()) {

					boolean deleteFile = true;

					if (numValidFoldersKept < numFoldersAllowed) {
						String folderName = folder.name();
						for (int i = 0; i < sponsorsIds.length && i < numFoldersAllowed && deleteFile; i++) {

							String[] atlasIdTimePair = sponsorsIds[i].split("_");
							if (atlasIdTimePair.length >= 2) {
								String atlasId = atlasIdTimePair[0];
								String timeString = atlasIdTimePair[1].replaceAll("\\s+", "");

								if (folderName.equals(atlasId.trim())) {
									// Looked up in the old list, before initAtlasIdsList replaces
									// it; an unknown id gives -1, whose lookup is null and leaves
									// the folder marked for deletion.
									int oldAtlasIndex = getAtlasIndex(atlasId.trim());
									Pair<String, String> oldAtlasRef = atlasIdsList.get(oldAtlasIndex);
									if (oldAtlasRef != null) {
										if (oldAtlasRef.getRightElement().equals(timeString)) {
											numValidFoldersKept++;
											deleteFile = false;
										}
									}

								}
							}
						}
					}

					if (deleteFile)
						folder.deleteDirectory();
				}
			}

			// Refresh the atlasIdsList in memory as well as the SharedPrefs
			// resource. The ads cached by index belong to the old list.
			sponsorAssetsHashMap.clear();
			initAtlasIdsList(sponsorsIds);
		}
	}

	@Override
	public void update(Observable observable, Object data) {

		// GETIDS failures reach observers as the StatusMessage itself, so observers must handle
		// both StatusMessage and Integer payloads.
		if (data instanceof StatusMessage) {
			StatusMessage statusMsg = (StatusMessage) data;

			// Pass message along and if successful, load the first atlas
			if (statusMsg.getInitialRequestType() == StatusMessage.RequestType.GETIDS) {
				if (statusMsg.getStatus().equals(StatusMessage.Status.FAIL)) {
					this.setChanged();
					this.notifyObservers(statusMsg);
				} else {
					handleRefreshResponse(statusMsg);
					// Runs after the list is rebuilt, so index 0 refers to the new front page or
					// the first shuffled id.
					loadAtlas(0);
				}
			}

			// After a file is downloaded, load the contents of its atlas. A failed download is not
			// retried at once, which would request it again and again.
			if (statusMsg.getInitialRequestType() == StatusMessage.RequestType.DOWNLOAD
					&& statusMsg.getStatus() == StatusMessage.Status.SUCCESS) {
				numFilesDownloaded++;
				if (numFilesDownloaded > 0) {
					// The content is a downloaded file's path whose parent folder name is the
					// atlas id: "sponsors/12/pack.atlas" gives "12".
					String folderPath = statusMsg.getContent();
					folderPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
					String atlasIdString = folderPath.substring(folderPath.lastIndexOf("/") + 1);

					try {
						int atlasIndex = getAtlasIndex(atlasIdString);
						// loadAtlas either reads the folder once it holds three files or requests
						// the download again; an id not in the list gives -1, which loadAtlas
						// ignores.
						loadAtlas(atlasIndex);
						numFilesDownloaded = 0;

					} catch (Exception e) {

					}
				}
			}

		}
	}

	public void publishAdClick(String adId) {
		phpHelper.publishAdClick(PINUP_ID, adId);
	}

	public void publishAdImpressions(String adIdsString) {
		phpHelper.publishAdImpressions(PINUP_ID, adIdsString);
	}

	/**
	 * Valid only for an index observers were notified about; for an index never loaded the map
	 * returns null.
	 */
	public List<SponsorAd> getSponsorAdsList(int atlasIndex) {
		return sponsorAssetsHashMap.get(atlasIndex).getSponsorAdList();
	}

}
