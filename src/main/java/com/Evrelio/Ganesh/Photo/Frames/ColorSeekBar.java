/*
 * Custom view that turns horizontal touches into an ARGB colour. Setters and onSizeChanged place
 * two RectFs through layoutBars and mark the cached gradient shaders dirty; onDraw rebuilds a
 * dirty shader only when it next draws. A touch down picks a bar by its y position. applyTouch
 * then maps x to a position, recomputes baseColor through colorAt and reports getColor to the
 * change listener. The init listener fires at most once, after the first non-zero size, or at once
 * if it is set after that.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour slider. The upper bar is a gradient over the seed colours; the optional
 * lower bar sets the alpha, from opaque at the left to transparent at the right. The picked colour
 * is interpolated from the seeds in plain Java.
 */
public class ColorSeekBar extends View {

    /** Receives every colour change made by touch. The colour includes the alpha. */
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /** Called once, after the bars are first laid out. */
    public interface OnInitDoneListener {
        void done();
    }

    /**
     * Which bar the current gesture drags. TOUCH_NONE means no gesture is tracked, so moves are
     * refused.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_COLOR = 1;
    private static final int TOUCH_ALPHA = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF colorRect = new RectF();
    private final RectF alphaRect = new RectF();
    /**
     * Built lazily in onDraw from colorRect's edges, so any change to the seeds or the bar
     * geometry must set colorShaderDirty.
     */
    private Shader colorShader;
    /**
     * Depends on both alphaRect and baseColor, so it is marked dirty whenever either changes.
     */
    private Shader alphaShader;

    /**
     * The default two seeds give a black-to-white bar; setColorSeeds keeps them when the resource
     * array is empty.
     */
    private int[] seeds = {Color.BLACK, Color.WHITE};
    /**
     * Resolution of the colour bar: with 100, a touch maps to one of the 101 positions 0..100.
     */
    private int maxPosition = 100;
    private boolean showAlphaBar;
    /**
     * Thumb diameter in pixels; it also sets the bar thickness and the measured height.
     */
    private float thumbHeight = 20f;

    /**
     * Runs 0..maxPosition, while alphaBarPosition runs 0..255 with 0 meaning opaque; baseColor is
     * always the opaque colour at this position.
     */
    private int colorBarPosition;
    private int alphaBarPosition;
    private int baseColor = Color.BLACK;

    private boolean initDone;
    /**
     * Set once done() has run, so a listener set later is still called at most once.
     */
    private boolean initDoneCalled;
    private boolean colorShaderDirty = true;
    private boolean alphaShaderDirty = true;
    private int touchTarget = TOUCH_NONE;

