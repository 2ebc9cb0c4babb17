/*
 * Holds the listener used to report that a part item was chosen or cleared.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean.PartItemBean;

public class PartItemEvents {

	public interface Listener {
		void onItemSelected(PartItemBean itemBean);
		void onCleared();
	}
}
