/*
 * Builds the six home-page menu entries once and hands them out by the string resource id of each
 * entry's title. getInstance creates the single helper on its first call. At that point the
 * constructor resolves every title through the given Context and pairs it with its title id and an
 * icon. getMenuById then maps an id back to that prebuilt entry, so callers share the same
 * HomePageMenu objects.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.common.HomePageMenu;

/**
 * Description : 主页菜单管理类
 */
public class HomePageMenuHelper {
    /**
     * Stays null until getInstance first runs, then holds the only helper.
     */
    private static HomePageMenuHelper INSTANCE;

    /**
     * Each field holds the entry whose title id it is given in the constructor; this one holds the
     * scan entry.
     */
    private final HomePageMenu message;
    private final HomePageMenu patientManage;
    private final HomePageMenu assess;
    private final HomePageMenu patientManager;
    private final HomePageMenu liveVideo;
    private final HomePageMenu dataCenter;

    /**
     * Titles are read as text once here, so they keep the language of the first Context; the
     * Context itself is not stored.
     */
    private HomePageMenuHelper(Context context){
        message = new HomePageMenu(R.string.home_page_menu_scan,
                context.getString(R.string.home_page_menu_scan),
                R.mipmap.ic_home_page_scan);
        patientManage = new HomePageMenu(R.string.home_page_menu_patient_manage,
                context.getString(R.string.home_page_menu_patient_manage),
                R.mipmap.ic_home_page_menu_patient_manage);
        assess = new HomePageMenu(R.string.home_page_menu_consult,
                context.getString(R.string.home_page_menu_consult),
                R.mipmap.ic_home_page_consult);
        patientManager = new HomePageMenu(R.string.home_page_menu_prescription,
                context.getString(R.string.home_page_menu_prescription),
                R.mipmap.ic_home_page_prescription);
        liveVideo = new HomePageMenu(R.string.home_page_menu_department_construction,
                context.getString(R.string.home_page_menu_department_construction),
                R.mipmap.ic_home_page_department_construction);
        dataCenter = new HomePageMenu(R.string.home_page_menu_material_manager,
                context.getString(R.string.home_page_menu_material_manager),
                R.mipmap.ic_home_page_material_manage);
    }

    public static HomePageMenuHelper getInstance(Context context){
        // Later calls ignore their Context argument and return the helper built by the first call.
        if (INSTANCE == null){
            INSTANCE = new HomePageMenuHelper(context);
        }
        return INSTANCE;
    }

    public HomePageMenu getMenuById(@HomePageMenuDef int id){
        HomePageMenu homePageMenu;
        // Example: R.string.home_page_menu_consult returns the entry held in assess; any id
        // outside the six falls to default and yields null, so callers must check the result.
        switch (id){
            case R.string.home_page_menu_scan:
                homePageMenu = message;
                break;
            case R.string.home_page_menu_patient_manage:
                homePageMenu = patientManage;
                break;
            case R.string.home_page_menu_consult:
                homePageMenu = assess;
                break;
            case R.string.home_page_menu_prescription:
                homePageMenu = patientManager;
                break;
            case R.string.home_page_menu_department_construction:
                homePageMenu = liveVideo;
                break;
            case R.string.home_page_menu_material_manager:
                homePageMenu = dataCenter;
                break;
            default:
                homePageMenu = null;
                break;
        }
        return homePageMenu;
    }

    /**
     * Marks a menu id, i.e. the string resource id of the menu title.
     */
    public @interface HomePageMenuDef{

    }

}
