/*
 * Framework fragment, not a support-library one, that inflates provi_activity and opens
 * AreaActivity when select_area_btn is pressed, acting as that button's own click listener.
 */
package com.velvivan.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvivan.R;
import com.velvivan.old.AreaActivity;

public class ProvinceFragment extends Fragment implements View.OnClickListener{
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.select_area_btn:
				startActivity(new Intent(getActivity(),AreaActivity.class));
				break;
			}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the container.
		View v = inflater.inflate(R.layout.provi_activity, null);
		((Button) v.findViewById(R.id.select_area_btn)).setOnClickListener(this);
		return v;
	}
}
