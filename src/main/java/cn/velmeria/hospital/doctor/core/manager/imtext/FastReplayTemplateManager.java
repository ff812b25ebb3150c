/*
 * Keeps the quick-reply template groups in one in-memory list backed by a cache entry, and sends
 * template edits to the server. queryTemplates chooses between a network refresh through
 * syncTemplates and a cache read. Both paths refill the shared templates list and hand that same
 * list, not a copy, to the caller. Edits go through editTemplate and reach only the callers and
 * listeners; they leave the stored list and the cache unchanged. onManagerCreate must run before
 * any other method, since it creates the cache manager.
 */
package cn.velmeria.hospital.doctor.core.manager.imtext;

import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.manager.tw.ResultCode;
import cn.velmeria.hospital.doctor.core.manager.tw.cache.CacheKey;
import cn.velmeria.hospital.doctor.core.manager.tw.cache.CacheManager;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.template.EditReplyTemplateRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.template.GetReplyTemplateListRequester;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 快速回复模板管理：分组和模板保存在内存和缓存 "reply_template_list" 中。应用运行期间第一次查询先从
 * 网络刷新，之后只读缓存。模板的增删改经服务器确认后通知 TemplateChangeListener。
 * <p>
 * 查询的结果都经 onSuccess 返回：code 0 带数据，其他 code 表示没有数据。
 */
public class FastReplayTemplateManager extends BaseManager {

    /**
     * This is null until onManagerCreate runs, and every cache read or write goes through it.
     */
    private CacheManager cacheManager;
    /**
     * Callers receive this list itself, so a later refresh or cache read changes the list they
     * already hold.
     */
    private List<FastReplayTemplateInfo> templates = new ArrayList<>();
    /**
     * This is a plain list; notification iterates over a copy, so a listener may remove itself
     * while being called.
     */
    private List<TemplateChangeListener> listeners = new ArrayList<>();

    /**
     * 本次运行中是否已从网络刷新过模板
     */
    private boolean refreshed = false;

    @Override
    public void onManagerCreate(AppApplication application) {
        cacheManager = new CacheManager();
    }