    private OnColorChangeListener colorChangeListener;
    private OnInitDoneListener initDoneListener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbRingPaint.setStyle(Paint.Style.STROKE);
        thumbRingPaint.setStrokeWidth(2f);
        thumbRingPaint.setColor(Color.WHITE);
        // Starts from the colour at the left end, black with the default seeds.
        baseColor = colorAt(0f);
    }

    /** Uses the colours of an array resource as the gradient seeds. */
    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        int[] read = new int[array.length()];
        for (int i = 0; i < read.length; i++) {
            // Entries without a colour read as 0; colorAt uses only the red, green and blue
            // channels.
            read[i] = array.getColor(i, 0);
        }
        array.recycle();
        if (read.length > 0) {
            seeds = read;
        }
        // Keeps the current position but reads its colour again from the new seeds.
        baseColor = colorAt(fraction(colorBarPosition, maxPosition));
        colorShaderDirty = true;
        alphaShaderDirty = true;
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        if (showAlphaBar != show) {
            showAlphaBar = show;
            // Places the bars at once at the current size; requestLayout then lets onMeasure ask
            // for one row or two.
            layoutBars();
            requestLayout();
            invalidate();
        }
    }

    /** Sets the highest colour bar position; positions run from 0 to this value. */
    public void setMaxPosition(int max) {
        // Held at 1 or more so that fraction never divides by zero.
        maxPosition = Math.max(1, max);
        // The position is lowered if it now exceeds the max. The colour gradient does not depend
        // on the max, so only the alpha shader is marked dirty.
        colorBarPosition = Math.min(colorBarPosition, maxPosition);
        baseColor = colorAt(fraction(colorBarPosition, maxPosition));
        alphaShaderDirty = true;
        invalidate();
    }

    /** Sets the thumb diameter in pixels. */
    public void setThumbHeight(float height) {
        thumbHeight = Math.max(1f, height);
        layoutBars();
        requestLayout();
        invalidate();
    }

    public void setOnInitDoneListener(OnInitDoneListener listener) {
        initDoneListener = listener;
        // A listener set after the first layout is called immediately.
        if (initDone) {
            notifyInitDone();
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        colorChangeListener = listener;
    }

    /** The current colour with the alpha bar's alpha applied. */
    public int getColor() {
        // Example: baseColor 0xFF3366CC, the alpha bar shown and alphaBarPosition 64 give alpha
        // 191, so the result is 0xBF3366CC.
        return (currentAlpha() << 24) | (baseColor & 0x00FFFFFF);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = showAlphaBar ? 2 : 1;
        // Each row is 1.5 thumb diameters tall; with thumbHeight 20 and the alpha bar shown, that
        // is 2 × 20 × 1.5 = 60 px plus vertical padding.
        int wanted = (int) Math.ceil(rows * thumbHeight * 1.5f)
                + getPaddingTop() + getPaddingBottom();
        // At least four thumb diameters wide; resolveSize lets the parent's spec override both
        // wishes.
        int minWidth = (int) Math.ceil(thumbHeight * 4f) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(minWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBars();
        // Only the first real size triggers init, so the listener reads getColor from a laid-out
        // bar.
        if (w > 0 && h > 0 && !initDone) {
            initDone = true;
            notifyInitDone();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty colorRect means there is no usable size yet, so nothing is drawn.
        if (colorRect.width() <= 0f) {
            return;
        }
        float radius = thumbHeight / 2f;

        if (colorShaderDirty) {
            // A LinearGradient needs at least two colours, so a single seed is repeated. Alpha is
            // forced to opaque in every stop.
            int[] opaque = new int[Math.max(2, seeds.length)];
            for (int i = 0; i < opaque.length; i++) {
                opaque[i] = seeds[Math.min(i, seeds.length - 1)] | 0xFF000000;
            }
            colorShader = new LinearGradient(colorRect.left, 0f, colorRect.right, 0f,
                    opaque, null, Shader.TileMode.CLAMP);
            colorShaderDirty = false;
        }
        barPaint.setShader(colorShader);
        canvas.drawRoundRect(colorRect, colorRect.height() / 2f, colorRect.height() / 2f, barPaint);
        // The thumb shows the opaque base colour at the position's fraction of the bar width.
        drawThumb(canvas, colorRect, fraction(colorBarPosition, maxPosition), baseColor | 0xFF000000, radius);

        if (showAlphaBar) {
            if (alphaShaderDirty) {
                // Runs from the opaque base at the left to the same RGB at zero alpha at the
                // right, matching currentAlpha, where position 255 is transparent.
                int opaque = baseColor | 0xFF000000;
                alphaShader = new LinearGradient(alphaRect.left, 0f, alphaRect.right, 0f,
                        opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP);
                alphaShaderDirty = false;
            }
            barPaint.setShader(alphaShader);
            canvas.drawRoundRect(alphaRect, alphaRect.height() / 2f, alphaRect.height() / 2f, barPaint);
            drawThumb(canvas, alphaRect, fraction(alphaBarPosition, 255), getColor(), radius);
        }
        barPaint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (colorRect.width() <= 0f) {
                    return false;
                }
                // The dividing line is halfway between the colour bar's bottom and the alpha bar's
                // top.
                if (showAlphaBar && y >= (colorRect.bottom + alphaRect.top) / 2f) {
                    touchTarget = TOUCH_ALPHA;
                } else {
                    touchTarget = TOUCH_COLOR;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                applyTouch(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == TOUCH_NONE) {
                    return false;
                }
                applyTouch(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean tracking = touchTarget != TOUCH_NONE;
                touchTarget = TOUCH_NONE;
                // Claims the up or cancel only when this view was tracking the gesture.
                return tracking;
            default:
                // Other actions, such as extra pointers, are claimed only while a drag is in
                // progress.
                return touchTarget != TOUCH_NONE;
        }
    }

    private void applyTouch(float x) {
        if (touchTarget == TOUCH_COLOR) {
            // Example: colorRect from 10 to 210 and x = 60 give t = 0.25, which with maxPosition
            // 100 is position 25; touches past either end clamp to 0 or the max.
            float t = clamp01((x - colorRect.left) / colorRect.width());
            colorBarPosition = Math.round(t * maxPosition);
            baseColor = colorAt(fraction(colorBarPosition, maxPosition));
            // Only the alpha gradient depends on baseColor, so only that shader is rebuilt.
            alphaShaderDirty = true;
        } else if (touchTarget == TOUCH_ALPHA) {
            float t = clamp01((x - alphaRect.left) / alphaRect.width());
            // Maps straight to 0..255; currentAlpha inverts the value, so the left end stays
            // opaque.
            alphaBarPosition = Math.round(t * 255f);
        } else {
            return;
        }
        if (colorChangeListener != null) {
            // Called on every down and every move, even when the position has not changed.
            colorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
        invalidate();
    }

    private void drawThumb(Canvas canvas, RectF bar, float t, int color, float radius) {
        // t runs 0..1, so the thumb centre stays between left and right, which layoutBars insets
        // by the radius.
        float cx = bar.left + t * bar.width();
        float cy = bar.centerY();
        thumbPaint.setColor(color);
        canvas.drawCircle(cx, cy, radius, thumbPaint);
        canvas.drawCircle(cx, cy, radius, thumbRingPaint);
    }

    /** Places the bars: one row per bar, the thumb radius kept free at both ends. */
    private void layoutBars() {
        int w = getWidth();
        int h = getHeight();
        float radius = thumbHeight / 2f;
        float left = getPaddingLeft() + radius;
        // Inset by the thumb radius so a thumb at either end stays inside the view.
        float right = w - getPaddingRight() - radius;
        float top = getPaddingTop();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Any zero or negative size empties both rects, which turns off drawing and touch.
        if (w <= 0 || h <= 0 || right <= left || contentHeight <= 0f) {
            colorRect.setEmpty();
            alphaRect.setEmpty();
            return;
        }
        float rowHeight = showAlphaBar ? contentHeight / 2f : contentHeight;
        // The bar is half the thumb diameter thick but never more than its row. For example,
        // thumbHeight 20 with 30 px rows gives a 10 px bar.
        float barHalf = Math.min(thumbHeight / 4f, rowHeight / 2f);
        float colorCenter = top + rowHeight / 2f;
        colorRect.set(left, colorCenter - barHalf, right, colorCenter + barHalf);
        // alphaRect is always computed; without the alpha bar it lies below the single row and is
        // neither drawn nor hit.
        float alphaCenter = top + rowHeight * 1.5f;
        alphaRect.set(left, alphaCenter - barHalf, right, alphaCenter + barHalf);
        colorShaderDirty = true;
        alphaShaderDirty = true;
    }

    private void notifyInitDone() {
        if (initDoneListener != null && !initDoneCalled) {
            initDoneCalled = true;
            initDoneListener.done();
        }
    }

    private int currentAlpha() {
        // Without the alpha bar the colour is always opaque, whatever alphaBarPosition holds.
        return showAlphaBar ? 255 - alphaBarPosition : 255;
    }

    /** The seed colour at t (0..1), interpolated channel by channel, at full alpha. */
    private int colorAt(float t) {
        if (seeds.length == 1) {
            return seeds[0] | 0xFF000000;
        }
        // Example with three seeds: t = 0.75 gives f = 1.5, so i = 1 and k = 0.5, halfway between
        // seeds[1] and seeds[2]. At t = 1, f = 2 and i is capped at 1, so k = 1 returns seeds[2]
        // exactly.
        float f = clamp01(t) * (seeds.length - 1);
        int i = Math.min((int) f, seeds.length - 2);
        float k = f - i;
        int a = seeds[i];
        int b = seeds[i + 1];
        int r = Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * k);
        int g = Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * k);
        int bl = Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * k);
        // Color.rgb sets alpha to 255, so any seed alpha is dropped.
        return Color.rgb(r, g, bl);
    }

    private static float fraction(int position, int max) {
        return max <= 0 ? 0f : (float) position / max;
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
