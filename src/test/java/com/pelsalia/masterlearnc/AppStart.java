package com.pelsalia.masterlearnc;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.masterlearnc.activity.IntroActivity;
import com.pelsalia.masterlearnc.activity.MainActivity;
import com.pelsalia.masterlearnc.activity.SplashActivity;

import org.junit.Test;

/**
 * The start command's runner (README), not a test: a fresh install launches the launcher activity,
 * goes through the intro as a user does, syncs from the sample database and prints the main
 * screen's tabs and domains.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        IntroActivity intro = launch(IntroActivity.class);
        for (int i = 0; i < intro.getSlides().size(); i++) {
            intro.getPager().setCurrentItem(i);
            idle();
        }
        intro.onDonePressed();
        launch(nextStarted(SplashActivity.class));
        idleFor(5000);
        MainActivity main = launch(nextStarted(MainActivity.class));

        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        StringBuilder out = new StringBuilder("\n== " + main.getString(R.string.app_name) + ": main screen ==\n");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            out.append("tab ").append(i + 1).append(": ").append(pager.getAdapter().getPageTitle(i)).append('\n');
        }
        ListView domains = (ListView) main.findViewById(R.id.domain_grid);
        for (int i = 0; i < domains.getAdapter().getCount(); i++) {
            TextView name = (TextView) domains.getAdapter().getView(i, null, domains).findViewById(R.id.domain_name);
            out.append("domain ").append(i + 1).append(": ").append(name.getText()).append('\n');
        }
        System.out.println(out);
    }
}
