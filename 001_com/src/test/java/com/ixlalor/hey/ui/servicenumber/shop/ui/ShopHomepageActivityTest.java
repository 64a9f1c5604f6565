package com.ixlalor.hey.ui.servicenumber.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.conversation.list.Conversation;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;

import app.ui.ActivationManager;

import com.ixlalor.mms.databinding.ShopHomepageFragmentBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopHomepageActivityTest {

    @Test
    public void serviceNumberOpensItsShopHomepage() throws Exception {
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
    }
}
