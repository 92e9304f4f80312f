/*
 * Abstract AbsHeadAdapter subclass with two type parameters that adds only a context constructor.
 */
package cn.bd.bigbox.abs;

import android.content.Context;

public abstract class LoadHeadAdapter<T, K> extends AbsHeadAdapter<T> {

    public LoadHeadAdapter(Context context) {
        super(context);
    }
}
