/*
 * Starts AppActivity under Robolectric and checks the three ad containers it lays down and the
 * splash flow up to the JavaScript callback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void freshProcess() {
        Host.reset();
    }

    @Test
    public void startLaysTheAdContainersAndTellsJsTheSplashShowed() {
        AppActivity activity = Host.start().get();
        // Index 2 is the splash container, the third one AppActivity adds, hence its MATCH_PARENT
        // height.
        FrameLayout splash = Host.content(activity, 2);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);
        assertEquals(View.GONE, Host.content(activity, 0).getVisibility());
        assertEquals(View.GONE, Host.content(activity, 1).getVisibility());

        // After Host.idle(200) the splash container is visible with one ad view, and JS has heard
        // only splashSuccessCallback.
        Host.idle(200);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(1, splash.getChildCount());
        assertEquals(List.of("window.Ad.impl.splashSuccessCallback()"), Host.js());
    }
}
