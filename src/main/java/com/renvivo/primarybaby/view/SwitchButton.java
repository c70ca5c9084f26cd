package com.renvivo.primarybaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义开关
 *
 *
 */
public class SwitchButton extends View {
    /**
     * state switched on
     */
    public static final int STATE_SWITCH_ON = 1 << 2;
    /**
     * the middle state while pressing a switch that is on
     */
    public static final int STATE_SWITCH_ON2 = 3;
    /**
     * state switched off
     */
    public static final int STATE_SWITCH_OFF = 1;
    /**
     * the middle state while pressing a switch that is off
     */
    public static final int STATE_SWITCH_OFF2 = 1 << 1;

    /**
     * State values are OFF=1, OFF2=2, ON2=3 and ON=4. calcBTranslate switches on the difference
     * between two states, so it relies on these numbers.
     */
    private final Paint paint = new Paint();
    private final Path sPath = new Path();
    private final Path bPath = new Path();
    private final RectF bRectF = new RectF();
    private RadialGradient shadowGradient;
    /**
     * state and lastState together choose the current animation. refreshState overwrites lastState
     * on every change.
     */
    private int state = STATE_SWITCH_OFF;
    private int lastState = state;
    private int bOnBgColor = Color.parseColor("#57a5f2");
    // size of the SwitchButton
    private int mWidth;
    private int mHeight;
    // location points of the bigCircle and the smallCircle
    private float sLeft, sTop, sRight,
            sBottom, sWidth, sHeight, sCenterX, sCenterY, bLeft, bTop,
            bRight, bBottom, bWidth;

    // bigCircle's narrow scale
    private float sScale;
    // the offsets of four state of bigCircle in the X coordinate
    private float bOnLeftX, bOn2LeftX, bOffLeftX, bOff2LeftX;
    // bigCircle's radius
    private float bRadius;

    private float shadowHeight;
    // the left-offset is short of sliding to the right
    private float bOffset;
    private float bStrokeWidth;
    /**
     * sAnim drives the background and bAnim drives the button. Both run from 1 down to 0.
     */
    private float sAnim, bAnim;

    private OnStateChangedListener listener = new OnStateChangedListener() {

        @Override
        public void toggleToOn() {
        }

        @Override
        public void toggleToOff() {
        }
    };

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // Height is always 65% of the given width, so 100 px wide gives 65 px high. The height
        // spec is ignored.
        height = (int) (size * 0.65f);
        setMeasuredDimension(size, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
        // circle size of the bSwitch
        sTop = 0;
        sLeft = 0;
        sRight = mWidth;
        // the bottom part of the switch is reserved as a place to draw the shadow
        sBottom = 0.91f * mHeight;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        sCenterX = (sRight + sLeft) / 2f;
        sCenterY = (sBottom + sTop) / 2f;
        shadowHeight = mHeight - sBottom;

        // circle size of bSwitch's button
        bTop = 0;
        bLeft = 0;
        bBottom = bRight = sBottom;
        bWidth = bRight - bLeft;

        float halfHeightOfS = (sBottom - sTop) / 2f;
        // For a 100 x 65 view: sBottom 59.15, shadowHeight 5.85, bRadius about 28.1, bOffset about
        // 11.2, bStrokeWidth about 3.0, bOnLeftX 40.85.
        bRadius = halfHeightOfS * 0.95f;

        bOffset = 0.4f * bRadius;
        bStrokeWidth = 2f * (halfHeightOfS - bRadius);

        bOnLeftX = sWidth - bWidth;
        bOn2LeftX = bOnLeftX - bOffset;
        bOffLeftX = 0;
        bOff2LeftX = 0;

        // Shrinks the white inner shape so a rim of bStrokeWidth stays visible, about 0.95 in the
        // example above.
        sScale = 1 - bStrokeWidth / sHeight;

        // The track is two half circles of diameter sBottom, joined at the left and right ends.
        RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
        sPath.reset();
        sPath.arcTo(sRectF, 90, 180);
        sRectF.left = sRight - sBottom;
        sRectF.right = sRight;
        sPath.arcTo(sRectF, 270, 180);
        sPath.close();

        bRectF.left = bLeft;
        bRectF.right = bRight;
        bRectF.top = bTop + bStrokeWidth / 2f;
        bRectF.bottom = bBottom - bStrokeWidth / 2f;

        shadowGradient = new RadialGradient(bWidth / 2f, bWidth / 2f, bWidth / 2f, 0xFF000000, 0x00000000,
                Shader.TileMode.CLAMP);
    }