    /**
     * 从网络刷新全部分组并保存。callback 可以为 null。
     */
    public void syncTemplates(final RequestCallback<List<FastReplayTemplateInfo>> callback) {
        new GetReplyTemplateListRequester("0", new OnResultCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> data, BaseResult result) {
                // A refresh counts only with code OK and non-null data; any other outcome leaves
                // refreshed false, so the next query tries the network again.
                if (result.getCode() == ResultCode.RESULT_CODE_OK && data != null) {
                    refreshed = true;
                    // data is a different list from templates, so it is copied in and written to
                    // the cache; no callback is passed, so the caller is answered only once,
                    // below.
                    saveTemplates(data, null);
                    if (callback != null) {
                        callback.onSuccess(templates, result);
                    }
                } else {
                    refreshed = false;
                    if (callback != null) {
                        // Code OK with null data is reported as DATA_NULL; any other code is
                        // passed through unchanged.
                        callback.onSuccess(null, result.getCode() == ResultCode.RESULT_CODE_OK
                                ? createStatus(ResultCode.RESULT_CODE_DATA_NULL) : result);
                    }
                }
            }

            @Override
            public void onFail(BaseResult result) {
                refreshed = false;
                if (callback != null) {
                    // A network failure also arrives through onSuccess with null data, so callers
                    // tell outcomes apart by the status code.
                    callback.onSuccess(null, result);
                }
            }

            @Override
            public void onFinish() {
            }
        }).doPost();
    }

    /**
     * 查询全部分组：还没从网络刷新过时先刷新，失败再读缓存；刷新过则直接读缓存。
     */
    public void queryTemplates(final RequestCallback<List<FastReplayTemplateInfo>> callback) {
        // Once a refresh has succeeded, queries read only the cache, which also reloads templates
        // from it.
        if (refreshed) {
            readFromCache(callback);
            return;
        }
        syncTemplates(new RequestCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> data, ResponseStatus status) {
                // Any code but OK falls back to the cache, e.g. OK with null data becomes
                // DATA_NULL in syncTemplates and ends in readFromCache; callback must not be null
                // in this method.
                if (status.getCode() == ResultCode.RESULT_CODE_OK) {
                    callback.onSuccess(data, status);
                } else {
                    readFromCache(callback);
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                readFromCache(callback);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 保存全部分组到内存和缓存。callback 可以为 null。
     */
    public void saveTemplates(List<FastReplayTemplateInfo> list, RequestCallback<List<FastReplayTemplateInfo>> callback) {
        // 传入的可能就是 templates 本身，此时不能先清空
        if (list != templates) {
            templates.clear();
            templates.addAll(list);
        }
        // The cache is written from templates in every case, as a JSON array; putCache gets no
        // callback, so the write is not awaited.
        cacheManager.putCache(CacheKey.REPLY_TEMPLATE_LIST, JsonHelper.toJSONArray(templates).toString(), null);
        if (callback != null) {
            callback.onSuccess(templates, createStatus(ResultCode.RESULT_CODE_OK));
        }
    }

    private void readFromCache(final RequestCallback<List<FastReplayTemplateInfo>> callback) {
        cacheManager.getCache(CacheKey.REPLY_TEMPLATE_LIST, (key, value) -> {
            // A missing or empty entry is reported as DATA_NULL with null data.
            if (TextUtils.isEmpty(value)) {
                callback.onSuccess(null, createStatus(ResultCode.RESULT_CODE_DATA_NULL));
                return;
            }
            try {
                // Parsing runs before clear, so malformed JSON leaves the in-memory list as it was
                // and is reported as DATA_NULL.
                List<FastReplayTemplateInfo> list = JsonHelper.toList(new JSONArray(value), FastReplayTemplateInfo.class);
                templates.clear();
                templates.addAll(list);
                callback.onSuccess(templates, createStatus(ResultCode.RESULT_CODE_OK));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onSuccess(null, createStatus(ResultCode.RESULT_CODE_DATA_NULL));
            }
        });
    }

    /**
     * 最后一次查看的分组id；没有时 code 为 RESULT_CODE_DATA_NULL，数据为 ""。
     */
    public void queryLastGroupId(RequestCallback<String> callback) {
        cacheManager.getCache(CacheKey.REPLY_TEMPLATE_LAST_POS, (key, value) -> {
            if (TextUtils.isEmpty(value)) {
                callback.onSuccess("", createStatus(ResultCode.RESULT_CODE_DATA_NULL));
            } else {
                callback.onSuccess(value, createStatus(ResultCode.RESULT_CODE_OK));
            }
        });
    }

    /**
     * The id is stored as given, and an empty id reads back as DATA_NULL.
     */
    public void saveLastGroupId(String groupId) {
        cacheManager.putCache(CacheKey.REPLY_TEMPLATE_LAST_POS, groupId, null);
    }

    /**
     * 新建模板
     */
    public void createTemplate(String groupId, String content, boolean isTop, RequestCallback<FastReplayTemplateInfo.TemplateInfo> callback) {
        // A created template passes an empty templateId and an empty oldGroupId.
        editTemplate(TemplateOperation.CREATE, "", groupId, "", content, isTop, callback);
    }

    /**
     * 修改模板；isTop 为 true 时是置顶。oldGroupId 只交给监听器。
     */
    public void updateTemplate(String oldGroupId, String groupId, String templateId, String content, boolean isTop, RequestCallback<FastReplayTemplateInfo.TemplateInfo> callback) {
        // isTop picks the operation: true gives TOP, false gives RESET; oldGroupId is not sent to
        // the server.
        editTemplate(isTop ? TemplateOperation.TOP : TemplateOperation.RESET, oldGroupId, groupId, templateId, content, isTop, callback);
    }

    public void deleteTemplate(String groupId, String templateId, String content, RequestCallback<FastReplayTemplateInfo.TemplateInfo> callback) {
        editTemplate(TemplateOperation.DELETE, "", groupId, templateId, content, false, callback);
    }

    /**
     * 服务器确认（code 0）后先回调调用者，再通知监听器；失败经 onError 返回。
     */
    private void editTemplate(final TemplateOperation operation, final String oldGroupId, final String groupId, String templateId,
                              String content, final boolean isTop, final RequestCallback<FastReplayTemplateInfo.TemplateInfo> callback) {
        // The operation, group, template id, content and isTop are all posted, and the
        // TemplateInfo the server returns is what callers and listeners receive.
        new EditReplyTemplateRequester(operation, groupId, templateId, content, isTop, new OnResultCallback<FastReplayTemplateInfo.TemplateInfo>() {
            @Override
            public void onSuccess(FastReplayTemplateInfo.TemplateInfo data, BaseResult result) {
                if (result.getCode() == ResultCode.RESULT_CODE_OK) {
                    // The caller hears first, then each listener; a non-OK code goes to onError
                    // and no listener is told.
                    callback.onSuccess(data, result);
                    for (TemplateChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onTemplateChanged(operation, oldGroupId, groupId, data, isTop);
                    }
                } else {
                    callback.onError(result);
                }
            }

            @Override
            public void onFail(BaseResult result) {
                callback.onError(result);
            }

            @Override
            public void onFinish() {
                // onFinish is forwarded for edits, unlike syncTemplates, whose onFinish is empty.
                callback.onFinish();
            }
        }).doPost();
    }

    public void addTemplateChangeListener(TemplateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeTemplateChangeListener(TemplateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Builds a local status with the given code and an empty message, for answers that do not come
     * from the server.
     */
    private ResponseStatus createStatus(int code) {
        ResponseStatus status = new ResponseStatus();
        status.setCode(code);
        status.setMessage("");
        return status;
    }

    /**
     * 模板改变的通知：oldGroupId 为修改前的分组，groupId 为所在分组。
     */
    public interface TemplateChangeListener {
        void onTemplateChanged(TemplateOperation operation, String oldGroupId, String groupId, FastReplayTemplateInfo.TemplateInfo templateInfo, boolean isTop);
    }

    /**
     * RESET is the update with isTop false and TOP the one with isTop true; CREATE and DELETE come
     * from createTemplate and deleteTemplate.
     */
    public enum TemplateOperation {
        CREATE,
        DELETE,
        RESET,
        TOP
    }
}
