package com.solnovio.ui.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Equal-tempered notes from A4 = 440 Hz (midi 69) and the tunings of the tuner's mode 3. A note
 * is written as its sharp sign, letter and octave, e.g. "#F3" or "E2"; middle C is C4, midi 60.
 */
public class TunerUtils {

	/** Mode 3: the string the user tapped is matched instead of the nearest one. */
	public static boolean isFix = false;
	/** Position in the tuning of the fixed string, read while isFix is true. */
	public static int fixIndex;

	private static final String[] LETTERS = {"C", "C", "D", "D", "E", "F", "F", "G", "G", "A", "A", "B"};
	private static final boolean[] SHARP = {false, true, false, true, false, false, true, false, true, false, true, false};

	/** The full table, A0 to C8 (the piano's range). */
	private static final int LOWEST_MIDI = 21;
	private static final int HIGHEST_MIDI = 108;
	/** Mode 1 lists four octaves, C2 to B5. */
	private static final int MODE1_LOWEST_MIDI = 36;
	private static final int MODE1_HIGHEST_MIDI = 83;
	/** Cents shown at most either way: half a semitone turns the pointer 45 degrees. */
	private static final int MAX_EXCURSION = 50;

	/**
	 * Tuner types, each row a type name then its tunings: a tuning name and its strings from the
	 * lowest (thickest) string up.
	 */
	private static final String[][][] TUNINGS = {
			{{"吉他"},
					{"标准调弦", "E2", "A2", "D3", "G3", "B3", "E4"},
					{"降D调弦", "D2", "A2", "D3", "G3", "B3", "E4"},
					{"全降半音", "#D2", "#G2", "#C3", "#F3", "#A3", "#D4"},
					{"开放G调弦", "D2", "G2", "D3", "G3", "B3", "D4"},
					{"开放D调弦", "D2", "A2", "D3", "#F3", "A3", "D4"},
					{"DADGAD", "D2", "A2", "D3", "G3", "A3", "D4"}},
			{{"贝斯"},
					{"四弦标准", "E1", "A1", "D2", "G2"},
					{"五弦标准", "B0", "E1", "A1", "D2", "G2"}},
			{{"尤克里里"},
					{"标准调弦", "G4", "C4", "E4", "A4"},
					{"低音G调弦", "G3", "C4", "E4", "A4"}}};

	private static TunerModelList allNotes;
	private static List<TunerChoose> chooses;

	/**
	 * Every note from A0 to C8, index being the position in the list. Built once.
	 */
	public static TunerModelList getAllTunerNotes() {
		if (allNotes == null) {
			TunerModelList list = new TunerModelList();
			list.data = buildNotes(LOWEST_MIDI, HIGHEST_MIDI);
			allNotes = list;
		}
		return allNotes;
	}

	/**
	 * Mode 1's notes, C2 to B5, index being the position in the list. A new list each call.
	 */
	public static List<TunerNote> getMode1List() {
		return buildNotes(MODE1_LOWEST_MIDI, MODE1_HIGHEST_MIDI);
	}

	/**
	 * The tuner types with their tunings; midi holds each string's midi number as text.
	 */
	public static List<TunerChoose> getChooses() {
		if (chooses == null) {
			List<TunerChoose> result = new ArrayList<TunerChoose>();
			for (int i = 0; i < TUNINGS.length; i++) {
				TunerChoose choose = new TunerChoose();
				choose.id = i + 1;
				choose.name = TUNINGS[i][0][0];
				choose.tunings = new TunerChoose.Tuning[TUNINGS[i].length - 1];
				for (int j = 1; j < TUNINGS[i].length; j++) {
					TunerChoose.Tuning tuning = choose.new Tuning();
					tuning.id = j;
					tuning.name = TUNINGS[i][j][0];
					int strings = TUNINGS[i][j].length - 1;
					tuning.note = new String[strings];
					tuning.midi = new String[strings];
					for (int k = 0; k < strings; k++) {
						tuning.note[k] = TUNINGS[i][j][k + 1];
						tuning.midi[k] = String.valueOf(nameToMidi(tuning.note[k]));
					}
					choose.tunings[j - 1] = tuning;
				}
				result.add(choose);
			}
			chooses = result;
		}
		return chooses;
	}

