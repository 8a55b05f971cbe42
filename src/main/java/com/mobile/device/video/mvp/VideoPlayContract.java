/*
 * Declares, as nested interfaces only, the contract of the live-video screen: Views for the
 * screen, Prenster for its presenter, and three models, MessageModel, MainCallBackModel and
 * VideoPlayWebModel. Under Views, each nested delegate is the set of callbacks one sub-view sends
 * back to the screen; under Prenster, each nested interface is the set of actions one sub-view
 * asks of the presenter. Each model pairs request methods with nested listener interfaces that
 * receive the results. The models also extend SDK or network-library listener types, so an
 * implementation of a model also receives those callbacks. No state or code is held here; data
 * moves as Host, Channel, SurfaceView and screen-index arguments.
 */
package com.mobile.device.video.mvp;

import android.app.Activity;
import android.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.VideoParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.VideoParamSettingView;
import com.mobile.device.video.mvp.view.MyHorizontalScrollView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * It declares no members of its own and only groups the nested types; an implementation implements
 * one of those, named through this outer name.
 */
public interface VideoPlayContract {

    /**
     * The live view screen, as the presenter drives it; its nested delegates are what the sub-views
     * (screens, menus, dialogs) call back on it.
     */
    interface Views {
        void initWindoeSleepStatus();
        void initListeningWindowIsDrawn();
        void initWindowMode();
        void setSplitScreenViewImg(int currentScreenCount);
        void setAreaView(boolean flag);
        void showPage(boolean status, String page);
        void setMiddleSplitScreenViewImg(int currentScreenCount);
        /**
         * Screen count and the selected screen number both come back as plain ints, which the
         * presenter can pass back in its own calls.
         */
        int getScreenCount();
        int getCurSelectScreenNum();
        SurfaceView getCurSurfaceView();
        void updateCutVideoPlayPop(int nowPage, int allCountPage);
        void hideSmartCameraAlarmView(int index);
        boolean isPtzOpen();
        void closePTZ();
        boolean getConnectStatus();
        int getVideoplayOnline(int index);
        void hideHorRightView();
        void setBottomClick(boolean isClick);
        void showSmartCameraAlarmView(int index, int iScreenNum);
        void onClickClose();
        void closeViedoScreen();
        void setShareView(boolean tag);
        void showMoveView(int indexNum);
        void setTalkEnable(boolean talkEnable);
        void updateSmartCameraAlarmTime(int index, int time);
        void showCaptureThumbnaiView(String capturePath);
        void hidePopupWindow();
        void showAnimation(int index);
        void showTalkType();
        void showTianTalkView(boolean flag);
        void showHorTianTalk();
        void closeAlertView();
        void showAlertSetView();
        void showAlertSetViewCirbar();
        void hideAlertSetViewCirbar();
        void setAlertIsAble(int type, boolean flag);
        void setFlashState(boolean state, boolean isAble);
        void setAlertIsUnsupport(int type);
        void setLaserState(boolean state, boolean isAble);
        void jumpToAlertSet(Host loginHost, Channel channel);
        void refreshMiddleHost(Host currentHost);
        void jumpToRemoteSetting(Host logonHost);
        void jumpToShareToPublicView(Host host, Channel channel, String filePath);
        void showHorVideoParamSetting();
        void reSetShowChannelName();
        void showCutButton();
        void updateChannelStatus(List<Channel> channels);
        void hideCutButton();
        void showProgressBar();
        void hideProgressBar();
        void switchRemotePlay(Fragment remoteFragment);
        void setScreenNum(int i);
        void checkDeviceIsExsist(List<Host> list);
        void reSetShowChannelNameBymodify();
        void showModifyChannemNameDialog(String curCaption);
        void showVideoPlayViewProgressBar();
        void hideVideoPlayViewProgressBar();
        void setLastFarmeStatus(int i);
        void upDateSurface(int number);
        void closeDeleteChennalRL();
        void setVideoParamCircleProgressBarViews(boolean isShown);
        void setVideoParam(VideoParam videoParam);
        void isShow3DPointView(boolean tag);
        void isShowCruiseView(boolean tag);
        void isShowPresettingView(boolean tag);
        void showRockViewProgressBar();
        void hideRockViewProgressBar();
        void showMiddleMenuHostList(List<Host> loginedHostList);
        void middleMenuNoHost();
        void clearHostInfo();
        void showNoHost();
        void updateMiddleMenuViewList(List<Host> list);
        /**
         * Lets the presenter reach the hosting Activity through the view rather than hold it
         * itself.
         */
        Activity getSelfActivity();
        void showToastMsg(String msg);
        void freshToLand();
        void freshToPort();
        void setBottomButtonUnable();
        void videoPlayDefinitionClickable(boolean isClickEnable);
        void closeZoom();
        void setSoundClickAble(int status);
        void setTalkStatus(int status);
        void setTalkImg(int curStatus, boolean isFromClick);
        void setRecordClickalbe(int status);
        void setRecordState(boolean state, int screenNumber);
        void setAlertStatus(int status);
        void setDefinitionImg(int flag, boolean isPlayStatusNone, boolean isFromDestroy);
        void setBottomNormalBtnUnable();
        void setBottomNormalBtnAble();
        /**
         * Orientation is given as an int.
         */
        int getCurOrientation();
        void setAlarmOutputTextData(int resid);
        void showHorAlarmOutputDialog(List<AlarmOutMsg> msgList);
        void showAlarmOutputDialog(List<AlarmOutMsg> msgList);
        void setAlarmOutputEnableFailed(int status);
        void showAlarmOutCircleProgressBarView();
        void hideAlarmOutputCircleProgressBarView();
        void showAddFavoriteGroupDialog(int screencount);
        void updateFavouriteView(List<FavouriteGroup> list);
        void closeTianTalkView();
        boolean isTianTalkShow();
        /**
         * Three accessors for surfaces: this one returns an array, the overload with an index
         * returns a single SurfaceView, and the overload without one returns an array again.
         */
        SurfaceView[] getSurfaceView();
        SurfaceView getShowScreenSurfaceView(int index);
        SurfaceView[] getShowScreenSurfaceView();
        /**
         * Takes the same Host plus isLongPress pair as MiddleMenuDelegate.onClickHostItem.
         */
        void initDefaultHostChannel(Host host, boolean isLongPress);
        void setIndexNum(int channelnumber);
        void setVideoScreenNum(int screenCount);
        int getBeforeSreenNum();
        /**
         * Has the same parameters as setPlayStatus below, with the status text passed as a String.
         */
        void setPlayStatusForOnMoveUp(int number, int status, String qualityString);
        int getCurScreenIndex();
        void setChannelViewState(Host device, Channel channel, boolean flag);
        void setPlayStatus(int number, int status, String qualityString);
        void setReplayStatus(boolean isReplay, int number);
        void setVideoEncrptyStatus(boolean isEncrpty, int number);
        void setPlayChannelText(int number, String channelText);
        void showFlow(int screenNum, String str);
        void setDisConnectAndReconnectImg(boolean flag);
        void showDeleteFavoriteDialog(int position);
        void closeVideoPresettingView();
        void showCircleProgressBarView();
        void hiddenCircleProgressBarView();
        void jumpToShowImageController(int recordIndex, int tag);
        void setUpdateFlag(boolean isShowUpdateFlag);
        /**
         * The play-status state comes back as a String, while the presenter's getPlayStatus
         * returns a Map<Integer, PlayStatus>.
         */
        String savePlayStatusMap();
        void cancelAutoOrientationTimer();
        void resetplayStatusMap();
        /**
         * stopVideoPlay, initTxtShowByArea, cancelAutoOrientationTimer, resetplayStatusMap,
         * setonKeyDownFlag and setHostInfoFromAddDevideUI also appear with the same parameters at
         * the top of Prenster, so a call can be passed between view and presenter unchanged.
         */
        void stopVideoPlay(Host host);
        void initTxtShowByArea();
        int getMiddleMenuView();
        void setonKeyDownFlag(int flag);
        void setHostInfoFromAddDevideUI(int deviceType, Host host);
        void updateImg(Host host, Channel channel);

