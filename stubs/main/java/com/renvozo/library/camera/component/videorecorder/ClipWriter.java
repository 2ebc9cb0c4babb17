// Stand-in for the maker's camera SDK: the encoder and muxer behind the video recorder.
// Without MediaCodec it writes each frame as an uncompressed H.264 picture (I_PCM macroblocks,
// baseline profile) and muxes them into an MP4 file (ftyp, mdat, moov with one avc1 track).
package com.renvozo.library.camera.component.videorecorder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ClipWriter {
    private final int width;
    private final int height;
    private final ByteArrayOutputStream samples = new ByteArrayOutputStream();
    private final List<Integer> sizes = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();
    private long lastTime = -1;

    /** Frames are scaled to at most 320 px wide, both sides a multiple of 16. */
    ClipWriter(int frameWidth, int frameHeight) {
        width = Math.max(16, Math.min(320, frameWidth) / 16 * 16);
        height = Math.max(16, Math.round(width * frameHeight / (float) frameWidth) / 16 * 16);
    }

    /** Adds a frame shown from timeMs on, with the overlay (any size, may be null) blended on top. */
    void addFrame(Bitmap frame, Bitmap overlay, long timeMs) {
        int[] f = pixels(frame), o = overlay != null ? pixels(overlay) : null;
        int[] px = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = f[y * frame.getHeight() / height * frame.getWidth() + x * frame.getWidth() / width];
                if (o != null) {
                    int v = o[y * overlay.getHeight() / height * overlay.getWidth() + x * overlay.getWidth() / width];
                    int a = v >>> 24;
                    int r = ((v >> 16 & 0xFF) * a + (c >> 16 & 0xFF) * (255 - a)) / 255;
                    int g = ((v >> 8 & 0xFF) * a + (c >> 8 & 0xFF) * (255 - a)) / 255;
                    int b = ((v & 0xFF) * a + (c & 0xFF) * (255 - a)) / 255;
                    c = r << 16 | g << 8 | b;
                }
                px[y * width + x] = c;
            }
        }
        byte[] nal = nal(0x65, slice(px, sizes.size() % 2));
        samples.write(nal.length >>> 24);
        samples.write(nal.length >>> 16);
        samples.write(nal.length >>> 8);
        samples.write(nal.length);
        samples.write(nal, 0, nal.length);
        sizes.add(nal.length + 4);
        if (lastTime >= 0) {
            durations.add((int) Math.max(1, timeMs - lastTime));
        }
        lastTime = timeMs;
    }

    boolean isEmpty() {
        return sizes.isEmpty();
    }

    /** Writes the file; the last frame lasts until endMs. */
    void write(String path, long endMs) throws IOException {
        durations.add((int) Math.max(1, endMs - lastTime));
        long total = 0;
        for (int d : durations) {
            total += d;
        }
        byte[] sps = nal(0x67, sps()), pps = nal(0x68, pps());
        ByteArrayOutputStream avcC = new ByteArrayOutputStream();
        DataOutputStream a = new DataOutputStream(avcC);
        a.write(new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1});
        a.writeShort(sps.length);
        a.write(sps);
        a.writeByte(1);
        a.writeShort(pps.length);
        a.write(pps);

        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        DataOutputStream e = new DataOutputStream(entry);
        e.write(new byte[6]);
        e.writeShort(1);
        e.write(new byte[16]);
        e.writeShort(width);
        e.writeShort(height);
        e.writeInt(0x00480000);
        e.writeInt(0x00480000);
        e.writeInt(0);
        e.writeShort(1);
        e.write(new byte[32]);
        e.writeShort(0x18);
        e.writeShort(-1);
        e.write(box("avcC", avcC.toByteArray()));

        ByteArrayOutputStream t = new ByteArrayOutputStream();
        DataOutputStream s = new DataOutputStream(t);
        s.writeInt(durations.size());
        for (int d : durations) {
            s.writeInt(1);
            s.writeInt(d);
        }
        byte[] stts = fullBox("stts", 0, t.toByteArray());
        t.reset();
        s.writeInt(sizes.size());
        for (int size : sizes) {
            s.writeInt(size);
        }
        byte[] stsz = fullBox("stsz", 0, concat(new byte[4], t.toByteArray()));
        byte[] ftyp = box("ftyp", "isom\0\0\2\0isomiso2avc1mp41".getBytes("US-ASCII"));
        byte[] stbl = box("stbl", fullBox("stsd", 0, concat(ints(1), box("avc1", entry.toByteArray()))), stts,
                fullBox("stsc", 0, ints(1, 1, sizes.size(), 1)), stsz, fullBox("stco", 0, ints(1, ftyp.length + 8)));
        byte[] minf = box("minf", fullBox("vmhd", 1, new byte[8]),
                box("dinf", fullBox("dref", 0, concat(ints(1), fullBox("url ", 1)))), stbl);
        byte[] mdia = box("mdia", fullBox("mdhd", 0, ints(0, 0, 1000, (int) total, 0x55C40000)),
                fullBox("hdlr", 0, concat(ints(0), "vide".getBytes("US-ASCII"), new byte[12], "VideoHandler\0".getBytes("US-ASCII"))), minf);
        byte[] tkhd = fullBox("tkhd", 3, concat(ints(0, 0, 1, 0, (int) total, 0, 0, 0, 0), matrix(), ints(width << 16, height << 16)));
        byte[] mvhd = fullBox("mvhd", 0, concat(ints(0, 0, 1000, (int) total, 0x00010000, 0x01000000, 0, 0), matrix(), new byte[24], ints(2)));
        byte[] moov = box("moov", mvhd, box("trak", tkhd, mdia));

        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.write(ftyp);
            out.writeInt(samples.size() + 8);
            out.writeBytes("mdat");
            samples.writeTo(out);
            out.write(moov);
        }
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private byte[] sps() {
        Bits b = new Bits();
        b.u(66, 8).u(0xC0, 8).u(30, 8).ue(0).ue(0).ue(2).ue(0).u(0, 1)
                .ue(width / 16 - 1).ue(height / 16 - 1).u(1, 1).u(1, 1).u(0, 1).u(0, 1);
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(0, 1).u(0, 1).ue(0).ue(0).ue(0).u(0, 1).u(0, 2).se(0).se(0).se(0).u(0, 1).u(0, 1).u(0, 1);
        return b.trailing();
    }

    /** One IDR slice of I_PCM macroblocks in YCbCr 4:2:0 (BT.601, samples 1 to 254). */
    private byte[] slice(int[] px, int idrId) {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(0, 4).ue(idrId).u(0, 1).u(0, 1).se(0);
        for (int my = 0; my < height / 16; my++) {
            for (int mx = 0; mx < width / 16; mx++) {
                b.ue(25).align();
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        int c = px[(my * 16 + y) * width + mx * 16 + x];
                        b.u(clip((66 * (c >> 16 & 0xFF) + 129 * (c >> 8 & 0xFF) + 25 * (c & 0xFF) + 128 >> 8) + 16), 8);
                    }
                }
                for (int plane = 0; plane < 2; plane++) {
                    for (int y = 0; y < 8; y++) {
                        for (int x = 0; x < 8; x++) {
                            int c = px[(my * 16 + y * 2) * width + mx * 16 + x * 2];
                            int r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, bl = c & 0xFF;
                            b.u(clip(((plane == 0 ? -38 * r - 74 * g + 112 * bl : 112 * r - 94 * g - 18 * bl) + 128 >> 8) + 128), 8);
                        }
                    }
                }
            }
        }
        return b.trailing();
    }

    private static int clip(int v) {
        return Math.max(1, Math.min(254, v));
    }

    /** A NAL unit with its header byte and emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(rbsp.length + rbsp.length / 64 + 1);
        out.write(header);
        int zeros = 0;
        for (byte v : rbsp) {
            if (zeros == 2 && (v & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = concat(parts);
        return concat(ints(body.length + 8), type.getBytes("US-ASCII"), body);
    }

    private static byte[] fullBox(String type, int flags, byte[]... parts) throws IOException {
        return box(type, concat(ints(flags), concat(parts)));
    }

    private static byte[] matrix() {
        return ints(0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000);
    }

    private static byte[] ints(int... values) {
        byte[] out = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            for (int k = 0; k < 4; k++) {
                out[i * 4 + k] = (byte) (values[i] >>> (24 - 8 * k));
            }
        }
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** Bit writer for the H.264 syntax. */
    private static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                current = current << 1 | value >> i & 1;
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int bits = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(0, bits - 1).u(value + 1, bits);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            return count == 0 ? this : u(0, 8 - count);
        }

        byte[] trailing() {
            u(1, 1).align();
            return out.toByteArray();
        }
    }
}
