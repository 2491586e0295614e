package com.tencent.boardsdk.board;

import android.app.Application;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.operation.Operation;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.config.PaintType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhiteboardViewTest {
    private WhiteboardManager manager;
    private WhiteboardView view;
    private BoardSurface surface = new BoardSurface();

    @Before
    public void setUp() {
        WhiteboardManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        BoardSDK.getInstance().init(app, 1400000001);
        manager = WhiteboardManager.getInstance();
        manager.getConfig().setUserId("teacher");
        view = new WhiteboardView(app);
        view.surfaceCreated(surface);
        view.surfaceChanged(surface, PixelFormat.RGBA_8888, 1000, 600);
    }

    private void stroke(float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[i], xy[i + 1], 0));
        }
    }

    private List<BaseShape> shapes() {
        List<BaseShape> shapes = new ArrayList<>();
        for (Operation operation : manager.boardHandlers.get("#DEFAULT").get("#DEFAULT").committedOperations) {
            if (operation.getShape() != null) {
                shapes.add(operation.getShape());
            }
        }
        return shapes;
    }

    @Test
    public void touchDrawsEachToolOnTheSurface() throws Exception {
        stroke(100, 100, 150, 120, 200, 150, 220, 160);
        manager.setPaintType(PaintType.LINE);
        stroke(300, 100, 350, 150, 400, 200);
        manager.setPaintType(PaintType.RECT);
        stroke(100, 300, 150, 350, 200, 400);
        manager.setPaintType(PaintType.CIRCLE);
        stroke(300, 300, 350, 350, 400, 400);

        assertEquals(4, shapes().size());
        assertTrue(surface.awaitFrame("path", "line", "rect", "oval"));
    }

    @Test
    public void undoRedoAndEraser() throws Exception {
        stroke(100, 100, 150, 120, 200, 150, 220, 160);
        manager.setPaintType(PaintType.LINE);
        stroke(300, 100, 350, 150, 400, 200);
        assertTrue(surface.awaitFrame("path", "line"));

        manager.undo();
        assertTrue(surface.awaitFrame("path"));
        manager.redo();
        assertTrue(surface.awaitFrame("path", "line"));

        manager.setPaintType(PaintType.LINE_ERASER);
        stroke(150, 121, 150, 121);
        assertFalse(shapes().get(0).isVisible());
        assertTrue(surface.awaitFrame("line"));
    }

    @Test
    public void selectorDragMovesShapeAndUndoMovesItBack() throws Exception {
        manager.setPaintType(PaintType.RECT);
        stroke(100, 100, 150, 150, 200, 200, 200, 200);
        BaseShape rect = shapes().get(0);
        float startX = rect.getStartX();
        float startY = rect.getStartY();

        manager.setPaintType(PaintType.POINT_SELECTOR);
        stroke(150, 150, 150, 150);
        stroke(150, 160, 200, 160, 250, 160, 250, 160);
        assertEquals(startX + 1000, rect.getStartX(), 1);
        assertEquals(startY, rect.getStartY(), 1);

        manager.undo();
        assertEquals(startX, rect.getStartX(), 1);
    }
}
