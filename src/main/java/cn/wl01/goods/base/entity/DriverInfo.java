package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 司机信息
 */
public class DriverInfo implements Serializable {
    /**
     * mode starts at 0 and mode_value at 1 before any assignment.
     */
    public int mode = 0;
    public int mode_value = 1;

    public String category; // 车系
    public String length; // 车长
    public String board; // 板型
    public String driver_name; // 司机名字
    public int level; // 司机等级

    public String max_weight;// 载重
    public String mode_name; // 车辆名称
    public String plate; // 车牌号
    public String mobile; // 司机电话
    public String max_volume;// 最大容积

    public String driverImg; // 司机头像

    public String width; // 车宽
    public String height; // 车高
    public int dealNub; // 交易次数
    public String fetishNub; // 好评占比

    /**
     * Upper-case int fields hold per-document values that default to 0.
     */
    public int DRIVER_HEADER; // 头像
    public int INSURANCE;// 保险
    public int ROAD_LICENCE; // 道路执照
    public int VHC_LICENCE; // 车辆本
    public int MANCAR;
    public int VHC_PURCHASE_TAX; // 完税证明
    public int DRIVER_LICENCE; // 驾驶证
    public int DRIVER_IDCARD; // 身份证
    public int SWEEP; // 清扫证明
}
