/*
 * Holds one project-detail record read from JSON. Each field is bound to a response key by
 * @JsonField, and four static nested classes hold the elements of the banner, show_role_id,
 * role_set_sta and role_set_btn arrays. Most scalar values are kept as strings, even those that
 * carry flags or counts, while user_role and cure_count are ints, so callers parse or compare the
 * text themselves. The outer class and every nested class implement Serializable, so the whole
 * tree, lists included, can go through Java serialization. Accessors only read or write their own
 * field, and toString prints every field.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * description：项目详情
 */

public class DCProjectDetailsInfo implements Serializable {
    @JsonField("item_id")
    private String itemId;
    @JsonField("item_no")
    private String itemNo;
    @JsonField("item_name")
    private String itemName;
    @JsonField("item_desc")
    private String itemDesc;
    /**
     * Bound to the key dgws_uid while the field is spelled dgwsDid; the getter and setter follow
     * the field name, not the key.
     */
    @JsonField("dgws_uid")
    private String dgwsDid;
    @JsonField("slow_state")
    private String slowState;
    /**
     * Like isFilling and isShowTep, this flag is a String rather than a boolean, so any test
     * against it must compare text, and a null value has to be handled before calling equals on
     * it.
     */
    @JsonField("is_rp")
    private String isRp;
    /**
     * insertDt is a String here, whereas DCReturnVisitInfo binds its own insert_dt key to an int.
     */
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("is_filling")
    private String isFilling;
    /**
     * file_id, sizer_btn and size_statistics are also keys of FillInInfo, which keeps file_id and
     * size_statistics as ints; here all three are Strings.
     */
    @JsonField("file_id")
    private String fileId;
    @JsonField("sizer_btn")
    private String sizerBtn;
    @JsonField("size_statistics")
    private String sizeStatistics;
    /**
     * statisticsCount and tepItemCount are counts held as text, so they must be parsed before any
     * arithmetic; Integer.parseInt throws NumberFormatException on null or non-numeric text such
     * as an empty string.
     */
    @JsonField("statistics_count")
    private String statisticsCount;
    @JsonField("is_show_tep")
    private String isShowTep;
    @JsonField("tep_item_count")
    private String tepItemCount;
    @JsonField("finish_outpa")
    private String finishOutpa;
    @JsonField("finish_transpa")
    private String finishTranspa;
    @JsonField("new_guide")
    private String newGuide;         //要操作(申请)的指南模块
    @JsonField("guide_addr")
    private String guideAddr;        //要跳转的页面链接地址
    /**
     * userRole and businessCount are the only scalar ints in the outer class. If nothing assigns
     * them they keep Java's default 0, which cannot be told apart from a real zero.
     */
    @JsonField("user_role")
    private int userRole;
    /**
     * Bound to the key cure_count; the field and its accessors use the name businessCount.
     */
    @JsonField("cure_count")
    private int businessCount;
    @JsonField("banner")
    private List<BannerBean> banner;
    /**
     * Elements are Integer objects, so unboxing a null element into an int throws
     * NullPointerException; compare elements with equals rather than ==.
     */
    @JsonField("file_show_role")
    private List<Integer> fileShow_rrole;
    /**
     * showroleid and showRoleIdBean carry the same show_role_id annotation. This one types the
     * array's elements as strings; the next types them as ShowRoleIdBean objects with a title and
     * an int role.
     */
    @JsonField("show_role_id")
    private List<String> showroleid;
    @JsonField("show_role_id")
    private List<ShowRoleIdBean> showRoleIdBean;
    @JsonField("role_set_sta")
    private List<RoleSetStaBean> roleSetSta;
    @JsonField("role_set_btn")
    private List<RoleSetBtnBean> roleSetBtn;
    /**
     * Bound to the key contact_emil, spelled as the key is written. contactEmail and wxCodeUrl are
     * the only outer fields with a getter and no setter.
     */
    @JsonField("contact_emil")
    private String contactEmail;
    @JsonField("wx_code_url")
    private String wxCodeUrl;

    /**
     * The accessors below do no validation or conversion, so a null goes in and comes back out
     * unchanged.
     */
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getDgwsDid() {
        return dgwsDid;
    }

