/*
 * Base fragment whose click handler does nothing; each subclass must supply onContentViewCreated
 * to set up its inflated view.
 */
package cn.bd.bigbox.abs;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class AbsFragment extends Fragment implements View.OnClickListener {

	protected abstract void onContentViewCreated(View contentView);

	@Override
	public void onClick(View v) {
	}
}
