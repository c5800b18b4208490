/*
 * Serializable vehicle-and-driver record that is filled through its eight-argument constructor.
 * Most string getters go through getString, so callers get "" instead of null. getDistance returns
 * its field raw. getENMobile hands the raw mobile to StringUtils.replaceString to build a masked
 * form.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

import java.io.Serializable;

/**
 *
 * 车辆对象
 */
public class CarObject implements Serializable {
    long id;
    String driId;
    String plate;
    String driverImg;
    String driver_name;
    String mobile;
    String lengBoa;
    String distance;

    /**
     * Null-to-empty helper used by the display getters. Any non-null value, including "", is
     * returned as it is.
     */
    public String getString(String value) {
        return value == null ? "" : value;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Reads driId; unlike the guarded string getters below, it can return null.
     */
    public String getDrv_id() {
        return driId;
    }

    public void setDrv_id(String driId) {
        this.driId = driId;
    }

    /**
     * Arguments map by position: vhcId to id, vhcPlate to plate, vhcDriverName to driver_name,
     * dirMobil to mobile and peizhi to lengBoa. The others keep their names.
     */
    public CarObject(long vhcId, String driId, String vhcPlate,
                     String driverImg, String vhcDriverName, String dirMobil,
                     String peizhi, String distance) {
        super();
        this.id = vhcId;
        this.driId = driId;
        this.plate = vhcPlate;
        this.driverImg = driverImg;
        this.driver_name = vhcDriverName;
        this.mobile = dirMobil;
        this.lengBoa = peizhi;
        this.distance = distance;
    }


    public String getPlate() {
        return getString(plate);
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getDriverImg() {
        return getString(driverImg);
    }

    public void setDriverImg(String driverImg) {
        this.driverImg = driverImg;
    }

    public String getDriverName() {
        return getString(driver_name);
    }

    public void setDriverName(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getMobile() {
        return getString(mobile);
    }

    public String getENMobile() {
        // Calls StringUtils.replaceString with "****" and bounds 3 and 7 on the unguarded mobile
        // field, so a null mobile reaches that helper as null.
        return StringUtils.replaceString(mobile, "****", 3, 7);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLengBoa() {
        return getString(lengBoa);
    }

    public void setLengBoa(String lengBoa) {
        this.lengBoa = lengBoa;
    }

    public String getDistance() {
        // No getString guard here, so a null distance is returned as null.
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