        /**
         * Each delegate below is a set of callbacks one sub-view sends to the screen; the screen
         * answers them by calling into the matching Prenster interface.
         */
        interface HorVideoParamSettingViewDelegate {
            void onClickHorSettingParamClose();
            void onClickHorSettingParamSave(VideoParam param);
        }

        /**
         * The same three touch actions exist for the upright layout in MdlgTianTalkDelegate; this
         * set is the horizontal one.
         */
        interface HorVideoTianTalkViewDelegate {
            void onClickHorTianTouchClosePop();
            void onHorTianTouchDown();
            void onTianHorTouchCannel();
        }

        interface MdlgAlarmOutputViewDelegate {
            void onClickAlarmOutputEnable(int position);
            void onClickCloseHorAlarmOutput();
        }

        interface MdlgAlertSetViewDelegate {
            /**
             * It sits next to the alert-set actions; Prenster has its own nested interface with
             * the same simple name, so the two must be told apart by their outer interface.
             */
            void dismiss();
            void onClickAlertSet();
            void onClickFlash(boolean state);
            void onClickLaser(boolean state);
            void onClickSound();
        }

        /**
         * keepOnLine takes no index here, while the presenter's MdlgFavoriteView.keepOnLine takes
         * one; the screen supplies that index itself.
         */
        interface MdlgFavoriteViewDelegate {
            boolean keepOnLine();
            void onClickDelete(int position);
            void onClickFavoriteViewBtn();
            void onClickStartPlayFavoutite(List<Channel> channels, int screencount);
            void onclickEditGroupName(FavouriteGroup group);
        }

