/*
 * ImageView that spins its content around its centre at one turn every two seconds, repeating
 * indefinitely. The spin can be started, frozen in place and resumed, and it is discarded whenever
 * the view stops being visible. The animation is built lazily by startRotation, so pauseRotation
 * has no effect before the first start.
 */
package com.elsara.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Custom ImageView with rotation abilities.
 *
 */
public class RotateImageView extends ImageView
{
	class SpinAnimation extends RotateAnimation
    {
        private long pausedTime = 0;
        private boolean paused = false;

        public SpinAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
                int pivotYType, float pivotYValue)
        {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation)
        {
            // On the first frame after pause, this records how far into the cycle the animation
            // was. pause() resets pausedTime, so the value is captured once per pause.
            if (this.paused && this.pausedTime == 0) {
                this.pausedTime = currentTime - this.getStartTime();
            }

            if (this.paused) {
                // Moving the start time forward on every frame keeps the elapsed time constant,
                // which freezes the angle. After resume, the start time stays where it was moved,
                // so rotation continues from that angle.
                this.setStartTime(currentTime - this.pausedTime);
            }

            return super.getTransformation(currentTime, outTransformation);
        }

        public void pause()
        {
            this.pausedTime = 0;
            this.paused = true;
        }

        public void resume()
        {
            this.paused = false;
        }
    }



    private SpinAnimation animation;

    public RotateImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void initAnimation()
    {

        this.animation = new SpinAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        // Setup the initial animation
        this.animation.setInterpolator(new LinearInterpolator());
        this.animation.setRepeatCount(Animation.INFINITE);
        this.animation.setDuration(2000);

        this.setAnimation(this.animation);
    }

    @Override
    public void setVisibility(int visibility)
    {

        if (visibility != View.VISIBLE)
        {
            // Dropping the animation here means the next startRotation builds a fresh one that
            // starts again at 0 degrees.
            clearAnimation();
            stopRotation();
        }


        super.setVisibility(visibility);
    }



    public void startRotation()
    {
        if (this.animation == null)
            initAnimation();

        this.animation.resume();
    }



    public void pauseRotation()
    {
        if (this.animation != null)
            this.animation.pause();
    }

    public void stopRotation()
    {
        if (this.animation != null) {
            this.animation.cancel();
            this.animation = null;
        }
    }
}
