/*
 * Shows one company's tax breakdown for an income detail. This LinearLayout inflates its own
 * layout into itself and injects its annotated view fields. showCompanyInfo then fills in the
 * company name, the amounts and a two-column grid of payment voucher images. The voucher URLs are
 * parsed from a JSON array string and feed both the grid adapter and browserInfoList; tapping an
 * image hands that list and its position to ImageBrowserActivity. The grid's layout manager
 * refuses to scroll, so the grid never scrolls by itself.
 */
package cn.velmeria.hospital.doctor.ui.account.inquiry;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.IncomeFromDetailInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.photobroswer.ImageBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.common.ImageLoader;
import cn.velmeria.hospital.doctor.ui.tw.common.photobroswer.ImageBrowserInfo;

public class CompanyView extends LinearLayout {

    @FindViewById(R.id.tv_company_name)
    private TextView tvCompanyName;

    @FindViewById(R.id.tv_withdrawal_total_income)
    private TextView tvTotalIncome;

    @FindViewById(R.id.tv_withdrawal_income_tax)
    private TextView tvIncomeTax;

    @FindViewById(R.id.tv_withdrawal_after_tax)
    private TextView tvAfterTax;

    @FindViewById(R.id.rv_certificates)
    private RecyclerView recyclerView;

    @FindViewById(R.id.v_company_line)
    private View line;

    /**
     * Filled with the voucher URLs in the same order as the adapter's list, so a tapped position
     * points to the same image in the browser.
     */
    private ArrayList<ImageBrowserInfo> browserInfoList = new ArrayList<>();

    public CompanyView(Context context) {
        super(context);
        // Inflation and injection run in the constructor, so the @FindViewById fields are set
        // before showCompanyInfo can be called.
        init();
    }

    private String getCompanyName(IncomeFromDetailInfo incomeFromDetailInfo) {
        // Pay channel 1 gets the first company label; every other value, including an unknown one,
        // gets the second.
        if (incomeFromDetailInfo.getPayChannel() == 1) {
            return "其中（示例企业甲）";
        } else {
            return "其中（示例企业乙）";
        }
    }

    private void init() {
        // Inflating with this as root puts the layout's views inside this LinearLayout;
        // ViewInjecter then finds the annotated fields among them.
        View.inflate(getContext(), R.layout.view_company_tax_layout, this);
        ViewInjecter.inject(this, this);
    }

    public void showCompanyInfo(IncomeFromDetailInfo incomeFromDetailInfo, int index, int taxInfoListSize) {
        // The divider shows under every entry but the last; with taxInfoListSize 3, indices 0 and
        // 1 show it and index 2 hides it.
        if (index < taxInfoListSize - 1) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(GONE);
        }
        tvCompanyName.setText(getCompanyName(incomeFromDetailInfo));
        // The amounts go straight to setText with no formatting here.
        tvTotalIncome.setText(incomeFromDetailInfo.getPaySum());
        tvIncomeTax.setText(incomeFromDetailInfo.getTaxSum());
        tvAfterTax.setText(incomeFromDetailInfo.getAfterTaxSum());
        try {
            // getPaymentVoucherImgUrl must hold a JSON array of strings; if it fails to parse, the
            // exception is only printed and no voucher grid is set up, while the text fields above
            // stay filled.
            JSONArray jsonArray = new JSONArray(incomeFromDetailInfo.getPaymentVoucherImgUrl());
            List<String> certificatesList = JsonHelper.toList(jsonArray, String.class);
            showCertificatesImage(certificatesList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showCertificatesImage(List<String> certificatesList) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each cell gets 14 px on the left and right and 20 px on top; these are raw
                // pixels, not dp.
                outRect.set(14, 20, 14, 0);
            }
        });
        // Two columns, laid out by a manager that turns off scrolling.
        NonScrollingGridLayoutManager layoutManager = new NonScrollingGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        CertificatesAdapter certificatesAdapter = new CertificatesAdapter(certificatesList);
        recyclerView.setAdapter(certificatesAdapter);
        for (int i = 0; i < certificatesList.size(); i++) {
            ImageBrowserInfo info = new ImageBrowserInfo();
            info.url = certificatesList.get(i);
            browserInfoList.add(info);
        }
    }

    private class CertificatesAdapter extends RecyclerView.Adapter<CertificatesAdapter.CertificateViewHolder> {

        private List<String> imagePaths;

        public CertificatesAdapter(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        public void onBindViewHolder(@NonNull CertificateViewHolder holder, final int position) {
            String url = imagePaths.get(position);
            // ImageLoader loads the URL into this cell's image view.
            ImageLoader.load(holder.certificateImage, url);

            holder.certificateImage.setOnClickListener(v -> {
                // Passes the whole browserInfoList with the tapped position, so the browser opens
                // at that image and can page through the others.
                ImageBrowserActivity.start(getContext(), browserInfoList, position);
            });
        }

        @NonNull
        @Override
        public CertificateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.certificates_image_layout, parent, false);
            return new CertificateViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        public class CertificateViewHolder extends RecyclerView.ViewHolder {

            @FindViewById(R.id.certificates_item)
            private ImageView certificateImage;

            public CertificateViewHolder(@NonNull View itemView) {
                super(itemView);
                // ViewInjecter fills certificateImage from the inflated item view, so
                // certificates_image_layout must contain the certificates_item id.
                ViewInjecter.inject(this, itemView);
            }
        }
    }

    /**
     * Reporting no scroll on either axis means the grid never scrolls and acts as a fixed block
     * inside the surrounding layout.
     */
    private class NonScrollingGridLayoutManager extends GridLayoutManager {

        public NonScrollingGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }
}
