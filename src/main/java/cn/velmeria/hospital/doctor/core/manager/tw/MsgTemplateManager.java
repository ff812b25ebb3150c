/*
 * Keeps the quick-reply template groups in an in-memory list and in a CacheManager entry under
 * "reply_template_list". Edits and reads go through network requesters. getTemplateList goes to
 * the network until one refresh succeeds in this run, tracked by hasRefreshData. After that, or
 * when the network fails, it reads the cache. Successful network data is written to both the
 * memory list and the cache. Template edits go to the server, then the caller and registered
 * change listeners are told. onManagerCreate must run before any other method, because it creates
 * the list and the cache manager.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.manager.tw.cache.CacheManager;
import cn.velmeria.hospital.doctor.core.manager.tw.cache.OnGetCacheCompleteListener;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.template.EditReplyTemplateRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.template.GetReplyTemplateListRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MsgTemplateManager extends BaseManager {

    /**
     * 快速回复模板缓存管理器
     */
    private CacheManager mCacheManager;

    /**
     * 快速回复模版数据
     */
    private List<FastReplayTemplateInfo> mTemplateInfoList;

    /**
     * 快速回复模版详情改变监听
     */
    private List<OnTemplateDetailChangeListener> listeners;

    /**
     * 标记在app运行的生命周期内，是否从网络刷新了数据，用于决策是否从网络获取数据
     */
    private boolean hasRefreshData;

    /**
     * Only the listener list exists after construction; mTemplateInfoList and mCacheManager stay
     * null until onManagerCreate.
     */
    public MsgTemplateManager() {
        listeners = new ArrayList<>();
        hasRefreshData = false;
    }

    @Override
    public void onManagerCreate(final AppApplication application) {
        mTemplateInfoList = new ArrayList<>();
        mCacheManager = new CacheManager();
    }

    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    /**
     * Requests with group id "0". On an OK code it sets the flag, hands the list to the caller,
     * then saves it. A non-OK code or a failure clears the flag, so getTemplateList will try the
     * network again next time. The caller only ever receives onSuccess and must check the code.
     * listener may be null.
     */
    public void refreshAndSaveTemplateListFromNet(OnResultCallback<List<FastReplayTemplateInfo>> listener) {

        GetReplyTemplateListRequester requester = new GetReplyTemplateListRequester("0", new OnResultCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfos, BaseResult baseResult) {
                // The caller sees the data before the save starts, so the cache can still hold old
                // data during the callback.
                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    hasRefreshData = true;
                    if (listener != null) {
                        listener.onSuccess(fastReplayTemplateInfos, baseResult);
                    }
                    //网络成功，再保存一遍
                    saveTemplateList(fastReplayTemplateInfos, new OnResultCallback<List<FastReplayTemplateInfo>>() {
                        @Override
                        public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfos, BaseResult baseResult) {

                        }

                        @Override
                        public void onFail(BaseResult baseResult) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    hasRefreshData = false;
                    if (listener != null) {
                        listener.onSuccess(fastReplayTemplateInfos, baseResult);
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                hasRefreshData = false;
                if (listener != null) {
                    // A transport failure is delivered as onSuccess with null data and the failing
                    // result.
                    listener.onSuccess(null, baseResult);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        requester.doPost();
    }

    /**
     * Replaces the memory list with list's contents and writes list as JSON to the cache. Once the
     * write completes, listener (may be null) gets the memory list with an OK code.
     */
    public void saveTemplateList(final List<FastReplayTemplateInfo> list, final OnResultCallback<List<FastReplayTemplateInfo>> listener) {
        //传入的可能就是mTemplateInfoList本身，此时不能先清空
        if (list != mTemplateInfoList) {
            mTemplateInfoList.clear();
            mTemplateInfoList.addAll(list);
        }
        // Serialising list rather than the member gives the same contents, because the member was
        // just copied from it or is the same object.
        JSONArray jsonArray = JsonHelper.toJSONArray(list);
        mCacheManager.putCache("reply_template_list", jsonArray.toString(), key -> {
            if (listener != null) {

                listener.onSuccess(mTemplateInfoList, getBaseResult(ResultCode.RESULT_CODE_OK, ""));
            }

        });
    }

    public void getTemplateList(final OnResultCallback<List<FastReplayTemplateInfo>> listener) {
        // Example: the network returns a non-OK code. The flag stays false, this call answers from
        // the cache, and the next call tries the network again. listener must be non-null here.
        if (!hasRefreshData) {//如果没有刷新过数据，就从网络获取先
            refreshAndSaveTemplateListFromNet(new OnResultCallback<List<FastReplayTemplateInfo>>() {
                @Override
                public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfos, BaseResult baseResult) {
                    if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                        listener.onSuccess(fastReplayTemplateInfos, baseResult);
                    } else {
                        getListFromCache(listener);
                    }
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    getListFromCache(listener);
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            // After a successful refresh, answers come from the cache, which is reparsed and
            // copied into the memory list each time.
            getListFromCache(listener);
        }
    }

    private void getListFromCache(final OnResultCallback<List<FastReplayTemplateInfo>> listener) {
        // Missing or empty cache text and unparseable JSON both give null data with
        // RESULT_CODE_DATA_NULL. Otherwise the memory list is replaced and passed on with an OK
        // code.
        mCacheManager.getCache("reply_template_list", new OnGetCacheCompleteListener() {
            @Override
            public void onGetCacheComplete(String key, String value) {
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONArray jsonArray = new JSONArray(value);
                        // Clearing and refilling the existing list keeps the same object that
                        // earlier callers were given.
                        mTemplateInfoList.clear();
                        List<FastReplayTemplateInfo> list = JsonHelper.toList(jsonArray, FastReplayTemplateInfo.class);
                        mTemplateInfoList.addAll(list);
                        listener.onSuccess(mTemplateInfoList, getBaseResult(ResultCode.RESULT_CODE_OK, ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSuccess(null, getBaseResult(ResultCode.RESULT_CODE_DATA_NULL, ""));
                    }
                } else {
                    listener.onSuccess(null, getBaseResult(ResultCode.RESULT_CODE_DATA_NULL, ""));
                }
            }
        });
    }

    private BaseResult getBaseResult(int code, String msg) {
        BaseResult baseResult = new BaseResult();
        baseResult.setMsg(msg);
        baseResult.setCode(code);
        return baseResult;
    }

    /**
     * Fetches a single group. An empty reply gives null data with RESULT_CODE_DATA_NULL. If memory
     * is empty or the reply holds more than one group,
     * the first entry is passed on and the full list is refetched. Otherwise the name and
     * templates are merged into the matching item and the list is re-saved.
     */
    public void getReplyTemplateByGroupId(String groupId, final OnResultCallback<FastReplayTemplateInfo> listener) {
        new GetReplyTemplateListRequester(groupId, new OnResultCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfos, BaseResult baseResult) {
                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    if (fastReplayTemplateInfos == null || fastReplayTemplateInfos.isEmpty()) {
                        listener.onSuccess(null, getBaseResult(ResultCode.RESULT_CODE_DATA_NULL, ""));
                        return;
                    }
                    FastReplayTemplateInfo fastReplayTemplateInfo = fastReplayTemplateInfos.get(0);
                    // Example: memory is empty (size 0), or the reply has two groups. The first
                    // group is passed on and refreshAndSaveTemplateListFromNet(null) rebuilds
                    // memory and cache from group "0".
                    if (mTemplateInfoList.size() == 0 || fastReplayTemplateInfos.size() != 1) {
                        listener.onSuccess(fastReplayTemplateInfo, baseResult);
                        refreshAndSaveTemplateListFromNet(null);
                    } else {
                        // The listener is called whether or not an item with the same group id
                        // exists in memory.
                        boolean found = false;
                        for (FastReplayTemplateInfo item : mTemplateInfoList) {
                            if (item.getGroupId().equals(fastReplayTemplateInfo.getGroupId())) {
                                item.setGroupName(fastReplayTemplateInfo.getGroupName());
                                // Merging into the existing item keeps its position in the memory
                                // list.
                                item.setTemplateInfoList(fastReplayTemplateInfo.getTemplateInfoList());
                                listener.onSuccess(fastReplayTemplateInfo, baseResult);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            listener.onSuccess(fastReplayTemplateInfo, baseResult);
                        }
                        // Passing the member itself makes saveTemplateList skip the clear-and-copy
                        // and only rewrite the cache.
                        saveTemplateList(mTemplateInfoList, null);
                    }

                } else {
                    // A non-OK code reaches the caller as null data with the server's result;
                    // memory and cache stay unchanged.
                    listener.onSuccess(null, baseResult);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                listener.onSuccess(null, baseResult);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * A create has no old group or template id, so both are sent as "".
     */
    public void createTemplateInfo(String groupId, String templateContent, boolean isBeenTop, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        editTemplateInfo(EditType.CREATE, "", groupId, "", templateContent, isBeenTop, listener);
    }

    public void editTemplateInfo(String oldGroupId, String groupId, String templateId, String templateContent, boolean isBeenTop, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        editTemplateInfo(EditType.RESET, oldGroupId, groupId, templateId, templateContent, isBeenTop, listener);
    }

    public void topTemplateInfo(String oldGroupId, String groupId, String templateId, String templateContent, boolean isBeenTop, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        editTemplateInfo(EditType.TOP, oldGroupId, groupId, templateId, templateContent, isBeenTop, listener);
    }

    /**
     * A delete always sends isBeenTop as false and an empty old group id.
     */
    public void deleteTemplateInfo(String groupId, String templateId, String templateContent, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        editTemplateInfo(EditType.DELETE, "", groupId, templateId, templateContent, false, listener);
    }

    /**
     * oldGroupId is not sent to the server; it only goes to the change listeners. On an OK code
     * the caller is answered first, then the listeners. On a non-OK code or failure only the
     * caller hears, with null data. listener must be non-null. The memory list and cache are not
     * updated here.
     */
    private void editTemplateInfo(final EditType editType, final String oldGroupId, final String groupId, String templateId, final String templateContent,
                                  final boolean isBeenTop, final OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        EditReplyTemplateRequester editReplyTemplateRequester = new EditReplyTemplateRequester(editType, groupId, templateId, templateContent, isBeenTop, new OnResultCallback<FastReplayTemplateInfo.TemplateInfo>() {
            @Override
            public void onSuccess(FastReplayTemplateInfo.TemplateInfo templateInfo, BaseResult baseResult) {

                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    listener.onSuccess(templateInfo, baseResult);
                    notifyDataChanged(editType, oldGroupId, groupId, templateInfo, isBeenTop);
                } else {
                    listener.onSuccess(null, baseResult);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                listener.onSuccess(null, baseResult);
            }

            @Override
            public void onFinish() {

            }
        });
        editReplyTemplateRequester.doPost();
    }

    public void saveLastPosition(String groupId) {
        // Stores the group id under its own cache key without a completion callback.
        mCacheManager.putCache("reply_template_last_pos", groupId, null);
    }

    public void readLastPosition(final OnResultCallback<String> listener) {
        mCacheManager.getCache("reply_template_last_pos", new OnGetCacheCompleteListener() {
            @Override
            public void onGetCacheComplete(String key, String value) {

                // When nothing is stored the caller gets "" with RESULT_CODE_DATA_NULL, never
                // null.
                if (TextUtils.isEmpty(value)) {
                    listener.onSuccess("", getBaseResult(ResultCode.RESULT_CODE_DATA_NULL, ""));
                } else {
                    listener.onSuccess(value, getBaseResult(ResultCode.RESULT_CODE_OK, ""));
                }
            }
        });
    }


    private void notifyDataChanged(EditType editType, String oldGroupId, String groupId, FastReplayTemplateInfo.TemplateInfo templateInfo, boolean isBeenTop) {
        // Listeners are called in the order they were added.
        for (OnTemplateDetailChangeListener listener : listeners) {
            listener.onTemplateChanged(editType, oldGroupId, groupId, templateInfo, isBeenTop);
        }
    }

    public void addOnTemplateDetailChangeListener(OnTemplateDetailChangeListener listener) {
        // No duplicate check: a listener added twice is called twice, and remove takes out one
        // occurrence.
        listeners.add(listener);
    }

    public void removeOnTemplateDetailChangeListener(OnTemplateDetailChangeListener listener) {
        listeners.remove(listener);
    }

    public interface OnTemplateDetailChangeListener {
        /**
         * oldTitle and newTitle receive the old and new group ids passed to notifyDataChanged.
         */
        void onTemplateChanged(EditType editType, String oldTitle, String newTitle, FastReplayTemplateInfo.TemplateInfo info, boolean isBeenTop);
    }

    /**
     * Sent both to EditReplyTemplateRequester and to change listeners, so each public edit method
     * maps to exactly one value.
     */
    public enum EditType {
        CREATE,
        DELETE,
        RESET,
        TOP
    }
}
