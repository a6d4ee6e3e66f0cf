/*
 * Scrolls the section list to the first section whose name contains the search text, and clears
 * the list's text filter when the text is empty.
 */
package com.velvivan.appointment;

import android.text.TextUtils;
import android.util.Log;

import com.velvivan.model.Region;
import com.velvivan.view.SearchTextListener;

import java.util.Iterator;

class SectionFilterListener implements SearchTextListener {
	final SectionHandler handler;

	SectionFilterListener(SectionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSearchTextChanged(String newText) {
		// TextUtils.isEmpty treats null and "" alike, so both take the clear branch.
		if (!TextUtils.isEmpty(newText)) {
			Iterator iterator = handler.fragment.sections.iterator();
			// i starts at -1 and is incremented before the test, so it equals the index of the
			// region just read; for example, a match on the third region selects position 2.
			int i = -1;
			while (iterator.hasNext()) {
				Region region = (Region) iterator.next();
				i++;
				// The substring test is case-sensitive. The break keeps only the first match, and
				// no match leaves the selection unchanged.
				if (region.getName().contains(newText)) {
					handler.fragment.sectionList.setSelection(i);
					Log.w("setSelection", "位置----->" + i);
					break;
				}
			}
		} else {
			handler.fragment.sectionList.clearTextFilter();
		}
	}
}
