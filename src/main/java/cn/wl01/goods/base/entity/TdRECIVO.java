/*
 * Carries four Long counts, each with its own getter and setter and no checks.
 */
package cn.wl01.goods.base.entity;

/**
 * 未读提示 实体类
 */
public class TdRECIVO {

    /**
     * 司机回执未读
     */
    Long tdoRec;
    /**
     * 司机发票未读
     */
    Long tdoInv;
    /**
     * 发货人回执未读
     */
    Long shpRec;
    /**
     * 发货人发票未读
     */
    Long shpInv;

    /**
     * Leaves all four counts null, not 0, because they are boxed Long values, so callers that
     * unbox them must handle null.
     */
    public TdRECIVO() {
    }

    /**
     * Arguments follow field order: tdoRec, tdoInv, shpRec, shpInv.
     */
    public TdRECIVO(Long tdoRec, Long tdoInv, Long shpRec, Long shpInv) {
        this.tdoRec = tdoRec;
        this.tdoInv = tdoInv;
        this.shpRec = shpRec;
        this.shpInv = shpInv;
    }

    public Long getTdoRec() {
        return tdoRec;
    }

    public void setTdoRec(Long tdoRec) {
        this.tdoRec = tdoRec;
    }

    public Long getTdoInv() {
        return tdoInv;
    }

    public void setTdoInv(Long tdoInv) {
        this.tdoInv = tdoInv;
    }

    public Long getShpRec() {
        return shpRec;
    }

    public void setShpRec(Long shpRec) {
        this.shpRec = shpRec;
    }

    public Long getShpInv() {
        return shpInv;
    }

    public void setShpInv(Long shpInv) {
        this.shpInv = shpInv;
    }
}
