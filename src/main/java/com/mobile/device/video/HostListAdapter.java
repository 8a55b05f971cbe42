/*
 * Binds a list of Host records to list rows, each showing the host's caption and a play-all image.
 * getView picks one of two click setups from the host's online flag. On offline rows every tap
 * gives the same not-online message. On online rows a tap passes the Host to a
 * HostListAdapterDelegate: onMoveDown for the caption or row, onClickPlayAll for the image.
 * Listeners read the host from the current list at click time, so after upDataView they reach the
 * new list, and setDelegate must run before an online row is tapped.
 */
package com.mobile.device.video;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

public class HostListAdapter extends BaseAdapter
{
    private Context context;
    private List<Host> list;
    private boolean isLongPress;
    private HostListAdapterDelegate delegate;
    
    private Vibrator vibrator = null;
    
    float innerX = 0;
    float innerY = 0;
    private int listPosition = -1;

    public HostListAdapter(Context context, List<Host> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the list view shows nothing.
        if (list == null)
        {
            L.e("list == null");
            
            return 0;
        }
        else
        {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position)
    {
        if (list == null)
        {
            L.e("list == null");
            
            return null;
        }
        else
        {
            return  list.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // The row index doubles as the id, so ids follow position and shift when upDataView
        // replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2)
    {
    	final Host host = list.get(position);

        ViewHolder holder = null;
        // A new row gets a fresh holder and an inflated layout; a recycled row brings back the
        // holder an earlier call stored in its tag.
        if (view == null)
        {
            holder = new ViewHolder();

            LayoutInflater listContainer = LayoutInflater.from(context); 
            view = listContainer.inflate(R.layout.include_videoplay_dlghostlistview_text, null);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // The three child views are looked up on every bind, not only for new rows, and the holder
        // is then stored in the tag for reuse.
        holder.videoHosttext = (TextView)view.findViewById(R.id.txt_video_hosttext);
        holder.videoHostRl = (RelativeLayout)view.findViewById(R.id.rr_video_play_host);
        holder.videoPlayAllImg = (ImageView)view.findViewById(R.id.img_video_play_all);
        
        view.setTag(holder);
        
        // Any online value other than 1 counts as offline, e.g. 0 or 2. Rows are recycled, so each
        // branch resets the image, the text colour and the listeners of all three views, and
        // nothing carries over from the host last shown in this row.
        if(host.getIsOnline()!=1){
        	holder.videoPlayAllImg.setOnClickListener(new UnlineListener());
        	holder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all_unable);
        	holder.videoHosttext.setOnClickListener(new UnlineListener());
        	holder.videoHosttext.setTextColor(context.getResources().getColor(R.color.mainframe_videoplay_edittext_font));
    		holder.videoHostRl.setOnClickListener(new UnlineListener());
    	}else{
            holder.videoHosttext.setTextColor(context.getResources().getColor(R.color.black));
            // Caption and row each get their own Ontouch holding this position, and both report
            // through onMoveDown.
            holder.videoHosttext.setOnClickListener(new Ontouch(position));
    		holder.videoHostRl.setOnClickListener(new Ontouch(position));
    	
        	holder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all);
        	holder.videoPlayAllImg.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View arg0) {
        			// position is fixed, but the list is read at click time, so the click reaches
        			// whatever host sits at this index then.
        			delegate.onClickPlayAll(list.get(position));
        		}
        	});
    	}
        
        if (list != null)
        {
			// Only an index inside the current list gets a caption; otherwise the row keeps its
			// previous text.
			if (list.size() > position)
			{
				holder.videoHosttext.setText(list.get(position).getStrCaption());
			}
        }
        return view;
    }
    private class ViewHolder{
        TextView videoHosttext;
		RelativeLayout videoHostRl;
		ImageView videoPlayAllImg;
    }
    
    /**
     * Shared by every part of an offline row; it ignores which view was tapped.
     */
    private class UnlineListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			T.showShort(context, R.string.device_notonline);
		}
    	
    }

    /**
     * Stores the new list reference and triggers a rebind; passing null makes getCount report zero
     * rows.
     */
    public void upDataView(List<Host> list)
	{
		this.list = list;
		this.notifyDataSetChanged();
	}
    
    public void setDelegate(HostListAdapterDelegate delegate) {
		this.delegate = delegate;
	}
    /**
     * Keeps the bind-time position and, on click, sends the host at that index of the current list
     * to onMoveDown.
     */
    public class Ontouch implements View.OnClickListener{
    	
    	int position = -1;
    	
    	public Ontouch(int position) {
			this.position = position;
		}

		public void onClick(View arg0) {
			delegate.onMoveDown(list.get(position));
		}
    }
    
    public interface HostListAdapterDelegate{
    	public void onMoveDown(Host host);
    	public void onClickPlayAll(Host host);
    }
}
