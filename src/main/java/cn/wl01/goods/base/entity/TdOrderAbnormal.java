/*
 * Holds one abnormal-order entry whose type and driver are wrapped in inner Abnormal objects that
 * carry only an id string.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

public class TdOrderAbnormal implements Serializable{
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

    public TdOrderAbnormal(String typeId, Integer mode, String price, String driverId, String remark) {

        // type already exists because its field initializer runs before this body, so its id can
        // be set directly. driver has no initializer, so it is created here first.
        this.type.id = typeId;
        this.mode = mode;
        this.price = price;
        this.driver =new Abnormal();
        driver.id=driverId;
        this.remark = remark;
    }
public class Abnormal{
   public String id;
}
}
