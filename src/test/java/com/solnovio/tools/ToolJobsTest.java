/*
 * Drives the tools page, the tuner and the metronome through Robolectric, reaching each from the
 * main screen's tools tab, and checks both what the screens show and what is sent through PdBase.
 * Before the tuner starts, a PdService is created and its binder is registered with the shadow
 * application. Pitches are then fed in with PdBase.deliverFloat and read back from the screen.
 * Sends are checked by taking the size of PdBase.getSent just before an action and slicing from
 * there. The metronome dial is driven by touches aimed at the bitmap it draws, which a recording
 * Canvas locates.
 */
package com.solnovio.tools;

import static com.solnovio.Steps.idle;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.start;
import static com.solnovio.Steps.started;
import static com.solnovio.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.fragments.MainFragmentNew;
import com.solnovio.ui.adapter.TunerMode1Adapter;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.tool.MetroActivity;
import com.solnovio.ui.tool.ToolIndexActivity;
import com.solnovio.ui.tool.TunerActivity;
import com.solnovio.ui.tool.TunerUtils;
import com.solnovio.ui.views.MetroView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.puredata.android.service.PdService;
import org.puredata.core.PdBase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/** The tools page, the tuner and the metronome, each reached from the app's start. */
public class ToolJobsTest extends AppTestSupport {

    /**
     * TunerUtils.isFix is static and outlives any activity, so a string left fixed by one test
     * would change which string later tests match. Clearing it after each test keeps the tests
     * independent.
     */
    @After
    public void unfix() {
        TunerUtils.isFix = false;
    }

