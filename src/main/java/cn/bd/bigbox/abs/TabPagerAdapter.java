/*
 * FragmentPagerAdapter over a fixed list of prebuilt fragments that attaches arguments to each
 * page when it is handed out.
 */
package cn.bd.bigbox.abs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private SparseArray<Bundle> argsByPosition = new SparseArray<Bundle>();
	private Bundle defaultArgs;

	protected TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A Bundle stored for the position takes priority; otherwise defaultArgs is applied when
		// it is set.
		Fragment res = fragments.get(position);
		if (argsByPosition.get(position) != null) {
			res.setArguments(argsByPosition.get(position));
		} else {
			if (defaultArgs != null) {
				res.setArguments(defaultArgs);
			}
		}
		return res;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return fragments == null ? 0 : fragments.size();
	}

}