        /**
         * The view side has one callback per layout, while the presenter side,
         * MdlgSplitScreenView.onClickSplitScreen, takes the screen count as a single int.
         */
        interface MdlgSplitScreenViewDelegate {
            void onClick16SplitScreen();
            void onClick1SplitScreen();
            void onClick4SplitScreen();
            void onClick9SplitScreen();
        }

        interface MdlgHorTalkTypeViewDelegate {
            void onClickHorTalkType(int type);
        }

        interface MdlgMenuListDelegate {
            void setOnItemClick(View v);
        }

        interface MdlgShowPictureViewDelegate {
            void onClickToShowImageView();
        }

        interface MdlgTalkTypeViewDelegate {
            void onClickTalkType(int type);
        }

        interface MdlgTianTalkDelegate {
            void onClickTianTouchClosePop();
            void onTianTouchCannel();
            void onTianTouchDown();
        }

        interface MfrmPTZRockerViewDelegate {
            void onClick3DPositional();
            void onClickClose();
            void onClickClosePtzChangeView();
            /**
             * Each PTZ control callback carries an orientation and a speed as ints.
             */
            void onClickFocusDown(int oritation, int speed);
            void onClickFocusUp(int oritation, int speed);
            void onClickZoomDown(int oritation, int speed);
            void onClickZoomUp(int oritation, int speed);
            void onMoveRockerEventPTZ(int oritation, int speed);
            /**
             * The boolean tells whether the request comes from the vertical layout.
             */
            void setCruise(boolean isVertical);
            void setPresetting(boolean isVertical);
        }

        interface MiddleMenuDelegate {
            void longPressChannelBtn(Host host, Channel channel);
            void onClickCutLeft();
            void onClickCutRight();
            void onClickDisConnectAndReconnectAll();
            void onClickHostItem(Host host, boolean isLongPress);
            void onClickHostNameEdit();
            void onClickItemsChannelName(Host host, Channel channel);
            void onClickLeftRightScreen(Host host, int orientation);
            void onClickQrCode();
            void onClickRemotePlay();
            void onClickSameHost();
            void onClickViewSplitScreen(View downview, int height);
            void onMoveUpHostName(Host host, boolean flag);
            /**
             * The only delegate method here that returns a value; the host is passed so the answer
             * can depend on it.
             */
            boolean checkIsShowCutBtn(Host host);
            void updateCutVideoPlayPage();
            /**
             * Coordinates arrive as boxed Float objects rather than primitives.
             */
            void onMoveHostName(Float x, Float y);
            void onMoveLongPressHostName(String event);
        }

        interface VideoPresettingSettingViewDelegate {
            /**
             * All four presetting callbacks share one shape: an orientation type, a speed and a
             * which index.
             */
            void preSetting(int orientationType, int speed, int which);
            void requestPresetting(int orientationType, int speed, int which);
            void startCruise(int orientationType, int speed, int which);
            void stopCruise(int orientationType, int speed, int which);
        }

