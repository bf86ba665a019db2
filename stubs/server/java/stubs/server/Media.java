/*
 * Stand-in for the app's server (media files): the placeholder files that the stand-in's data
 * points at under /files/. Images are solid-colour PNGs, audio a short WAV tone, video and apk a
 * few placeholder bytes with the right content type.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {
    final byte[] bytes;
    final String contentType;

    private Media(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    /** The placeholder for /files/{kind}/{name}, or null for an unknown kind. */
    static Media of(String kind, String name) throws IOException {
        switch (kind) {
            case "img":
                return new Media(png(name), "image/png");
            case "audio":
                return new Media(wav(name), "audio/wav");
            case "video":
                return new Media(mp4(), "video/mp4");
            case "apk":
                return new Media(apk(), "application/vnd.android.package-archive");
            case "h5":
                String page = name.replaceFirst("\\.html$", "");
                String title = "user".equals(page) ? "用户协议" : "privacy".equals(page) ? "隐私政策" : "download".equals(page) ? "下载来电秀" : page;
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>来电秀 " + title + "</p></body></html>";
                return new Media(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            default:
                return null;
        }
    }

    /** A 90x160 PNG in one colour; the name picks the hue, so each file keeps its colour. */
    static byte[] png(String name) throws IOException {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One second of a sine tone, 8 kHz 16-bit mono; the name picks the pitch. */
    static byte[] wav(String name) {
        int rate = 8000;
        int samples = rate;
        double freq = 330 + (name.hashCode() & 0xff) * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataLen = samples * 2;
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataLen);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataLen);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    /** An mp4 file type box only: enough for a download, not for playback. */
    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeIntBE(out, 24);
        writeAscii(out, "ftyp");
        writeAscii(out, "isom");
        writeIntBE(out, 512);
        writeAscii(out, "isom");
        writeAscii(out, "mp41");
        return out.toByteArray();
    }

    /** An archive holding only a note: stands for the new version's package. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("placeholder package of the server stand-in".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeIntBE(ByteArrayOutputStream out, int v) {
        out.write(v >> 24);
        out.write(v >> 16);
        out.write(v >> 8);
        out.write(v);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }
}