    // calculate bPath
    private void calcBPath(float percent) {
        bPath.reset();
        bRectF.left = bLeft + bStrokeWidth / 2f;
        bRectF.right = bRight - bStrokeWidth / 2f;
        bPath.arcTo(bRectF, 90, 180);

        // Only the right half circle shifts, by up to bOffset, so at percent 1 the button
        // stretches into a pill.
        bRectF.left = bLeft + bOffset * (percent) + bStrokeWidth / 2f;
        bRectF.right = bRight + bOffset * (percent) - bStrokeWidth / 2f;
        bPath.arcTo(bRectF, 270, 180);
        bPath.close();
    }


    // calculate offset ( X coordinate) of the bCircle
    private float calcBTranslate(float percent) {
        float result = 0f;

        // The difference names the transition. OFF->OFF2 gives 1, OFF2->ON gives 2, ON->ON2 gives
        // -1 and ON2->OFF gives -2. Direct setState changes give 3 or -3.
        final int wich = state - lastState;

        switch (wich) {
            case 0:
                // setState to the state the switch is in: the button rests on its side
                result = state == STATE_SWITCH_ON ? bOnLeftX : bOffLeftX;
                break;
            case -3:
                // from on to off: move to left
                result = bOffLeftX + (bOnLeftX - bOffLeftX) * percent;
                break;
            case -2:
                // on - > off | off - > on
                if (state == STATE_SWITCH_OFF) {
                    result = bOffLeftX + (bOn2LeftX - bOffLeftX) * percent;
                } else if (state == STATE_SWITCH_OFF2) {
                    result = bOff2LeftX + (bOnLeftX - bOff2LeftX) * percent;
                }
                break;
            case -1:
                if (state == STATE_SWITCH_ON2) {
                    result = bOn2LeftX + (bOnLeftX - bOn2LeftX) * percent;
                } else if (state == STATE_SWITCH_OFF) {
                    result = bOffLeftX + (bOff2LeftX - bOffLeftX) * percent;
                }
                break;
            case 1:
                if (state == STATE_SWITCH_OFF2) {
                    result = bOff2LeftX - (bOff2LeftX - bOffLeftX) * percent;
                } else if (state == STATE_SWITCH_ON) {
                    result = bOnLeftX - (bOnLeftX - bOn2LeftX) * percent;
                }
                break;
            case 2:
                // on - > off | off - > on
                if (state == STATE_SWITCH_ON) {
                    result = bOnLeftX - (bOnLeftX - bOff2LeftX) * percent;
                } else if (state == STATE_SWITCH_ON) {
                    result = bOn2LeftX - (bOn2LeftX - bOffLeftX) * percent;
                }
                break;
            case 3:
                // from off to on: move to right
                result = bOnLeftX - (bOnLeftX - bOffLeftX) * percent;
                break;
        }

        // bOffLeftX is 0, so the result is the button's absolute left edge.
        return result - bOffLeftX;
    }


    // draw the switch background and the button
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        final boolean isOn = state == STATE_SWITCH_ON
                || state == STATE_SWITCH_ON2;

        // draw bigCircle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOn ? bOnBgColor : 0xFFe3e3e3);
        canvas.drawPath(sPath, paint);

        // Each frame subtracts 0.1 and clamps at 0, so an animation lasts about ten frames.
        sAnim = sAnim - .1f > 0 ? sAnim - .1f : 0;
        bAnim = bAnim - .1f > 0 ? bAnim - .1f : 0;

        final float sPercent = isOn ? sAnim : 1 - sAnim;
        final float sCurrentScale = sScale * sPercent;
        // When on, the white shape shrinks to nothing toward the button's on position, exposing
        // the on color. When off, it grows back to full size at the track center.
        final float sCurrentOffsetX = (bOnLeftX + bRadius - sCenterX)
                * (isOn ? 1 - sAnim : sAnim);
        canvas.save();
        canvas.scale(sCurrentScale, sCurrentScale, sCenterX + sCurrentOffsetX, sCenterY);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(sPath, paint);
        canvas.restore();

        // draw the button
        canvas.save();
        // The shadow is drawn shadowHeight lower, and the canvas is moved back up for the button
        // itself.
        canvas.translate(calcBTranslate(bAnim), shadowHeight);

        final boolean isStartAni = state == STATE_SWITCH_ON2
                || state == STATE_SWITCH_OFF2;

