/*
 * Shows a group's chat history page by page and lets the user view and save pictures from it. The
 * first page loads when the views are set up, and each pull on the swipe-to-refresh layout asks
 * the server for the next page. Each request sends a cursor made of the msgId and insert time of
 * the last message in the previous response, and loading stops once the server reports no more.
 * Each new page is inserted at the head of one message list that backs the adapter. When the
 * adapter reports a picture click, a full-screen popup loads the picture through Picasso, and only
 * after that load succeeds does the save button download it again on a worker thread into the
 * gallery.
 */
package cn.velmeria.hospital.doctor.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ChatHistoryRequest;
import app.common.BitmapUtils;
import app.common.ImageLoader;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatMsgInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatMsgList;
import cn.velmeria.hospital.doctor.core.entity.im.PictureGroupMessageInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import download.MessageConverter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class HistoryMessageActivity extends NewBaseActivity implements HistoryMessageAdapter.OnBigPicClickListener {
    @FindViewById(R.id.history_message_list_refresh)
    private SwipeRefreshLayout refreshLayout;
    @FindViewById(R.id.history_message_list)
    private ListView messageListView;
    @AppApplication.Inject
    private MessageConverter messageConverter;

    private HistoryMessageAdapter historyAdapter;
    /**
     * Backs the adapter for the whole life of the screen, and each newly fetched page is placed at
     * the head of it.
     */
    private List<BaseGroupMessageInfo> messageList = new ArrayList<>();
    private PopupWindow popupWindow;
    private int groupId;
    /**
     * Paging cursor sent with each request. It starts at 0 and an empty string, and is replaced
     * from the last entry of every non-empty response.
     */
    private int lastMsgId = 0;
    private String lastInsertDt = "";
    /**
     * Copied from each non-empty response. A value of 0 makes a pull only stop the spinner, and
     * any other value fetches another page. It starts at 0, but the first page is requested
     * directly from setupViews and never passes this check.
     */
    private int isFinish;   //表示还是否有更多历史记录

    /**
     * 刷新数据或加载更多
     */
    private void refreshOrLoadMore() {
        if (isFinish == 0) {
            // The pull gesture has already started the spinner, so it must be cleared here or it
            // keeps spinning.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            loadChatHistory();
        }
    }

    /**
     * 关闭popupWindow
     */
    private void onWaitLayoutClick(View v) {
        // Null until the first picture popup is opened.
        if (popupWindow != null) {
            popupWindow.dismiss();// 取消显示
        }
    }

    /**
     * 关闭popupWindow
     */
    private void onBigPicClick(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();// 取消显示
        }
    }

    /**
     * Reset to false whenever a picture popup opens and set true only by Picasso's load callback.
     * Until then the save button does nothing; one field serves every popup.
     */
    private boolean canSaveImage;

    private static void hideLayout(final LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * 保存大图
     */
    private void saveBigPicture(PictureGroupMessageInfo info, final LinearLayout keepSuccessLayout, View view) {
        if (!canSaveImage) {
            return;
        }
        // Built the same way showBigPicture builds it, so the download fetches the picture on
        // screen.
        String imgUrl = ServerConfig.getDfs3024Base() + info.getPictureName();
        // The download runs on its own thread because Android forbids network access on the main
        // thread. The success banner appears only after the picture was saved and hides after 3
        // seconds.
        PictureDownloadTask task = new PictureDownloadTask(imgUrl);
        // The banner view is handed over through the task's field, not the constructor. If it is
        // left null, the task still saves but shows nothing.
        task.successLayout = keepSuccessLayout;
        new Thread(task).start();
    }


    /**
     * Downloads one image URL, decodes it and saves it to the gallery, then shows the success
     * banner. Errors are only printed; no banner appears then.
     */
    public class PictureDownloadTask implements Runnable {
        private String url;
        private LinearLayout successLayout;

        public PictureDownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                URL imageUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream whether decoding and saving succeed or
                // throw.
                try (InputStream inputStream = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    String savedPath = BitmapUtils.saveToGallery(bitmap);
                    final LinearLayout layout = successLayout;
                    // An empty saved path counts as failure, so the banner stays hidden.
                    if (!savedPath.isEmpty() && layout != null) {
                        // run executes on a worker thread, so the banner change is posted to the
                        // UI thread, and the delayed hide is queued from there.
                        layout.post(() -> {
                            layout.setVisibility(View.VISIBLE);
                            layout.postDelayed(() -> hideLayout(layout), 3000L);
                        });
                    }

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both ids travel as intent extras that initData reads back; the group id selects whose
     * history is paged.
     */
    public static void launch(Context activity, int appointmentId, int groupId) {
        Intent intent = new Intent(activity, HistoryMessageActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_group_id", groupId);
        activity.startActivity(intent);
    }

    /**
     * Requests one page of size 30 after the current cursor. On success it moves the cursor and
     * posts the new rows to the list, and onFinish stops the spinner.
     */
    private void loadChatHistory() {
        ChatHistoryRequest request = new ChatHistoryRequest(new ResultCallback<ChatMsgList>() {
            @Override
            public void onSuccess(ChatMsgList response, ResponseStatus status) {
                if (response != null) {
                    // An empty page returns before the cursor or isFinish change, so the next pull
                    // repeats the same request.
                    if (CollectionUtils.isEmpty(response.getChatMsgList())) {
                        return;
                    }
                    //记录最后一条数据的msgId和InsertDt
                    lastMsgId = response.getChatMsgList().get(response.getChatMsgList().size() - 1).getMsgId();
                    lastInsertDt = response.getChatMsgList().get(response.getChatMsgList().size() - 1).getInsertDt();
                    isFinish = response.getIsFinish();

                    // The list, adapter and ListView change only inside this posted runnable,
                    // which runs on the UI thread.
                    messageListView.post(() -> appendMessages(response));
                }
            }

            private void appendMessages(ChatMsgList response) {
                // Counts every message that is not skipped, including ones the converter turns
                // into null and never adds; the scroll below uses it.
                int position = 0;
                for (ChatMsgInfo chatMsgInfo : response.getChatMsgList()) {
                    if (chatMsgInfo.getMsgType() == MessageConverter.MSG_TYPE_MEMBER_EXIT) { // 跳过类型为207的消息
                        continue;
                    }
                    position++;
                    BaseGroupMessageInfo baseGroupMessageInfo = messageConverter.toGroupMessageInfo(chatMsgInfo);
                    if (baseGroupMessageInfo != null) {
                        // Each kept message goes to index 0, so later entries of the page end up
                        // above earlier ones, and the whole page lands above the rows already
                        // loaded.
                        messageList.add(0, baseGroupMessageInfo);
                    }
                }
                historyAdapter.setData(messageList);

                // With 30 rows or fewer in total, selection goes to the last new row, so 30 kept
                // messages give setSelection(29). Past that it goes to index position: a second
                // page of 30 in a 60-row list selects row 30, the first row that was loaded
                // before.
                if (messageList.size() <= 30) {
                    messageListView.setSelection(position - 1);
                } else {
                    messageListView.setSelection(position);
                }
            }

            @Override
            public void onFinish() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        request.groupId = groupId;
        request.msgId = lastMsgId;
        request.insertDt = lastInsertDt;
        // Matches the 30-row threshold used in appendMessages.
        request.pageSize = 30;
        request.execute();
    }


    @Override
    public void showBigPicture(View view, PictureGroupMessageInfo info) {
        //加载布局
        View convertView = LayoutInflater.from(getThisActivity()).inflate(R.layout.big_pic_popwindow, null);

        final ImageView bigPicView = convertView.findViewById(R.id.pop_window_big_pic);
        ImageView keepPicView = convertView.findViewById(R.id.pop_window_keep_pic);
        final RelativeLayout waitLayout = convertView.findViewById(R.id.pop_window_load_wait);
        LinearLayout keepSuccessLayout = convertView.findViewById(R.id.pop_window_keep_success);

        // 大图加载完成后才能保存
        canSaveImage = false;
        //绘制popupWindow
        popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//  设置有焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景后才能进行外部点击取消
        // Shown over the decor view before the load starts. The wait overlay stays visible until
        // Picasso reports success or failure.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        waitLayout.setVisibility(View.VISIBLE);
        String imgUrl = ServerConfig.getDfs3024Base() + info.getPictureName();

        //设置图片
        ImageLoader.loadWithTarget(bigPicView, getThisActivity(), imgUrl, new Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure the error drawable is shown and canSaveImage stays false, so save
                // does nothing.
                bigPicView.setImageDrawable(errorDrawable);
                waitLayout.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                bigPicView.setImageBitmap(bitmap);
                waitLayout.setVisibility(View.GONE);
                // The only place that makes saving possible.
                canSaveImage = true;
            }

            @Override
            public void onPrepareLoad(Drawable arg0) {
                bigPicView.setImageDrawable(arg0);
            }
        });

        // Tapping the overlay while loading, or tapping the picture, closes the popup.
        waitLayout.setOnClickListener(this::onWaitLayoutClick);

        bigPicView.setOnClickListener(this::onBigPicClick);

        // info and keepSuccessLayout are captured per popup, so saving targets this popup's
        // picture and banner.
        keepPicView.setOnClickListener(view1 -> saveBigPicture(info, keepSuccessLayout, view1));
    }

    @Override
    protected void initData() {
        getIntent().getIntExtra("extra_data_key_appointment_id", 0);
        // Falls back to 0 when the extra is missing.
        groupId = getIntent().getIntExtra("extra_data_key_group_id", 0);

        historyAdapter = new HistoryMessageAdapter(this);
        // The adapter receives the same list that loadChatHistory later fills and passes again.
        historyAdapter.setData(messageList);
        historyAdapter.setOnBigPicClickListener(this);
    }

    @Override
    protected void setupViews() {
        // Measured before setRefreshing(true) so the spinner can show before the first layout
        // pass.
        refreshLayout.measure(0, 0);
        refreshLayout.setRefreshing(true);
        messageListView.setAdapter(historyAdapter);

        View footView = new View(this);
        // A 5dp empty footer adds space below the last message.
        footView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(5.0F)));
        messageListView.addFooterView(footView);

        refreshLayout.setOnRefreshListener(this::refreshOrLoadMore);

        // The first page is fetched directly, bypassing the isFinish check in refreshOrLoadMore.
        loadChatHistory();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_message;
    }
}
