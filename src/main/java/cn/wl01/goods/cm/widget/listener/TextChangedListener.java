package cn.wl01.goods.cm.widget.listener;

/**
 * Implemented by the owner of the watched text field.
 */
public interface TextChangedListener {
	
	/**
	 * Receives the length limit in effect when the text changes.
	 */
	public void onTextChanged( int maxLength );
}
