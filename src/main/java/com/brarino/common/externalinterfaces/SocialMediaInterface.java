/*
 * Platform hooks for sharing through a social media app. connect returns a text result,
 * shareMessage sends text alone or with a thumbnail image held in a java.nio.Buffer, and isEnabled
 * reports whether the app can be used at all.
 */
package com.brarino.common.externalinterfaces;

import java.nio.Buffer;

public interface SocialMediaInterface {

    /**
     * Attempts to connect to the associated social media application.
     * @return the result of the connection attempt as a String
     */
    public String connect();

    /**
     * Attempts to share a message via the associated social media application
     * @param message The String message to send
     * @param image The attached thumbnail image to upload
     */
    public void shareMessage(String message, Buffer image);

    /**
     * Attempts to share a message via the associated social media application
     * @param message The String message to send
     */
    public void shareMessage(String message);

    /**
     * Flag which simply notifies whether the social media app is enabled or not.
     * @return boolean indicating whether the social media app is enabled or not.
     */
    public boolean isEnabled();

}
