// Stand-in for the Cocos2d-x engine activity of the 3D colouring screen (not served): a GL view under the app's fragment container, an engine thread and the hooks the app overrides.
package me.playlist.pablo3d;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.playlist.pablo3d.callback.CocosCallbackForwarder;

public abstract class AppActivity extends FragmentActivity {
    private static volatile AppActivity current;

    private HandlerThread glThread;
    private Handler glHandler;
    private GLSurfaceView glSurfaceView;
    private View glBlockView;
    private FrameLayout glBlockLayout;
    private CocosCallbackForwarder forwarder = new CocosCallbackForwarder(null);
    private boolean surfaceCreated;
    private boolean framePending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // The engine thread in this stub is a plain HandlerThread running posted tasks, unlike
        // Cocos2d-x, where engine tasks run on the GLSurfaceView's own render thread.
        glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());

        FrameLayout contentLayout = new FrameLayout(this);
        FrameLayout rootLayout = new FrameLayout(this);
        // No renderer is set on this view in this stub, so nothing is drawn, unlike Cocos2d-x,
        // which attaches its GL renderer here.
        glSurfaceView = new GLSurfaceView(this);
        FrameLayout.LayoutParams glParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        changeFrameLayoutParams(glParams);
        rootLayout.addView(glSurfaceView, glParams);
        glBlockView = new View(this);
        glBlockView.setVisibility(View.GONE);
        rootLayout.addView(glBlockView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        glBlockLayout = new FrameLayout(this);
        glBlockLayout.setVisibility(View.GONE);
        rootLayout.addView(glBlockLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout fragmentContainer = new FrameLayout(this);
        fragmentContainer.setId(View.generateViewId());
        contentLayout.addView(fragmentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);

        addViewToGlBlockLayout(glBlockLayout, rootLayout);
        addRenderFragment(savedInstanceState, fragmentContainer.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!surfaceCreated) {
            surfaceCreated = true;
            glHandler.post(() -> {
                onAfterSurfaceCreatedInternal();
                onAfterSurfaceChangedInternal();
            });
            requestFrame();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
        glThread.quitSafely();
    }

    protected abstract void addRenderFragment(Bundle savedInstanceState, int containerId);

    protected void addViewToGlBlockLayout(FrameLayout glBlockLayout, FrameLayout rootLayout) {
    }

    protected void changeFrameLayoutParams(FrameLayout.LayoutParams layoutParams) {
    }

    protected void onAfterSurfaceCreatedInternal() {
    }

    protected void onAfterSurfaceChangedInternal() {
    }

    protected void onAfterDrawFrameInternal() {
    }

    /**
     * Runs the task on the engine thread; a frame is drawn after it.
     */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
        requestFrame();
    }

    public GLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public void setCocosCallback(CocosCallbackForwarder.CocosCallback callback) {
        forwarder = new CocosCallbackForwarder(callback);
    }

    public void removeCocosCallback() {
        forwarder = new CocosCallbackForwarder(null);
    }

    public void destroyScene() {
        CocosLifeCycle.sceneAdded = false;
    }

    public void enableGlBlockView(boolean enable) {
        runOnUiThread(() -> glBlockView.setVisibility(enable ? View.VISIBLE : View.GONE));
    }

    public void enableGlBlockLayout(boolean enable) {
        runOnUiThread(() -> glBlockLayout.setVisibility(enable ? View.VISIBLE : View.GONE));
    }

    /**
     * This stub ignores the flag, unlike Cocos2d-x, which uses it to hide or show the navigation
     * buttons.
     */
    public void setEnableVirtualButton(boolean enable) {
    }

    public void setWindowIsTranslucent(boolean translucent) {
        getWindow().setFormat(translucent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
    }

    static CocosCallbackForwarder forwarder() {
        AppActivity activity = current;
        return activity != null ? activity.forwarder : new CocosCallbackForwarder(null);
    }

    static void requestRender() {
        AppActivity activity = current;
        if (activity != null) {
            activity.requestFrame();
        }
    }

    private synchronized void requestFrame() {
        if (!framePending && glThread.isAlive()) {
            framePending = true;
            glHandler.post(this::drawFrame);
        }
    }

    /**
     * A frame here only calls the draw hook once per request and renders nothing, unlike
     * Cocos2d-x, which draws the scene continuously.
     */
    private void drawFrame() {
        synchronized (this) {
            framePending = false;
        }
        onAfterDrawFrameInternal();
    }
}
