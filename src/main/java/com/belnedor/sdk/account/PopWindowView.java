/*
 * Draws a popup frame as one bitmap background: a stretched background image plus optional back
 * and close buttons, each painted in normal or pressed form. Touches reaching onTouchEvent become
 * press or release calls to handleTouch. handleTouch tests fixed hit regions multiplied by scale,
 * flips the pressed flags and repaints the whole background. On release it notifies the
 * PopWindowInterface listener. init stores context and the size before the first paint, and
 * createBackground needs both.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.PopWindowInterface;

import java.io.InputStream;

public class PopWindowView extends RelativeLayout implements View.OnTouchListener{
    /**
     * Pressed flags choose which button image createBackground draws; a press sets them and the
     * following release clears them.
     */
    private boolean backPressed = false;
    private boolean closePressed = false;
    private boolean showBack = true;
    private boolean showClose = true;
    /**
     * Multiplier applied to the hit-region bounds in handleTouch; it does not affect drawing.
     */
    private float scale;
    private Context context;
    private PopWindowInterface listener;
    
    /**
     * Size in pixels of the generated background bitmap; init lowers height to 550 when status is
     * true.
     */
    private int width = 748;
    private int height = 580;
    
    public PopWindowView(Context context, float _scale, boolean status, boolean back, boolean close, PopWindowInterface myListener) {
        super(context);
        init(context, _scale, status, back, close, myListener);
    }   
    
    /**
     * Stretches src to exactly w by h with independent x and y factors, for example 374x290 to
     * 748x580 gives factors 2 and 2; returns null when src is null.
     */
    private static Bitmap scaleBitmap(Context context, Bitmap src, int w, int h) {
        Bitmap ret = null;
        if (src != null) {
            int width = src.getWidth();
            int height = src.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) w / width, (float) h / height);
            ret = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        }
        return ret;
    }
    
    /**
     * Builds a fresh width by height bitmap on every call, so each repaint replaces the previous
     * background drawable rather than editing it.
     */
    private Drawable createBackground(String topMessage){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //draw background
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        
        InputStream is = context.getResources().openRawResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_background")); 
        Drawable bitmapDrawable = new BitmapDrawable(is); 
        
        Bitmap scaledBitmap = scaleBitmap(context,((BitmapDrawable)bitmapDrawable).getBitmap(), width, height);
        if(null != scaledBitmap){
            canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        }
        
        
        //draw back button
        if(showBack){
            if(!backPressed){
                is = context.getResources().openRawResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_back")); 
                bitmapDrawable = new BitmapDrawable(is);
                scaledBitmap = ((BitmapDrawable)bitmapDrawable).getBitmap();
                if(null != scaledBitmap){
                    // The back image is drawn unscaled at a fixed offset from the top-left corner.
                    canvas.drawBitmap(scaledBitmap, 20, 15, paint);
                }
            }else{
                is = context.getResources().openRawResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_back_click")); 
                bitmapDrawable = new BitmapDrawable(is);
                scaledBitmap = ((BitmapDrawable)bitmapDrawable).getBitmap();
                if(null != scaledBitmap){
                    canvas.drawBitmap(scaledBitmap, 20, 15, paint);
                }
            }
        }
        //draw close button
        if(showClose){
            if(!closePressed){
                is = context.getResources().openRawResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_close")); 
                bitmapDrawable = new BitmapDrawable(is);
                scaledBitmap = ((BitmapDrawable)bitmapDrawable).getBitmap();
                if(null != scaledBitmap){
                    // Right-aligns the close image 15 pixels from the edge; a 60-pixel-wide image
                    // with width 748 lands at x = 748 - 60 - 15 = 673.
                    canvas.drawBitmap(scaledBitmap, width-scaledBitmap.getWidth()-15, 15, paint);
                }
            }else{
                is = context.getResources().openRawResource(ResourceUtils.getIdByName(context, "drawable", "game_sdk_close_click")); 
                bitmapDrawable = new BitmapDrawable(is);
                scaledBitmap = ((BitmapDrawable)bitmapDrawable).getBitmap();
                if(null != scaledBitmap){
                    canvas.drawBitmap(scaledBitmap, width-scaledBitmap.getWidth()-15, 15, paint);
                }
            }
        }
        
        if(bitmap != null){
            return new BitmapDrawable(bitmap);
        }else{
            return null;
        }
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Pointer index bits say which finger a POINTER_DOWN or POINTER_UP refers to; for a second
        // finger going down this is 1, so only i == 1 is handled.
        final int actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        for (int i = 0; i < pointerCount; i++) {
            // Move events would apply to every pointer, but moves fall through without action, so
            // in practice only the pointer named by the action is handled.
            if (event.getAction() == MotionEvent.ACTION_MOVE || i == actionIndex) {
                int id = event.getPointerId(i);
                int x = (int)event.getX(i);
                int y = (int)event.getY(i);
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    handleTouch(x, y, true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    handleTouch(x, y, false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                }
            }
        }
        // Consuming every event keeps this view receiving the rest of the gesture, including the
        // release that fires a button.
        return true;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Returning false from the listener set in init lets the framework go on to call
        // onTouchEvent.
        return false;
    }
    
    /**
     * Press arms a button when it lands in its region. With scale 1.5, back needs x and y of at
     * most 150, and close needs x of at least 765 and y of at most 150. Release fires any armed
     * button wherever it lands.
     */
    private void handleTouch(float x, float y,boolean pressed){
        if(pressed){
            if(showBack && x <= 100*scale && y <= 100*scale){
                backPressed = true;
                setBackgroundDrawable(createBackground(""));
            }
            if(showClose && x >= 510*scale && y <= 100*scale){
                closePressed = true;
                setBackgroundDrawable(createBackground(""));
            }
        }else{
            if(showBack && backPressed){
                backPressed = false;
                setBackgroundDrawable(createBackground(""));
                // The background is repainted in the unpressed state before the listener runs, so
                // the button looks released whatever the callback does.
                listener.backbuttonclick();
            }
            if(showClose && closePressed){
                closePressed = false;
                setBackgroundDrawable(createBackground(""));
                listener.closewindow();
            }
        }
    }
    
    
    /**
     * Fields must be set before createBackground runs, because it reads context, the show flags
     * and height.
     */
    private void init(Context context, float _scale, boolean status, boolean back, boolean close, PopWindowInterface myListener){
        this.context = context;
        listener = myListener;
        this.scale = _scale;
        this.showBack = back;
        this.showClose = close;
        
        setOnTouchListener(this);
        
        if(status){
            height = 550;
        }
        
        setBackgroundDrawable(createBackground(""));
    }
}
