/*
 * Draws a percentage counter as centred white text and raises it by one every 1200 ms, since each
 * draw posts a tick whose increment and invalidate cause the next draw. At 100 it stops and sends
 * an empty Message to the handler given to setHandeler, so that handler must be set before then.
 */
package com.mobile.common.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.Eyenor.R;

public class ProgressBarView extends View {
    public  int i=0;
    private int  centre;
    private Paint paint;
    private int FONT_SIZE=50;
    private boolean isStop=false;
    private Handler handler;
    private Runnable runnable = new Runnable() {
        public void run() {
            i++;
            invalidate();
        }
    };

    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the x centre and the text baseline come from the width: at width 400, "7%" is
        // centred on x 200 with its baseline at 200 + 25 = 225.
        centre = getWidth() / 2;
        float textWidth = paint.measureText(i+"%");
        canvas.drawText(i+"%", centre - textWidth/2, centre+FONT_SIZE/2, paint);
        if(i>=100)
        {
            isStop=true;
            handler.sendMessage(new Message());
        }
        // Once isStop is set, no tick is posted, so the count holds until restart clears the flag.
        if(isStop==false)
        {
            // Each draw while running replaces the pending tick with a new one, and that tick's
            // invalidate triggers the next draw.
            removeCallbacks(runnable);
            postDelayed(runnable, 1200);
        }

    }


    public void restart()
    {
        i=0;
        isStop=false;
        // postInvalidate allows a call from any thread, and the draw it causes starts the tick
        // chain again.
        postInvalidate();
    }
    public void setStop(boolean status)
    {
        isStop=status;
        handler.removeCallbacksAndMessages(null);
    }


    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public 	void setHandeler(Handler handler)
    {
        this.handler=handler;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The paint is created here, so onDraw depends on a measure pass having run first.
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(FONT_SIZE);

    }
}
