/*
 * Builds 4x5 color matrices and installs each one as the color filter of a given ImageView, so the
 * view draws its drawable recolored while the bitmap itself stays unchanged. Each matrix row
 * computes one output channel as a weighted sum of R, G, B and A plus an offset on the 0-255
 * scale, and results are clamped to 0-255. setColorFilter replaces whatever filter the view had,
 * so calling two methods in a row keeps only the second. Every public method returns the view it
 * was given, and EffectAdapter picks one by list position.
 */
package bravetor.airplanephotoeditor.View;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageFilters {
    /**
     * Desaturates first and then scales blue by 0.8. postConcat applies s after cm, so the blue
     * cut acts on the grey output: a pixel that turns into grey 200 ends as (200, 200, 160).
     */
    private static ColorMatrix createGrayscaleTintMatrix() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrix s = new ColorMatrix();
        s.setScale(1, 1, 0.8f, 1);
        cm.postConcat(s);
        return cm;
    }
    /**
     * All four rows pass each channel through unchanged with zero offset, so the view draws its
     * drawable as is. EffectAdapter uses this at position 0, so a recycled thumbnail drops the
     * filter of its previous position.
     */
    public static ImageView applyIdentity(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                        1, 0, 0,  0, 0,
                        0, 1, 0,  0, 0,
                        0, 0, 1,  0, 0,
                        0, 0, 0,  1, 0
                }
        );
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * Every RGB row holds the same weights, so R, G and B come out equal. The weights sum to 1.0,
     * so white stays 255, while pure red (255, 0, 0) becomes about 54 in each channel. Alpha
     * passes through.
     */
    public static ImageView applyGrayscale(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                        .213f, .715f, .072f, 0, 0,
                        .213f, .715f, .072f, 0, 0,
                        .213f, .715f, .072f, 0, 0,
                        0, 0, 0, 1, 0
                }
        );
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applyGrayscaleTint(ImageView img) {
        ColorMatrix cm = createGrayscaleTintMatrix();
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applyHighContrast(ImageView img) {
        // With scale 3.2 the offset is (-1.6 + 0.5) * 255 = -280.5, so 127.5 * 3.2 - 280.5 =
        // 127.5. Inputs below about 87.7 clamp to 0, and inputs above about 167.3 clamp to 255.
        float scale = 3.2f;
        // offset keeps mid-grey fixed while the channels are scaled
        float value = (-.5f * scale + .5f) * 255.0f;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                        scale, 0, 0, 0, value,
                        0, scale, 0, 0, value,
                        0, 0, scale, 0, value,
                        0, 0, 0, 1, 0
                }
        );
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applyLowContrast(ImageView img) {
        // Same form as applyHighContrast with scale 1.5: the offset is -63.75 and mid-grey stays
        // 127.5. Inputs below 42.5 clamp to 0, and inputs above 212.5 clamp to 255.
        float scale = 1.5f;
        float value = (-.5f * scale + .5f) * 255.0f;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                        scale, 0, 0, 0, value,
                        0, scale, 0, 0, value,
                        0, 0, scale, 0, value,
                        0, 0, 0, 1, 0
                }
        );
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * RGB is doubled with no offset, so any channel at 127.5 or above clips to 255. Alpha is
     * halved, so an opaque pixel draws at about half opacity (127.5).
     */
    public static ImageView applyOverexpose(ImageView img) {
        float scale = 2.0f;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                        scale, 0, 0, 0, 0,
                        0, scale, 0, 0, 0,
                        0, 0, scale, 0, 0,
                        0, 0, 0, 0.5f, 0
                }
        );
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * RGB is doubled, then lowered by brightness on the 0-255 scale (25.5), so channel values
     * below 12.75 go to 0 and values above 140.25 clip to 255.
     */
    public static ImageView applyDarkenTint(ImageView img) {
        float scale = 2.0f;
        float brightness = 0.1f;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                        scale, 0, 0, 0, -brightness * 255.0f,
                        0, scale, 0, 0, -brightness * 255.0f,
                        0, 0, scale, 0, -brightness * 255.0f,
                        0, 0, 0, 1, 0
                }
        );
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * Fixed offsets with unit gains: (200, 200, 200) becomes (140, 140, 110). Red and green under
     * 60, and blue under 90, drop to 0.
     */
    public static ImageView applyWarm(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1f, 0f, 0f, 0f, -60f,
                0f, 1f, 0f, 0f, -60f,
                0f, 0f, 1f, 0f, -90f,
                0f, 0f, 0f, 1f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * The RGB rows match applyWarm. The alpha row adds luminance to 255, and luminance is never
     * negative for channel values 0-255, so alpha always clamps to 255 and formerly transparent
     * pixels are drawn opaque with their RGB.
     */
    public static ImageView applyWarmGray(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1f, 0f, 0f, 0f, -60f,
                0f, 1f, 0f, 0f, -60f,
                0f, 0f, 1f, 0f, -90f,
                .213f, .715f, .072f, 0, 255f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * Red and green pass through and blue gains 90, so (100, 100, 100) becomes (100, 100, 190) and
     * blue at 165 or above clips at 255. The alpha row is the same as in applyWarmGray, which
     * forces full opacity.
     */
    public static ImageView applyCoolGray(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1f, 0f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f, 0f,
                0f, 0f, 1f, 0f, 90f,
                .213f, .715f, .072f, 0, 255f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * The vintage variants only scale each channel, alpha included, with no offsets; here red 100
     * becomes 137.5. An alpha gain above 1 leaves opaque pixels at 255 and raises partial alpha.
     */
    public static ImageView applyFadeVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1.375f, 0f, 0f, 0f, 0f,
                0f, 1.390625f, 0f, 0f, 0f,
                0f, 0f, 1.1640625f, 0f, 0f,
                0f, 0f, 0f, 1.6796875f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applySoftVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1.5234375f, 0f, 0f, 0f, 0f,
                0f, 1.203125f, 0f, 0f, 0f,
                0f, 0f, 1.015625f, 0f, 0f,
                0f, 0f, 0f, 1.28125f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applyMutedVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1.0390625f, 0f, 0f, 0f, 0f,
                0f, 1.3671875f, 0f, 0f, 0f,
                0f, 0f, 1.5f, 0f, 0f,
                0f, 0f, 0f, 1.4921875f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applyBrightVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1.5625f, 0f, 0f, 0f, 0f,
                0f, 1.565625f, 0f, 0f, 0f,
                0f, 0f, 1.0f, 0f, 0f,
                0f, 0f, 0f, 1.5234375f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * The alpha gain below 1 makes opaque pixels partly transparent: 255 becomes about 205.
     */
    public static ImageView applyPaleVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                0.9609375f, 0f, 0f, 0f, 0f,
                0f, 1.6171875f, 0f, 0f, 0f,
                0f, 0f, 1.40625f, 0f, 0f,
                0f, 0f, 0f, 0.8046875f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applyCoolVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                0.7109375f, 0f, 0f, 0f, 0f,
                0f, 1.34375f, 0f, 0f, 0f,
                0f, 0f, 1.35625f, 0f, 0f,
                0f, 0f, 0f, 1.9921875f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applyBlueVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1.0703125f, 0f, 0f, 0f, 0f,
                0f, 1.25f, 0f, 0f, 0f,
                0f, 0f, 1.140625f, 0f, 0f,
                0f, 0f, 0f, 1.4140625f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    /**
     * The alpha gain 0.7265625 drops opaque pixels to about 185. applyCrispVintage shares these
     * RGB gains but uses an alpha gain above 1, so it keeps opaque pixels opaque.
     */
    public static ImageView applyDeepVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1.1953125f, 0f, 0f, 0f, 0f,
                0f, 0.671875f, 0f, 0f, 0f,
                0f, 0f, 0.3984375f, 0f, 0f,
                0f, 0f, 0f, 0.7265625f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }

    public static ImageView applyCrispVintage(ImageView img) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1.1953125f, 0f, 0f, 0f, 0f,
                0f, 0.671875f, 0f, 0f, 0f,
                0f, 0f, 0.3984375f, 0f, 0f,
                0f, 0f, 0f, 1.8671875f, 0f
        });
        img.setColorFilter(new ColorMatrixColorFilter(cm));
        return img;
    }
}
