/*
 * Binds OrderListItemInfo rows to the home rounds item layout. For each bind, setViewTag first
 * stamps the order id on the text views. display then fills the time, order number, state and
 * section at once and starts two asynchronous lookups: the hospital name through DoctorManager and
 * the order details through OrderDetailsRequester. Each callback writes to its view only if that
 * view's tag still equals the order id, so reused rows ignore late replies. The theme line is
 * built from the details' PPT flag, title and patient count.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderListItemInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.OrderDetailsRequester;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：首页查房item.
 */
public class HomeRoundsAdapter extends SimpleBaseAdapter<OrderListItemInfo, HomeRoundsAdapter.ViewHolder> {
    private Context mContext;

    public HomeRoundsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_rounds_layout;
    }

    @Override
    protected void bindView(ViewHolder holder, OrderListItemInfo item, final int position) {
        // Tagging must come before display, because the callbacks started in display check these
        // tags.
        holder.setViewTag(item);
        holder.display(item);
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_home_rounds_view)
        private LinearLayout roundsView;
        @FindViewById(R.id.item_home_rounds_wait_receive_tv)
        private TextView waitReceiveTv;
        @FindViewById(R.id.item_home_rounds_alike_department_im)
        private ImageView alikeDepartmentIm;
        @FindViewById(R.id.item_home_rounds_theme_tv)
        private TextView themeTv;
        @FindViewById(R.id.item_home_rounds_hospital_tv)
        private TextView hospitalTv;
        @FindViewById(R.id.item_home_rounds_time_tv)
        private TextView timeTv;
        @FindViewById(R.id.item_home_rounds_order_tv)
        private TextView orderTv;
        @FindViewById(R.id.item_home_rounds_section_tv)
        private TextView mSectionTv;

        /**
         * Each field is tagged with the order id; hospitalTv and themeTv are the tags the async
         * callbacks read back.
         */
        private void setViewTag(OrderListItemInfo item) {
            waitReceiveTv.setTag(item.getOrderId());
            themeTv.setTag(item.getOrderId());
            hospitalTv.setTag(item.getOrderId());
            timeTv.setTag(item.getOrderId());
            orderTv.setTag(item.getOrderId());
            mSectionTv.setTag(item.getOrderId());
        }

        private void display(final OrderListItemInfo item) {
            try {
                String timeStr = item.getInsertDt();
                // Parses the order's insert time. On ParseException the stack trace is printed and
                // timeTv is left as it was, while the fields after the try block are still filled.
                SimpleDateFormat time = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
                Date date = time.parse(timeStr);
                SimpleDateFormat times = new SimpleDateFormat("MM-dd HH:mm");
                String newD = times.format(date);
                SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
                SimpleDateFormat monthtime = new SimpleDateFormat("yyyy-MM-dd");
                String monthStr = monthtime.format(date);
                // Today's date is formatted the same way, so both strings can be compared as plain
                // text.
                Date currDate = new Date(System.currentTimeMillis());
                SimpleDateFormat nowMonth = new SimpleDateFormat("yyyy-MM-dd");
                String currMonthStr = nowMonth.format(currDate);
                Logger.logI(4, "HomeRoundsAdapter：newD" + newD + " , hour.format(date)：" + hour.format(date) + ",monthStr:" + monthStr + "，currMonthStr:" + currMonthStr);
                // Year, month and day are compared, so an order from the same day shows just
                // "HH:mm". Any other day shows "MM-dd HH:mm".
                if (monthStr.equals(currMonthStr)) {
                    timeTv.setText(hour.format(date));//12:00
                } else {
                    timeTv.setText(newD);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For example, order 1024 shows as "就诊编号【1024】".
            orderTv.setText("就诊编号【" + item.getOrderId() + "】");
            // The state label is derived from both the order state and the state reason.
            waitReceiveTv.setText(ConsultUtil.getOrderState(mContext, item.getOrderState(), item.getStateReason()));
            AppApplication.getInstance().getManager(DoctorManager.class).getHospitalInfo(item.getAtthosId(), true,
                    new DoctorManager.GetHospitalInfoStateChangeListener() {
                        @Override
                        public void onGetHospitalInfoStateChanged(int result, HospitalInfo hospitalInfo) {
                            Object tag = hospitalTv.getTag();
                            // The tag holds the boxed order id, so equals compares values. A reply
                            // arriving after the view was rebound to another order is ignored.
                            if (result == 0 && hospitalInfo != null && tag != null && tag.equals(item.getOrderId())) {
                                hospitalTv.setText(hospitalInfo.getHospitalName());
                            }
                        }
                    });
            // Order details are requested on every bind and are not cached, so each time a row is
            // rebound a new request is posted.
            getOrderDetails(item.getOrderId());
            displaySection(item);
        }

        private void getOrderDetails(final int orderId) {
            OrderDetailsRequester requester = new OrderDetailsRequester(new OnResultListener<OrderDetailsInfo>() {
                @Override
                public void onResult(BaseResult baseResult, OrderDetailsInfo orderDetailsInfo) {
                    Logger.logI(4, "HomeRoundsAdapter：baseResult" + baseResult + " , orderDetailsInfo" + orderDetailsInfo);
                    Object tag = themeTv.getTag();
                    // Only code 0 updates the theme, and only while themeTv still belongs to this
                    // order id.
                    if (baseResult.getCode() == 0 && tag != null && tag.equals(orderId)) {
                        setThemeTv(orderDetailsInfo);
                    }

                }
            });
            // orderId must be set before doPost, since the request is built from the requester's
            // fields.
            requester.orderId = orderId;
            requester.doPost();
        }


        private void setThemeTv(OrderDetailsInfo orderDetailsInfo) {
            // With the PPT flag at 1: with no patients, an empty title gives an empty line and any
            // other title uses rounds_teaching; with patients, the title (or "") is combined with
            // the count, e.g. 3 patients pass "3". Without the flag, the line is empty when there
            // are no patients, and otherwise only the count is shown.
            if (orderDetailsInfo.getIsPPT() == 1) {
                if (orderDetailsInfo.getRoundsPatientInfos().size() == 0) {
                    themeTv.setText(StringUtils.isEmpty(orderDetailsInfo.getOrderTitle()) ? "" : mContext.getString(R.string.rounds_teaching, orderDetailsInfo.getOrderTitle()));
                } else {
                    themeTv.setText(mContext.getString(R.string.rounds_theme_add_num, StringUtils.isEmpty(orderDetailsInfo.getOrderTitle()) ? "" : orderDetailsInfo.getOrderTitle(), orderDetailsInfo.getRoundsPatientInfos().size() + ""));
                }
            } else {
                if (orderDetailsInfo.getRoundsPatientInfos().size() == 0) {
                    themeTv.setText("");
                } else {
                    themeTv.setText(mContext.getString(R.string.rounds_theme_add_num_t, orderDetailsInfo.getRoundsPatientInfos().size() + ""));
                }

            }
        }

        public void displaySection(OrderListItemInfo item) {
            // Compares the logged-in user with the order's launching doctor and its doctor.
            int userId = AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId();
            // The department icon is hidden when the current user is either of those doctors, and
            // shown for everyone else.
            if (userId == item.getLaunchDoctorId() || userId == item.getDoctorId()) {
                alikeDepartmentIm.setVisibility(View.GONE);
            } else {
                alikeDepartmentIm.setVisibility(View.VISIBLE);
            }
            // The department name is shown for every order, whoever the viewer is.
            mSectionTv.setText(item.getDepartmentName());
        }
    }
}
