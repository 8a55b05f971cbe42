/*
 * Picks outline vertices from an ordered list of screen points and turns them into a closed
 * polygon, with helpers that scale points to a 1280x720 frame and test the polygon for crossing
 * edges. Both constructors run three passes in order: getPerimeterRange finds the extreme
 * coordinates, getPerimeterVertex flags one point per side in allPoint, and getArcVertex flags the
 * point farthest from the chord between each pair of flagged points. getPerimeterArea then clamps
 * the flagged points into the view and builds the closed outline in arrayList, which
 * getPolygonValid reads, so getPerimeterArea must be called first.
 */
package com.mobile.common.util;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class RectangleUtil {

	/**
	 * The second constructor replaces this with the caller's list, so getPerimeterArea moves the
	 * caller's own Point objects.
	 */
	private List<Point> list = new ArrayList<Point>();
	private int min_x = 0;
	private int min_y = 0;
	private int max_x = 0;
	private int max_y = 0;
	/**
	 * One flag per list index; 1 means the point is an outline vertex.
	 */
	private int[] allPoint = null;
	private int width = 0;
	private int height = 0;
	/**
	 * Closed outline rebuilt by each getPerimeterArea call and read by getPolygonValid.
	 */
	List<Point> arrayList = new ArrayList<>();
	/**
	 * Margins in dip; at 0 the clamping bounds are the full width and height.
	 */
	private final int TO_SCREEN_WIDTH = 0;
	private final int TO_SCREEN_HIGHT = 0;
	private final int ALERT_POINT_COUNT_MIN = 4;

    private Context context;
    
	/**
	 * Uses the empty initial list, so allPoint has length 0, no point is flagged and context stays
	 * null.
	 */
	public RectangleUtil(int width,int height) {
		if(list == null||list.size()<0){
			return;
		}
		this.width = width;
		this.height = height;
		allPoint = new int[list.size()];
		getPerimeterRange();
		getPerimeterVertex();
		getArcVertex();
	}

	/**
	 * A null list returns before any field is set; otherwise each pass reads the limits or flags
	 * left by the one before.
	 */
	public RectangleUtil(Context context, List<Point> pList,int width,int height) {
		if(pList == null||pList.size()<0){
			return;
		}

		list.clear();
        arrayList.clear();
		
		this.context = context;
        this.width = width;
        this.height = height;
        this.list = pList;
        allPoint = new int[list.size()];
        getPerimeterRange();
        getPerimeterVertex();
        getArcVertex();


	}

	/**
	 * Each of the four passes skips a point lying on a limit already found, so corners do not set
	 * an edge. Limits start at the opposite ends of the view, so before their own pass min_y and
	 * max_y are height and 0. In a 100x100 view with (10,50), (50,10), (90,50), (50,90), the
	 * limits become 10, 10, 90 and 90; a limit with no qualifying point keeps its start value.
	 */
	public void getPerimeterRange(){
		min_x = this.width;
		max_x = 0;
		min_y = this.height;
		max_y = 0;
		
		for(Point point : list){
			if(min_x > point.x){
				if(point.y == min_y||point.y == max_y||point.x == max_x){
				}else{
					min_x = point.x;
				}
			}
		}
		for (Point point : list) {
			if (min_y > point.y) {
				if(point.x == min_x||point.x == max_x||point.y == max_y){
				}else{
					min_y = point.y;
				}
			}
		}
		for(Point point : list){
			if(max_x < point.x){
				if(point.y == min_y||point.y == max_y||point.x == min_x){
				}else{
					max_x = point.x;
				}
			}
		}
		for (Point point : list) {
			if (max_y < point.y) {
				if(point.x == min_x||point.x == max_x||point.y == min_y){
				}else{
					max_y = point.y;
				}
			}
		}
	}
	
	
	
	/**
	 * For each limit, tracks the points lying on it but on no other limit, keeping the indices of
	 * those with the lowest and highest coordinate along that line; the first match sets both. The
	 * loops stop before the last list element, so it is never a candidate.
	 */
	public void getPerimeterVertex(){
		int iMinX1=-1,iMinX2=-1;
		int iMaxX1=-1,iMaxX2=-1;
		int iMinY1=-1,iMinY2=-1;
		int iMaxY1=-1,iMaxY2=-1;
		
		int i;
		for(i=0;i<list.size()-1;i++){
			if(list.get(i).x == min_x){
				if(list.get(i).x == max_x||list.get(i).y == max_y||list.get(i).y == min_y){
				}else{
					if(iMinX1 == -1||iMinX2 == -1){
						iMinX1 = i;
						iMinX2 = i;
					}
					if(list.get(i).y < list.get(iMinX1).y){
						iMinX1 = i;
					}
					if(list.get(i).y > list.get(iMinX2).y){
						iMinX2 = i;
					}
				}
			}
		}
		for(i=0;i<list.size()-1;i++){
			if(list.get(i).x == max_x){
				if(list.get(i).x == min_x||list.get(i).y == max_y||list.get(i).y == min_y){
				}else{
					if(iMaxX1 == -1||iMaxX2 == -1){
						iMaxX1 = i;
						iMaxX2 = i;
					}
					if(list.get(i).y < list.get(iMaxX1).y){
						iMaxX1 = i;
					}
					if(list.get(i).y > list.get(iMaxX2).y){
						iMaxX2 = i;
					}
				}
			}
		}
		for(i=0;i<list.size()-1;i++){
			if(list.get(i).y == min_y){
				if(list.get(i).x == min_x||list.get(i).x == max_x||list.get(i).y == max_y){
				}else{
					if(iMinY1 == -1||iMinY2 == -1){
						iMinY1 = i;
						iMinY2 = i;
					}
					if(list.get(i).x < list.get(iMinY1).x){
						iMinY1 = i;
					}
					if(list.get(i).x > list.get(iMinY2).x){
						iMinY2 = i;
					}
				}
			}
		}
		for(i=0;i<list.size()-1;i++){
			if(list.get(i).y == max_y){
				if(list.get(i).x == min_x||list.get(i).x == max_x||list.get(i).y == min_y){
				}else{
					if(iMaxY1 == -1||iMaxY2 == -1){
						iMaxY1 = i;
						iMaxY2 = i;
					}
					if(list.get(i).x < list.get(iMaxY1).x){
						iMaxY1 = i;
					}
					if(list.get(i).x > list.get(iMaxY2).x){
						iMaxY2 = i;
					}
				}
			}
		}
		
		// Only four results are flagged: the smallest-x point on the min_y line, smallest-y on the
		// max_x line, largest-x on the max_y line and largest-y on the min_x line. A side with no
		// candidate stays -1 and flags nothing.
		if(iMinY1 != -1){
			allPoint[iMinY1] = 1;
		}
		if(iMaxX1 != -1){
			allPoint[iMaxX1] = 1;
		}
		if(iMaxY2 != -1){
			allPoint[iMaxY2] = 1;
		}
		if(iMinX2 != -1){
			allPoint[iMinX2] = 1;
		}
		
		
	}
	

	private void getArcVertex() {
		// Flagged indices in ascending order; with fewer than four flags the unused slots stay 0.
		int[] index = new int[4];
		int temp = 0;
		int i;
		for (i = 0; i < list.size()-1; i++) {
			if (allPoint[i] == 1) {
				index[temp] = i;
				temp++;
			}
		}
		
		double s = 0;
		int p1 = -1;
		// Only indices strictly between the two flagged ones are tried, and the strict comparison
		// keeps the first of equal areas; if every candidate lies on the chord, p1 stays -1.
		for (i = index[0] + 1; i < index[1]; i++){
			if (s < getAreaSize(list.get(index[0]), list.get(i),list.get(index[1]))) {
				s = getAreaSize(list.get(index[0]), list.get(i),list.get(index[1]));
				p1 = i;
			}
		}
		int p2 = -1;
		s = 0;
		for (i = index[1] + 1; i < index[2]; i++){
			if (s < getAreaSize(list.get(index[1]), list.get(i),list.get(index[2]))) {
				s = getAreaSize(list.get(index[1]), list.get(i),list.get(index[2]));
				p2 = i;
			}
		}
		int p3 = -1;
		s = 0;
		for (i = index[2] + 1; i < index[3]; i++){
			if (s < getAreaSize(list.get(index[2]), list.get(i),list.get(index[3]))) {
				s = getAreaSize(list.get(index[2]), list.get(i),list.get(index[3]));
				p3 = i;
			}
		}
		int p4 = -1;
		s = 0;
		// The last span wraps past the list end: indices before index[0] plus those after
		// index[3], again excluding the last element.
		List<Integer> p4Index = new ArrayList<Integer>();
		for (i = 0; i < index[0]; i++){
			p4Index.add(i);
		}
		for (i = index[3] + 1; i < list.size()-1; i++){
			p4Index.add(i);
		}
		
		for (i = 0; i < list.size()-1; i++){
			for(Integer index1 : p4Index){
				if(index1 == i){
					if (s < getAreaSize(list.get(index[0]), list.get(i),list.get(index[3]))) {
						s = getAreaSize(list.get(index[0]), list.get(i),list.get(index[3]));
						p4 = i;
					}
				}
			}
		}
		if(p1!=-1){
			allPoint[p1] = 1;
		}
		if(p2!=-1){
			allPoint[p2] = 1;
		}
		if(p3!=-1){
			allPoint[p3] = 1;
		}
		if(p4!=-1){
			allPoint[p4] = 1;
		}
	}

	/**
	 * Heron's formula without the square root, so it returns the squared area, which orders
	 * triangles the same way. For (0,0), (4,0), (0,3): a=4, b=3, c=5, p=6 and the result is
	 * 2*6*3*1 = 36, the square of area 6.
	 */
	public double getAreaSize(Point point1,Point point2,Point point3) {
		double a = Math.sqrt((double) (point2.x - point1.x) * (point2.x - point1.x)
				+ (point2.y - point1.y) * (point2.y - point1.y));
		double b = Math.sqrt((double) (point3.x - point1.x) * (point3.x - point1.x)
				+ (point3.y - point1.y) * (point3.y - point1.y));
		double c = Math.sqrt((double) (point2.x - point3.x) * (point2.x - point3.x)
				+ (point2.y - point3.y) * (point2.y - point3.y));

		double p = (a + b + c) / 2;
		return (p - a) * p * (p - b) * (p - c);
	}
	
	
	/**
	 * Flagged points keep list order and are clamped in place; a clamped coordinate moves inward
	 * by iPointCounts % 2, so with lift 0 an x of -5 becomes 0 on the first kept point and 1 on
	 * the second.
	 */
	public List<Point> getPerimeterArea(){
	    int iPointCounts = 0;
	    arrayList.clear();
        int horizontalWidth = DensityUtil.dip2px(context, TO_SCREEN_WIDTH);
        int verticalHeight = DensityUtil.dip2px(context, TO_SCREEN_HIGHT);
        
        RcPermeter rcPermeter = new RcPermeter();
        rcPermeter.lift = horizontalWidth;
        rcPermeter.right = this.width - horizontalWidth;
        rcPermeter.top = verticalHeight;
        rcPermeter.bottom = this.height - verticalHeight;
        


        
        for (int i=0;i<list.size();i++)
        {
            if(allPoint[i]==1)
            {
                L.e(list.get(i).toString());
                if (list.get(i) == null)
                {
                    continue;
                }
                if(list.get(i).x <= rcPermeter.lift){
                    list.get(i).x = rcPermeter.lift + iPointCounts % 2;
                }
                if(list.get(i).x >= rcPermeter.right){
                    list.get(i).x = rcPermeter.right - iPointCounts % 2;
                }
                if(list.get(i).y <= rcPermeter.top){
                    list.get(i).y = rcPermeter.top + iPointCounts % 2;
                }
                if(list.get(i).y >= rcPermeter.bottom){
                    list.get(i).y = rcPermeter.bottom - iPointCounts % 2;
                }
                iPointCounts ++;
                arrayList.add(list.get(i));
            }
        }
        // The first point is repeated at the end to close the outline. arrayList is rebuilt on
        // each call, and with no marked point the outline stays empty.
        if (!arrayList.isEmpty()) {
            arrayList.add(arrayList.get(0));
        }
	    return arrayList;
	}


	/**
	 * Scales points in place from the view size to 1280x720, truncating and clamping to [0,1280]
	 * and [0,720]; with width 640, x = 100 becomes 200. Null or empty input returns null and null
	 * elements are skipped.
	 */
	public List<Point> clientPointToVideoPoint(List<Point> point) {
        int m_iWidth = 1280;
        int m_iHeight = 720;
        if(point==null||point.size()<=0){
            return null;
        }
        double dRateWidth = (double)m_iWidth/this.width;
        double dRateHeight = (double)m_iHeight/this.height;
        for(int i=0;i<point.size();i++){
            if (point.get(i) == null)
            {
                continue;
            }
            point.get(i).x = (int)(point.get(i).x * dRateWidth);
            if(point.get(i).x > m_iWidth){
                point.get(i).x = m_iWidth;
            }
            if(point.get(i).x < 0){
                point.get(i).x = 0;
            }
            point.get(i).y = (int)(point.get(i).y * dRateHeight);
            if(point.get(i).y > m_iHeight){
                point.get(i).y = m_iHeight;
            }
            if(point.get(i).y < 0){
                point.get(i).y = 0;
            }

        }
         return point;
    }

    /**
     * Tests edge i..i+1 against edges starting at j+1 for j > i, so the neighbouring edge sharing
     * vertex i+1 is skipped. With five points (four plus the closing repeat) the pairs are
     * 0-1/2-3, 0-1/3-4 and 1-2/3-4; 0-1 and 3-4 only share the repeated point, which the strict
     * test below does not count. Fewer than two points count as valid.
     */
    public boolean getPolygonValid()
    {
        boolean isValid = true;
        int count = arrayList.size();
        if (count < 2)
        { return isValid; }

        for (int i = 0; i < count - 2; i++)
        {
            for (int j = i + 1; j < count - 2; j++)
            {
                if (0 == i)
                {
                    if (j >= count - 2) break;
                }

                if (i + 1 >= count || j + 2 >= count) continue;

                Point s1, e1, s2, e2;
                s1 = arrayList.get(i);
                e1 = arrayList.get(i + 1);
                s2 = arrayList.get(j + 1);
                e2 = arrayList.get(j + 2);
                boolean ret = lineIntersectsStart1(s1, e1, s2, e2);
                if (ret)
                {
					return false;
                }
            }
        }
        return isValid;
    }
    
    /**
     * After a bounding-box overlap check, requires each segment's ends to lie strictly on opposite
     * sides of the other's line, so touching or collinear segments are not reported.
     */
    private boolean lineIntersectsStart1(Point s1, Point e1, Point s2, Point e2)
    {
        boolean ret = (Math.max(s1.x , e1.x) >= Math.min(s2.x , e2.x)
                        && Math.max(s1.y , e1.y) >= Math.min(s2.y , e2.y)
                        && Math.min(s1.x , e1.x) <= Math.max( s2.x , e2.x)
                        && Math.min(s1.y , e1.y) <= Math.max(s2.y , e2.y));
        if(ret)
        {
            double z1 = pointCrossPow(pointSub(s1, s2), pointSub(e2, s2));
            double z2 = pointCrossPow(pointSub(e2, s2), pointSub(e1, s2));
            ret &= (z1 * z2 > 0);
        }
        if(ret)
        {
            double z1 = pointCrossPow( pointSub(s2, s1), pointSub(e1, s1)) ;
            double z2 = pointCrossPow( pointSub(e1, s1),pointSub( e2, s1)) ;
            ret &= (z1 * z2 > 0) ;
        }
        return ret;

    }

    /**
     * Solves both infinite lines for their intersection; parallel or collinear lines (dDiv 0) give
     * false. The point must fall within both segments' shared x and y ranges, boundaries included.
     */
    public boolean ifHaveInterSection(Point pointStart1, Point pointEnd1, Point pointStart2, Point pointEnd2)
    {

        double dL1SX = pointStart1.x;
        double dL1SY = pointStart1.y;
        double dL2SX = pointStart2.x;
        double dL2SY = pointStart2.y;
        double dL1EX = pointEnd1.x;
        double dL1EY = pointEnd1.y;
        double dL2EX = pointEnd2.x;
        double dL2EY = pointEnd2.y;
        double dDiv = (dL1SX - dL1EX) * (dL2SY - dL2EY) - (dL2SX - dL2EX) * (dL1SY - dL1EY);
        if (dDiv == 0)
        { return false; }
        double dInterSX = ((dL2SX - dL2EX) * (dL1SX * dL1EY - dL1EX * dL1SY) - (dL1SX - dL1EX) * (dL2SX * dL2EY - dL2EX * dL2SY)) / dDiv;
        double dInterSY = ((dL2EX * dL2SY - dL2SX * dL2EY) * (dL1SY - dL1EY) - (dL2SY - dL2EY) * (dL1EX * dL1SY - dL1SX * dL1EY)) / dDiv;
        if (dInterSX < Math.max(Math.min(dL1SX, dL1EX), Math.min(dL2SX, dL2EX)) ||
                dInterSX > Math.min(Math.max(dL1SX, dL1EX), Math.max(dL2SX, dL2EX)))
        { return false; }
        if (dInterSY < Math.max(Math.min(dL1SY, dL1EY), Math.min(dL2SY, dL2EY)) ||
                dInterSY > Math.min(Math.max(dL1SY, dL1EY), Math.max(dL2SY, dL2EY)))
        { return false; }
        return true;
    }


    /**
     * Multiplying by 1.0 does the cross product in double, so large coordinates do not overflow
     * int.
     */
    private double pointCrossPow(Point fir, Point sec) {
        return fir.x * 1.0 * sec.y - sec.x * 1.0 * fir.y;
    }

    private Point pointSub(Point fir, Point sec) {
        Point point = new Point();
        point.x = fir.x - sec.x;
        point.y = fir.y - sec.y;
        return point;
    }
	
	
	/**
	 * Affects only later getPerimeterArea and clientPointToVideoPoint calls; existing flags are
	 * not recomputed.
	 */
	public void setWidth(int width){
		this.width = width;
	}
	public void setHeight(int height){
		this.height = height;
	}
}
