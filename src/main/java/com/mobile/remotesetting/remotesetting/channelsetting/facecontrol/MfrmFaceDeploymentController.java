/*
 * Collects one person's face-deployment record and uploads that record with a cropped photo to a
 * remote device. Form callbacks from the view fill a shared DeploymentInfo. Picker screens return
 * list positions that index parallel name and id lists. Photos from the camera or gallery land in
 * one fixed file, which is cropped, rotated, size-checked and hashed. Submitting opens an upload
 * handle. Message 69 in MainNotifyFun then sends the file bytes. MessageNotify and
 * updateProgressNum keep starting new progress tasks until progress reaches 100. The uploadding
 * flag and the two handles, where -1 means none, tie these steps together, and stopUpload tears
 * them down.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.T;
import com.mobile.remotesetting.remotesetting.util.UriToPathUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.common.util.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view calls back into this controller through MfrmFaceDeploymentViewDelegate.
 * BusinessController notifications reach it through MainNotifyFun and MessageNotify.
 */
public class MfrmFaceDeploymentController extends BaseController implements MfrmFaceDeploymentView.MfrmFaceDeploymentViewDelegate {
    private MfrmFaceDeploymentView faceDeploymentView;

    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 3;//拍摄照片
    private static final int FACE_REQUEST_GALLERY = 4;//从相册中选择照片
    private static final int ACTIVITY_REQUEST_CODE_CROP = 5;//裁剪照片
    /**
     * Select types 200, 300, 400 and 500 have no constants. onClickType passes each select type as
     * the request code, so the cases in onActivityResult must use the same numbers.
     */
    private final static int TYPE_FACE_CHOOSE = 100;//选择库
    /**
     * Read from the bundle with a default of 1. When it is 1, the domestic card list is used and
     * nation and area stay visible. Any other value hides nation and area and switches to the
     * foreign card lists.
     */
    private int IsChina;

    private int index;

    private static int CHOOSE_TYPE = -1;

    /**
     * Comes from the bundle and is replaced by the list returned from the library picker. Entry 0
     * supplies the default library id.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();

    private ARouterInterface aRouterInterface;
    private Host host;

    private Camera mCamera;
    private final int CAMERA_PERMISSION_REQUEST = 11;//请求打开相机
    private Uri photoUri = null;
    private String photoPath = "";

    /**
     * Each name list is parallel to its id list, so a position returned by a picker indexes both.
     * The nation, card and country lists are filled only in onClickType, so onActivityResult reads
     * whatever was loaded when the picker was opened.
     */
    private List<String> naionList = new ArrayList<String>();
    private List<String> naionListNumber = new ArrayList<String>();
    private List<String> cardList = new ArrayList<String>();
    private List<String> cardListNumber = new ArrayList<String>();
    private List<String> sexList = new ArrayList<String>();
    private List<Integer> sexListNumber = new ArrayList<Integer>();
    private List<String> countryList = new ArrayList<String>();
    private List<String> countryListNumber = new ArrayList<String>();

    /**
     * Accumulates every form field. It is passed whole to sdkStartUploadFacePic and reset by
     * clearDeploymentInfo.
     */
    private DeploymentInfo deploymentInfo = new DeploymentInfo();

    /**
     * uploadFacePicFd and picProgressFd hold -1 when there is no handle. uploadding blocks a
     * second submit and is the only thing that lets stopUpload act.
     */
    private int uploadFacePicFd = -1;
    private long picProgressFd = -1;
    private boolean uploadding = false;


    CityPickerView mPicker = new CityPickerView();

    @Override
    protected void onCreateFunc(Bundle save) {
        setContentView(R.layout.activity_face_deployment_controller);
        faceDeploymentView = (MfrmFaceDeploymentView) findViewById(R.id.mfrmFaceDeploymentView);
        // Registers this controller as the delegate so the view's clicks and text updates arrive
        // here.
        faceDeploymentView.setDelegate(this);

        mPicker.init(this);//选择省市区

        ////获取ARouter接口
        aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        //注册设备在线离线通知
        BusinessController.getInstance().setMainNotifyListener(this);

        // The sex lists are built once here, because picker 400 and its result handler index them
        // without loading anything.
        creatSexList();

        // Uses the IsChina value stored by getBundleData. Nation and area are hidden unless the
        // value is 1.
        hideNationAndArea(IsChina != 1);

        // Starts with empty card text and card type 0.
        faceDeploymentView.setCardText("", 0);

        setFaceLibView();
    }

