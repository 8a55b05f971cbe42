/*
 * Reduces a list of screen points to a small outline polygon, then clamps it, checks it and can
 * scale it to video coordinates. The constructor runs three passes in a fixed order.
 * getPerimeterRange finds the bounds, getPerimeterVertex marks up to four extreme points in
 * allPoint, and getArcVertex marks, between each pair of those, the point farthest from the line
 * joining them. getPerimeterArea copies the marked points in list order into arrayList, clamped
 * inside the view and closed back to the first point. getPolygonValid then tests that outline for
 * crossing edges.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.graphics.Point;

import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.RcPermeter;

import java.util.ArrayList;
import java.util.List;

public class RectangleUtil {

	/**
	 * Points being reduced; the second constructor replaces this with the caller's list, so
	 * clamping in getPerimeterArea edits the caller's Point objects.
	 */
	private List<Point> list=new ArrayList<>();
	private int min_x=0;
	private int min_y=0;
	private int max_x=0;
	private int max_y=0;
	/**
	 * One flag per list index, set to 1 for each point kept in the outline; sized in the
	 * constructor to match list.
	 */
	private int[] allPoint=null;
	/**
	 * View size in pixels: the start values for the bounds, the clamp rectangle and the divisor
	 * when scaling to video coordinates.
	 */
	private int width=0;
	private int height=0;
	/**
	 * Outline built by getPerimeterArea and read by getPolygonValid, so validation reflects the
	 * last getPerimeterArea call.
	 */
	List<Point>	arrayList=new ArrayList<>();
	
	private final int TO_SCREEN_WIDTH = 0;
	private final int TO_SCREEN_HIGHT = 0;
	private final int ALERT_POINT_COUNT_MIN = 4;
	
	private Context context;

	/**
	 * 以警戒区路述构造
	 */
	public RectangleUtil(int width,int height) {

		// Runs the passes over the still-empty field list, so allPoint has length zero and nothing
		// is marked.
		if (list == null || list.size() < 0) {
			return;
		}

		this.width=width;
		this.height=height;

		allPoint=new int[list.size()];
		getPerimeterRange();
		getPerimeterVertex();
		getArcVertex();
	}

	
	/**
	 * Keeps the context needed by getPerimeterArea and runs the three passes in order; each pass
	 * reads fields the previous one set.
	 */
	public RectangleUtil(Context c,List<Point> list,int width,int height) {

		if (list == null || list.size() < 0) {
			return;
		}
		
		

		this.list.clear();
		arrayList.clear();

		
		
		this.context=c;
		this.width=width;
		this.height=height;
		this.list=list;
		allPoint=new int[list.size()];
		getPerimeterRange();
		getPerimeterVertex();
		getArcVertex();
	}

	/**
	 * 获取所有坐标点的范围
	 */
	public void getPerimeterRange(){
		
		// Minimums start at the view size and maximums at zero, so any point inside the view can
		// replace them.
		min_x=width;
		max_x=0;
		min_y=height;
		max_y=0;
		
		// Each loop takes only a point that is not on the other bounds as they stand at that
		// moment, and later loops see earlier results; here min_y is still height and max_y and
		// max_x are 0, so a point with y of 0 or height, or x of 0, never becomes min_x.
		for(Point point:list){
			if(min_x>point.x){
				if(point.y!=min_y&&point.y!=max_y&&point.x!=max_x){
					min_x=point.x;
				}
			}
		}
		
		for(Point point:list){
			if(min_y>point.y){
				if(point.x!=min_x&&point.x!=max_x&&point.y!=max_y){
					min_y=point.y;
				}
			}
		}
		
		for(Point point:list){
			if(max_x<point.x){
				if(point.y!=min_y&&point.y!=max_y&&point.x!=min_x){
					max_x=point.x;
				}
			}
		}
		
		for(Point point:list){
			if(max_y<point.y){
				if(point.x!=min_x&&point.x!=max_x&&point.y!=min_y){
					max_y=point.y;
				}
			}
		}
		
	}
	/**
	 * 获取每条边最远的点
	 */
	public void getPerimeterVertex(){
		
		// Indices into list, -1 while no point qualifies; per side, 1 holds the point with the
		// smaller coordinate along that side and 2 the larger.
		int iMinX1=-1;    //点   左-1
		int iMinX2=-1;	  //点   左-2
		int iMaxX1=-1;    //点   右-1
		int iMaxX2=-1;    //点   右-2
		int iMinY1=-1;    //点   上-1
		int iMinY2=-1;	  //点   上-2
		int iMaxY1=-1;    //点   下-1
		int iMaxY2=-1;    //点   下-2
		
		//根据最左边坐标点，找出离自己最远的相邻的点
		for(int i=0;i<list.size()-1;i++){
			//最左边值相同,且不是矩形的点,且不在右边中点、上边中点、下边中点上的点
			if(list.get(i).x==min_x&&list.get(i).x!=max_x&&list.get(i).y!=max_y&&list.get(i).y!=min_y){
				// The first matching point seeds both indices and the tests below widen them; like
				// the other scans here, the last list entry is not examined.
				if(iMinX1==-1||iMinX2==-1){
					iMinX1=i;
					iMinX2=i;
				}
				if(list.get(i).y<list.get(iMinX1).y){
					iMinX1=i;
				}
				if(list.get(i).y>list.get(iMinX2).y){
					iMinX2=i;
				}
			}	
		}
		
		//根据点1的xy和最右边的x得到最右边最多两个中点
		for(int i=0;i<list.size()-1;i++){
			//最右边值相同
			if(list.get(i).x==max_x&&list.get(i).x!=min_x&&list.get(i).y!=max_y&&list.get(i).y!=min_y){
				if(iMaxX1==-1||iMaxX2==-1){
					iMaxX1=i;
					iMaxX2=i;
				}
				if(list.get(i).y<list.get(iMaxX1).y){
					iMaxX1=i;
				}
				if(list.get(i).y>list.get(iMaxX2).y){
					iMaxX2=i;
				}
			}
		}
		
		//根据最上面坐标点，找出离自己最远的两个点
		for(int i=0;i<list.size()-1;i++){
			if(list.get(i).y==min_y&&list.get(i).x!=min_x&&list.get(i).x!=max_x&&list.get(i).y!=max_y){
				if(iMinY1==-1||iMinY2==-1){
					iMinY1=i;
					iMinY2=i;
				}
				if(list.get(i).x<list.get(iMinY1).x){
					iMinY1=i;
				}
				if(list.get(i).x>list.get(iMinY2).x){
					iMinY2=i;
				}
			}
		}

		//根据最下面坐标点，找出离自己最远的两个点
		for(int i=0;i<list.size()-1;i++){
			if(list.get(i).y==max_y&&list.get(i).x!=min_x&&list.get(i).x!=max_x&&list.get(i).y!=min_y){
				if(iMaxY1==-1||iMaxY2==-1){
					iMaxY1=i;
					iMaxY2=i;
				}
				if(list.get(i).x<list.get(iMaxY1).x){
					iMaxY1=i;
				}
				if(list.get(i).x>list.get(iMaxY2).x){
					iMaxY2=i;
				}
				
			}
		}

		//把最左边点、最右边点、最下面点、最上面点相互衔接起来，并筛选出距离最长属于凸点的点
		if(iMinY1!=-1){
			allPoint[iMinY1]=1;  //逆时针方向排列
		}
		if(iMaxX1!=-1){
			allPoint[iMaxX1]=1;
		}
		if(iMaxY2!=-1){
			allPoint[iMaxY2]=1;
		}
		if(iMinX2!=-1){
			allPoint[iMinX2]=1;
		}
	}

	
	
	
	
	/**
	 * 根据得到的点1，点2，点3，点4四个角找出其余的点进行比较，选出距离最远的中间点
	 */
	private void getArcVertex(){

		// Gathers the marked indices in ascending list order, not marking order; unused slots stay
		// 0.
		int[] index=new int[4];
		int temp=0;
		//根据allPoint找出四点的索引
		for(int i=0;i<list.size()-1;i++){
			if(allPoint[i]==1){
				index[temp]=i;
				temp++;
			}
		}
		
		// Between consecutive marked indices, the point giving the largest triangle with the pair
		// is farthest from their chord, since the base is fixed; e.g. marks at 2 and 6 scan 3, 4
		// and 5. With s starting at 0 and a strict test, collinear points pick nothing.
		double s=0.0;
		int p1=-1,p2=-1,p3=-1,p4=-1;
		//根据四点的索引找出要比较的点
		for(int i=index[0]+1;i<index[1];i++){
			if(s<getAreaSize(list.get(index[0]),list.get(i),list.get(index[1]))){
				s=getAreaSize(list.get(index[0]),list.get(i),list.get(index[1]));
				p1=i;
			}
		}
		s=0.0;
		for(int i=index[1]+1;i<index[2];i++){
			if(s<getAreaSize(list.get(index[1]),list.get(i),list.get(index[2]))){
				s=getAreaSize(list.get(index[1]),list.get(i),list.get(index[2]));
				p2=i;
			}
		}
		s=0.0;
		for(int i=index[2]+1;i<index[3];i++){
			if(s<getAreaSize(list.get(index[2]),list.get(i),list.get(index[3]))){
				s=getAreaSize(list.get(index[2]),list.get(i),list.get(index[3]));
				p3=i;
			}
		}
		s=0.0;
		// The last gap wraps around: indices before index[0] and after index[3], measured against
		// the chord from index[0] to index[3].
		List<Integer> p4Index=new ArrayList<>();
		for(int i=0;i<index[0];i++){
			p4Index.add(i);
		}
		for(int i=index[3]+1;i<list.size()-1;i++){
			p4Index.add(i);
		}
		// The inner loop only tests whether i is in p4Index, so candidates are visited in
		// ascending index order.
		for(int i=0;i<list.size()-1;i++){
			for(Integer index1:p4Index){
				if(index1==i){
					if(s<getAreaSize(list.get(index[0]),list.get(i),list.get(index[3]))){
						s=getAreaSize(list.get(index[0]),list.get(i),list.get(index[3]));
						p4=i;	
					}
				}
			}
		}
		
		// Adds up to four more marks, so at most eight points reach the outline.
		if(p1!=-1){
			allPoint[p1]=1;
		}
		if(p2!=-1){
			allPoint[p2]=1;
		}
		if(p3!=-1){
			allPoint[p3]=1;
		}
		if(p4!=-1){
			allPoint[p4]=1;
		}
	
	}
	
	/**
	 * 根据三个点的坐标计算面积的平方
	 */
	public double getAreaSize(Point point1,Point point2,Point point3){
		
		// Heron's formula without the final root, giving the squared area; e.g. (0,0), (4,0),
		// (0,3) give a=4, b=3, c=5, p=6 and 2*6*3*1=36, the square of area 6.
		double a=Math.sqrt((double)(point2.x-point1.x)*(point2.x-point1.x)+(point2.y-point1.y)*(point2.y-point1.y));
		double b=Math.sqrt((double)(point3.x-point1.x)*(point3.x-point1.x)+(point3.y-point1.y)*(point3.y-point1.y));
		double c=Math.sqrt((double)(point2.x-point3.x)*(point2.x-point3.x)+(point2.y-point3.y)*(point2.y-point3.y));
		double p=(a+b+c)/2;
		double s=(p-a)*p*(p-b)*(p-c);
		return s;
	}
	
	

	/**
	 * 从allPoint中得到标出的点，对其进行数据调整后，从数组头部到尾部依次加入到arrayList中去
	 */
	public List<Point> getPerimeterArea() {

		//适当调整警戒区的位置，使其不要太接近边界
		int iPointCounts = 0;
		arrayList.clear();
		
		// Inset from DensityUtil for 0 dp; the clamp rectangle is the view shrunk by this on each
		// side.
		int horizontalWidth = DensityUtil.dip2px(context, 0.0F);
		int verticalHeight = DensityUtil.dip2px(context, 0.0F);

		RcPermeter rcPermeter = new RcPermeter();

		rcPermeter.lift = horizontalWidth;
		rcPermeter.right = width - horizontalWidth;

		rcPermeter.top = verticalHeight;
		rcPermeter.bottom =height - verticalHeight;

		// Scans every index in list order and clamps each marked point in place.
		for(int i=0;i<list.size();i++){
			if(allPoint[i]==1){
				L.e(list.get(i).toString());
				if(list.get(i)!=null){
					if (list.get(i).x <= rcPermeter.lift) {
						// Clamped points sit 0 or 1 pixel in from the edge, alternating by
						// position among marked points; e.g. with lift 0 the second marked point
						// at x -5 becomes x 1.
						list.get(i).x = rcPermeter.lift + (iPointCounts % 2);
					}
					if (list.get(i).x >= rcPermeter.right) {
						list.get(i).x = rcPermeter.right - (iPointCounts % 2);
					}
					if (list.get(i).y <= rcPermeter.top) {
						list.get(i).y = rcPermeter.top + (iPointCounts % 2);
					}
					if (list.get(i).y >= rcPermeter.bottom) {
						list.get(i).y = rcPermeter.bottom - (iPointCounts % 2);
					}
					iPointCounts++;
					arrayList.add(list.get(i));
				}
			}
		}
		
		// Rebuilt on each call; with no marked point the outline stays empty.
		if (!arrayList.isEmpty()) {
			// The repeated first point forms the closing edge that getPolygonValid checks.
			arrayList.add(arrayList.get(0));
		}
		return arrayList;
	}

	/**
	 * 添加警戒区
	 * 前端转换为摄像机坐标
	 * @param point
	 * @return
	 */
	public List<Point>  clientPointToVideoPoint(List<Point> point){
		int m_iWidth=1280;
		int m_iHeight=720;

		if(point == null || point.size() <= 0)
		{
			return  null;
		}

		// Example: view width 640 gives a rate of 2.0, so x 320 becomes 640; results are truncated
		// and clamped to 0..1280 and 0..720.
		double dRateWidth  = (double)m_iWidth  / width;
		double dRateHeight  = (double)m_iHeight / height;
		for(int i=0; i<point.size(); i++)
		{
			if(point.get(i)!=null){
				int iTargetRectX = (int)(point.get(i).x * dRateWidth);
				if(iTargetRectX > m_iWidth)
				{
					iTargetRectX = m_iWidth;
				}
				else if(iTargetRectX < 0)
				{
					iTargetRectX = 0;
				}
				// Writes into the caller's Point objects; the list returned is the one passed in.
				point.get(i).x=iTargetRectX;
				int iTargetRectY = (int)(point.get(i).y * dRateHeight);
				if(iTargetRectY > m_iHeight)
				{
					iTargetRectY = m_iHeight;
				}
				else if(iTargetRectY < 0)
				{
					iTargetRectY = 0;
				}

				point.get(i).y=iTargetRectY;

			}

		}

		return point;
	}

	/**
	 * 剩余的点按顺时针方向相连接，然后判断每两条线是否有交点，如果有判断非法
	 * @return
	 */
	public boolean getPolygonValid(){
		int size=arrayList.size();
		if(size<2)
		{
			return true;
		}
		// Pairs edge i (points i to i+1) with edge j+1, so adjacent edges are never compared; e.g.
		// size 5 has edges 0 to 3 and checks (0,2), (0,3) and (1,3), where edge 3 is the closing
		// edge.
		for(int i=0;i<size-2;i++)
		{
			for(int j=i+1;j<size-2;j++)
			{
				if(i==0&&j==size-2)
				{
					if(j<size-2)
					{
						continue;
					}
					else
					{
						--j;
					}
				}

				if(i+1>=size||j+2>=size)
				{
					continue;
				}
				//判断ij线段所在直线与ij+1段所在直线是否有交点
				Point s1 = arrayList.get(i);
				Point e1 = arrayList.get(i+1);
				Point s2 = arrayList.get(j+1);
				Point e2= arrayList.get(j+2);

				boolean ret = lineIntersectsStart1(s1, e1, s2, e2);

				if(ret)
				{
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * Bounding-box rejection, then a straddle test: f1*f2>0 when s1 and e1 lie on opposite sides
	 * of line s2-e2, f3*f4>0 likewise for s2 and e2; strict tests make touching or collinear
	 * segments return false.
	 */
	private boolean lineIntersectsStart1(Point s1, Point e1, Point s2,
										 Point e2) {
		if(Math.max(s1.x, e1.x) >= Math.min(s2.x, e2.x)
				&& Math.max(s1.y, e1.y) >= Math.min(s2.y, e2.y)
				&& Math.min(s1.x, e1.x) <= Math.max(s2.x, e2.x)
				&& Math.min(s1.y, e1.y) <= Math.max(s2.y, e2.y))
		{
			double f1 = pointCrossPow(pointSub(s1, s2), pointSub(e2, s2));
			double f2 = pointCrossPow(pointSub(e2, s2), pointSub(e1, s2));
			double f3 = pointCrossPow(pointSub(s2, s1), pointSub(e1, s1));
			double f4 = pointCrossPow(pointSub(e1, s1), pointSub(e2, s1));
			if((f1*f2 > 0) && (f3*f4 > 0))
				return true;
			else
				return false;
		}else
			return false;
	}

	//俩个线段的交点
	public boolean ifHaveInterSection(Point pointStart1, Point pointEnd1, Point pointStart2, Point pointEnd2) {

		double dL1SX = (double)pointStart1.x;
		double dL1SY = (double)pointStart1.y;

		double dL2SX = (double)pointStart2.x;
		double dL2SY = (double)pointStart2.y;

		double dL1EX = (double)pointEnd1.x;
		double dL1EY = (double)pointEnd1.y;

		double dL2EX = (double)pointEnd2.x;
		double dL2EY = (double)pointEnd2.y;


		// Zero means parallel or identical lines, reported as no intersection.
		double dDiv = ((dL1SX - dL1EX) * (dL2SY - dL2EY)) - ((dL2SX - dL2EX) * (dL1SY - dL1EY));

		if(dDiv == 0)
		{
			return false;
		}

		// Intersection of the two infinite lines; kept only if it lies within both segments'
		// overlapping x and y ranges.
		double dInterSX = (((dL2SX - dL2EX) * (dL1SX * dL1EY - dL1EX * dL1SY)) - ((dL1SX - dL1EX) * (dL2SX * dL2EY - dL2EX * dL2SY))) / dDiv;
		double dInterSY = (((dL2EX * dL2SY - dL2SX * dL2EY) * (dL1SY - dL1EY)) - ((dL2SY - dL2EY) * (dL1EX * dL1SY - dL1SX * dL1EY))) / dDiv;


		if (dInterSX < Math.max(Math.min(dL1SX, dL1EX), Math.min(dL2SX, dL2EX)) ||
				dInterSX > Math.min(Math.max(dL1SX, dL1EX), Math.max(dL2SX, dL2EX)))
		{
			return false;
		}
		if (dInterSY < Math.max(Math.min(dL1SY, dL1EY), Math.min(dL2SY, dL2EY)) ||
				dInterSY > Math.min(Math.max(dL1SY, dL1EY), Math.max(dL2SY, dL2EY)))
		{
			return false;
		}

		return true;
	}




	private double pointCrossPow(Point fir, Point sec)
	{
		double ret;
		// Multiplying by 1.0 first makes the products double, so large coordinates cannot overflow
		// int.
		ret = fir.x*1.0*sec.y - sec.x*1.0*fir.y;
		return ret;
	}

	private Point pointSub(Point fir, Point sec)
	{
		Point point = new Point();
		point.x = fir.x - sec.x;
		point.y = fir.y - sec.y;
		return point;
	}

	/**
	 * Affects later getPerimeterArea and clientPointToVideoPoint calls; bounds found in the
	 * constructor are not recomputed.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
