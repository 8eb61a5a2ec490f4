/*
 * Runs a metronome screen whose sound comes from a Pure Data patch that initPd unpacks from a raw
 * zip resource and opens. The activity drives the patch by sending "beat" and "bpm" values
 * followed by a "switch" bang, while the MetroView supplies the tempo and animates while running.
 * A wheel picks the beats per bar, a SeekBar sets the music stream volume, and two 3-second timers
 * hide each control after it stops being used. Lifecycle order matters: Pd audio runs between
 * onStart and onStop, the screen wake lock is held between onResume and onPause, and onDestroy
 * releases Pd.
 */
package com.solnovio.ui.tool;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.views.mywheel.AbstractWheel;
import com.solnovio.ui.views.mywheel.OnWheelScrollListener;
import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.mywheel.adapts.AbstractWheelTextAdapter;
import com.solnovio.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.puredata.android.io.AudioParameters;
import org.puredata.android.io.PdAudio;
import org.puredata.core.PdBase;
import org.puredata.core.utils.IoUtils;

public class MetroActivity extends BaseActivity implements View.OnClickListener{

    private PowerManager powerManager = null;
    /**
     * Full wake lock that keeps the screen on; it is created in onCreate and held only from
     * onResume to onPause.
     */
    private PowerManager.WakeLock wakeLock = null;
    private AudioManager mAudioManager;  //初始化AudioManager；
    /**
     * Auto-hide countdowns for the volume bar and the beat wheel; built in setTimer and restarted
     * each time their control is used.
     */
    private AdvancedCountdownTimer timer4Volume, timer4beat;

    /**
     * Whether the metronome is running; onoff reads it to choose the toggle direction and then
     * flips it.
     */
    private Mode mode = Mode.OFF;

    private ImageView switchBtn;

    private int currentVolume;  //保存当前的音量值
    private int maxVolume;      //保存最大音量值，以便设置seekbar音量进度

    private ScrollView mScrollView;
    private WheelVerticalView beatController;
    private LinearLayout llBeat;
    private SeekBar volumeController;
    private View arrowUp, arrowDown;
    private ImageView volumeBtn, beatBtn;

    /**
     * Kept in step with the wheel by the scroll listener and by getPre/getNext; onoff sends
     * curBeat + 1 to the patch.
     */
    private int curBeat = 3; // 3-->4拍
    private MyArrayAdapter mAdapter;

    /** 最低取样率 */
    private static final int MIN_SAMPLE_RATE = 44100;

