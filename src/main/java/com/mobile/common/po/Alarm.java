package com.mobile.common.po;

import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警实体类<br>
 */
public class Alarm implements Serializable{
	/**
	 * Serializable, so serializing an instance with a non-null faceAlarmInfo needs FaceAlarmInfo
	 * to be Serializable too.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 报警id，当通过事件客户端报警通知时不使用
	 */
	private String strId;
	/**
	 * 服务器ID
	 */
	private String strHostId;
	/**
	 * 通道号，主机报警，即通道号为0时显示为空
	 */
	private int iChannelNum;
	/**
	 * 通道uuid，主机报警，则为空
	 */
	private String channelId;
	/**
	 * 报警类型id<br>
	 *  0:视频遮挡 -----对应 video_hide<br>
		1:信号丢失 -----对应 video_losed<br>
		2:动态检测 -----对应 video_detemotion<br>
		3:CPU过压 -----对应 sys_cpu<br>
		4:内存不足 -----对应 sys_mem<br>
		5:存储空间满  -----对应 sys_disk<br>  
		6:主机掉线  -----对应 net_dropped<br>
	 */
	private int iAlarmTypeId;
	/**
	 * 摄像机caption，主机报警，则为空
	 */
	private String channelCaption;
	/**
	 * 服务器caption，当通过客户端通知报警通知时不使用
	 */
	private String hostCaption;
	/**
	 * 报警类型的key<br>
		video_hide<br>
		video_losed<br>
		video_detemotion<br>
		sys_cpu<br>
		sys_mem<br>
		sys_disk<br>
		net_dropped<br>
	 */
	private String strAlarmType;
	/**
	 * 报警时间
	 */
	private String dtTime;
	/**
	 * 报警状态，开始报警=1 or 报警结束 = 0<br>
	 */
	private int iAlarmStatus;
	/**
	 * 已读 = 1 or 未读 = 0<br>
	 */
	private int iHaveRead;
	/**
	 * 报警参数，json格式，alarm_snap、alarm_video为关联通道的位图
	 */
	private String strParam;
	/**
	 * 报警图像url
	 */
	private String strImage;
	/**
	 * 报警描述
	 */
	private String strDescription;
	private String montageAlarmDescription;
	
	/**
	 * UI 里面唯一的报警id
	 */
	private String Id;
	/**
	 * 图像是否下载的标志位
	 */
	private boolean imageIsLoad;

	/**
	 * 下载图片下载的句柄FD
	 */
	private int imageLoadfd=-1;
	/**
	 * 预录时间
	 */
	private int preRecordTime;	
	
	/**
	 * 延录时间
	 */
	private int postRecordTime;
	/** 重连时间间隔
	 * 
	 */
	private int RetryTime;
	
	private int objTypeId;
	
	/**
	 * 选中状态
	 */
	private int isSelect=0;
    /**
     * 智能报警的子类枚举
     */
    private int alarmSubTypeId=-1;
    /**
     * 智能报警的子参数
     */
    private int alarmSubParam;
    /**
     * 人脸报警信息
     */
    private FaceAlarmInfo faceAlarmInfo;
    /**
     * 对应的实况的报警信息
     */
	private ArrayList<Integer> arrayLinkSnap=new ArrayList<Integer>();
	/**
	 * 对应的回放的报警信息
	 */
	private ArrayList<Integer> arrayLinkVideo=new ArrayList<Integer>();

	/**
	 * Returns the live list, not a copy. setStrParam clears and refills this same list, so a
	 * caller holding it sees the change.
	 */
	public ArrayList<Integer> getArrayLinkSnap() {
		return arrayLinkSnap;
	}
	/**
	 * Same live-list rule as getArrayLinkSnap. setStrParam refills it from alarm_video.
	 */
	public ArrayList<Integer> getArrayLinkVideo() {
		return arrayLinkVideo;
	}