    private void setFaceLibView() {
        // Picks the first library as the default, or -1 when the list is empty. Choosing another
        // library in the picker overwrites this id.
        faceDeploymentView.initTypeList(faceLibraryInfoList);
        if (faceLibraryInfoList.size() > 0) {
            deploymentInfo.setFaceLibId(faceLibraryInfoList.get(0).getLibId());
        } else {
            deploymentInfo.setFaceLibId(-1);
        }
    }

    private void creatSexList() {
        // Positions 0 to 2 map to codes 0 to 2. Position 0 is the unknown entry, and its result is
        // shown as empty text.
        sexList.add(0, getResources().getString(R.string.face_target_sex_unknown));
        sexList.add(1, getResources().getString(R.string.face_target_sex_male));
        sexList.add(2, getResources().getString(R.string.face_target_sex_female));

        sexListNumber.add(0, 0);
        sexListNumber.add(1, 1);
        sexListNumber.add(2, 2);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
            // A missing key gives 1, so a caller that omits it gets the domestic lists.
            IsChina = bundle.getInt("IsChina", 1);
            faceLibraryInfoList = (List<FaceLibraryInfo>) bundle.getSerializable("FaceLibraryInfoList");
        }
    }


    private void hideNationAndArea(boolean b) {
        faceDeploymentView.hideNationAndArea(b);
    }

    // 返回键
    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void onClickClearPhoto() {
        // Clearing photoPath makes onSubmitClicked refuse to upload until a new picture has been
        // cropped.
        if (photoPath != "") {
            photoPath = "";
            faceDeploymentView.setImg(photoPath);
            faceDeploymentView.setVisibility(false);
        }
    }

    @Override
    public void onClickType(int selectType) {
        // Opens the shared selection screen with the chosen list. The request code equals
        // selectType, so the returned position is handled by the matching case in
        // onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, MdlgChannelSettingCommon.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SelectType", selectType);
        bundle.putSerializable("Host", host);
        if (selectType == TYPE_FACE_CHOOSE) {//选择人脸库
            bundle.putSerializable("LibraryList", (Serializable) faceLibraryInfoList);
        } else if (selectType == 200) {//选择民族
            // The name list and id list are loaded together so that their positions stay aligned.
            // The result for 200 indexes both of them.
            naionList = Arrays.asList(getResources().getStringArray(R.array.nation_list));
            naionListNumber = Arrays.asList(getResources().getStringArray(R.array.nation_list_id));
            bundle.putSerializable("NotionList", (Serializable) naionList);
        } else if (selectType == 300) {// 选择证件类型
            // The foreign or domestic pair is chosen here. The result for 300 uses whichever pair
            // was loaded last.
            if (IsChina != 1) {
                cardList = Arrays.asList(getResources().getStringArray(R.array.card_list_foreign));
                cardListNumber = Arrays.asList(getResources().getStringArray(R.array.card_list_id_foreign));
            } else {
                cardList = Arrays.asList(getResources().getStringArray(R.array.card_list));
                cardListNumber = Arrays.asList(getResources().getStringArray(R.array.card_list_id));
            }
            bundle.putSerializable("CardList", (Serializable) cardList);
        } else if (selectType == 400) {//选择性别
            bundle.putSerializable("SexList", (Serializable) sexList);
        } else if (selectType == 500) {//选择国籍
            countryList = Arrays.asList(getResources().getStringArray(R.array.country_list));
            countryListNumber = Arrays.asList(getResources().getStringArray(R.array.country_id));//跟国指的编辑平台编号转换顺序的数组
            bundle.putSerializable("CountryList", (Serializable) countryList);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, selectType);
    }

    @Override
    public void onClickArea() {
        // A fresh picker is built on each click and shows only province and city. Only the city id
        // is stored.
        final JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY);
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                faceDeploymentView.setAreaText(province.getName() + " " + city.getName());
                // The city id is read as hexadecimal and stored as a decimal int. For example,
                // "1A" becomes "26" and then 26. An id that is not valid hex throws
                // NumberFormatException inside this listener.
                String ll = new BigInteger(city.getId(), 16).toString(10);
                deploymentInfo.setTargetNativeId(Integer.valueOf(ll));
            }

            @Override
            public void onCancel() {

            }
        });
        cityPicker.showCityPicker();
    }

    @Override
    public void onSubmitClicked() {
        // A second tap during an upload is ignored until stopUpload clears the flag.
        if (uploadding) {
            return;
        }
        // photoPath is set only after a successful gallery pick or crop, and a cancelled crop
        // resets it.
        if (photoPath.equals("")) {
            T.showShort(this, R.string.face_input_deployment_target_pic);
            return;
        }
        // The birth date is copied from the view just before the request is built. Name, card,
        // address and company were already pushed in through the update callbacks.
        getBorthTime();
        if (host == null || host.getStrId() == null) {
            T.showShort(this, getResources().getString(R.string.device_had_offline));
        } else {
            // A logon fd of -1 means there is no session with this device, so submitting is
            // refused.
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(this, getResources().getString(R.string.device_had_offline));
            } else {
                // A result of -1 means the request was never opened. This also happens when the
                // name or MD5 is empty.
                uploadFacePicFd = sdkStartUploadFacePic(fd);
                if (uploadFacePicFd == -1) {
                    T.showShort(this, getResources().getString(R.string.face_upload_error));
                    stopUpload();
                } else {
                    // Only the handle is open at this point. The bytes are sent later, when
                    // MainNotifyFun receives message 69.
                    uploadding = true;
                }
            }
        }
    }

    //开启上传
    private int sdkStartUploadFacePic(int fd) {
        // Returns -1 without calling the SDK unless both a name and an MD5 are set. The MD5 is set
        // only for a photo that passed the 100 KiB to 1 MiB check, so an oversized photo also ends
        // here.
        int uploadFacePicFd = -1;
        if (deploymentInfo.getTargetName() != null && !"".equals(deploymentInfo.getTargetName()) &&
                deploymentInfo.getcFileMD5() != null && !"".equals(deploymentInfo.getcFileMD5())) {
            // The optional fields are turned from null into empty strings, so the SDK call never
            // receives null for them.
            if (deploymentInfo.getCardNum() == null || "".equals(deploymentInfo.getCardNum())) {
                deploymentInfo.setCardNum("");
            }
            if (deploymentInfo.getTargetBirthDate() == null || "".equals(deploymentInfo.getTargetBirthDate())) {
                deploymentInfo.setTargetBirthDate("");
            }
            if (deploymentInfo.getCompany() == null || "".equals(deploymentInfo.getCompany())) {
                deploymentInfo.setCompany("");
            }
            if (deploymentInfo.getAddress() == null || "".equals(deploymentInfo.getAddress())) {
                deploymentInfo.setAddress("");
            }

            // Matches the fixed local file name that getPhotopath builds.
            deploymentInfo.setFileName("deploy_pic.jpg");
            //上传开始
            uploadFacePicFd = BusinessController.getInstance().sdkStartUploadFacePic(fd, deploymentInfo, null);
        }
        return uploadFacePicFd;
    }

    @Override
    public void showGetPicDialog(int index, int type) {
        CHOOSE_TYPE = type;
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_select_photo, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The window is configured after show(), so the custom layout replaces the default
        // AlertDialog content rather than being overwritten by it.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        // Full width and anchored to the bottom, so the dialog appears as a bottom sheet with a
        // transparent background.
        alertDialog.getWindow().setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txt_takePicture = (TextView) view.findViewById(R.id.txt_take_picture);
        txt_takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option dismisses the dialog after starting its intent. The result arrives
                // in onActivityResult.
                selectPicFromSystemCamera();
                alertDialog.dismiss();
            }
        });
        TextView txt_selectPicture = (TextView) view.findViewById(R.id.txt_select_picture);
        txt_selectPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPicFromSystemFile();
                alertDialog.dismiss();
            }
        });
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    //获取生日信息
    public void getBorthTime() {
        // A blank birth field is ignored, so any earlier value in deploymentInfo stays.
        if (faceDeploymentView.getDeploymentBirthText() != null &&
                !"".equals(faceDeploymentView.getDeploymentBirthText())) {
            deploymentInfo.setTargetBirthDate(faceDeploymentView.getDeploymentBirthText());
        }
    }

    //设置姓名
    @Override
    public void updateName(String name) {
        // Null or empty input is ignored, so clearing the field in the view leaves the last
        // non-empty name in deploymentInfo. The other update callbacks follow the same rule.
        if (name != null && !"".equals(name)) {
            deploymentInfo.setTargetName(name);
        }
    }

    //设置证件号
    @Override
    public void updateCardId(String cardNum) {
        // An empty card number is ignored. sdkStartUploadFacePic later turns a null value into an
        // empty string.
        if (cardNum != null && !"".equals(cardNum)) {
            deploymentInfo.setCardNum(cardNum);
        }
    }

    //设置地址
    @Override
    public void updateAddress(String address) {
        // Follows the same keep-last-non-empty rule as updateName.
        if (address != null && !"".equals(address)) {
            deploymentInfo.setAddress(address);
        }
    }

    //设置单位
    @Override
    public void updateCompany(String company) {
        // Follows the same keep-last-non-empty rule as updateName.
        if (company != null && !"".equals(company)) {
            deploymentInfo.setCompany(company);
        }
    }

    //从相册
    private void selectPicFromSystemFile() {
        // The picked image is handled under FACE_REQUEST_GALLERY, where it is copied into the
        // fixed file before cropping.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }

    //打开相机
    private void selectPicFromSystemCamera() {
        // Releases any camera held in the field, so the capture activity can open the device.
        releaseCamera();// 先释放相机
        // When the permission is missing, the request is shown and this call stops. The user has
        // to choose the option again after granting it.
        if (!requestCameraPermission()) {// 判断是否有摄像头权限
            return;
        }
        // Test-opens the camera, because the capture intent cannot take a photo while the camera
        // is unavailable.
        if (!cameraIsCanUse()) {
            T.showShort(this, R.string.can_not_take_photo);
        } else {
            if (requestCameraPermission()) {// 判断是否有摄像头权限
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The capture writes into the fixed file from getPhotopath, so each new photo
                // overwrites the previous one.
                File file = new File(getPhotopath(index));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(
                            this
                            , AppUtils.getPackageName(this) + ".FileProvider"
                            , file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    photoUri = Uri.fromFile(file);
                }
                // "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera saves the full
                // image into photoUri instead of returning a thumbnail.
                intent.putExtra("output", photoUri);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
            }
        }
    }


    /**
     * Looks up the interface again because the method is static. It creates the directory if
     * needed and returns the same file path on every call. The directory string is joined to the
     * name with no separator, so it has to end with one.
     */
    public static String getPhotopath(int index) {
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        String pathUrl = aRouterInterface.getFaceFilePath();
        String imageName = "deploy_pic.jpg";
        File file = new File(pathUrl);
        file.mkdirs();// 创建文件夹
        return pathUrl + imageName;
    }

    /**
     * 请求摄像头权限
     *
     * @return 是否有权限
     */
    private boolean requestCameraPermission() {
        boolean hasPermission = true;
        // Runtime permissions start at API 23, so older versions count as granted by install.
        if (Build.VERSION.SDK_INT > 22) {//判断6.0权限
            int permission = checkSelfPermission(Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {//没有相机权限，申请权限
                hasPermission = false;
                // Returns false right after asking. The grant result arrives asynchronously and is
                // not awaited here.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }
        }
        return hasPermission;
    }

    /**
     * 判断相机是否可用
     */
    public boolean cameraIsCanUse() {
        // Opens the default camera and sets its own parameters back. Any exception counts as
        // unusable. The local mCamera hides the field, which is left untouched.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                // The camera is always released when it was opened. A failure to release is only
                // logged, and the earlier verdict is kept.
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        // Stops the preview and releases the camera, then nulls the field so a repeated call does
        // nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri 图片uri
     */
    private void doCropPhoto(Uri uri, int REQUE_CODE_CROP) {
        // Uses the system crop action. EXTRA_OUTPUT points at the same URI as the input, so the
        // crop overwrites the fixed file in place.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The crop app needs read and write grants to use a content URI from the FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        //这个属性是设置缩放或者平移是否有效
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 480);
        // The crop output is fixed at 480 by 640 pixels. scaleUpIfNeeded lets smaller selections
        // be enlarged to that size.
        intent.putExtra("outputY", 640);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回图片的格式，默认值为JPEG。这个值必须是Bitmap.CompressFormat这个枚举类中的一个。
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With return-data false, the image comes back only through the output file and not as
        // intent extras.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUE_CODE_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and crop results can arrive with a null intent because their output goes to a
        // file. Every other request needs data and returns early without it.
        if (data == null && requestCode != ACTIVITY_REQUEST_CODE_CAMERA && requestCode != ACTIVITY_REQUEST_CODE_CROP) {
            L.e("data == null");
            return;
        }
        switch (requestCode) {
            case FACE_REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_CANCELED || data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                }
                Uri uri = data.getData();
                // Resolves the picked image to a file path. The bytes are then copied into the
                // app's fixed file, so the crop works on a copy and never overwrites the gallery
                // original.
                photoPath = UriToPathUtil.getImageAbsolutePath(this, uri);
                File file = new File(photoPath);
                String fileName = "deploy_pic.jpg";
                ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                String pathUrl = aRouterInterface.getFaceFilePath();

                FileUtils.saveFile(FileUtils.readFile(file), pathUrl, fileName);

                // getPhotopath returns the same directory plus deploy_pic.jpg, so this is the copy
                // that was just written.
                File fileChoose = new File(getPhotopath(index));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", fileChoose);
                } else {
                    photoUri = Uri.fromFile(fileChoose);
                }
                doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                break;
            case ACTIVITY_REQUEST_CODE_CAMERA:
                // A cancelled capture leaves photoUri and photoPath unchanged and starts no crop.
                if (resultCode == Activity.RESULT_OK) {
                    File out = new File(getPhotopath(index));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", out);
                    } else {
                        photoUri = Uri.fromFile(out);
                    }
                    if (photoUri != null) {
                        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                    }
                }
                break;
            case ACTIVITY_REQUEST_CODE_CROP:
                if (resultCode == Activity.RESULT_OK && photoUri != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On API 24 and later, photoUri is a content URI, so the known file path
                        // is used directly. Older versions resolve the file URI.
                        photoPath = getPhotopath(index);
                    } else {
                        photoPath = UriToPathUtil.getImageAbsolutePath(this, photoUri);
                    }
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // ARGB_4444 uses 2 bytes per pixel instead of 4, which halves the memory of
                    // the decoded image.
                    opt.inPreferredConfig = Bitmap.Config.ARGB_4444; // 默认是Bitmap.Config.ARGB_8888
                    boolean flag = FileUtils.isFileExists(photoPath);
                    Bitmap bm = null;
                    // Bitmap.compress writes no EXIF orientation. The EXIF rotation is therefore
                    // read first and applied to the pixels before re-saving.
                    int degree = readPictureDegree(photoPath);// 获取图像需要翻转的角度
                    bm = rotateBitmap(degree, BitmapFactory.decodeFile(photoPath, opt));// 处理旋转问题
                    // The old file is deleted and replaced by the rotated JPEG at quality 100.
                    // This is also the file that is measured and hashed below.
                    if (flag) {
                        FileUtils.deleteFiles(photoPath);
                        saveBitmapFile(bm, photoPath);
                    }
                    boolean is = FileUtils.isFileExists(photoPath);
                    if (is) {
                        faceDeploymentView.setImg(photoPath);
                        File file4 = new File(photoPath);
                        byte[] file5 = FileUtils.readFile(file4);

                        if (file5 != null) {
                            // Size and MD5 are cleared before the check. A rejected photo then
                            // leaves an empty MD5, which makes sdkStartUploadFacePic return -1.
                            deploymentInfo.setFileSize(-1);
                            deploymentInfo.setcFileMD5("");
                            // Accepts from 102400 bytes (100 KiB) up to 1048576 bytes (1 MiB). For
                            // example, a 500000-byte file stores size 500000 and its MD5, while a
                            // 90000-byte file is refused.
                            if (file5.length > 1048576) {
                                faceDeploymentView.setVisibility(false);
                                T.showShort(this, R.string.face_input_pic_1024);
                                return;
                            } else if (file5.length < 102400) {
                                faceDeploymentView.setVisibility(false);
                                T.showShort(this, R.string.face_input_pic_100);
                                return;
                            } else {
                                deploymentInfo.setFileSize(file5.length);
                                deploymentInfo.setcFileMD5(FileUtils.getFileMD5(file4));
                            }
                        }
                    } else {
                        faceDeploymentView.setVisibility(false);
                    }
                } else if (resultCode != Activity.RESULT_OK) {
                    // A gallery pick set photoPath before the crop, so a cancelled crop leaves no
                    // picture chosen.
                    photoPath = "";
                }
                break;
            case TYPE_FACE_CHOOSE://选取库
                // The list is replaced with the returned one so that the position indexes the same
                // entries the picker showed. A missing position defaults to 0.
                int position = data.getIntExtra("position", 0);
                faceLibraryInfoList = (List<FaceLibraryInfo>) data.getSerializableExtra("FaceLibraryInfoList");
                faceDeploymentView.setLibraryText(faceLibraryInfoList.get(position).getLibName());
                deploymentInfo.setFaceLibId(faceLibraryInfoList.get(position).getLibId());
                break;
            case 200://民族
                int position2 = data.getIntExtra("position", 0);
                // Position 0 shows as empty text, but the id at index 0 is still stored. The ids
                // are kept as strings in resources and parsed here.
                faceDeploymentView.setNationText(position2 == 0 ? "" : naionList.get(position2));
                deploymentInfo.setTargetNation(Integer.valueOf(naionListNumber.get(position2)));
                break;
            case 300://证件
                int position3 = data.getIntExtra("position", 0);
                // The view receives the card type id along with the text, and the same id goes
                // into deploymentInfo.
                faceDeploymentView.setCardText(position3 == 0 ? "" : cardList.get(position3), Integer.valueOf(cardListNumber.get(position3)));
                deploymentInfo.setCardType(Integer.valueOf(cardListNumber.get(position3)));
                break;
            case 400://性别
                int position4 = data.getIntExtra("position", 0);
                faceDeploymentView.setSexText(position4 == 0 ? "" : sexList.get(position4));
                // Sex codes are already integers, so they are stored with no parsing.
                deploymentInfo.setSex(sexListNumber.get(position4));
                break;
            case 500://国籍
                int position5 = data.getIntExtra("position", 0);
                faceDeploymentView.setCountyText(position5 == 0 ? "" : countryList.get(position5));
                deploymentInfo.setCountryId(Integer.valueOf(countryListNumber.get(position5)));
                break;
            default:
                break;
        }
    }

    /**
     * Maps only the three rotation orientations to 90, 180 and 270 degrees. Normal, mirrored or
     * unknown values, and any IOException, give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            L.e("readPictureDegree : orientation = " + orientation);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {// 顺时针旋转90度
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {//旋转180度
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {//顺时针旋转270度
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a new bitmap rotated by angle about the origin, with filtering on. An angle of 0
     * keeps the pixels as they are.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes a JPEG at quality 100. An IOException is only logged, and the File is returned either
     * way, so callers check whether it exists.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);//将要保存图片的路径

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //文件uploadFacePicFd已经开启上传了，不必在开启了
    private void startUploadFile() {
        // Reads the whole photo and sends it in one call with its length. A return of 0 starts
        // progress polling.
        File file = new File(photoPath);
        byte[] byteFile = FileUtils.readFile(file);
        if (byteFile != null) {
            int size = byteFile.length;
            int ret = BusinessController.getInstance().sdkUploadFacePicSend(uploadFacePicFd, byteFile, size);
            if (ret == 0) {
                getProgressNum();
            }
        } else {
            T.showShort(this, getResources().getString(R.string.face_upload_error));
            stopUpload();
        }
    }


    private void getProgressNum() {
        // Polling needs a live session with the host. Without one, the upload is stopped with an
        // error.
        if (host == null || host.getStrId() == null) {
            T.showShort(this, getResources().getString(R.string.face_upload_error));
            stopUpload();
            return;
        }
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(this, getResources().getString(R.string.face_upload_error));
            stopUpload();
            return;
        }
        // Stops the previous progress task before creating a new one, so at most one progress task
        // exists. Each progress reply leads back here through updateProgressNum.
        if (picProgressFd != -1) {
            BusinessController.getInstance().stopTaskEx(picProgressFd);
            picProgressFd = -1;
        }

        // The progress bar is shown once. stopUpload later relies on it being visible.
        if (!faceDeploymentView.faceDeploymentCircleProgressBarView.isShown()) {
            faceDeploymentView.faceDeploymentCircleProgressBarView.showProgressBar();
        }
        picProgressFd = BusinessController.getInstance().sdkGetUploadfacePicProgress(fd, 0, messageCallBack);
        // A handle of -1, or a start result other than 0, ends the upload with an error.
        if (picProgressFd == -1) {
            L.e("progressFd == -1");
            T.showShort(this, getResources().getString(R.string.face_upload_error));
            stopUpload();
            return;
        }
        if (BusinessController.getInstance().startTask(picProgressFd) != 0) {
            L.e("progressFd startTask failed");
            T.showShort(this, getResources().getString(R.string.face_upload_error));
            stopUpload();
            return;
        }
    }

    private void stopUpload(){
        // Does nothing unless an upload is running, so repeated calls from several error paths
        // release the handle once.
        if (uploadding) {
            BusinessController.getInstance().sdkStopUploadFacePic(uploadFacePicFd);
            uploadFacePicFd = -1;
            uploadding = false;

            // Waits 500 ms on a background thread, then works on the UI thread. The view and
            // record are reset and the screen closes only if the progress bar is still visible.
            // When it is hidden, the activity stays open.
            Thread t = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (faceDeploymentView.faceDeploymentCircleProgressBarView.isShown()) {
                                faceDeploymentView.faceDeploymentCircleProgressBarView.hideProgressBar();

                                faceDeploymentView.clearDeploymentInfo();
                                clearDeploymentInfo();
                                finish();
                            }
                        }
                    });
                }
            };

            t.start();
        }
    }

    /**
     * Returns every field to empty strings, 0 codes and size -1. The face library id is left as it
     * is.
     */
    private void clearDeploymentInfo(){
        deploymentInfo.setFileSize(-1);//大小
        deploymentInfo.setFileName("");//名字
        deploymentInfo.setCardNum("");
        deploymentInfo.setCardType(0);
        deploymentInfo.setcFileMD5("");
        deploymentInfo.setChannel(0);
        deploymentInfo.setSex(0);
        deploymentInfo.setTargetBirthDate("");
        deploymentInfo.setTargetName("");
        deploymentInfo.setTargetNation(0);
        deploymentInfo.setTargetNativeId(0);//籍贯

        deploymentInfo.setAddress("");
        deploymentInfo.setCompany("");

        deploymentInfo.setCountryId(0);
    }

    private void updateProgressNum(int iProgress) {
        faceDeploymentView.faceDeploymentCircleProgressBarView.setNum(iProgress);
        // Reaching 100 stops the upload and closes the screen. Any lower value, for example 40,
        // sets the bar to 40 and starts a new progress query.
        if (iProgress >= 100) {
            stopUpload();

            T.showShort(this, getResources().getString(R.string.face_upload_success));
        } else {
            getProgressNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress task and the upload handle so that no more callbacks or transfers
        // target the destroyed screen.
        if (picProgressFd != -1) {
            BusinessController.getInstance().stopTask(picProgressFd);
            picProgressFd = -1;
        }
        if (uploadding) {
            BusinessController.getInstance().sdkStopUploadFacePic(uploadFacePicFd);
            uploadFacePicFd = -1;
            uploadding = false;
        }
    }

    @Override
    public void MainNotifyFun(int fd, int iMsg, String buf, int size, Object object) {
        switch (iMsg) {
            // Message 5 stops the upload only while an upload is running and fd equals this host's
            // logon fd. The same message for other devices is ignored.
            case 5:
                if (host != null && host.getStrId() != null) {
                    int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
                    if (logonFd == fd && uploadding) {
                        T.showShort(this, getResources().getString(R.string.face_upload_error));
                        stopUpload();
                    }
                }
                break;
            case 69:
                // buf is parsed as an integer. -6 stops the upload, and any other value starts the
                // byte transfer.
                if (buf != null && Integer.valueOf(buf) == -6) {//资源不足
                    T.showShort(this, getResources().getString(R.string.device_remoteplay_connect_full));
                    stopUpload();
                    break;
                }
                startUploadFile();
                break;
            case 70:
                T.showShort(this, getResources().getString(R.string.face_upload_error));
                stopUpload();
                break;
            // Messages 71 and 72 only show a message and change no upload state.
            case 71:
                T.showShort(this, getResources().getString(R.string.face_upload_success));
                break;
            case 72:
                T.showShort(this, getResources().getString(R.string.face_upload_error));
                break;
            case 99:
                L.e("CLIENT_EVENT_DO_NOT_SUPPORT");
                break;
            default:
                break;
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int size, int user) {
        try {
            // Only replies from the current progress task are handled, and all other fds are
            // ignored. For example, {"ret":0,"content":{"iResult":1,"iProgress":40}} leads to
            // updateProgressNum(40).
            if (fd == picProgressFd) {
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    // The bar is hidden before stopUpload runs. The delayed check in stopUpload
                    // then finds it hidden and leaves the form and screen in place.
                    faceDeploymentView.faceDeploymentCircleProgressBarView.hideProgressBar();
                    stopUpload();
                    T.showShort(this, getResources().getString(R.string.face_upload_error));
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        // getJSONObject throws JSONException when "content" is missing. The catch
                        // below then stops the upload.
                        JSONObject jsonObject_request_content = jsonObject.getJSONObject("content");
                        if (jsonObject_request_content.has("iResult") && jsonObject_request_content.has("iProgress")) {
                            int iResult = jsonObject_request_content.optInt("iResult");
                            // Only iResult values 0 and 1 continue. Any other value, missing keys,
                            // or a non-zero or absent ret stops the upload with an error.
                            if (iResult != 0 && iResult != 1) {
                                stopUpload();
                                T.showShort(this, getResources().getString(R.string.face_upload_error));
                            } else {
                                int iProgress = jsonObject_request_content.optInt("iProgress");
                                updateProgressNum(iProgress);
                            }
                        } else {
                            stopUpload();
                            T.showShort(this, getResources().getString(R.string.face_upload_error));
                        }
                    } else {
                        stopUpload();
                        T.showShort(this, getResources().getString(R.string.face_upload_error));
                    }
                } else {
                    stopUpload();
                    T.showShort(this, getResources().getString(R.string.face_upload_error));
                }
            }
        } catch (JSONException e) {
            L.e("JsonIOException");
            stopUpload();
            T.showShort(this, getResources().getString(R.string.face_upload_error));
        }
    }
}