    public void setDgwsDid(String dgwsDid) {
        this.dgwsDid = dgwsDid;
    }

    public String getSlowState() {
        return slowState;
    }

    public void setSlowState(String slowState) {
        this.slowState = slowState;
    }

    public String getIsRp() {
        return isRp;
    }

    public void setIsRp(String isRp) {
        this.isRp = isRp;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getIsFilling() {
        return isFilling;
    }

    public void setIsFilling(String isFilling) {
        this.isFilling = isFilling;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSizerBtn() {
        return sizerBtn;
    }

    public void setSizerBtn(String sizerBtn) {
        this.sizerBtn = sizerBtn;
    }

    public String getSizeStatistics() {
        return sizeStatistics;
    }

    public void setSizeStatistics(String sizeStatistics) {
        this.sizeStatistics = sizeStatistics;
    }

    public String getStatisticsCount() {
        return statisticsCount;
    }

    public void setStatisticsCount(String statisticsCount) {
        this.statisticsCount = statisticsCount;
    }

    public String getIsShowTep() {
        return isShowTep;
    }

    public void setIsShowTep(String isShowTep) {
        this.isShowTep = isShowTep;
    }

    public String getTepItemCount() {
        return tepItemCount;
    }

    public void setTepItemCount(String tepItemCount) {
        this.tepItemCount = tepItemCount;
    }

    public String getFinishOutpa() {
        return finishOutpa;
    }

    public void setFinishOutpa(String finishOutpa) {
        this.finishOutpa = finishOutpa;
    }

    public String getFinishTranspa() {
        return finishTranspa;
    }

    public void setFinishTranspa(String finishTranspa) {
        this.finishTranspa = finishTranspa;
    }

    public String getNewGuide() {
        return newGuide;
    }

    public void setNewGuide(String newGuide) {
        this.newGuide = newGuide;
    }

    public String getGuideAddr() {
        return guideAddr;
    }

    public void setGuideAddr(String guideAddr) {
        this.guideAddr = guideAddr;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getBusinessCount() {
        return businessCount;
    }

    public void setBusinessCount(int businessCount) {
        this.businessCount = businessCount;
    }

    /**
     * Returns the stored list reference, not a copy, so edits a caller makes to the returned list
     * are seen by this object; every list getter here behaves the same way.
     */
    public List<BannerBean> getBanner() {
        return banner;
    }

    /**
     * Keeps the caller's list reference as given; passing null makes getBanner return null.
     */
    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    /**
     * The accessor names follow the field name fileShow_rrole, not the key file_show_role.
     */
    public List<Integer> getFileShow_rrole() {
        return fileShow_rrole;
    }

    public void setFileShow_rrole(List<Integer> fileShow_rrole) {
        this.fileShow_rrole = fileShow_rrole;
    }

    public List<String> getShowroleid() {
        return showroleid;
    }

    public void setShowroleid(List<String> showroleid) {
        this.showroleid = showroleid;
    }

    /**
     * Returns the object-typed entries; getShowroleid returns the string-typed entries bound to
     * the same key.
     */
    public List<ShowRoleIdBean> getShowRoleIdBean() {
        return showRoleIdBean;
    }

    public void setShowRoleIdBean(List<ShowRoleIdBean> showRoleIdBean) {
        this.showRoleIdBean = showRoleIdBean;
    }

    public List<RoleSetStaBean> getRoleSetSta() {
        return roleSetSta;
    }

    public void setRoleSetSta(List<RoleSetStaBean> roleSetSta) {
        this.roleSetSta = roleSetSta;
    }

    public List<RoleSetBtnBean> getRoleSetBtn() {
        return roleSetBtn;
    }

    public void setRoleSetBtn(List<RoleSetBtnBean> roleSetBtn) {
        this.roleSetBtn = roleSetBtn;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getWxCodeUrl() {
        return wxCodeUrl;
    }

    /**
     * Status row. count is a string, as in the sample "10", so callers must parse it to do
     * arithmetic.
     */
    public static class RoleSetStaBean implements Serializable {
        /**
         * title : 已完成
         * name : 报名信息
         * count : 10
         */

        @JsonField("title")
        private String title;
        @JsonField("name")
        private String name;
        @JsonField("count")
        private String count;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * Button entry with name, title and url.
     */
    public static class RoleSetBtnBean implements Serializable {
        /**
         * name : 管理地区
         * title : 设置地区
         */

        @JsonField("name")
        private String name;
        @JsonField("title")
        private String title;
        /**
         * url has no sample in the comment above. Like name and title, it stays null unless
         * something assigns it.
         */
        @JsonField("url")
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Pairs a title string with an int role, read from the keys title and role; it is the element
     * type of showRoleIdBean.
     */
    public static class ShowRoleIdBean implements Serializable {
        @JsonField("title")
        private String title;
        @JsonField("role")
        private int role;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        @Override
        public String toString() {
            // Quotes role as if it were a string even though it is an int, so a role of 3 with
            // title A prints as ShowRoleIdBean{role='3', title='A'}.
            return "ShowRoleIdBean{" +
                    "role='" + role + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Holds one element of the banner array. banimg and banImgurl come from the separate keys
     * ban_img and ban_img_url, and nothing here derives one from the other.
     */
    public static class BannerBean implements Serializable {
        /**
         * insertdt : 2017-04-21 05:30:06
         * title : 替诊申请
         * banimg : \project_b_1507950142687.png
         */

        @JsonField("insert_dt")
        private String insertdt;
        @JsonField("title")
        private String title;
        @JsonField("link")
        private String link;
        /**
         * The sample above shows ban_img holding a path that starts with a backslash, so the value
         * is kept exactly as received.
         */
        @JsonField("ban_img")
        private String banimg;
        @JsonField("ban_img_url")
        private String banImgurl;

        public String getInsertdt() {
            return insertdt;
        }

        public void setInsertdt(String insertdt) {
            this.insertdt = insertdt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBanimg() {
            return banimg;
        }

        public void setBanimg(String banimg) {
            this.banimg = banimg;
        }

        public String getBanImgurl() {
            return banImgurl;
        }

        public void setBanImgurl(String banImgurl) {
            this.banImgurl = banImgurl;
        }

        @Override
        public String toString() {
            // Prints all five fields; this is the text each banner element contributes to the
            // outer toString.
            return "BannerBean{" +
                    "insertdt='" + insertdt + '\'' +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", banimg='" + banimg + '\'' +
                    ", banImgurl='" + banImgurl + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Lists print through their elements' toString. BannerBean and ShowRoleIdBean override it,
        // but RoleSetStaBean and RoleSetBtnBean do not, so those entries appear in Object's
        // default class-name-and-hash form.
        return "DCProjectDetailsInfo{" +
                "itemId='" + itemId + '\'' +
                ", itemNo='" + itemNo + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", dgwsDid='" + dgwsDid + '\'' +
                ", slowState='" + slowState + '\'' +
                ", isRp='" + isRp + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", isFilling='" + isFilling + '\'' +
                ", fileId='" + fileId + '\'' +
                ", sizerBtn='" + sizerBtn + '\'' +
                ", sizeStatistics='" + sizeStatistics + '\'' +
                ", statisticsCount='" + statisticsCount + '\'' +
                ", isShowTep='" + isShowTep + '\'' +
                ", tepItemCount='" + tepItemCount + '\'' +
                ", finishOutpa='" + finishOutpa + '\'' +
                ", finishTranspa='" + finishTranspa + '\'' +
                ", newGuide='" + newGuide + '\'' +
                ", guideAddr='" + guideAddr + '\'' +
                ", userRole=" + userRole +
                ", businessCount=" + businessCount +
                ", banner=" + banner +
                ", fileShow_rrole=" + fileShow_rrole +
                ", showroleid=" + showroleid +
                ", showRoleIdBean=" + showRoleIdBean +
                ", roleSetSta=" + roleSetSta +
                ", roleSetBtn=" + roleSetBtn +
                ", contactEmail='" + contactEmail + '\'' +
                ", wxCodeUrl='" + wxCodeUrl + '\'' +
                '}';
    }
}
