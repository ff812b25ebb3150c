package refreshlistener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Refresh and load-more listener of a refresh layout under the names onPullRefresh (pull down)
 * and onPullLoad (pull up).
 */
public interface OnRefreshAndLoadListener extends OnRefreshLoadMoreListener {

    void onPullRefresh(RefreshLayout refreshLayout);

    void onPullLoad(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onPullRefresh(refreshLayout);
    }

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        onPullLoad(refreshLayout);
    }
}
