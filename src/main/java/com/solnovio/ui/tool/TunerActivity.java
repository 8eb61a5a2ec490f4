/*
 * Runs a Pure Data tuner screen: it binds PdService, opens the extracted bg_tuner.pd patch, and
 * listens for the floats that patch sends to the "pinlv" and "midi" receivers. Modes 1 and 2 take
 * the "pinlv" value into currentHz and show it through a 250 ms timer. Mode 3 takes the "midi"
 * value into currentMidi and, on its own 250 ms timer, asks TunerView which grid item matches the
 * tuning chosen in the bottom picker. Timer threads only post messages to mHandler, which does
 * every view update on the main thread. The flags statusMode1 to statusMode3, tuningType and
 * choosed decide which incoming values are kept and which timer runs; onResume always returns to
 * mode 3, and onDestroy stops the timers, the call listener and the audio.
 */
package com.solnovio.ui.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.base.SolnovioApplication;
import com.solnovio.ui.adapter.TunerMode1Adapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.views.mywheel.AbstractWheel;
import com.solnovio.ui.views.mywheel.OnWheelChangedListener;
import com.solnovio.ui.views.mywheel.OnWheelScrollListener;
import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.mywheel.adapts.AbstractWheelTextAdapter;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.puredata.android.io.AudioParameters;
import org.puredata.android.service.PdService;
import org.puredata.android.utils.PdUiDispatcher;
import org.puredata.core.PdBase;
import org.puredata.core.PdListener;
import org.puredata.core.utils.IoUtils;

/**
 * Handles its own clicks, including the picker's cancel and finish buttons, which is why initPop
 * registers this as their listener.
 */
