/*
 * Shows the chosen entries in a strip, with an optional add tile after the last one. getItemCount
 * decides whether that tile exists, and bindItem treats any position at or past items.size() as
 * the tile. Each entry's getTags() picks its style: tag 0 gets a delete button, and tag 1 gets an
 * m:ss duration and no delete. Deleting removes the entry from the shared list in place, refreshes
 * the whole strip and shows emptyView once nothing is left; nothing here hides emptyView again.
 */
package com.galrenex.letobox.happy.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.find.bean.Profile;

import java.util.List;

public class SelectedImageAdapter extends BaseRecyclerAdapter<SelectedImageAdapter.SelectedImageHolder> {
    private View emptyView;
    private List<Profile> items;
    Context context;
    /**
     * Upper bound on entries; once items.size() reaches it the add tile is dropped.
     */
    int maxCount;

    public SelectedImageAdapter(Context context, List<Profile> data, View emptyView, int maxCount) {
        this.context = context;
        this.items = data;
        this.emptyView = emptyView;
        this.maxCount = maxCount;
    }

    @Override
    public SelectedImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(SelectedImageHolder myViewHolder, int position) {
        bindItem(myViewHolder, position);
    }

    @Override
    public SelectedImageHolder createHolder(ViewGroup viewGroup, int i) {
        return new SelectedImageHolder(LayoutInflater.from(context).inflate(R.layout.selected_image_item,null));
    }

    @Override
    public void bindItem(final SelectedImageHolder myViewHolder, final int position) {
        if (position < items.size()) {
            Profile data=items.get(position);
            if(data.getTags()==0) {
                myViewHolder.deleteView.setVisibility(View.VISIBLE);
                myViewHolder.durationView.setVisibility(View.GONE);
            }else if(data.getTags()==1) {
                myViewHolder.deleteView.setVisibility(View.GONE);
                myViewHolder.durationView.setVisibility(View.VISIBLE);
                // Truncates to int, then divides into whole seconds; e.g. 61000 gives 61 seconds,
                // shown as 1:01 after padding.
                int totalSeconds = (int)data.getDescription()/1000;
                int seconds=totalSeconds%60; //为秒数
                String second=String.valueOf(seconds);
                if(seconds<10){
                    second="0"+seconds;
                }
                int minutes=(totalSeconds/60);//为分钟
                myViewHolder.durationView.setText(minutes+":"+second);
            }
            // Whatever getMinCount() returns is the Glide source for both tag styles.
            Glide.with(this.context).load(data.getMinCount()).into(myViewHolder.image);
        } else {
            //末尾的添加按钮
            myViewHolder.durationView.setVisibility(View.GONE);
            myViewHolder.deleteView.setVisibility(View.GONE);
            Glide.with(this.context).load(R.mipmap.icon_add).into(myViewHolder.image);
        }
        // The listener captures the position it was bound with; after a removal,
        // notifyDataSetChanged rebinds the visible cells, so each gets a new listener with its
        // current position.
        myViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips the add tile position, so a press there removes nothing.
                if (position < items.size()) {
                    items.remove(position);
                    notifyDataSetChanged();
                }
                if (items.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The add tile appears only when there is at least one entry, fewer than maxCount, and the
        // first entry has tag 0; e.g. with maxCount 9, three tag 0 entries give 4 slots, while
        // nine entries or a first entry with tag 1 give just the entries.
        if (items.size() > 0 && items.size() < maxCount && items.get(0).getTags()==0) {
            return items.size() + 1;
        }
        return items.size();
    }


    public class SelectedImageHolder extends BaseHolder {
        private ImageView image;
        private ImageView deleteView;
        private TextView durationView;
       public SelectedImageHolder(View itemView) {
           super(itemView);
           image=(ImageView)itemView.findViewById(R.id.iv_image);
           deleteView=(ImageView)itemView.findViewById(R.id.img_delete);
           durationView=(TextView)itemView.findViewById(R.id.tv_duration);
       }

   }
}
