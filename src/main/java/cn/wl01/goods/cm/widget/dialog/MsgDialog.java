/*
 * A plain Dialog that shows a caller-supplied View as its whole content, styled by R.style.dialog,
 * and closes on a touch outside it.
 */
package cn.wl01.goods.cm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.wl01.app.goods.R;

public class MsgDialog extends Dialog {
	private View layoutView;
	
	public MsgDialog(Context context){
		super(context);
	}
	
	public MsgDialog(Context context, View v) {
		super(context, R.style.dialog);
		layoutView = v;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Set in onCreate, so the view is attached when the dialog is first created; the
        // one-argument constructor leaves it null.
        setContentView(layoutView);
		setCanceledOnTouchOutside(true);		
	}
}
