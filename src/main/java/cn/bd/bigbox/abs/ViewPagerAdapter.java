/*
 * Pager adapter that builds one fragment per page from its PageInfo class and adds and removes
 * fragments on the pager's container. It keeps each removed page's saved state so the page can be
 * restored when it comes back. Adds and removes made during one update share one transaction,
 * which finishUpdate commits and runs at once. fragments holds the live fragment in each slot and
 * savedStates holds states by slot. saveState and restoreState carry both across recreation under
 * the key "states" and keys of "f" plus the slot number, and setPrimaryItem gives the menu and
 * user-visible hint to the current page.
 */
package cn.bd.bigbox.abs;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * Fragments created so far, keyed by page index, so a page reuses its fragment object after
	 * its slot was destroyed.
	 */
	private SparseArray<Fragment> cachedFragments = new SparseArray<Fragment>();
	private List<PageInfo> pages;
	private FragmentManager fragmentManager;
	/**
	 * Null between updates; the first add or remove opens it, and finishUpdate commits it and
	 * clears it.
	 */
	private FragmentTransaction currentTransaction;


	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The page currently holding the menu and user-visible hint, compared by identity in
	 * setPrimaryItem.
	 */
	private Fragment primaryFragment;

	private SparseArray<Bundle> argsByPosition = new SparseArray<Bundle>();
	private Bundle defaultArgs;

	public ViewPagerAdapter(FragmentManager fragmentManager, List<PageInfo> pages) {
		this.fragmentManager = fragmentManager;
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment f = (Fragment) object;

		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}
		// Nulls are added until the slot exists. For example, destroying position 3 when the list
		// has size 1 adds three nulls.
		while (savedStates.size() <= position) {
			savedStates.add(null);
		}
		savedStates.set(position, fragmentManager.saveFragmentInstanceState(f));
		// The slot is emptied so the next instantiateItem adds the fragment again and reapplies
		// the saved state.
		fragments.set(position, null);

		currentTransaction.remove(f);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (currentTransaction != null) {
			// Allowing state loss lets the commit go through even after the host has saved its
			// state. executePendingTransactions then applies the adds and removes before the call
			// returns.
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	public Fragment getFragment(int position) {
		// Positions wrap onto pages; for example, with 3 pages position 4 maps to index 1. pages
		// must not be empty, since the modulo divides by its size.
		int index = position % pages.size();
		Fragment fragment = cachedFragments.get(index);
		if (fragment == null) {
			PageInfo page = pages.get(index);
			try {
				// The page class needs an accessible no-argument constructor; if creation fails,
				// the stack trace is printed and null is stored and returned.
				fragment = page.fragmentClass.newInstance();
				if (argsByPosition.get(position) != null) {
					fragment.setArguments(argsByPosition.get(position));
				} else {
					if (defaultArgs != null) {
						fragment.setArguments(defaultArgs);
					}
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			cachedFragments.append(index, fragment);
		}
		return fragment;
	}

	public CharSequence getPageTitle(int position) {
		// Uses the same wrap as getFragment, so the title matches the fragment built for that
		// index.
		position = position % pages.size();
		return pages.get(position).title;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fragment already live in this slot is returned as it is, and no transaction is opened.
		if (fragments.size() > position) {
			Fragment f = fragments.get(position);
			if (f != null) {
				// fragment already in slot
				return f;
			}
		}

		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}

		final Fragment f = getFragment(position);

		// A state saved when this slot was destroyed is applied before the fragment is added.
		if (savedStates.size() > position) {
			Fragment.SavedState fss = savedStates.get(position);
			if (fss != null) {
				f.setInitialSavedState(fss);
			}
		}
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		// The fragment stays out of menus and is marked not visible until setPrimaryItem selects
		// it.
		f.setMenuVisibility(false);
		f.setUserVisibleHint(false);
		fragments.set(position, f);
		// The fragment is added to the pager's own container, and the add is committed in
		// finishUpdate.
		currentTransaction.add(container.getId(), f);

		return f;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state != null) {
			Bundle bundle = (Bundle) state;
			// Setting the class loader lets the SavedState entries unmarshal from the bundle.
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			// Both lists are rebuilt from scratch, so slots not present in the bundle end up
			// empty.
			savedStates.clear();
			fragments.clear();
			if (fss != null) {
				for (int i = 0; i < fss.length; i++) {
					savedStates.add((Fragment.SavedState) fss[i]);
				}
			}
			Iterator<String> keys = bundle.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				// Only keys of the form "f" plus a number name fragments; for example, "f2" goes
				// to slot 2. Fragments the manager cannot find are logged and skipped.
				if (key.startsWith("f")) {
					int index = Integer.parseInt(key.substring(1));
					Fragment f = fragmentManager.getFragment(bundle, key);
					if (f != null) {
						while (fragments.size() <= index) {
							fragments.add(null);
						}
						// Restored fragments start without a menu until setPrimaryItem runs for
						// the current page.
						f.setMenuVisibility(false);
						fragments.set(index, f);
					} else {
						Log.w("ViewPagerAdapter", "Bad fragment at key " + key);
					}
				}
			}
		}
	}

	@Override
	public Parcelable saveState() {
		Bundle state = null;
		// Returns null when no state was saved and no slot is live; the "states" array keeps null
		// entries for slots that were never destroyed.
		if (savedStates.size() > 0) {
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
			savedStates.toArray(fss);
			state.putParcelableArray("states", fss);
		}
		for (int i = 0; i < fragments.size(); i++) {
			Fragment f = fragments.get(i);
			if (f != null) {
				if (state == null) {
					state = new Bundle();
				}
				String key = "f" + i;
				fragmentManager.putFragment(state, key, f);
			}
		}
		return state;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// The update runs only when the page changes: the old primary loses its menu and visible
		// hint, and the new one gains them. A null object just clears the old one.
		if (fragment != primaryFragment) {
			if (primaryFragment != null) {
				primaryFragment.setMenuVisibility(false);
				primaryFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			primaryFragment = fragment;
		}
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

}
