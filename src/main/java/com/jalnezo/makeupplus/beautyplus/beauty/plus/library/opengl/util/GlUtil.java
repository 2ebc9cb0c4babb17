/*
 * Helpers for GLES 2.0 work: compiling shaders and linking programs, creating and configuring 2D
 * textures, building direct float buffers, reading pixels back into a Bitmap, and checking GL and
 * framebuffer status. The GL calls act on whatever context is current on the calling thread.
 * Failures are logged through GlLog and reported as 0 or false. The exception is checkGlError,
 * which throws.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {

    private static final String TAG = "a";

    /**
     * Returns the new shader name, or 0 if compilation fails. On failure it logs the info log and
     * deletes the shader first.
     */
    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        // One-element array used as the output slot that glGetShaderiv fills in.
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GlLog.error(TAG, "Could not compile shader " + shaderType + ":");
            GlLog.error(TAG, " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * generateTextures leaves the last generated texture bound to GL_TEXTURE_2D. That is why
     * texImage2D uploads the bitmap into textureHandle without a separate bind. The texture clamps
     * to edge and filters linearly.
     */
    public static int createTexture(Bitmap bitmap) {
        int[] textureHandles = new int[1];
        GlUtil.generateTextures(textureHandles);
        int textureHandle = textureHandles[0];
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textureHandle;
    }

    /**
     * Returns a linked program name, or 0. If the fragment shader fails to compile, the vertex
     * shader that already compiled is deleted before returning.
     */
    public static int createProgram(String vertexSource,String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER,vertexSource);
        if (vertexShader == 0) {
            return 0;
        }

        int  pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER,fragmentSource);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program == 0) {
            GlLog.error(TAG, "Could not create program");
        }
        GLES20.glAttachShader(program,vertexShader);
        GLES20.glAttachShader(program,pixelShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program,GLES20.GL_LINK_STATUS,linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GlLog.error(TAG, "Could not link program: ");
            GlLog.error(TAG, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        // Deleting the shaders after linking only marks them for deletion. They stay alive while
        // attached to the program and are freed along with it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);

        return program;
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Float.SIZE is 32 bits, so each float takes 4 bytes; for example, 8 coordinates give a
        // 32-byte buffer. The buffer is direct and in native byte order, which GL client-side
        // arrays require.
        ByteBuffer buf = ByteBuffer.allocateDirect(coords.length * Float.SIZE / 8);
        buf.order(ByteOrder.nativeOrder());
        FloatBuffer fb = buf.asFloatBuffer();
        fb.put(coords);
        // Rewinds so readers start at the first coordinate instead of after the last one put.
        fb.position(0);
        return fb;
    }

    /**
     * The buffer must hold width*height*4 RGBA bytes; a 100x50 bitmap, for example, needs 20000.
     * glReadPixels reads from the lower-left corner of the framebuffer.
     */
    public static void readPixels(Bitmap bitmap, ByteBuffer mPixelBuf) {
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        mPixelBuf.rewind();
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
        checkGlError("glReadPixels");
        // Rewinds again so copyPixelsFromBuffer starts at the first byte.
        mPixelBuf.rewind();
        bitmap.copyPixelsFromBuffer(mPixelBuf);
    }

    /**
     * Reads one pending error flag. For op "draw" and GL_INVALID_ENUM (0x500) the message is
     * "draw: glError 0x500[GL_INVALID_ENUM]", and unrecognised codes show as UNKNOWN. The method
     * logs the message, then throws RuntimeException.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String error_str = "UNKNOWN";
            switch (error) {
                case GLES20.GL_INVALID_ENUM:
                    error_str = "GL_INVALID_ENUM";
                    break;
                case GLES20.GL_INVALID_VALUE:
                    error_str = "GL_INVALID_VALUE";
                    break;
                case GLES20.GL_INVALID_OPERATION:
                    error_str = "GL_INVALID_OPERATION";
                    break;
                case GLES20.GL_OUT_OF_MEMORY:
                    error_str = "GL_OUT_OF_MEMORY";
                    break;
                case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                    error_str = "GL_INVALID_FRAMEBUFFER_OPERATION";
                    break;
            }

            String msg = op + ": glError 0x" + Integer.toHexString(error) + "[" + error_str + "]";
            GlLog.error(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Generates a name for every slot in textures and sets each one up as GL_TEXTURE_2D with
     * clamp-to-edge wrapping and linear filtering.
     */
    public static void generateTextures(int[] textures) {
        setTextureParameters(textures, GLES20.GL_TEXTURE_2D, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_LINEAR);
    }

    /**
     * Passing null data reserves uninitialised width*height RGBA storage, 4 bytes per texel. The
     * last texture in the array is left bound.
     */
    public static void allocateTextures(int[] textures, int width, int height) {
        GlUtil.generateTextures(textures);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    /**
     * Overwrites the array with newly generated names, then sets one wrap value for both S and T
     * and one filter for both minification and magnification.
     */
    public static void setTextureParameters(int[] textures, int target, int texture_wrap, int texture_filter) {
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(target, texture);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, texture_wrap);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, texture_wrap);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, texture_filter);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, texture_filter);
        }
    }

    /**
     * Checks the framebuffer bound to GL_FRAMEBUFFER. Unlike checkGlError, it only logs and
     * returns false, so the caller decides what to do next.
     */
    public static boolean checkFramebufferStatus(String op) {
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            String statusStr = "UNKNOWN";
            switch (status) {
                case GLES20.GL_FRAMEBUFFER_BINDING:
                    statusStr = "GL_FRAMEBUFFER_BINDING";
                    break;
                case GLES20.GL_RENDERBUFFER_BINDING:
                    statusStr = "GL_RENDERBUFFER_BINDING";
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                    statusStr = "GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT";
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
                    statusStr = "GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT";
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
                    statusStr = "GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS";
                    break;
                case GLES20.GL_FRAMEBUFFER_UNSUPPORTED:
                    statusStr = "GL_FRAMEBUFFER_UNSUPPORTED";
                    break;
            }
            GlLog.error(TAG, op + ": invalid frame buffer status:" + "0x" + Integer.toHexString(status) + "[" + statusStr + "]");
            return false;
        }
        return true;
    }

}