    /** The app's start: the main screen, then its bottom bar's tools tab. */
    private ToolIndexActivity toolsPage() {
        // The tools tab is found by its position among tab_bars' children, so
        // MainFragmentNew.INDEX_TOOLS must stay in step with the bar's tab order.
        MainActivity main = open(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.tab_bars)).getChildAt(MainFragmentNew.INDEX_TOOLS).performClick();
        return next(main, ToolIndexActivity.class);
    }

    /**
     * Returns the controller rather than the activity so that a test can pause and resume the
     * tuner and watch its wake lock.
     */
    private ActivityController<TunerActivity> tunerShown() {
        Application app = RuntimeEnvironment.getApplication();
        // The service's binder is registered for the PdService component, so the tuner's
        // bindService to it is answered with this instance.
        PdService service = Robolectric.setupService(PdService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PdService.class),
                service.onBind(null));
        ToolIndexActivity tools = toolsPage();
        tools.findViewById(R.id.screen_tool_tuner).performClick();
        // The activity is built from the exact intent the tools page started, so any extras the
        // page put there reach the tuner.
        ActivityController<TunerActivity> tuner = start(TunerActivity.class, started(tools, TunerActivity.class));
        idle(0);
        return tuner;
    }

    private TunerActivity tuner() {
        return tunerShown().get();
    }

    /**
     * Returns a view of the recorded sends from index from onward. from must not exceed the
     * record's size, so take the size immediately before the action being checked.
     */
    private static List<String> sentSince(int from) {
        List<String> sent = PdBase.getSent();
        return sent.subList(from, sent.size());
    }

    /** The angle an animation leaves its view at once it has run. */
    private static float angle(Animation animation) {
        Transformation t = new Transformation();
        // Sizes are set first because a pivot given relative to the view is resolved from them.
        // Reading at time 10000 after a start at 0 gives the final state of any animation shorter
        // than ten seconds.
        animation.initialize(10, 10, 10, 10);
        animation.setStartTime(0);
        animation.getTransformation(10000, t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        // For a pure rotation by θ, the matrix holds cos θ at MSCALE_X and sin θ at MSKEW_Y, so
        // atan2 of the two returns θ. For example, 18 degrees gives about 0.309 and 0.951.
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /**
     * Measuring within a 1080 by 1920 bound and laying out at the measured size makes adapter
     * views create the child rows that getChildAt reads.
     */
    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * The tap lands a fifth of the height below the centre, for example at y = 350 on a 500-pixel
     * wheel. The press lasts 40 ms, and idling a second afterwards lets any scroll the tap started
     * settle before the next step.
     */
    private static void tapRowBelowCentre(View wheel) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    @Test
    public void toolsPageListsTunerMetronomeAndFirstSixTools() {
        ToolIndexActivity tools = toolsPage();
        final RecyclerView more = (RecyclerView) tools.findViewById(R.id.screen_tool_more);
        // The rows arrive asynchronously, so a non-empty list is awaited first and only then
        // checked to hold exactly six.
        waitFor(() -> more.getAdapter().getItemCount() > 0);
        assertEquals(6, more.getAdapter().getItemCount());
        lay(more);
        View first = more.getChildAt(0);
        assertEquals("和弦图谱", text(first, R.id.name));
        final ImageView icon = (ImageView) first.findViewById(R.id.icon);
        // The icon is set after the row is bound, so the test waits until it is a BitmapDrawable
        // rather than whatever was shown before.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);

        tools.findViewById(R.id.screen_tool_metro).performClick();
        // Only the start of MetroActivity is checked here; the metronome's behaviour has its own
        // tests.
        started(tools, MetroActivity.class);
    }

    @Test
    public void tunerModeThreeMatchesStringOfChosenTuning() {
        TunerActivity tuner = tuner();
        assertEquals("吉他  标准调弦", text(tuner.getWindow().getDecorView(), R.id.mode_name));
        // bass, five strings: B0 E1 A1 D2 G2
        tuner.findViewById(R.id.btn_mode3).performClick();
        // The tuning picker is a PopupWindow, reached through the shadow application's latest
        // popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = pop.getContentView();
        // The picker is laid out first because the tap point is computed from each wheel's width
        // and height, which are zero before layout.
        lay(picker);
        tapRowBelowCentre(picker.findViewById(R.id.wvv_main_type));
        tapRowBelowCentre(picker.findViewById(R.id.wvv_part_type));
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("贝斯  五弦标准", text(tuner.getWindow().getDecorView(), R.id.mode_name));
        GridView grid = (GridView) tuner.findViewById(R.id.mode1_grid);
        assertEquals(5, grid.getCount());

        // MIDI 33 is A1, the third of B0 E1 A1 D2 G2, so 33.2 should be matched to the cell at
        // index 2.
        assertTrue(PdBase.deliverFloat("midi", 33.2f));
        waitFor(() -> ((TunerMode1Adapter) grid.getAdapter()).getCurrentItem() == 2);
        // The grid is laid out again after the match so that the rows read below reflect the new
        // current item.
        lay(grid);
        View a1 = grid.getChildAt(2);
        assertTrue(a1.findViewById(R.id.ch_txt).isSelected());
        assertTrue(a1.findViewById(R.id.screen_num).isSelected());
        assertFalse(grid.getChildAt(1).findViewById(R.id.ch_txt).isSelected());
        View screen = tuner.findViewById(R.id.tuner_view);
        assertEquals("A", text(screen, R.id.ch_txt));
        // The pointer's resting angle is read from its animation and allowed half a degree either
        // way.
        assertEquals(18f, angle(screen.findViewById(R.id.img_pointer).getAnimation()), 0.5f);
    }

    @Test
    public void tunerModeOneShowsHeardNoteAndPlaysTappedOne() {
        TunerActivity tuner = tuner();
        tuner.findViewById(R.id.btn_mode1).performClick();
        assertEquals(tuner.getString(R.string.mode1), text(tuner.getWindow().getDecorView(), R.id.mode_name));
        GridView grid = (GridView) tuner.findViewById(R.id.mode1_grid);
        assertEquals(48, grid.getCount());
        final View screen = tuner.findViewById(R.id.tuner_view);
        // 116.54 Hz is A#2 in equal temperament with A4 at 440 Hz. The screen shows it as '#',
        // 'A', '2', with the frequency split into 116 and 54.
        PdBase.deliverFloat("pinlv", 116.54f);
        waitFor(() -> "116".equals(text(screen, R.id.hz_i)));
        assertEquals("#A2", text(screen, R.id.screen_sharp) + text(screen, R.id.ch_txt) + text(screen, R.id.screen_num));
        assertEquals("54", text(screen, R.id.hz_d));

        // The send count is taken just before the tap so that only the tap's own sends are
        // compared.
        int sent = PdBase.getSent().size();
        lay(grid);
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        // The comparison covers order too: the note number goes out before the bang that plays it.
        assertEquals("[sendFloat midinote 45.0, sendBang trigger]", sentSince(sent).toString());
        // Laid out again because the tap changes which cell is selected.
        lay(grid);
        assertTrue(grid.getChildAt(9).findViewById(R.id.screen_num).isSelected());

        // mode 2: any note, with its offset
        tuner.findViewById(R.id.btn_mode2).performClick();
        assertEquals(tuner.getString(R.string.mode2), text(tuner.getWindow().getDecorView(), R.id.mode_name));
        PdBase.deliverFloat("pinlv", 450.07f);
        waitFor(() -> "450".equals(text(screen, R.id.hz_i)));
        // 450.07 splits into 450 and "07", so the fraction keeps two digits, including its leading
        // zero.
        assertEquals("07", text(screen, R.id.hz_d));
        assertEquals("A4", text(screen, R.id.ch_txt) + text(screen, R.id.screen_num));
        assertEquals(35.1f, angle(screen.findViewById(R.id.img_pointer).getAnimation()), 0.5f);
        // Even a pitch of 5 Hz, far below any cell, still shows its integer part.
        PdBase.deliverFloat("pinlv", 5f);
        waitFor(() -> "5".equals(text(screen, R.id.hz_i)));
    }

    @Test
    public void tunerBackInModeThreeAfterModeOneAndKeepingTheScreenOnOnlyWhileShown() {
        ActivityController<TunerActivity> shown = tunerShown();
        TunerActivity tuner = shown.get();
        View screen = tuner.getWindow().getDecorView();
        GridView grid = (GridView) tuner.findViewById(R.id.mode1_grid);
        // mode 1, then mode 3 with its picker cancelled: the tuning's strings again
        tuner.findViewById(R.id.btn_mode1).performClick();
        tuner.findViewById(R.id.btn_mode3).performClick();
        // Cancelling the picker keeps the earlier tuning, so the grid returns to the six guitar
        // strings instead of mode one's notes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_cancel).performClick();
        assertEquals("吉他  标准调弦", text(screen, R.id.mode_name));
        assertEquals(6, grid.getCount());

        // left in mode 1 and shown again: mode 3, matching the string it hears
        tuner.findViewById(R.id.btn_mode1).performClick();
        // This is the lock the tuner acquired while shown; pausing must release it and resuming
        // must take it again.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        shown.pause();
        assertFalse(lock.isHeld());
        shown.resume();
        assertTrue(lock.isHeld());
        assertEquals("吉他  标准调弦", text(screen, R.id.mode_name));
        assertEquals(6, grid.getCount());
        // MIDI 50 is D3, the third of E2 A2 D3 G3 B3 E4 (40 45 50 55 59 64), so 50.1 is matched to
        // index 2.
        assertTrue(PdBase.deliverFloat("midi", 50.1f));
        waitFor(() -> ((TunerMode1Adapter) grid.getAdapter()).getCurrentItem() == 2);
    }

    /** Records where bitmaps are drawn: the last plain one, and the angle of the last turned one. */
    static class Recorder extends Canvas {
        /**
         * angle stays NaN until a matrix draw happens. Each draw helper uses a fresh Recorder, so
         * NaN afterwards means that frame drew no turned bitmap.
         */
        float left, top, angle = Float.NaN;
        Bitmap plain;

        Recorder() {
            // The backing bitmap gives the canvas a 1080 by 1920 size for views that read it while
            // drawing.
            super(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        }

        /**
         * Neither override calls super, so nothing is painted. Only the values from the last call
         * of each kind remain.
         */
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            plain = bitmap;
            this.left = left;
            this.top = top;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            float[] v = new float[9];
            matrix.getValues(v);
            angle = (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
        }
    }

    private static Recorder draw(View view) {
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    /** Drags through each offset in turn, then lifts the finger at the last one. */
    private static void drag(MetroView view, float... dys) {
        // The touch point is the centre of the plain bitmap the dial last drew; for example, a 200
        // by 200 bitmap at (440, 300) gives (540, 400).
        Recorder drawn = draw(view);
        float x = drawn.left + drawn.plain.getWidth() / 2f;
        float y = drawn.top + drawn.plain.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float dy : dys) {
            // t += 10 places each move 10 ms after the previous one, and redrawing after each move
            // lets the dial update what it draws.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
            view.draw(new Recorder());
        }
        // The lift reuses the last offset, so dys must hold at least one value.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y + dys[dys.length - 1], 0));
    }

    @Test
    public void metronomeSendsChosenBeatAndTempoAndSwings() {
        ToolIndexActivity tools = toolsPage();
        tools.findViewById(R.id.screen_tool_metro).performClick();
        MetroActivity metro = next(tools, MetroActivity.class);
        // Opening the metronome must already have sent a message naming bg_metronome.pd.
        assertTrue(PdBase.getSent().toString().contains("bg_metronome.pd"));
        MetroView dial = (MetroView) metro.findViewById(R.id.metro_view);

        // Dragging far past either end clamps the tempo: 5000 down gives 220 and 5000 up gives 40.
        drag(dial, 5000);
        assertEquals(220, dial.getCurrentScale());
        drag(dial, -5000);
        assertEquals(40, dial.getCurrentScale());
        // A further small move while past the lower end must leave the tempo at 40.
        drag(dial, -5000, -4990);
        assertEquals(40, dial.getCurrentScale());
        drag(dial, 100);
        final int bpm = dial.getCurrentScale();
        assertTrue(bpm > 40 && bpm < 220);

        metro.findViewById(R.id.btn_beat).performClick();
        for (int i = 0; i < 5; i++) {
            metro.findViewById(R.id.arrow_down).performClick();
        }
        SeekBar volume = (SeekBar) metro.findViewById(R.id.volume_control);
        metro.findViewById(R.id.btn_volume).performClick();
        volume.setProgress(3);
        AudioManager audio = (AudioManager) metro.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // After 3.5 seconds with no touch, the volume bar is expected to be hidden.
        idle(3500);
        assertEquals(View.GONE, volume.getVisibility());

        int sent = PdBase.getSent().size();
        metro.findViewById(R.id.switche).performClick();
        // The tempo goes out as milliseconds per beat, 60000 / bpm, so 120 bpm would send 500.0.
        // It follows the beat and precedes the switch bang.
        assertEquals("[sendFloat beat 8.0, sendFloat bpm " + 60000f / bpm + ", sendBang switch]",
                sentSince(sent).toString());
        float first = draw(dial).angle;
        // A change in the turned bitmap's angle between frames shows the swing is animating; it
        // must stay within 15 degrees, plus a small rounding margin.
        waitFor(() -> draw(dial).angle != first);
        assertTrue(Math.abs(draw(dial).angle) <= 15.01f);

        metro.findViewById(R.id.switche).performClick();
        // The three earlier sends are skipped, so the first new message must be the switch bang
        // alone.
        assertEquals("sendBang switch", sentSince(sent + 3).get(0));
        assertTrue(Float.isNaN(draw(dial).angle));
    }

    @Test
    public void metronomeKeepsTheScreenOnOnlyWhileShown() {
        ToolIndexActivity tools = toolsPage();
        tools.findViewById(R.id.screen_tool_metro).performClick();
        // setup takes the activity through create, start and resume, so it holds its lock before
        // the first pause.
        ActivityController<MetroActivity> metro = Robolectric.buildActivity(MetroActivity.class,
                started(tools, MetroActivity.class)).setup();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        metro.pause();
        assertFalse(lock.isHeld());
        // Repeated pause and resume must end with the lock held, not released by an earlier cycle.
        metro.resume().pause().resume();
        assertTrue(lock.isHeld());
        metro.pause().stop().destroy();
        assertFalse(lock.isHeld());
    }
}
