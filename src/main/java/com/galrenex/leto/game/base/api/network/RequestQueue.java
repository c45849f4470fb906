/*
 * Holds HTTP request tasks in one list and sends them through OkHttpUtil, at most three at a time.
 * addTask appends a task and calls runQueue, which starts pending tasks in list order through
 * runTask. runTask turns the task's url, method, headers, params and options into an OkHttp
 * request and enqueues it with a RequestCallback, or reports a failure and removes the task. The
 * list, _nextTaskIndex and _concurrent are shared state, and every change to them happens while
 * synchronized on the instance.
 */
package com.galrenex.leto.game.base.api.network;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

@Keep
public class RequestQueue {
    private final static String METHOD_GET = "GET";
    private final static int MAX_CONCURRENT = 3;

    /**
     * Started and pending tasks share this list: entries before _nextTaskIndex have been started,
     * and _concurrent counts the started ones not yet removed.
     */
    private List<RequestTask> _queue = new ArrayList<>();
    private int _nextTaskIndex = 0;
    private int _concurrent = 0;
    private static RequestQueue _inst;
    Handler HANDLER;
    /**
     * Held weakly so the process-wide queue does not keep the Context alive; getLetoContainer
     * returns null once it has been collected.
     */
    WeakReference<Context> _weakReference;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static RequestQueue getInstance() {
        if(_inst == null) {
            _inst = new RequestQueue();
        }
        return _inst;
    }

    /**
     * A null context is ignored, so any earlier reference stays in place.
     */
    public void setContext(Context context) {
        if(context != null) {
            _weakReference = new WeakReference<>(context);
        }
    }

    public void setHandler(Handler handler) {
        HANDLER = handler;
    }

    /**
     * The append and the start both happen under one lock, so runQueue sees the new task; runTask
     * then runs on the caller's thread inside this lock.
     */
    public void addTask(RequestTask task) {
        synchronized (this) {
            _queue.add(task);
            runQueue();
        }
    }

    /**
     * An id that matches no task is ignored.
     */
    public void abortTask(int taskId) {
        removeTask(taskId);
    }

