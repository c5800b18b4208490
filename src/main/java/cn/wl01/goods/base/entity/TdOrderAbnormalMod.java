/*
 * Has the same shape as TdOrderAbnormal plus an id string for the entry. Its own inner Abnormal
 * class is a separate type from TdOrderAbnormal's.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

public class TdOrderAbnormalMod implements Serializable{
    /**
     * 异常类型
     */
    Abnormal type =new Abnormal();
    /**
     * 处理方式
     */
    Integer mode;
    /**
     * 费用
     */
    String price;

    /**
     * 司机id
     */
    Abnormal driver;

    /**
     * 备注
     */
    String remark;
    String id;

    public TdOrderAbnormalMod(String id,String typeId, Integer mode, String price, String driverId, String remark) {

        // The field initializer for type has already run, so only driver needs creating before its
        // id is set. The id argument goes to this object's own id, not to type or driver.
        this.type.id = typeId;
        this.mode = mode;
        this.price = price;
        this.driver =new Abnormal();
        driver.id=driverId;
        this.remark = remark;
        this.id=id;
    }
public class Abnormal{
   public String id;
}
}
