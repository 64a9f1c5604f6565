/*
 * Shows the homepage header of one service number. The host activity calls loadShop with the
 * recipient tid, which binds a ShopCursorBinder to this fragment. onActivityCreated then starts
 * that binder's loading through the LoaderManager, so loadShop must have run first. The binder
 * reports back through onDataChanged, which builds a ShopHomepageViewModel for the conversation's
 * menu id and fetches its data. When the conversation has no menu id, it closes the activity
 * instead. onDestroy clears the view model's cached list.
 */
package com.ixlalor.hey.ui.servicenumber.shop.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import app.conversation.list.Conversation;
import app.contacts.picker.ActivityHost;
import app.messaging.core.datamodel.binding.Binding;
import action.dispatch.NetworkMessageMenuManager;
import shop.homepage.ShopHomepageViewModel;
import shop.ui.ShopCursorBinder;

import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ShopHomepageFragmentBinding;

/**
 * 服务号主页
 */

public class ShopHomepageFragment extends Fragment implements ActivityHost, ShopCursorBinder.ShopDataListener {

    public ShopHomepageFragmentBinding binding;
    public ShopHomepageViewModel headerPresenter;

    /**
     * Holds the cursor binder that loadShop attaches, with this fragment as its owner.
     */
    public final Binding<ShopCursorBinder> presenterHolder = new Binding<>(this);
    public String tid;
    public NetworkMessageMenuManager permissionHelper;

    public ShopHomepageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onDataChanged passes it into the view model.
        permissionHelper = new NetworkMessageMenuManager(this, getFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.shop_homepage_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDataChanged(Conversation conversation) {
        // A conversation without a menu id has no homepage to show, so the host activity is
        // closed.
        if(conversation.menuId != null){
            headerPresenter = new ShopHomepageViewModel(getHostActivity(), permissionHelper, tid, conversation.conversationId);
            headerPresenter.source.set(conversation.menuId);
            binding.setViewModel(headerPresenter);
            headerPresenter.fetchDataAsync(conversation.menuId);
        } else {
            if(getActivity() != null){
                getActivity().finish();
            }
        }
    }

    @Override
    public void showTips(String title, String description) {

    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on loadShop having already bound the holder; the activity calls it when the
        // fragment is attached.
        presenterHolder.ensureBound();
        presenterHolder.data.bind(LoaderManager.getInstance(this), presenterHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(headerPresenter != null) {
            headerPresenter.clearCachedList();
        }
    }

    public void loadShop(String recipientTid) {
        tid = recipientTid;
        // Each call binds a new binder for the given tid, and this fragment receives its data
        // callbacks.
        presenterHolder.bind(new ShopCursorBinder(getActivity(), recipientTid, this));
    }
}
