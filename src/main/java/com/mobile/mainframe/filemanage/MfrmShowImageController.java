/*
 * Full-screen pager over the recorded files in the static MainActivity.list, opening at the
 * intent's "index". Entries with file type 0 are recordings: tapping one opens
 * MfrmLocalPlayController, and sharing or downloading first runs FFmpeg to write a timestamped mp4
 * under AppMacro.RECORDFILE_PATH, which then goes to a share dialog or to the media store. Other
 * entries are images, which can be rotated, shared or saved straight from their stored path. The
 * index field tracks the current page through onPageSelected, and the share, download, delete and
 * rotate handlers all act on list.get(index).
 */
package com.mobile.mainframe.filemanage;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.util.TDShareManager;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.MDlgShareToOtherApplicationView;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;

//图片查看器
public class MfrmShowImageController extends FragmentActivity implements ImageViewPagerAdapter.ViewPagerAdapterDeleget, View.OnClickListener, ViewPager.OnPageChangeListener {

    private RelativeLayout fileManageShowImgTitleRL;
    private RelativeLayout fileManageShowImgBottomRL;
    private RelativeLayout backRL;
    private PhotoViewPager viewPager;
    private TDShareManager tdShareManager;
    private ImageView img_showimgview_titlemenu_back;
    private ImageView fileManageTurnLeftImg;

    private ImageView fileManageShareImg;

    private ImageView fileManageDownLoadToLocal;

    private TextView fileManageDeleteImgView;

    private ImageViewPagerAdapter pagerAdapter;

    private TextView dateText;
    private TextView nameText;
    /**
     * Position of the shown entry in list. It comes from the intent, is kept in step by
     * onPageSelected, and is clamped or moved after a delete.
     */
    private int index;
    /**
     * Taken from the intent's "tag" extra, default 1. With 1, a delete goes by record id and the
     * viewer stays open. With 0, a delete goes by image path and the viewer closes.
     */
    private int fromView;
    /**
     * True while a share conversion runs, so onKeyDown ignores Back. The callback in toExec clears
     * it.
     */
    private boolean isShare;
    private ImageFragment fragment = null;
    /**
     * Compared with the four hex digits that getVideoFormatType reads from the file header, to
     * choose the conversion command.
     */
    private static final String VIDEO_H264 = "1500";
    private static final String VIDEO_H265 = "1700";
    /**
     * Path of the latest FFmpeg output, read later by shareMp4 and by the album-save callback. The
     * millisecond timestamp gives each run a new name.
     */
    private String fileName;
    /**
     * getBundle replaces this with the shared MainActivity.list itself, so removals made here also
     * change that list.
     */
    private ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();

