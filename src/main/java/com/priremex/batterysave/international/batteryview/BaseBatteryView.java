/*
 * Draws a battery gauge on a translucent SurfaceView that sits above its window, repainted by a
 * DrawThread that starts when the surface is created and stops when it is destroyed. Each pass
 * clears the surface, centers the background, draws the frame with the fill clipped to the level
 * stored under "bv", cycles two animation bitmaps while charging is reported through
 * ServiceController, and writes the level as centered text. The base class never assigns the
 * bitmaps, so they are set elsewhere, and onSizeChanged needs frame in place to build the layout
 * rectangles. Touches on the battery open BatteryStyleSelectActivity.
 */
package com.priremex.batterysave.international.batteryview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.priremex.batterysave.international.BatteryStyleSelectActivity;
import com.priremex.batterysave.international.ServiceController;
import com.priremex.batterysave.international.BatteryClockActivity;

public abstract class BaseBatteryView extends SurfaceView implements SurfaceHolder.Callback, ServiceController {
    // Placement of the animation frames relative to the battery frame
    protected final static int ALIGN_RIGHT = 1;
    protected final static int ALIGN_CENTER = 2;

    /**
     * Read once in the constructor, after the text size is set, so it matches the 25 px paint that
     * drawPercentText uses.
     */
    private Paint.FontMetrics fontMetrics;
    private Paint paint = new Paint();
    /**
     * Set and cleared by the charging callbacks; while it is true, each onDraw pass advances
     * frameIndex.
     */
    private boolean animating = false;
    /**
     * Wraps to 0 once it reaches frames.length, so it stays 0 or 1.
     */
    private int frameIndex = 0;
    private int viewWidth, viewHeight;
    /**
     * Both are built in onSizeChanged; iconBounds is the frame's on-screen rectangle, used to
     * place the animation and as the tap target.
     */
    private Rect iconBounds, clickArea;
    private DrawThread drawThread;
    /**
     * Set on ACTION_DOWN inside clickArea and used up by the next ACTION_UP.
     */
    private boolean pendingClick = false;
    /**
     * Package-private so that DrawThread can lock and post this view's canvas.
     */
    SurfaceHolder holder;
    protected int mode;
    protected Bitmap background;
    protected Bitmap warnIcon;
    protected Bitmap plugIcon;
    protected Bitmap frame;
    protected Bitmap fill;
    /**
     * A null or recycled entry is not drawn, but it still takes its turn in the cycle.
     */
    protected Bitmap[] frames = new Bitmap[2];
    protected int offsetX;
    protected int offsetY;
    /**
     * In ALIGN_RIGHT mode, the number of pixels by which the animation bitmap overlaps the
     * battery's left edge.
     */
    protected int iconPadding = 30;
    protected int alignMode = ALIGN_RIGHT;
    protected int extraOffset = 0;
    protected SharedPreferences prefs;
    protected BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Only this constructor registers the surface callback, sets up the paint and loads prefs; the
     * other two leave holder and prefs null. The context must be an Activity or the cast fails.
     */
    public BaseBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.holder = getHolder();
        holder.addCallback(this);
        // Keeping the surface on top with a translucent format lets cleared pixels show whatever
        // lies beneath it.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        paint.setAntiAlias(true);
        paint.setTextSize(25);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        fontMetrics = paint.getFontMetrics();
        prefs = ((Activity)getContext()).getSharedPreferences("batterysave", Context.MODE_PRIVATE);
    }

    public BaseBatteryView(Context context) {
        super(context);
    }
    
    public BaseBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final int getViewWidth() {
        return viewWidth;
    }

    /**
     * The clip is left-aligned and proportional to the level: at 60 percent with a 200 px fill it
     * is 120 px wide. save and restore keep the clip from affecting later steps.
     */
    protected void drawBattery(Canvas canvas) {
        // Battery level in percent, stored under "bv"
        float wave = (float)prefs.getInt("bv", 100) / 100;
        if(frame != null && fill != null) {
            if(frame.isRecycled() || fill.isRecycled()) {
                return;
            }
            canvas.save();
            canvas.drawBitmap(frame, offsetX, offsetY, null);
            canvas.clipRect(new Rect(offsetX, offsetY, offsetX + (int)(wave * fill.getWidth()), offsetY + fill.getHeight()));
            canvas.drawBitmap(fill, offsetX, offsetY, null);
            canvas.restore();
        }

    }

    @Override
    public final void onChargingStarted() {
        animating = true;
    }

    /**
     * Ascent is negative, so fontHeight is negative too: with ascent -20 and descent 5 it is -15,
     * and a 300 px view puts the baseline at (300 + 15) >> 1 = 157.
     */
    protected void drawPercentText(Canvas canvas) {
        String text = prefs.getInt("bv", 100) + "%";
        float ascent = fontMetrics.ascent;
        float fontHeight = ascent + fontMetrics.descent;
        int height = (viewHeight - (int)fontHeight) >> 1;
        canvas.drawText(text, 0, text.length(), viewWidth >> 1, height, paint);
    }

    @Override
    public final void onChargingStopped() {
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A locked canvas can still hold the previous frame, so it is cleared to transparent
            // first.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if(background != null && !background.isRecycled()) {
                // For a 400 px wide view and a 300 px background, x is 100 >> 1 = 50.
                canvas.drawBitmap(background, Math.abs(viewWidth - background.getWidth()) >> 1, Math.abs(viewHeight - background.getHeight()) >> 1, null);
            }
            drawBattery(canvas);
            if(animating) {
                if(frames[frameIndex] != null && iconBounds != null && !frames[frameIndex].isRecycled()) {
                    if(alignMode == ALIGN_RIGHT) {
                        // With left 100, bitmap width 60 and padding 30, x is 70. y centers the
                        // bitmap on the battery's height and then adds extraOffset.
                        canvas.drawBitmap(frames[frameIndex], iconBounds.left - frames[frameIndex].getWidth() + iconPadding, iconBounds.top + (iconBounds.height() - frames[frameIndex].getHeight() >> 1) + extraOffset, null);
                    }else if(alignMode == ALIGN_CENTER) {
                        canvas.drawBitmap(frames[frameIndex], iconBounds.left + (iconBounds.width() - frames[frameIndex].getWidth() >> 1), iconBounds.top + (iconBounds.height() - frames[frameIndex].getHeight() >> 1) + extraOffset, null);
                    }
                }
                frameIndex ++;
                if(frameIndex >= frames.length) frameIndex = 0;
            }
            drawPercentText(canvas);
        }catch(OutOfMemoryError e) {
            e.printStackTrace();
        }catch(java.lang.NoSuchMethodError e) {
            e.printStackTrace();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if((w <= 0) || (h <= 0)) {
            return;
        }
        // If frame is null, the exception is caught after the size is stored, and iconBounds and
        // the offsets keep their earlier values.
        try {
            viewWidth = w;
            viewHeight = h;
            // A shift binds more loosely than a subtraction, so each term is (view - frame) / 2: a
            // 400 x 300 view with a 200 x 100 frame gives (100, 100, 300, 200).
            iconBounds = new Rect(viewWidth - frame.getWidth() >> 1,
                    viewHeight - frame.getHeight() >> 1,
                    (viewWidth - frame.getWidth() >> 1) + frame.getWidth(),
                    (viewHeight - frame.getHeight() >> 1) + frame.getHeight());
            offsetX = viewWidth - frame.getWidth() >> 1;
            offsetY = viewHeight - frame.getHeight() >> 1;
            clickArea = new Rect();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The battery check comes first, so a point inside both rectangles only opens
                    // BatteryStyleSelectActivity.
                    if(iconBounds != null && iconBounds.contains((int)event.getX(), (int)event.getY())) {
                        getContext().startActivity(new Intent(getContext(), BatteryStyleSelectActivity.class));
                    }else if(clickArea != null && clickArea.contains((int)event.getX(), (int)event.getY())) {
                        pendingClick = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(pendingClick) {
                        pendingClick = false;
                        getContext().startActivity(new Intent(getContext(), BatteryClockActivity.class));
                    }
                    break;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        // Returning true keeps the rest of the gesture coming to this view, and the ACTION_UP
        // branch depends on that.
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Clearing the flag means a press left over from an earlier surface cannot launch an
        // activity.
        pendingClick = false;
        drawThread = new DrawThread(this);
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The thread sees the flag only at its next loop check, up to one 300 ms sleep later, and
        // it is not joined.
        drawThread.running = false;
    }

}
