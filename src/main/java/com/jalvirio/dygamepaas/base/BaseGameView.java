/*
 * Hosts a full-size WebRTC video renderer above a 1x1 InputEditText that takes soft-keyboard input
 * for the remote game. A global-layout listener detects the keyboard opening and closing and sends
 * a JSON keyboardStatus message through DManager.sendData. hideInputView sets a flag so that the
 * close it causes is not reported back. The view also manages three top-centred overlays: game
 * settings, a stall ("frozen") tip and a flow-change tip. updateGameSettingFps drives the stall
 * tip from fps samples, and the stall tip removes and blocks the other two while it is shown.
 */
package com.jalvirio.dygamepaas.base;

import app.channel.DebugLogHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirio.dygamepaas.R_2;
import com.jalvirio.dygamepaas.constant.DStaticConstants;
import com.jalvirio.dygamepaas.denum.DefinitionEnum;
import com.jalvirio.dygamepaas.inf.TipListener;
import com.jalvirio.dygamepaas.manager.DManager;
import com.jalvirio.dygamepaas.rtc.DySurfaceViewRenderer;
import com.jalvirio.dygamepaas.utils.DScreenUtils;
import com.jalvirio.dygamepaas.view.FlowChangeView;
import com.jalvirio.dygamepaas.view.FrozenGameView;
import com.jalvirio.dygamepaas.view.GameSettingView;
import com.jalvirio.dygamepaas.view.InputEditText;
import com.jalvirio.dygamepaas.view.VideoInfoViewNew;

import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

public class BaseGameView extends RelativeLayout {


    // 屏幕较短一边的长度
    private float mRemoteShortSide = 0;
    /**
     * Longer side of the remote screen. setRemoteScreenSize sets it together with
     * mRemoteShortSide.
     */
    private float mRemoteLongSide = 0;

    /**
     * Static, so all instances share these values, and the last resizeScreen call on any instance
     * sets them.
     */
    public static float mShortSide = 0;
    public static float mLongSide = 0;
    private Context context;


    private SurfaceViewRenderer mViewRenderer;
    private InputEditText mInputEditText;
    private VideoInfoViewNew mVideoInfoViewNew;

    private TextView ipTxt = null;
    private TextView perforManceTxt = null;


    public BaseGameView(Context context) {
        this(context, null);
    }

    public BaseGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Adds an "ip:" prefix. Does nothing while ipTxt is null.
     */
    public void setIpInfo(String ipInfo) {
        Log.d("sss", "BaseGameView setIpInfo:" + ipInfo);

        if (ipTxt != null) {
            ipTxt.setText("ip:" + ipInfo);
        }
    }


    public void updatePerformanceData(String data) {
        if (perforManceTxt != null) {
            perforManceTxt.setText(data);
        }
    }

    public void showVideoInfo(String video) {
        Log.d("sss", "BaseGameView showVideoInfo:" + video);

    }


    /**
     * Bottom of the visible window frame at the last global layout. Zero means no layout has been
     * seen yet, so the first pass only records a baseline.
     */
    private int mCurrentBottom = 0;
    private final int KEYBOARD_OPEN = 1;
    private final int KEYBOARD_CLOSE = 0;
    private boolean mIsGsNoticeCloseKeyboard = false;//收到gs控制端自动收回键盘
    /**
     * Read by hideInputView to decide whether the coming close was caused by the remote side.
     */
    private int mCurrentKeyboardStatus = KEYBOARD_CLOSE;

    /**
     * The edit text is added before the renderer, so the renderer is drawn over it. The 1x1 size
     * keeps the edit text out of sight while it can still hold focus and the IME. It stays
     * unfocusable until showInputView enables it.
     */
    private void init(Context context) {
        this.context = context;
        mInputEditText = new InputEditText(context);
        mInputEditText.setBackground(context.getDrawable(R_2.color.color_FF000000));
        mInputEditText.setBackgroundColor(Color.parseColor("#000000"));
        LayoutParams layoutParams = new LayoutParams(1, 1);
        addView(mInputEditText, layoutParams);
        mInputEditText.setFocusable(false);
        mInputEditText.setFocusableInTouchMode(false);


        mViewRenderer = new DySurfaceViewRenderer(context);
        addView(mViewRenderer);
        mViewRenderer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.parseColor("#000000"));