        interface VideoScreenViewDelegate {
            /**
             * Answers for the screen at the given index, so PTZ rights are asked per screen.
             */
            boolean getPTZAuth(int indexnum);
            void hidePtzView();
            boolean isHorRightIsShow();
            void isOpen3DView(boolean isOpen3DView);
            void onClickChangeLevitationView();
            /**
             * Here the int is named playRate; the presenter's VideoScreenView.onClickDecrypt takes
             * a String password instead.
             */
            void onClickDecrypt(int playRate);
            void onClickFullScreen();
            void onClickHardwareDecode(boolean isHardwareDecode);
            void onClickReplay(int playRate);
            void onClickScreenView(int index);
            void onClickSet3DPoint(int point, LocationPoint[] locationPoints);
            /**
             * Carries the screen count, the tapped index, and whether the first frame has already
             * arrived.
             */
            void onDoubleClickScreenView(int screenCount, int index, boolean isFirstFrame);
            void onMoveChangeScreenView(int srcIndex, int desIndex);
            void onMoveEventPTZ(int index, int oritation, int speed);
            void onMoveToLeftOrRightScreen(int orieation);
            void onMoveUpDestroy(int type, int screenNum);
            void setPTZIsOpen(boolean flag);
            void showPtzView();
            void showHorPtzView();
            void onClickVideoParamSetting();
        }

        /**
         * Adds no methods; it only brings the scroll callback of MyHorizontalScrollView under this
         * contract so a single implementation can serve it.
         */
        interface MyHorizontalScrollDelegate extends MyHorizontalScrollView.MyHorizontalScrollDelegate {
        }

        /**
         * Like MyHorizontalScrollDelegate above, it adds no methods and only brings that view's
         * delegate under this contract.
         */
        interface VideoParamSettingViewDelegate extends VideoParamSettingView.VideoParamSettingViewDelegate {
        }
    }

    /**
     * The live view presenter; each nested interface holds the actions of one sub-view.
     */
    interface Prenster {
        void stopVideoPlay(Host host);
        void initTxtShowByArea();
        void onClickTalk(int screenIndex, boolean isOpen);
        /**
         * Play status is keyed by an Integer, which matches the int screen indexes used throughout
         * this contract.
         */
        Map<Integer, PlayStatus> getPlayStatus();
        boolean isCurScreentOnline(int index);
        boolean isNotFromOnPause();
        boolean checkPtzEnable();
        void onCheckEnableAbility();
        void onClickCatchPicture(int index);
        int getPlayStreamType(int index);
        void onClickSettingStream(int index, SurfaceView surface, int stream);
        void onHorClickRemotePlay();
        void onClickExitFullScreen();
        void onClickRemoteSetting(int index);
        void share2Public(int index);
        void setHostInfoFromAddDevideUI(int from, Host host);
        void setonKeyDownFlag(int from);
        void cancelAutoOrientationTimer();
        void resetplayStatusMap();

        interface MiddleMenuView {
            void showMiddleMenuHostList();
            void onClickItemsChannelName(Host host, Channel channel);
            void onClickHostItem(Host host, boolean isLongPress);
            void onClickSameHost();
            void onClickRemotePlay();
            void onClickReConnectAll();
            void onClickDisconnectAll(int videoScreenCount);
            /**
             * The caller passes in all the state the move needs, including the whole surface array
             * and the screen count.
             */
            void onClickLeftRightScreen(int oredernumber, int cutnumber, int nCurSelScreenId, Host host, SurfaceView[] surface, int screencount);
            void updateCutVideoPlayPage();
            void onMoveUpHostName(Host host);
            void onPressChangeChannelCaption(Host host, Channel channel);
            void modifyChannelCaption(String channelCaption);
        }

        interface VideoScreenView {
            /**
             * Playback starts with everything it needs passed in at once: screen index, host,
             * channel, target surface, stream type and decoder type.
             */
            void onClickStartPlay(int screenIndex, Host host, Channel channel, SurfaceView surfaceView, int defaultStreamType, int defaultDecoderType);
            /**
             * Two flags control teardown: whether to keep the surface as it is, and a second
             * boolean, isReMvvieView.
             */
            void onMoveUpDestroy(int index, boolean isNotClearSurface, boolean isReMvvieView);
            void onDoubleClickScreenView(int screenNum, int curIndexNum, boolean isFirstFrame);
            void onClickFullScreen();
            void onMoveChangeScreenView(int srcIndex, int dstIndex);
            void onClickHardwareDecode(int playIndex, SurfaceView surface, boolean hardwareDecode);
            void onMoveEventPTZ(int playIndex, int ePtzCtrlType, int para2);
            void setPTZIsOpen(boolean ptzIsOpen);
            boolean getPTZAuth(int index);
            void onClickSet3DPoint(int iPointCount, LocationPoint[] points);
            void onClickReplay(int index);
            boolean getColorSetAuth(int index);
            /**
             * Takes the password as a String, while the view delegate's onClickDecrypt carries an
             * int.
             */
            void onClickDecrypt(String pwd);
        }

