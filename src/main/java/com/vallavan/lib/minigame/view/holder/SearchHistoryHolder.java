/*
 * Renders one past search term with a delete icon. Tapping the row posts a SearchEvent carrying
 * the term on the default EventBus. Tapping the icon runs delete, which on a background thread
 * reads the JSON list stored in the SEARCH_HISTORY cache file, removes the term, writes the list
 * back through GameUtil.saveJson and posts a DataRefreshEvent. onBind receives the whole history
 * list as its model and picks the term by position.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.pelnefen.game.base.event.SearchEvent;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.LetoFileUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryHolder extends CommonViewHolder<Object> {
    TextView tv_name;
    ImageView iv_delete;

    int _style;

    public static SearchHistoryHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener switchListener) {
        // parent is not used: inflating with a null root means the layout params declared on the
        // item's XML root are not kept.
        final View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_list_item_search_history"), null);
        return new SearchHistoryHolder(view, style, switchListener);
    }

    public SearchHistoryHolder(View itemView, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        tv_name = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_name"));
        iv_delete = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_iv_delete"));
        _style = style;
    }

    @Override
    public void onBind(Object model, int position) {
        // Unchecked cast: the model must be an ArrayList<String> of history terms, and position
        // must be a valid index or get throws.
        ArrayList<String> list = (ArrayList<String>) model;
        String data = list.get(position);

        Context ctx = itemView.getContext();
        tv_name.setText(data);
        // Both listeners are replaced on every bind and capture this bind's term, so a recycled
        // view acts on the term it currently shows.
        iv_delete.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                delete(ctx, data);
                return true;
            }
        });
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                EventBus.getDefault().post(new SearchEvent(data));
                return true;
            }
        });
    }

    public void delete(final Context ctx, final String content) {
        // A new single-thread executor is made per call; shutting it down right after submitting
        // still lets the queued task run, and then the thread ends.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Locking on the class object serializes deletions across all holders, so two
                // quick deletes cannot both read the old file and have the later write undo the
                // earlier removal.
                synchronized (SearchHistoryHolder.class) {
                try {
                    File cacheDir = LetoFileUtil.getLetoCacheDir(ctx);
                    File file = new File(cacheDir, "SEARCH_HISTORY");
                    String json = FileUtil.readContent(file);
                    // Empty or null file content skips everything, including the refresh event.
                    if (!TextUtils.isEmpty(json)) {
                        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            // remove(Object) drops only the first matching entry; if the term is
                            // absent, the unchanged list is saved again.
                            list.remove(content);
                            GameUtil.saveJson(ctx, new Gson().toJson(list), "SEARCH_HISTORY");
                        }
                        // Posted whenever the file had content, even when the parsed list was null
                        // or empty and nothing was saved.
                        EventBus.getDefault().post(new DataRefreshEvent());
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged: the file is left as it is and no refresh
                    // event is posted.
                    ThrowableExtension.printStackTrace(e);
                }
                }
                return null;
            }
        };
        task.executeOnExecutor(exec);
        exec.shutdown();
    }
}
