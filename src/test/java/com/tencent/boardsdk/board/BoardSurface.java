package com.tencent.boardsdk.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;

import android.os.Looper;

import com.tencent.boardsdk.BoardSDK;
import com.xp.yizhi.Constant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A surface for the board under test: its canvas records what each frame draws.
 */
public class BoardSurface extends ShadowSurfaceView.FakeSurfaceHolder {
    private final List<String> drawing = Collections.synchronizedList(new ArrayList<String>());
    volatile List<String> lastFrame = new ArrayList<>();

    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawPath(Path path, Paint paint) {
            drawing.add("path");
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            drawing.add("line");
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            drawing.add("rect");
        }

        @Override
        public void drawOval(RectF oval, Paint paint) {
            drawing.add("oval");
        }


        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            drawing.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    };

    /**
     * A fresh board manager, as the app starts it.
     */
    public static void reset() {
        if (WhiteboardManager.instance != null) {
            WhiteboardManager.instance.surfaceDestroy();
        }
        WhiteboardManager.instance = null;
        WhiteboardManager.lastPageCtrl = null;
        BoardSDK.getInstance().init(RuntimeEnvironment.getApplication(), Constant.APPID);
    }

    /**
     * Gives the view this surface, as the system does once its window is up.
     */
    public void attach(WhiteboardView view) {
        view.surfaceCreated(this);
        view.surfaceChanged(this, PixelFormat.RGBA_8888, 1000, 600);
    }

    /**
     * A board of its own for userId: a fresh manager, with a view on this surface.
     */
    WhiteboardView open(String userId) {
        reset();
        WhiteboardManager.getInstance().getConfig().setUserId(userId);
        WhiteboardView view = new WhiteboardView(RuntimeEnvironment.getApplication());
        attach(view);
        return view;
    }

    @Override
    public Canvas lockCanvas() {
        drawing.clear();
        return canvas;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        lastFrame = new ArrayList<>(drawing);
    }

    /**
     * Waits (up to 10 s, running the main looper) for a frame that draws exactly these kinds of
     * shape.
     */
    public boolean awaitFrame(String... kinds) throws InterruptedException {
        List<String> expected = new ArrayList<>();
        Collections.addAll(expected, kinds);
        Collections.sort(expected);
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> frame = new ArrayList<>(lastFrame);
            Collections.sort(frame);
            if (frame.equals(expected)) {
                return true;
            }
        }
        return false;
    }
}
