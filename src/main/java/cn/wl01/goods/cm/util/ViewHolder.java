/*
 * Caches a row's child views in a SparseArray kept as the row view's tag, so findViewById runs
 * once per id per row. The row's tag must hold nothing else, or the cast fails.
 */
package cn.wl01.goods.cm.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存（保存在 convertView 的 tag 中）
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
