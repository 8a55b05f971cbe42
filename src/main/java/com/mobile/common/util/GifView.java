/*
 * Decodes a GIF into an android.graphics.Movie and draws it on a redraw loop that keeps itself
 * going. setMovie swaps in a new movie, resets the clock and the paused flag, and asks for a new
 * layout, since onMeasure sizes the view from the movie. Each onDraw takes the frame time from
 * currentTime, or from pausedAt once pause has run, and then posts the next frame. The paused flag
 * is cleared only by setMovie, that is, by loading a new GIF.
 */
package com.mobile.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF (from a file or a raw/mipmap resource) scaled to fit the view and
 * centred, looping until pause is called.
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;
    private int pausedAt;
    private boolean paused;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays the GIF file at path.
     */
    public void setGifResource(String path) {
        setMovie(path == null ? null : Movie.decodeFile(path));
    }

    /**
     * Plays the GIF resource.
     */
    public void setGifResource(int resId) {
        Movie decoded = null;
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            decoded = Movie.decodeStream(in);
        } catch (Exception e) {
            L.e("GifView", "cannot read gif resource " + resId);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs after the stream is closed; a read error leaves decoded null, which clears any
        // earlier movie.
        setMovie(decoded);
    }

    private void setMovie(Movie movie) {
        this.movie = movie;
        movieStart = 0;
        paused = false;
        requestLayout();
        invalidate();
    }

    /**
     * Length of one loop of the animation in ms; 0 when nothing could be decoded.
     */
    public int getDuration() {
        return movie == null ? 0 : movie.duration();
    }

    /**
     * Stops the animation on the frame it shows.
     */
    public void pause() {
        if (!paused) {
            pausedAt = currentTime();
            paused = true;
        }
    }

    private int currentTime() {
        if (movie == null) {
            return 0;
        }
        long now = SystemClock.uptimeMillis();
        // 0 marks a clock not yet started, so the first call after setMovie starts it. Elapsed
        // time wraps by the duration: with a duration of 1000 and 2500 ms elapsed, the frame time
        // is 500.
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        return duration > 0 ? (int) ((now - movieStart) % duration) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize takes the movie's own size unless the parent's spec limits it.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        movie.setTime(paused ? pausedAt : currentTime());
        // This fits the whole movie and centres it: a 300x200 view and a 100x100 movie give scale
        // 2, a 200x200 picture, left 50 and top 0. The size check above keeps these divisions off
        // zero.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        float left = (getWidth() - movie.width() * scale) / 2f;
        float top = (getHeight() - movie.height() * scale) / 2f;
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