        // 计算的时机
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after this view is laid out, so width and height give its real size. The
                // shorter and longer sides are stored whatever the orientation.
                DScreenUtils.setScreenShowShort(Math.min(getWidth(), getHeight()));
                DScreenUtils.setScreenShowLong(Math.max(getWidth(), getHeight()));

            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                // A visible bottom smaller than the last one means the keyboard took space. A
                // larger one means the keyboard gave space back.
                int bottom = r.bottom;
                if (mCurrentBottom != 0) {
                    if (mCurrentBottom > bottom) {
                        //键盘弹出
                        Log.d("sss", "键盘打开了");
                        //单独处理键盘弹出逻辑
                        double screenHeight = DScreenUtils.getScreenHeight(DStaticConstants.getAppContext());
                        // Example: a screen height of 2000 and a visible bottom of 1200 give a
                        // heightRate of (2000 - 1200) / 2000 = 0.4.
                        double proportion = (screenHeight - bottom) / screenHeight;
                        noticeKeyboardStatus(KEYBOARD_OPEN, proportion);
                        mCurrentKeyboardStatus = KEYBOARD_OPEN;

                    } else if (mCurrentBottom < bottom) {
                        //键盘收起
                        Log.d("sss", "键盘关闭了:" + mIsGsNoticeCloseKeyboard);
                        // Skips the report when hideInputView caused this close because the remote
                        // side asked for it. The flag is then cleared, so the next close the user
                        // makes is reported.
                        if (!mIsGsNoticeCloseKeyboard) {
                            Log.d("sss", "KEYBOARD_CLOSE");
                            noticeKeyboardStatus(KEYBOARD_CLOSE, 0);
                        }
                        //重置状态
                        mIsGsNoticeCloseKeyboard = false;
                        mCurrentKeyboardStatus = KEYBOARD_CLOSE;
                    }
                }
                // Updated on every pass, including passes with no change, so each comparison is
                // against the latter layout.
                mCurrentBottom = r.bottom;
            }
        });
    }

    /**
     * Sends type, status (1 open, 0 closed), heightRate and terminalType as one JSON string. A
     * close always sends a heightRate of 0. Any exception is printed and swallowed.
     */
    private void noticeKeyboardStatus(int keyBoardStatus, double proportion) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "keyboardStatus");
            obj.put("status", keyBoardStatus);
            obj.put("heightRate", proportion);
            obj.put("terminalType", "android");
            DManager.sendData(obj.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a completed layout, because it reads this view's current width and height.
     * setRemoteScreenSize calls it through a post.
     */
    public void resizeScreen(int screenOrientation) {
        mShortSide = Math.min(getWidth(), getHeight());
        mLongSide = Math.max(getWidth(), getHeight());
        adapterRemoteView(screenOrientation);
    }

    public void changeOrientation(int screenOrientation) {
        // Posted to the renderer's queue, so it runs after the layout passes already queued.
        mViewRenderer.post(new Runnable() {
            @Override
            public void run() {
                adapterRemoteView(screenOrientation);
            }
        });
    }


    public void showInputView(JSONObject obj) {
        Log.d("sss", "showInputView:");
        // The cast throws ClassCastException if the context is not an Activity. hideInputView
        // checks this first, but this method does not.
        Activity context = (Activity) getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && context.getCurrentFocus() != null) {
            if (context.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The sequence is: hide any keyboard already open, disable the edit text while it is set
        // up, then enable it, focus it and ask the IME to show.
        mInputEditText.setEnabled(false);
        LayoutParams layoutParams = (LayoutParams) mInputEditText.getLayoutParams();
        Log.d("sss", "BaseGameView：msgObj:" + obj);
        if (null != obj) {

            // 这几种输入类型不设置
            int tmp = obj.optInt("inputType");
            // These four values keep the current input type. Any other value is applied, including
            // 0 when "inputType" is missing, because optInt then returns 0.
            if (17 == tmp || 129 == tmp || 145 == tmp || 225 == tmp) {
                Log.d("sss", "BaseGameView:" + "不设置输入类型");
            } else {
                DebugLogHelper.logValue(tmp, "BaseGameView:设置输入类型:", "sss");
                mInputEditText.setInputType(tmp);
            }
            // IME_FLAG_NO_FULLSCREEN is always ORed in, so the remote imeOptions cannot turn on
            // the full-screen extract editor.
            mInputEditText.setImeOptions(obj.optInt("imeOptions") | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        } else {
            mInputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
        mInputEditText.setLayoutParams(layoutParams);
        mInputEditText.setEnabled(true);
        mInputEditText.setFocusable(true);
        mInputEditText.setFocusableInTouchMode(true);
        mInputEditText.requestFocus();
        imm.showSoftInput(mInputEditText, InputMethodManager.SHOW_IMPLICIT);

    }

    public void hideInputView() {
        Log.d("sss", "hideInputView:");

        // Without an Activity context the IME manager is not used, and the edit text is only
        // disabled.
        if (getContext() == null) {
            mInputEditText.setEnabled(false);
            return;
        }
        if (!(getContext() instanceof Activity)) {
            mInputEditText.setEnabled(false);
            return;
        }
        Activity context = (Activity) getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && context.getCurrentFocus() != null) {
            if (context.getCurrentFocus().getWindowToken() != null) {
                // Sets the flag only if the keyboard is currently open. Otherwise no layout close
                // follows to consume it, and a later user-closed keyboard would go unreported.
                if (mCurrentKeyboardStatus == KEYBOARD_OPEN) {
                    mIsGsNoticeCloseKeyboard = true;
                }
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
            }
        }
        mInputEditText.setEnabled(false);
    }


    public void setRemoteScreenSize(int width, int height, int screenOrientation) {
        mViewRenderer.post(new Runnable() {
            @Override
            public void run() {
                // min/max makes the order of the arguments irrelevant. Example: 1920x1080 and
                // 1080x1920 both give a short side of 1080 and a long side of 1920.
                mRemoteShortSide = Math.min(width, height);
                mRemoteLongSide = Math.max(width, height);

                resizeScreen(screenOrientation);
            }
        });
    }

    // 调整远程画面显示
    private void adapterRemoteView(int screenOrientation) {
        LayoutParams params = (LayoutParams) mViewRenderer.getLayoutParams();
    }




    // 显示游戏设置界面
    public void showGameSettingView() {
        addGameSettingView();
    }

    private GameSettingView gameSettingView;

    /**
     * Adds the view only once. It is placed top-centre with a fixed id, and removeGameSettingView
     * nulls the field so the view can be created again.
     */
    private void addGameSettingView() {
        if (gameSettingView != null) {
            return;
        }
        gameSettingView = new GameSettingView(context);
        gameSettingView.setId(R_2.id.gameSettingView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(gameSettingView, layoutParams);
    }

    public void removeGameSettingView() {
        if (gameSettingView != null) {
            removeView(gameSettingView);
            gameSettingView = null;
        }
    }

    public void removeFrozenView() {
        if (frozenGameView != null) {
            removeView(frozenGameView);
            frozenGameView = null;
        }
    }

    public void judgeSettingView(boolean isSingle) {
    }

    /**
     * Each clear and update forwarder below does nothing when the settings view is absent.
     */
    public void clearDelayData() {
        if (gameSettingView != null) {
            gameSettingView.clearDelayData();
        }
    }

    public void clearFpsData() {
        if (gameSettingView != null) {
            gameSettingView.clearFpsData();
        }
    }

    public void clearLostData() {
        if (gameSettingView != null) {
            gameSettingView.clearLostData();
        }
    }

    public void updateGameSettingDelay(long milliseconds) {
        if (gameSettingView != null) {
            gameSettingView.updateDelay(milliseconds);
        }
    }

    /**
     * Decides on every sample whether a stall tip is due. AUTO and STANDARD definitions never get
     * the stall tip, and neither does a session where the user closed it with type 2.
     */
    public void updateGameSettingFps(float fps, boolean isSingle) {
        if (gameSettingView != null) {
            gameSettingView.updateFps(fps);
        }
        //极速and标清 不需要弹出
        DefinitionEnum definition = DManager.getDefinition();
        if (definition == DefinitionEnum.AUTO || definition == DefinitionEnum.STANDARD) {
            frozenTime = 0L;
            removeFrozenView();
            judgeSettingView(isSingle);
        } else {
            //如果之前主动关闭了 则不再弹出
            if (handCloseFrozen) {
                frozenTime = 0L;
                removeFrozenView();
                judgeSettingView(isSingle);
            } else {
                int tmp = (int) fps;
                DebugLogHelper.logValue(tmp, "BaseGameView updateGameSettingFps tmp:", "sss");
                // The cast truncates, so 5.9 fps counts as low and 6.0 does not.
                if (tmp <= 5) {
                    long current = System.currentTimeMillis();
                    if (frozenTime != 0L) {
                        // Example: the first low sample at t=0 stores the time. A low sample at
                        // 5000 ms or later shows the stall tip and clears the timer, so the next
                        // low sample starts a new 5 s count.
                        if (current - frozenTime >= 5 * 1000L) {
                            Log.d("sss", "BaseGameView updateGameSettingFps frozenTime" + "连续5秒卡顿:");
                            frozenTime = 0L;
                            showFrozenGameView();
                        }
                    } else {
                        // Starts the stall timer at the first low sample of a run.
                        frozenTime = System.currentTimeMillis();
                    }
                } else {
                    // Any sample above 5 ends the run, so the five seconds must be continuously
                    // low.
                    frozenTime = 0L;
                    Log.d("sss", "BaseGameView updateGameSettingFps frozenTime" + "重置");
                    judgeSettingView(isSingle);
                }
            }
        }
    }

    /**
     * Zero means no run of low-fps samples is in progress.
     */
    private long frozenTime = 0L;


    public void updateGameSettingBrand(int brand) {
        if (gameSettingView != null) {
            gameSettingView.updateBrandRate(brand);
        }
    }

    public void updateGameSettingLossRate(double rate) {
        if (gameSettingView != null) {
            gameSettingView.updatePacketLossRate(rate);
        }
    }

    /**
     * Reports the per-5 delay, loss and fps data only when the settings view exists.
     */
    public void reportBuryData() {
        if (gameSettingView != null) {
            DManager.reportBuryData(gameSettingView.getPer5DelayData(), gameSettingView.getPer5LostData(), gameSettingView.getPer5FpsData());
        }
    }

    public void setOnExitListener(View.OnClickListener mExitListener) {

    }


    public SurfaceViewRenderer getViewRenderer() {
        return mViewRenderer;
    }

    /**
     * Set only by closeFrozenTipView with type 2, and nothing in this class clears it. Once set,
     * it suppresses stall tips for the life of the view.
     */
    private boolean handCloseFrozen = false;

    /**
     * The stall tip replaces the settings and flow views. Calling this again while the tip is
     * shown does nothing.
     */
    public void showFrozenGameView() {
        if (frozenGameView != null) {
            return;
        }
        Log.d("sss", "BaseGameView showFrozenGameView");
        removeGameSettingView();
        removeFlowView();
        addFrozenView();

    }

    private boolean handCloseFlow = false;

    private FrozenGameView frozenGameView;

    /**
     * Close type 1 removes the tip and opens the delay dialog through the message centre. Type 2
     * removes the tip and sets handCloseFrozen.
     */
    public void addFrozenView() {
        if (frozenGameView != null) {
            return;
        }
        frozenGameView = new FrozenGameView(context);
        frozenGameView.setListener(new TipListener() {
            @Override
            public void closeFlowTipView(int type) {

            }

            @Override
            public void closeFrozenTipView(int type) {
                removeFrozenView();
                if (type == 1) {
                    DManager.getMsgCenter().showDelayDialog();
                } else if (type == 2) {
                    handCloseFrozen = true;
                }
            }
        });
        frozenGameView.setId(R_2.id.gameFrozenView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(frozenGameView, layoutParams);

    }


    private FlowChangeView changeFlowView;

    public void removeFlowView() {
        if (changeFlowView != null) {
            removeView(changeFlowView);
            changeFlowView = null;
        }
    }

    /**
     * The stall tip takes precedence: no flow tip is added while frozenGameView exists.
     */
    public void showFlowChangeView() {
        Log.d("sss", "BaseGameView showFlowChangeView 1");

        if (frozenGameView != null) {
            return;
        }
        removeGameSettingView();
        addFlowView();
    }

    public void addFlowView() {
        if (changeFlowView != null) {
            return;
        }
        changeFlowView = new FlowChangeView(context);
        changeFlowView.setListener(new TipListener() {
            @Override
            public void closeFrozenTipView(int type) {

            }

            @Override
            public void closeFlowTipView(int type) {
                // Type 2 sets handCloseFlow, which makes showFlowState skip every later flow tip.
                removeFlowView();
                if (type == 2) {
                    handCloseFlow = true;
                }
            }
        });
        changeFlowView.setId(R_2.id.gameFlowView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(changeFlowView, layoutParams);
    }

    /**
     * Checks in this order: a user-dismissed flow tip, then an existing flow tip, and only then
     * the call to showFlowChangeView.
     */
    public void showFlowState(boolean isSingle) {
        Log.d("sss", "BaseGameView showFlowState:" + "handCloseFlow:" + handCloseFlow);
        if (handCloseFlow) {
            judgeSettingView(isSingle);
            return;
        }
        if (changeFlowView != null) {
            Log.d("sss", "BaseGameView showFlowState 1");
            return;
        }
        showFlowChangeView();
    }
}
