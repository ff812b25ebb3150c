/*
 * Holds one medicine entry of a prescription as a mutable bean: identity, maker and packaging
 * strings, price, stock, images, dosage fields and a list of DealerListBean entries. Each field is
 * paired through JsonField with a snake_case key. Each field has a plain getter and setter with no
 * checks or conversion, so whatever a caller sets is exactly what is read back. The class and its
 * nested DealerListBean both implement Serializable, so Java serialization can write an item
 * together with its dealer entries as long as the list objects stored in its fields are
 * serializable too.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one; every object field starts
 * as null and every numeric field starts at 0 until a setter runs.
 */
public class PreMedicineItem implements Serializable {


    @JsonField(value = "approval_no")
    private String approvalNo;
    @JsonField(value = "content")
    private String content;
    /**
     * The list reference is stored as given, and getDealerList hands back that same list, so
     * adding to or clearing it on either side changes this item; a null list stays null and no
     * empty list is put in its place.
     */
    @JsonField(value = "dealer_list")
    private List<DealerListBean> dealerList;
    @JsonField(value = "goods_company")
    private String goodsCompany;
    @JsonField(value = "goods_explain")
    private String goodsExplain;
    @JsonField(value = "goods_id")
    private String goodsId;
    @JsonField(value = "goods_name")
    private String goodsName;
    @JsonField(value = "goods_no")
    private String goodsNo;
    /**
     * goodsNum, packingNum, stocks and useCycle are primitive int, so a value that was never set
     * reads as 0 and cannot be told apart from a real zero.
     */
    @JsonField(value = "goods_num")
    private int goodsNum;
    @JsonField(value = "goods_type")
    private String goodsType;
    /**
     * imageList is a single String, while imageUrlList just below is a List of strings; the two
     * are kept separately and nothing here derives one from the other, just as thumbnail and
     * thumbnailUrl are set independently.
     */
    @JsonField(value = "image_list")
    private String imageList;
    @JsonField(value = "image_url_list")
    private List<String> imageUrlList;
    /**
     * numSelList and timesSelList hold strings, not numbers, so any arithmetic on their entries
     * needs the caller to parse them first.
     */
    @JsonField(value = "num_sel_list")
    private List<String> numSelList;
    @JsonField(value = "packing_num")
    private int packingNum;
    @JsonField(value = "packing_spec")
    private String packingSpec;
    @JsonField(value = "packing_unit")
    private String packingUnit;
    /**
     * price is a double and useDose further down is a float; both are binary floating point, so a
     * value such as 0.1 is held only approximately, and the float keeps fewer significant digits
     * than the double.
     */
    @JsonField(value = "price")
    private double price;
    @JsonField(value = "spec_unit")
    private String specUnit;
    @JsonField(value = "stocks")
    private int stocks;
    @JsonField(value = "thumbnail")
    private String thumbnail;
    @JsonField(value = "thumbnail_url")
    private String thumbnailUrl;
    @JsonField(value = "times_sel_list")
    private List<String> timesSelList;
    @JsonField(value = "use_cycle")
    private int useCycle;
    @JsonField(value = "use_desc")
    private String useDesc;
    @JsonField(value = "use_dose")
    private float useDose;
    @JsonField(value = "use_frequency")
    private String useFrequency;
    @JsonField(value = "use_method")
    private String useMethod;
    @JsonField(value = "use_unit")
    private String useUnit;


    public String getApprovalNo() {
        return approvalNo;
    }

    public String getContent() {
        return content;
    }

    public List<DealerListBean> getDealerList() {
        return dealerList;
    }

    public String getGoodsCompany() {
        return goodsCompany;
    }

    public String getGoodsExplain() {
        return goodsExplain;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getImageList() {
        return imageList;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public List<String> getNumSelList() {
        return numSelList;
    }

    public int getPackingNum() {
        return packingNum;
    }

    public String getPackingSpec() {
        return packingSpec;
    }

    public String getPackingUnit() {
        return packingUnit;
    }

    public double getPrice() {
        return price;
    }

    public String getSpecUnit() {
        return specUnit;
    }

    public int getStocks() {
        return stocks;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<String> getTimesSelList() {
        return timesSelList;
    }

    public int getUseCycle() {
        return useCycle;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public float getUseDose() {
        return useDose;
    }

    public String getUseFrequency() {
        return useFrequency;
    }

    public String getUseMethod() {
        return useMethod;
    }

    public String getUseUnit() {
        return useUnit;
    }

    /**
     * This setter and every setter after it assigns the argument directly, with no null, range or
     * format check.
     */
    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDealerList(List<DealerListBean> dealerList) {
        this.dealerList = dealerList;
    }

    public void setGoodsCompany(String goodsCompany) {
        this.goodsCompany = goodsCompany;
    }

    public void setGoodsExplain(String goodsExplain) {
        this.goodsExplain = goodsExplain;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setNumSelList(List<String> numSelList) {
        this.numSelList = numSelList;
    }

    public void setPackingNum(int packingNum) {
        this.packingNum = packingNum;
    }

    public void setPackingSpec(String packingSpec) {
        this.packingSpec = packingSpec;
    }

    public void setPackingUnit(String packingUnit) {
        this.packingUnit = packingUnit;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSpecUnit(String specUnit) {
        this.specUnit = specUnit;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTimesSelList(List<String> timesSelList) {
        this.timesSelList = timesSelList;
    }

    public void setUseCycle(int useCycle) {
        this.useCycle = useCycle;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public void setUseDose(float useDose) {
        this.useDose = useDose;
    }

    public void setUseFrequency(String useFrequency) {
        this.useFrequency = useFrequency;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    public void setUseUnit(String useUnit) {
        this.useUnit = useUnit;
    }

    /**
     * As a static nested class it can be built without a PreMedicineItem instance; it carries only
     * the dealer_id key as an int, which reads 0 when unset.
     */
    public static class DealerListBean implements Serializable {
        @JsonField(value = "dealer_id")
        private int dealerId;

        public int getDealerId() {
            return dealerId;
        }

        public void setDealerId(int dealerId) {
            this.dealerId = dealerId;
        }
    }
}
