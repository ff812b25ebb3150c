package cn.velmeria.hospital.doctor.ui.user;

import cn.velmeria.hospital.doctor.ui.PDFViewActivity;

/**
 * 资料PDF预览
 * <p>
 * The navigator opens a material's PDF here with {@code pdf_url} and {@code title}; the pages are
 * shown as in {@link PDFViewActivity}.
 */
public class PDFActivity extends PDFViewActivity {
}
