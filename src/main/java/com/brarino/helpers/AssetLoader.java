/*
 * Loads and holds the game's graphics, sounds, music, fonts and explosion pool as shared static
 * fields, and reads and writes a few saved preferences. load() queues files on an AssetManager;
 * once that manager has finished loading, initAssets() builds atlases, flipped regions, animations
 * and the particle pool, writes missing preference defaults and takes sounds, music and fonts out
 * of the manager. Sponsor atlases are loaded and freed later by an integer index from local
 * storage, through two maps kept in step by that index. dispose() releases what load and
 * initAssets created.
 */
package com.brarino.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Base64Coder;
import com.brarino.common.helpers.PlaySoundTask;
import com.brarino.enums.AtlasAssetsEnum;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * All state is static, so every caller shares one set of assets and one preferences object;
 * initAssets must run after load and before any getter here.
 */
public class AssetLoader {

    /**
     * Delay in seconds passed to the sound scheduler by playSound, after which the sound stops.
     */
    private static final long MAX_SOUND_EFFECT_DURATION_SECS = 10;

    public static TextureRegion bg1;
    public static TextureRegion bg2;
    public static TextureRegion grass;

    public static Animation birdAnimation;
    public static Animation birdBlinkAnimation;
    public static Animation birdCharredAnimation;

    public static TextureRegion birdNeutral;
    public static TextureRegion birdWingsUp;
    public static TextureRegion birdWingsDown;
    public static TextureRegion birdNeutralBlink1;
    public static TextureRegion birdNeutralBlink2;
    public static TextureRegion charredBirdNeutral;
    public static TextureRegion charredBirdNeutralBlink1;
    public static TextureRegion charredBirdNeutralBlink2;
    public static TextureRegion connectionproblemTexture;
    public static TextureRegion coarkBoardTexture;
    public static TextureRegion coarkBackButtonTexture;
    public static TextureRegion coarkForwardButtonTexture;
    public static TextureRegion coarkPinTexture;

    public static TextureRegion tankRound;
    public static TextureRegion bomberPlane;
    public static TextureRegion bomberWeapon;
    public static TextureRegion jet;
    public static TextureRegion tank;
    public static TextureRegion tankGun;
    public static TextureRegion minigun;
    public static TextureRegion miniGunBullet;

    /**
     * Made by initAssets straight from the atlas files, separate from the copies the manager also
     * loads from the same paths, so dispose frees both.
     */
    public static TextureAtlas mainGameAtlas;
    public static TextureAtlas coarkBoardAtlas;
    /**
     * Keyed by enum constant and filled once in initAssets with each constant's already flipped
     * region; null until initAssets runs.
     */
    private static ConcurrentHashMap<AtlasAssetsEnum, TextureRegion> mainGameAtlasAssetsMap;
    /**
     * Per sponsor index, that atlas's regions keyed by region name; loadSponsorAtlas and
     * disposeSponsorAtlas change it together with sponsorAtlasMap.
     */
    private static ConcurrentHashMap<Integer, ConcurrentHashMap<String, TextureRegion>> sponsorAtlasAssetsMap;
    /**
     * Per sponsor index, the atlas that owns the textures, kept so it can be disposed when
     * replaced or removed.
     */
    private static ConcurrentHashMap<Integer, TextureAtlas> sponsorAtlasMap;

    public static TextureRegion playButtonUp;
    public static TextureRegion playButtonDown;
    public static TextureRegion pauseButtonUp;
    public static TextureRegion pauseButtonDown;
    public static TextureRegion replayButtonUp;
    public static TextureRegion replayButtonDown;
    public static TextureRegion starbronze;
    public static TextureRegion stargold;
    public static TextureRegion starsilver;
    public static TextureRegion starplatinum;
    public static TextureRegion tapinstr;
    public static TextureRegion swipeinstr;
    public static TextureRegion smackTexture;

    public static TextureRegion emptyButtonUpTexture;
    public static TextureRegion emptyButtonDownTexture;

