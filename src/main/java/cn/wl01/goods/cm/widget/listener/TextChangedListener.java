package cn.wl01.goods.cm.widget.listener;

/**
 * Implemented by the owner of the watched text field.
 */
public interface TextChangedListener {
	
	/**
	 * Receives the id of the edit text whose text changed; the forms switch on it.
	 */
	public void onTextChanged( int viewId );
}
