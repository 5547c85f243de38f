/*
 * Tests SMManage, which takes an ad-switch JSON config and answers, by action key or by list
 * index, whether an entry is open and in what order its SDK names map to SMADVTypeEnum values. A
 * second SMManage sees saved data, so it is kept outside the instance. A last test checks which
 * fields SplashViewBuilder.clean leaves set.
 */
package com.zenvivel.switchmodel;

import static com.zenvivel.switchmodel.SMADVTypeEnum.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenvivel.switchmodel.splash.SplashViewBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMManageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Wraps the entries in the statusCode, timeStamp and data envelope given to saveJson.
     */
    private static String config(String entries) {
        return "{statusCode:200,timeStamp:1,data:[" + entries + "]}";
    }

    @Test
    public void switchConfigByKeyAndIndex() throws Exception {
        SMManage sm = new SMManage();
        assertFalse(sm.getHasADVData(ctx));
        assertFalse(sm.isOpen(ctx, "splash"));
        assertNull(sm.getADVModeOrder(ctx, 0));

        sm.saveJson(ctx, config("{adIsOpen:true,uadActionKey:'splash',uadSdkSort:'huawei,toutiao,ks,gdt,gromore'},"
                + "{adIsOpen:false,uadActionKey:'banner',uadSdkSort:'ks,baidu, gdt'}"));
        assertTrue(sm.getHasADVData(ctx));
        assertTrue(sm.isOpen(ctx, "splash") && sm.isOpen(ctx, 0));
        assertFalse(sm.isOpen(ctx, "banner") || sm.isOpen(ctx, 1));
        assertArrayEquals(new SMADVTypeEnum[]{HW, CSJ, KS, GDT, CSJMORE}, sm.getADVModeOrder(ctx, "splash"));
        // In 'ks,baidu, gdt' both baidu and ' gdt' with its leading space are expected as CSJ,
        // while an exact gdt maps to GDT.
        assertArrayEquals(new SMADVTypeEnum[]{KS, CSJ, CSJ}, sm.getADVModeOrder(ctx, 1));
        // unknown key, out of range, empty key
        assertFalse(sm.isOpen(ctx, "reward") || sm.isOpen(ctx, 2));
        assertNull(sm.getADVModeOrder(ctx, "reward"));
        assertNull(sm.getADVModeOrder(ctx, 2));
        assertNull(sm.getADVModeOrder(ctx, -2));
        assertNull(sm.getADVModeOrder(ctx, ""));

        // Saving again replaces the whole list, so index 0 now names the closed splash entry
        // holding only GDT.
        sm.saveJson(ctx, config("{adIsOpen:false,uadActionKey:'splash',uadSdkSort:'gdt'}"));
        assertFalse(sm.isOpen(ctx, "splash"));
        assertArrayEquals(new SMADVTypeEnum[]{GDT}, sm.getADVModeOrder(ctx, 0));
        assertTrue(new SMManage().getHasADVData(ctx));
        // An empty data array counts as having no ad data.
        sm.saveJson(ctx, config(""));
        assertFalse(sm.getHasADVData(ctx));
    }

    @Test
    public void splashBuilderCleanDropsOnlyContainerAndCallBack() {
        SplashViewBuilder b = new SplashViewBuilder(null).setViewGroup(new FrameLayout(ctx)).setTtNativePosID("TT")
                .setCountDownDuration(2).setDefaultLogo(7).setLogoBgRes(9).setCallBack(null);
        // After clean the container must be gone, while the position ID, countdown and logo
        // background survive.
        b.clean();
        assertNull(b.getViewGroup());
        assertEquals("TT", b.getTtNativePosID());
        assertEquals(2, b.getCountDownDuration());
        assertEquals(9, b.getLogoBgResId());
    }
}
