/*
 * Shows a tabbed pager of favourite pages. The ViewPager2 gets a PagerAdapter, and a
 * TabLayoutMediator labels each tab with the adapter's getTitle for that position. A page-change
 * callback records the selected tab in a static field, so a recreated fragment reopens the tab
 * that was last shown.
 */
package com.nortazo.ttdn.ui.favourite;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import com.nortazo.ttdn.R;
import com.nortazo.ttdn.ui.favourite.page.PagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class FavouriteParentFragment extends Fragment {

	private Activity activity;

	private ViewPager2 viewPager;
	private TabLayout tabLayout;
	private FavouriteParentViewModel settingViewModel;
	private PagerAdapter pagerAdapter;
	/**
	 * Static, so every instance shares it and it outlives the fragment's view; it starts at tab 0.
	 */
	private static int lastTab = 0;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		settingViewModel =
				ViewModelProviders.of(this).get(FavouriteParentViewModel.class);
		View root = inflater.inflate(R.layout.fragment_history_parent, container, false);

		// Other variable
		activity = getActivity();

		init(root);
		return root;
	}

	private void init(View root) {
		// Initiate variables
		tabLayout = root.findViewById(R.id.tabLayout);
		viewPager = root.findViewById(R.id.fragmentContainer);
		pagerAdapter = new PagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Create tab
		TabLayout tabLayout = root.findViewById(R.id.tabLayout);
   		// The mediator is attached after setAdapter, because it reads the adapter's pages to build
   		// the tabs.
   		new TabLayoutMediator(tabLayout, viewPager,
				new TabLayoutMediator.TabConfigurationStrategy() {
   			@Override
		    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
				tab.setText(pagerAdapter.getTitle(position));
   			}
		}).attach();
		this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				lastTab = position;
				super.onPageSelected(position);
			}
		});
		// Runs after the callback is registered, so this jump fires onPageSelected and writes the
		// same index back to lastTab.
		this.viewPager.setCurrentItem(lastTab);
	}
}
