/*
 * Applies colour effects by putting a 4x5 ColorMatrix filter on an ImageView. Each output channel
 * is the row's weights times R, G, B and A plus the row's last value, clamped to 0–255. Every
 * effect but applyEffectNone ends in setColorFilter, which replaces the previous filter, so
 * effects never stack. The bitmap is left unchanged; only the way the view draws it changes.
 */
package com.lanmero.cutphotoeditor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the editor's effect tiles and pick_image. Each effect sets its own
 * ColorMatrixColorFilter on the view; applyEffectNone clears it.
 */
public class Effects {

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // Grey
    public static void applyEffect1(ImageView imageView) {
        // Saturation 0 weights each channel by luminance, so R, G and B come out equal.
        saturation(imageView, 0f);
    }

    // Sepia
    public static void applyEffect2(ImageView imageView) {
        // White (255, 255, 255) gives about 344, 307 and 239 before clamping, which is 255, 255,
        // 239: a light cream.
        apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Invert
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself, so a red of 200 turns to 55; alpha is kept.
        apply(imageView, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    // Warm
    public static void applyEffect4(ImageView imageView) {
        scale(imageView, 1.2f, 1.05f, 0.8f, 0);
    }

    // Cool
    public static void applyEffect5(ImageView imageView) {
        scale(imageView, 0.8f, 1.0f, 1.25f, 0);
    }

    // More saturation
    public static void applyEffect6(ImageView imageView) {
        saturation(imageView, 2f);
    }

    // Less saturation
    public static void applyEffect7(ImageView imageView) {
        saturation(imageView, 0.4f);
    }

    // Brighter
    public static void applyEffect8(ImageView imageView) {
        // Adds 50 to each channel: 200 becomes 250, and 230 clamps to 255.
        scale(imageView, 1, 1, 1, 50);
    }

    // Darker
    public static void applyEffect9(ImageView imageView) {
        scale(imageView, 1, 1, 1, -50);
    }

    // More contrast
    public static void applyEffect10(ImageView imageView) {
        // 1.5x − 64 leaves 128 in place and spreads values away from it: 200 becomes 236, and 50
        // becomes 11.
        scale(imageView, 1.5f, 1.5f, 1.5f, -64);
    }

    // Less contrast
    public static void applyEffect11(ImageView imageView) {
        // 0.6x + 51 pulls values toward about 128: 200 becomes 171, and 50 becomes 81.
        scale(imageView, 0.6f, 0.6f, 0.6f, 51);
    }

    // Red and blue swapped
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Channels rotated: red from green, green from blue, blue from red
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Red and green swapped
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, new float[]{
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Red tint
    public static void applyEffect15(ImageView imageView) {
        scale(imageView, 1.4f, 0.8f, 0.8f, 0);
    }

    // Green tint
    public static void applyEffect16(ImageView imageView) {
        scale(imageView, 0.8f, 1.4f, 0.8f, 0);
    }

    // Blue tint
    public static void applyEffect17(ImageView imageView) {
        scale(imageView, 0.8f, 0.8f, 1.4f, 0);
    }

    // Vintage: faded with a yellow cast
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, new float[]{
                0.9f, 0.1f, 0.1f, 0, 20,
                0.1f, 0.8f, 0.1f, 0, 15,
                0.1f, 0.1f, 0.5f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Black and white, high contrast
    public static void applyEffect19(ImageView imageView) {
        // The weights sum to 2, so a grey level g gives 2g − 128. Levels of 64 and below turn
        // black, 192 and above turn white, and 100 gives 72.
        apply(imageView, new float[]{
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0, 0, 0, 1, 0});
    }

    // Polaroid
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, new float[]{
                1.438f, -0.062f, -0.062f, 0, 0,
                -0.122f, 1.378f, -0.122f, 0, 0,
                -0.016f, -0.016f, 1.483f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Grey with a blue cast
    public static void applyEffect21(ImageView imageView) {
        // The weights in each row sum to 1, so the grey level is kept while green gains 20 and
        // blue gains 60.
        apply(imageView, new float[]{
                0.21f, 0.72f, 0.07f, 0, 0,
                0.21f, 0.72f, 0.07f, 0, 20,
                0.21f, 0.72f, 0.07f, 0, 60,
                0, 0, 0, 1, 0});
    }

    // Night: darker with a green cast
    public static void applyEffect22(ImageView imageView) {
        // (200, 200, 200) becomes (90, 170, 90).
        scale(imageView, 0.5f, 0.9f, 0.5f, -10);
    }

    /**
     * A value of 1 leaves the colours unchanged and values above 1 strengthen them, as with 2 in
     * applyEffect6.
     */
    private static void saturation(ImageView imageView, float sat) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(sat);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Multiplies each colour channel by its own factor and adds one offset to all three; alpha
     * passes through. Warm takes (200, 200, 200) to (240, 210, 160).
     */
    private static void scale(ImageView imageView, float r, float g, float b, float add) {
        apply(imageView, new float[]{
                r, 0, 0, 0, add,
                0, g, 0, 0, add,
                0, 0, b, 0, add,
                0, 0, 0, 1, 0});
    }

    /**
     * array must hold 20 values, given row by row for R, G, B and A.
     */
    private static void apply(ImageView imageView, float[] array) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(array)));
    }
}