    public static ParticleEffectPool smokeEffectPool;
    /**
     * Created in initAssets; keeps at most 30 freed explosion effects for reuse.
     */
    public static ParticleEffectPool explosionPool;

    public static Animation dinoWalkingAnimation;

    /**
     * Set in initAssets; every preference getter and setter below needs it, so they only work
     * after initAssets.
     */
    public static Preferences prefs;

    public static Sound soundClick;
    public static Sound soundFlap2;
    public static Sound explosion;
    public static Sound soundExplosion2;
    public static Sound soundFall;
    public static Sound soundGotHit;

    public static Sound soundTankRound2;
    public static Sound soundMinigunReal;
    public static Sound soundBeeps;

    public static AssetManager manager;
    public static Music musicIntro;

    public static BitmapFont shadow;
    public static BitmapFont font;

    private static final int HASHVAL = -(int) Math.pow(2, 21); // Simple 'security through obscurity': used by get and
                                                               // setHighScore()
    private static ScheduledExecutorService soundScheduler = Executors.newScheduledThreadPool(1);

    /**
     * Only queues the files; nothing is read until the manager is updated or told to finish, and
     * initAssets calls get on each of these paths.
     */
    public static void load() {
        manager = new AssetManager();
        manager.load("data/pack.atlas", TextureAtlas.class);
        manager.load("data/coarkboardpack.atlas", TextureAtlas.class);

        // Loaded as Music, which libGDX streams, while the Sound effects below are held fully in
        // memory.
        manager.load("data/marchingintro.mp3", Music.class);

        manager.load("data/text.fnt", BitmapFont.class);
        manager.load("data/shadow.fnt", BitmapFont.class);

        manager.load("data/buttonclick.mp3", Sound.class);
        manager.load("data/explosion2.mp3", Sound.class);
        manager.load("data/fall.mp3", Sound.class);
        manager.load("data/flap.mp3", Sound.class);
        manager.load("data/gothitAttr.mp3", Sound.class);

        manager.load("data/minigunreal.mp3", Sound.class);
        manager.load("data/tankround2.mp3", Sound.class);
        manager.load("data/beeps.mp3", Sound.class);

    }

