/*
 * Turns the register screen's radio choice into the numeric sex code that submitRegister sends:
 * regist_man gives 1 and regist_woman gives 2. Any other id leaves the current value unchanged.
 */
package com.velvivan.old;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.velvivan.R;

class RegisterSexListener implements OnCheckedChangeListener {
	final RegisterActivity activity;

	RegisterSexListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.regist_man:
			activity.sex = 1;
			break;
		case R.id.regist_woman:
			activity.sex = 2;
			break;
		}
	}
}
