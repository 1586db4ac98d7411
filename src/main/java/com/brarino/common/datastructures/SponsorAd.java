/*
 * Immutable pair of a sponsor advertisement's texture id and the URI string it points to. Both are
 * set once in the constructor and only read afterwards, and neither is checked, so a null passed
 * in is returned as is.
 */
package com.brarino.common.datastructures;

public class SponsorAd {

    private final String adTextureId;
    private final String uriString;

    /**
     * Public Constructor for the SponsorAd Class.
     * @param adTextureId - The non null id of this advertisement texture data.
     * @param uriString - The non null Uri for this advertisement.
     */
    public SponsorAd(String adTextureId, String uriString) {
        this.adTextureId = adTextureId;
        this.uriString = uriString;
    }

    /**
     * Retrieves the advertisement texture Id of this advertisement.
     * @return The advertisement texture id as a String.
     */
    public String getAdTextureId() {
        return adTextureId;
    }

    /**
     * Retrieves the Uri for the provided Ad Element.
     * @return The Uri of this advertisement as a String.
     */
    public String getUriString() {
        return uriString;
    }
}