    /**
     * Creates the lookup maps first because getMainGameTextureRegion, used further down, reads
     * mainGameAtlasAssetsMap.
     */
    public static void initAssets() {

        ParticleEffect explosionEffect = new ParticleEffect();

        mainGameAtlasAssetsMap = new ConcurrentHashMap<AtlasAssetsEnum, TextureRegion>();
        sponsorAtlasAssetsMap = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, TextureRegion>>();
        sponsorAtlasMap = new ConcurrentHashMap<Integer, TextureAtlas>();

        // The second handle is the directory where the effect's image files are looked up.
        explosionEffect.load(Gdx.files.internal("data/explosionAnimation1.txt"), Gdx.files.internal("data"));
        // The pool starts with no free effects and keeps at most 30 returned ones.
        explosionPool = new ParticleEffectPool(explosionEffect, 0, 30);

        mainGameAtlas = new TextureAtlas(Gdx.files.internal("data/pack.atlas"));
        coarkBoardAtlas = new TextureAtlas(Gdx.files.internal("data/coarkboardpack.atlas"));

        // findRegion returns null for a name missing from the atlas, so a constant without a
        // matching region makes flip throw here.
        for (AtlasAssetsEnum atlasEnum : AtlasAssetsEnum.values()) {
            TextureRegion atlasRegion = mainGameAtlas.findRegion(atlasEnum.getRegionPathName());
            // Flipped vertically once here; the getters hand out these same region objects, so a
            // flip by any caller changes the region for every user.
            atlasRegion.flip(false, true);
            // Regions on the same atlas page share one texture, so the same texture's filter is
            // set again for each region; Linear smooths scaled drawing.
            atlasRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            mainGameAtlasAssetsMap.put(atlasEnum, atlasRegion);
        }

        // These board regions are not put in any map, so they are reachable only through their
        // fields.
        coarkBoardTexture = coarkBoardAtlas.findRegion("corkboard");
        coarkBoardTexture.flip(false, true);
        coarkBackButtonTexture = coarkBoardAtlas.findRegion("corkboardBackButton");
        coarkBackButtonTexture.flip(false, true);
        coarkForwardButtonTexture = coarkBoardAtlas.findRegion("corkboardForwardButton");
        coarkForwardButtonTexture.flip(false, true);
        coarkPinTexture = coarkBoardAtlas.findRegion("pin");
        coarkPinTexture.flip(false, true);
        connectionproblemTexture = coarkBoardAtlas.findRegion("connectionproblem");
        connectionproblemTexture.flip(false, true);

        // Main Game Atlas
        birdNeutral = getMainGameTextureRegion(AtlasAssetsEnum.BIRDNEUTRAL);
        birdWingsDown = getMainGameTextureRegion(AtlasAssetsEnum.BIRDWINGSDOWN);
        birdWingsUp = getMainGameTextureRegion(AtlasAssetsEnum.BIRDWINGSUP);
        birdNeutralBlink1 = getMainGameTextureRegion(AtlasAssetsEnum.BIRDNEUTRALBLINK1);
        birdNeutralBlink2 = getMainGameTextureRegion(AtlasAssetsEnum.BIRDNEUTRALBLINK2);

        charredBirdNeutral = getMainGameTextureRegion(AtlasAssetsEnum.BIRDCHARRED);
        charredBirdNeutralBlink1 = getMainGameTextureRegion(AtlasAssetsEnum.CHARREDBIRDBLINK1);
        charredBirdNeutralBlink2 = getMainGameTextureRegion(AtlasAssetsEnum.CHARREDBIRDBLINK2);

        tankRound = getMainGameTextureRegion(AtlasAssetsEnum.TANKROUND);
        tank = getMainGameTextureRegion(AtlasAssetsEnum.TANKBODY);
        tankGun = getMainGameTextureRegion(AtlasAssetsEnum.TANKGUN);
        bomberPlane = getMainGameTextureRegion(AtlasAssetsEnum.CARGOPLANE);
        bomberWeapon = getMainGameTextureRegion(AtlasAssetsEnum.BOMB);
        jet = getMainGameTextureRegion(AtlasAssetsEnum.JET);
        minigun = getMainGameTextureRegion(AtlasAssetsEnum.MINIGUN);
        miniGunBullet = getMainGameTextureRegion(AtlasAssetsEnum.BULLET);

        // Background
        bg1 = getMainGameTextureRegion(AtlasAssetsEnum.BACKROUND1);
        bg2 = getMainGameTextureRegion(AtlasAssetsEnum.BACKROUND1);
        grass = getMainGameTextureRegion(AtlasAssetsEnum.GRASS);

        // Buttons
        playButtonUp = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONPLAY);
        playButtonDown = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONPLAYCLICKED);
        pauseButtonUp = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONPAUSE);
        pauseButtonDown = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONPAUSECLICKED);
        replayButtonUp = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONREPLAY);
        replayButtonDown = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONREPLAYCLICKED);
        starbronze = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARBRONZE);
        starsilver = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARSILVER);
        stargold = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARGOLD);
        starplatinum = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARPLATINUM);
        swipeinstr = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_INSTRUCTIONSSWIPE);
        tapinstr = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_INSTRUCTIONSTAP);
        emptyButtonUpTexture = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONEMPTY);
        emptyButtonDownTexture = getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONEMPTYCLICKED);

        // Miscellaneous
        smackTexture = getMainGameTextureRegion(AtlasAssetsEnum.SMACK);

        // Animations
        TextureRegion[] birds = { birdWingsDown, birdNeutral, birdWingsUp };
        // Each frame shows for 0.06 s; ping-pong play runs down, neutral, up, neutral and repeats,
        // so one flap cycle takes four frames, 0.24 s.
        birdAnimation = new Animation(0.06f, birds);
        birdAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        // Ping-pong over these four frames plays neutral, blink1, blink2, neutral, blink2, blink1
        // and repeats, a six-frame cycle of 0.6 s.
        TextureRegion[] blinkBirds = { birdNeutral, birdNeutralBlink1, birdNeutralBlink2, birdNeutral };
        birdBlinkAnimation = new Animation(0.1f, blinkBirds);
        birdBlinkAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        TextureRegion[] charredBirds = { charredBirdNeutral, charredBirdNeutralBlink1, charredBirdNeutralBlink2,
                charredBirdNeutral };
        // Same frame order and timing as the blink animation, using the charred frames.
        birdCharredAnimation = new Animation(0.1f, charredBirds);
        birdCharredAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        // The keys below get defaults only when absent, so values already saved survive each
        // start.
        prefs = Gdx.app.getPreferences("SoldierBird");

        // The default stores the text "0" Base64-encoded, which getHighScore reads back as 0,
        // since 0 divided by HASHVAL is 0.
        if (!prefs.contains("sbh")) {
            String encodeString = "0";
            String base64String = new String(Base64Coder.encode(encodeString.getBytes()));
            prefs.putString("sbh", base64String);
            prefs.flush();
        }

        if (!prefs.contains("login")) {
            prefs.putBoolean("login", false);
            prefs.flush();
        }

        if (!prefs.contains("pinupseen")) {
            prefs.putBoolean("pinupseen", false);
            prefs.flush();
        }

        if (!prefs.contains("currentversion")) {
            // Written only when absent, so isMostCurrentVersion compares against the value first
            // stored.
            prefs.putString("currentversion", "1.7");
            prefs.flush();
        }

        // Load sound
        soundBeeps = manager.get("data/beeps.mp3", Sound.class);
        soundClick = manager.get("data/buttonclick.mp3", Sound.class);
        soundExplosion2 = manager.get("data/explosion2.mp3", Sound.class);
        soundFall = manager.get("data/fall.mp3", Sound.class);
        soundFlap2 = manager.get("data/flap.mp3", Sound.class);
        soundGotHit = manager.get("data/gothitAttr.mp3", Sound.class);

        soundMinigunReal = manager.get("data/minigunreal.mp3", Sound.class);
        soundTankRound2 = manager.get("data/tankround2.mp3", Sound.class);

        // Load music
        musicIntro = manager.get("data/marchingintro.mp3", Music.class);

        // Load fonts
        font = manager.get("data/text.fnt", BitmapFont.class);
        shadow = manager.get("data/shadow.fnt", BitmapFont.class);

    }

    /**
     * Returns the shared flipped region stored by initAssets; the map is null before that runs.
     */
    public static TextureRegion getMainGameTextureRegion(AtlasAssetsEnum atlasAssetsEnum) {
        return mainGameAtlasAssetsMap.get(atlasAssetsEnum);
    }

    /**
     * Returns null when no atlas is loaded at that index or the name is not one of its regions;
     * atlasId must not be null, as ConcurrentHashMap rejects null keys.
     */
    public static TextureRegion getSponsorTextureRegion(Integer atlasId, String textureName) {
        ConcurrentHashMap<String, TextureRegion> textureMap = sponsorAtlasAssetsMap.get(atlasId);
        return textureMap != null ? textureMap.get(textureName) : null;
    }

    /**
     * Reads from local storage, not from internal assets. The region map is registered before it
     * is filled, so a concurrent reader can see only part of the regions. The index is returned
     * unchanged. An atlas loaded before at the same index is disposed.
     */
    public static int loadSponsorAtlas(int atlasIndex, String localPath) {
        // Resolved against the application's local storage directory.
        FileHandle atlasFile = Gdx.files.local(localPath);
        TextureAtlas sponsorAtlas = new TextureAtlas(atlasFile);

        ConcurrentHashMap<String, TextureRegion> textureMap = new ConcurrentHashMap<String, TextureRegion>();
        // put hands back the previous atlas at this index, which is disposed only after the new
        // one is in place.
        TextureAtlas replacedAtlas = sponsorAtlasMap.put(atlasIndex, sponsorAtlas);
        if (replacedAtlas != null) replacedAtlas.dispose();
        sponsorAtlasAssetsMap.put(atlasIndex, textureMap);

        // Region names come from the atlas entries; a repeated name overwrites the earlier region
        // in the map.
        for (TextureAtlas.AtlasRegion atlasRegion : sponsorAtlas.getRegions()) {
            atlasRegion.flip(false, true);
            textureMap.put(atlasRegion.name, atlasRegion);
        }

        return atlasIndex;
    }

    /**
     * Needs an atlas at this index: get returns null otherwise and dispose throws before either
     * map is changed.
     */
    public static void disposeSponsorAtlas(int atlasIndex) {
        TextureAtlas sponsorAtlas = sponsorAtlasMap.get(atlasIndex);
        sponsorAtlas.dispose();
        sponsorAtlasMap.remove(atlasIndex);
        sponsorAtlasAssetsMap.remove(atlasIndex);
    }

    /**
     * Stores the score multiplied by HASHVAL as decimal text, Base64-encoded; e.g. val 3 gives
     * -6291456 before encoding.
     */
    public static void setHighScore(int val) {
        String encodeString = "" + HASHVAL * val;
        String base64String = new String(Base64Coder.encode(encodeString.getBytes()));

        prefs.putString("sbh", base64String);
        // flush writes the change to storage immediately rather than at some later point.
        prefs.flush();
    }

    public static void setPinupSeen(boolean val) {
        prefs.putBoolean("pinupseen", val);
        prefs.flush();
    }

    public static void setLoginAtStart(boolean val) {
        prefs.putBoolean("login", val);
        prefs.flush();
    }

    /**
     * Reverses setHighScore: decode, parse the decimal text, divide by HASHVAL; -6291456 /
     * -2097152 gives back 3.
     */
    public static int getHighScore() {
        String sbh = prefs.getString("sbh");
        int s = 0;
        try {
            byte bytesDecoded[] = Base64Coder.decode(sbh);
            s = Integer.valueOf((new String(bytesDecoded)));
            // Division runs only after a successful parse; any earlier failure jumps to the catch
            // with s still 0.
            s /= HASHVAL;
        }
        catch (Exception e) {
            // Ignore - set to 0
        }

        return s;
    }

    public static boolean getLoginAtStart() {
        // getBoolean gives false for a missing key; initAssets also writes false as the default.
        return prefs.getBoolean("login");
    }

    /**
     * Frees what the AssetManager loaded, the two atlases initAssets made itself, and the pooled
     * explosion effects.
     */
    public static void dispose() {
        // Frees every asset the manager loaded, including the sounds, music and fonts held in the
        // static fields, which must not be used afterwards.
        manager.dispose();
        mainGameAtlas.dispose();
        coarkBoardAtlas.dispose();
        explosionPool.clear();
    }

    public static boolean getPinupSeen() {
        return prefs.getBoolean("pinupseen");
    }

    /**
     * The sound starts at once, as the task is made. The task runs MAX_SOUND_EFFECT_DURATION_SECS
     * seconds after this call, on the scheduler thread, and stops the sound.
     */
    public static void playSound(Sound sound) {
        // The scheduler has one thread, so stop tasks for overlapping sounds run one at a time in
        // order of due time.
        soundScheduler.schedule(new PlaySoundTask(sound), MAX_SOUND_EFFECT_DURATION_SECS, TimeUnit.SECONDS);
    }

    public static boolean isMostCurrentVersion() {
        String thisVersion = "1.7";
        String readVersion = prefs.getString("currentversion");

        // True only when the stored text equals the same literal initAssets writes as the default.
        return thisVersion.equals(readVersion);
    }

}
