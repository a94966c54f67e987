/*
 * An ImageView that forces its height to two-thirds of its measured width and scales its drawable
 * to cover the view, centred horizontally and pinned to the top edge. setFrame marks the view as
 * laid out and builds the matrix from the new bounds. Each setImage* override rebuilds it for the
 * current size, so both a resize and a new image re-apply the crop.
 */
package com.pellenex.baseapp.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MidImageView extends ImageView {
    /**
     * Stays false until the first setFrame that changes the bounds, so updateImageMatrix does
     * nothing while width and height are still unknown.
     */
    private boolean frameReady = false;
    /**
     * Reused on every update; setTranslate resets it each time, so earlier transforms never pile
     * up.
     */
    private Matrix imageMatrix = new Matrix();

    public MidImageView(final Context context) {
        this(context, null, 0);
    }

    public MidImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MidImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    // Scales the drawable to cover the view, centred horizontally and aligned to the top.
    private void updateImageMatrix(final int frameWidth, final int frameHeight) {
        if (!frameReady)
            return;

        final Drawable d = getDrawable();
        if (d == null)
            return;

        final Matrix matrix = imageMatrix;
        final int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();

        // determine how to scale the source image
        final float scale = Math.max((float) frameHeight / dh, (float) frameWidth / dw);

        // Moves the drawable's horizontal centre to x = 0 and leaves its top at y = 0. For dw =
        // 100 that is -50.
        matrix.setTranslate(-dw / 2.0f, 0);

        // scale around the top-left corner
        matrix.postScale(scale, scale, 0, 0);
        // Moves the scaled centre to the middle of the frame. Continuing the example, -50 * 3 =
        // -150, plus 300 / 2 = 150, puts the left edge at 0 and the right edge at 300.
        matrix.postTranslate(frameWidth / 2f, 0);

        setImageMatrix(matrix);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();

        // set the measured dimension
        setMeasuredDimension(width, (width * 2 / 3));
    }



    @Override
    protected boolean setFrame(final int l, final int t, final int r, final int b) {
        // super.setFrame returns true only when the position or size changed, so the matrix is
        // rebuilt only for real layout changes.
        final boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            frameReady = true;
            updateImageMatrix(r - l, b - t);
        }
        return changed;
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first layout getWidth() and getHeight() are 0, but the frameReady check
        // returns early, so no zero-size matrix is built.
        updateImageMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        updateImageMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        updateImageMatrix(getWidth(), getHeight());
    }
}
