package com.SolmeRio.EmojiFace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SolmeRio.EmojiFace.baseclass.BaseActivity;
import com.SolmeRio.EmojiFace.components.StickerView1;
import com.SolmeRio.EmojiFace.ui.App;
import com.SolmeRio.EmojiFace.ui.MainActivity;
import com.SolmeRio.EmojiFace.ui.ProEdit;
import com.SolmeRio.EmojiFace.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.filter.LutColorFilter;
import ly.img.android.ui.adapter.DataSourceListAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the app does, each part driven as a user would from the manifest's launcher, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private static final int DELETE_HANDLE = Color.rgb(244, 67, 54);
    private BaseActivity activity;
    private ProEdit proEdit;

    // Opening a photo

    @Test
    public void pickingAPhotoOpensItUprightInTheEditor() throws Exception {
        // EXIF orientation 6: stored 40x20, shown turned a quarter clockwise, red half on top.
        open(photo(halves(40, 20), Bitmap.CompressFormat.JPEG, 6));
        Bitmap shown = shown();
        assertEquals(new Point(20, 40), new Point(shown.getWidth(), shown.getHeight()));
        assertTrue(Color.red(shown.getPixel(10, 5)) > 200 && Color.blue(shown.getPixel(10, 35)) > 200);
        ViewGroup.LayoutParams params = view(R.id.mainlayout).getLayoutParams();
        assertEquals(proEdit.getWidthHeight(activity, 20, 40), new Point(params.width, params.height));
        assertEquals("Edit", activity.getSupportActionBar().getTitle().toString());
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.done).isVisible());
        assertEquals(R.drawable.ic_save, shadowOf(menu.findItem(R.id.done).getIcon()).getCreatedFromResId());
    }

    @Test
    public void cancellingThePickerOpensNothing() throws Exception {
        assertNull(pick(start(), null));
    }

    @Test
    public void aPictureIsSampledDownNoFurtherThanTheRequestedSize() throws Exception {
        Bitmap bitmap = ImageUtility.getInstance().checkExifAndManageRotation(png(400, 200).getPath(), 100, 40);
        assertEquals(new Point(100, 50), new Point(bitmap.getWidth(), bitmap.getHeight()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePictureFitsTheWidthOrTheHeightLeftForTheBars() throws Exception {
        BaseActivity.adViewHeight = 150;
        try {
            assertEquals(new Point(633, 1266), new ProEdit().getWidthHeight(start(), 1000, 2000));
            assertEquals(new Point(1080, 540), new ProEdit().getWidthHeight(start(), 2000, 1000));
        } finally {
            BaseActivity.adViewHeight = 0;
        }
    }

    // Filters

    @Test
    public void filtersFromTheStripReplaceEachOtherAndNoneRestoresThePicture() throws Exception {
        open(photo(Bitmap.createBitmap(new int[]{Color.GRAY, Color.DKGRAY}, 2, 1, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG, 0));
        Bitmap picture = shown();
        click(R.id.stickers);
        click(R.id.filter);
        assertEquals(View.VISIBLE, view(R.id.rvFilter).getVisibility());
        assertEquals(View.GONE, view(R.id.rvFramesCont).getVisibility());
        for (int position : new int[]{1, 2}) {
            Bitmap shown = pickFilter(position);
            assertFalse(picture.sameAs(shown));
            assertTrue(((LutColorFilter) PhotoEditorSdkConfig.getFilterConfig().get(position)).renderImage(picture).sameAs(shown));
        }
        assertSame(picture, pickFilter(0));
    }

    /** Picks a filter from the strip and waits for the worker thread to show its picture. */
    private Bitmap pickFilter(int position) throws InterruptedException {
        Bitmap before = shown();
        clickItem(R.id.rvFilter, position);
        for (int i = 0; i < 500 && shown() == before; i++) {
            Thread.sleep(10);
            idle();
        }
        return shown();
    }

    @Test
    public void leavingTheEditorWhileAFilterRendersLetsTheRenderFinishFirst() throws Exception {
        open(png(40, 20));
        final CountDownLatch rendering = new CountDownLatch(1), release = new CountDownLatch(1), rendered = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface> strip =
                ReflectionHelpers.getField(((RecyclerView) view(R.id.rvFilter)).getAdapter(), "listener");
        strip.onItemClick(new LutColorFilter("Slow", 2, 2, 2) {
            @Override
            public Bitmap renderImage(Bitmap source) {
                rendering.countDown();
                try {
                    release.await();
                    return super.renderImage(source);
                } catch (Throwable e) {
                    failure[0] = e;
                    return null;
                } finally {
                    rendered.countDown();
                }
            }
        });
        rendering.await();
        // The render goes on once the editor has freed its pictures, or is waiting to.
        final Thread main = Thread.currentThread();
        new Thread(() -> {
            while (ReflectionHelpers.getField(proEdit, "temp") != null
                    && !(main.getState() == Thread.State.BLOCKED && main.getStackTrace()[0].getMethodName().equals("onDestroy"))) {
                SystemClock.sleep(20);
            }
            release.countDown();
        }).start();
        activity.getSupportFragmentManager().beginTransaction().remove(proEdit).commitNow();
        rendered.await();
        assertNull(failure[0]);
    }

    @Test
    public void aLutFilterMapsEachChannelThroughItsTableAndLeavesTheSourceAlone() {
        Bitmap source = Bitmap.createBitmap(new int[]{Color.rgb(0, 128, 255), Color.rgb(64, 64, 64)}, 2, 1, Bitmap.Config.ARGB_8888);
        Bitmap warm = new LutColorFilter("Warm", 0.8, 1.0, 1.25).renderImage(source);
        assertEquals(Color.rgb(0, 128, 255), warm.getPixel(0, 0));
        assertEquals(Color.rgb(84, 64, 45), warm.getPixel(1, 0));
        assertEquals(Color.rgb(64, 64, 64), source.getPixel(1, 0));
    }

    // Stickers

    @Test
    public void pickingAStickerAddsItOverThePictureInEditMode() throws Exception {
        openWithStickers(1);
        assertEquals(View.VISIBLE, view(R.id.rvFramesCont).getVisibility());
        assertEquals(View.GONE, view(R.id.rvFilter).getVisibility());
        assertEquals(View.GONE, view(R.id.framelayout).getVisibility());
        clickItem(R.id.rvFramesCategory, 1);
        assertEquals(View.VISIBLE, view(R.id.liststicker).getVisibility());
        clickItem(R.id.rvFrames, 1);
        assertEquals(View.GONE, view(R.id.liststicker).getVisibility());
        ViewGroup layer = view(R.id.stickertext);
        assertEquals(1, layer.getChildCount());
        StickerView1 sticker = (StickerView1) layer.getChildAt(0);
        assertTrue(inEdit(sticker));
        String name = ((App) activity.getApplication()).listarray.get(1).get(1);
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("1/" + name));
        float[] centre = at(sticker, 0.5f);
        assertEquals(asset.getPixel(48, 48), draw(sticker).getPixel((int) centre[0], (int) centre[1]));
    }

    @Test
    public void stickersSwitchMoveAndAreDeleted() throws Exception {
        openWithStickers(0, 0, 1);
        ViewGroup picture = view(R.id.mainlayout), layer = view(R.id.stickertext);
        StickerView1 first = (StickerView1) layer.getChildAt(0), second = (StickerView1) layer.getChildAt(1);
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));
        float[] centre = at(second, 0.5f);
        drag(picture, centre[0], centre[1], centre[0] + 110, centre[1]);
        assertEquals(centre[0] + 110, at(second, 0.5f)[0], 0.01);
        drag(picture, centre[0], centre[1], centre[0], centre[1]);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));
        drag(picture, 2, 2, 2, 2);
        assertFalse(inEdit(first));
        drag(picture, centre[0], centre[1], centre[0], centre[1]);
        float[] delete = at(first, 0);
        drag(picture, delete[0], delete[1], delete[0], delete[1]);
        assertEquals(1, layer.getChildCount());
        assertSame(second, layer.getChildAt(0));
    }

    /** Opens the sticker panel and adds the given stickers of one category. */
    private void openWithStickers(int category, int... stickers) throws Exception {
        open(png(40, 20));
        click(R.id.stickers);
        for (int sticker : stickers) {
            clickItem(R.id.rvFramesCategory, category);
            clickItem(R.id.rvFrames, sticker);
        }
    }

    /** Where the point at fraction f of the sticker's width and height is on the layer. */
    private static float[] at(StickerView1 sticker, float f) {
        float[] point = {f * sticker.getDrawable().getIntrinsicWidth(), f * sticker.getDrawable().getIntrinsicHeight()};
        sticker.getImageMatrix().mapPoints(point);
        return point;
    }

    private static Bitmap draw(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /** In edit mode the delete handle is drawn on the top left corner. */
    private static boolean inEdit(StickerView1 sticker) {
        float[] corner = at(sticker, 0);
        return draw(sticker).getPixel((int) corner[0], (int) corner[1]) == DELETE_HANDLE;
    }

    // Saving

    @Test
    public void doneSavesThePictureWithItsStickersAndShowsIt() throws Exception {
        openWithStickers(0, 0);
        View picture = view(R.id.mainlayout);
        Bitmap shown = ((BitmapDrawable) ((ImageView) done().findViewById(R.id.image)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(ShadowMediaScannerConnection.getSavedPaths().iterator().next())));
        assertEquals(new Point(picture.getWidth(), picture.getHeight()), new Point(shown.getWidth(), shown.getHeight()));
        assertEquals(Color.rgb(233, 30, 99), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        for (int pixel : pixels) {
            assertTrue(pixel != DELETE_HANDLE && pixel != Color.rgb(33, 150, 243) && pixel != Color.rgb(76, 175, 80));
        }
        assertNotNull(done());
        assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
    }

    @Test
    public void noDoneScreenOpensWhenThePictureCannotBeWritten() throws Exception {
        open(png(40, 20));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.delete();
        // A folder where no file can be made, even by root.
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));
        assertNull(done());
    }

    private Activity done() throws Exception {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.done));
        return next(activity);
    }

    // Back, and the calls for other screens

    @Test
    public void backClosesTheInnermostPanelThenReturnsToTheStart() throws Exception {
        File photo = png(40, 20);
        open(photo);
        click(R.id.filter);
        back(R.id.rvFilter, R.id.bottomlayout);
        click(R.id.stickers);
        clickItem(R.id.rvFramesCategory, 0);
        back(R.id.liststicker, R.id.rvFramesCont);
        back(R.id.rvFramesCont, R.id.bottomlayout);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotNull(pick((MainActivity) next(activity), photo));
    }

    private void back(int closed, int open) {
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, view(closed).getVisibility());
        assertEquals(View.VISIBLE, view(open).getVisibility());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void resizeAndChangeImageFitThePictureToTheScreen() throws Exception {
        open(png(40, 20));
        assertEquals(new Point(1080, 540), size(proEdit.resize(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888))));
        assertEquals(new Point(486, 1620), size(proEdit.resize(Bitmap.createBitmap(600, 2000, Bitmap.Config.ARGB_8888))));
        assertEquals(new Point(1080, 810), size(proEdit.resize(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888))));
        Bitmap tall = halves(20, 40);
        proEdit.changeImage(tall);
        assertSame(tall, shown());
        ViewGroup.LayoutParams params = view(R.id.mainlayout).getLayoutParams();
        assertEquals(proEdit.getWidthHeight(activity, 20, 40), new Point(params.width, params.height));
        assertEquals(0, ((RecyclerView) view(R.id.framelayout)).getAdapter().getItemCount());
    }

    private static Point size(Bitmap bitmap) {
        return new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    // Driving the app

    private void open(File photo) throws Exception {
        activity = pick(start(), photo);
        proEdit = (ProEdit) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static MainActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return (MainActivity) launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Taps the pick button, answers the picker with the photo (null: cancelled), starts what follows. */
    private static BaseActivity pick(MainActivity main, File photo) throws Exception {
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                photo == null ? null : new Intent().setData(Uri.fromFile(photo)));
        return (BaseActivity) next(main);
    }

    private static Activity next(Activity from) throws Exception {
        return launch(shadowOf(from).getNextStartedActivity());
    }

    private static Activity launch(Intent intent) throws Exception {
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void clickItem(int listId, int position) {
        ((RecyclerView) view(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) view(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    /** A touch on target at (x, y), moved to (toX, toY) and lifted. */
    private static void drag(View target, float x, float y, float toX, float toY) {
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private static File photo(Bitmap bitmap, Bitmap.CompressFormat format, int orientation) throws Exception {
        File file = File.createTempFile("photo", null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
            exif.saveAttributes();
        }
        return file;
    }

    private static File png(int width, int height) throws Exception {
        return photo(halves(width, height), Bitmap.CompressFormat.PNG, 0);
    }

    /** A width x height picture, red in its left half and blue in its right. */
    private static Bitmap halves(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % width < width / 2 ? Color.RED : Color.BLUE;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
