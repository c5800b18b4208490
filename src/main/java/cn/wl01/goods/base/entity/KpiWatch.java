/*
 * Same shape as KpiInfo: an initially empty list of non-static inner Kpi records plus the rep and
 * com strings.
 */
package cn.wl01.goods.base.entity;

import java.util.ArrayList;
import java.util.List;

public class KpiWatch {
    public List<Kpi> kpi = new ArrayList<KpiWatch.Kpi>();

    public String rep;

    public String com;

    public KpiWatch() {
    }

    public class Kpi {
        public String type;

        public String name;

        public int id;

        public int kid;
    }
}
