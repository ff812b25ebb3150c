/*
 * Describes one duty clinic project as sixteen JSON-keyed fields: the identity and cover, intro
 * and link URLs, flags for filling, selfJoin, duty state and consent, two nested objects for
 * consent and fill-in data, and an entry title and icon. Everything is read through getters, and
 * dutyState alone has a setter. toString prints all fields, and the nested objects print through
 * their own toString.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A duty clinic project.
 */
public class DCProjectInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String itemName;
    @JsonField("item_type")
    private int itemType;
    @JsonField("item_cover")
    private String itemCover;
    /**
     * introImg and isFilling are int flags compared as numbers, and each stays 0 when never
     * assigned.
     */
    @JsonField("intro_img")
    private int introImg; // 1 为图文介绍项目
    @JsonField("intro_img_url")
    private String introImgUrl;
    @JsonField("cr_url")
    private String crUrl;
    @JsonField("is_filling")
    private int isFilling; // 1 需要填写患者信息
    @JsonField("self_join")
    private int selfJoin;
    @JsonField("duty_state")
    private int dutyState; // 0 非值班，1 值班
    /**
     * askConsent and signConsent are strings, not ints, so checks must use string equality such as
     * "1".equals(askConsent), which also copes with a null value.
     */
    @JsonField("ask_consent")
    private String askConsent; // "1" 需要签署知情同意书
    @JsonField("sign_consent")
    private String signConsent; // "0" 尚未签署
    /**
     * Java serialization of this object also writes this field and fillInInfo, so both nested
     * types must be Serializable for it to succeed.
     */
    @JsonField("projece_consent")
    private DCProjectConsentInfo projeceConsent;
    @JsonField("fill_in_info")
    private FillInInfo fillInInfo;
    @JsonField("entry_title")
    private String entryTitle;
    @JsonField("entry_icon_url")
    private String entryIconUrl;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemCover() {
        return itemCover;
    }

    public int getIntroImg() {
        return introImg;
    }

    public String getIntroImgUrl() {
        return introImgUrl;
    }

    public String getCrUrl() {
        return crUrl;
    }

    public int getIsFilling() {
        return isFilling;
    }

    public int getSelfJoin() {
        return selfJoin;
    }

    public int getDutyState() {
        return dutyState;
    }

    /**
     * This is the only mutator, so the duty state is the one value callers can change on a loaded
     * project.
     */
    public void setDutyState(int dutyState) {
        this.dutyState = dutyState;
    }

    public String getAskConsent() {
        return askConsent;
    }

    public String getSignConsent() {
        return signConsent;
    }

    public DCProjectConsentInfo getProjeceConsent() {
        return projeceConsent;
    }

    public FillInInfo getFillInInfo() {
        return fillInInfo;
    }

    public String getEntryTitle() {
        return entryTitle;
    }

    public String getEntryIconUrl() {
        return entryIconUrl;
    }

    @Override
    public String toString() {
        return "DCProjectInfo{" +
                "itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                ", itemType=" + itemType +
                ", itemCover='" + itemCover + '\'' +
                ", introImg=" + introImg +
                ", introImgUrl='" + introImgUrl + '\'' +
                ", crUrl='" + crUrl + '\'' +
                ", isFilling=" + isFilling +
                ", selfJoin=" + selfJoin +
                ", dutyState=" + dutyState +
                ", askConsent='" + askConsent + '\'' +
                ", signConsent='" + signConsent + '\'' +
                ", projeceConsent=" + projeceConsent +
                ", fillInInfo=" + fillInInfo +
                ", entryTitle='" + entryTitle + '\'' +
                ", entryIconUrl='" + entryIconUrl + '\'' +
                '}';
    }
}
