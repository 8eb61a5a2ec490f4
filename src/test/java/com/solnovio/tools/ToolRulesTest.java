package com.solnovio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.solnovio.AppTestSupport;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.tool.TunerNote;
import com.solnovio.ui.tool.TunerUtils;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.callback.InfiniteScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the tool and list screens rest on: notes from pitches, paging, the list adapter's data calls. */
public class ToolRulesTest extends AppTestSupport {

    @After
    public void unfix() {
        TunerUtils.isFix = false;
    }

    private static String name(TunerNote note) {
        return (note.note == null ? "" : note.note) + note.ch + note.num + " " + note.excursion + " " + note.exVal;
    }

    @Test
    public void frequencyGivesNearestNoteAndCents() {
        assertEquals("E2 minus 9", name(TunerUtils.hzToCode(82)));
        assertEquals("#F3 plus 0", name(TunerUtils.hzToCode(185)));
        assertEquals("A4 plus 39", name(TunerUtils.hzToCode(450)));
        // 255 Hz lies nearer C4 than B3: the octave number turns at C
        assertEquals("C4 minus 44", name(TunerUtils.hzToCode(255)));
        assertEquals(60 - 21, TunerUtils.hzToCode(255).index);
        assertEquals(69, TunerUtils.getAllTunerNotes().data.get(TunerUtils.hzToCode(440).index).midi);
        assertEquals(-1, TunerUtils.hzToCode(0).index);
        assertNull(TunerUtils.hzToCode(0).ch);
    }

    @Test
    public void pitchIsMatchedToNearestOrFixedString() {
        // guitar, standard tuning: E2 A2 D3 G3 B3 E4 (midi 40 45 50 55 59 64)
        TunerNote low = TunerUtils.midiToCode(40.3, 0, 0);
        assertEquals("E2 plus 30", name(low));
        assertEquals(0, low.index);
        TunerNote between = TunerUtils.midiToCode(52, 0, 0);
        assertEquals(2, between.index);
        assertEquals("D3 plus 50", name(between));
        // drop D: the lowest string is D2
        assertEquals("D2 minus 20", name(TunerUtils.midiToCode(37.8, 0, 1)));
        TunerUtils.isFix = true;
        TunerUtils.fixIndex = 5;
        TunerNote fixed = TunerUtils.midiToCode(52, 0, 0);
        assertEquals(5, fixed.index);
        assertEquals("E4 minus 50", name(fixed));
        assertEquals(5, TunerUtils.midiToCode(0, 0, 0).index);
    }

    @Test
    public void tuningsAndModeOneListAgreeWithTheirNotes() {
        String[] notes = TunerUtils.getChooses().get(0).tunings[2].note;
        String[] midi = TunerUtils.getChooses().get(0).tunings[2].midi;
        assertEquals("#D2", notes[0]);
        assertEquals("39", midi[0]);
        assertEquals("#F3", notes[3]);
        assertEquals("54", midi[3]);
        List<TunerNote> mode1 = TunerUtils.getMode1List();
        assertEquals(48, mode1.size());
        assertEquals("C2", mode1.get(0).ch + mode1.get(0).num);
        assertEquals("#", mode1.get(1).note);
        assertEquals(36, mode1.get(0).midi);
    }

    @Test
    public void infiniteScrollAsksEachPageOnce() {
        final List<String> asked = new ArrayList<String>();
        InfiniteScrollListener listener = new InfiniteScrollListener(2) {
            @Override
            public void loadMore(int page, int total) {
                asked.add(page + "/" + total);
            }
        };
        listener.onScroll(null, 0, 5, 10);   // first page arrives, end not near
        listener.onScroll(null, 3, 5, 10);   // near the end
        listener.onScroll(null, 4, 5, 10);   // still loading page 2
        listener.onScroll(null, 13, 5, 20);  // page 2 arrived, end near again
        listener.onScroll(null, 0, 5, 10);   // refreshed: back to the first page
        listener.onScroll(null, 3, 5, 10);
        assertEquals(Arrays.asList("2/10", "3/20", "2/10"), asked);
    }

    @Test
    public void loadMoreListAsksWhenLastRowShowsAndMoreIsLeft() {
        LoadMoreListView list = new LoadMoreListView(RuntimeEnvironment.getApplication());
        final int[] asked = {0};
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        // 10 rows and the footer
        list.setIsHasMore(true);
        list.onScroll(list, 0, 5, 11);
        assertEquals(0, asked[0]);
        list.onScroll(list, 6, 5, 11);
        list.onScroll(list, 6, 5, 11);
        assertEquals(1, asked[0]);
        list.onLoadMoreComplete();
        list.onScroll(list, 6, 5, 11);
        assertEquals(2, asked[0]);
        list.onLoadMoreComplete();
        list.setIsHasMore(false);
        list.onScroll(list, 6, 5, 11);
        assertEquals(2, asked[0]);
    }

    @Test
    public void adapterDataCallsReplaceAppendAndNotify() {
        ByBaseAdapter<String> adapter = new ByBaseAdapter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        List<String> source = new ArrayList<String>(Arrays.asList("a", "b"));
        adapter.setData(source);
        source.add("c");
        assertEquals(2, adapter.getCount());
        adapter.addAll(Arrays.asList("c", "d"));
        adapter.add("e");
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), adapter.getData());
        assertEquals("d", adapter.getItem(3));
        assertNull(adapter.getItem(5));
        assertNull(adapter.getItem(-1));
        adapter.setData((List<String>) null);
        assertEquals(0, adapter.getCount());
        adapter.add("x");
        adapter.clear();
        assertTrue(adapter.getData().isEmpty());
        assertEquals(6, changes[0]);
    }
}