        // Entering a pressed state stretches the button as bAnim falls, and leaving it shrinks the
        // stretch away.
        final float bPercent = isStartAni ? 1 - bAnim : bAnim;

        // calc bPath
        calcBPath(bPercent);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(bPath, paint);
        paint.setShader(null);

        canvas.translate(0, -shadowHeight);
        canvas.scale(0.98f, 0.98f, bWidth / 2f, bWidth / 2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(bPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bStrokeWidth * 0.5f);
        paint.setColor(isOn ? bOnBgColor : 0xFFBFBFBF);
        canvas.drawPath(bPath, paint);

        canvas.restore();

        // Clears stroke, color and shader before the next frame.
        paint.reset();

        // Keeps redrawing until both animations reach 0.
        if (sAnim > 0 || bAnim > 0) {
            invalidate();
        }

    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // state on or off
                if (state == STATE_SWITCH_ON || state == STATE_SWITCH_OFF) {
                    // A press is ignored while both animations are still running.
                    if (sAnim * bAnim != 0) {
                        return result;
                    }

                    lastState = state;
                    if (state == STATE_SWITCH_OFF) {
                        // trigger the off - > off2
                        refreshState(STATE_SWITCH_OFF2);
                    } else if (state == STATE_SWITCH_ON) {
                        // trigger the on - > on2
                        refreshState(STATE_SWITCH_ON2);
                    }
                    bAnim = 1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away, so no tap: the switch goes back to its side unheard.
                if (state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2) {
                    toggleSwitch(state == STATE_SWITCH_OFF2 ? STATE_SWITCH_OFF : STATE_SWITCH_ON);
                }
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // trigger the state change when state is state on2 or off2
                // 切换状态
                if (state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2) {
                    lastState = state;
                    // The listener hears of the new side before the switch animates to it.
                    if (listener != null) {
                        if (state == STATE_SWITCH_OFF2) {
                            listener.toggleToOn();
                        } else if (state == STATE_SWITCH_ON2) {
                            listener.toggleToOff();
                        }
                    }

                    if (state == STATE_SWITCH_OFF2) {
                        // Uses the immediate private toggle, not the delayed public one.
                        toggleSwitch(STATE_SWITCH_ON);
                    } else if (state == STATE_SWITCH_ON2) {
                        toggleSwitch(STATE_SWITCH_OFF);
                    }
                }
                result = super.onTouchEvent(event);
                break;
            default:

                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    // keep the previous state and switch to the new one
    private void refreshState(final int newState) {
        lastState = state;
        state = newState;
        postInvalidate();
    }


    /**
     * get the state of this switch
     *
     * @return the state of this switch
     */
    public int getState() {
        return state;
    }

    /**
     * set the state of this switch
     *
     * @param isOn whether the switch is on
     */
    public void setState(final boolean isOn) {
        final int state = isOn ? STATE_SWITCH_ON
                : STATE_SWITCH_OFF;
        refreshState(state);
    }


    public void setOnBackgroundColor(int color) {
        this.bOnBgColor = color;
        postInvalidate();
    }


    /**
     * Public toggles start after a 300 ms delay and never call the listener.
     */
    public void toggleSwitch(final boolean letItOn) {

        final int wich = letItOn ? STATE_SWITCH_ON
                : STATE_SWITCH_OFF;

        postDelayed(new Runnable() {

            @Override
            public void run() {
                toggleSwitch(wich);
            }
        }, 300);

    }

    private synchronized void toggleSwitch(final int wich) {
        // Only the two resting states are accepted.
        if (wich != STATE_SWITCH_ON && wich != STATE_SWITCH_OFF) {
            return;
        }

        // The background animates only when the switch crosses between on and off, while the
        // button always animates.
        if ((wich == STATE_SWITCH_ON
                && (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2))
                || (wich == STATE_SWITCH_OFF
                && (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2))) {
            sAnim = 1f;
        }

        bAnim = 1f;
        refreshState(wich);

    }

    /**
     * set the OnStateChangedListener
     *
     * @param listener OnStateChangedListener
     */
    public void setOnStateChangedListener(final OnStateChangedListener listener) {
        // Null is rejected so the listener can always be called.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }

        this.listener = listener;
    }

    /**
     * OnStateChangedListener
     */
    public interface OnStateChangedListener {
        /**
         * state change to on
         */
        void toggleToOn();

        /**
         * state change to off
         */
        void toggleToOff();
    }
}
