/*
 * Stand-in for the phone's GPU, at the Android GLES20 API level under Robolectric (which has none): textures
 * are RGBA pixel arrays, a framebuffer draws into its attached texture, glDrawArrays copies the texture bound
 * on unit 0 into the bound framebuffer's texture (nearest scaling; shaders are not run), and glReadPixels
 * reads it back. Names, shaders and programs are counters that always compile and link.
 */
package stubs.device;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(GLES20.class)
public class GpuDevice {
    static final AtomicInteger names = new AtomicInteger();
    static final Map<Integer, int[]> sizes = new ConcurrentHashMap<>(); // texture -> width, height
    static final Map<Integer, byte[]> pixels = new ConcurrentHashMap<>();
    static final Map<Integer, Integer> attached = new ConcurrentHashMap<>(); // framebuffer -> texture
    /** Per GL thread: bound texture, bound framebuffer. */
    static final ThreadLocal<int[]> bound = ThreadLocal.withInitial(() -> new int[2]);

    @Resetter
    public static void reset() {
        sizes.clear();
        pixels.clear();
        attached.clear();
    }

    private static void gen(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = names.incrementAndGet();
        }
    }

    @Implementation
    protected static void glGenTextures(int n, int[] ids, int offset) {
        gen(n, ids, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] ids, int offset) {
        gen(n, ids, offset);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return names.incrementAndGet();
    }

    @Implementation
    protected static int glCreateProgram() {
        return names.incrementAndGet();
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
        // The parameter name is ignored, so GL_TRUE comes back for every query, where GLES20
        // writes the value of the parameter asked for, such as a log length.
        params[offset] = GLES20.GL_TRUE;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, int[] params, int offset) {
        params[offset] = GLES20.GL_TRUE;
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        // Reported complete even when nothing is attached, where GLES20 would report
        // GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT.
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        bound.get()[0] = texture;
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        bound.get()[1] = framebuffer;
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int texTarget, int texture, int level) {
        attached.put(bound.get()[1], texture);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
                                       int format, int type, Buffer data) {
        // Always four bytes a pixel: internalFormat, format and type are ignored, where GLES20
        // sizes and converts the upload by them.
        byte[] p = new byte[width * height * 4];
        if (data != null) {
            ((ByteBuffer) data).duplicate().get(p);
        }
        store(bound.get()[0], width, height, p);
    }

    static void store(int texture, int width, int height, byte[] p) {
        sizes.put(texture, new int[]{width, height});
        pixels.put(texture, p);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        Integer target = attached.get(bound.get()[1]);
        int source = bound.get()[0];
        if (target == null || !pixels.containsKey(target) || !pixels.containsKey(source)) {
            return;
        }
        int[] ts = sizes.get(target);
        int[] ss = sizes.get(source);
        byte[] to = pixels.get(target);
        byte[] from = pixels.get(source);
        for (int y = 0; y < ts[1]; y++) {
            for (int x = 0; x < ts[0]; x++) {
                System.arraycopy(from, ((y * ss[1] / ts[1]) * ss[0] + x * ss[0] / ts[0]) * 4, to, (y * ts[0] + x) * 4, 4);
            }
        }
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer out) {
        // With framebuffer 0 bound or nothing attached, the buffer is left untouched, where GLES20
        // would read the default framebuffer; format and type are ignored as well.
        Integer texture = attached.get(bound.get()[1]);
        if (texture == null || !pixels.containsKey(texture)) {
            return;
        }
        int w = sizes.get(texture)[0];
        ByteBuffer b = ((ByteBuffer) out).duplicate();
        for (int row = 0; row < height; row++) {
            b.put(pixels.get(texture), ((y + row) * w + x) * 4, width * 4);
        }
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            sizes.remove(ids[offset + i]);
            pixels.remove(ids[offset + i]);
        }
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            attached.remove(ids[offset + i]);
        }
    }

    /** Uploads a bitmap into the bound texture. */
    @Implements(GLUtils.class)
    public static class Uploads {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            ByteBuffer p = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
            bitmap.copyPixelsToBuffer(p);
            store(bound.get()[0], bitmap.getWidth(), bitmap.getHeight(), p.array());
        }
    }
}
