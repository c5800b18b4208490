/*
 * Describes one change record with before and after weight, volume and charge strings in public
 * fields, plus two getters that build display text.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.base.engine.JsonInfoManager;
import cn.wl01.goods.cm.util.StringUtils;

public class TdChgs {

    public String getRemark() {
        // A remark that StringUtils.isNull flags is replaced by "无" and written back to the field,
        // so after the first call the field itself holds "无".
        if (StringUtils.isNull(remark))
            remark = "无";
        return remark;
    }

    /**
     * 修改原因
     */
    private String remark;
    /**
     * 车主名字
     */
    public String driverName;
    /**
     * 车主电话
     */
    public String driverMobile;
    /**
     * 修改状态
     */
    public int status;
    /**
     * 修改之前的重量
     */
    public String oldWeight;
    /**
     * 修改之后的重量
     */
    public String newWeight;
    /**
     * 修改之前的体积
     */
    public String oldVolume;
    /**
     * 修改之后的体积
     */
    public String newVolume;
    /**
     * 修改前运费
     */
    public String oldMainCharge;
    /**
     * 修改后运费
     */
    public String newMainCharge;
    /**
     * 修改之前的总运费
     */
    public String oldAmt;
    /**
     * 修改之后的总运费
     */
    public String newAmt;
    /**
     * 修改时间
     */
    public String createTime;
    /**
     * 修改订单编号
     */
    public String no;
    /**
     * 修改订单ID
     */
    public int orderId;


    public String getNameAndMobile() {
        // Starts from whatever JsonInfoManager.getName makes of driverName. The mobile is appended
        // in full-width parentheses only when StringUtils.isNull does not flag it; e.g. name N and
        // mobile 123 give N（123）.
        String name = JsonInfoManager.getName(driverName);
        if (!StringUtils.isNull(driverMobile))
            name+="（"+driverMobile+"）";
        return name;
    }
}
