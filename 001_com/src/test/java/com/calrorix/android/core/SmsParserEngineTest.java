package com.calrorix.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.data.bubbleAction.VerificationCodeAction;
import com.calrorix.android.smscard.CardBank;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardExpress;
import com.calrorix.android.smscard.CardPlaneTicket_CH;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SmsParserEngineTest {

    private static SmsParserEngine engine() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The rule files ship in src/main/assets; they are put where an update would put them.
        File dir = NovoFileUtil.updatedFile(context, null, "x").getParentFile();
        dir.mkdirs();
        for (File f : new File("src/main/assets").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        SmsParserEngine engine = SmsParserEngine.getInstance(context);
        engine.initSync();
        return engine;
    }

    @Test
    public void parsesBankExpressFlightAndOtpIntoCards() throws Exception {
        SmsParserEngine engine = engine();
        long date = 1608868800000L;

        SmsEntity bank = engine.parseMessage(1, "【招商银行】您尾号1234的储蓄卡12月25日 10:30消费人民币128.50元，余额3,021.18元。",
                "95555", date);
        CardBase card = bank.getCardBase();
        assertEquals(CardBank.class, card.getClass());
        assertEquals("1234", ((CardBank) card).getAccout().getValue());
        assertEquals("128.50", ((CardBank) card).getDealMoney().getValue());
        assertEquals("3,021.18", ((CardBank) card).getAccountBalence().getValue());
        assertEquals("银行卡消费", bank.getTitle());

        SmsEntity express = engine.parseMessage(2, "【菜鸟驿站】您的中通快递包裹已到小区东门驿站，取件码：8-2-3017，请尽快取件。",
                "1069", date);
        assertEquals("8-2-3017", ((CardExpress) express.getCardBase()).getTakeExpressCode().getValue());

        SmsEntity flight = engine.parseMessage(3, "【航旅纵横】您预订的航班CA1831于12月26日 08:00从北京首都机场飞往上海虹桥机场，请提前到达。",
                "106", date);
        CardPlaneTicket_CH plane = (CardPlaneTicket_CH) flight.getCardBase();
        assertEquals("CA1831", plane.find(CardPlaneTicket_CH.KEY_FLIGHT).getValue());
        assertEquals("12月26日 08:00", plane.getSubTitle().get(CardPlaneTicket_CH.KEY_DEPARTURE_TIME));

        SmsEntity otp = engine.parseMessage(4, "【某某网】您的验证码是683412，5分钟内有效，请勿泄露。", "1065", date);
        assertEquals("683412", otp.getCardBase().getData().get("验证码"));

        // A stored entity reads back with its card kind and fields.
        SmsEntity back = SmsEntity.fromJSON(bank.toJSONString());
        assertEquals("1234", ((CardBank) back.getCardBase()).getAccout().getValue());
    }

    @Test
    public void verificationFindsChineseAndEnglishCodesOnly() throws Exception {
        SmsParserEngine engine = engine();
        BubbleEntity cn = engine.parseVerification("您的动态码为 9051，请勿告诉他人", "1065");
        assertEquals("9051", ((VerificationCodeAction) cn.getActions().get(0)).getCode());
        BubbleEntity en = engine.parseVerification("472913 is your OTP for login. Do not share it.", "AX-BANK");
        assertEquals(1, en.getActions().get(0).getCountryCode());
        assertEquals("472913", en.getMatchedWords());
        assertNull(engine.parseVerification("会议改到明天下午3点，地点不变", "138"));
        // An ordinary chat message gives no card.
        assertNull(engine.parseMessage(5, "晚上一起吃饭吗", "13800138000", 0).getCardBase());
        assertNotNull(engine.parseMessage(6, "晚上一起吃饭吗", "13800138000", 0));
    }

    /** A plain word after the first code word is passed over for the code that comes later. */
    @Test
    public void verificationSkipsAPlainWordForTheLaterCode() throws Exception {
        BubbleEntity cn = engine().parseVerification("【某某网】验证码服务 Beta 版上线。您的验证码是 482913，5分钟内有效。", "1065");
        assertEquals("482913", cn.getMatchedWords());
    }

    @Test
    public void parseThatOutrunsItsTimeOutGivesTheBareMessage() throws Exception {
        SmsParserEngine engine = engine();
        String bank = "【招商银行】您尾号1234的储蓄卡12月25日 10:30消费人民币128.50元，余额3,021.18元。";
        assertEquals(CardBank.class,
                engine.parseMessageWithTimeOut(8, bank, "95555", 1608868800000L, 5000).getCardBase().getClass());
        SmsEntity late = engine.parseMessageWithTimeOut(7, bank, "95555", 1608868800000L, 0);
        assertNull(late.getCardBase());
        assertEquals(bank, late.getBody());
        assertEquals("95555", late.getNumber());
    }

    /** A link action whose link no installed app opens reports it was not done. */
    @Test
    public void linkActionThatNoAppOpensIsNotDone() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // As on a device, starting an activity that nothing handles fails.
        shadowOf(app).checkActivities(true);
        CommonAction link = new CommonAction(null, "{\"action\":4,\"buttonText\":\"打开\",\"url\":\"www.example.com\"}");
        assertFalse(link.doAction(app));
    }
}
