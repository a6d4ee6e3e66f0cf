/*
 * Inflates the appointment container layout and places a ProvinceFragment into R.id.container,
 * which begins the area, hospital, section and doctor flow whose fragments each replace that same
 * container.
 */
package com.velvivan.appointment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvivan.R;
import com.velvivan.change.NewYuYueActivity;

public class YuyueContainerFragment extends Fragment {

	public YuyueContainerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yuyue_container, container, false);
		// This goes through the activity's support fragment manager, not a child manager; commit
		// only schedules the replace, so the view is returned before the transaction runs.
		android.support.v4.app.FragmentTransaction transaction = ((NewYuYueActivity)getActivity()).getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, new ProvinceFragment());
		transaction.commit();
		return view;
	}
}