	/**
	 * 延录时间
	 * @return
	 */
	public int getPostRecordTime() {
		return postRecordTime;
	}
	/**
	 * 延录时间
	 * @param postRecordTime
	 */
	public void setPostRecordTime(int postRecordTime) {
		// The host is looked up from strHostId when this runs, so call setStrHostId first.
		// Changing the host id afterwards does not redo the default.
		Host host = BusinessController.getInstance().getHostById(strHostId);
		// A non-positive value becomes 5 for device type 3, and 30 for any other type or when no
		// host is found. Positive values are kept as given.
		if(host!=null&&(host.getiDevTypeId()==3)){
			if(postRecordTime<=0){				
				this.postRecordTime=5;   //dvr
			}else{
				this.postRecordTime = postRecordTime;
			}
		}else{
			if(postRecordTime<=0){				
				this.postRecordTime=30;//其他
			}else{
				this.postRecordTime = postRecordTime;
			}
		}		
	}
	/**
	 * 预录时间
	 * @return
	 */
	public int getPreRecordTime() {
		return preRecordTime;
	}
	/**
	 * 预录时间
	 * @param preRecordTime
	 */
	public void setPreRecordTime(int preRecordTime) {
		// Same rule as setPostRecordTime. It depends on strHostId being set already, and a
		// non-positive value becomes 5 for device type 3, otherwise 30.
		Host host = BusinessController.getInstance().getHostById(strHostId);
		if(host!=null&&(host.getiDevTypeId()==3)){
			if(preRecordTime<=0){				
				this.preRecordTime=5;//dvr
			}else{
				this.preRecordTime = preRecordTime;
			}
		}else{
			if(preRecordTime<=0){				
				this.preRecordTime=30;//其他
			}else{
				this.preRecordTime = preRecordTime;
			}
		}
		
	}
	/**
	 * 报警状态，开始报警=1 or 报警结束 = 0
	 * @return
	 */
	public int getiAlarmStatus() {
		return iAlarmStatus;
	}
	/**
	 * 报警状态，开始报警=1 or 报警结束 = 0<br>
	 * <br>
	 * @param iAlarmStatus
	 */
	public void setiAlarmStatus(int iAlarmStatus) {
		this.iAlarmStatus = iAlarmStatus;
	}
	/**
	 * 通道号
	 */
	public int getiChannelNum() {
		return iChannelNum;
	}
	/**
	 * 通道号，主机报警，即通道号为0时显示为空
	 * @param strChannelNum
	 */
	public void setiChannelNum(int strChannelNum) {
		this.iChannelNum = strChannelNum;
	}
	public int getRetryTime() {
		return RetryTime;
	}
	public void setRetryTime(int retryTime) {
		RetryTime = retryTime;
	}
	/**
	 *报警id，当通过事件客户端报警通知时不使用
	 * @return
	 */
	public String getStrId() {
		return strId;
	}
	/**
	 * 报警id，当通过事件客户端报警通知时不使用
	 * @param strId
	 */
	public void setStrId(String strId) {
		this.strId = strId;
	}
	/**
	 * 服务器ID
	 * @return
	 */
	public String getStrHostId() {
		return strHostId;
	}

	/**
	 * 服务器ID
	 * @param strHostId
	 */
	public void setStrHostId(String strHostId) {
		this.strHostId = strHostId;
	}
	/**
	 * 是否已读<br> 1是已读，0是未读
	 * @return
	 */
	public int getiHaveRead() {
		return iHaveRead;
	}
	/**
	 * 是否已读<br> 1是已读，0是未读
	 * @param iHaveRead
	 */
	public void setiHaveRead(int iHaveRead) {
		this.iHaveRead = iHaveRead;
	}
	/**
	 * 报警参数
	 * @return
	 */
	public String getStrParam() {
		return strParam;
	}
	
	/**
	 * 报警参数，并解析出关联的实况和回放通道<br>
	 * 如: <br>
	 * {"alarm_snap":[-1,-1,-1,-1,-1,-1,-1,128,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1],"alarm_video":[0,0,0,0,0,0,0,16777216,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0]}  <br>
	 * @param strParam
	 */
	public void setStrParam(String strParam) {
		// strParam is stored before parsing, so it is kept even when parsing fails.
		this.strParam = strParam;		
		// Both lists are cleared first. After a JSONException they stay empty, or hold only the
		// indices added before the failing element.
		arrayLinkSnap.clear();
		arrayLinkVideo.clear();
		int i;
		int linkNum;
		try {			
			// Both keys must be present. A missing alarm_video throws before either loop runs, so
			// the alarm_snap list stays empty too.
			JSONObject jsonObject=new JSONObject(strParam);
			 JSONArray snapJsonArray = jsonObject.getJSONArray("alarm_snap"); 
			 JSONArray snapJsonVideo = jsonObject.getJSONArray("alarm_video"); 
			 
			  // 获取报警对应的实况报警关联的通道
			 for(i=0;i<32;i++){
				 for(int j=0;j<snapJsonArray.length();j++){
						linkNum=snapJsonArray.getInt(j);
						int linkBit;
						// Elements equal to -1 are skipped entirely, so they add no index even
						// though all their bits are set.
						if(linkNum!=-1){
							linkBit=(linkNum>>i)&1;
							if(linkBit==1){
								arrayLinkSnap.add(i*32+j);
							}
						}			
				 }
			 }
			
			 // 获取报警对应的回放视频关联的通道
			 for(i=0;i<32;i++){
				 for(int j=0;j<snapJsonVideo.length();j++){
						linkNum=snapJsonVideo.getInt(j);
						int linkBit;
						if(linkNum!=-1){
							linkBit=(linkNum>>i)&1;
							if(linkBit==1){
								arrayLinkVideo.add(i*32+j);
							}
						}			
				 }
			 }
		} catch (JSONException e) {
			// The error is printed and swallowed. Callers get no other signal than the lists left
			// empty or partly filled.
			e.printStackTrace();
		}
		
	}
	/**
	 * 报警类型 <br>
	 * video_hide<br>
	 * video_losed<br>
	 * video_detemotion<br>
	 * sys_cpu<br>
	 * sys_mem<br>
	 * sys_disk<br>
	 * net_dropped<br>
	 *
	 * @return
	 */
	public String getStrAlarmType() {
		return strAlarmType;
	}