    /**
     * Builds and enqueues the request for a task already counted as running, and hands its
     * lowercased name to RequestCallback. A missing url, or any exception while building, reports
     * result code 1 through packageResultData and then removes the task, which frees its slot.
     */
    private void runTask(RequestTask task) {
        String name = task.name.toLowerCase();
        if (TextUtils.isEmpty(task.url)) {//url不存在
            task.callback.onResult(AbsModule.packageResultData("request", 1, null));
            removeTask(task.taskId);
            return;
        }
        // An empty method becomes GET. The comparison is exact, so only "GET" takes the
        // query-string branch.
        if (TextUtils.isEmpty(task.method)) {
            task.method = METHOD_GET;
        }
        final String contentType;
        try {
            // Only the lowercase key "content-type" is read; without it the body is treated as
            // JSON.
            if (task.headers != null) {
                contentType = task.headers.optString("content-type", "application/json");
            } else {
                contentType = "application/json";
            }
            // When dontUrlDecode is set in options, form values are sent as given; otherwise any
            // value that looks URL-encoded is decoded before being form-encoded again.
            boolean dontUrlDecode = task.options != null && task.options.optBoolean("dontUrlDecode", false);
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(task.headers));
            String url = task.url;
            Request.Builder builder = new Request.Builder().headers(headers);
            if (METHOD_GET.equals(task.method)) {
                // A JSONObject params is added to the url as query parameters, and params of any
                // other type are ignored. An unparsable url makes HttpUrl.parse return null, and
                // the resulting exception ends in the catch below.
                if (task.params instanceof JSONObject) {
                    HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                    Map<String, String> params = OkHttpUtil.parseJsonToMap((JSONObject) task.params);
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                    builder.url(urlBuilder.build()).get();
                }else{
                    builder.url(url).get();
                }
            } else if (contentType.equals("application/json")) {
                String params = task.params.toString();
                if(task.encoded){
                    byte[] s = Base64.decode(params, Base64.DEFAULT);
                    String value = "";
                    try {
                        value = new String(s, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    params = value;
                }
                builder.url(url).post(RequestBody.create(MediaType.parse(contentType), params));
            } else {
                JSONObject object = null;
                if (task.params instanceof JSONObject) {
                    object = (JSONObject) task.params;
                } else {
                    String params = task.params.toString();
                    if(task.encoded){
                        byte[] s = Base64.decode(params, Base64.DEFAULT);
                        String value = "";
                        try {
                            value = new String(s, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        params = value;
                    }
                    object = new JSONObject();
                    // Text starting with [ or { becomes a single field whose name is the whole
                    // text and whose value is empty.
                    if(params.startsWith("[") || params.startsWith("{")){
                        object.put(params, "");
                    }else{
                        // Otherwise the text is split as a query string, and each value is
                        // everything after the first "=". For "a=1&b=x=y&d=&c" this gives a=1,
                        // b=x=y and d= with an empty value; "c" is dropped, because its length 1
                        // is below s[0].length()+1 = 2.
                        String[] ps = params.split("&");
                        if(ps != null && ps.length > 0) {
                            for (String p : ps) {
                                String[] s = p.split("=");
                                if (s.length > 0 && p.length() >= (s[0].length() + 1)) {
                                    object.put(s[0], p.substring(s[0].length() + 1));
                                }
                            }
                        }else{
                            object.put(params, "");
                        }
                    }
                }

                FormBody.Builder formBuilder = new FormBody.Builder();
                // Values are read with optString, so non-string JSON values are sent in their
                // string form.
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = object.optString(key);
                    if(!dontUrlDecode && StringUtil.maybeURLEncoded(value)) {
                        value = URLDecoder.decode(value, "utf-8");
                    }
                    formBuilder.add(key, value);
                }
                builder.url(url).method(task.method, formBuilder.build());
            }

            Request request = builder.build();
            // The Call is kept on the task so removeTask can cancel it later.
            task.call = OkHttpUtil.enqueue(request, new RequestCallback(this, task,name));
        } catch (Exception e) {
            task.callback.onResult(AbsModule.packageResultData("request", 1, null));
            removeTask(task.taskId);
        }
    }

    /**
     * Removes the task with this id, or does nothing if none matches. Stepping _nextTaskIndex back
     * when the removed entry lay before it keeps the pointer on the same pending task; only a task
     * that has started frees a running slot. The slot is refilled before the removal notice is posted,
     * and no notice is sent without a HANDLER.
     */
    final void removeTask(int idx) {
        synchronized (this) {
            int i = 0;
            int size = _queue.size();
            while(i < size) {
                RequestTask task = _queue.get(i);
                if (task.taskId == idx) {
                    _queue.remove(i);
                    boolean started = _nextTaskIndex > i;
                    if (started) --_nextTaskIndex;

                    if (task.call != null) {
                        task.call.cancel();
                    }
                    if (started) --_concurrent;

                    runQueue();

                    JSONObject object = new JSONObject();
                    try {
                        object.put("taskId", idx);
                    } catch (Exception e) {
                    }

                    if(HANDLER != null) {
                        HANDLER.post(new TaskRemovedRunnable(this, object));
                    }
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Starts pending tasks in queue order until three are running or none are left. runTask runs
     * on the calling thread after the counters advance; a task that fails is removed again, which frees its slot.
     */
    private void runQueue() {
        synchronized (this) {
            while (_concurrent < MAX_CONCURRENT) {
                if (_nextTaskIndex < _queue.size()) {
                    RequestTask task = _queue.get(_nextTaskIndex);
                    ++_concurrent;
                    ++_nextTaskIndex;
                    runTask(task);
                } else break;
            }
        }
    }

    /**
     * The stored Context must be either an ILetoGameContainer, which is returned itself, or an
     * ILetoContainerProvider, which is asked for its container. Returns null when no context was
     * set or it has been collected.
     */
    final ILetoGameContainer getLetoContainer(){
        if(_weakReference != null && _weakReference.get() != null) {
            Context rootView = _weakReference.get();
            if (rootView instanceof ILetoGameContainer) {
                return (ILetoGameContainer) rootView;
            } else {
                return ((ILetoContainerProvider) rootView).getLetoContainer();
            }
        }

        return null;
    }
    /**
     * Empties the list and resets the counters; calls already in flight are not cancelled.
     */
    public void clearAllTask() {
        synchronized (this) {
            if (_queue != null) {
                _queue.clear();
            }
            _nextTaskIndex = 0;
            _concurrent = 0;
        }
    }
}
