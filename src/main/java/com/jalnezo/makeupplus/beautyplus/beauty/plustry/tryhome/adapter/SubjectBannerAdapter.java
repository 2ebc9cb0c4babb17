/*
 * Feeds Subject items to a CardBannerView through a pager listener. The listener supplies each
 * item's picture URL. On a click it reports the subject id, pauses auto play and opens the
 * subject's detail screen. Both listener methods check the index against the item list and, when
 * it is out of range, return an empty URL or do nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.adapter;

import android.content.Intent;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Subject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.CardBannerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.CardBannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity.SubjectDetailActivity;

import java.util.List;

public class SubjectBannerAdapter extends CardBannerAdapter<Subject> {

    public SubjectBannerAdapter(CardBannerView view, List<Subject> subjects) {
        super(view, subjects, 0.88533336f);
    }

    private void onSubjectChanged(Subject subject, int position) {

    }

    /**
     * A null subject is ignored before any reporting or navigation.
     */
    private void openSubject(Subject subject) {
        if (subject == null) {
            return;
        }
        view.pauseAutoPlay(1000L);
        // The subject id is reported with an empty first argument, then the same id is passed as a
        // string to the detail intent.
        ProductStatistics.subject.report("", String.valueOf(subject.getId()));
        Intent intent = SubjectDetailActivity.createIntent(context, String.valueOf(subject.getId()));
        context.startActivity(intent);
    }

    @Override
    public PagerListener createPagerListener() {
        return new CardBannerAdapter.PagerListener() {
            @Override
            public String getImageUrl(int position) {
                // A null list or an index at or past its size gives an empty URL instead of an
                // exception.
                if (items != null && items.size() > position) {
                    return items.get(position).getPic();
                }
                return "";
            }

            @Override
            public void onItemClick(int realPos) {
                // Clicks that isFastClick(500L) flags are dropped before the bounds check.
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                if (items != null && items.size() > realPos) {
                    openSubject(items.get(realPos));
                }
            }
        };
    }

    @Override
    public void bindItem(int position) {
        onSubjectChanged(items.get(position), 1);
    }
}
