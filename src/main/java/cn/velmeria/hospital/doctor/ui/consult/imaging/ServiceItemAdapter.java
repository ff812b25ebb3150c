/*
 * Lists a doctor's schedule services in two groups split by a divider position: active rows above
 * it and gray closed rows from it on. Each row loads its data in stages. bindView tags the row
 * with its scheduling id and fetches the schedule detail, which is cached per id. The grade price
 * and the package are then resolved from config lists that are loaded once, from local storage or
 * else the network, and the cost, description and label chips are written last. Because each stage
 * is asynchronous and list views are recycled, writes to a row first check that its content view's
 * tag still holds the same id. Grade and package results are kept per scheduling id, so the edit
 * button can hand them, with the detail, to ServiceAddActivity through the registered listener.
 */
package cn.velmeria.hospital.doctor.ui.consult.imaging;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.ScheduleServiceRequester;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceItemAdapter extends SimpleBaseAdapter<ScheduleOrImageInfo, ServiceItemAdapter.ViewHolder> {
	public static final String TAG = ServiceItemAdapter.class.getSimpleName();
	/**
	 * First closed position: rows before it are active, rows at or after it are closed. While it
	 * stays -1, no position is below it, so every row uses the closed style and only position 0
	 * gets a title.
	 */
	private int mDividerIndex = -1;
	// 本地数据
	private List<GradePriceInfo> mPriceInfos;
	private List<PackageInfo> mPackages;
	// 服务详情信息
	private SparseArray<Integer> mRequesters = new SparseArray<>();
	/**
	 * Detail cache keyed by scheduling id. Successful requests fill it, and both bindView and the
	 * edit button read it.
	 */
	private SparseArray<ScheduleOrImageInfo> mScheduleOrImageInfos = new SparseArray<>();
	/**
	 * Newest holder bound to each id while its request runs; the callback draws into this holder,
	 * not the one that started the request.
	 */
	private SparseArray<ViewHolder> mPendingHolders = new SparseArray<>();
	// 档位价格信息
	private Map<Integer, GradePriceInfo> mGradePriceInfoMap = new HashMap<>();
	// 套餐信息
	private Map<Integer, PackageInfo> mPackageInfoMap = new HashMap<>();
	/**
	 * Supplies both the local and the network lookups for the grade-price and package config
	 * lists.
	 */
	private BaseConfigManager mConfigManager;

	public ServiceItemAdapter(Context context) {
		super(context);
		mConfigManager = AppApplication.getInstance().getManager(BaseConfigManager.class);
	}

	/**
	 * Set this before any edit button can be tapped, because the click handler calls the listener
	 * without checking it.
	 */
	public void setOnEditOnClickListener(OnEditOnClickListener onEditOnClickListener) {
		mOnEditOnClickListener = onEditOnClickListener;
	}

	private OnEditOnClickListener mOnEditOnClickListener;

	public interface OnEditOnClickListener {

		void onEdit(Intent intent, int scheduleId);
	}

	/**
	 * Drops only the cached detail, so the next bind of that id fetches it again; grade and
	 * package entries stay in their maps.
	 */
	public void removeData(int scheduingId) {
		mScheduleOrImageInfos.remove(scheduingId);
	}

	/**
	 * For example, with 3, positions 0 to 2 are active and position 3 shows the closed title.
	 */
	public void setDividerIndex(int dividerIndex) {
		this.mDividerIndex = dividerIndex;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_service_item;
	}

	@Override
	protected void bindView(ViewHolder holder, final ScheduleOrImageInfo info, final int position) {
		Logger.log(TAG, "bindView()->position:" + position);

		// 显示 我的服务/已关闭 title
		if (position == 0) {
			holder.mTitleTv.setVisibility(View.VISIBLE);
			holder.mTitleTv.setText(R.string.my_service);
		} else {
			if (position != mDividerIndex) {
				holder.mTitleTv.setVisibility(View.GONE);
			} else {
				holder.mTitleTv.setVisibility(View.VISIBLE);
				holder.mTitleTv.setText(R.string.service_closed);
			}
		}
		if (position < mDividerIndex) {
			holder.mConsultTypeTv.setTextColor(context.getResources().getColor(R.color.color_app_main_color));
			holder.mContentTv.setTextColor(context.getResources().getColor(R.color.color_333333));
			holder.mCostTitleTv.setTextColor(context.getResources().getColor(R.color.color_333333));
			holder.mCostTv.setTextColor(context.getResources().getColor(R.color.color_app_main_color));
			// Must run before setData or any fetch, since setData casts the content view's tag to
			// Integer and compares it with the id.
			holder.setViewTag(info.getScheduingId());
			if (mScheduleOrImageInfos.get(info.getScheduingId()) != null) {
				setData(holder, mScheduleOrImageInfos.get(info.getScheduingId()), R.drawable.bg_tag);
			} else {
				getScheduleInfoFromNet(info.getScheduingId(), holder, R.drawable.bg_tag);
			}
		} else {
			holder.mConsultTypeTv.setTextColor(context.getResources().getColor(R.color.color_999999));
			holder.mContentTv.setTextColor(context.getResources().getColor(R.color.color_999999));
			holder.mCostTitleTv.setTextColor(context.getResources().getColor(R.color.color_999999));
			holder.mCostTv.setTextColor(context.getResources().getColor(R.color.color_666666));
			holder.setViewTag(info.getScheduingId());
			if (mScheduleOrImageInfos.get(info.getScheduingId()) != null) {
				setData(holder, mScheduleOrImageInfos.get(info.getScheduingId()), R.drawable.bg_tag_gray);
			}
			// Closed rows call this even after drawing a cached detail; the call starts no request
			// while one for the same id is already in flight.
			getScheduleInfoFromNet(info.getScheduingId(), holder, R.drawable.bg_tag_gray);

		}

		// A new listener is attached on every bind, so a click uses this row's info and position.
		// Extras are read from the caches at click time and are null for data still loading.
		holder.mEditIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ServiceAddActivity.class);
				intent.putExtra(ServiceAddActivity.KEY_PAGE_TYPE, 1);
				intent.putExtra(ServiceAddActivity.KEY_SCHEDULE_IMAGE_INFO, mScheduleOrImageInfos.get(info.getScheduingId()));
				intent.putExtra(ServiceAddActivity.KEY_GRADE_PRICE_INFO, mGradePriceInfoMap.get(info.getScheduingId()));
				intent.putExtra(ServiceAddActivity.KEY_PACKAGE_INFO, mPackageInfoMap.get(info.getScheduingId()));
				// Same rule as the colours: at or after mDividerIndex the row counts as closed.
				if (position >= mDividerIndex) {
					intent.putExtra(ServiceAddActivity.KEY_IS_CLOSED, true);
				}
				mOnEditOnClickListener.onEdit(intent, info.getScheduingId());
			}
		});
	}

	private void getScheduleInfoFromNet(final int id, final ViewHolder holder, final int tagId) {
		// Holds one entry per schedule id with a request in flight, so repeated binds while
		// scrolling don't start duplicate requests. The entry is removed when the result arrives.
		mPendingHolders.put(id, holder);
		// The holder is recorded before this check, so a rebind during a pending request only
		// changes the target holder. indexOfKey is negative when the id is absent.
		if (mRequesters.indexOfKey(id) < 0) {
			mRequesters.append(id, id);
			ScheduleServiceRequester requester = new ScheduleServiceRequester(new OnResultListener<ScheduleOrImageInfo>() {
				@Override
				public void onResult(BaseResult baseResult, ScheduleOrImageInfo scheduleOrImageInfo) {
					// Both entries are cleared on any result, so a failed request can be retried
					// on a later bind; only results with code 0 are cached and drawn.
					mRequesters.remove(id);
					ViewHolder pendingHolder = mPendingHolders.get(id);
					mPendingHolders.remove(id);
					if (baseResult.getCode() == 0) {
						mScheduleOrImageInfos.append(id, scheduleOrImageInfo);
						setData(pendingHolder, scheduleOrImageInfo, tagId);
					}
				}
			});
			requester.scheduingId = id;
			requester.doPost();
		}
	}

	private void setData(ViewHolder holder, final ScheduleOrImageInfo scheduleOrImageInfo, final int tagId) {
		// Drops the result if the view now shows another id. Only the first relation entry is
		// used, and an empty list leaves cost and chips blank.
		if (((Integer) holder.mContentTv.getTag()).intValue() == scheduleOrImageInfo.getScheduingId()) {
			if (scheduleOrImageInfo.getScheduingRelationList().size() > 0) {
				ScheduleRelateInfo scheduleRelateInfo = scheduleOrImageInfo.getScheduingRelationList().get(0);
				holder.mCostTv.setText(context.getString(R.string.schedule_service_cost_format,
						PriceUtil.subZeroAndDot("" + scheduleRelateInfo.getAdmissionPrice())));
				getPriceGradeFromDB(scheduleRelateInfo, holder, tagId);
			}
		}
	}

	private void getPriceGradeFromDB(final ScheduleRelateInfo scheduleRelateInfo, final ViewHolder holder, final int tagId) {
		Logger.log(TAG, "getPriceGradeFromDB()获取本地档位价格");
		// The grade list is kept once loaded and shared by all rows; rows bound before it arrives
		// also take the load path.
		if (mPriceInfos != null) {
			setPrice(mPriceInfos, scheduleRelateInfo, holder, tagId);
		} else {
			// When the local config for this type is absent or has no data, the network lookup
			// runs instead.
			mConfigManager.getBaseConfigFromDB(100007, new
					BaseConfigManager.OnGetBaseConfigStateChangeListener() {
						@Override
						public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
							if (baseConfigInfo != null && baseConfigInfo.getData() != null) {
								Logger.log(TAG, "getPriceGradeFromDB()本地有档位价格信息");
								mPriceInfos = (List<GradePriceInfo>) baseConfigInfo.getData();
								setPrice(mPriceInfos, scheduleRelateInfo, holder, tagId);
							} else {
								Logger.log(TAG, "getPriceGradeFromDB()本地无档位价格信息");
								getPriceGradeFromNet("0", scheduleRelateInfo, holder, tagId);
							}
						}
					});
		}
	}

	private void getPriceGradeFromNet(String token, final ScheduleRelateInfo scheduleRelateInfo, final ViewHolder holder, final int tagId) {
		RequestParams requestParams = new RequestParams();
		requestParams.setType(100007);
		requestParams.setToken(token);
		mConfigManager.getBaseConfigFromNet(requestParams, new OnResultListener() {
			@Override
			public void onResult(BaseResult result, Object data) {
				// On a non-zero code nothing is stored, so the next row's bind tries the local
				// lookup and then the network again.
				if (result.getCode() == 0) {
					mPriceInfos = (List<GradePriceInfo>) data;
					setPrice(mPriceInfos, scheduleRelateInfo, holder, tagId);
				}
			}
		});
	}

	private void setPrice(List<GradePriceInfo> gradePriceInfos, ScheduleRelateInfo scheduleRelateInfo, ViewHolder holder, final int tagId) {
		if (gradePriceInfos != null && !gradePriceInfos.isEmpty()) {
			// There is no break: every entry with a matching grade id stores itself and starts a
			// package lookup, so for duplicate ids the last match stays in the map.
			for (GradePriceInfo gradePriceInfo : gradePriceInfos) {
				if (gradePriceInfo.getGradePriceId() == scheduleRelateInfo.getGradePriceId()) {
					mGradePriceInfoMap.put(scheduleRelateInfo.getScheduingId(), gradePriceInfo);
					// setLab matches the grade's service id against package ids.
					getPackageFromDB(holder, scheduleRelateInfo.getScheduingId(), gradePriceInfo.getServiceId(), holder.mTagsLl, tagId);
				}
			}
		}
	}

	private void getPackageFromDB(final ViewHolder holder, final int scheduleId, final int serviceId, final LinearLayout linearLayout, final int tagId) {
		// Loaded once and shared like the grade list; a failed network load leaves it null so a
		// later row retries.
		if (mPackages != null) {
			setLab(holder, mPackages, scheduleId, serviceId, linearLayout, tagId);
		} else {
			Logger.log(TAG, "getPackageFromDB()获取本地套餐信息");
			mConfigManager.getBaseConfigFromDB(100006, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
				@Override
				public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
					if (baseConfigInfo != null && baseConfigInfo.getData() != null) {
						Logger.log(TAG, "getPackageFromDB()有本地套餐信息");
						mPackages = (List<PackageInfo>) baseConfigInfo.getData();
						setLab(holder, mPackages, scheduleId, serviceId, linearLayout, tagId);
					} else {
						Logger.log(TAG, "getPackageFromDB()无本地套餐信息");
						getPackageFromNet(holder, "0", scheduleId, serviceId, linearLayout, tagId);
					}
				}
			});
		}
	}

	private void getPackageFromNet(final ViewHolder holder, String token, final int scheduleId, final int serviceId, final LinearLayout linearLayout, final int tagId) {
		Logger.log(TAG, "getPackageFromNet()获取网络套餐信息");
		RequestParams requestParams = new RequestParams();
		requestParams.setType(100006);
		requestParams.setToken(token);
		mConfigManager.getBaseConfigFromNet(requestParams, new OnResultListener() {
			@Override
			public void onResult(BaseResult result, Object data) {
				if (result.getCode() == 0) {
					mPackages = (List<PackageInfo>) data;
					setLab(holder, mPackages, scheduleId, serviceId, linearLayout, tagId);
				}
			}
		});
	}

	private void setLab(ViewHolder holder, List<PackageInfo> packageInfos, final int scheduleId, int serviceId, LinearLayout linearLayout, final int tagId) {
		if (packageInfos != null && !packageInfos.isEmpty()) {
			for (PackageInfo packageInfo : packageInfos) {
				// Only the first matching package is used. It is stored for the edit button even
				// when the view has moved to another id, but the views change only if the tag
				// still matches.
				if (packageInfo.getPackageId() == serviceId) {
					mPackageInfoMap.put(scheduleId, packageInfo);
					if (((Integer) holder.mContentTv.getTag()).intValue() == scheduleId) {
						holder.mContentTv.setText(packageInfo.getPackageDesc());
						addPackageLab(linearLayout, packageInfo, tagId);
					}
					break;
				}
			}
		}
	}

	private void addPackageLab(LinearLayout linearLayout, PackageInfo packageInfo, int tagId) {
		// Clearing first stops chips from an earlier call from piling up when the same layout is
		// drawn again.
		linearLayout.removeAllViews();
		// split takes a regex, so the bar is escaped. String.split drops trailing empty strings,
		// so "A|B|" gives two chips, "A||B" gives three with an empty middle one, and an empty
		// label gives one empty chip.
		String[] labels = packageInfo.getPackageLabel().split("\\|");
		TextView tv;
		LinearLayout.LayoutParams params;
		for (String lab : labels) {
			tv = new TextView(context);
			tv.setTextColor(context.getResources().getColor(R.color.color_white));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_12));
			// tagId is bg_tag for active rows and bg_tag_gray for closed ones, as chosen in
			// bindView.
			tv.setBackgroundResource(tagId);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 3), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 3));
			tv.setText(lab);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, ScreenUtil.dipTopx(context, 7), 0);
			linearLayout.addView(tv, params);
		}

	}

	@NonNull
	@Override
	protected ViewHolder onNewViewHolder() {
		return new ViewHolder();
	}

	public class ViewHolder {
		/**
		 * Clears the previous row's texts and chips, so a recycled view shows nothing stale while
		 * loading. The stored id is what every async step compares against.
		 */
		private void setViewTag(int scheduleId) {
			mContentTv.setTag(scheduleId);
			mContentTv.setText("");
			mCostTv.setText("");
			mTagsLl.removeAllViews();
		}

		@FindViewById(R.id.item_service_item_title_tv)
		private TextView mTitleTv;
		@FindViewById(R.id.item_service_item_consult_type_tv)
		private TextView mConsultTypeTv;
		@FindViewById(R.id.item_service_item_cost_title_tv)
		private TextView mCostTitleTv;
		@FindViewById(R.id.item_service_item_cost_tv)
		private TextView mCostTv;
		@FindViewById(R.id.item_service_item_tags_ll)
		private LinearLayout mTagsLl;
		/**
		 * Its tag carries the scheduling id checked in setData and setLab.
		 */
		@FindViewById(R.id.item_service_item_content_tv)
		private TextView mContentTv;
		@FindViewById(R.id.item_service_item_edit_ib)
		private ImageButton mEditIb;

	}
}
