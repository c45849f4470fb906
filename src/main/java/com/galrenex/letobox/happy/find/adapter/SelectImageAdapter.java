/*
 * Backs a picker grid in which position 0 is a fixed camera tile and each later position n shows
 * items.get(n-1), so the count is always one more than the list size. onCreateViewHolder and
 * onBindViewHolder only forward to createHolder and bindItem, which inflate and bind. For each
 * entry, getTags() picks the cell style: tag 0 shows a selection checkbox whose state follows
 * getMaxCount(), and tag 1 hides selection and shows an m:ss duration. The list passed in is
 * stored, not copied, so caller changes show on the next bind.
 */
package com.galrenex.letobox.happy.find.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.find.bean.Profile;

import java.util.ArrayList;

public class SelectImageAdapter extends BaseRecyclerAdapter<SelectImageAdapter.SelectImageHolder> {
    private ArrayList<Profile> items;
    private Activity activity;
    public SelectImageAdapter(Activity activity, ArrayList<Profile> data) {
        this.activity = activity;
        this.items = data;
    }

    @Override
    public SelectImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(SelectImageHolder myViewHolder, int position) {
        bindItem(myViewHolder, position);
    }

    @Override
    public SelectImageHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout_ attributes on the root of
        // select_image_item are not applied, and the RecyclerView gives the cell default params
        // when attaching it.
        return new SelectImageHolder(LayoutInflater.from(activity).inflate(R.layout.select_image_item,null));
    }

    @Override
    public void bindItem(SelectImageHolder myViewHolder, int position) {
        //第0项为拍照入口,其余项依次对应items
        if(position==0){
            // The camera tile hides all three overlays because holders are recycled, so each one
            // must be reset here or it keeps the state of the entry last bound to it.
            Glide.with(activity).load(R.mipmap.camera).into(myViewHolder.image);
            myViewHolder.selectView.setVisibility(View.GONE);
            myViewHolder.checkView.setVisibility(View.GONE);
            myViewHolder.durationView.setVisibility(View.GONE);
        }else{
            // Shown again for entries because the camera branch may have hidden it in a recycled
            // holder; the tag 1 branch then hides it once more.
            myViewHolder.checkView.setVisibility(View.VISIBLE);
            Profile data=items.get(position-1);
            Glide.with(activity).load(data.getMinCount()).into(myViewHolder.image);
            if(data.getTags()==0){
                myViewHolder.durationView.setVisibility(View.GONE);
                if(data.getMaxCount()){
                    myViewHolder.selectView.setVisibility(View.VISIBLE);
                    myViewHolder.checkView.setSelected(true);
                }else{
                    myViewHolder.selectView.setVisibility(View.GONE);
                    myViewHolder.checkView.setSelected(false);
                }
            }else if(data.getTags()==1){
                myViewHolder.selectView.setVisibility(View.GONE);
                myViewHolder.checkView.setVisibility(View.GONE);
                myViewHolder.durationView.setVisibility(View.VISIBLE);
                // The cast binds before the division, so the value is truncated to int first and
                // then divided into whole seconds; e.g. 125400 becomes 125 seconds, shown as 2:05.
                int totalSeconds = (int)data.getDescription()/1000;
                int seconds=totalSeconds%60; //为秒数
                String second=String.valueOf(seconds);
                // Pads single-digit seconds so 5 shows as 05; minutes are neither padded nor
                // capped, so 3600 seconds shows as 60:00.
                if(seconds<10){
                    second="0"+seconds;
                }
                int minutes=(totalSeconds/60);//为分钟
                myViewHolder.durationView.setText(minutes+":"+second);
            }

        }

    }

    @Override
    public int getItemCount() {
        // The extra slot is the camera tile at position 0, present even when items is empty.
        return items.size()+1;
    }

    /**
     * Caches the four child views of one cell so bindItem does not look them up on every bind.
     */
    public class SelectImageHolder extends BaseHolder {
        private ImageView image;
        private ImageView selectView;
        private ImageView checkView;
        private TextView durationView;
        public SelectImageHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.iv_image);
            selectView=(ImageView)itemView.findViewById(R.id.img_select);
            checkView=(ImageView)itemView.findViewById(R.id.cb_selected);
            durationView=(TextView)itemView.findViewById(R.id.tv_duration);
        }
    }
}
