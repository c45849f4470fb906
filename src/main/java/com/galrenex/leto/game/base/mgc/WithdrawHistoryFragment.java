/*
 * Shows a paged list of withdrawal history records in a RecyclerView that ends in a status row.
 * onCreateView resets the list and page, builds the views and attaches an endless-scroll listener,
 * and onActivityCreated shows a loading indicator and requests page 1 through
 * MGCApiUtil.getWithdrawHistory. Each response, success or failure, goes through appendHistory. It
 * adds any records, then on the UI thread sets hasMore, clears loadingMore, refreshes the adapter
 * and dismisses the loading indicator. The scroll listener asks for the next page only while
 * hasMore is true and loadingMore is false, so at most one request runs at a time. The adapter
 * reads histories, hasMore and loadingMore straight from the fragment.
 */
package com.galrenex.leto.game.base.mgc;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.main.BaseFragment;
import com.galrenex.leto.game.base.mgc.bean.WithdrawHistory;
import com.galrenex.leto.game.base.mgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.mgc.holder.WithdrawFooterViewHolder;
import com.galrenex.leto.game.base.mgc.holder.WithdrawHistoryViewHolder;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.EndlessRecyclerViewScrollListener;
import com.galrenex.leto.game.base.view.recycleview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryFragment extends BaseFragment {
    /**
     * Page counter starts at 1, goes up by one before each follow-up request and returns to 1 when
     * the view is created again.
     */
    private int page = 1;
    private View rootView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * True when the last response held at least one record; it starts false, so scrolling cannot
     * fetch page 2 before page 1 has answered.
     */
    private boolean hasMore;
    /**
     * Set before every request and cleared only in the runnable posted by appendHistory; while it
     * is true the footer shows loadingText and no further page is requested.
     */
    private boolean loadingMore;
    /**
     * Grows by appending each page in arrival order; the adapter shows it with one extra footer
     * row after the last record.
     */
    private List<WithdrawHistory> histories;
    private String loadingText;
    private String noMoreText;

    @Keep
    public static WithdrawHistoryFragment create() {
        return new WithdrawHistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Recreating the view starts a fresh list from page 1, so a rebuilt view neither keeps old
        // records nor continues from an old page.
        histories = new ArrayList<>();
        page = 1;
        Context context = getContext();
        rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_history_fragment"), container, false);

        recyclerView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_list"));
        emptyView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_empty_view"));
        loadingText = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));
        noMoreText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_no_more_content"));
        // An exchange type of 2 picks the exchange-history empty text; any other value picks the
        // withdraw-history text.
        if (MGCSharedModel.coinExchageType == 2) {
            emptyView.setText(MResource.getIdByName(context, "R.string.leto_mgc_no_exchange_history"));
        } else {
            emptyView.setText(MResource.getIdByName(context, "R.string.leto_mgc_no_withdraw_history"));
        }
        emptyView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(ColorUtil.parseColor("#dddddd")).build());
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (hasMore && !loadingMore) {
                    WithdrawHistoryFragment.this.page++;
                    loadingMore = true;
                    loadHistory();
                }
            }
        });
        recyclerView.setAdapter(new WithdrawHistoryAdapter());
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading(false, loadingText);
        // Marks a load as running before the first request, so the scroll listener cannot start a
        // second request while page 1 is pending.
        loadingMore = true;
        loadHistory();
    }

    private void loadHistory() {
        Context context = getContext();
        MGCApiUtil.getWithdrawHistory(context, page, new HttpCallbackDecode<List<WithdrawHistory>>(context, null, new TypeToken<List<WithdrawHistory>>() {
        }.getType()) {
            @Override
            public void onDataSuccess(List<WithdrawHistory> data) {
                handleHistory(data);
            }

            @Override
            public void onFailure(String throwable, String msg) {
                super.onFailure(throwable, msg);
                // A failed request is handled like an empty page: nothing is appended and hasMore
                // becomes false, which stops paging until the view is recreated.
                handleHistory(null);
            }

            public void handleHistory(List<WithdrawHistory> data) {
                appendHistory(data);
            }
        });
    }

    private void appendHistory(List<WithdrawHistory> list) {
        if (list != null) {
            histories.addAll(list);
        }
        final List<WithdrawHistory> finalList = list;
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Any non-empty page keeps paging on, and an empty or null page stops it, so one
                // more request is made after the last page that has records.
                hasMore = finalList != null && !finalList.isEmpty();
                loadingMore = false;
                recyclerView.getAdapter().notifyDataSetChanged();
                dismissLoading();
            }
        });
    }

    private void postToUi(Runnable runnable) {
        // With no activity attached the posted update is dropped, which leaves loadingMore true
        // and the loading indicator showing.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private class WithdrawHistoryAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((CommonViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public CommonViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return WithdrawFooterViewHolder.create(rootView.getContext());
                default:
                    return WithdrawHistoryViewHolder.create(rootView.getContext());
            }
        }

        public void bindHolder(@NonNull CommonViewHolder holder, int position) {
            // The last row is the footer: it shows loadingText while more pages may come or a load
            // is running, and noMoreText otherwise.
            if (position == (getItemCount() - 1)) {
                if (hasMore || loadingMore) {
                    holder.onBind(loadingText, position);
                } else {
                    holder.onBind(noMoreText, position);
                }
            } else {
                holder.onBind(histories.get(position), position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the footer row and type 2 a record row; createHolder switches on these
            // values.
            return position == (getItemCount() - 1) ? 1 : 2;
        }

        @Override
        public int getItemCount() {
            // One more than the record count, e.g. 10 records give 11 rows with the footer at
            // position 10; an empty list still shows the footer on its own.
            return histories != null ? histories.size() + 1 : 1;
        }
    }
}
