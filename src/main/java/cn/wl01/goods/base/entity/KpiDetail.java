/*
 * Serializable KPI entry with a name, an index, a value and a boxed full score that may be null.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

public class KpiDetail extends AEntity implements Serializable {

    public String name;// kpi名称

    public int kpi; // kpi索引

    public int value;// 数值

    public Long score; // 满分
}
