package com.nordavo.laybay.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layout that acts as a button: a tap draws a circle growing from the touch point, and when
 * the circle has filled the view the OnRippleCompleteListener is called. A plain click listener
 * set on it is called at the tap as usual.
 */
public class TryRippleView extends FrameLayout {

    private static final int FRAME_COUNT = 10;
    private static final int FRAME_DELAY = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRippleCompleteListener onRippleCompleteListener;
    private float rippleX;
    private float rippleY;
    private boolean hasTouchPoint;
    // The frame being drawn, or -1 when no ripple is running.
    private int frame = -1;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frame++;
            if (frame < FRAME_COUNT) {
                invalidate();
                handler.postDelayed(this, FRAME_DELAY);
            } else {
                frame = -1;
                invalidate();
                if (onRippleCompleteListener != null) {
                    onRippleCompleteListener.onComplete(TryRippleView.this);
                }
            }
        }
    };

    public TryRippleView(Context context) {
        super(context);
        init();
    }

    public TryRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TryRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(Color.WHITE);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener onRippleCompleteListener) {
        this.onRippleCompleteListener = onRippleCompleteListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rippleX = event.getX();
            rippleY = event.getY();
            hasTouchPoint = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        startRipple();
        return super.performClick();
    }

    private void startRipple() {
        // A tap while a ripple is running does not start a second one, so the listener is
        // called once.
        if (frame >= 0) {
            return;
        }
        if (!hasTouchPoint) {
            rippleX = getWidth() / 2f;
            rippleY = getHeight() / 2f;
        }
        hasTouchPoint = false;
        frame = 0;
        invalidate();
        handler.postDelayed(nextFrame, FRAME_DELAY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frame >= 0) {
            float dx = Math.max(rippleX, getWidth() - rippleX);
            float dy = Math.max(rippleY, getHeight() - rippleY);
            float maxRadius = (float) Math.sqrt(dx * dx + dy * dy);
            float progress = (frame + 1) / (float) FRAME_COUNT;
            paint.setAlpha((int) (90 * (1 - progress)) + 30);
            canvas.drawCircle(rippleX, rippleY, maxRadius * progress, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(TryRippleView rippleView);
    }
}
