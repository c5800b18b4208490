/*
 * Electronic-receipt contact record. Its string getters pass through BaseEntity.getValue, so null,
 * empty or "null" values come back as "".
 */
package cn.wl01.goods.base.entity;

/**
 *
 * 给运单 电子回单时使用
 *
 */

public class ElectBack extends BaseEntity{
    // 收货人名字
    private String linkman;

    // 收货人手机
    private String mobile;

    // 收货人公司
    private String rec_cmp;

    private String address;

    /**
     * Read and written through getId/setId; defaults to 0.
     */
    private int receiptid;

    public int getId() {
        return receiptid;
    }

    public void setId(int id) {
        this.receiptid = id;
    }

    public String getLinkMan() {
        return getValue(linkman);
    }

    public void setLinkMan(String linkMan) {
        this.linkman = linkMan;
    }

    public String getMobile() {
        return getValue(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * getCompnay/setCompnay read and write rec_cmp.
     */
    public String getCompnay() {
        return  getValue(rec_cmp);
    }

    public void setCompnay(String compnay) {
        this.rec_cmp = compnay;
    }

    public String getAddress() {
        return getValue(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
