/*
 * Plain holder of one SurfaceView's render state, with no checks on any value and no Serializable
 * support. count and index have setters only, so nothing in this class reads them back.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;

/**
 * Render state of one play window's SurfaceView, kept by BusinessController per view id: decode
 * type (0 hardware, 1 software until set), the OpenGL player that draws into it, and the zoom offset and size.
 */
public class SurfaceViewEx {
	private SurfaceView surfaceView;
	private SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL;
	/**
	 * The only non-zero default in the class, so code reading a fresh entry gets 1, not 0, until
	 * setDecodeType changes it.
	 */
	private int decodeType = 1;
	/**
	 * Zoom starts off, with offset and size all 0. x, y, width and height take any int, negatives
	 * included, and nothing here keeps them inside the view.
	 */
	private boolean isOpenZoom;
	private int x;
	private int y;
	private int width;
	private int height;
	private int count;
	private int index;

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public SW_VideoPlayerByOpenGL getSw_videoPlayerByOpenGL() {
		return sw_videoPlayerByOpenGL;
	}

	public void setSw_videoPlayerByOpenGL(SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL) {
		this.sw_videoPlayerByOpenGL = sw_videoPlayerByOpenGL;
	}

	public int getDecodeType() {
		return decodeType;
	}

	public void setDecodeType(int decodeType) {
		this.decodeType = decodeType;
	}

	public boolean isOpenZoom() {
		return isOpenZoom;
	}

	public void setOpenZoom(boolean isOpenZoom) {
		this.isOpenZoom = isOpenZoom;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
