/*
 * Wraps a single boolean, the field rflag, exposed through getFlag/setFlag.
 */
package cn.wl01.goods.base.entity;

/**
 * 响应结果中的flag
 */


public class BooleanObject{
    boolean rflag;

    public boolean getFlag() {
        return rflag;
    }

    public void setFlag(boolean rflag) {
        this.rflag = rflag;
    }
}
