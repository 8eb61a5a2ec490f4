package com.solnovio.tools;

import static org.junit.Assert.assertEquals;

import com.solnovio.AppTestSupport;
import com.solnovio.ui.tool.TunerNote;
import com.solnovio.ui.tool.TunerUtils;

import org.junit.After;
import org.junit.Test;

/** The tuner's rules its jobs rest on: a pitch matched to the nearest or the fixed string, the tunings' notes. */
public class ToolRulesTest extends AppTestSupport {

    @After
    public void unfix() {
        TunerUtils.isFix = false;
    }

    private static String name(TunerNote note) {
        return (note.note == null ? "" : note.note) + note.ch + note.num + " " + note.excursion + " " + note.exVal;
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
    public void tuningsAgreeWithTheirNotes() {
        String[] notes = TunerUtils.getChooses().get(0).tunings[2].note;
        String[] midi = TunerUtils.getChooses().get(0).tunings[2].midi;
        assertEquals("#D2", notes[0]);
        assertEquals("39", midi[0]);
        assertEquals("#F3", notes[3]);
        assertEquals("54", midi[3]);
    }
}
