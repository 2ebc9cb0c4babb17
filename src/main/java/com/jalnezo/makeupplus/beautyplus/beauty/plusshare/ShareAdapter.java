/*
 * Fills each grid cell from a SharePlatform, using the platform's icon and name and one layout for
 * every view type.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.CommonAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;

import java.util.List;

public class ShareAdapter extends CommonAdapter<SharePlatform> {

	public ShareAdapter(List<SharePlatform> platforms) {
		super(platforms);
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.share_common_item_layout;
	}

	@Override
	public void convert(ViewHolder holder, int position, SharePlatform item) {
		holder.setImageResource(R.id.share_common_item_iv, item.getShareIcon());
		holder.setText(R.id.share_common_item_tv, item.getPlatformName());
	}

}
