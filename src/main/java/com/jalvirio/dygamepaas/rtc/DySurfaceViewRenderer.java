/*
 * A WebRTC SurfaceViewRenderer that takes focus and reads joystick motion. onGenericMotionEvent
 * hands each batched historical sample, then the current sample, to processJoystickInput. That
 * method resolves the left stick's X and Y through getCenteredAxis, trying fallback axes, and logs
 * them. Key down and key up events are logged and passed on to the superclass.
 */
package com.jalvirio.dygamepaas.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.webrtc.SurfaceViewRenderer;

public class DySurfaceViewRenderer extends SurfaceViewRenderer {
    /**
     * 获取指定轴的居中位置 值
     */
    private static float getCenteredAxis(MotionEvent event, InputDevice device,
                                         int axis, int historyPos) {
        // 获取设备对应轴的作用范围，就是单个操作的范围
        final InputDevice.MotionRange range =
                device.getMotionRange(axis, event.getSource());

        // A joystick at rest does not always report an absolute position of
        // (0,0). Use the getFlat() method to determine the range of values
        // bounding the joystick axis center.
        if (range != null) {
            // flat is the dead zone around centre: with flat 0.1, a value of 0.05 returns 0 while
            // -0.3 is returned as is.
            final float flat = range.getFlat();
            // A historyPos of -1 reads the current sample; a value of 0 or more reads that batched
            // historical sample.
            final float value =
                    historyPos < 0 ? event.getAxisValue(axis):
                            event.getHistoricalAxisValue(axis, historyPos);

            // Ignore axis values that are within the 'flat' region of the
            // joystick axis center.
            if (Math.abs(value) > flat) {
                return value;
            }
        }
        // Also returns 0 when the device has no range for this axis from this event source.
        return 0f;
    }


    public DySurfaceViewRenderer(Context context) {
        // Chains to the two-argument constructor with no attributes, so focus is set there too.
        this(context, null);
        Log.d("sss","DySurfaceViewRenderer:1:");
    }
    public DySurfaceViewRenderer(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        Log.d("sss","DySurfaceViewRenderer:2:");
        // A focusable view can receive key events through onKeyDown and onKeyUp once it has focus.
        setFocusable(true);


    }

    private void processJoystickInput(MotionEvent event,
                                      int historyPos) {


        InputDevice inputDevice = event.getDevice();
        // 获取游戏手柄左摇杆控制位置。
        // 大部分多功能手机一般轴X表示为 AXIS.X(0),轴Y表示 AXIS.Y(1)。
        // 否则依次回退到方向键 AXIS.HAT_X(15)/AXIS.HAT_Y(16)，再到 AXIS.Z(11)/AXIS.RZ(14)。
        // 当前帧左摇杆位置对应的 X和Y(-1~1)
        float mLX = getCenteredAxis(event, inputDevice,
                MotionEvent.AXIS_X, historyPos);
        // Any exact 0, whether at rest or inside the dead zone, moves on to the next axis; with
        // the stick centred and the hat pushed, the hat value wins.
        if (mLX == 0) {
            mLX = getCenteredAxis(event, inputDevice,
                    MotionEvent.AXIS_HAT_X, historyPos);
        }
        if (mLX == 0) {
            mLX = getCenteredAxis(event, inputDevice,
                    MotionEvent.AXIS_Z, historyPos);
        }
        float mLY = getCenteredAxis(event, inputDevice,
                MotionEvent.AXIS_Y, historyPos);
        if (mLY == 0) {
            mLY = getCenteredAxis(event, inputDevice,
                    MotionEvent.AXIS_HAT_Y, historyPos);
        }
        if (mLY == 0) {
            mLY = getCenteredAxis(event, inputDevice,
                    MotionEvent.AXIS_RZ, historyPos);
        }
        Log.d("sss","DySurfaceViewRenderer:onGenericMotionEvent:x:"+mLX);
        Log.d("sss","DySurfaceViewRenderer:onGenericMotionEvent:y:"+mLY);




    }

    // 当移动事件时调用此函数。
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // 检查此事件是否来源于游戏手柄并且是属于移动事件
        if ((event.getSource() &
                InputDevice.SOURCE_JOYSTICK) ==
                InputDevice.SOURCE_JOYSTICK&&event.getAction() == MotionEvent.ACTION_MOVE) {
            // 游戏手柄感应 有很多历史数据。
            final int historySize = event.getHistorySize();

            // 逐帧处理游戏手柄运动数据
            for (int i = 0; i < historySize; i++) {
                // Historical samples run oldest first from index 0, so values are handled in time
                // order and the current sample comes last.
                processJoystickInput(event, i);
            }
            // 对最后一帧数据进行处理
            processJoystickInput(event, -1);
            // Returning true consumes the event, so joystick moves never reach the superclass.
            return true;
        }
        // Other events, such as non-joystick sources or actions other than move, get the default
        // handling.
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("sss","DySurfaceViewRenderer:onKeyDown:"+keyCode);


        // Not consumed here; the superclass's return value decides whether the key counts as
        // handled.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Log.d("sss","DySurfaceViewRenderer:onKeyUp:"+keyCode);
        return super.onKeyUp(keyCode, event);
    }

}
