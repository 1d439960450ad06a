/*
 * Floating entry button for a cross-promotion activity, drawn in its own window over the game: the
 * user drags it, and on release it snaps to the nearest side edge. The activity config is fetched
 * once by reflection from the implementation class and supplies the icon URLs, loaded with Glide.
 * Position and dock state live in a static SavedFloatState, so a new instance created after an
 * orientation change comes back where the last one was. Five seconds after showing, a Timer starts
 * posting ticks each minute to a main-thread handler; each tick shows a bubble icon next to the
 * docked button and, five seconds later, docks again, which hides the bubble.
 */
package com.ss.union.game.sdk.core.base.diversionV2;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.IFloatViewState;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.NotchUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionV2EventReporter;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGScreenOrientationFrameLayout;
import com.ss.union.game.sdk.core.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

public class DiversionFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.OrientationListener {
    private static final int MSG_CHECK_DOCK = 100;
    private static final float DOCKED_ALPHA = 0.8f;
    private static final int INITIAL_DELAY_MS = 5 * 1000;
    private static final int TIMER_PERIOD_MS = 60 * 1000;
    private LGScreenOrientationFrameLayout rootLayout;
    private ImageView bubbleIconView;
    private ImageView bubbleIconView2;
    private ImageView bigIconView;
    private ImageView smallIconView;
    private ImageView smallIconView2;

    /**
     * Cached once in setContent so onConfigurationChanged can swap width and height without
     * measuring the screen again.
     */
    int screenShortSide;
    int screenLongSide;
    private boolean landscape;
    private DockState dockState = DockState.NORMAL;
    /**
     * Left margin reserves 44dp for a notch only when NotchUtils reports one; values are set in
     * initWindowLayoutParams.
     */
    private EdgeMargins landscapeMargins = new EdgeMargins();//横屏边距（含刘海）
    private EdgeMargins portraitMargins = new EdgeMargins();//全面屏上下边距


    private static final String IMPL_CLASS_NAME = "com.ss.union.game.sdk.core.diversion.impl.CrossDiversionV2Impl";

    /**
     * Runs once, when the class is first loaded, so every instance shares the config in effect at
     * that moment.
     */
    private static final LGCrossDiversionV2ResultInfo diversionConfig = Reflect.onClass(IMPL_CLASS_NAME).call("getInstance")
            .call("getDiversionConfig").get();
    /**
     * Static so it outlives any single view instance; it starts with x and y at -1, which
     * restoreState treats as nothing saved.
     */
    private static SavedFloatState savedState = new SavedFloatState();
    private Timer timer;