    private com.solnovio.ui.views.MetroView metroView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_metro);

        powerManager = (PowerManager)getSystemService(this.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen bright; here the lock is only created, and onResume
        // acquires it.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Lock");

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        // The stream range read below must be known before initView, which uses maxVolume as the
        // SeekBar maximum so one progress step equals one volume index.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //取得最大音量值
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //取得当前的音量
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The timers must exist before initView wires listeners that restart them; their onFinish
        // bodies touch views only later, after initView has assigned them.
        setTimer();

        initView();

        // If the patch cannot be unpacked or Pd fails to start, the error text is shown as a toast
        // and the activity closes.
        try {
            initPd();
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    public void setTimer(){
        // 3000 ms countdown with 300 ms ticks; ticks are ignored and only onFinish matters, hiding
        // the volume bar and resetting its icon.
        timer4Volume = new AdvancedCountdownTimer(3000, 300) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {

            }

            @Override
            public void onFinish() {
                volumeController.setVisibility(View.GONE);
                volumeBtn.setImageResource(R.drawable.btn_voice_off);
                timer4Volume.cancel();
            }
        };

        // Same 3-second countdown for the beat wheel; on finish it hides the wheel and llBeat and
        // resets the beat button icon.
        timer4beat = new AdvancedCountdownTimer(3000, 300) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {

            }

            @Override
            public void onFinish() {
                beatController.setVisibility(View.GONE);
                llBeat.setVisibility(View.GONE);
                beatBtn.setImageResource(R.drawable.btn_manual_off);
                timer4beat.cancel();
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts Pd audio processing each time the activity becomes visible; onStop stops it so
        // the patch is silent while the screen is hidden.
        PdAudio.startAudio(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired only when not held: the one release in onPause must undo it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept on only while the metronome is shown.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onStop() {
        // Audio and the view's animation stop together whenever the activity is hidden.
        PdAudio.stopAudio();
        metroView.stopMiving();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the Pd audio and the Pd core set up in initPd.
        cleanup();
        super.onDestroy();
        // Not held after onPause, nor when onCreate finished before onResume.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void initPd() throws IOException {
        AudioParameters.init(this);
        // Uses the device's suggested sample rate but never less than 44100: a suggestion of 22050
        // gives 44100, and 48000 stays 48000. The remaining arguments ask for no input channels,
        // two output channels, one Pd tick per buffer, and a restart of any running audio.
        PdAudio.initAudio(Math.max(MIN_SAMPLE_RATE, AudioParameters.suggestSampleRate()), 0,
                2, 1, true);

        File dir = getFilesDir();
        File patchFile = new File(dir, "bg_metronome.pd");
        // Unpacks the raw zip resource into the app files directory, overwriting existing files;
        // the archive must contain bg_metronome.pd, which is opened next by its absolute path.
        IoUtils.extractZipResource(getResources().openRawResource(R.raw.patch), dir, true);
        PdBase.openPatch(patchFile.getAbsolutePath());
    }

    private void cleanup() {
        // Reverse order of initPd: the audio side first, then the Pd core.
        PdAudio.release();
        PdBase.release();
    }

    private void initView(){
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        switchBtn = (ImageView) findViewById(R.id.switche);
        switchBtn.setOnClickListener(this);
        metroView = (com.solnovio.ui.views.MetroView) findViewById(R.id.metro_view);

        volumeController = (SeekBar) findViewById(R.id.volume_control);
        volumeController.setMax(maxVolume);
        volumeController.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Applies the value and then reads back the volume the system actually set
                        // and shows it. setProgress with an unchanged value does not call back, so
                        // this settles after at most one extra pass. setVolume also restarts the
                        // hide timer, so the bar stays up while it is dragged.
                        setVolume(progress);
                        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volumeController.setProgress(currentVolume);
                    }
                });

        beatController = (WheelVerticalView) findViewById(R.id.beat_controller);
        llBeat = (LinearLayout) findViewById(R.id.ll_beat);
        mAdapter = new MyArrayAdapter(this, initBeats());
        beatController.setViewAdapter(mAdapter);
        beatController.setCurrentItem(curBeat);
        beatController.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Copies the wheel's settled index into curBeat once a drag or fling ends.
                curBeat = wheel.getCurrentItem();
            }
        });

        volumeBtn = (ImageView) findViewById(R.id.btn_volume);
        volumeBtn.setOnClickListener(this);

        beatBtn = (ImageView) findViewById(R.id.btn_beat);
        beatBtn.setOnClickListener(this);

        arrowUp = findViewById(R.id.arrow_up);
        arrowUp.setOnClickListener(this);

        arrowDown = findViewById(R.id.arrow_down);
        arrowDown.setOnClickListener(this);

    }

    /**
     * Labels for one to eight beats; index i means i + 1 beats, matching the curBeat + 1 that
     * onoff sends.
     */
    private List<String> initBeats(){
        List<String> beats = new ArrayList<String>();
        beats.add("一拍");
        beats.add("二拍");
        beats.add("三拍");
        beats.add("四拍");
        beats.add("五拍");
        beats.add("六拍");
        beats.add("七拍");
        beats.add("八拍");
        return beats;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                finish();
                break;
            case R.id.share:
                Util.showShare(this, "乐友实用工具集分享", "调音器，节拍器，和弦查询，乐理查询，乐友APP在手，再也不用弹吉他带一堆实体工具了，手机APP在手应有尽有！乐友网出品-免费下载哦！", "http://www.site.example/app/", "http://www.site.example/Public/Images/tool/app-logo.png");
                break;
            case R.id.arrow_up:
                getPre();
                timer4beat.cancel();                        // 重新开始计时，到时藏起拍子转盘
                timer4beat.resume();
                break;
            case R.id.arrow_down:
                getNext();
                timer4beat.cancel();                        // 取消之前的计时器并重新开始新的计时
                timer4beat.resume();
                break;
            case R.id.btn_beat:
                showBmpController();
                break;
            case R.id.switche:
                // Passes the current mode so that onoff toggles away from it.
                onoff(mode);
                break;
            case R.id.btn_volume:
                showVolumeController();
                break;
        }
    }

    /**
     * Shows the beat wheel and starts its 3-second hide countdown.
     */
    private void showBmpController(){
        beatController.setVisibility(View.VISIBLE);
        llBeat.setVisibility(View.VISIBLE);
        beatBtn.setImageResource(R.drawable.btn_manual_on);
        timer4beat.start();
    }

    public void setBeat(int n) {
        // Sends the beats-per-bar count to the patch's "beat" receiver.
        PdBase.sendFloat("beat", n);
    }

    public void setBpm(float n) {
        // Converts beats per minute to milliseconds per beat before sending: 120 bpm gives 60000 /
        // 120 = 500 ms. This is float division, so an n of 0 sends Infinity rather than throwing.
        float re = 60000 / n;
        PdBase.sendFloat("bpm", re);
    }

    public void setVolume(int n) {
        // Flag 0 changes the music stream volume without showing the system volume UI; the hide
        // countdown is then restarted.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, n, 0);

        timer4Volume.cancel();
        timer4Volume.resume();
    }

    private void showVolumeController(){
        // Syncs the bar to the real stream volume, which may have changed since the last change
        // made here, before showing it for 3 seconds.
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeController.setProgress(currentVolume);
        volumeController.setVisibility(View.VISIBLE);
        volumeBtn.setImageResource(R.drawable.btn_voice_on);
        timer4Volume.start();
    }

    private void onoff(Mode m){
        // Turning on sends the beat count and the interval first, so the patch already has them
        // when the trailing "switch" bang arrives. Changes made while the metronome is running are
        // not sent until the next start.
        if (m == Mode.OFF) {
            setBeat(curBeat + 1);
            setBpm(metroView.getCurrentScale());
            switchBtn.setImageResource(R.drawable.btn_beat_on);
            mode = Mode.ON;
            metroView.startMoving();
        } else {
            switchBtn.setImageResource(R.drawable.btn_beat_off);
            mode = Mode.OFF;
            metroView.stopMiving();
        }
        // Sent in both branches, so each tap toggles the patch once and keeps it in step with
        // mode.
        PdBase.sendBang("switch");
    }


    public void getPre(){
        // Moves the wheel up one item and decrements curBeat with it; at index 0 the wheel stays
        // at 0 and curBeat is left unchanged.
        int currentIndex = beatController.getCurrentItem();
        if(currentIndex!=0){
            beatController.setCurrentItem(currentIndex-1);
            curBeat--;
        }else{
            beatController.setCurrentItem(0);
        }
    }

    public void getNext(){
        // Mirror of getPre: moves down one item and increments curBeat, stopping at the last index
        // (7 for the eight beats).
        int currentIndex = beatController.getCurrentItem();
        if (currentIndex!=mAdapter.getItemsCount()-1){
            beatController.setCurrentItem(currentIndex+1);
            curBeat++;
        }else{
            beatController.setCurrentItem(mAdapter.getItemsCount()-1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Either volume key shows the bar; the event is still passed to super rather than consumed
        // here.
        if(KeyEvent.KEYCODE_VOLUME_DOWN == keyCode){
            showVolumeController();
        }else if(KeyEvent.KEYCODE_VOLUME_UP == keyCode){
            showVolumeController();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wheel adapter over the beat labels that builds item_wheel rows and writes each label into
     * tv_item_text.
     */
    private class MyArrayAdapter extends AbstractWheelTextAdapter {
        // Beat names
        private List<String> strs;

        // Constructor
        protected MyArrayAdapter(Context context, List<String> strs) {
            super(context, R.layout.item_wheel, 0);
            this.strs = strs;
            setItemTextResource(R.id.tv_item_text);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base class reuses or inflates the row; the label is then set as its text and
            // also stored as the view's tag.
            View view = super.getItem(index, cachedView, parent);
            TextView strTV = (TextView) view.findViewById(R.id.tv_item_text);
            strTV.setText(strs.get(index));
            view.setTag(strs.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return strs.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return strs.get(index);
        }
    }

}
