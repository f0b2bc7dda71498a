package com.pingan.bank.apps.chenge.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of ChengEActivity; Back closes the screen unless the page handles it.
 */
public class BaseFragment extends Fragment {
	public void onBackPressed() {
		if (getActivity() != null)
			getActivity().finish();
	}
}
