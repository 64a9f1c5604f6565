package com.ixlalor.hey.ui.servicenumber.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import app.conversation.list.Conversation;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;

import app.ui.ActivationManager;

import com.ixlalor.mms.databinding.ShopHomepageFragmentBindingImpl;
import com.ixlalor.nms.stub.NmsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The shop home page of a service number, its data fetched by the Hey engine of the debug build. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixlalor.hey.ui.servicenumber.shop") // own sandbox: the engines are listed once per class loader
public class ShopHomepageActivityTest {

    /** The debug log tag is on before the app starts, so NmsEngineManager lists HeyEngine. */
    @BeforeClass
    public static void debugTagOn() {
        ShadowLog.setLoggable("oneplus818", Log.VERBOSE);
    }

    /** Opens the home page of the service number tid-1065 (menu id menu-7) and waits for its load. */
    private ShopHomepageActivity openShop() throws Exception {
        // The service number as a received message stores it: its recipient row with its menu id.
        Conversation recipient = Conversation.create(200, "tid-1065");
        recipient.name = "Shop 1065";
        recipient.menuId = "menu-7";
        MessageDao.saveConversation(((AppComponentImpl) ComponentFactory.current()).sessionStore.open(), recipient);
        Activity caller = Robolectric.setupActivity(Activity.class);
        // What the conversation screen does for a service number's home page.
        ActivationManager.getInstance().openShopHomepage(caller, "tid-1065");
        Intent started = shadowOf(caller).getNextStartedActivity();
        ShopHomepageActivity activity = Robolectric.buildActivity(ShopHomepageActivity.class, started).setup().get();

        assertEquals("tid-1065", activity.recipientTid);
        assertFalse(activity.isFinishing());
        // The home page is bound through its data binding and placed in the activity's content.
        assertTrue(activity.homepageFragment.binding instanceof ShopHomepageFragmentBindingImpl);
        assertTrue(activity.homepageFragment.binding.getRoot().isAttachedToWindow());
        // The page loads the service number's row and asks for the shop page of its menu id.
        for (int n = 0; n < 50 && activity.homepageFragment.headerPresenter == null; n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("menu-7", activity.homepageFragment.headerPresenter.source.get());
        for (int n = 0; n < 50 && activity.homepageFragment.headerPresenter.loadState.get() == 0; n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void serviceNumberOpensItsShopHomepage() throws Exception {
        NmsServer server = new NmsServer();
        System.setProperty("nms.server.url", server.url());
        server.shops.put("menu-7", "{\"name\":\"Coffee 1065\",\"desc\":\"Fresh beans daily\",\"state\":1,"
                + "\"supportList\":{\"total\":1,\"data\":[{\"name\":\"Order ahead\"}]}}");

        ShopHomepageActivity activity = openShop();

        // The page shows the shop that the server holds for the menu id.
        assertEquals(1, activity.homepageFragment.headerPresenter.loadState.get());
        activity.homepageFragment.binding.executePendingBindings();
        assertEquals("Coffee 1065", activity.homepageFragment.binding.subtitleText.getText().toString());
        assertEquals("Fresh beans daily", activity.homepageFragment.binding.titleText.getText().toString());
        assertEquals("Order ahead", activity.homepageFragment.headerPresenter.services.get(0).getName());
        assertTrue(server.received.get(0).startsWith("/api/get_v2_shopinfo?mn=getHomePage "));
    }

    @Test
    public void shopTheServerDoesNotHoldEndsInTheErrorState() throws Exception {
        NmsServer server = new NmsServer();
        System.setProperty("nms.server.url", server.url());

        ShopHomepageActivity activity = openShop();

        assertEquals(2, activity.homepageFragment.headerPresenter.loadState.get());
        assertNull(activity.homepageFragment.headerPresenter.name.get());
    }

    @Test
    public void rotatedHomepageShowsTheSameShop() throws Exception {
        NmsServer server = new NmsServer();
        System.setProperty("nms.server.url", server.url());
        Conversation recipient = Conversation.create(200, "tid-1065");
        recipient.menuId = "menu-7";
        MessageDao.saveConversation(((AppComponentImpl) ComponentFactory.current()).sessionStore.open(), recipient);
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivationManager.getInstance().openShopHomepage(caller, "tid-1065");
        ActivityController<ShopHomepageActivity> controller =
                Robolectric.buildActivity(ShopHomepageActivity.class, shadowOf(caller).getNextStartedActivity()).setup();

        // A rotation recreates the page, its saved fragment reattached before onCreate goes on.
        ShopHomepageActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tid-1065", activity.homepageFragment.tid);
        assertFalse(activity.isFinishing());
    }
}
