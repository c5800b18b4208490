/*
 * Holds one order row as private fields, each with a getter and setter. Times, amounts and regions
 * are stored as strings and counts as ints. Only getStatus_name computes anything: it rewrites one
 * kind of status text before returning it. Every other accessor returns or stores its value
 * unchanged.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

public class TdoOrder {
    /**
     * 订单状态
     */
    private int status;
    /**
     * 当前位置
     */
    private String location;

    private String driver_name;
    /**
     * Counts such as deli_cnt, quote_cnt, valid_cnt and arri_cnt are plain ints that start at 0
     * and are not range-checked.
     */
    private int deli_cnt;
    /**
     * 运单编号
     */
    private String no;
    /**
     * 配货车牌号
     */
    private String plate;
    /**
     * 预计到达时间
     */
    private String arri_time;
    /**
     * 投标数量
     */
    private int quote_cnt;
    /**
     * 订单ID
     */
    private String id;
    /**
     * 取消时间
     */
    private String cancel_time;

    /**
     * pub_time, deli_time, arri_time and cancel_time are all strings, so no date parsing or
     * time-zone handling happens here.
     */
    private String pub_time;
    private int valid_cnt;
    private String deli_time;

    /**
     * Holds the raw text; read it through getStatus_name to get the rewritten form.
     */
    private String status_name;

    /**
     * Stored as a string and not parsed here, so whatever format it is given is kept.
     */
    private String all_charge;

    /**
     * deli_region and arri_region are independent of location; setting one leaves the others
     * unchanged.
     */
    private String deli_region;
    private String arri_region;
    /**
     * Stored unformatted.
     */
    private String mobile;
    private int arri_cnt;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public int getDeli_cnt() {
        return deli_cnt;
    }

    public void setDeli_cnt(int deli_cnt) {
        this.deli_cnt = deli_cnt;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getArri_time() {
        return arri_time;
    }

    public void setArri_time(String arri_time) {
        this.arri_time = arri_time;
    }

    public int getQuote_cnt() {
        return quote_cnt;
    }

    public void setQuote_cnt(int quote_cnt) {
        this.quote_cnt = quote_cnt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public int getValid_cnt() {
        return valid_cnt;
    }

    public void setValid_cnt(int valid_cnt) {
        this.valid_cnt = valid_cnt;
    }

    public String getDeli_time() {
        return deli_time;
    }

    public void setDeli_time(String deli_time) {
        this.deli_time = deli_time;
    }

    public String getStatus_name() {
        // The contains test runs only after StringUtils.isEmpty reports a non-empty name; an empty
        // value is returned unchanged.
        if (!StringUtils.isEmpty(status_name)) {
            // Any name containing 货主 anywhere is replaced as a whole: "货主X" and "X货主Y" both return
            // "发货人取消", while names without it pass through.
            if (status_name.contains("货主"))
                return "发货人取消";
        }
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getAll_charge() {
        return all_charge;
    }

    public void setAll_charge(String all_charge) {
        this.all_charge = all_charge;
    }

    public String getDeli_region() {
        return deli_region;
    }

    public void setDeli_region(String deli_region) {
        this.deli_region = deli_region;
    }

    public String getArri_region() {
        return arri_region;
    }

    public void setArri_region(String arri_region) {
        this.arri_region = arri_region;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getArri_cnt() {
        return arri_cnt;
    }

    public void setArri_cnt(int arri_cnt) {
        this.arri_cnt = arri_cnt;
    }
}
