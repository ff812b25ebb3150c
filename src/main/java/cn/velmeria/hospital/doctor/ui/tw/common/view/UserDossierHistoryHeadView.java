/*
 * Builds the header of a patient's dossier history from a UserDossierInfo, showing avatar, name,
 * VIP mark, sex and age, and dossier id. Every constructor chains to the three-argument one, which
 * inflates the header layout, binds the annotated fields from it and adds it as the only child.
 * setDossierHeadViewInfo fills those views, and getAgeFromBirthday turns a yyyyMMdd string into
 * whole years.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.UserDossierInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import app.config.ServerConfig;

import app.common.ImageLoader;

public class UserDossierHistoryHeadView extends LinearLayout {

    @FindViewById(R.id.avatar_view) private CircleImageView avatarView;
    @FindViewById(R.id.vip_mark) private ImageView vipMark;
    @FindViewById(R.id.name) private TextView name;
    @FindViewById(R.id.sex_and_age) private TextView sexAndAge;
    @FindViewById(R.id.dossier_id) private TextView dossierId;

    public UserDossierHistoryHeadView(Context context) {
        this(context,null);
    }

    public UserDossierHistoryHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserDossierHistoryHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        // Inflated with this as parent but not attached, so it gets LinearLayout params, and then
        // added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.view_dossier_history_head,this,false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    public void setDossierHeadViewInfo(UserDossierInfo dossierInfo){
        // The avatar URL comes from the patient id turned into a string, and the login avatar
        // resource is passed in both resource slots.
        ImageLoader.loadImage(avatarView,R.mipmap.ic_login_avatar, R.mipmap.ic_login_avatar,ServerConfig.getPatientAvatarUrl(dossierInfo.getPatientId()+ ""));
        name.setText(dossierInfo.getName());
        vipMark.setVisibility(dossierInfo.isVip() ? VISIBLE : GONE);
        // A sex of 0 gives the male label and any other value the female label; the age part
        // appears only when birth is exactly 8 characters.
        sexAndAge.setText("性别: " + (dossierInfo.getSex() == 0 ? "男" : "女") + (!TextUtils.isEmpty(dossierInfo.getBirth()) && dossierInfo.getBirth().length() == 8 ? "  年龄: " + getAgeFromBirthday(dossierInfo.getBirth()) + "岁" : ""));
        dossierId.setText("档案ID:" + dossierInfo.getPatientId());
    }

    /**
     * Age in full years for a birthday given as yyyyMMdd, relative to today in GMT+8.
     */
    public static int getAgeFromBirthday(String birthday) {
        // Integer.valueOf throws on non-digit text, and the caller checks only the length before
        // calling this.
        int y2 = Integer.valueOf(birthday.substring(0, 4));
        int m2 = Integer.valueOf(birthday.substring(4, 6));
        int page = Integer.valueOf(birthday.substring(6, 8));
        Time time = new Time("GMT+8");
        time.setToNow();
        int y1 = time.year;
        // Time months count from 0, so one is added to match the 1-based month in the birthday.
        int m1 = time.month + 1;
        int day = time.monthDay;
        // Starts one below the year difference and adds one back if this month is past the birth
        // month, or is the birth month with day at least page; for a birthday in month 6 day 15,
        // thirty years later, month 6 day 14 gives 29 and day 15 gives 30.
        int age = y1 - y2;
        age--;
        if (m1 > m2) {
            age++;
        }else{
            if(m1 == m2){
                if(day >= page){
                    age++;
                }
            }
        }
        return age;
    }
}
