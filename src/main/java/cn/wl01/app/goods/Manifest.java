/*
 * Exposes the app's push-message permission name as a compile-time constant.
 */
package cn.wl01.app.goods;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.wl01.app.goods.permission.JPUSH_MESSAGE";
  }
}
