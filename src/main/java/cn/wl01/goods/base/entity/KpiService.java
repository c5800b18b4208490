/*
 * Service KPI group with a name, a code, a selectPosition and an initially empty list of scored
 * Item entries.
 */
package cn.wl01.goods.base.entity;

import java.util.ArrayList;
import java.util.List;

public class KpiService {
    public String name;
    public String code;
    public int selectPosition;
    public int id;
    public List<Item> item = new ArrayList<KpiService.Item>();


    public class Item {
        public String name;
        public int id;
        public int score;
    }
}
