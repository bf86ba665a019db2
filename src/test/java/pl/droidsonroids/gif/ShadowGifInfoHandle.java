package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test shadow for android-gif-drawable's native decoder handle, whose .so cannot load on the JVM:
 * it reads the GIF's logical screen size from the header and decodes no frames (the drawable stays
 * blank). Tests that show a GifDrawable use
 * {@code @Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifInfoHandle.class)}.
 */
@Implements(value = GifInfoHandle.class, isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private int width = 1;
    private int height = 1;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        // not closed: closing a descriptor needs reflection that the JVM refuses here
        InputStream in = afd.createInputStream();
        byte[] head = new byte[10];
        if (in.read(head) != 10 || head[0] != 'G' || head[1] != 'I' || head[2] != 'F') {
            throw new IOException("not a GIF");
        }
        width = (head[6] & 0xff) | (head[7] & 0xff) << 8;
        height = (head[8] & 0xff) | (head[9] & 0xff) << 8;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }
}