        interface MdlgSplitScreenView {
            void onClickSplitScreen(int iScreenNum);
            void getCutVideoPlayPage();
        }

        interface VideoParamSetting {
            void getVideoParam(int index);
            void onClickSaveVideoParamSetting(int index, VideoParam param);
            void setIsOpenVideoParam(boolean isOpenVideoParam);
        }

        interface MdlgTianTalk {
            void onTouchTianTalkDown();
            void onTouchTianTalkCannel();
            void onTouchTianTalkClose();
        }

        interface MdlgAlarmOutputView {
            void setAlarmOutPutEnable(int index, int position);
            boolean getOpenAlarmOutput();
            void setOpenAlarmOutput(boolean isOpenAlarmOutput);
        }

        interface MdlgFavoriteView {
            /**
             * Returns the group list directly, while the view side's
             * MdlgFavoriteViewDelegate.onClickFavoriteViewBtn returns nothing.
             */
            List<FavouriteGroup> onClickFavouriteBtn();
            void onClickStartPlayFavoutite(List<Channel> channels, int index, int iScreenNum, SurfaceView[] surfaceView, int screencount);
            boolean keepOnLine(int index);
            void onClickSaveGroupViewName(int screencount);
            void saveFavoriteGroupView(String groupName, int screencount);
            void onClickDelete(int position);
            /**
             * Returns a boolean result, unlike onClickDelete, which returns void.
             */
            boolean deleateFavoriteGroup(int position);
            /**
             * Groups are addressed by a String id here, while the view delegate passes a whole
             * FavouriteGroup.
             */
            void onclickEditGroupName(String groupId, String groupNewName);
        }

        interface VideoPresettingSettingView {
            /**
             * One method serves both presetting and cruise, chosen by the isSetting flag.
             */
            void onPreSettingCruise(int index, int oritation, int speed, int position, boolean isSetting);
            /**
             * The same method starts and stops a cruise, chosen by isStart.
             */
            void setCruise(int screenIndex, int cruiseType, int interval, int cruiseNo, boolean isStart);
        }

        interface MdlgTalkTypeView {
            void onClickTalkType(int index, int type);
        }

        interface MdlgShowPictureView {
            void onClickToShowImageView();
        }

        interface HorVideoParamSettingView {
            void getVideoParam(int index);
            void onClickSaveVideoParamSetting(int index, VideoParam param);
        }

        /**
         * Shares its simple name with Views.MdlgAlertSetViewDelegate but is a separate type with
         * different methods.
         */
        interface MdlgAlertSetViewDelegate {
            void onAlarmAlerShow();
            void onClickAlert();
            void onClickAlertSound();
            void onClickAlertLaser(boolean laserState);
            void onClickAlertFlash(boolean falshState);
            void dismissVigilance();
        }
    }

