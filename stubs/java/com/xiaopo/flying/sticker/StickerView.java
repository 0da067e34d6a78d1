/*
 * Stand-in: replaces the outside sticker library com.xiaopo.flying.sticker, which no registry here
 * serves. This is the project's own code, written from the callers in this project.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children, each through its own matrix, the last added on top. While
 * unlocked, the selected sticker shows a border and the icons at its corners, and touches select,
 * drag, delete, zoom, turn and flip stickers. Locked, it only draws the stickers.
 */
public class StickerView extends FrameLayout {
    /**
     * Position flags of addSticker. A side that is not named is centred, so 2 puts a sticker at
     * the top, centred across.
     */
    private static final int TOP = 2, BOTTOM = 4, LEFT = 8, RIGHT = 16;
    private static final int NONE = 0, DRAG = 1, ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private final Matrix downMatrix = new Matrix();
    private Sticker current, lastTapped;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener listener;
    private boolean locked, constrained, moved;
    private int mode = NONE;
    private float downX, downY;
    private long lastTapTime;

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFF2196F3);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Shrinks the sticker to fit inside the view if it is larger, places it by the position
     * flags and selects it. Before the view has a size, the sticker waits for the first layout
     * that gives it one. A sticker with no size is kept at scale 1 and draws nothing.
     */
    public void addSticker(final Sticker sticker, final int position) {
        if (getWidth() == 0 || getHeight() == 0) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right > left && bottom > top) {
                        removeOnLayoutChangeListener(this);
                        addSticker(sticker, position);
                    }
                }
            });
            return;
        }
        float scale = 1;
        if (sticker.getWidth() > 0 && sticker.getHeight() > 0) {
            scale = Math.min(1, Math.min((float) getWidth() / sticker.getWidth(),
                    (float) getHeight() / sticker.getHeight()));
        }
        float spareX = getWidth() - sticker.getWidth() * scale;
        float spareY = getHeight() - sticker.getHeight() * scale;
        float x = (position & LEFT) != 0 ? 0 : (position & RIGHT) != 0 ? spareX : spareX / 2;
        float y = (position & TOP) != 0 ? 0 : (position & BOTTOM) != 0 ? spareY : spareY / 2;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate(Math.round(x), Math.round(y));
        stickers.add(sticker);
        current = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            if (sticker.flipped) {
                canvas.scale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            }
            sticker.draw(canvas);
            canvas.restore();
        }
        if (locked || current == null) {
            return;
        }
        float[] c = corners(current);
        Path border = new Path();
        border.moveTo(c[0], c[1]);
        border.lineTo(c[2], c[3]);
        border.lineTo(c[6], c[7]);
        border.lineTo(c[4], c[5]);
        border.close();
        canvas.drawPath(border, borderPaint);
        for (BitmapStickerIcon icon : icons) {
            float x = c[icon.gravity * 2], y = c[icon.gravity * 2 + 1];
            icon.drawable.setBounds(Math.round(x - iconRadius), Math.round(y - iconRadius),
                    Math.round(x + iconRadius), Math.round(y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                currentIcon = iconAt(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                } else {
                    current = stickerAt(x, y);
                    invalidate();
                    if (current == null) {
                        mode = NONE;
                        return false;
                    }
                    mode = DRAG;
                    if (listener != null) {
                        listener.onStickerClicked(current);
                    }
                }
                downX = x;
                downY = y;
                downMatrix.set(current.matrix);
                if (mode == ICON) {
                    currentIcon.iconEvent.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved = moved || Math.hypot(x - downX, y - downY) > touchSlop;
                if (mode == DRAG && moved) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                    constrain(current);
                    invalidate();
                } else if (mode == ICON) {
                    currentIcon.iconEvent.onActionMove(this, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG && moved) {
                    if (listener != null) {
                        listener.onStickerDragFinished(current);
                    }
                } else if (mode == DRAG) {
                    // Two taps on the same sticker within the double tap timeout.
                    if (current == lastTapped
                            && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapped = null;
                        if (listener != null) {
                            listener.onStickerDoubleTapped(current);
                        }
                    } else {
                        lastTapped = current;
                        lastTapTime = event.getEventTime();
                    }
                } else if (mode == ICON) {
                    currentIcon.iconEvent.onActionUp(this, event);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    void removeCurrentSticker() {
        Sticker sticker = current;
        stickers.remove(sticker);
        current = null;
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
    }

    /**
     * Scales the selected sticker by how far the finger is from its centre, against how far the
     * press was, and turns it by the angle the finger has swept about that centre.
     */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float[] centre = {current.getWidth() / 2f, current.getHeight() / 2f};
        downMatrix.mapPoints(centre);
        float startX = downX - centre[0], startY = downY - centre[1];
        float nowX = event.getX() - centre[0], nowY = event.getY() - centre[1];
        float scale = (float) (Math.hypot(nowX, nowY) / Math.hypot(startX, startY));
        double degrees = Math.toDegrees(Math.atan2(nowY, nowX) - Math.atan2(startY, startX));
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, centre[0], centre[1]);
        current.matrix.postRotate((float) degrees, centre[0], centre[1]);
        constrain(current);
        invalidate();
    }

    void zoomFinished() {
        if (listener != null) {
            listener.onStickerZoomFinished(current);
        }
    }

    void flipCurrentSticker() {
        current.flipped = !current.flipped;
        invalidate();
        if (listener != null) {
            listener.onStickerFlipped(current);
        }
    }

    /**
     * The corners of the sticker on the view, in gravity order: top-left, top-right,
     * bottom-left, bottom-right, as x, y pairs.
     */
    private float[] corners(Sticker sticker) {
        float[] points = {0, 0, sticker.getWidth(), 0, 0, sticker.getHeight(),
                sticker.getWidth(), sticker.getHeight()};
        sticker.matrix.mapPoints(points);
        return points;
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        if (current == null) {
            return null;
        }
        float[] c = corners(current);
        for (BitmapStickerIcon icon : icons) {
            if (icon.iconEvent != null
                    && Math.hypot(x - c[icon.gravity * 2], y - c[icon.gravity * 2 + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The topmost sticker whose box holds the point, or null.
     */
    private Sticker stickerAt(float x, float y) {
        Matrix inverse = new Matrix();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            float[] point = {x, y};
            if (sticker.matrix.invert(inverse)) {
                inverse.mapPoints(point);
                if (point[0] >= 0 && point[0] < sticker.getWidth()
                        && point[1] >= 0 && point[1] < sticker.getHeight()) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * When constrained, moves the sticker so its outline lies inside the view, or covers the view
     * along an axis where it is larger than the view.
     */
    private void constrain(Sticker sticker) {
        if (!constrained) {
            return;
        }
        float[] c = corners(sticker);
        float left = Math.min(Math.min(c[0], c[2]), Math.min(c[4], c[6]));
        float right = Math.max(Math.max(c[0], c[2]), Math.max(c[4], c[6]));
        float top = Math.min(Math.min(c[1], c[3]), Math.min(c[5], c[7]));
        float bottom = Math.max(Math.max(c[1], c[3]), Math.max(c[5], c[7]));
        sticker.matrix.postTranslate(shift(left, right, getWidth()), shift(top, bottom, getHeight()));
    }

    /**
     * How far to move the span from start to end so that it lies inside 0..size, or covers
     * 0..size when it is longer.
     */
    private static float shift(float start, float end, float size) {
        float spare = size - (end - start);
        return Math.max(Math.min(0, spare), Math.min(start, Math.max(0, spare))) - start;
    }
}
