/*
 * Keeps a picture's placement as three numbers (a centre in view pixels, a zoom over the fit
 * scale, and a rotation in degrees) and rebuilds one matrix from them whenever they change.
 * Drawing, hit testing and handle positions all go through that matrix. Placement is fixed once,
 * by place, as soon as both a drawable and a non-zero view size exist. ACTION_DOWN claims a touch
 * stream and picks a mode from the handle or picture under the finger. Each move then recomputes
 * the placement from the snapshot taken at down, and the up event finishes the gesture.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;

/**
 * A movable picture on the editor canvas. The view fills its parent and draws its picture through
 * a matrix built from a centre point, a scale and a rotation. Dragging the picture moves it, the
 * bottom-right handle scales and rotates it about its centre, and the top-left handle removes the
 * view. Touches that miss both the picture and the visible handles are not consumed, so they reach
 * the views beneath.
 */
public class StickerView extends View {

    /**
     * The gesture that the current touch stream drives. MODE_NONE means the stream was not
     * claimed, so later events of it return false.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_TRANSFORM = 2;
    private static final int MODE_DELETE = 3;

    /**
     * Maps picture coordinates (0..pictureWidth, 0..pictureHeight) to view pixels. inverse is
     * reused by onPicture so hit tests need no allocation.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * Scratch arrays shared by mapCorners and onPicture. Their contents are only valid right after
     * those calls fill them.
     */
    private final float[] corners = new float[8];
    private final float[] point = new float[2];

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixel sizes derived from dp. For example, at density 2 the handle radius is 24 px, the touch
     * radius is 40 px and the minimum picture side is 32 px.
     */
    private final float handleRadius;
    private final float handleTouchRadius;
    private final float minPictureSize;
    private final int touchSlop;

    private Drawable drawable;
    private String ownerId;
    private boolean controlsHidden;

    /** Whether centre and scale have been chosen for the current view size. */
    private boolean placed;
    private float centerX;
    private float centerY;
    /** Scale relative to the initial fit, kept when the picture is replaced. */
    private float zoom = 1f;
    private float rotation;

