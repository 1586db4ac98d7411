package com.me.soldierbird.stubs;

import com.brarino.common.externalinterfaces.SocialMediaInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Stand-in for the social network: a share prints the message and writes the attached image to
 * share.png in the working folder.
 */
public class DesktopSocialMedia implements SocialMediaInterface {

    @Override
    public String connect() {
        return "connected";
    }

    @Override
    public void shareMessage(String message, Buffer image) {
        shareMessage(message);
        ByteBuffer bytes = ((ByteBuffer) image).duplicate();
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        try (FileOutputStream out = new FileOutputStream("share.png")) {
            out.write(data);
            System.out.println("[social] image shared: " + data.length + " bytes");
        } catch (IOException e) {
            System.out.println("[social] image not written: " + e.getMessage());
        }
    }

    @Override
    public void shareMessage(String message) {
        System.out.println("[social] shared: " + message);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