public class TunerActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "TunerActivity";

    private WheelVerticalView tunerTypeWheel;
    private WheelVerticalView tuningsWheel;

    /**
     * Tuner type names, in the order of TunerUtils.getChooses(); the type wheel shows these and
     * tunerTypesIndex points into them.
     */
    private List<String> tunerTypesList;
    /**
     * Tunings per tuner type, read as myTunings.get(tunerTypesIndex).get(tuningsIndex); initMode3
     * takes the chosen tuning's name and note strings from here.
     */
    private List<List<TunerChoose.Tuning>> myTunings;
    private TunerView tunerView;
    private ImageView btnMode1;
    private ImageView btnMode2;
    private ImageView btnMode3;
    private TextView modeTxt;
    private TextView modeDescTxt;
    private TextView tvMode1;
    private TextView tvMode2;
    private TextView tvMode3;
    private View noteListLayout;
    private HorizontalScrollView hScrollView;
    private GridView gridView;
    private TunerMode1Adapter mAdapter1;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private List<TunerChoose> chooses;
    private TextView cancel;
    private TextView finish;
    private PopupWindow pop;
    /**
     * Tuning names per tuner type, fed to the tunings wheel by initTunings and updateTunings.
     */
    private List<List<String>> noteName;
    /**
     * Which mode is on; openMode1, openMode2 and openMode3 each clear the other two flags, and the
     * Pd listeners drop values for modes that are off.
     */
    private boolean statusMode1 = false;
    private boolean statusMode2 = false;
    private boolean statusMode3 = false;
    /**
     * Null until the service connection delivers the binder, which is why the call listener and
     * onDestroy check it before use.
     */
    private PdService pdService = null;
    private PdUiDispatcher dispatcher;
    /**
     * Note list for mode 1, from TunerUtils.getMode1List(); openMode1 puts it back into the grid
     * after mode 3 has replaced it with notes3.
     */
    private List<TunerNote> tunerNotes;
    /**
     * Latest values from the patch, overwritten on each received float and read by mHandler on
     * each timer tick, so the view shows at most four updates a second per timer.
     */
    private float currentHz;
    private float currentMidi;
    /**
     * Chosen tuner type and tuning; the wheel listeners write them, and both initMode3 and the
     * mode 3 timer tick read them.
     */
    private int tunerTypesIndex;
    /**
     * Tunings wheel position kept across picker openings, so initWheel can put a freshly built
     * wheel back where the user left it.
     */
    private int lastTuningsIndex;
    private int tuningsIndex;
    /**
     * True while the type wheel is being dragged, so its change listener skips reloading the
     * tunings list on every step and leaves that to onScrollingFinished.
     */
    private boolean scrolling;
    private int mTunerType;
    private ArrayList<TunerNote> notes3;
    /**
     * Set by initMode3; the midi listener ignores values until a tuning's notes are in the grid.
     */
    private boolean choosed;


    /**
     * Pd setup waits for this callback because bindService is asynchronous; if the patch cannot be
     * extracted or opened, the screen closes.
     */
    private final ServiceConnection pdConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pdService = ((PdService.PdBinder) service).getService();
            try {
                // initPd must come before loadPatch so the dispatcher is already the Pd receiver
                // when the patch starts sending.
                initPd();
                loadPatch();
            } catch (IOException e) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen lit; onResume acquires it and onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        initGui();

        // The call listener is registered at once, but it only acts after pdService has been set.
        initSystemServices();
        // 绑定pd服务，得到pdService类
        bindService(new Intent(this, PdService.class), pdConnection, BIND_AUTO_CREATE);
        initTunerTypes();
        initMode3();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only acquire when not held. Wake locks count references by default, and one release in
        // onPause would not undo two acquires.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();// 开启唤醒锁，保持屏幕常亮
        }
        // Every resume returns to mode 3, as its button does.
        openMode3();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept on only while the tuner is shown.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A call ending after this would start the audio again.
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener,
                PhoneStateListener.LISTEN_NONE);
        // The display timers would go on posting to this closed screen.
        if (myTimer1 != null) {
            myTimer1.cancel();
        }
        if (myTimer2 != null) {
            myTimer2.cancel();
        }
        if (pdService != null) {
            pdService.stopAudio();  // 停止后台Audio运行
        }
        // 解绑pd服务
        unbindService(pdConnection);
        if (dispatcher != null) {
            dispatcher.release();
        }
        PdBase.closeAudio();
        PdBase.release();
    }

    private void initGui() {
        // Finds the views, fills the grid with the mode 1 note list and sizes the grid as a single
        // horizontal row.
        setContentView(R.layout.activity_tuner);
        tunerView = (TunerView) findViewById(R.id.tuner_view);
        this.findViewById(R.id.close).setOnClickListener(this);
        this.findViewById(R.id.share).setOnClickListener(this);
        btnMode1 = (ImageView) findViewById(R.id.btn_mode1);
        btnMode1.setOnClickListener(this);
        btnMode2 = (ImageView) findViewById(R.id.btn_mode2);
        btnMode2.setOnClickListener(this);
        btnMode3 = (ImageView) findViewById(R.id.btn_mode3);
        btnMode3.setOnClickListener(this);
        tvMode1 = (TextView) findViewById(R.id.tv_mode1);
        tvMode2 = (TextView) findViewById(R.id.tv_mode2);
        tvMode3 = (TextView) findViewById(R.id.tv_mode3);
        modeTxt = (TextView) findViewById(R.id.mode_name);
        modeDescTxt = (TextView) findViewById(R.id.tv_mode_desc);
        noteListLayout = findViewById(R.id.note_list_layout);
        gridView = (GridView) findViewById(R.id.mode1_grid);
        hScrollView = (HorizontalScrollView) findViewById(R.id.hs_note);
        tunerNotes = TunerUtils.getMode1List();
        mAdapter1 = new TunerMode1Adapter(this);
        gridView.setAdapter(mAdapter1);
        mAdapter1.setData(tunerNotes);
        mAdapter1.notifyDataSetChanged();
        // Each column is 24 dp plus 10 dp of spacing, so the grid gets 34 dp per item; with as
        // many columns as items it stays one row inside hScrollView. For 12 items that is 408 dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = DisplayUtils.dip2px(34) * mAdapter1.getCount();
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(DisplayUtils.dip2px(24));
        gridView.setHorizontalSpacing(DisplayUtils.dip2px(10));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(mAdapter1.getCount());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Plays the tapped note through the patch. In mode 3 it then toggles a fixed
                // target: tapping the item that is already current clears TunerUtils.isFix, and
                // tapping another sets it and stores that position in TunerUtils.fixIndex. Outside
                // mode 3 a tap never fixes a note.
                final TunerNote note = (TunerNote) mAdapter1.getItem(position);
                // 如果选中的是该音符
                if (null != note) {
                    triggerNote(note.midi);
                    if (statusMode3) {
                        if (mAdapter1.getCurrentItem() == position) {
                            mAdapter1.setUnselect(true);
                            TunerUtils.isFix = false;
                        } else {
                            mAdapter1.setUnselect(false);
                            TunerUtils.isFix = true;
                            TunerUtils.fixIndex = position;
                        }
                    } else {
                        TunerUtils.isFix = false;
                    }
                    mAdapter1.setCurrentItem(position);
                    mAdapter1.notifyDataSetInvalidated();
                }
            }
        });
    }

    /**
     * Guards that start each display timer only once per mode switch; setBtnMode and openMode3
     * clear them when they cancel the matching timer.
     */
    private boolean isStartSetCurrentHz;
    private boolean isStartSetCurrentMidi;

    /**
     * myTimer1 drives the mode 1 and 2 frequency updates (message 0), and myTimer2 drives the mode
     * 3 note matching (message 1).
     */
    private Timer myTimer1;
    private Timer myTimer2;
    private long preTime = 0;
    /**
     * True while mode 1 or 2 owns the display and false in mode 3; it decides whether an incoming
     * value may start the Hz timer or the MIDI timer.
     */
    private boolean tuningType = false;
    /**
     * Kept so onDestroy can unregister the same listener object.
     */
    private PhoneStateListener callListener;

    /**
     * 初始化Pd音频，并监听频率与midi的回传值
     */
    private void initPd() throws IOException {
        // Opens audio at the device's suggested rate with 1 input channel, 2 output channels and a
        // 10 ms buffer, and starts it. It then routes Pd messages through a PdUiDispatcher, so the
        // listeners below run on the main thread.
        AudioParameters.init(this);
        int sampleRate = AudioParameters.suggestSampleRate();
        pdService.initAudio(sampleRate, 1, 2, 10.0f);
        start();
        dispatcher = new PdUiDispatcher();
        PdBase.setReceiver(dispatcher);
        // Values sent to "pinlv" are kept only in modes 1 and 2; the timer starts only when
        // tuningType is true, which setBtnMode sets when either of those modes is turned on.
        dispatcher.addListener("pinlv", new PdListener.Adapter() {
            @Override
            public void receiveFloat(String source, float x) {
                if (statusMode1 || statusMode2) {
                    currentHz = x;
                    if (tuningType) {
                        setCurrentHz();
                    }
                }
                if ("pinlv".equals(source)) {
                }
            }
        });
        // Values sent to "midi" are kept only in mode 3 and only after initMode3 has run;
        // tuningType being false confirms that the Hz path is not active.
        dispatcher.addListener("midi", new PdListener.Adapter() {
            @Override
            public void receiveFloat(String source, float x) {
                if ("midi".equals(source)) {
                    if (statusMode3) {
                        if (choosed) {
                            currentMidi = x;
                            if (!tuningType) {
                                startSetCurrentMidi();
                            }
                        }

                    }
                }

            }
        });

    }

    /**
     * 开启模式3匹配的定时器
     */
    private void startSetCurrentMidi() {
        // A cancelled Timer cannot schedule again, so a fresh one replaces it. The task fires at
        // once and then every 250 ms, and each run only sends message 1, which leaves the view
        // work to mHandler.
        if (!isStartSetCurrentMidi) {
            isStartSetCurrentMidi = true;
            if (null == myTimer2) {
                myTimer2 = new Timer();
            } else {
                myTimer2.cancel();
                myTimer2 = new Timer();
            }
            myTimer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 0, 250);

        }
    }

    /**
     * 开启模式1或模式2 左下角匹配音频的定时器
     */
    private void setCurrentHz() {
        // Same pattern as startSetCurrentMidi, using myTimer1 and message 0. Once started it keeps
        // feeding the latest currentHz until setBtnMode or openMode3 cancels it.
        if (!isStartSetCurrentHz) {
            isStartSetCurrentHz = true;
            if (null == myTimer1) {
                myTimer1 = new Timer();
            } else {
                myTimer1.cancel();
                myTimer1 = new Timer();
            }
            myTimer1.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 250);

        }
    }

    /**
     * Created on the main thread, so messages from the timer threads are handled there and may
     * touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://匹配左下角
                    tunerView.setCurrentHz(currentHz);
                    break;
                case 1://模式3
                    // Case 1 clears any unselected state, asks TunerView which item of the chosen
                    // tuning matches currentMidi, and highlights that item, so the selection
                    // follows the played note on each tick.
                    mAdapter1.setUnselect(false);
                    int index = tunerView.setCurrentMidi(currentMidi, tunerTypesIndex, tuningsIndex);
                    mAdapter1.setCurrentItem(index);
                    mAdapter1.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 1.启动pdService的音频
     * 2.在通知栏显示返回TunerActivity的通知
     */
    private void start() {
        // Starts audio only when the service is idle, so the call listener can call this after
        // every call without restarting audio that is already running. The intent makes the
        // service's notification open this activity.
        if (!pdService.isRunning()) {
            Intent intent = new Intent(TunerActivity.this, TunerActivity.class);
            pdService.startAudio(intent, R.drawable.ic_launcher, "晨星音乐调音器", "点击返回晨星音乐调音器");
        }
    }

    /**
     * 加载pure data的pd格式文件
     *
     * @throws IOException
     */
    private void loadPatch() throws IOException {
        // Unpacks the raw patch zip into the app's files directory, overwriting earlier copies,
        // then opens bg_tuner.pd from there.
        File dir = getFilesDir();
        IoUtils.extractZipResource(getResources().openRawResource(R.raw.patch), dir, true);
        File patchFile = new File(dir, "bg_tuner.pd");
        PdBase.openPatch(patchFile.getAbsolutePath());
    }

    private void initSystemServices() {
        // Stops audio while the phone rings or a call is active, and starts it again when the call
        // state returns to idle. State changes that arrive before the service connects are
        // ignored.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (pdService != null) {
                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                        start();
                    } else {
                        pdService.stopAudio();
                    }
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Sends the MIDI number to "midinote" before the bang to "trigger", so the patch already holds
     * the note when it is told to play.
     */
    private void triggerNote(int n) {
        // sends a note on messages
        PdBase.sendFloat("midinote", n);
        PdBase.sendBang("trigger");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.share:
                Util.showShare(this,
                        "晨星音乐实用工具集分享",
                        "调音器，节拍器，和弦查询，乐理查询，晨星音乐APP在手，再也不用弹吉他带一堆实体工具了，手机APP在手应有尽有！晨星音乐网出品-免费下载哦！",
                        "http://www.tuner-app.example/app/",
                        "http://www.tuner-app.example/Public/Images/tool/app-logo.png");
                break;
            case R.id.btn_mode1:
                // The mode 1 and mode 2 buttons flip their flag before setBtnMode runs, because
                // setBtnMode reads that flag to choose between opening and closing the mode.
                statusMode1 = statusMode1 ? false : true;
                setBtnMode((ImageView) v);
                break;
            case R.id.btn_mode2:
                statusMode2 = statusMode2 ? false : true;
                setBtnMode((ImageView) v);
                break;
            case R.id.btn_mode3:
                // Pressing mode 3 drops any note fixed by an earlier grid tap.
                TunerUtils.isFix = false;
                setBtnMode((ImageView) v);
                break;
            case R.id.tv_cancel:
                // Cancel only hides the picker and does not rebuild the grid.
                pop.dismiss();
                break;
            case R.id.tv_finish:
                // Finish rebuilds the mode 3 grid from the type and tuning the wheels last
                // reported.
                pop.dismiss();
                initMode3();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化模式3，按选中的调弦在下面的gridView展现音符
     */
    private void initMode3() {
        // Builds notes3 from the chosen tuning's note strings and shows them in the grid with note
        // lines. Each string is split by length: "E" sets only ch, "E2" gives ch "E" and num "2",
        // and a three-character string puts its first character in note, its second in ch and its
        // third in num. Strings of any other length add a TunerNote with none of these fields set.
        TunerUtils.getAllTunerNotes();
        modeDescTxt.setVisibility(View.GONE);
        // Throws if tunerTypesIndex or tuningsIndex is outside the lists built by initTunerTypes.
        modeTxt.setText(tunerTypesList.get(tunerTypesIndex) + "  " + myTunings.get(tunerTypesIndex).get(tuningsIndex).name);
        choosed = true;
        TunerNote note;
        notes3 = new ArrayList<TunerNote>();
        notes3.clear();
        for (int i = 0; i < myTunings.get(tunerTypesIndex).get(tuningsIndex).note.length; i++) {
            note = new TunerNote();
            String myNote = myTunings.get(tunerTypesIndex).get(tuningsIndex).note[i];
            int tunerNoteSize = myNote.length();
            if (tunerNoteSize == 1) {
                note.ch = myNote.charAt(0) + "";
            } else if (tunerNoteSize == 2) {
                note.num = myNote.charAt(1) + "";
                note.ch = myNote.charAt(0) + "";
            } else if (tunerNoteSize == 3) {
                note.num = myNote.charAt(2) + "";
                note.ch = myNote.charAt(1) + "";
                note.note = myNote.charAt(0) + "";
            }
            notes3.add(note);
        }
        mAdapter1.setData(notes3);
        mAdapter1.setShowNoteLine(true);
        mAdapter1.notifyDataSetChanged();
        noteListLayout.setVisibility(View.VISIBLE);
        // Same one-row sizing as initGui, repeated because the item count changes with the tuning;
        // a six-note tuning gives 6 × 34 = 204 dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = DisplayUtils.dip2px(34) * mAdapter1.getCount();
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(DisplayUtils.dip2px(24));
        gridView.setHorizontalSpacing(DisplayUtils.dip2px(10));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(mAdapter1.getCount());

    }

    /**
     * Turning mode 1 or 2 on stops the mode 3 timer and clears its guard, so a later return to
     * mode 3 starts a fresh one. Turning either of them off stops the Hz timer and clears its
     * guard.
     */
    private void setBtnMode(ImageView btn) {
        switch (btn.getId()) {
            case R.id.btn_mode1:
                if (statusMode1) {
                    isStartSetCurrentMidi = false;
                    if (myTimer2 != null) {
                        myTimer2.cancel();
                    }
                    tuningType = true;
                    openMode1();
                } else {
                    isStartSetCurrentHz = false;
                    if (myTimer1 != null) {
                        myTimer1.cancel();
                    }
                    closeMode1();
                }
                break;
            case R.id.btn_mode2:
                if (statusMode2) {
                    isStartSetCurrentMidi = false;
                    if (myTimer2 != null) {
                        myTimer2.cancel();
                    }
                    tuningType = true;
                    openMode2();
                } else {
                    isStartSetCurrentHz = false;
                    if (myTimer1 != null) {
                        myTimer1.cancel();
                    }
                    closeMode2();
                }
                break;
            case R.id.btn_mode3:
                // A new picker is shown on every press. The mode switch, which also puts the
                // chosen tuning's notes in the grid, happens only when mode 3 is not already on.
                initPop();
                if (!statusMode3) {
                    openMode3();
                    btnMode3.setImageResource(R.drawable.btn_mode3_on);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the frequency timer, shows mode 3 and puts the chosen tuning's notes in the grid.
     */
    private void openMode3() {
        // Resetting isStartSetCurrentHz along with cancelling myTimer1 lets a later switch to mode
        // 1 or 2 start a new Hz timer. The MIDI timer is not touched here; it starts on the next
        // received midi value if it is not already running.
        isStartSetCurrentHz = false;
        if (myTimer1 != null) {
            myTimer1.cancel();
        }
        tuningType = false;
        tunerView.start();
        btnMode3.setImageResource(R.drawable.btn_mode3_on);
        btnMode1.setImageResource(R.drawable.btn_mode1_off);
        btnMode2.setImageResource(R.drawable.btn_mode2_off);
        tvMode3.setTextColor(getResources().getColor(R.color.white));// 白色 1
        tvMode2.setTextColor(getResources().getColor(R.color.white_65));
        tvMode1.setTextColor(getResources().getColor(R.color.white_65));
        statusMode2 = false;
        statusMode1 = false;
        statusMode3 = true;
        initMode3();
    }

    private void openMode2() {
        // statusMode2 is already true from onClick, and this clears the other two flags. Mode 2
        // hides the note grid and shows the description instead, leaving the grid data as it was.
        tunerView.start();
        btnMode2.setImageResource(R.drawable.btn_mode2_on);
        btnMode1.setImageResource(R.drawable.btn_mode1_off);
        btnMode3.setImageResource(R.drawable.btn_mode3_off);
        tvMode2.setTextColor(getResources().getColor(R.color.white));// 白色 1
        tvMode3.setTextColor(getResources().getColor(R.color.white_65));
        tvMode1.setTextColor(getResources().getColor(R.color.white_65));
        statusMode1 = false;
        statusMode3 = false;

        modeTxt.setText(R.string.mode2);
        modeDescTxt.setVisibility(View.VISIBLE);
        noteListLayout.setVisibility(View.INVISIBLE);
    }

    private void closeMode2() {
        // Stops the TunerView and clears the labels without switching to another mode, so all
        // three mode flags end up false.
        btnMode2.setImageResource(R.drawable.btn_mode2_off);
        tunerView.stop();
        modeTxt.setText("");
        modeDescTxt.setVisibility(View.GONE);
        noteListLayout.setVisibility(View.INVISIBLE);

    }

    private void openMode1() {
        // Restores the mode 1 note list without note lines and resizes the grid for its item
        // count.
        tunerView.start();
        btnMode1.setImageResource(R.drawable.btn_mode1_on);
        btnMode2.setImageResource(R.drawable.btn_mode2_off);
        btnMode3.setImageResource(R.drawable.btn_mode3_off);
        tvMode1.setTextColor(getResources().getColor(R.color.white));// 白色 1
        tvMode2.setTextColor(getResources().getColor(R.color.white_65));
        tvMode3.setTextColor(getResources().getColor(R.color.white_65));


        mAdapter1.setShowNoteLine(false);
        mAdapter1.setData(tunerNotes);
        mAdapter1.notifyDataSetChanged();
        modeTxt.setText(R.string.mode1);
        modeDescTxt.setVisibility(View.GONE);
        noteListLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = DisplayUtils.dip2px(34) * mAdapter1.getCount();
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(DisplayUtils.dip2px(24));
        gridView.setHorizontalSpacing(DisplayUtils.dip2px(10));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(mAdapter1.getCount());
        // Posted rather than run at once, so the scroll comes after the new grid width is applied.
        // It puts the left edge of item 22, counting from 0, in the middle of the screen; at 3 px
        // per dp and a 1080 px screen, that is 22 × 102 − 540 = 1704 px.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hScrollView.scrollTo(
                        DisplayUtils.dip2px(34) * 22 - SolnovioApplication.screenWith / 2, 0);
            }
        }, 2);
        statusMode3 = false;
        statusMode2 = false;
    }

    private void closeMode1() {
        // Like closeMode2: afterwards mode 1 is off, no other mode is on, and the grid is hidden.
        btnMode1.setImageResource(R.drawable.btn_mode1_off);
        tunerView.stop();
        modeTxt.setText("");
        modeDescTxt.setVisibility(View.GONE);
        noteListLayout.setVisibility(View.INVISIBLE);
    }

    private void initPop() {
        // A new popup and new wheels are built on every press of the mode 3 button, so the wheel
        // listeners are attached afresh each time.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.pop_tool_tuner, null);
        tunerTypeWheel = (WheelVerticalView) view.findViewById(R.id.wvv_main_type);
        tuningsWheel = (WheelVerticalView) view.findViewById(R.id.wvv_part_type);
        cancel = (TextView) view.findViewById(R.id.tv_cancel);
        finish = (TextView) view.findViewById(R.id.tv_finish);
        cancel.setOnClickListener(this);
        finish.setOnClickListener(this);

        initWheel();
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void initTunerTypes() {
        // Flattens TunerUtils.getChooses() into three lists indexed by tuner type: names for the
        // type wheel, tuning objects for initMode3, and tuning names for the tunings wheel.
        chooses = TunerUtils.getChooses();
        tunerTypesList = new ArrayList<String>();
        myTunings = new ArrayList<List<TunerChoose.Tuning>>();
        noteName = new ArrayList<List<String>>();
        for (int i = 0; i < chooses.size(); i++) {
            tunerTypesList.add(chooses.get(i).name);
            List<TunerChoose.Tuning> list = new ArrayList<TunerChoose.Tuning>();
            List<String> list2 = new ArrayList<String>();
            for (int j = 0; j < chooses.get(i).tunings.length; j++) {
                list2.add(chooses.get(i).tunings[j].name);
                for (int k = 0; k < chooses.get(i).tunings.length; k++) {
                    list.add(chooses.get(i).tunings[k]);
                }
            }
            myTunings.add(list);
            noteName.add(list2);
        }
    }

    private void initWheel() {
        // The type wheel reloads the tunings wheel in two ways: a change outside a drag does it at
        // once, while a drag does it once when it finishes and also resets tuningsIndex to 0. The
        // tunings wheel reports a position only when its scrolling finishes.
        MyAdapter adapter = new MyAdapter(this, tunerTypesList);
        adapter.setTextColor(getResources().getColor(R.color.white));
        adapter.setTextSize(18);
        tunerTypeWheel.setViewAdapter(adapter);
        tuningsWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            }
        });
        tuningsWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                tuningsIndex = wheel.getCurrentItem();
                lastTuningsIndex = wheel.getCurrentItem();
            }
        });
        tunerTypeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {

                if (!scrolling) {
                    updateTunings(tuningsWheel, noteName, newValue);
                    tunerTypesIndex = wheel.getCurrentItem();
                }
            }
        });

        tunerTypeWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                scrolling = true;

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                scrolling = false;
                tuningsIndex = 0;
                updateTunings(tuningsWheel, noteName, tunerTypeWheel.getCurrentItem());
                tunerTypesIndex = wheel.getCurrentItem();
            }
        });
        scrolling = false;
        // Opens on the last chosen type and tuning rather than the first ones.
        initTunings(tuningsWheel, noteName, tunerTypesIndex);
    }

    private void initTunings(AbstractWheel tunings, List<List<String>> noteName,
                             int mainIndex) {
        // Differs from updateTunings only in restoring lastTuningsIndex instead of jumping to the
        // first tuning.
        mTunerType = mainIndex;
        MyAdapter adapter = new MyAdapter(this, noteName.get(mainIndex));
        tunings.setViewAdapter(adapter);
        tunerTypeWheel.setCurrentItem(mainIndex);
        tunings.setCurrentItem(lastTuningsIndex);
    }

    private void updateTunings(AbstractWheel tunings, List<List<String>> noteName,
                               int mainIndex) {
        mTunerType = mainIndex;
        MyAdapter adapter = new MyAdapter(this, noteName.get(mainIndex));
        tunings.setViewAdapter(adapter);
        tunerTypeWheel.setCurrentItem(mainIndex);
        tunings.setCurrentItem(0);
    }

    /**
     * Wheel adapter over its own copy of a list of strings, drawing each one into the tv_name view
     * of item_tuner_type.
     */
    private class MyAdapter extends AbstractWheelTextAdapter {
        private List<String> tunerTypes = new ArrayList<String>();

        protected MyAdapter(Context context, List<String> types) {
            super(context, R.layout.item_tuner_type, 0);
            this.setItemTextResource(R.id.tv_name);
            tunerTypes.addAll(types);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView name = (TextView) view.findViewById(R.id.tv_name);// 项目名称
            name.setText(tunerTypes.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return tunerTypes.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return tunerTypes.get(index);
        }

        class ViewHolder {
            TextView name;
        }
    }

}
