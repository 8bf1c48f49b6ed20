package com.application.zomatomerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.zomato.app.resources.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void appResourceFormatsThroughGeneratedRAndAarClassesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        AppResources.setContext(app);
        assertEquals("3 outlets", AppResources.getFormattedString(R.string.no_of_outlets, 3));
        assertNotNull(app.getString(androidx.appcompat.R.string.abc_action_bar_home_description));
        assertNotNull(new RecyclerView(app).getContext());
    }
}
