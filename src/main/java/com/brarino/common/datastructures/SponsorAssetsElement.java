/*
 * Groups sponsor ads under one id in insertion order and can reorder them in place. The list
 * starts empty and only grows through addSponsorAd.
 */
package com.brarino.common.datastructures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SponsorAssetsElement {

    private final String id;
    private final List<SponsorAd> sponsorAdList;

    /**
     * Public Constructor for the SponsorAssetsElement Class
     * @param id the id of this SponsorAssetsElement.
     */
    public SponsorAssetsElement(String id) {
        this.id = id;
        this.sponsorAdList = new ArrayList<>();
    }

    /**
     * Adds a SponsorAd to the end of this SponsorAssetsElement.
     * @param sponsorAd the SponsorAd to add
     */
    public void addSponsorAd(SponsorAd sponsorAd) {
        this.sponsorAdList.add(sponsorAd);
    }

    /**
     * Retrieves the List containing all available advertisements for a particular Sponsor Element.
     * @return the list containing all of the available advertisements.
     */
    public List<SponsorAd> getSponsorAdList() {
        // Returns the internal list itself, so a caller's changes and a later shuffleAds are seen
        // by every holder of it.
        return sponsorAdList;
    }

    /**
     * Returns the Id associated with this SponsorAssetsElement.
     * @return The String unique Id associated with this sponsor element.
     */
    public String getId() {
        return id;
    }

    /**
     * Shuffles the contents of this SponsorAssetsElement lists.
     */
    public void shuffleAds() {
        // Reorders the same list in place with Collections.shuffle. An empty or single-ad list
        // stays as it is.
        Collections.shuffle(sponsorAdList);
    }
}
