/*
 * Reads the whole window's framebuffer into a Pixmap and encodes it to PNG bytes in memory, which
 * are returned wrapped in a ByteBuffer.
 */
package com.brarino.common.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PNG {

    /**
     * Encodes the current frame buffer as a PNG file's bytes. Must run on the render thread.
     */
    public static Buffer getScreenshotBuffer() {
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        PixmapIO.PNG writer = new PixmapIO.PNG();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            writer.write(output, pixmap);
        } catch (IOException e) {
            Gdx.app.error("SB-PNG", "Screenshot not encoded", e);
        } finally {
            // The writer and the pixmap are disposed even when encoding fails; after an error the
            // buffer still wraps whatever bytes the stream holds.
            writer.dispose();
            pixmap.dispose();
        }
        return ByteBuffer.wrap(output.toByteArray());
    }
}
