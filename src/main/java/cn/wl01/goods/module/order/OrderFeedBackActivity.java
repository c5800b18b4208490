/*
 * Lets the user compose feedback on one order from text, up to three pictures and one voice clip
 * that is recorded while a button is held and converted to MP3, with a 30-second cap. The draft is
 * kept through SavaFillMsgDao under a key built from the user id and order id. It is loaded in
 * initData and written again on cancel, on back and after each recording. On submit, the MP3 and
 * every chosen picture are uploaded through FileUploadManager while currentSize counts the uploads
 * still pending. A polling runnable waits for that count to reach zero, then finishUp sends an
 * AddSuggest request with the returned file ids. The field flag tracks the recorder (1 idle, 2
 * recording, 3 converting) and isUsed tracks playback; both gate the click and touch handlers.
 */
package cn.wl01.goods.module.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.config.Constant;
import cn.wl01.goods.base.db.dao.SavaFillMsgDao;
import cn.wl01.goods.base.engine.FileUploadManager;
import cn.wl01.goods.base.engine.FileUploadManager.FileUploadCallBack;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.entity.SysFile;
import cn.wl01.goods.base.http.ClientAPIAbstract.MyHttpRequestCallback;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.photo.util.PickPhotoUtil;
import cn.wl01.goods.cm.util.AudioRecorder2Mp3Util;
import cn.wl01.goods.cm.util.FileUtils;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.widget.GalleryDialog;
import cn.wl01.goods.cm.widget.PictureButton;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class OrderFeedBackActivity extends BaseActivity
{

    /**
     * Created in initData; startRecorde gives it a raw path and an MP3 path before each recording.
     */
    private AudioRecorder2Mp3Util recordUtil = null;
    private ImageView bntRecord;
    /**
     * Directory holding the recordings; every voice file is read as fpath plus separator plus
     * voiceName.
     */
    private String fpath = Constant.SOUND_PATH;

    private static final int POLL_INTERVAL = 300;

    private String voiceNamePre = "feedback";
    private String voiceName = "";
    /**
     * fileTotalInS is the recorded length in seconds, timeLeftInS the countdown while recording,
     * and limitTime the cap of 30 seconds.
     */
    private long startVoiceT, endVoiceT, fileTotalInS = 0, timeLeftInS = 0, limitTime = 30;
    private int flag = 1;
    /**
     * Static, so one player is shared by every instance of this screen; closeSound, onStop and the
     * play-failure branches release it and set it back to null.
     */
    private static MediaPlayer player;
    /**
     * True while a clip plays; it blocks a second playback and makes the record button show a hint
     * instead of recording.
     */
    private boolean isUsed = false;

    private Chronometer timedown, chmt_player_time;
    private TextView tv_play, tv_send;
    private EditText ed_msg;
    private SharedPreferences sp;
    private TextView tv_title_bar_cancel;
    private TextView tv_title_bar_title;
    private View view_play;

    private String orderId;

    private SavaFillMsgDao sdbObject;

    private GalleryDialog dialog;

    private PictureButton iv_card1;
    private PictureButton iv_card2;
    private PictureButton iv_card3;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_card1:
            // Picture taps are ignored unless flag is 1, so pictures can't change during recording
            // or MP3 conversion.
            if (flag == 1)
            {
                selectPic(iv_card1);
            }
            break;
        case R.id.iv_card2:
            if (flag == 1)
            {
                selectPic(iv_card2);
            }
            break;
        case R.id.iv_card3:
            if (flag == 1)
            {
                selectPic(iv_card3);
            }
            break;

        case R.id.view_play:
            if (flag != 1)
            {
                return;
            }
            if (isUsed)
            { // 自定义语音播放中
                showToastShort(getString(R.string.free_back_play_on));
                return;
            }
            // 自定义语音最大时长
            long timeLength = fileTotalInS;
            // Marks playback as started before the player exists, so each failure branch can reset
            // the flag and label with openSound(false).
            openSound(true);
            player = new MediaPlayer();
            try
            {
                player.setDataSource(fpath + File.separator + voiceName);
                player.prepare();
                player.start();
                player.setOnCompletionListener(new playFinish());
                // Starts the on-screen countdown at the clip length; playback ends through
                // closeSound either when the player completes or when this countdown passes zero,
                // whichever comes first.
                mtimeLeftInS = timeLength;
                chmt_player_time.start();

            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
                player.release();
                player = null;
                openSound(false);
                showToastShort(getString(R.string.free_back_play_fail));
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
                player.release();
                player = null;
                openSound(false);
                showToastShort(getString(R.string.free_back_play_fail));
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
                player.release();
                player = null;
                openSound(false);
                showToastShort(getString(R.string.free_back_play_fail));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                player.release();
                player = null;
                openSound(false);
                showToastShort(getString(R.string.free_back_play_fail));
            }
            break;

        case R.id.tv_title_bar_cancel:
            // The draft is saved before the screen finishes, so reopening the same order restores
            // it.
            saveData();
            iActManage.finishActivity(this);
            break;
        case R.id.tv_title_bar_save:

            // 发送
            if (flag != 1)
            {
                showToastShort("录音还没有完成");
                return;
            }

            // Rebuilds jpgMaps so each currently chosen picture has an empty id, which marks it
            // for upload below.
            getJpgMaps();
            if (TextUtils.isEmpty(ed_msg.getText().toString().trim()) && jpgMaps.size() == 0 && voiceName == "")
            {
                showToastShort(getString(R.string.free_back_enter));
                return;
            }
            // The progress dialog stays up until RequestCallback.onFinish hides it.
            popDialog.show(this);
            // Every upload adds one to this counter before it starts, and FileCallBack subtracts
            // one on success or failure.
            this.currentSize = 0;
            if (voiceName != "" || mp3Id != "")
            {
                currentSize++;
                mp3Path = new StringBuilder(fpath).append("/").append(voiceName).toString();
                // The key MP3 lets FileCallBack tell the audio result apart from a picture result.
                FileUploadManager.uploadMP3(this, MP3, mp3Path, new FileCallBack());
            }
            Iterator<Entry<String, String>> iters = jpgMaps.entrySet().iterator();
            while (iters.hasNext())
            {
                Entry<String, String> obj = iters.next();
                // getJpgMaps just reset every value to empty, so every chosen picture is uploaded;
                // its local path serves as both key and source.
                if (TextUtils.isEmpty(obj.getValue()))
                {
                    currentSize++;
                    FileUploadManager.upload2(this, obj.getKey(), obj.getKey(), new FileCallBack());
                }
            }
            // The first check runs at once, so with no uploads finishUp is reached straight away.
            handler.post(new ConnectionCheckRunnable());
            // Send stays disabled until RequestCallback enables it again on failure; on success
            // the screen finishes.
            tv_send.setEnabled(false);
            break;

        default:
            break;
        }
    }

    /**
     * Maps local picture path to the server file id, empty until uploaded; two buttons holding the
     * same path give a single entry.
     */
    Map<String, String> jpgMaps = new HashMap<String, String>();;

    private void getJpgMaps()
    {
        this.jpgMaps.clear();
        if (!StringUtils.isNull(iv_card1.getValue()))
        {
            jpgMaps.put(iv_card1.getValue(), "");
        }
        if (!StringUtils.isNull(iv_card2.getValue()))
        {
            jpgMaps.put(iv_card2.getValue(), "");
        }
        if (!StringUtils.isNull(iv_card3.getValue()))
        {
            jpgMaps.put(iv_card3.getValue(), "");
        }
    }

    /**
     * An empty button opens the chooser dialog; a button that already holds a picture opens it in
     * the gallery view.
     */
    private void selectPic(PictureButton iv_card)
    {
        String path = iv_card.getValue();
        if (TextUtils.isEmpty(path))
        { // 第一次选照
            dialog.show(iv_card);
        }
        else
        {// 直接查看图片
            dialog.startGalleryActivity(iv_card, path);
        }
    }

    @Override
    public void createActivity(Bundle arg0)
    {
        // Only the layout is set here; initData uses views looked up in initUI, so it must run
        // after initUI.
        this.setContentView(R.layout.activity_feedback);

    }

    @Override
    public void initUI()
    {
        bntRecord = (ImageView) this.findViewById(R.id.iv_voice);
        timedown = (Chronometer) this.findViewById(R.id.timedown);
        timedown.setText(getString(R.string.free_back_press_say));
        timedown.setTextColor(this.getResources().getColorStateList(R.color.color_a8a8a8));

        dialog = new GalleryDialog(this);

        iv_card1 = ((PictureButton) findViewById(R.id.iv_card1));
        iv_card2 = ((PictureButton) findViewById(R.id.iv_card2));
        iv_card3 = ((PictureButton) findViewById(R.id.iv_card3));
        iv_card1.setOnClickListener(this);
        iv_card2.setOnClickListener(this);
        iv_card3.setOnClickListener(this);

        ed_msg = (EditText) findViewById(R.id.ed_msg);

        view_play = findViewById(R.id.view_play);
        view_play.setOnClickListener(this);
        chmt_player_time = (Chronometer) findViewById(R.id.chmt_player_time);
        tv_play = (TextView) this.findViewById(R.id.tv_play);
        tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
        tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
        tv_title_bar_title.setText(getString(R.string.order_free_back));
        tv_send = ((TextView) findViewById(R.id.tv_title_bar_save));
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText(R.string.submit);
        tv_send.setOnClickListener(this);
        tv_title_bar_cancel.setOnClickListener(this);

        // Each text edit recomputes whether send is enabled.
        ed_msg.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                setSendAble();
            }
        });
    }

    /**
     * Enables send when there is any text, any picture or a voice file name; otherwise disables
     * it.
     */
    public void setSendAble()
    {
        getJpgMaps();
        // 发送
        if (TextUtils.isEmpty(ed_msg.getText().toString().trim()) && jpgMaps.size() == 0 && voiceName == "")
        {
            tv_send.setEnabled(false);
        }
        else
        {
            tv_send.setEnabled(true);
        }
    }

    @Override
    public void initData()
    {
        Bundle bdata = getIntent().getExtras();
        if (bdata != null)
        {
            this.orderId = bdata.getString("orderid");
            tv_title_bar_title.setText("异常反馈");
        }

        // For user 12 and order A1 the key becomes feed_back12_A1, so each user and order keeps a
        // separate draft.
        FEEDBACK = FEEDBACK + myuser.getUserInfo().getUserId() + "_" + orderId;
        sdbObject = new SavaFillMsgDao(mApplication);

        // Runs before soundPlay and the timer setup so the restored voice name and length decide
        // the play control and the starting countdown.
        getSaveData();

        bntRecord.setOnTouchListener(new recordTouch()); // 触摸事件
        soundPlay(); // 自定义语音播放
        // Also assigns sp, which closeSound later uses to clear the flag, so this call must happen
        // before any playback ends.
        openSound(false); // 初始化自定义语音标志

        recordUtil = new AudioRecorder2Mp3Util(this);

        initTimer();
        initPlayTimer();
    }

    // ////////////////////////////////////////获取、保存资料///////////////////////////////////////////////////////

    private void getSaveData()
    {
        // Reads the same keys that saveData writes; a missing mp3_time becomes 0 and a missing mp3
        // becomes an empty name.
        HashMap<String, String> map = this.sdbObject.getWidgetValue(FEEDBACK);
        if (map.size() != 0)
        {
            this.fileTotalInS = (TextUtils.isEmpty(map.get("mp3_time")) ? 0 : Long.parseLong(map.get("mp3_time")));
            this.voiceName = (TextUtils.isEmpty(map.get("mp3")) ? "" : map.get("mp3"));
            this.ed_msg.setText(TextUtils.isEmpty(map.get("msg")) ? "" : map.get("msg"));
            this.iv_card1.setPicture(map.get("iv_card1"));
            this.iv_card2.setPicture(map.get("iv_card2"));
            this.iv_card3.setPicture(map.get("iv_card3"));
        }
        setSendAble();
    }

    private void saveData()
    {
        // Writes all six draft values on a new thread so the caller returns at once; the values
        // are read when that thread runs.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                sdbObject.save(FEEDBACK, "mp3", voiceName);
                sdbObject.save(FEEDBACK, "mp3_time", fileTotalInS + "");
                sdbObject.save(FEEDBACK, "msg", ed_msg.getText().toString());
                sdbObject.save(FEEDBACK, "iv_card1", iv_card1.getValue());
                sdbObject.save(FEEDBACK, "iv_card2", iv_card2.getValue());
                sdbObject.save(FEEDBACK, "iv_card3", iv_card3.getValue());
            }
        }).start();
    }

    /**
     * Base key; initData appends the user id and order id to it.
     */
    private String FEEDBACK = "feed_back";

    /**
     * Called after a successful submit; it deletes every saved draft entry for this key but leaves
     * the MP3 file on disk.
     */
    private void clearFeedBack()
    {
        this.voiceName = "";
        this.sdbObject.delWidgets(this.FEEDBACK);
    }

    /**
     * Makes sure the sound directory exists; the play control is shown only when a voice name is
     * set and its file exists, and then the full length is displayed.
     */
    private void soundPlay()
    {// 初始化录音对象

        FileUtils.createDirs(fpath);
        if (TextUtils.isEmpty(voiceName))
        {
            view_play.setVisibility(View.GONE);
        }
        else
        {
            File file = new File(fpath + File.separator + voiceName);
            if (file.exists())
            {
                view_play.setVisibility(View.VISIBLE);
                setSendAble();
                chmt_player_time.setText(String.format(getString(R.string.free_back_play_left), fileTotalInS + ""));
            }
        }
    }

    /**
     * Re-posts a new instance every 2000 ms until currentSize is 0, then sends message 1 so
     * finishUp runs on the handler's thread; with uploads ending at 3 s it checks at 0, 2 and 4 s
     * and submits at 4 s.
     */
    class ConnectionCheckRunnable implements Runnable
    {
        public void run()
        {// 循环查看更新状态
            if (currentSize == 0)
            {
                handler.sendEmptyMessage(1);
            }
            else
            {
                handler.postDelayed(new ConnectionCheckRunnable(), 2 * 1000);
            }

        }
    }

    /**
     * A submit counts as successful only when both the response flag and the BooleanObject flag
     * are true; any other outcome enables send again and shows the server description or error.
     */
    class RequestCallback implements MyHttpRequestCallback
    {
        @Override
        public void onStart()
        {

        }

        @Override
        public void onSuccess(String response)
        {
            BaseResponse res = new BaseResponse(response);
            if (res.getFlag())
            {
                BooleanObject obj = res.getObj(BooleanObject.class);
                if (obj.getFlag())
                {
                    clearFeedBack();
                    showToastShort(getString(R.string.free_back_sucess));
                    iActManage.finishActivity(OrderFeedBackActivity.this);
                    return;
                }
            }
            tv_send.setEnabled(true);
            showToastShort(res.getDescription());
        }

        @Override
        public void onFailure(int code, String msg)
        {
            tv_send.setEnabled(true);
            showToastShort(msg);
        }

        @Override
        public void onFinish()
        {
            popDialog.hide();
        }

    };

    /**
     * Sets isUsed and the play label, and stores the flag as ISUSED in the private customSound
     * preferences; sp is assigned only here.
     */
    private void openSound(boolean yes)
    {

        if (yes)
        {
            isUsed = true;
            // 切换按钮图标
            tv_play.setText(getString(R.string.free_back_playing));
        }
        else
        {
            isUsed = false;
            tv_play.setText(getString(R.string.free_back_toplay));
        }
        // 开启一个sharedPreferences
        sp = getSharedPreferences("customSound", Context.MODE_PRIVATE);
        // 开启编辑模式
        Editor editor = sp.edit();
        // put的方法重载了多方面数据类型
        editor.putBoolean("ISUSED", isUsed);
        editor.commit();
    }

    /**
     * Can run twice for one playback (completion and countdown); the null check makes the second
     * call skip the player, while the countdown and label are reset to the full length each time.
     */
    private void closeSound()
    {
        // 播放完成后关闭自定义语音
        showToastLong(getString(R.string.free_back_play_finish));
        // The player is stopped and released whether it is still playing or has played to its end.
        if (player != null)
        {
            player.stop();
            player.release();
            player = null;
        }
        isUsed = false;
        chmt_player_time.stop();
        mtimeLeftInS = fileTotalInS;
        tv_play.setText(getString(R.string.free_back_toplay)); // 播放按钮文本切换
        chmt_player_time.setText(String.format(getString(R.string.free_back_play_left), fileTotalInS + ""));
        sp.edit().putBoolean("ISUSED", false).commit(); // 修改自定义语音播放标志位
    }

    @Override
    protected void onStop()
    {
        super.onStop();// Always call the superclass method first
        // Releases the player only if it is still playing when the screen stops.
        if (player != null && player.isPlaying())
        {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Both files share the start time in their names; a start time of 1000 gives feedback1000.raw
     * and feedback1000.mp3 in fpath.
     */
    private void startRecorde()
    {
        if (!Environment.getExternalStorageDirectory().exists())
        {
            showToastShort("没有内存卡");
        }
        else
        {
            startVoiceT = System.currentTimeMillis();
            voiceName = new StringBuilder(voiceNamePre).append(startVoiceT).append(".").append(MP3).toString();
            String tmp = new StringBuilder(voiceNamePre).append(startVoiceT).append(".raw").toString();
            recordUtil.setPath(new StringBuilder(fpath).append(File.separator).append(tmp).toString(), new StringBuilder(fpath).append(File.separator).append(voiceName).toString());
            recordUtil.startRecording();
            timedown.setVisibility(View.VISIBLE);
            timedown.start();
            // From here the touch-up handler ends the recording and taps, send and new recordings
            // are blocked.
            flag = 2;
        }
    }

    /**
     * yes is true when the user lets go and false when the countdown runs out; only the toast
     * differs.
     */
    private void endRecorde(boolean yes)
    {
        timedown.stop();
        flag = 3;
        if (yes)
        {
            showToastShort(getString(R.string.free_back_recorde_finish));
        }
        else
        {
            showToastShort(getString(R.string.free_back_recorde_timeout));
        }
        timedown.setText(getString(R.string.free_back_press_say));
        timedown.setTextColor(this.getResources().getColorStateList(R.color.color_a8a8a8));
        // Length is the cap minus the seconds left: with 30 and 18 left the clip is 12 s, after
        // which the countdown is reset for the next take.
        fileTotalInS = limitTime - timeLeftInS; // 录音时长换算
        timeLeftInS = limitTime;
        chmt_player_time.setText(String.format(getString(R.string.free_back_play_left), fileTotalInS + ""));

        // Conversion runs off the main thread; flag returns to 1 only after it ends, and message 2
        // makes the handler refresh the play control on its own thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    recordUtil.stopRecordingAndConvertFile(); // 停止录音并合成文件
                    recordUtil.cleanFile(1);
                    Thread.sleep(200);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                flag = 1;
                saveData(); // 录音结束保存自定义语音
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Each tick takes one second off; after 30 ticks the count is 0 and the next tick ends the
     * recording as a timeout.
     */
    private void initTimer()
    { // 开始录音倒计时
        timeLeftInS = limitTime;
        this.timedown.setOnChronometerTickListener(new OnChronometerTickListener()
        {

            @Override
            public void onChronometerTick(Chronometer chronometer)
            {
                if (timeLeftInS <= 0)
                { // 录音时长到
                    endRecorde(false);
                }
                else
                {
                    --timeLeftInS;
                    // 更新剩余时长
                    refreshTimeLeft();
                }
            }
        });
    }

    private void refreshTimeLeft()
    { // 更新剩余时长
        timedown.setTextColor(this.getResources().getColorStateList(R.color.blue_0AA5F8));
        timedown.setText(String.format(getString(R.string.free_back_recorde_left), timeLeftInS + ""));
    }

    /**
     * Uses the separate counter mtimeLeftInS, so playback never disturbs the recording countdown;
     * at 0 the next tick calls closeSound.
     */
    private void initPlayTimer()
    {// 开始播放声音倒计时
        mtimeLeftInS = fileTotalInS;
        this.chmt_player_time.setOnChronometerTickListener(new OnChronometerTickListener()
        {

            @Override
            public void onChronometerTick(Chronometer chronometer)
            {
                if (mtimeLeftInS <= 0)
                {
                    closeSound(); // 播放到音频的时间长度时，关闭自定义音频
                }
                else
                {
                    --mtimeLeftInS;
                    chmt_player_time.setText(String.format(getString(R.string.free_back_play_left), mtimeLeftInS + ""));
                }
            }
        });
    }
    private long mtimeLeftInS = 0;

    private class playFinish implements OnCompletionListener
    {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer)
        {
            closeSound();
        }
    }

    /**
     * Press starts recording only when idle and not playing; release ends it only while recording.
     * Returning false leaves the event unconsumed.
     */
    private class recordTouch implements OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            { // 按下录音
                if (isUsed)
                { // 自定义语音播放中
                    timedown.setText(getString(R.string.free_back_play_not_recorde));
                }
                else if (flag == 1)
                {
                    startRecorde();
                }

            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            { // 放开结束录音
                if (isUsed)
                {
                    timedown.setText(getString(R.string.free_back_press_say));
                }
                else
                {
                    if (flag == 2)
                    {
                        endRecorde(true);
                    }
                }
            }
            return false;
        }
    }

    private final String MP3 = "mp3";
    /**
     * mp3Id is filled by FileCallBack and sent with the request; mp3Path is the full path of the
     * voice file being uploaded.
     */
    String mp3Path = "", mp3Id = "";
    /**
     * Written by the upload callbacks and read by ConnectionCheckRunnable.
     */
    private int currentSize = 0;
    /**
     * Message 1 submits the feedback; message 2 refreshes the play control after a recording.
     */
    private Handler handler = new Handler()
    {// 接收录音状态类型
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                finishUp();
            }
            else if (msg.what == 2)
            {
                soundPlay(); // 初始化声音播放控件
            }
        }
    };

    /**
     * Failures still decrement the counter so polling can finish; a failed picture keeps an empty
     * id and the audio keeps its previous mp3Id.
     */
    private class FileCallBack implements FileUploadCallBack
    {
        @Override
        public void onSuccess(Object key, SysFile t)
        {

            if (key.toString().equals(MP3))
            {
                mp3Id = t.getId();
            }
            else
            {
                jpgMaps.put(key.toString(), t.getId());
            }
            currentSize--;
        }

        @Override
        public void onFailure(Object key, String error_msg)
        {
            currentSize--;
        }
    }

    /**
     * userId falls back to "0" when myuser is null. Ids are joined with a trailing comma in
     * HashMap order: ids 7 and a failed picture give "7,,".
     */
    public synchronized void finishUp()
    {
        String userId = "0";
        if (myuser != null)
        {
            userId = myuser.getUserInfo().getUserId() + "";
        }
        MyRequest.AddSuggest request = new MyRequest.AddSuggest(userId, this.orderId, this.ed_msg.getText().toString().trim());
        String ids = "";
        if (jpgMaps.size() > 0)
        {
            Iterator<Entry<String, String>> iters = jpgMaps.entrySet().iterator();
            while (iters.hasNext())
            {
                Entry<String, String> obj = iters.next();
                ids = ids + obj.getValue() + ",";
            }
        }
        request.setParams(ids, this.mp3Id);
        requestAPIServer(request, new RequestCallback());
    }

    /**
     * Request 201 returns the dialog's current photo path: on RESULT_OK it is added to the gallery
     * and set on the picture, otherwise the temp file is deleted. Request 202 clears the picture
     * on result 2023 or sets the path from extra pickphoto_local_tag on 2021.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 201:
        {
            String mCurrentPhotoPath = dialog.getCurrentPhotoPath();
            if (resultCode == RESULT_OK)
            {
                PickPhotoUtil.galleryAddPic(this, mCurrentPhotoPath);
                dialog.setImageView(mCurrentPhotoPath);
                setSendAble();
            }
            else
            {
                PickPhotoUtil.deleteTempFile(mCurrentPhotoPath);
            }
        }
            break;
        case 202:
            if (resultCode == 2023)
            {
                dialog.getCurrentPhotoPath();
                dialog.setImageView("");
                setSendAble();
            }
            else if (resultCode == 2021)
            {
                if (data != null)
                {
                    dialog.setImageView(data.getStringExtra("pickphoto_local_tag"));
                    setSendAble();
                }
            }
            break;
        }
    }

    /**
     * Builds a name of the form wlcar_yyyyMMdd_HHmmss.jpg from the current time.
     */
    @SuppressLint("SimpleDateFormat")
    private String createImageFile()
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "wlcar_" + timeStamp + ".jpg";
        return imageFileName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back saves the draft first and then falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            saveData();
        }
        return super.onKeyDown(keyCode, event);
    }
}