    /**
     * Channel requests sent through the SDK; each reply comes back on the listener given with the request.
     */
    interface MessageModel extends MessageCallBackController.MessageCallBackControllerListener {
        /**
         * Sixteen of the seventeen request methods return boolean and take the listener for their
         * reply; sendSmartCameraAlarmSound returns a long instead.
         */
        boolean getParamSetting(Channel channel, Host host, int logonFd, VideoParamGettingLinsenter videoParamGettingLinsenter);
        /**
         * The long handle type here matches the long that destroyTask takes.
         */
        long sendSmartCameraAlarmSound(int mLoginLID, long playSpeechfd);
        boolean getPTZEnableAbility(int logonHostfd, Channel channel, PTZRockerGetAbilityLinsenter ptzRockerGetAbilityLinsenter);
        boolean getVigilanceEnable(int loginFd, Channel channel, GetVigilanceEnableLinsenter getVigilanceEnableLinsenter);
        boolean getDevAbilityEnable(int loginFd, Channel channel, GetDevAbilityEnableLinsenter getDevAbilityEnableLinsenter);
        boolean getSpeechList(int loginFd, Channel channel, GetSpeechListLinsenter getSpeechListLinsenter);
        boolean getCommonSwitchFlash(int loginFd, Channel channel, GetCommonSwitchFlashLinsenter getCommonSwitchFlashLinsenter);
        boolean getCommonSwitchLaser(int loginFd, Channel channel, GetCommonSwitchLaserLinsenter getCommonSwitchLaserLinsenter);
        boolean getAlarmOutput(int loginFd, Channel channel, GetAlarmOutputLinsenter getAlarmOutputLinsenter);
        boolean setAlarmOutput(int loginFd, Channel channel, AlarmOutMsg alarmOutMsg, SetAlarmOutputLinsenter setAlarmOutputLinsenter);
        boolean setCruise(int loginFd, Channel channel, int position, int type, SetCruiseLinsenter setCruiseLinsenter);
        boolean videoParamSetting(int loginFd, Channel channel, VideoParam videoParam, VideoParamSettingLinsenter videoParamSettingLinsenter);
        boolean playSpeech(int loginFd, Channel channel, String speechName, PlaySpeechLinsenter playSpeechLinsenter);
        /**
         * The switch states go out as an int array; the matching get listeners receive them back
         * as a JSONArray.
         */
        boolean setCommonSwitchLaser(int loginFd, Channel channel, int[] status, SetCommonSwitchLaserLinsenter setCommonSwitchLaserLinsenter);
        boolean setCommonSwitchFlash(int loginFd, Channel channel, int[] status, SetCommonSwitchFlashLinsenter setCommonSwitchFlashLinsenter);
        boolean set3DPoint(int loginFd, Channel channel, int count, LocationPoint[] points, Set3DPointLinsenter set3DPointLinsenter);
        boolean modifyChannelCaption(int loginFd, Channel channel, int connectType, int devType, String newChannelName, ModifyChannelCaptionLinsenter modifyChannelCaptionLinsenter);
        /**
         * These three take no listener, unlike the requests above.
         */
        void destroyTask(long fd);
        void dismissVigilance();
        void destroy();

        /**
         * Failure can arrive as a String code or as an int from GetAlarmOutputFailedReason;
         * hideCircleBar lets the caller drop its progress indicator.
         */
        interface GetAlarmOutputLinsenter {
            void GetAlarmOutputSuccessed(JSONObject jsonObject);
            void GetAlarmOutputFailed(String errorCode);
            void GetAlarmOutputFailedReason(int ret);
            void hideCircleBar();
        }

        interface GetCommonSwitchFlashLinsenter {
            /**
             * The ten listeners with hideCircleBar report mostly query results; the six without it
             * report a Start event instead. VideoParamGettingLinsenter has both.
             */
            void GetCommonSwitchFlashSuccessed(JSONArray valueArray);
            void GetCommonSwitchFlashFailed(String strError);
            void GetCommonSwitchFlashFinish();
            void hideCircleBar();
        }

        interface GetCommonSwitchLaserLinsenter {
            void GetCommonSwitchLaserSuccessed(JSONArray stateArray);
            void GetCommonSwitchLaserFailed(String errorCode);
            void hideCircleBar();
        }

        interface GetDevAbilityEnableLinsenter {
            /**
             * Values and ids arrive as two parallel JSONArrays, as in GetVigilanceEnableLinsenter
             * and PTZRockerGetAbilityLinsenter.
             */
            void GetDevAbilityEnableSuccessed(JSONArray valueJsonArray, JSONArray idJsonArray);
            void GetDevAbilityEnableFinish();
            void hideCircleBar();
        }

        interface GetSpeechListLinsenter {
            /**
             * The success callback also carries the channel as an int.
             */
            void GetSpeechListSuccessed(JSONArray valueJsonArray, int channel);
            void GetSpeechListFailed(String errorCode);
            void GetSpeechListFinish();
            void hideCircleBar();
        }

        interface GetVigilanceEnableLinsenter {
            void GetVigilanceEnableSuccessed(JSONArray valueJsonArray, JSONArray idJsonArray);
            /**
             * This failure carries no error code at all.
             */
            void GetVigilanceEnableFailed();
            void hideCircleBar();
        }

        interface ModifyChannelCaptionLinsenter {
            void ModifyChannelCaptionStart();
            void ModifyChannelCaptionSuccessed();
            void ModifyChannelCaptionFailed(String errorCode);
        }

