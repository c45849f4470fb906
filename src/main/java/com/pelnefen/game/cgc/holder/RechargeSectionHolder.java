/*
 * Renders one titled section of the recharge screen, which holds its own nested RecyclerView of
 * offers. onBind stores the section and picks a vertical list for the "preferential" type or a
 * spaced three-column grid for any other type. The inner ItemAdapter reads items from the stored
 * section and creates a banner holder or a grid holder to match. Inner holders copy the buy
 * listener when they are created, so it should be set before the first bind; holders created
 * earlier keep the old listener.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.cgc.bean.YikeRechargeItem;
import com.pelnefen.game.cgc.model.RechargeSection;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;

public class RechargeSectionHolder extends CommonViewHolder<RechargeSection> {
    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder checks only for
     * PREFERENTIAL, so any other code produces a grid cell.
     */
    private static final int HOT = 0;
    private static final int PREFERENTIAL = 1;
    private static final int LIMIT = 2;
    /**
     * The current section. The inner adapter reads type and items from it on every call, so
     * rebinding redirects the same adapter to new data.
     */
    private RechargeSection _model;
    private TextView _titleLabel;
    private RecyclerView _listView;
    private IBuyButtonListener _listener;

    public static RechargeSectionHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_cgc_recharge_section"), parent, false);
        return new RechargeSectionHolder(view);
    }

    public RechargeSectionHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _titleLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _listView = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_list"));
    }

    @Override
    public void onBind(RechargeSection model, int position) {
        _model = model;
        Context context = itemView.getContext();
        _titleLabel.setText(model.title);
        // drop decorations from a previous bind so spacing doesn't pile up
        while (_listView.getItemDecorationCount() > 0) {
            _listView.removeItemDecorationAt(0);
        }
        // Any type other than "preferential", including null, gets a 3-column grid with 10dp
        // spacing. A new layout manager is set on every bind.
        if ("preferential".equals(model.type)) {
            _listView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            _listView.setLayoutManager(new GridLayoutManager(context, 3));
            _listView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 10), false));
        }
        // The adapter is created only once; later binds only notify it, since it already reads
        // through _model.
        if (_listView.getAdapter() == null) {
            _listView.setAdapter(new ItemAdapter());
        } else {
            _listView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setBuyListener(IBuyButtonListener listener) {
        _listener = listener;
    }

    private class ItemAdapter extends RecyclerView.Adapter<CommonViewHolder<YikeRechargeItem>> {
        @NonNull
        @Override
        public CommonViewHolder<YikeRechargeItem> onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            // Each new inner holder takes the listener current at creation, which is how buy
            // clicks reach this section's owner.
            if (type == PREFERENTIAL) {
                RechargePreferentialItemHolder holder = RechargePreferentialItemHolder.create(itemView.getContext(), parent);
                holder.setBuyListener(_listener);
                return holder;
            } else {
                RechargeItemHolder holder = RechargeItemHolder.create(itemView.getContext(), parent);
                holder.setBuyListener(_listener);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder<YikeRechargeItem> holder, int position) {
            // position indexes the section's items list directly, so the list must not change size
            // without a notify.
            holder.onBind(_model.items.get(position), position);
        }

        @Override
        public int getItemViewType(int position) {
            // Every item in a section shares one view type, taken from the section type rather
            // than from the item.
            if ("preferential".equals(_model.type)) {
                return PREFERENTIAL;
            } else {
                return HOT;
            }
        }

        @Override
        public int getItemCount() {
            // A null items list counts as an empty section instead of failing.
            return _model.items == null ? 0 : _model.items.size();
        }
    }
}
