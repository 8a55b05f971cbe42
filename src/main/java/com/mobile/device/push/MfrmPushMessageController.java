/*
 * Shows the details of one alarm opened from a push notification. The alarm id arrives as the "id"
 * extra of the launching intent or of a later one, and a business task fetches that alarm. Its
 * reply fills the text views and starts a second task that downloads the alarm picture. Both tasks
 * answer through messageCallBack into MessageNotify, which tells the replies apart by comparing
 * the fd with alarmFd and imageDownloadfd. The parsed alarm, host and channel stay in fields that
 * the click handler checks before opening playback, and onDestroy stops any task still open.
 */
package com.mobile.device.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class MfrmPushMessageController extends BaseController implements View.OnClickListener
{
    private final String TAG = "MfrmPushMessageController";

    private TextView text_push_message_type;//报警类型
    private TextView text_push_message_time;//报警时间
    private TextView text_push_message_device_name;//设备名称
    private TextView text_push_message_channel;//通道号
    private TextView text_push_message_desc;//报警信息描述
    private RelativeLayout layout_push_hardplay;//远程回放
    private RelativeLayout layout_push_liveplay;//实时播放
    private RelativeLayout alarmPictureRL;//报警图片布局
    private ImageView img_push_message;//报警图片
    private ImageButton pushMessageBackBtn;//返回按钮

    /**
     * Local file path of the picture, taken from the "pic_path" of a successful download reply.
     */
    private String picturePath; //下载图片路径

    /**
     * Stays null until the first successful alarm reply, so every click path checks it before use.
     */
    private Alarm alarm;
    private Host host;
    private Channel channel;

    /**
     * Handle of the alarm-by-id task; -1 means no task is open.
     */
    private long alarmFd = -1;
    private long imageDownloadfd = -1;

    /**
     * Set when a picture download starts and cleared on failure, so a tap on the picture starts a
     * new download only while no download is marked as running.
     */
    private boolean isDownLoad = false; //是否处于下载图片状态

    /**
     * Handles the replies of both business tasks. A reply whose fd matches neither alarmFd nor
     * imageDownloadfd is ignored, so a stopped or replaced task cannot change the screen.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user)
    {

        try
        {

            if (alarmFd == fd)
            {
                if (null != buf && !buf.equals(""))
                {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A "ret" of 0 marks success; any other value ends the handling without
                    // changing the screen.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0)
                    {
                        // Every key is read with getInt or getString, so a single missing key
                        // throws JSONException. The catch below swallows it, and the alarm field
                        // is then left partly filled.
                        JSONObject alarmObj = jsonObject.getJSONObject("content");

                        alarm = new Alarm();
                        alarm.setiAlarmStatus(alarmObj.getInt("alarmStatus"));
                        alarm.setStrId(alarmObj.getString("id"));
                        alarm.setStrHostId(alarmObj.getString("hostId"));
                        alarm.setiHaveRead(alarmObj.getInt("haveRead"));
                        alarm.setStrAlarmType(alarmObj.getString("alarmType"));
                        alarm.setiAlarmTypeId(alarmObj.getInt("alarmTypeId"));
                        alarm.setStrDescription(alarmObj.getString("description"));
                        alarm.setStrParam(alarmObj.getString("param"));
                        alarm.setiChannelNum(alarmObj.getInt("channel"));
                        alarm.setRetryTime(alarmObj.getInt("retryTime"));
                        String dtTime = alarmObj.getString("dtTime");
                        alarm.setDtTime(dtTime);
                        alarm.setChannelCaption(alarmObj.getString("channelCaption"));
                        alarm.setChannelId(alarmObj.getString("channelId"));
                        alarm.setHostCaption(alarmObj.getString("hostCaption"));

                        // resetView runs before getHostAndChannel, so the host and channel fields
                        // still hold the previous alarm's values, or null, while it runs. It does
                        // its own host lookup for that reason.
                        resetView();
                        getHostAndChannel();
                    }
                    else
                    {
                        T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail));
                        return;
                    }
                }
                else
                {
                    L.e(TAG, "MessageNotify buf == null");
                }
            }
            else if (imageDownloadfd == fd)
            {
                if (buf != null && !buf.equals(""))
                {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0)
                    {
                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        picturePath = contentJson.getString("pic_path");
                        // The path is stored on the alarm because refreshPictrue reads it from
                        // there and not from picturePath.
                        alarm.setStrImage(picturePath);
                        Bitmap bitmap = refreshPictrue();
                        // refreshPictrue returns null only if it throws, and the current image is
                        // then kept.
                        if (bitmap != null)
                        {
                            img_push_message.setImageBitmap(bitmap);
                        }
                    }
                    else
                    {
                        isDownLoad = false;
                        return;
                    }
                }
                else
                {
                    isDownLoad = false;
                    L.e("buf == null || buf.equals('')");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isDownLoad = false;
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata)
    {

    }

    /**
     * No-op; the intent extras are read in initData and onNewIntent instead.
     */
    @Override
    protected void getBundleData()
    {

    }

    /**
     * The views must be found before listeners are attached to them, and before initData starts a
     * request whose reply writes into them.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pushmessage);
        init();
        addListener();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with onPause so the Umeng analytics session covers only the time this screen is
        // in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 处理跳转到该类的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when a new notification is delivered while this screen already exists.
        // super.onNewIntent is reached only on the early returns or after the new task has
        // started.
        if (null == intent) {
            super.onNewIntent(intent);
            return;
        }

        String alarmId = intent.getStringExtra("id");
        if (null == alarmId || "".equals(alarmId)) {
            super.onNewIntent(intent);
            return;
        }

        // Stops the earlier alarm request so that its reply, if it still arrives, no longer
        // matches alarmFd.
        if (alarmFd != -1) {
            BusinessController.getInstance().stopTask(alarmFd);
        }

        alarmFd = -1;
        alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(alarmId, messageCallBack);

        // -1 means the task could not be created; startTask must then return 0, and any other
        // value counts as a failure.
        if (-1 == alarmFd)
        {
            T.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail), 0);
        }
        else
        {
            if (0 != BusinessController.getInstance().startTask(alarmFd))
            {
                L.e(TAG, "startTask ! 0");
            }
            else
            {
                super.onNewIntent(intent);
            }
        }
    }

    private void init()
    {
        img_push_message = findViewById(R.id.img_push_message);

        text_push_message_type =  findViewById(R.id.text_push_message_type);
        text_push_message_time =  findViewById(R.id.text_push_message_time);
        text_push_message_device_name = findViewById(R.id.text_push_message_device_name);
        text_push_message_channel =  findViewById(R.id.text_push_message_channel);
        text_push_message_desc =  findViewById(R.id.text_push_message_desc);

        layout_push_hardplay = findViewById(R.id.layout_push_hardplay);
        layout_push_liveplay =  findViewById(R.id.layout_push_liveplay);

        alarmPictureRL = findViewById(R.id.relativeLayout_alarmpicture);
        pushMessageBackBtn = findViewById(R.id.btn_pushmessage_alarmpicture_top_return);

        setAlarmPictureSize();
    }

    private void addListener()
    {
        layout_push_hardplay.setOnClickListener(this);
        layout_push_liveplay.setOnClickListener(this);
        img_push_message.setOnClickListener(this);
        pushMessageBackBtn.setOnClickListener(this);
    }

    /**
     * The picture area is made four fifths as tall as the screen is wide, so a 1080-pixel-wide
     * screen gives 864. The cast needs the layout's parent to be a LinearLayout.
     */
    private void setAlarmPictureSize() {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) alarmPictureRL.getLayoutParams();
        linearParams.height = ScreenUtils.getScreenWidth(MfrmPushMessageController.this) * 4 / 5;
        alarmPictureRL.setLayoutParams(linearParams);
    }

    /**
     * Same request sequence as onNewIntent, but for the launching intent. On first creation
     * alarmFd is still -1, so no earlier task is stopped.
     */
    private void initData()
    {
        Intent intent = getIntent();

        if (null == intent) {
            return;
        }

        String alarmId = intent.getStringExtra("id");

        if (null == alarmId || "".equals(alarmId))
        {
            return;
        }

        if (alarmFd != -1)
        {
            BusinessController.getInstance().stopTask(alarmFd);
        }

        alarmFd = -1;
        alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(alarmId, messageCallBack);

        if (-1 == alarmFd)
        {
            T.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail), 0);
        }
        else
        {
            if (0 != BusinessController.getInstance().startTask(alarmFd))
            {
                L.e(TAG, "startTask ! 0");
            }
        }
    }

    /**
     * getAlarmInfoByAlarmId请求返回后重新绘制内容
     */
    private void resetView()
    {
        // The type name is looked up from the numeric type id, not taken from the alarmType string
        // in the reply.
        text_push_message_type.setText(AlarmTypeUtils.getAlarmTypeName(MfrmPushMessageController.this, alarm.getiAlarmTypeId()));
        text_push_message_time.setText("" + alarm.getDtTime());

        // This local lookup shadows the host field, which getHostAndChannel fills only after this
        // method returns.
        Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        // The picture download starts even when the host is not found.
        downloadImage(alarm);
        if (host != null)
        {
            text_push_message_device_name.setText(host.getStrCaption());

            // The channel caption and description are set only for an index inside the host's
            // channel list. With 2 channels, an index of 2 leaves both texts as they were.
            if (alarm.getiChannelNum() < host.getChannels().size() && alarm.getiChannelNum() >= 0)
            {
                text_push_message_channel.setText(host.getChannels().get(alarm.getiChannelNum()).getStrCaption());
                text_push_message_desc.setText(AlarmTypeUtils.montageAlarmDescription(MfrmPushMessageController.this, alarm, host));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // finish() is called, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Remote playback needs the alarm, host and channel fields, all filled by
        // getHostAndChannel after a successful alarm reply.
        if (view.getId() == R.id.layout_push_hardplay) {
            int version = BuildConfig.app_version_type.intValue();
            if (null == alarm || null == host || null == channel) {
                return;
            }

            //版本类型5、6不做权限校验
            if (5 != version && 6 != version) {
                if (alarm == null) {
                    L.e("MfrmPushMessageController>onClick>layout_push_hardplay>alarm == null");
                    return;
                }

                // A logon fd of -1 for the alarm's host is treated as the device not being online.
                if (-1 == LogonController.getInstance().getLogonFd(alarm.getStrHostId())) {
                    T.showShort(this, R.string.device_notonline);
                    return;
                }

                Host midHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                if (midHost == null) {
                    T.showShort(this, R.string.no_authority);
                    return;
                }

                // The channel is picked by the alarm's channel number, and an index outside the
                // host's list gives null.
                Channel midChannel = (alarm.getiChannelNum() >= 0 && alarm.getiChannelNum() < midHost.getChannels().size())
                        ? midHost.getChannels().get(alarm.getiChannelNum()) : null;

                // Only a rmtRealplayAuth of exactly 1 allows the switch; any other value stops
                // here.
                if ((midHost == null || midChannel == null || 1 != midChannel.getRmtRealplayAuth())) {
//                  没有权限时不跳转，直接返回
                    T.showShort(this, R.string.no_authority);
                    return;
                }
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putSerializable("Alarm", alarm);
            bundle.putSerializable("Channel", channel);
            // fromType 1 and the three serialized objects are handed to MfrmRemotePlayController
            // in the bundle.
            bundle.putInt("fromType", 1);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmRemotePlayController.class);
            startActivity(intent);
        }
        else if (view.getId() == R.id.layout_push_liveplay) {
            if (alarm == null || host == null || channel == null) {
                return;
            }

            if (alarm == null || host == null || channel == null) {
                return;
            }

            if (alarm == null) {
                L.e("MfrmPushMessageController>onClick>layout_push_liveplay>alarm == null");
                return;
            }

            if (-1 == LogonController.getInstance().getLogonFd(alarm.getStrHostId())) {
                T.showShort(this, R.string.device_notonline);
                return;
            }

            Host midHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
            if (midHost == null) {
                T.showShort(this, R.string.no_authority);
                return;
            }

            Channel midChannel = (alarm.getiChannelNum() >= 0 && alarm.getiChannelNum() < midHost.getChannels().size())
                    ? midHost.getChannels().get(alarm.getiChannelNum()) : null;

            if ((midHost == null || midChannel == null || 1 != midChannel.getRmtRealplayAuth())) {
//              没有权限时不跳转，直接返回
                T.showShort(this, R.string.no_authority);
                return;
            }

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", 3);
            startActivity(intent);

            if (view.getId() == R.id.layout_push_hardplay) {
                Intent hardplayIntent = new Intent(this, MainActivity.class);
                hardplayIntent.putExtra("from", 3);
                startActivity(hardplayIntent);
            }
        }
        else if (view.getId() == R.id.img_push_message) {
            //如果不处于下载状态，直接开启下载
            if (!isDownLoad)
            {
                downloadImage(alarm);
            }
        }
        else if (view.getId() == R.id.btn_pushmessage_alarmpicture_top_return) {
            this.finish();
        }
    }

    /**
     * 获取报警图片
     * @param alarm
     */
    private void downloadImage(Alarm alarm)
    {
        if(alarm == null)
        {
            L.e("alarm == null");
            return;
        }

        //防止重复下载，先关闭上一个再重新开始下载
        if (imageDownloadfd != -1)
        {
            BusinessController.getInstance().stopTask(imageDownloadfd);
            imageDownloadfd = -1;
        }

        if(alarm.getDtTime() == null)
        {
            return;
        }
        else
        {
            isDownLoad = true;
        }
        Client_DVR_TIME alarmTime = new Client_DVR_TIME(alarm.getDtTime());
        //下载图片
        String path = getImagePathById(alarm.getStrId());
        int isUseTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
        // The channel is passed one-based, so an alarm on channel 0 asks for channel 1.
        imageDownloadfd = BusinessController.getInstance().sdkGetPicture(path, "",
                alarm.getStrHostId(),
                alarm.getiChannelNum() + 1,
                alarm.getiAlarmTypeId(),
                alarmTime,
                20,
                (1 == isUseTcp)? 1 : 0, messageCallBack);

        // Both creation failure (-1) and a non-zero startTask result reset the handle and the
        // flag, so a later tap can retry.
        if (imageDownloadfd == -1)
        {
            T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
            imageDownloadfd = -1;
            isDownLoad = false;
        }
        else
        {
            if (0 != BusinessController.getInstance().startTask(imageDownloadfd))
            {
                T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
                imageDownloadfd = -1;
                isDownLoad = false;
            }
        }
    }

    /**
     * Builds the picture target as AppMacro.IMAGE_PATH + id + "-a.jpg". An id of "42" gives
     * IMAGE_PATH followed by "42-a.jpg". A null or empty id gives null, and that null is passed on
     * as the path.
     */
    private String getImagePathById(String id)
    {
        String val = null;

        if ((null != id) && !("".equals(id)))
        {
            val = AppMacro.IMAGE_PATH + id + "-a.jpg";
        }

        return val;
    }

    /**
     * The channel is looked up by its channel id string, while resetView and onClick select it by
     * its channel number.
     */
    private void getHostAndChannel()
    {
        host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        channel = BusinessController.getInstance().getChannelId(alarm.getStrHostId(), alarm.getChannelId() );
    }

    //获取报警图片的Bitmap，图片不存在时使用默认图片
    private Bitmap refreshPictrue()
    {
        Bitmap bitmap = null;
        try
        {
            String imagePath = alarm.getStrImage();

            if(imagePath != null && !imagePath.equals(""))
            {
                File f = new File(imagePath);

                if (f.exists() && f.isFile())
                {
                    bitmap = ImageLoader.getInstance().getBitmapFromMemCache(imagePath);

                    if (bitmap == null)
                    {
                        bitmap = getLoacalBitmap(imagePath);
                        // The decoded bitmap is cached even when decoding returned null.
                        ImageLoader.getInstance().addBitmapToMemoryCache(imagePath, bitmap);
                    }
                }
                else
                {
                    bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_defult_2");

                    if (bitmap == null)
                    {
                        bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_defult_2)).getBitmap();
                        ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_defult_2", bitmap);
                    }
                }
            }
            else
            {
                bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_defult_2");

                if (bitmap == null)
                {
                    bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_defult_2)).getBitmap();
                    ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_defult_2", bitmap);
                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * try-with-resources closes the stream on every path. An IOException, such as a file that
     * cannot be opened, yields null, and decodeStream itself returns null for data it cannot
     * decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap;
        try (FileInputStream fis = new FileInputStream(url)) {
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Both tasks are stopped so that no reply arrives after the views are gone. The alarm task is
     * stopped with stopTaskEx, and the download task with stopTask.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (imageDownloadfd != -1)
        {
            BusinessController.getInstance().stopTask(imageDownloadfd);
            imageDownloadfd = -1;
        }

        if (alarmFd != -1)
        {
            BusinessController.getInstance().stopTaskEx(alarmFd);
            alarmFd = -1;
        }

        isDownLoad = false;
    }
}
