package cn.wl01.goods.base.entity;

/**
 * SHP_EVAL: 积分等级
 * SHP_EVAL_DTL: 积分细项 中/高/低
 * SHP_KPI: 积分数
 * SHP_LEVEL_CUR: 发货人积分当前等级
 * SHP_LEVEL_NXT: 发货人下一等级
 * SHP_LEVEL_NXT_LEVEL: 升级到下一等级所需的数值
 * SHP_MODEL: 积分模式
 * SHP_MODEL_VAL: 每单扣分值
 */
public class ShipperKpi {
    /**
     * Plain public fields with no accessors. The names match the upper-case keys listed above.
     */
    public int SHP_EVAL;
    public String SHP_EVAL_DTL;
    public int SHP_KPI ;
    public int SHP_LEVEL_CUR ;
    public int SHP_LEVEL_NXT;
    public int SHP_LEVEL_NXT_LEVEL;
    public int SHP_MODEL;
    public int SHP_MODEL_VAL;

}
