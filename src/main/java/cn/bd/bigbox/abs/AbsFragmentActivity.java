/*
 * Base fragment-hosting page whose click handler does nothing until a subclass overrides it.
 */
package cn.bd.bigbox.abs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class AbsFragmentActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
