/*
 * Draws a percentage counter that climbs by one every 1200 ms. Each draw posts a tick that
 * increments i and invalidates, and the redraw that follows posts the next tick. This repeats
 * until i reaches 100, when an empty Message goes to the Handler given through setHandeler.
 */
package com.mobile.remotesetting.remotesetting.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.remotesetting.R;

public class ProgressBarView extends View {

    private Paint paint;

    public int i = 0;

    private int FONT_SIZE = 50;
    private int   centre;
    private Handler handler;
    private boolean isStop = false;


    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            i++;
            invalidate();

        }
    };

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves for both axes, so the text is centred vertically only in a square
        // view; e.g. width 300 gives x = 150 minus half the text width and baseline y = 150 + 50/2
        // = 175.
        centre = getWidth()/2; //获取中心点坐标
        float textWidth = paint.measureText(i+"%");
        canvas.drawText(i+"%", centre - textWidth/2, centre + FONT_SIZE /2, paint);

        // Every draw at 100 or more sends another message, so setHandeler must be called before
        // the count gets there.
        if(i>=100){
            isStop = true;

            Message msg = new Message();
            handler.sendMessage(msg);//发送消息
        }
        if(!isStop) {
            // Only one tick stays pending, however often the view is drawn.
            this.removeCallbacks(runnable);
            this.postDelayed(runnable,  1200);
        }
    }

    public void restart(){
        i = 0;
        isStop = false;
        // postInvalidate may be called off the UI thread; the draw it triggers posts the tick
        // again, so counting resumes from 0.
        postInvalidate();
    }

    public void setStop(boolean stop){
        // This only stops onDraw from posting new ticks: a tick already posted on this view still
        // runs once, because only the handler's queue is cleared here.
        this.isStop = stop;
        handler.removeCallbacksAndMessages(null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public void setHandeler(Handler hdler){
        this.handler = hdler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // paint is built here, so onDraw relies on a measure pass having run first.
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white)); //设置文字颜色
        paint.setTextSize(FONT_SIZE);  //设置文字大小
    }


}
