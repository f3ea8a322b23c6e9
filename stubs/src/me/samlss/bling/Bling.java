// Stand-in for the confetti library (me.samlss.bling), which no registry reachable here serves.
// Bling.Builder(group) configures it; show(shape) adds a view over the group that draws the shapes
// in the given colours falling and turning for the duration, and removes it afterwards when auto-hide
// is on. Shape: 1 circles, 2 squares, 3 triangles, anything else a mix of the three.
package me.samlss.bling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.Random;

public class Bling {
    private final Builder builder;
    private float fraction;

    private Bling(Builder builder) {
        this.builder = builder;
    }

    public void show(final int shape) {
        final ViewGroup group = builder.group;
        final Random random = new Random();
        // per shape: x and start height (parts of the view size), radius, speed (px/ms), rotation, rotation speed (deg/frame)
        final float[][] shapes = new float[builder.shapeCount][6];
        for (float[] s : shapes) {
            s[0] = random.nextFloat();
            s[1] = random.nextFloat();
            s[2] = range(random, builder.minRadius, builder.maxRadius);
            s[3] = range(random, builder.minSpeed, builder.maxSpeed);
            s[4] = range(random, builder.minRotation, builder.maxRotation);
            s[5] = range(random, builder.minRotationSpeed, builder.maxRotationSpeed);
        }
        final View view = new View(group.getContext()) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                float elapsed = fraction * builder.duration;
                for (int i = 0; i < shapes.length; i++) {
                    float[] s = shapes[i];
                    float r = s[2];
                    paint.setColor(builder.colors[i % builder.colors.length]);
                    canvas.save();
                    canvas.translate(s[0] * getWidth(), -r - s[1] * getHeight() + s[3] * elapsed);
                    canvas.rotate(s[4] + s[5] * elapsed / 16);
                    int kind = shape >= 1 && shape <= 3 ? shape : 1 + i % 3;
                    if (kind == 1) {
                        canvas.drawCircle(0, 0, r, paint);
                    } else if (kind == 2) {
                        canvas.drawRect(-r, -r, r, r, paint);
                    } else {
                        path.reset();
                        path.moveTo(0, -r);
                        path.lineTo(r, r);
                        path.lineTo(-r, r);
                        path.close();
                        canvas.drawPath(path, paint);
                    }
                    canvas.restore();
                }
            }
        };
        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(builder.duration);
        if (builder.interpolator != null) {
            animator.setInterpolator(builder.interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (builder.autoHide) {
                    group.removeView(view);
                }
            }
        });
        animator.start();
    }

    private static float range(Random random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    public static class Builder {
        private final ViewGroup group;
        private long duration = 3000;
        private int shapeCount = 30;
        private float minRadius = 5, maxRadius = 10;
        private float minRotationSpeed, maxRotationSpeed;
        private boolean autoHide;
        private int[] colors = new int[]{Color.RED};
        private float minSpeed = .1f, maxSpeed = .3f;
        private float minRotation, maxRotation;
        private Interpolator interpolator;

        public Builder(ViewGroup group) {
            this.group = group;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setShapeCount(int shapeCount) {
            this.shapeCount = shapeCount;
            return this;
        }

        public Builder setRadiusRange(float min, float max) {
            minRadius = min;
            maxRadius = max;
            return this;
        }

        public Builder setRotationSpeedRange(float min, float max) {
            minRotationSpeed = min;
            maxRotationSpeed = max;
            return this;
        }

        public Builder setAutoHide(boolean autoHide) {
            this.autoHide = autoHide;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setSpeedRange(float min, float max) {
            minSpeed = min;
            maxSpeed = max;
            return this;
        }

        public Builder setRotationRange(float min, float max) {
            minRotation = min;
            maxRotation = max;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Bling build() {
            return new Bling(this);
        }
    }
}
