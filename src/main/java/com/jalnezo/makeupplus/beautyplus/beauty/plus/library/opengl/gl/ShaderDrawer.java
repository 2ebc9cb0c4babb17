/*
 * Draws a texture into the currently bound framebuffer with a small shader program that transforms
 * positions by a 4x4 matrix and samples the texture at interpolated coordinates. The constructor
 * compiles the program, so it must run where a GL context is current. Each draw sets up the
 * attributes, the matrix uniform and texture unit 0, issues a triangle-strip draw, and then
 * unbinds the texture, disables the attributes and clears the program. The one-argument draw
 * covers the whole viewport with the whole texture under an identity matrix.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlUtil;

import java.nio.FloatBuffer;

public class ShaderDrawer {
    private static final String TAG = "g";

    private int matrixLocation;
    private int positionLocation;
    private int textureLocation;
    private int texCoordLocation;
    private int program;

    /**
     * Scratch matrix reused by every draw to avoid allocation. It is overwritten on each call.
     */
    private float[] mvpMatrix = new float[16];

    /**
     * The corners come in the order top-left, bottom-left, top-right, bottom-right. As a triangle
     * strip they form two triangles that cover normalized device coordinates from -1 to 1.
     */
    private static final float VERTEX_COORDS[] = {-1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f};//顶点

    /**
     * Each pair matches the vertex at the same index. Texture coordinate (0,1) lands on the
     * top-left corner and (0,0) on the bottom-left.
     */
    private static final float TEXTURE_COORDS[] = {0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f};//图像
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    public ShaderDrawer() {
        init();
    }

    /**
     * Always uses texture unit 0, and sets the sampler uniform to 0 to match.
     */
    private void bindTexture(int texture, int textureUniform) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureUniform, 0);
    }

    /**
     * Stride is given in bytes, so callers pass 4 times the component count, because a float is 4
     * bytes. For 2D coordinates that is 8.
     */
    private void enableAttrib(FloatBuffer buffer, int attrib, int dim, int stride) {
        GLES20.glVertexAttribPointer(attrib, dim, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(attrib);
    }

    /**
     * A null matrix, or one whose length is not 16 (for example 9 elements), leaves the identity
     * in place.
     */
    private void setMatrix(float[] matrix) {
        Matrix.setIdentityM(mvpMatrix, 0);
        if (matrix != null && matrix.length == 16) {
            System.arraycopy(matrix, 0, mvpMatrix, 0, 16);
        }
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);
    }

    private void init() {
        String vertexShader = "attribute vec2 a_Position;                     \n"
                + "attribute vec2 a_TextureCoordinates;           \n"
                + "uniform mat4 u_Matrix;                         \n"
                + "varying vec2 v_TextureCoordinates;                               \n"
                + "void main() {                                                    \n"
                + "   v_TextureCoordinates = a_TextureCoordinates;\n"
                + "   v_TextureCoordinates = a_TextureCoordinates;\n"
                + "   gl_Position =u_Matrix * vec4(a_Position,0,1);         \n"
                + "}";
        String fragmentShader = "precision mediump float;                                                             \n"
                + "uniform sampler2D u_TextureUnit;                                \n"
                + "varying vec2 v_TextureCoordinates;                                                   \n"
                + "void main(){                                                                         \n"
                + "   gl_FragColor = texture2D(u_TextureUnit,v_TextureCoordinates);\n"
                + "}";
        // Locations are looked up once here and reused by every draw.
        program = GlUtil.createProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        matrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        textureLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        vertexBuffer = GlUtil.createFloatBuffer(VERTEX_COORDS);
        texCoordBuffer = GlUtil.createFloatBuffer(TEXTURE_COORDS);
    }

    private void disableAttrib(int attrib) {
        GLES20.glDisableVertexAttribArray(attrib);
    }

    /**
     * 要求：GL Context已经是当前的了
     */
    public void release() {
        GlLog.debug(TAG, "deleting program " + program);
        GLES20.glDeleteProgram(program);
        // -1 marks the program as deleted.
        program = -1;
    }

    public void draw(int textureId) {
        draw(textureId, null, vertexBuffer, 2, texCoordBuffer, 2);
    }

    public void draw(int textureId, float[] mvpMatrix, FloatBuffer vertexCoords,
                            int coordsPerVertex, FloatBuffer texCoords, int coordsPerTex) {
        GLES20.glUseProgram(program);
        GlUtil.checkGlError("glUseProgram");
        // glVertexAttribPointer reads from the buffer's current position, so the position is reset
        // to the start of the data.
        vertexCoords.position(0);
        enableAttrib(vertexCoords, positionLocation, coordsPerVertex, 4 * coordsPerVertex);
        texCoords.position(0);
        enableAttrib(texCoords, texCoordLocation, coordsPerTex, 4 * coordsPerTex);
        setMatrix(mvpMatrix);
        bindTexture(textureId, textureLocation);
        // limit counts floats, so the default 8-float buffer divided by 2 gives 4 vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCoords.limit() / coordsPerVertex);
        GlUtil.checkGlError("glDrawArrays");
        // Restores the state so that later passes do not inherit enabled attribute arrays, a bound
        // texture or this program.
        disableAttrib(positionLocation);
        disableAttrib(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