        interface PTZRockerGetAbilityLinsenter {
            void getPTZEnableAbilitySuccessed(JSONArray valueJsonArray, JSONArray idJsonArray);
            void getPTZEnableAbilityFailed();
            void hideCircleBar();
        }

        interface PlaySpeechLinsenter {
            void PlaySpeechStart();
            void PlaySpeechSuccessed();
            void PlaySpeechFailed();
        }

        interface Set3DPointLinsenter {
            void Set3DPointStart();
            void Set3DPointFailed(String error);
            void SetAlarmOutputFailedReason();
        }

        interface SetAlarmOutputLinsenter {
            void SetAlarmOutputSuccessed();
            void SetAlarmOutputFailedReason();
            void SetAlarmOutputFailed(String errorCode);
            void hideCircleBar();
        }

        interface SetCommonSwitchFlashLinsenter {
            void SetCommonSwitchFlashStart();
            void SetCommonSwitchFlashSuccessed();
            void SetCommonSwitchFlashFailed(String errorCode);
        }

        interface SetCommonSwitchLaserLinsenter {
            void SetCommonSwitchLaserStart();
            void SetCommonSwitchLaserSuccessed();
            void SetCommonSwitchLaserFailed(String errorCode);
        }

        /**
         * The only callback is hideCircleBar, so no success or failure result is passed on.
         */
        interface SetCruiseLinsenter {
            void hideCircleBar();
        }

        interface VideoParamGettingLinsenter {
            void getParamGettingStart();
            void getParamGettingSuccessed(VideoParam videoParam);
            /**
             * The error code is an int here, while most other failure callbacks in this model take
             * a String.
             */
            void getParamGettingFailed(int errorCode);
            void hideCircleBar();
        }

        interface VideoParamSettingLinsenter {
            void videoParamSettingStart();
            void videoParamSettingSuccessed();
            void videoParamSettingFailed(String errorCode);
        }
    }

    /**
     * Starts real play and talk, and passes the SDK main notifications on to the three listeners.
     */
    interface MainCallBackModel extends BusinessController.MainNotifyListener {
        /**
         * The three setters register where SDK main notifications are sent, so they need to be
         * called before play or talk starts if those events are to be delivered.
         */
        void setOtherCallBackLinsenter(OtherCallBackLinsenter otherCallBackLinsenter);
        void setStartPlayLinsenter(StartPlayLinsenter startPlayLinsenter);
        void setTalkLinsenter(TalkLinsenter talkLinsenter);
        void setMainCallBackOwner();
        /**
         * Both SDK start calls return an int result to the caller.
         */
        int sdkStartTalk(int logonFd, int channelNo, Host host);
        int sdkRealplayStart(int index, int logonFd, int channelNum, int streanType, SurfaceView surfaceView, int decoderType);

        interface OtherCallBackLinsenter {
            void ptzLower();
            void loginSuccssed();
            void cancelInitHostTimer();
        }

        interface StartPlayLinsenter {
            /**
             * Every playback event but maxConnectCount carries the play handle as an int, so a
             * receiver can match it to a screen.
             */
            void hwRealDecoderError(int playfd);
            void realPlayStop(int playfd);
            void realPlayFirstFrame(int playfd);
            void frontNoVideo(int playfd);
            void maxConnectCount();
            void lostVideoFrame(int playfd);
            void realPlayDecodeBufferFull(int playfd);
            void videoIsEncrypted(int playFd);
            void videoDecryptFailed(int playFd);
        }

        interface TalkLinsenter {
            /**
             * Both talk outcomes carry the talk handle.
             */
            void talkSuccessed(int talkfd);
            void talkFailed(int talkfd);
        }
    }

    /**
     * Web service requests of the live view.
     */
    interface VideoPlayWebModel extends OnResponseListener<String> {
        /**
         * Because it extends OnResponseListener<String>, an implementation receives the web
         * responses as Strings and reports them through GetShareTypeDataLinsenter.
         */
        void destroy();
        void getShareTypeData(GetShareTypeDataLinsenter shareTypeDataLinsenter);

        interface GetShareTypeDataLinsenter {
            /**
             * Success delivers the share types as a JSONArray; failure carries no detail.
             */
            void getShareTypeDataSuccssed(JSONArray jsonArray);
            void getShareTypeDataFailed();
        }
    }
}