    @Override
    protected void setContent() {
        // Short and long sides are kept rather than width and height, so they stay right whichever
        // way the screen is turned now.
        int screenWidth = getScreenWidth(mAct);
        int screenHeight = getScreenHeight(mAct);
        screenShortSide = Math.min(screenWidth, screenHeight);
        screenLongSide = Math.max(screenWidth, screenHeight);

        // Inflated without attaching, then added by hand to mRoot, the container that
        // findViewByName searches.
        View root = LayoutInflater.from(mAct).inflate(ResourceUtils.getLayoutIdByName("lg_dv_float_view"), mRoot, false);
        mRoot.addView(root);
        bindViews();
    }


    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_DOCK) {
                // Bubble shown now; the runnable below docks again five seconds later on the same
                // side, which hides the bubble, so it shows for about 5 s in each 60 s tick.
                updateIcons();
                mRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dockState == DockState.SUCTION_EDGE_LEFT) {
                            dockLeft();
                        } else if (dockState == DockState.SUCTION_EDGE_RIGHT) {
                            dockRight();
                        }
                    }
                }, INITIAL_DELAY_MS);
            }
        }
    };

    @Override
    protected void initWindowLayoutParams() {
        super.initWindowLayoutParams();
        // Clearing FLAG_FULLSCREEN and setting FLAG_LAYOUT_IN_SCREEN lets the window be placed
        // against the whole screen, which is why the margins below keep the button clear of the
        // notch, top and bottom bars.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        landscapeMargins.left = NotchUtils.hasNotchScreen(mAct) ? UIUtils.dip2Px(44) : 0;
        landscapeMargins.top = UIUtils.dip2Px(31);
        landscapeMargins.right = 0;
        landscapeMargins.bottom = UIUtils.dip2Px(32);
        portraitMargins.left = 0;
        portraitMargins.top = UIUtils.dip2Px(44);
        portraitMargins.right = 0;
        portraitMargins.bottom = UIUtils.dip2Px(34);
        // Posted so that placement runs after the root has been attached and can be measured.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                placeInitially();
            }
        });
        // Five seconds after showing, a still-undocked button animates to the right edge, then the
        // periodic timer starts. Posted on timerHandler so that onDestroyed can drop it.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dockState == DockState.NORMAL) {
                    playIntroAnimation();
                }
                startTimer();
                updateIcons();
            }
        }, INITIAL_DELAY_MS);

    }

    private void startTimer() {
        // The Timer runs on its own thread, so it only posts to the main-thread handler; the first
        // tick fires at once, then every 60 s; onDestroyed cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = MSG_CHECK_DOCK;
                timerHandler.sendMessage(message);
            }
        }, 0, TIMER_PERIOD_MS);
    }

    @Override
    public void onResumed() {
        super.onResumed();
    }

    @Nullable
    @Override
    protected IFloatViewState createFloatViewStateManager() {
        return null;
    }

    /**
     * Called after every move and every state change, so the saved copy always matches the latest
     * wlp position and dock state.
     */
    private void saveState() {
        if (savedState != null) {
            savedState.saveX(wlp.x);
            savedState.saveY(wlp.y);
            savedState.setDockState(dockState);
        }
    }

    private void restoreState() {
        // Only positive coordinates count as saved, so on first show (both -1) the default
        // placement from placeInitially is kept.
        if (savedState != null && savedState.getX() > 0 && savedState.getY() > 0) {
            wlp.x = savedState.getX();
            wlp.y = savedState.getY();
            dockState = savedState.getDockState();
        }
    }

    private void placeInitially() {
        // Both measure specs 0 mean UNSPECIFIED, so the root reports its wrap-content size for the
        // current set of visible icons.
        mRoot.measure(0, 0);
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth();
        // Default y is two fifths down the screen, with integer division first: a height of 1000
        // gives 200 * 2 = 400.
        wlp.y = (mScreenHeight / 5) * 2;
        //横竖屏切换时读取上一次的状态刷新界面
        restoreState();
        if (dockState == DockState.NORMAL) {
            showNormal();
        }
        if (dockState == DockState.SUCTION_EDGE_RIGHT) {
            dockRight();
        }
        if (dockState == DockState.SUCTION_EDGE_LEFT) {
            dockLeft();
        }
    }

    private void bindViews() {
        rootLayout = findViewByName("lg_dv_float_layout_root");
        bigIconView = findViewByName("lg_dv_big_float_image");
        smallIconView = findViewByName("lg_dv_small_float_image");
        smallIconView2 = findViewByName("lg_dv_small_float_image2");
        bubbleIconView = findViewByName("lg_dv_bubble_image");
        bubbleIconView2 = findViewByName("lg_dv_bubble_image2");
        // The right-side views get the right-side bubble and the left-side views the left one;
        // both small views load the same smallIcon.
        loadIcon(bubbleIconView, diversionConfig.bubbleIcon);
        loadIcon(bubbleIconView2, diversionConfig.bubbleIcon2);
        loadIcon(smallIconView2, diversionConfig.smallIcon);
        loadIcon(smallIconView, diversionConfig.smallIcon);
        loadIcon(bigIconView, diversionConfig.bigIcon);
        rootLayout.setScreenOrientationListener(DiversionFloatView.this);
        // The click goes through AntiShakeClickListener and reaches the implementation class by
        // reflection, as the config does above.
        rootLayout.setOnClickListener(new AntiShakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reflect.onClass(IMPL_CLASS_NAME).call("getInstance").call("showWebViewWithMainPageUrl");
                CrossDiversionV2EventReporter.reportEntryButtonClick();
            }
        }));
    }

    @Override
    public void onMove(int downX, int downY, int newX, int newY) {
        // newX and newY are added, so they act as offsets from the last position, not as absolute
        // coordinates.
        wlp.x += newX;
        wlp.y += newY;
        if (landscape) {
            wlp.x = Math.max(landscapeMargins.left, wlp.x);
            wlp.y = Math.max(landscapeMargins.top, wlp.y);
            // y is kept between the top margin and the screen height minus the bottom margin and
            // the view height; e.g. height 2000, bottom margin 102 and view height 150 allow y up
            // to 1748.
            wlp.y = Math.min(getScreenHeight(mAct) - landscapeMargins.bottom - rootLayout.getMeasuredHeight(), wlp.y);
        } else {
            wlp.y = Math.max(portraitMargins.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - portraitMargins.bottom - rootLayout.getMeasuredHeight(), wlp.y);
        }
        // Drops queued timer ticks so none runs updateIcons and moves the button while the finger
        // is dragging it.
        cancelMessages();
        updateView();
        saveState();
    }

    @Override
    public void onUp(int downX, int downY) {
        super.onUp(downX, downY);
        //根据X的位置和屏幕的中线比较确定最终归属位置
        if (wlp.x > mScreenWidth / 2) {
            dockRight();
        } else {
            dockLeft();
        }
    }

    /**
     * @return 获取当前屏幕安全边界
     */
    private int getEdgeX() {
        // In portrait the left edge is 0, since portraitMargins.left is always set to 0.
        if (landscape) {
            return landscapeMargins.left;
        } else {
            return portraitMargins.left;
        }
    }

    /**
     * 正常显示在屏幕边缘
     */
    private void showNormal() {
        // Back to the full-size big icon, fully opaque and flush with the right edge.
        dockState = DockState.NORMAL;
        mRoot.measure(0, 0);
        rootLayout.setAlpha(1);
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
        bubbleIconView.setVisibility(View.GONE);
        bubbleIconView2.setVisibility(View.GONE);
        smallIconView.setVisibility(View.GONE);
        smallIconView2.setVisibility(View.GONE);
        bigIconView.setVisibility(View.VISIBLE);
        saveState();
    }

    /**
     * 吸附左边缘
     */
    private void dockLeft() {
        dockState = DockState.SUCTION_EDGE_LEFT;
        // Docked buttons are drawn at 0.8 alpha and show the small icon for their side.
        rootLayout.setAlpha(DOCKED_ALPHA);
        bubbleIconView.setVisibility(View.GONE);
        bubbleIconView2.setVisibility(View.GONE);
        smallIconView.setVisibility(View.GONE);
        smallIconView2.setVisibility(View.VISIBLE);
        bigIconView.setVisibility(View.GONE);
        // Re-measured after the icon swap so that width and hence the target x match the small
        // icon.
        mRoot.measure(0, 0);
        animateX(getEdgeX());
        saveState();
    }

    /**
     * 吸附右边缘
     */
    private void dockRight() {
        dockState = DockState.SUCTION_EDGE_RIGHT;
        rootLayout.setAlpha(DOCKED_ALPHA);
        bubbleIconView.setVisibility(View.GONE);
        bubbleIconView2.setVisibility(View.GONE);
        smallIconView.setVisibility(View.VISIBLE);
        smallIconView2.setVisibility(View.GONE);
        bigIconView.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        // Right dock puts the view's right edge on the screen edge: width 1080 and a measured
        // width 120 give x = 960.
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
        saveState();
    }

    /**
     * 载入图标
     *
     */
    private void loadIcon(ImageView imageView, String path) {
        // dontAnimate shows each icon without a fade when loaded.
        Glide.with(imageView.getContext())
                .load(path)
                .dontAnimate()
                .into(imageView);
    }


    /**
     * 展示入场动画
     */
    private void playIntroAnimation() {
        // The AlphaAnimation only fades the drawing from 1 to 0.8 over 500 ms; dockRight then sets
        // the lasting 0.8 alpha on the view itself.
        Animation animation = new AlphaAnimation(1.0f, DOCKED_ALPHA);
        animation.setDuration(500);
        rootLayout.startAnimation(animation);
        dockRight();
    }

    /**
     * 载入悬浮框图标
     */
    private void updateIcons() {
        // Only the two docked states get a bubble and a re-measured position; the big icon is
        // hidden in every case.
        bigIconView.setVisibility(View.GONE);
        if (dockState == DockState.SUCTION_EDGE_RIGHT) {
            bubbleIconView.setVisibility(View.VISIBLE);
            bubbleIconView2.setVisibility(View.GONE);
            smallIconView.setVisibility(View.VISIBLE);
            smallIconView2.setVisibility(View.GONE);
            mRoot.measure(0, 0);
            animateX(mScreenWidth - mRoot.getMeasuredWidth());
            Log.d("ty", "mRoot.getMeasuredWidth()" + mRoot.getMeasuredWidth());
        } else if (dockState == DockState.SUCTION_EDGE_LEFT) {
            bubbleIconView2.setVisibility(View.VISIBLE);
            bubbleIconView.setVisibility(View.GONE);
            smallIconView2.setVisibility(View.VISIBLE);
            smallIconView.setVisibility(View.GONE);
            mRoot.measure(0, 0);
            animateX(getEdgeX());
        }
    }


    private void cancelMessages() {
        timerHandler.removeMessages(MSG_CHECK_DOCK);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // A null token removes every pending message and runnable on timerHandler, including the
        // intro runnable; the timer is then cancelled so it posts no more ticks.
        timerHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Width and height are reassigned from the cached sides, e.g. sides 1080 and 2340 give
        // width 2340 and height 1080 in landscape, then the button is placed again from the saved
        // state.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            mScreenWidth = screenLongSide;
            mScreenHeight = screenShortSide;
        } else {
            mScreenWidth = screenShortSide;
            mScreenHeight = screenLongSide;
        }
        placeInitially();
    }

    private <T extends View> T findViewByName(String idName) {
        // The generic return type lets callers assign without a cast; a wrong type at the call
        // site fails only at run time.
        return mRoot.findViewById(ResourceUtils.getIdByName(idName));
    }

    /**
     * SUCTION_EDGE_RIGHT and SUCTION_EDGE_LEFT are the docked states; NORMAL shows the big icon
     * undocked.
     */
    enum DockState {
        SUCTION_EDGE_RIGHT,
        SUCTION_EDGE_LEFT,
        NORMAL,
    }

    static class EdgeMargins {
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * Holds the last position and dock state; the -1 starting values mean nothing was saved yet.
     */
    private static class SavedFloatState implements IFloatViewState {

        int savedX = -1;
        int savedY = -1;
        DiversionFloatView.DockState dockState = DiversionFloatView.DockState.NORMAL;

        @Override
        public void saveX(int x) {
            savedX = x;
        }

        @Override
        public void saveY(int y) {
            savedY = y;
        }

        @Override
        public int getX() {
            return savedX;
        }

        @Override
        public int getY() {
            return savedY;
        }

        public void setDockState(DiversionFloatView.DockState state) {
            dockState = state;
        }

        public DiversionFloatView.DockState getDockState() {
            return dockState;
        }
    }

}
