/*
 * Base list adapter around one List that subclasses render row by row, because getView delegates
 * straight to getListItemView. add, delete and clean change the list and refresh the view in one
 * step.
 */
package cn.wl01.goods.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：子类只需实现 getListItemView
 */
public abstract class GenericityMuAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData;

	public GenericityMuAdapter(Context context, List<T> data) {
		mContext = context;
		// Keeps the caller's list object itself, so outside changes show up after the next notify.
		mData = data;
	}

	/**
	 * 返回正在显示的列表本身，调用者修改后自行 notifyDataSetChanged
	 */
	public List<T> getData() {
		return mData;
	}

	public void setData(List<T> data) {
		// Swaps the list without calling notifyDataSetChanged; the caller has to notify
		// afterwards.
		mData = data;
	}

	public void add(T item) {
		// add, delete and clean need a non-null list; only getCount tolerates null.
		mData.add(item);
		notifyDataSetChanged();
	}

	public void delete(T item) {
		mData.remove(item);
		notifyDataSetChanged();
	}

	public void clean() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after inserts or deletes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getListItemView(position, convertView, parent);
	}

	public abstract View getListItemView(int position, View convertView, ViewGroup parent);
}
