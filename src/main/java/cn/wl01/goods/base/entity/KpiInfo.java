/*
 * Holds a list of inner Kpi records, which starts empty, plus the rep and com strings; KpiWatch
 * has the same shape.
 */
package cn.wl01.goods.base.entity;

import java.util.ArrayList;
import java.util.List;

public class KpiInfo {
    public List<Kpi> kpi = new ArrayList<KpiInfo.Kpi>();

    public String rep;

    public String com;

    public KpiInfo() {
    }

    public class Kpi {
        public String type;

        public String name;

        public int id;

        public int kid;
    }
}
