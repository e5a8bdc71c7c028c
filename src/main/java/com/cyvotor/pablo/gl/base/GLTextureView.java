/*
 * TextureView that runs an EGL context and a Renderer on its own Looper thread. When the surface
 * texture first becomes available, it starts that thread, blocks until the thread's handler
 * exists, then posts an init message. The handler maps message codes to EGL initialization,
 * surface recreation on resize, drawing a frame, EGL teardown and quitting the loop. State shared
 * between the UI thread and the render thread is guarded by lock and by the view's own monitor. In
 * BackgroundThread mode each drawn frame queues the next one; in RequestThread mode frames come
 * only from requestRender.
 */
package com.cyvotor.pablo.gl.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {
    static final String TAG = "GLTextureView";

    protected Renderer renderer = null;
    GLVersion glVersion = GLVersion.OpenGLES20;
    protected EglHelper eglHelper = null;
    /**
     * Passed to EglHelper.initialize on the next full EGL initialization; unlike the other
     * setters, it is not blocked after initialization.
     */
    private EGLContext sharedContext = null;

    GLTextureView.EGLConfigChooser eglConfigChooser = null;

    /**
     * Assigned only for OpenGLES11; under OpenGLES20 it stays null, so every Renderer callback
     * receives a null GL argument.
     */
    GL11 gl11;

    GLTextureView.RenderingThreadType renderingThreadType = RenderingThreadType.BackgroundThread;
    /**
     * Set by the surface callbacks; renderFrame skips drawing while it is true.
     */
    boolean exited = false;
    boolean paused = false;
    boolean initialized = false;

    int viewWidth = 0, viewHeight = 0;

    private SurfaceTexture surfaceTexture;
    private boolean started = false;

    private volatile RenderHandler renderHandler;
    /**
     * Records a render request made before the render thread's handler exists; it is replayed
     * once, right after the init message is posted.
     */
    private boolean renderRequested = false;
    private final Object lock = new Object();
    private boolean renderThreadReady = false;

    /**
     * When set, run() asks it for the handler on the render thread after Looper.prepare, so a
     * Handler created there without an explicit looper binds to that thread.
     */
    private GLTextureView.HandlerFactory handlerFactory;

    public void setSharedContext(EGLContext context) {
        this.sharedContext = context;
    }


    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eglDisplay, GLVersion glVersion);
    }

    public interface HandlerFactory {
        RenderHandler createHandler();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context) {
        super(context);

        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setSurfaceTextureListener(this);
    }

    public void setHandlerFactory(HandlerFactory handlerFactory) {
        this.handlerFactory = handlerFactory;
    }


    public boolean isInitialized(){
        synchronized (lock) {
            return initialized;
        }
    }

    /**
     * Configuration setters are only allowed before EGL initialization; afterwards they throw.
     * isInitialized re-enters the same lock, which Java monitors permit.
     */
    public void setRenderer(final Renderer renderer) {
        synchronized (lock) {
            if (isInitialized()) {
                throw new UnsupportedOperationException("GLTextureView Initialized");
            }
            this.renderer = renderer;
        }
    }

    public void setVersion(GLVersion version) {
        synchronized (lock) {
            if (isInitialized()) {
                throw new UnsupportedOperationException("GLTextureView Initialized");
            }

            this.glVersion = version;
        }
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
        synchronized (lock) {
            if (isInitialized()) {
                throw new UnsupportedOperationException("GLTextureView Initialized");
            }

            this.eglConfigChooser = chooser;
        }
    }


    public void setRenderingThreadType(RenderingThreadType type) {
        synchronized (lock) {
            if (isInitialized()) {
                throw new UnsupportedOperationException("GLTextureView Initialized");
            }

            this.renderingThreadType = type;
        }
    }


    /**
     * Message 0x3 makes the render thread draw one frame. If the thread is not ready yet, the
     * request is only remembered.
     */
    public void requestRender() {
        if (paused) {
            return;
        }
        synchronized (lock) {
            if (!renderThreadReady) {
                renderRequested = true;
                return;
            }
            renderHandler.sendMessage(renderHandler.obtainMessage(0x3));
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        exited = false;

        viewWidth = width;
        viewHeight = height;
        surfaceTexture = surface;

        synchronized (lock) {
            if (started) {
                return;
            }
            started = true;

            new Thread(this, "GLTextureViewThread").start();

            // The loop re-checks the flag after each wakeup; interruptions are ignored, so the
            // caller blocks until run() publishes the handler.
            while (!renderThreadReady) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    //ignore error
                }
            }
        }
        // Posted only after the wait, so renderHandler is non-null here. It is queued ahead of the
        // replayed render request, so EGL is set up before the first frame.
        renderHandler.sendMessage(renderHandler.obtainMessage(0x1));
        synchronized (lock) {
            if (renderRequested) {
                renderHandler.sendMessage(renderHandler.obtainMessage(0x3));
            }
        }
    }

    /**
     * On the first call it builds the EGL helper, falls back to DefaultConfigChooser when none was
     * set, creates and binds the surface, then calls onSurfaceCreated and onSurfaceChanged with
     * the stored size. On later calls it only recreates the surface.
     */
    private synchronized void initializeEgl() {
        if (!isInitialized()) {
            eglHelper = new EglHelper();


            if (eglConfigChooser == null) {
                eglConfigChooser = new DefaultConfigChooser();
            }

            eglHelper.initialize(eglConfigChooser, glVersion, sharedContext);

            if (glVersion == GLVersion.OpenGLES11) {
                gl11 = eglHelper.getGl();
            }

            eglHelper.createSurface(surfaceTexture);
            eglHelper.makeCurrent();

            renderer.onSurfaceCreated(gl11, eglHelper.getConfig());
            renderer.onSurfaceChanged(gl11, viewWidth, viewHeight);
        }
        else{
            recreateSurface();
        }

        initialized = true;

        // In BackgroundThread mode this starts the continuous frame loop. While paused, the render
        // thread blocks on lock until another thread notifies it.
        if (renderingThreadType == RenderingThreadType.BackgroundThread) {
            if (paused){
                synchronized (lock){
                    try{
                        lock.wait();
                    }
                    catch (InterruptedException ex){
                        ex.printStackTrace();
                    }
                }
            }

            requestRender();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        viewWidth = width;
        viewHeight = height;

        // Put at the front of the queue so the surface is recreated at the new size before any
        // frames already queued are drawn.
        renderHandler.sendMessageAtFrontOfQueue(renderHandler.obtainMessage(0x2));
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    private synchronized void recreateSurface(){
        // Before the first initializeEgl there is no surface yet; it will use the stored size.
        if (!initialized) {
            return;
        }
        // Runs only after initializeEgl, so eglHelper exists; the renderer is then told the
        // current stored size.
        eglHelper.restoreCurrent();

        eglHelper.createSurface(surfaceTexture);
        eglHelper.makeCurrent();

        renderer.onSurfaceChanged(gl11, viewWidth, viewHeight);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        exited = true;

        if (renderHandler == null){
            return true;
        }

        // Pending frames and resizes are dropped first, so teardown (0x4) and loop exit (0x5) run
        // next and in that order.
        renderHandler.removeCallbacksAndMessages(null);

        renderHandler.sendMessage(renderHandler.obtainMessage(0x4));
        renderHandler.sendMessage(renderHandler.obtainMessage(0x5));

        return true;
    }

    /**
     * The finally block destroys EGL and clears initialized even if the renderer throws, so the
     * next initializeEgl takes the full setup path.
     */
    private synchronized void destroySurface() {
        // Nothing to tear down if initializeEgl never ran or EGL is already destroyed.
        if (!initialized) {
            return;
        }

        try {
            renderer.onSurfaceDestroyed(gl11);
            eglHelper.makeNoneCurrent();
        }
        finally {
            eglHelper.destroy();
            initialized = false;
        }
    }

    protected synchronized void renderFrame() {
        if (exited) {
            return;
        }

        // If the EGL helper reports it is not ready, the context is torn down and rebuilt before
        // drawing.
        if (!eglHelper.isReady()){
            destroySurface();
            initializeEgl();
        }

        renderer.onDrawFrame(gl11);
        eglHelper.swapBuffers();

        // Each frame requests the next, so in BackgroundThread mode frames are drawn back to back
        // until the view exits or pauses.
        if (renderingThreadType == RenderingThreadType.BackgroundThread) {
            if (paused){
                synchronized (lock){
                    try{
                        lock.wait();
                    }
                    catch (InterruptedException ex){
                        ex.printStackTrace();
                    }
                }
            }

            requestRender();
        }
    }

    @Override
    public void run() {
        // Must run before any handler is created on this thread.
        Looper.prepare();

        synchronized (lock) {
            if (handlerFactory != null) {
                renderHandler = handlerFactory.createHandler();
            }
            else {
                renderHandler = new RenderHandler(this, Looper.myLooper());
            }
            renderThreadReady = true;
            lock.notifyAll();
        }

        // Blocks until message 0x5 quits the looper. The flags are then reset so a later
        // onSurfaceTextureAvailable can start a new thread.
        Looper.loop();
        synchronized (lock) {
            started = false;
            renderThreadReady = false;
            renderHandler = null;
        }
    }



    protected static class RenderHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the view alive; once the view is
         * collected, messages are dropped.
         */
        private WeakReference<GLTextureView> textureViewRef;

        public RenderHandler(GLTextureView textureView, Looper looper) {
            super(looper);
            this.textureViewRef = new WeakReference<GLTextureView>(textureView);
        }

        @Override
        public void handleMessage(Message msg) {
            GLTextureView view = textureViewRef.get();
            if (view == null){
                return;
            }

            switch (msg.what) {
                case 0x1: {
                    view.initializeEgl();
                    break;
                }
                case 0x2:{
                    view.recreateSurface();
                    break;
                }
                case 0x3: {
                    view.renderFrame();
                    break;
                }
                case 0x4:{
                    view.destroySurface();
                    break;
                }
                // Synchronizing on the view waits for any synchronized view method to finish
                // before quitting; the main looper is never quit.
                case 0x5:{
                    synchronized (view) {
                        if(Looper.myLooper() != Looper.getMainLooper()) {
                            Looper.myLooper().quit();
                        }
                    }
                }
            }

            super.handleMessage(msg);
        }
    }

    public enum RenderingThreadType {
        BackgroundThread,
        RequestThread
    }

    /**
     * Supplies the context attribute list used when EGL is initialized; OpenGLES11 supplies none
     * and returns null.
     */
    public enum GLVersion {
        OpenGLES11 {
            public int[] getEglAttributes() {
                return null;
            }
        },
        OpenGLES20 {
            public int[] getEglAttributes() {
                return new int[]{
                        12440, 2, // EGL_CONTEXT_CLIENT_VERSION
                        EGL10.EGL_NONE
                };
            }
        };

        public abstract int[] getEglAttributes();
    }

    /**
     * All callbacks run on the render thread. gl is only non-null for OpenGLES11.
     */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);
        void onSurfaceDestroyed(GL10 gl);
        void onSurfaceChanged(GL10 gl, int width, int height);
        void onDrawFrame(GL10 gl);
    }
}
