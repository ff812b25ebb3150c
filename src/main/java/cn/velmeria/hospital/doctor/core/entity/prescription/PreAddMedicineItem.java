/*
 * A Serializable record of one goods line. It mixes String identifiers with numeric quantity,
 * price, dose and cycle values, and holds a nested list of PreMedicineItem.DealerListBean entries.
 * Every field carries an explicit @JsonField key and is reached through a getter and setter that
 * neither copy nor validate. The numeric fields are primitives, so an instance whose values were
 * never assigned reports 0 rather than null, and a real zero cannot be told apart from a missing
 * value.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class PreAddMedicineItem implements Serializable {
    @JsonField("id")
    private String id;
    /**
     * Stored as a String key. PreCheckDetails keeps its own rpId next to a list of these items,
     * and nothing here checks that the two agree.
     */
    @JsonField("rp_id")
    private String rpId;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("goods_id")
    private String goodsId;
    @JsonField("goods_name")
    private String goodsName;
    /**
     * A primitive int that reads 0 until set; no lower bound is enforced, so a negative count is
     * stored as given.
     */
    @JsonField("goods_num")
    private int goodsNum;
    @JsonField("goods_explain")
    private String goodsExplain;
    @JsonField("goods_type")
    private String goodsType;
    /**
     * A double, so decimal prices are kept as binary approximations: adding 0.1 ten times gives
     * 0.9999999999999999 rather than 1.0.
     */
    @JsonField("goods_price")
    private double goodsPrice;
    @JsonField("goods_company")
    private String goodsCompany;
    @JsonField("use_desc")
    private String useDesc;
    /**
     * Held as a float, unlike the double price, so the dose keeps about seven significant digits;
     * 0.1 reads back as 0.1f, not as the double 0.1.
     */
    @JsonField("use_dose")
    private float useDose;
    @JsonField("use_unit")
    private String useUnit;
    @JsonField("use_cycle")
    private int useCycle;
    @JsonField("use_frequency")
    private String useFrequency;
    @JsonField("use_method")
    private String useMethod;
    @JsonField("spec_unit")
    private String specUnit;
    @JsonField("packing_unit")
    private String packingUnit;
    @JsonField("packing_spec")
    private String packingSpec;
    /**
     * A primitive int like goodsNum. The two counts are set independently, and nothing here
     * derives one from the other or from packingSpec.
     */
    @JsonField("packing_num")
    private int packingNum;
    /**
     * The element type is declared on PreMedicineItem, so this class depends on that one to
     * compile; the list is null until a list is set.
     */
    @JsonField("dealer_list")
    private List<PreMedicineItem.DealerListBean> dealerList;

    /**
     * Returns the stored list reference itself, so a caller that adds or removes elements changes
     * this item's list.
     */
    public List<PreMedicineItem.DealerListBean> getDealerList() {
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

    public int getGoodsNum() {
        return goodsNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getId() {
        return id;
    }

    public String getInsertDt() {
        return insertDt;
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

    public String getRpId() {
        return rpId;
    }

    public String getSpecUnit() {
        return specUnit;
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
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getDealerList.
     */
    public void setDealerList(List<PreMedicineItem.DealerListBean> dealerList) {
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

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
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

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setSpecUnit(String specUnit) {
        this.specUnit = specUnit;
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

}