	public void setStrAlarmType(String strAlarmType) {
		this.strAlarmType = strAlarmType;
	}
	/**
	 * 报警类型id<br>
	 * 0:视频遮挡 对应 video_hide<br>
	 * 1:信号丢失 对应 video_losed<br>
	 * 2:动态检测 对应 video_detemotion<br>
	 * 3:CPU过压 对应 sys_cpu<br>
	 * 4:内存不足 对应 sys_mem<br>
	 * 5:存储空间满 对应 sys_disk<br>
	 * 6:主机掉线 对应 net_dropped<br>
	 * @return
	 */
	public int getiAlarmTypeId() {
		return iAlarmTypeId;
	}

	/**
	 * 报警类型id<br>
	 * 0:视频遮挡 对应 video_hide<br>
	 * 1:信号丢失 对应 video_losed<br>
	 * 2:动态检测 对应 video_detemotion<br>
	 * 3:CPU过压 对应 sys_cpu<br>
	 * 4:内存不足 对应 sys_mem<br>
	 * 5:存储空间满 对应 sys_disk<br>
	 * 6:主机掉线 对应 net_dropped<br>
	 * @param iAlarmTypeId
	 */
	public void setiAlarmTypeId(int iAlarmTypeId) {
		this.iAlarmTypeId = iAlarmTypeId;
	}
	/**
	 * 报警描述
	 * @return
	 */
	public String getStrDescription() {
		return strDescription;
	}
	/**
	 * 报警描述
	 * @param strDescription
	 */
	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}
	/**
	 * 报警时间
	 * @return
	 */
	public String getDtTime() {
		return dtTime;
	}
	/**
	 * 报警时间
	 * @param dtTime
	 */
	public void setDtTime(String dtTime) {
		this.dtTime = dtTime;
	}
	/**
	 * 报警图片url
	 * @return
	 */
	public String getStrImage() {
		return strImage;
	}
	/**
	 * 报警图片url
	 * @param strImage
	 */
	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}
	public String getChannelCaption() {
		return channelCaption;
	}
	public void setChannelCaption(String channelCaption) {
		this.channelCaption = channelCaption;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getHostCaption() {
		return hostCaption;
	}
	public void setHostCaption(String hostCaption) {
		this.hostCaption = hostCaption;
	}
	public boolean isImageIsLoad() {
		return imageIsLoad;
	}
	public void setImageIsLoad(boolean imageIsLoad) {
		this.imageIsLoad = imageIsLoad;
	}
	public int getImageLoadfd() {
		return imageLoadfd;
	}
	public void setImageLoadfd(int imageLoadfd) {
		this.imageLoadfd = imageLoadfd;
	}
	/**
	 * UI报警表的选中状态
	 * @return
	 */
	public int getIsSelect() {
		return isSelect;
	}
	/**
	 * UI报警表的选中状态
	 * @param isSelect
	 */
	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
	
	/**
	 * 报警UIid，UI 里面唯一的报警id
	 * @return
	 */
	public String getId() {
		return Id;
	}
	/**
	 * 报警UIid，UI 里面唯一的报警id
	 * @param id
	 */
	public void setId(String id) {
		Id = id;
	}

	public String getMontageAlarmDescription() {
		return montageAlarmDescription;
	}
	
	public void setMontageAlarmDescription(String montageAlarmDescription) {
		this.montageAlarmDescription = montageAlarmDescription;
	}

	public int getObjTypeId() {
		return objTypeId;
	}

	public void setObjTypeId(int objTypeId) {
		this.objTypeId = objTypeId;
	}

	public int getAlarmSubTypeId() {
		return alarmSubTypeId;
	}

	public void setAlarmSubTypeId(int alarmSubTypeId) {
		this.alarmSubTypeId = alarmSubTypeId;
	}

	public int getAlarmSubParam() {
		return alarmSubParam;
	}

	public void setAlarmSubParam(int alarmSubParam) {
		this.alarmSubParam = alarmSubParam;
	}

	public FaceAlarmInfo getFaceAlarmInfo() {
		return faceAlarmInfo;
	}

	public void setFaceAlarmInfo(FaceAlarmInfo faceAlarmInfo) {
		this.faceAlarmInfo = faceAlarmInfo;
	}
	
}
