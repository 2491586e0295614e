/*
 * Checks backgrounds, file documents and their pages, and sub boards under Robolectric. A teacher
 * board acts and its surface's frames are checked. The events it sent are then replayed into a
 * freshly opened student board, which must reach the same frame and the same current board.
 * Callback calls are made blocking by outcome, which waits for the first onSuccess or onError;
 * await and failure split that into a value or the error text. BoardSurface.open resets the
 * WhiteboardManager singleton, so getInstance has to be read again after each open.
 */
package com.tencent.boardsdk.board;

import android.app.Application;
import android.content.Intent;

import com.tencent.boardsdk.cache.CacheHandlerService;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.file.FileInfo;
import com.xp.yizhi.TestServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backgrounds, files and their pages, and sub boards, each shown on the board and replayed by a
 * second board from what the first one sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileBoardTest {
    /**
     * A new folder for each test holds its generated images and PDFs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The teacher's surface; each student board gets a BoardSurface of its own.
     */
    private final BoardSurface surface = new BoardSurface();

    /**
     * Runs the call and waits for its callback; returns what it succeeded with.
     */
    private static <T> T await(java.util.function.Consumer<IWbCallBack<T>> call) {
        // An AssertionError here means onError fired; rethrowing it fails the test with module,
        // code and message.
        Object result = outcome(call);
        if (result instanceof AssertionError) {
            throw (AssertionError) result;
        }
        // Any other result was added by onSuccess, so it has type T.
        @SuppressWarnings("unchecked") T data = (T) result;
        return data;
    }

    /**
     * Runs the call, which must fail, and waits for its callback; returns "module code message".
     */
    private static <T> String failure(java.util.function.Consumer<IWbCallBack<T>> call) {
        Object result = outcome(call);
        // The result itself is the assertion message, so a call that wrongly succeeds shows its
        // value in the report.
        assertTrue(String.valueOf(result), result instanceof AssertionError);
        return ((AssertionError) result).getMessage();
    }

    /**
     * Runs the call and waits for its callback; returns what it succeeded with, or an
     * AssertionError naming the error it failed with.
     */
    private static <T> Object outcome(java.util.function.Consumer<IWbCallBack<T>> call) {
        // Only the first entry is read; a later callback adds to the list but is ignored.
        final List<Object> result = new ArrayList<>();
        // The callback is a progress callback, so calls that need one, such as addFile, can cast
        // it; progress itself is ignored.
        call.accept(new IWbProgressCallBack<T>() {
            @Override
            public void onPrgress(int progress) {
            }

            @Override
            public void onSuccess(T data) {
                result.add(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                result.add(new AssertionError(module + " " + errCode + " " + errMsg));
            }
        });
        // Blocks until either callback has added a result.
        TestServer.waitUntil(() -> !result.isEmpty());
        return result.get(0);
    }

    /**
     * A noisy image, so its file is over the 50 KB that the download cache counts as complete:
     * a board fetching it again takes it from the cache, in the order the backgrounds came.
     */
    private String image(int width, int height) throws Exception {
        // The name is fixed, and TemporaryFolder.newFile throws when the file already exists, so
        // each test may call this at most once.
        File file = folder.newFile("wide.png");
        BufferedImage noise = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seed 1 gives the same pixels on every run. Random colours barely compress: 400x100 is
        // 40,000 pixels, or 120,000 bytes of colour, well above 50 KB.
        Random random = new Random(1);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(noise, "png", file);
        return file.getPath();
    }

    /**
     * Each event is delivered on its own under its board id, as events arrive one by one.
     */
    private static void replay(WhiteboardManager manager, List<WhiteboardEvent> events) {
        for (WhiteboardEvent event : events) {
            manager.onReceive(event.getBoardId(), Collections.singletonList(event));
        }
    }

    @Test
    public void backgroundInEachFillMode() throws Exception {
        surface.open("teacher");
        WhiteboardManager manager = WhiteboardManager.getInstance();
        // sent is read below as the growing list of events this manager sends; each test joins
        // with its own number.
        List<WhiteboardEvent> sent = WhiteboardViewTest.join(manager, 9401);

        String wide = image(400, 100);
        String url = await(cb -> manager.setBoardBackGround(wide, FillMode.FILL_FILL, cb));
        // A local path is uploaded, and the callback gives a URL on the local test server.
        assertTrue(url.startsWith("http://127.0.0.1"));
        // FILL_FILL stretches the 400x100 picture over the whole 1000x600 surface.
        assertTrue(surface.awaitFrame("bitmap 1000x600"));
        for (FillMode mode : new FillMode[]{FillMode.FILL_DEFAULT, FillMode.FILL_HORIZONTAL, FillMode.FILL_VERTICAL}) {
            FileBoardTest.<String>await(cb -> manager.setBoardBackGround(url, mode, cb));
            // Each of these modes is expected to draw the picture 1000 wide and 1000 / 4 = 250
            // high, keeping the 4:1 ratio of 400x100.
            assertTrue(surface.awaitFrame("bitmap 1000x250"));
        }
        FileBoardTest.<String>await(cb -> manager.setBoardBackGround(url, FillMode.FILL_FILL, cb));
        assertTrue(surface.awaitFrame("bitmap 1000x600"));

        // Marks where the background events end, so the student can replay up to this point and
        // check each half separately.
        int set = sent.size();
        // An empty path with no callback clears the background; the next frame must draw nothing.
        manager.setBoardBackGround("", FillMode.FILL_DEFAULT, null);
        assertTrue(surface.awaitFrame());

        BoardSurface second = new BoardSurface();
        second.open("student");
        WhiteboardViewTest.join(WhiteboardManager.getInstance(), 9402);
        // The first part ends with FILL_FILL, so the student must reach the full 1000x600 frame
        // before the clearing is replayed.
        replay(WhiteboardManager.getInstance(), sent.subList(0, set));
        assertTrue(second.awaitFrame("bitmap 1000x600"));
        replay(WhiteboardManager.getInstance(), sent.subList(set, sent.size()));
        assertTrue(second.awaitFrame());
    }

    @Test
    public void aBackgroundTheServerLacksOrNoOneCanDecodeFails() throws Exception {
        surface.open("teacher");
        WhiteboardManager manager = WhiteboardManager.getInstance();
        WhiteboardViewTest.join(manager, 9406);
        String missing = TestServer.start() + "/v4/cos/files/missing.png";
        // The spaces around the code make it match the code field of "module code message", not
        // digits inside the message.
        assertTrue(FileBoardTest.<String>failure(cb -> manager.setBoardBackGround(missing, FillMode.FILL_FILL, cb)).contains(" 30005 "));

        // As on a device, bytes that are no image decode to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = folder.newFile("broken.png");
        Files.write(broken.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        // The prefix is the module and code, -1 for a file that decodes to no bitmap.
        assertTrue(FileBoardTest.<String>failure(cb -> manager.setBoardBackGround(broken.getPath(), FillMode.FILL_FILL, cb)).startsWith("boardsdk -1 "));
        assertTrue(FileBoardTest.<FileInfo>failure(cb -> manager.addFile(broken.getPath(), (IWbProgressCallBack<FileInfo>) cb)).startsWith("boardsdk -1 "));
    }

    private File twoPagePdf() throws Exception {
        File pdf = folder.newFile("two.pdf");
        // The document is closed after saving; each new PDPage has PDFBox's default 612x792 size.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        return pdf;
    }

    @Test
    public void filesPagesAndSubBoards() throws Exception {
        File pdf = twoPagePdf();
        surface.open("teacher");
        WhiteboardManager manager = WhiteboardManager.getInstance();
        List<WhiteboardEvent> sent = WhiteboardViewTest.join(manager, 9403);

        FileInfo doc = await(cb -> manager.addFile(pdf.getPath(), (IWbProgressCallBack<FileInfo>) cb));
        assertEquals(2, doc.getTotalPages());
        // Adding a file makes its first page the current board.
        assertEquals(doc.getBoardIdByIndex(0), manager.getCurrentWhiteboardId());
        // A 612x792 page fitted to 600 high is 600 × 612 / 792 ≈ 463.6, drawn 464 wide.
        assertTrue(surface.awaitFrame("bitmap 464x600"));
        String wide = image(400, 100);
        FileInfo picture = await(cb -> manager.addFile(wide, (IWbProgressCallBack<FileInfo>) cb));
        assertEquals(1, picture.getTotalPages());
        assertTrue(surface.awaitFrame("bitmap 1000x250"));

        // 0 marks success; prePage on the first page returns -1 below and stays there.
        assertEquals(0, manager.switchFile(doc.getFileId()));
        assertEquals(0, manager.nextPage());
        assertEquals(doc.getBoardIdByIndex(1), manager.getCurrentWhiteboardId());
        assertTrue(surface.awaitFrame("bitmap 464x600"));
        // Marks the events up to the PDF's second page, the state the student must first reach.
        int onSecondPage = sent.size();
        assertEquals(0, manager.prePage());
        assertEquals(-1, manager.prePage());
        assertEquals(doc.getBoardIdByIndex(0), manager.getCurrentWhiteboardId());

        manager.switchFile(picture.getFileId());
        assertEquals(0, manager.deleteFile(Collections.singletonList(picture.getFileId())));
        // Deleting the file that is shown moves the board back to DEFAULT_BOARD_ID.
        assertEquals(WhiteboardManager.DEFAULT_BOARD_ID, manager.getCurrentWhiteboardId());
        // Two entries are expected to remain once the picture is gone.
        assertEquals(1, manager.getAllFileInfo().size() - 1);
        assertFalse(manager.getBoardList().contains(picture.getBoardIdByIndex(0)));
        assertTrue(surface.awaitFrame());

        // A new sub board becomes the current board at once.
        String sub = manager.createSubBoard();
        assertEquals(sub, manager.getCurrentWhiteboardId());
        assertEquals(0, manager.deleteBoardById(Collections.singletonList(sub)));
        assertEquals(WhiteboardManager.DEFAULT_BOARD_ID, manager.getCurrentWhiteboardId());
        assertFalse(manager.getBoardList().contains(sub));
        // A copy, so that events sent later cannot change the slices below.
        List<WhiteboardEvent> all = new ArrayList<>(sent);

        BoardSurface second = new BoardSurface();
        second.open("student");
        WhiteboardManager other = WhiteboardManager.getInstance();
        WhiteboardViewTest.join(other, 9404);
        replay(other, all.subList(0, onSecondPage));
        assertTrue(second.awaitFrame("bitmap 464x600"));
        assertEquals(doc.getBoardIdByIndex(1), other.getCurrentWhiteboardId());
        replay(other, all.subList(onSecondPage, all.size()));
        // Replayed events take effect asynchronously, so this waits; the board list is copied
        // before the contains check while it may still change.
        TestServer.waitUntil(() -> WhiteboardManager.DEFAULT_BOARD_ID.equals(other.getCurrentWhiteboardId())
                && !new ArrayList<>(other.getBoardList()).contains(sub));
    }

    @Test
    public void aLateBoardTakesTheRoomsFileAndCachesItsOtherPages() throws Exception {
        File pdf = twoPagePdf();
        surface.open("teacher");
        WhiteboardManager manager = WhiteboardManager.getInstance();
        WhiteboardViewTest.join(manager, 9405);
        FileInfo doc = await(cb -> manager.addFile(pdf.getPath(), (IWbProgressCallBack<FileInfo>) cb));

        // The board's download cache lives in a boardsdk folder under the app cache.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "boardsdk");
        File stale = new File(cache, "stale.jpg");
        // Dated 2 × 24 × 3600 × 1000 = 172,800,000 ms back, two days old, so the cache cleaning is
        // expected to remove it.
        assertTrue(stale.createNewFile() && stale.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        // The late board replays nothing; it must learn the room's file from the server because it
        // joins with the same number, 9405.
        new BoardSurface().open("student");
        WhiteboardManager late = WhiteboardManager.getInstance();
        WhiteboardViewTest.join(late, 9405);
        TestServer.waitUntil(() -> late.getAllFileInfo().size() == 1);
        assertEquals(doc.getFileId(), late.getAllFileInfo().get(0).getFileId());
        assertEquals(2, late.getAllFileInfo().get(0).getTotalPages());

        // The services the boards started (clean the cache; fetch a page not shown) run as started.
        File secondPage = new File(cache, doc.getPreviewUrlByIndex(1).hashCode() + ".jpg");
        TestServer.waitUntil(() -> {
            // Robolectric only queues started services, so each queued intent is run here through
            // create and startCommand until the second page has content.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Robolectric.buildService(CacheHandlerService.class, intent).create().startCommand(0, 1);
            }
            return secondPage.length() > 0;
        });
        // The cleaning run above must have removed the two-day-old file.
        assertFalse(stale.exists());
    }
}
