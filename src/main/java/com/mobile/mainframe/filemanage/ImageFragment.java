/*
 * Fragment that shows one recorded file from the arguments set by newInstance. For file type 0 it
 * shows a play overlay over a thumbnail and hides the zoomable PhotoView. Even so, the PhotoView
 * is loaded with the same image path. onCreateView dereferences the file, so the fragment must be
 * created through newInstance. Zoom changes are reported to the delegate as zoomOpen or zoomClose.
 * Taps on the overlay or the photo forward the file to the delegate's onClick. rotate reloads the
 * image with a rotation transformation.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.Eyenor.R;
import com.mobile.common.vo.RecodeFile;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment  extends Fragment{
    public PhotoView img_fragment_item;
    private RecodeFile url;
    private ImageFragmentDeleget onZoom;
    private float rotation = 0.0f;
    public void setOnZoom(ImageFragmentDeleget onZoom) {
        this.onZoom = onZoom;
    }
    /**
     * The "url" key must match the one read back in onCreate.
     */
    public static ImageFragment newInstance(final RecodeFile url){
        final ImageFragment fragment = new ImageFragment();
        final Bundle args = new Bundle();
        args.putSerializable("url",url);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            url = (RecodeFile)getArguments().getSerializable("url");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item,container,false);
        img_fragment_item = (PhotoView) view.findViewById(R.id.img_fragment_item);
        ImageView img_fragment_item_video = (ImageView)view.findViewById(R.id.img_fragment_item_video);
        if(url.getiFileType() == 0){
            img_fragment_item_video.setVisibility(View.VISIBLE);
            img_fragment_item.setVisibility(View.GONE);
            ImageView img_fragment_item_video_bg = (ImageView)view.findViewById(R.id.img_fragment_item_video_bg);
            // A null image path, or the literal "HW", falls back to the bundled default thumbnail.
            if(url.getStrImage() != null && !"HW".equals(url.getStrImage())) {
                Glide.with(this)
                        .load(url.getStrImage())
                        .thumbnail(0.5f)
                        .into(img_fragment_item_video_bg);
            }else{
                Glide.with(this)
                        .load(R.drawable.img_default_file)
                        .thumbnail(0.5f)
                        .into(img_fragment_item_video_bg);
            }
        }
        Glide.with(this)
                .load(url.getStrImage())
                .thumbnail(0.5f)
                .into(img_fragment_item);
        img_fragment_item.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rectF) {
                // The image counts as unzoomed when it spans the view edge to edge on either axis,
                // within one pixel. For example, in a 1080-wide view, left 0.3 and right 1079.6
                // give zoomClose. Left -200 and right 1500 with no vertical match give zoomOpen.
                if(onZoom != null)
                    if ( ( Math.abs( rectF.left ) <1 && Math.abs( img_fragment_item.getWidth() - rectF.right )<1 )
                            || ( Math.abs( rectF.top ) <1 && Math.abs( img_fragment_item.getHeight() - rectF.bottom )<1 ) ){
                        onZoom.zoomClose();
                    }else {
                        onZoom.zoomOpen();
                    }
            }
        });
        img_fragment_item_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onZoom != null)
                    onZoom.onClick(url);
            }
        });
        img_fragment_item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if(onZoom != null)
                    onZoom.onClick(url);
            }
        });
        return view;
    }
    /**
     * Returns 0 until rotate has run with both the view and the file present.
     */
    public float getRotation() {
        return rotation;
    }
    /**
     * The transformation from getInstance is updated with times before the reload applies it. If
     * the view or the file is null, nothing is loaded and the stored rotation stays unchanged.
     */
    public void rotate(Context context, float times){
        RotateTransformation rotateTransformation = RotateTransformation.getInstance(context);
        rotateTransformation.update(times);
        if(img_fragment_item != null && url != null) {
            Glide.with(this)
                    .load(url.getStrImage())
                    .thumbnail(0.5f)
                    .transform(rotateTransformation)
                    .into(img_fragment_item);
            this.rotation = times;
        }
    }
    public interface ImageFragmentDeleget {
        public void onClick(RecodeFile url);
        public void zoomOpen();
        public void zoomClose();
    }
}
