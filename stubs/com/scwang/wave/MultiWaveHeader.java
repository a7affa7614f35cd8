// Stand-in for the MultiWaveHeader view (com.scwang.wave), which is not part of this build: a
// small View that draws one moving wave of the given height at the level that progress gives,
// filled with a gradient from the start colour to the close colour at the given angle.
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class MultiWaveHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** Wavelengths per second; one wavelength spans the view's width. */
    private float velocity = 1;
    /** 0 puts the wave at the bottom, 1 at the top. */
    private float progress = 1;
    private int gradientAngle, waveHeight = 50, startColor = Color.BLUE, closeColor = Color.CYAN;
    private long startTime = -1;

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setGradientAngle(int gradientAngle) {
        this.gradientAngle = gradientAngle;
        invalidate();
    }

    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setCloseColor(int closeColor) {
        this.closeColor = closeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        double phase = 2 * Math.PI * velocity * (now - startTime) / 1000.0;
        float level = waveHeight / 2f + (1 - progress) * (height - waveHeight);
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, level + waveHeight / 2f * (float) Math.sin(2 * Math.PI * x / width + phase));
        }
        path.lineTo(width, height);
        path.close();

        double angle = Math.toRadians(gradientAngle);
        float dx = (float) Math.cos(angle) * width / 2, dy = (float) Math.sin(angle) * height / 2;
        paint.setShader(new LinearGradient(width / 2f - dx, height / 2f - dy, width / 2f + dx,
                height / 2f + dy, startColor, closeColor, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        if (velocity != 0) {
            postInvalidateOnAnimation();
        }
    }
}
