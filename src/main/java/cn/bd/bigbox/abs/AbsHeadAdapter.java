/*
 * Adds nothing to AbsAdapter beyond passing the context through.
 */
package cn.bd.bigbox.abs;

import android.content.Context;

public abstract class AbsHeadAdapter<T> extends AbsAdapter<T> {

	public AbsHeadAdapter(Context context) {
		super(context);
	}
}
