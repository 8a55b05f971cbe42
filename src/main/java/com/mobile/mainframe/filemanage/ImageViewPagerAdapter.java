package com.mobile.mainframe.filemanage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mobile.common.vo.RecodeFile;

import java.util.ArrayList;
import java.util.List;

/**
 * One ImageFragment per local file for the picture viewer. Taps and zoom changes of the pages go to
 * the delegate, which also hears which page's fragment is the current one.
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter implements ImageFragment.ImageFragmentDeleget {
    private List<RecodeFile> list = new ArrayList<RecodeFile>();
    private ViewPagerAdapterDeleget onZoom;
    private Object current;

    public ImageViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void initData(List<RecodeFile> list) {
        this.list = list == null ? new ArrayList<RecodeFile>() : list;
    }

    public void updateData(List<RecodeFile> list) {
        initData(list);
    }

    public void setOnZoom(ViewPagerAdapterDeleget onZoom) {
        this.onZoom = onZoom;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = ImageFragment.newInstance(list.get(position));
        fragment.setOnZoom(this);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after the list changes (a file was deleted).
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != current && object instanceof ImageFragment) {
            current = object;
            ImageFragment fragment = (ImageFragment) object;
            // A fragment restored by the pager has lost its delegate.
            fragment.setOnZoom(this);
            if (onZoom != null) {
                onZoom.onItemChange(fragment);
            }
        }
    }

    @Override
    public void onClick(RecodeFile url) {
        if (onZoom != null) {
            onZoom.onClickPhotoView(url);
        }
    }

    @Override
    public void zoomOpen() {
        if (onZoom != null) {
            onZoom.zoomOpen();
        }
    }

    @Override
    public void zoomClose() {
        if (onZoom != null) {
            onZoom.zoomClose();
        }
    }

    public interface ViewPagerAdapterDeleget {
        void onClickPhotoView(RecodeFile info);

        void zoomOpen();

        void zoomClose();

        /**
         * The fragment of the page now shown.
         */
        void onItemChange(ImageFragment origin);
    }
}
