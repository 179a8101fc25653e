package com.jalvirio.dygamepaas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;


import com.jalvirio.dygamepaas.databinding.ViewFlowBinding;
import com.jalvirio.dygamepaas.databinding.ViewFrozenBinding;
import com.jalvirio.dygamepaas.databinding.ViewGameSettingNewBinding;
import com.jalvirio.dygamepaas.databinding.ViewRtcPanelBinding;
import com.jalvirio.dygamepaas.databinding.ViewVideoInfoNewBinding;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null, false);
    }

    @Test
    public void eachLayoutBindsThroughItsBindingClass() {
        assertNotNull(ViewRtcPanelBinding.bind(inflate(R_2.layout.view_rtc_panel)).rtcSignalLl);
        assertNotNull(ViewFlowBinding.bind(inflate(R_2.layout.view_flow)).changeTxt);
        assertNotNull(ViewFrozenBinding.bind(inflate(R_2.layout.view_frozen)).changeQualityTxt);
        assertNotNull(ViewGameSettingNewBinding.bind(inflate(R_2.layout.view_game_setting_new)).rateTxt);
        assertNotNull(ViewVideoInfoNewBinding.bind(inflate(R_2.layout.view_video_info_new)).textPacketLossRate);
    }

    @Test
    public void everyR2NumberResolvesToItsName() throws Exception {
        Resources res = context.getResources();
        for (Class<?> type : R_2.class.getDeclaredClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + field.getName(), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            }
        }
    }
}
