package com.calrorix.sdk.yellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.util.UssdConfig;
import com.calrorix.sdk.menu.MenuAppAction;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class YellowPageEngineImplTest {
    private YellowPageEngineImpl engine;

    @Before
    public void setUp() {
        engine = YellowPageEngineImpl.getInstance();
        engine.init(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void storedNumberAnswersFromDatabase() {
        NumAllInfoItem info = engine.getNumInfo(new RequestData("+86 95588", 1, false));
        assertNotNull(info);
        assertEquals("中国工商银行", info.getNumItem().getName());
    }

    @Test
    public void markedNumberShowsItsMark() {
        engine.markNumber("138-0013-8000", "装修公司", 0, 1);
        NumItem item = engine.getNumInfo(new RequestData("13800138000", 1, false)).getNumItem();
        assertEquals("装修公司", item.getMarkerData().text);
        assertTrue(item.getMarkerData().isLocal);
        assertTrue(engine.getAllManualClassifies().contains("装修公司"));
    }

    @Test
    public void updatedOneLineUssdConfigIsApplied() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File file = NovoFileUtil.updatedFile(context, null, "ussd.cfg");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"enable\":1,\"show_type\":2,\"num_parser_rule\":\"(\\\\d{5,11})\","
                    + "\"msg_parser_rule\":[{\"type\":8,\"rule\":\"(\\\\d{5,11})\"}]}\n");
        }
        assertTrue(UssdConfig.INSTANCE.open(context));
        assertEquals(2, UssdConfig.INSTANCE.getShowType());
        file.delete();
        // The shipped config, with its comment line, still applies.
        assertTrue(UssdConfig.INSTANCE.open(context));
        assertEquals(1, UssdConfig.INSTANCE.getShowType());
    }

    @Test
    public void menuAppActionReadsItsHtmlLink() {
        MenuAppAction action = MenuAppAction.fromJSON(
                "{\"appName\":\"工行\",\"htmlLink\":\"https://m.icbc.example/\"}");
        assertEquals("https://m.icbc.example/", action.htmlLink);
    }
}
