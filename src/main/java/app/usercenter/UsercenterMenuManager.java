/*
 * Holds one shared set of fifteen user-center menu entries and looks them up by id. The private
 * constructor builds each entry once from three parts: a string resource id that also serves as
 * its menu id, the title text read from that resource through the given Context, and an icon.
 * getInstance creates the single instance on first use. getMenu maps a string resource id back to
 * the matching prebuilt entry, so callers share the same UsercenterMenu objects.
 */
package app.usercenter;

import android.content.Context;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.UsercenterMenu;

public class UsercenterMenuManager {
    /**
     * The fields are final and set only in the constructor; each one pairs a string resource with
     * its title and icon.
     */
    private final UsercenterMenu messageMenu;
    private final UsercenterMenu assessMenu;
    private final UsercenterMenu patientManagerMenu;
    private final UsercenterMenu liveVideoMenu;
    private final UsercenterMenu dataCenterMenu;
    private final UsercenterMenu myAccountMenu;
    private final UsercenterMenu inquirySettingMenu;
    private final UsercenterMenu inquiryRecordMenu;
    private final UsercenterMenu setMenu;
    private final UsercenterMenu mineAuditPreMenu;
    private final UsercenterMenu representMenu;
    private final UsercenterMenu meetingRoomMenu;
    private final UsercenterMenu uploadMaterialMenu;
    private final UsercenterMenu dutyClinicMenu;
    private final UsercenterMenu dutyManagerMenu;

    /**
     * Created lazily by getInstance and kept in this static field; nothing in this class resets
     * it.
     */
    private static UsercenterMenuManager instance;

    /**
     * Titles are read from this Context once, here, so they keep the text they had when the
     * instance was created.
     */
    private UsercenterMenuManager(Context context) {
        // The first argument is the same R.string id that getMenu switches on, which is how
        // getMenu finds this entry.
        messageMenu = new UsercenterMenu(R.string.user_center_menu_message, context.getString(R.string.user_center_menu_message), R.mipmap.ic_user_center_menu_message);
        assessMenu = new UsercenterMenu(R.string.user_center_menu_assess, context.getString(R.string.user_center_menu_assess), R.mipmap.ic_user_center_menu_assess);
        patientManagerMenu = new UsercenterMenu(R.string.user_center_menu_patient_manager, context.getString(R.string.user_center_menu_patient_manager), R.mipmap.ic_user_center_menu_patient_manager);
        liveVideoMenu = new UsercenterMenu(R.string.user_center_menu_live_video, context.getString(R.string.user_center_menu_live_video), R.mipmap.ic_user_center_menu_live_video);
        dataCenterMenu = new UsercenterMenu(R.string.user_center_menu_data_center, context.getString(R.string.user_center_menu_data_center), R.mipmap.ic_user_center_menu_data_center);
        myAccountMenu = new UsercenterMenu(R.string.user_center_menu_my_account, context.getString(R.string.user_center_menu_my_account), R.mipmap.ic_user_center_menu_my_account);
        inquirySettingMenu = new UsercenterMenu(R.string.user_center_menu_inquiry_setting, context.getString(R.string.user_center_menu_inquiry_setting), R.mipmap.ic_user_center_menu_inquiry_setting);
        inquiryRecordMenu = new UsercenterMenu(R.string.user_center_menu_inquiry_record, context.getString(R.string.user_center_menu_inquiry_record), R.mipmap.ic_user_center_menu_inquiry_record);
        setMenu = new UsercenterMenu(R.string.user_center_menu_set, context.getString(R.string.user_center_menu_set), R.mipmap.ic_user_center_menu_set);
        mineAuditPreMenu = new UsercenterMenu(R.string.user_center_menu_mine_audit_pre, context.getString(R.string.user_center_menu_mine_audit_pre), R.mipmap.ic_user_center_menu_mine_audit_pre);
        representMenu = new UsercenterMenu(R.string.user_center_menu_represent, context.getString(R.string.user_center_menu_represent), R.mipmap.ic_user_center_menu_represent);
        meetingRoomMenu = new UsercenterMenu(R.string.user_center_menu_meeting_room, context.getString(R.string.user_center_menu_meeting_room), R.mipmap.ic_user_center_menu_meeting_room);
        uploadMaterialMenu = new UsercenterMenu(R.string.user_center_menu_upload_material, context.getString(R.string.user_center_menu_upload_material), R.mipmap.ic_user_center_menu_upload_material);
        dutyClinicMenu = new UsercenterMenu(R.string.user_center_menu_duty_clinic, context.getString(R.string.user_center_menu_duty_clinic), R.mipmap.ic_user_center_menu_duty_clinic);
        dutyManagerMenu = new UsercenterMenu(R.string.user_center_menu_duty_manager, context.getString(R.string.user_center_menu_duty_manager), R.mipmap.ic_user_center_menu_duty_manage);


    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static UsercenterMenuManager getInstance(Context context) {
        if (instance == null) {
            instance = new UsercenterMenuManager(context);
        }
        return instance;
    }

    /**
     * menuId must be one of the R.string ids used in the constructor; for example,
     * R.string.user_center_menu_set returns setMenu.
     */
    public UsercenterMenu getMenu(int menuId) {
        switch (menuId) {
            case R.string.user_center_menu_assess:
                return assessMenu;
            case R.string.user_center_menu_data_center:
                return dataCenterMenu;
            case R.string.user_center_menu_inquiry_record:
                return inquiryRecordMenu;
            case R.string.user_center_menu_inquiry_setting:
                return inquirySettingMenu;
            case R.string.user_center_menu_live_video:
                return liveVideoMenu;
            case R.string.user_center_menu_message:
                return messageMenu;
            case R.string.user_center_menu_mine_audit_pre:
                return mineAuditPreMenu;
            case R.string.user_center_menu_my_account:
                return myAccountMenu;
            case R.string.user_center_menu_patient_manager:
                return patientManagerMenu;
            case R.string.user_center_menu_represent:
                return representMenu;
            case R.string.user_center_menu_set:
                return setMenu;
            case R.string.user_center_menu_meeting_room:
                return meetingRoomMenu;
            case R.string.user_center_menu_upload_material:
                return uploadMaterialMenu;
            case R.string.user_center_menu_duty_clinic:
                return dutyClinicMenu;
            case R.string.user_center_menu_duty_manager:
                return dutyManagerMenu;
        }
        // Any id not listed above, including 0, yields null, so callers must check the result.
        return null;
    }
}