    /**
     * Values captured at ACTION_DOWN. Each move computes the result from these plus the total
     * pointer offset, rather than adding per-event deltas, so repeated moves do not drift.
     */
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float startCenterX;
    private float startCenterY;
    private float startZoom;
    private float startRotation;
    private float startDistance;
    private float startAngle;
    /**
     * Becomes true once the pointer has gone farther than touchSlop from the down point. A drag
     * that never sets it is reported as a click.
     */
    private boolean moved;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12f * density;
        handleTouchRadius = 20f * density;
        minPictureSize = 16f * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, density));
        borderPaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2f * density);
        markPaint.setColor(Color.WHITE);

        // Filling the parent makes this view's touch coordinates the same as the canvas's; the
        // picture's position comes only from the matrix.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Records which screen added this picture. */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Shows a picture. The first picture is centred and fitted within half of the view's smaller
     * side; a replacement keeps the current centre, rotation and zoom.
     */
    public void setImageDrawable(Drawable newDrawable) {
        // If the view has no size yet, place does nothing here, and onSizeChanged places the
        // picture later.
        drawable = newDrawable;
        if (!placed) {
            place();
        }
        updateMatrix();
        invalidate();
    }

    /** Hides or shows the border and handles. Hidden controls are not drawn or touchable. */
    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the case where the drawable arrived before layout. The matrix is rebuilt either
        // way because fitScale depends on the view size.
        if (!placed) {
            place();
        }
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until place has run, since the centre is meaningless before then.
        if (drawable == null || !placed) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        // The bounds are reset on every draw so the drawable fills exactly the picture frame the
        // matrix maps, including the fallback size when it reports no intrinsic size.
        drawable.setBounds(0, 0, pictureWidth(), pictureHeight());
        drawable.draw(canvas);
        canvas.restore();

        if (controlsHidden) {
            return;
        }
        // The border and handles are drawn after restore, in view pixels, so their stroke width
        // and radius do not grow with zoom.
        mapCorners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(corners[2 * i], corners[2 * i + 1],
                    corners[2 * j], corners[2 * j + 1], borderPaint);
        }
        // Corner order: top-left, top-right, bottom-right, bottom-left.
        float dx = corners[0];
        float dy = corners[1];
        float sx = corners[4];
        float sy = corners[5];
        // m is the half-length of each mark, 0.45 of the radius. For example, a 24 px radius gives
        // marks that reach about 10.8 px from the centre.
        float m = handleRadius * 0.45f;

        // The delete handle, a red disc with a cross, sits on the mapped top-left corner, so it
        // follows rotation.
        handlePaint.setColor(Color.rgb(220, 50, 50));
        canvas.drawCircle(dx, dy, handleRadius, handlePaint);
        canvas.drawLine(dx - m, dy - m, dx + m, dy + m, markPaint);
        canvas.drawLine(dx - m, dy + m, dx + m, dy - m, markPaint);

        // The transform handle, a blue disc with a diagonal arrow, sits on the mapped bottom-right
        // corner (corners[4], corners[5]).
        handlePaint.setColor(Color.rgb(40, 120, 220));
        canvas.drawCircle(sx, sy, handleRadius, handlePaint);
        canvas.drawLine(sx - m, sy - m, sx + m, sy + m, markPaint);
        canvas.drawLine(sx + m, sy + m, sx + m * 0.2f, sy + m, markPaint);
        canvas.drawLine(sx + m, sy + m, sx + m, sy + m * 0.2f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returning false on DOWN leaves the whole stream to the views beneath; MOVE and UP of an
        // unclaimed stream are refused the same way.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_NONE) {
                    return false;
                }
                onMove(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_NONE) {
                    return false;
                }
                onUp(x, y);
                return true;
            // A cancel drops the gesture without applying the last position, without deleting and
            // without a click.
            case MotionEvent.ACTION_CANCEL:
                boolean tracking = mode != MODE_NONE;
                mode = MODE_NONE;
                return tracking;
            // Other actions, such as a second pointer, are consumed only while a gesture is in
            // progress.
            default:
                return mode != MODE_NONE;
        }
    }

    /**
     * onUp calls this for a tap without movement, so click listeners and accessibility see the
     * tap.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean onDown(float x, float y) {
        // The mode is cleared first so a mode left from an interrupted stream never carries into
        // this one.
        mode = MODE_NONE;
        if (drawable == null || !placed) {
            return false;
        }
        downX = x;
        downY = y;
        moved = false;
        // Handles are tested before the picture so a touch on a corner wins over a drag. Delete is
        // tested before transform, so a picture small enough for both touch circles to overlap
        // resolves to delete. Hidden controls cannot be hit.
        if (!controlsHidden) {
            mapCorners();
            if (near(x, y, corners[0], corners[1])) {
                // Deletion is not done here; onUp removes the view only if the release is still
                // within the delete handle.
                mode = MODE_DELETE;
                return true;
            }
            if (near(x, y, corners[4], corners[5])) {
                mode = MODE_TRANSFORM;
                startZoom = zoom;
                startRotation = rotation;
                // The start distance and angle are measured from the picture centre. Moves scale
                // by the ratio of distances and rotate by the difference of angles.
                startDistance = (float) Math.hypot(x - centerX, y - centerY);
                startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                // Stops an intercepting parent, such as a scroller, from taking over the gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        }
        if (onPicture(x, y)) {
            mode = MODE_DRAG;
            startCenterX = centerX;
            startCenterY = centerY;
            // Touching a picture with hidden controls shows them again.
            setControlItemsHidden(false);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private void onMove(float x, float y) {
        // Once set, moved stays true for the rest of the gesture, even if the pointer comes back.
        if (Math.hypot(x - downX, y - downY) > touchSlop) {
            moved = true;
        }
        if (mode == MODE_DRAG) {
            // Example: centre (100, 120), down at (90, 110), move to (130, 140) gives centre (140,
            // 150).
            centerX = startCenterX + (x - downX);
            centerY = startCenterY + (y - downY);
            updateMatrix();
            invalidate();
        } else if (mode == MODE_TRANSFORM) {
            // Example: start distance 50, startZoom 1 and current distance 100 give zoom 2.
            float distance = (float) Math.hypot(x - centerX, y - centerY);
            // startDistance is 0 when the down landed exactly on the centre; zoom then stays
            // unchanged to avoid dividing by zero, while rotation still updates.
            if (startDistance > 0f) {
                float newZoom = startZoom * distance / startDistance;
                // base is the on-screen length of the shorter side at zoom 1. The clamp keeps that
                // side at least minPictureSize; for example, base 100 and a 32 px minimum give a
                // zoom of at least 0.32.
                float base = fitScale() * Math.min(pictureWidth(), pictureHeight());
                if (base > 0f && newZoom * base < minPictureSize) {
                    newZoom = minPictureSize / base;
                }
                zoom = newZoom;
            }
            float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
            // atan2 yields -180..180 degrees, so crossing the left axis jumps by 360, which gives
            // the same drawn rotation.
            rotation = startRotation + angle - startAngle;
            updateMatrix();
            invalidate();
        }
    }

    private void onUp(float x, float y) {
        // The release point is applied first so the final position includes the last movement; the
        // mode is cleared afterwards so later events are not claimed.
        onMove(x, y);
        int finished = mode;
        mode = MODE_NONE;
        if (finished == MODE_DELETE) {
            mapCorners();
            if (near(x, y, corners[0], corners[1])) {
                removeSelf();
            }
        } else if (finished == MODE_DRAG && !moved) {
            // Only a drag gesture that stayed within touchSlop counts as a click; handle touches
            // never do.
            performClick();
        }
    }

    private void removeSelf() {
        // The view takes itself out of the shared MainActivity.stickerViews list and out of its
        // parent. Each step is skipped when its target is missing.
        List<StickerView> list = MainActivity.stickerViews;
        if (list != null) {
            list.remove(this);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleTouchRadius;
    }

    /**
     * The touch point is mapped back into picture coordinates, so a rotated picture is hit-tested
     * on its true outline rather than its bounding box.
     */
    private boolean onPicture(float x, float y) {
        // The inversion fails only for a singular matrix, such as zero scale, which is then
        // treated as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point[0] >= 0f && point[0] <= pictureWidth()
                && point[1] >= 0f && point[1] <= pictureHeight();
    }

    /** Chooses the initial centre once the view has a size and a picture. */
    private void place() {
        // placed stays false until both a drawable and a positive size exist. Because both
        // setImageDrawable and onSizeChanged call this, whichever comes second does the placing.
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        zoom = 1f;
        rotation = 0f;
        placed = true;
    }

    /** Scale that fits the picture within half of the view's smaller side. */
    private float fitScale() {
        // Example: a 400x600 view gives a 200 px box, and a 100x50 picture gets min(2, 4) = 2, so
        // it is drawn at 200x100 before zoom.
        float box = Math.min(getWidth(), getHeight()) / 2f;
        // Before layout the box is 0, and a scale of 1 is used instead of dividing into it.
        if (box <= 0f) {
            return 1f;
        }
        return Math.min(box / pictureWidth(), box / pictureHeight());
    }

    private int pictureWidth() {
        int w = drawable == null ? -1 : drawable.getIntrinsicWidth();
        return w > 0 ? w : fallbackSize();
    }

    private int pictureHeight() {
        int h = drawable == null ? -1 : drawable.getIntrinsicHeight();
        return h > 0 ? h : fallbackSize();
    }

    /**
     * Half the smaller view side, at least 1, so pictureWidth and pictureHeight are never 0 and
     * fitScale never divides by zero. For example, 400x600 gives 200 and 0x0 gives 1.
     */
    private int fallbackSize() {
        return Math.max(1, Math.min(getWidth(), getHeight()) / 2);
    }

    private void updateMatrix() {
        // Without a placed drawable, the matrix stays identity.
        matrix.reset();
        if (drawable == null || !placed) {
            return;
        }
        float scale = fitScale() * zoom;
        // The order matters: move the picture centre to the origin, scale, rotate about that
        // origin, then move to centre. Scaling and rotating therefore happen about the picture's
        // own centre.
        matrix.postTranslate(-pictureWidth() / 2f, -pictureHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
    }

    /** Fills corners with the mapped top-left, top-right, bottom-right and bottom-left points. */
    private void mapCorners() {
        float w = pictureWidth();
        float h = pictureHeight();
        corners[0] = 0f;
        corners[1] = 0f;
        corners[2] = w;
        corners[3] = 0f;
        corners[4] = w;
        corners[5] = h;
        corners[6] = 0f;
        corners[7] = h;
        matrix.mapPoints(corners);
    }
}
