/*
 * Click handler that passes the clicked view's context and the link string of its MyLink to
 * HomeNavigatorKt.toRoute.
 */
package app.home.my;

import android.view.View;

import com.callenia.module.home.my.MyLink;

import app.home.HomeNavigatorKt;

public final class LinkClickListener implements View.OnClickListener {
    private final MyLink link;

    public LinkClickListener(MyLink link) {
        this.link = link;
    }

    @Override
    public final void onClick(View it) {
        HomeNavigatorKt.toRoute(it.getContext(), link.getLink());
    }
}