	/**
	 * The nearest note to hz, with hz its exact frequency, and how far hz is from it: exVal in
	 * cents (at most 50), excursion "minus" when flat, "plus" when sharp. 82 Hz gives E2 (82.41
	 * Hz), 9 cents minus. index is the note's position in getAllTunerNotes, or -1 outside it. No
	 * pitch (hz not above 0) gives an empty note.
	 */
	public static TunerNote hzToCode(double hz) {
		if (hz <= 0) {
			TunerNote empty = new TunerNote();
			empty.index = -1;
			return empty;
		}
		double midi = 69 + 12 * Math.log(hz / 440) / Math.log(2);
		int nearest = (int) Math.round(midi);
		TunerNote note = createNote(nearest);
		setExcursion(note, midi - nearest);
		note.index = nearest >= LOWEST_MIDI && nearest <= HIGHEST_MIDI ? nearest - LOWEST_MIDI : -1;
		return note;
	}

	/**
	 * Matches a pitch given as a (fractional) midi number to a string of tuning transpose of
	 * tuner type tuning: the nearest string, or the fixed one while isFix is set. The note is that
	 * string's, hz the frequency of the pitch heard, exVal/excursion its distance from the string
	 * as in hzToCode, index the string's position. No pitch (midi not above 0) gives an empty note
	 * whose index is the fixed string or -1.
	 */
	public static TunerNote midiToCode(double midi, int tuning, int transpose) {
		TunerChoose.Tuning strings = getChooses().get(tuning).tunings[transpose];
		boolean fixed = isFix && fixIndex >= 0 && fixIndex < strings.midi.length;
		if (midi <= 0) {
			TunerNote empty = new TunerNote();
			empty.index = fixed ? fixIndex : -1;
			return empty;
		}
		int index = fixIndex;
		if (!fixed) {
			index = 0;
			for (int i = 1; i < strings.midi.length; i++) {
				if (Math.abs(midi - Integer.parseInt(strings.midi[i]))
						< Math.abs(midi - Integer.parseInt(strings.midi[index]))) {
					index = i;
				}
			}
		}
		int target = Integer.parseInt(strings.midi[index]);
		TunerNote note = createNote(target);
		note.hz = (float) midiToHz(midi);
		setExcursion(note, midi - target);
		note.index = index;
		return note;
	}

	private static List<TunerNote> buildNotes(int fromMidi, int toMidi) {
		List<TunerNote> notes = new ArrayList<TunerNote>();
		for (int midi = fromMidi; midi <= toMidi; midi++) {
			TunerNote note = createNote(midi);
			note.index = midi - fromMidi;
			notes.add(note);
		}
		return notes;
	}

	private static TunerNote createNote(int midi) {
		int pitchClass = ((midi % 12) + 12) % 12;
		TunerNote note = new TunerNote();
		note.midi = midi;
		note.ch = LETTERS[pitchClass];
		note.note = SHARP[pitchClass] ? "#" : null;
		note.num = String.valueOf(midi / 12 - 1);
		note.hz = (float) midiToHz(midi);
		return note;
	}

	/** semitones: how far the pitch is above (positive) or below the note. */
	private static void setExcursion(TunerNote note, double semitones) {
		note.excursion = semitones < 0 ? "minus" : "plus";
		note.exVal = (int) Math.min(MAX_EXCURSION, Math.round(Math.abs(semitones) * 100));
	}

	private static double midiToHz(double midi) {
		return 440 * Math.pow(2, (midi - 69) / 12);
	}

	/** "#F3" → 54, "E2" → 40. */
	private static int nameToMidi(String name) {
		boolean sharp = name.charAt(0) == '#';
		String rest = sharp ? name.substring(1) : name;
		int pitchClass = 0;
		for (int i = 0; i < LETTERS.length; i++) {
			if (!SHARP[i] && LETTERS[i].charAt(0) == rest.charAt(0)) {
				pitchClass = i;
				break;
			}
		}
		int octave = Integer.parseInt(rest.substring(1));
		return (octave + 1) * 12 + pitchClass + (sharp ? 1 : 0);
	}
}
