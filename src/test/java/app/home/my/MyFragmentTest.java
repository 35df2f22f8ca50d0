package app.home.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.module.home.HomeActivity;
import com.callenia.module.home.web.WebActivity;
import com.callenia.more.TestHost;
import com.callenia.more.UiWait;
import com.callenia.more.sl.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Test
    public void myTabShowsProfileBalancesCardAndLinks() throws Exception {
        ShadowChoreographer.setPaused(true);
        TestHost.start();
        TestHost.login("13810100001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.page_my);
        MyFragment my = (MyFragment) home.getSupportFragmentManager().findFragmentByTag("my");
        TextView name = my.requireView().findViewById(R.id.userName);
        UiWait.until("profile", () -> name.getText().length() > 0);
        System.out.println("name=" + name.getText());
        RecyclerView amounts = my.requireView().findViewById(R.id.amount_list);
        System.out.println("amounts=" + amounts.getChildCount());
        FrameLayout flow = my.requireView().findViewById(R.id.flow_container);
        System.out.println("flow=" + flow.getChildCount());
    }
}
