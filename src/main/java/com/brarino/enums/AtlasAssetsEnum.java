/*
 * Ties each named image to the region path string that identifies it in a texture atlas. Constants
 * in the first group carry a bare region name, while those in the second group carry the name
 * behind a "ForButtonologyAtlas/" folder prefix. Callers read the string through
 * getRegionPathName. The constant names are fully upper-cased and do not follow the string's
 * casing, so the stored string, not the constant name, is the value to pass on.
 */
package com.brarino.enums;

public enum AtlasAssetsEnum {
    //region Assets in the Game Atlas/Atlas
    BACKROUND1("backround1"),
    /**
     * The stored string keeps its own casing, camelCase here, while BIRDWINGSDOWN below is all
     * lower case; when adding a constant, copy the region name exactly as it appears in the atlas.
     */
    BIRDCHARRED("birdCharred"),
    BIRDNEUTRAL("birdNeutral"),
    BIRDNEUTRALBLINK1("birdNeutralBlink1"),
    BIRDNEUTRALBLINK2("birdNeutralBlink2"),
    BIRDWINGSDOWN("birdwingsdown"),
    BIRDWINGSUP("birdwingsup"),
    BOMB("bomb"),
    BULLET("bullet"),
    CARGOPLANE("cargoplane"),
    /**
     * The string puts "charredbird" first, unlike BIRDCHARRED above, so a constant's name is no
     * reliable guide to the text it holds.
     */
    CHARREDBIRDBLINK1("charredbirdBlink1"),
    CHARREDBIRDBLINK2("charredbirdBlink2"),
    GAMEOVER("gameover"),
    GRASS("grass"),
    JET("jet"),
    MINIGUN("minigun"),
    SMACK("smack"),
    TANKROUND("tankRound"),
    TANKBODY("tankbody"),
    TANKGUN("tankgun"),
    //endregion

    //region Assets in the ForButtonologyAtlas/Atlas
    FORBUTTONOLOGYATLAS_TEXTPINUPLARGE("ForButtonologyAtlas/TextPinupLarge"),
    /**
     * Each string in this group is the folder prefix, a slash, then the region name; dropping the
     * prefix gives a different path.
     */
    FORBUTTONOLOGYATLAS_ARROW("ForButtonologyAtlas/arrow"),
    FORBUTTONOLOGYATLAS_BUTTONEMPTY("ForButtonologyAtlas/buttonempty"),
    FORBUTTONOLOGYATLAS_BUTTONEMPTYCLICKED("ForButtonologyAtlas/buttonemptyclicked"),
    FORBUTTONOLOGYATLAS_BUTTONNOADS("ForButtonologyAtlas/buttonnoads"),
    FORBUTTONOLOGYATLAS_BUTTONNOADSCLICKED("ForButtonologyAtlas/buttonnoadsclicked"),
    FORBUTTONOLOGYATLAS_BUTTONPAUSE("ForButtonologyAtlas/buttonpause"),
    FORBUTTONOLOGYATLAS_BUTTONPAUSECLICKED("ForButtonologyAtlas/buttonpauseclicked"),
    FORBUTTONOLOGYATLAS_BUTTONPIN("ForButtonologyAtlas/buttonpin"),
    FORBUTTONOLOGYATLAS_BUTTONPINCLICKED("ForButtonologyAtlas/buttonpinclicked"),
    FORBUTTONOLOGYATLAS_BUTTONPLAY("ForButtonologyAtlas/buttonplay"),
    FORBUTTONOLOGYATLAS_BUTTONPLAYCLICKED("ForButtonologyAtlas/buttonplayclicked"),
    FORBUTTONOLOGYATLAS_BUTTONRATE("ForButtonologyAtlas/buttonrate"),
    FORBUTTONOLOGYATLAS_BUTTONREPLAY("ForButtonologyAtlas/buttonreplay"),
    FORBUTTONOLOGYATLAS_BUTTONREPLAYCLICKED("ForButtonologyAtlas/buttonreplayclicked"),
    FORBUTTONOLOGYATLAS_BUTTONUPDATE("ForButtonologyAtlas/buttonupdate"),
    FORBUTTONOLOGYATLAS_FACEBOOK("ForButtonologyAtlas/facebook"),
    FORBUTTONOLOGYATLAS_GREENBLOCK("ForButtonologyAtlas/greenblock"),
    FORBUTTONOLOGYATLAS_ICONLEADERBOARD("ForButtonologyAtlas/iconleaderboard"),
    FORBUTTONOLOGYATLAS_ICONSHARE("ForButtonologyAtlas/iconshare"),
    FORBUTTONOLOGYATLAS_ICONSTARBRONZE("ForButtonologyAtlas/iconstarbronze"),
    FORBUTTONOLOGYATLAS_ICONSTARGOLD("ForButtonologyAtlas/iconstargold"),
    FORBUTTONOLOGYATLAS_ICONSTARPLATINUM("ForButtonologyAtlas/iconstarplatinum"),
    FORBUTTONOLOGYATLAS_ICONSTARSILVER("ForButtonologyAtlas/iconstarsilver"),
    FORBUTTONOLOGYATLAS_ICONSTARSUPERSOLDIER("ForButtonologyAtlas/iconstarsupersoldier"),
    FORBUTTONOLOGYATLAS_INSTAGRAM("ForButtonologyAtlas/instagram"),
    FORBUTTONOLOGYATLAS_INSTRUCTIONSSWIPE("ForButtonologyAtlas/instructionsswipe"),
    FORBUTTONOLOGYATLAS_INSTRUCTIONSTAP("ForButtonologyAtlas/instructionstap"),
    FORBUTTONOLOGYATLAS_SIGNOUT("ForButtonologyAtlas/signout"),
    FORBUTTONOLOGYATLAS_TEXTCREDITS("ForButtonologyAtlas/textcredits"),
    FORBUTTONOLOGYATLAS_TEXTCREDITSLARGE("ForButtonologyAtlas/textcreditslarge"),
    FORBUTTONOLOGYATLAS_TEXTLOADING("ForButtonologyAtlas/textloading"),
    FORBUTTONOLOGYATLAS_TEXTMENU("ForButtonologyAtlas/textmenu"),
    FORBUTTONOLOGYATLAS_TEXTNEW("ForButtonologyAtlas/textnew"),
    FORBUTTONOLOGYATLAS_TEXTPRACTICE("ForButtonologyAtlas/textpractice"),
    FORBUTTONOLOGYATLAS_TEXTSOLDIERBIRDLOGO("ForButtonologyAtlas/textsoldierbirdlogo"),
    FORBUTTONOLOGYATLAS_TEXTSURVIVE("ForButtonologyAtlas/textsurvive"),
    /**
     * The semicolon closes the constant list, so a new constant goes before it, and the semicolon
     * moves to the new last entry.
     */
    FORBUTTONOLOGYATLAS_TWITTER("ForButtonologyAtlas/twitter");
    //endregion

    private String regionPathName;

    /**
     * Enum constructors are implicitly private; each constant passes its region string here once,
     * when the enum class is loaded.
     */
    AtlasAssetsEnum(String regionPathName) {
        this.regionPathName = regionPathName;
    }

    /**
     * Returns the string exactly as the constructor stored it; nothing in this enum reassigns it
     * afterwards.
     */
    public String getRegionPathName() {
        return regionPathName;
    }
}