    /**
     * Shown before a conversion or save starts. Each success and failure path of saveFile,
     * copyfile and toExec hides it again.
     */
    public CircleProgressBarView circleProgressBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filemanage_showimageview);
        // Must run before init, which builds the pager from list and index.
        getBundle();
        init();
        addListener();
        // Also created lazily in shareMp4 and shareImage if it is null.
        tdShareManager = new TDShareManager(this);
    }

    protected void onResume() {
        super.onResume();
        //umeng统计
        MobclickAgent.onPageStart("文件管理-文件浏览");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("文件管理-文件浏览");
        MobclickAgent.onPause(this);
    }

    /**
     * When there is no intent, the field keeps its empty initial list and index stays 0.
     */
    private void getBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            list = MainActivity.list;
            index = intent.getIntExtra("index", 0);
            fromView = intent.getIntExtra("tag", 1);
        }
    }

    private void init() {
        viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
        pagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.initData(list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        img_showimgview_titlemenu_back = (ImageView) findViewById(R.id.img_showimgview_titlemenu_back);
        fileManageTurnLeftImg = (ImageView) findViewById(R.id.img_showimgview_turn_left);
        fileManageShareImg = (ImageView) findViewById(R.id.img_showimgview_bottom_share);
        fileManageDownLoadToLocal = (ImageView) findViewById(R.id.img_showimgview_bottom_download_local);
        fileManageDeleteImgView = (TextView) findViewById(R.id.img_showimgview_bottom_delete);
        fileManageShowImgTitleRL = (RelativeLayout) findViewById(R.id.linearlayout_showimgview_titlemenu);
        fileManageShowImgBottomRL = (RelativeLayout) findViewById(R.id.relativelayout_showimgview_bottommenu);
        backRL = (RelativeLayout) findViewById(R.id.rl_showimgview_titlemenu_back);
        dateText = (TextView) findViewById(R.id.filemanage_localplay_time);
        nameText = (TextView) findViewById(R.id.filemanage_localplay_name);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        // An index beyond the list leaves the title labels empty.
        if (list != null && list.size() > index) {
            dateText.setText(list.get(index).getStrStartDate() + " " + list.get(index).getStrStartTime());
            String name = list.get(index).getStrFileName();
            // The shown name stops before the first '('; for example, "cam1(2).jpg" shows as
            // "cam1".
            String fileName = name.substring(0, name.indexOf("("));
            nameText.setText(fileName);
            // Type 0 is a recording: both bars are forced visible and the rotate button is hidden.
            // Other types show the rotate button.
            if (list.get(index).getiFileType() == 0) {
                fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
                fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
                fileManageTurnLeftImg.setVisibility(View.GONE);
            } else {
                fileManageTurnLeftImg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addListener() {
        // Registers this activity as the adapter's delegate, so zoom changes and fragment changes
        // come back through the interface methods below.
        pagerAdapter.setOnZoom(this);
        img_showimgview_titlemenu_back.setOnClickListener(this);
        backRL.setOnClickListener(this);
        fileManageTurnLeftImg.setOnClickListener(this);
        fileManageShareImg.setOnClickListener(this);
        fileManageDownLoadToLocal.setOnClickListener(this);
        fileManageDeleteImgView.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void zoomOpen() {
        // Locks paging while zoomed so that pinch gestures do not swipe pages. For images, the
        // bars are toggled once, then isStart stays false until toggleControllBar shows the bars
        // again.
        viewPager.setLocked(true);
        if (isStart) {
            if (list.get(index).getiFileType() != 0) {
                isStart = false;
                toggleControllBar();
            }
        }
    }

    @Override
    public void zoomClose() {
        // Unlocks paging when zoom ends.
        viewPager.setLocked(false);
    }

    /**
     * The command is split on single spaces, so file paths in it must not contain spaces. The
     * callback moves to the UI thread, hides progress, clears isShare, and shares the mp4 only
     * when FFmpeg returns 0.
     */
    private void toExec(String cmd) {
        String[] cmds = cmd.split(" ");
        FFmpegAPI.exec(cmds, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(final int ret) {
                MfrmShowImageController.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        circleProgressBarView.hideProgressBar();
                        isShare = false;
                        if (ret == 0) {
                            shareMp4();
                        } else {
                            T.showShort(getApplicationContext(),R.string.share_failed);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads up to 88 bytes, hex-encodes them and returns hex characters 12 to 15, which are bytes
     * 6 and 7 of the file. A file shorter than that leaves zero bytes in the buffer. A missing
     * file, or any exception, gives VIDEO_H264.
     */
    public String getVideoFormatType(String fileName) {
        String formatType = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                formatType = VIDEO_H264;
            } else {
                FileInputStream fin = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[88];
                    fin.read(buffer);
                    formatType = bytesToHexString(buffer).substring(12, 16);
                } finally {
                    fin.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            formatType = VIDEO_H264;
        }
        return formatType;
    }

    /**
     * Two lowercase hex digits per byte, zero-padded; for example, {0x0A, 0x1F} gives "0a1f". Null
     * or empty input returns null.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns a negative byte such as -16 into 240, so that toHexString gives "f0"
            // and not a sign-extended int.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Clears earlier mp4 output when FileUtils reports some, and sets isShare so Back is blocked.
     * It then converts the current entry's save path to a new mp4 at fileName. Audio is re-encoded
     * at 32k and 8000 Hz, and -vcodec copy keeps the video stream.
     */
    private void sdvToMp4() {

        if (FileUtils.checkVideoFileName(AppMacro.RECORDFILE_PATH)) {
            FileUtils.deleteMp4File(AppMacro.RECORDFILE_PATH);
        }

        isShare = true;
        fileName = AppMacro.RECORDFILE_PATH + "td_out" + System.currentTimeMillis() + ".mp4";

        String cmd;

        if (getVideoFormatType(list.get(index).getStrSavePath()).equals(VIDEO_H265)) { //如果是H265
            cmd = "ffmpeg -i " + list.get(index).getStrSavePath() +
                    " -strict -2 -b:a 32k -ar 8000 -vcodec copy" + " -b:v 400k -s 704x576 " + fileName;
        } else { //如果是H264直接转
            cmd = "ffmpeg -i " + list.get(index).getStrSavePath() +
                    " -strict -2 -b:a 32k -ar 8000 -vcodec copy" + " -b:v 400k -s 704x576 " + fileName;
        }

        toExec(cmd);
    }

    private void shareMp4() {
        // AreaUtils.isCN chooses the in-app share dialog. Otherwise the system share sheet opens
        // with a video MIME type.
        if (AreaUtils.isCN()) {
            MDlgShareToOtherApplicationView share = new MDlgShareToOtherApplicationView(this);
            share.setShareFilePath(fileName, true); //true分享的是音视频
            share.show();
        } else {
            if (tdShareManager == null) {
                tdShareManager = new TDShareManager(this);
            }
            tdShareManager.showSystemShareBord(fileName, "video/*");
        }
    }

    private void shareImage() {
        if (AreaUtils.isCN()) {
            MDlgShareToOtherApplicationView share = new MDlgShareToOtherApplicationView(this);
            share.setShareFilePath(list.get(index).getStrImage(), false);
            share.show();
        } else {
            if (tdShareManager == null) {
                tdShareManager = new TDShareManager(this);
            }
            tdShareManager.showSystemShareBord(list.get(index).getStrImage(), "image/*");
        }
    }

    /**
     * @param file
     * @param type 0表示图片 1表示视频
     */
    public void saveFile(File file, int type) {
        // On Android 10 and later, a row is inserted into MediaStore under DCIM, as an image for
        // type 0 and as a video otherwise, and the file's bytes are copied into the returned uri.
        // Older versions go to copyfile. The progress bar is hidden on every exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String mimeType = getMimeType(file);
            String fileName = file.getName();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);

            // The DISPLAY_NAME and MIME_TYPE keys taken from Images are the shared MediaColumns
            // names, so they also fit the video insert.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = getContentResolver();
            Uri uri;
            if (type == 0) {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            } else {
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            }

            // insert returns null when the provider does not create the row, so the save is
            // reported as failed.
            if (uri == null) {
                circleProgressBarView.hideProgressBar();
                T.showShort(this, R.string.device_alarm_download_fail);
                return;
            }

            OutputStream outputStream = null;
            FileInputStream fileInputStream = null;
            try {
                outputStream = resolver.openOutputStream(uri);

                fileInputStream = new FileInputStream(file);
                FileUtils.copyFile(fileInputStream, outputStream);
                T.showShort(this, R.string.file_manage_downloaded);
            } catch (IOException e) {
                e.printStackTrace();
                T.showShort(this, R.string.device_alarm_download_fail);
            } finally {
                circleProgressBarView.hideProgressBar();
            }

        } else {
            copyfile(file);
        }
    }

    /**
     * Used before Android 10. It copies the file into DCIM/Camera on external storage under the
     * same name, replacing any existing file, then broadcasts a media scan so the gallery lists
     * it.
     */
    public void copyfile(File fromFile) {
        File toFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fromFile.getName());

        // A missing, non-regular or unreadable source ends with no message; only the progress bar
        // is hidden.
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            circleProgressBarView.hideProgressBar();
            return;
        }

        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }

        if (toFile.exists()) {
            toFile.delete();
        }

        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            try {
                FileOutputStream fosto = new FileOutputStream(toFile);
                try {
                    byte[] bt = new byte[1024];
                    int c;
                    // Copies in 1024-byte chunks until read reports the end of the file.
                    while ((c = fosfrom.read(bt)) > 0) {
                        fosto.write(bt, 0, c);
                    }
                } finally {
                    fosto.close();
                }
            } finally {
                fosfrom.close();
            }

        } catch (IOException e) {
            circleProgressBarView.hideProgressBar();
            e.printStackTrace();
            T.showShort(this, R.string.device_alarm_download_fail);
            // Removes the partial copy, so a failed save leaves no truncated file.
            toFile.delete();
            return;
        }

        if (toFile.exists()) {
            Uri uri = Uri.fromFile(toFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
            T.showShort(this, R.string.file_manage_downloaded);
        } else {
            T.showShort(this, R.string.device_alarm_download_fail);
        }

        circleProgressBarView.hideProgressBar();
    }

    /**
     * Guesses the type from the file-name extension using the JDK's table. An unknown extension
     * gives null, and saveFile stores that as MIME_TYPE.
     */
    public static String getMimeType(File file) {
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        return filenameMap.getContentTypeFor(file.getName());
    }

    @Override
    public void onClick(View v) {
        CommomDialog commomDialog;
        switch (v.getId()) {
            case R.id.img_showimgview_titlemenu_back:
            case R.id.rl_showimgview_titlemenu_back:
                setResultInfo();
                this.finish();
                break;
            case R.id.pager_activity_filedetails:
                toggleControllBar();
                break;
            case R.id.img_showimgview_bottom_share:
                MobclickAgent.onEvent(this, "android_share_file_click", ViewMap.view(MfrmShowImageController.class));
                // Recordings are converted before sharing, and the progress bar stays up until
                // FFmpeg finishes. Images are shared at once.
                if (list.get(index).getiFileType() == 0) {
                    circleProgressBarView.showProgressBar();
                    T.showShort(this, R.string.video_is_transcoding);
                    sdvToMp4();
                } else {
                    shareImage();
                }
                break;
            case R.id.img_showimgview_bottom_delete:
                MobclickAgent.onEvent(this, "android_delete_btn_click", ViewMap.view(MfrmShowImageController.class));
                commomDialog = new CommomDialog(this, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(getResources().getString(R.string.filemanage_delete_file_issure));
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Clamps index to the last entry if the list has shrunk below it.
                        if (list.size() <= index) {
                            index = list.size() - 1;
                        }
                        RecodeFile file = list.get(index);
                        if (fromView == 1) {
                            // A nonzero result from the business layer means the delete failed,
                            // and the list is left as it was.
                            if (0 != BusinessController.getInstance().deleteRecordFile(Integer.parseInt(file.getStrId()))) {
                                L.e("delete" + file.getStrId() + "fail");
                            } else {
                                // After the removal, the same index points at the following file.
                                // Setting the adapter again rebuilds the pages, and setCurrentItem
                                // returns to that position.
                                list.remove(index);
                                pagerAdapter.updateData(list);
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(index);
                                pagerAdapter.notifyDataSetChanged();

                                // If the removed entry was the last one, index now equals the
                                // size, so the previous entry is selected. For example, deleting
                                // item 4 of 5 leaves a size of 4 and selects 3.
                                if (index == list.size() && list.size() != 0) {
                                    onPageSelected(list.size() - 1);
                                } else {
                                    onPageSelected(index);
                                }

                                // Closes the viewer once no entries are left. On an empty list,
                                // onPageSelected(0) above has only logged.
                                if (list == null || list.size() == 0) {
                                    setResultInfo();
                                    finish();
                                    return;
                                }
                            }
                        } else if (fromView == 0) {
                            // This branch deletes by image path and closes on success, leaving the
                            // list untouched.
                            if (0 != BusinessController.getInstance().deleteRecordFileByPath(file.getStrImage())) {
                                L.e("delete" + file.getStrId() + "fail");
                            } else {
                                finish();
                            }
                        }
                    }
                });
                break;
            case R.id.img_showimgview_bottom_download_local:
                MobclickAgent.onEvent(this, "android_share_file_click", ViewMap.view(MfrmShowImageController.class));
                // Recordings are transcoded and then saved as video. Images are saved as type 0
                // straight from their path.
                if (list.get(index).getiFileType() == 0) {
                    circleProgressBarView.showProgressBar();
                    sdvToMp4ToAlbum();
                } else {
                    saveFile(new File(list.get(index).getStrImage()), 0);
                }
                break;
            case R.id.img_showimgview_turn_left:
                MobclickAgent.onEvent(this, "android_rotate_btn_click", ViewMap.view(MfrmShowImageController.class));
                if (fragment != null) {
                    if (list.get(index).getiFileType() != 0) {
                        // Adding 270 mod 360 turns the image a quarter to the left: 0 gives 270,
                        // and 90 gives 0. Rotation applies only to images, and only after
                        // onItemChange has supplied a fragment.
                        fragment.rotate(this, (fragment.getRotation() + 270) % 360);
                    }
                }
                break;
            case R.id.img_showimgview_turn_right:
                MobclickAgent.onEvent(this, "android_rotate_btn_click", ViewMap.view(MfrmShowImageController.class));
                if (fragment != null) {
                    if (list.get(index).getiFileType() != 0) {
                        // Adding 90 mod 360 turns a quarter to the right; for example, 270 gives
                        // 0.
                        fragment.rotate(this, (fragment.getRotation() + 90) % 360);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same clean-up and timestamped name as sdvToMp4. When the header matches VIDEO_H265,
     * the video is re-encoded with mpeg4; otherwise it is copied. It leaves isShare unset, so Back
     * still works during this conversion. On success, saveFile stores the mp4 as a video and hides
     * the progress bar; on failure, this callback hides it.
     */
    private void sdvToMp4ToAlbum() {

        if (FileUtils.checkVideoFileName(AppMacro.RECORDFILE_PATH)) {
            FileUtils.deleteMp4File(AppMacro.RECORDFILE_PATH);
        }

        fileName = AppMacro.RECORDFILE_PATH + "td_out" + System.currentTimeMillis() + ".mp4";

        String cmd;

        if (getVideoFormatType(list.get(index).getStrSavePath()).equals(VIDEO_H265)) { //如果是H265
            cmd = "ffmpeg -i " + list.get(index).getStrSavePath() +
                    " -strict -2 -b:a 32k -ar 8000 -vcodec mpeg4" + " -b:v 400k -s 704x576 " + fileName;

        } else { //如果是H264直接转
            cmd = "ffmpeg -i " + list.get(index).getStrSavePath() +
                    " -strict -2 -b:a 32k -ar 8000 -vcodec copy" + " -b:v 400k -s 704x576 " + fileName;
        }

        String[] cmds = cmd.split(" ");

        FFmpegAPI.exec(cmds, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(final int ret) {

                MfrmShowImageController.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (ret == 0) {
                            File file = new File(fileName);
                            saveFile(file, 1);
                        } else {
                            circleProgressBarView.hideProgressBar();
                            T.showShort(getApplicationContext(), R.string.device_alarm_download_fail);
                        }
                    }
                });
            }
        });
    }

    private void setResultInfo() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the viewer only on the first, non-repeated key event and only when no share
        // conversion is running. In every other case it returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isShare) {
            setResultInfo();
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClickPhotoView(RecodeFile info) {
        // Decides by the current entry and not by info. A recording opens the local player with
        // info, and an image toggles the bars.
        if (list.get(index).getiFileType() == 0) {
            doJumpToVideoReplay(info);
        } else {
            toggleControllBar();
        }
    }

    private void toggleControllBar() {
        // The title bar's visibility decides which way to toggle. Showing the bars also sets
        // isStart again, so the next zoom can hide them.
        if (fileManageShowImgTitleRL.getVisibility() == View.VISIBLE) {
            fileManageShowImgTitleRL.setVisibility(View.GONE);
            fileManageShowImgBottomRL.setVisibility(View.GONE);
        } else {
            isStart = true;
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set each time the bars are shown. zoomOpen clears it, so one zoom hides the bars only once.
     */
    private boolean isStart = true;

    private void doJumpToVideoReplay(RecodeFile info) {
        // Hands the record to the player as a Serializable under "bundleRecord".
        Intent i = new Intent(this, MfrmLocalPlayController.class);
        Bundle b = new Bundle();
        b.putSerializable("bundleRecord", info);
        i.putExtras(b);
        this.startActivity(i);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        // Updates the date and name while dragging, for whatever position the pager reports in
        // mid-scroll. The name is cut at the first '(' as in init.
        if (list.size() > position) {
            dateText.setText(list.get(position).getStrStartDate() + " " + list.get(position).getStrStartTime());
            String name = list.get(position).getStrFileName();
            String fileName = name.substring(0, name.indexOf("("));
            nameText.setText(fileName);
        }


    }

    @Override
    public void onPageSelected(int newId) {
        // Rejects out-of-range ids, such as 0 on an empty list after a delete, before newId
        // becomes the current index.
        if (newId < 0 || newId >= list.size()) {
            L.e("newId < 0 || newId >= list.size()");
            return;
        }

        index = newId;

        // For recordings, both bars and the share button are forced visible and rotation is
        // hidden. For images, only the rotate button is shown, and bar visibility stays as it was.
        if (list.get(index).getiFileType() == 0) {
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
            fileManageTurnLeftImg.setVisibility(View.GONE);
            fileManageShareImg.setVisibility(View.VISIBLE);
        } else {
            fileManageTurnLeftImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChange(ImageFragment origin) {
        // Keeps the fragment that the adapter reports as current. The rotate handlers act on it.
        this.fragment = origin;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
