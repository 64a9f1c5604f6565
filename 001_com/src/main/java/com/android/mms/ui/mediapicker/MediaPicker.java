/*
 * Hosts the attachment picker as a fragment: four tab choosers sit in a ViewPager inside a
 * MediaPickerPanel, and a type bitmask decides which tabs are shown. The fragment tracks the
 * current tab and stores its index in the conversation binding so a later open can restore it.
 * Chosen items, text and payloads go to the host through a PickerHost callback, with the host
 * updates posted on a Handler. Launch requests and activity results are routed to one of eight
 * per-type pickers, which exist only between onCreate and onDestroy. A message-driven progress
 * dialog reports transfer progress. A selectTab call made before onAttach is stored and replayed
 * on attach.
 */
package com.android.mms.ui.mediapicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ProgressDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.ComponentFactory;
import app.messaging.core.datamodel.binding.Binding;
import app.messaging.core.datamodel.binding.DataLoader;
import app.messaging.core.datamodel.binding.Holder;
import app.conversation.list.ContactRepository;
import app.messaging.core.datamodel.data.ConversationBinding;
import app.conversation.list.MediaPayload;
import app.conversation.list.MessagePart;
import app.messaging.core.ui.conversation.InputManager;
import app.messaging.core.ui.conversation.PickerHostImpl;
import app.messaging.core.ui.mediapicker.AudioChooser;
import app.mediapicker.camera.CameraController;
import app.mediapicker.camera.CameraMediaChooser;
import app.messaging.core.ui.mediapicker.GalleryPicker;
import app.mediapicker.camera.MediaChooserBase;
import app.messaging.core.ui.mediapicker.VideoChooser;
import app.file.MainHandler;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.autodelete.Analytics;
import app.attach.picker.AttachListener;
import app.attach.picker.AttachPresenter;
import app.attach.picker.FilePicker;
import app.attach.picker.LocationPicker;
import app.attach.picker.OtherAttachmentChooser;
import app.attach.picker.SharePicker;
import app.mms.spam.MessageHelper;
import app.log.Logger;

import com.android.mms.ui.FixedViewPagerAdapter;
import com.android.mms.ui.conversation.ConversationFragment;
import com.android.mms.ui.appsettings.ApplicationSettingsActivity;
import com.garvivan.rcs.mediapicker.RcsContactVcardPicker;
import com.garvivan.rcs.mediapicker.RcsFilePicker;
import com.garvivan.rcs.mediapicker.RcsPdfPicker;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Listens for both chooser callbacks and attachment callbacks, and turns each one into a host
 * notification or a progress-dialog message.
 */
public class MediaPicker extends Fragment implements ContactRepository.MediaChooserListener, AttachListener {
    public ConversationFragment.ActivityHost listener;
    public FixedViewPagerAdapter<MediaChooserBase> pagerAdapter;
    public LinearLayout tabStrip;
    public ViewPager viewPager;
    public MediaPickerPanel panel;
    public Holder<ContactRepository> mHolder;
    public ContactRepository.MediaChooserListener chooserListener;
    /**
     * The subset of allTabs whose type bits meet supportedTypes, in allTabs order, so a tab's
     * index here is its pager page and the index saved in the binding.
     */
    public final ArrayList<MediaChooserBase> visibleTabs;
    public final DataLoader<ConversationBinding> mBinding = new DataLoader<>(this);
    public AttachPresenter locationPicker;
    public SharePicker calendarPicker;
    public GalleryPicker galleryPicker;
    public LocationPicker cameraPicker;
    public RcsFilePicker filePicker;
    public FilePicker audioPicker;
    public RcsPdfPicker pdfPicker;
    public RcsContactVcardPicker vcardPicker;
    public AlertDialog rcsFileTipsDialog;
    /**
     * Four choosers built once in the constructor. Lifecycle, configuration and expand calls reach
     * all four, even the hidden ones.
     */
    public final MediaChooserBase[] allTabs;
    public int supportedTypes;
    /**
     * Null after resetPanel. restoreTabSelection then picks a tab again.
     */
    public MediaChooserBase currentTab;
    public int tabPadding;
    public boolean attached;
    public PickerHost callback;
    /**
     * Page index from the last onPageSelected, already un-mirrored for right-to-left. When
     * scrolling goes idle, this page becomes currentTab.
     */
    public int activeIndex;
    public int mediaType;
    /**
     * Created by setCallback and null without a callback, so each posting method checks callback
     * before using it.
     */
    public Handler handler;
    /**
     * Static, so it is shared by every instance. It is set in onCreate and read when deciding
     * whether to hide or restore the status bar on the camera tab.
     */
    public static boolean sTabletMode;
    public boolean pickerOpen;
    /**
     * onAttach replays a stored selection only when this differs from its starting value, which
     * acts as the marker that nothing is pending.
     */
    public int pendingMask = 0x30;
    public boolean pendingAnimate;

    /**
     * Binds the conversation data with the application context, because no activity exists yet.
     * Then it builds the four choosers and enables every type whose bit falls in the low sixteen
     * bits.
     */
    public MediaPicker() {
        super();
        mBinding.bind(ComponentFactory.current().createConversationBinding(((AppContext) AppHolder.instance).context));
        this.visibleTabs = new ArrayList<>();
        this.allTabs = new MediaChooserBase[4];
        this.allTabs[0] = new CameraMediaChooser(this);
        this.allTabs[1] = new VideoChooser(this);
        this.allTabs[2] = new AudioChooser(this);
        this.allTabs[3] = new OtherAttachmentChooser(this);
        this.pickerOpen = false;
        this.rebuildTabs(65535);
    }

    /**
     * Stores the mask and refilters visibleTabs. When the current tab is filtered out, the next
     * supported tab after it is selected, or else the first visible tab. For example, with current
     * = video and a mask that keeps only the camera and other choosers: camera is added, video
     * sets selectNext, audio is skipped, and other is added and selected. Each call builds a new
     * adapter, because the adapter holds a fixed array.
     */
    public void rebuildTabs(int typeMask) {
        this.supportedTypes = typeMask;
        this.visibleTabs.clear();
        int selectNext = 0;
        for (final MediaChooserBase mediaChooserBase : this.allTabs) {
            final boolean supported = (mediaChooserBase.getChooserType() & this.supportedTypes) != 0x0;
            if (supported) {
                this.visibleTabs.add(mediaChooserBase);
                if (selectNext != 0) {
                    this.setCurrentTab(mediaChooserBase);
                    selectNext = 0;
                }
            }
            else if (this.currentTab == mediaChooserBase) {
                selectNext = 1;
            }
            // Tab buttons exist only after onCreateView. Before that, onCreateView applies the
            // same visibility rule itself.
            final ImageButton tabButton = mediaChooserBase.tabButton;
            if (tabButton != null) {
                int visibility;
                if (supported) {
                    visibility = View.VISIBLE;
                }
                else {
                    visibility = View.GONE;
                }
                tabButton.setVisibility(visibility);
            }
        }
        if (selectNext != 0 && this.visibleTabs.size() > 0) {
            this.setCurrentTab(this.visibleTabs.get(0));
        }
        final MediaChooserBase[] array = new MediaChooserBase[this.visibleTabs.size()];
        this.visibleTabs.toArray(array);
        this.pagerAdapter = new FixedViewPagerAdapter<>(array);
        // Without a view the new adapter is only stored. onCreateView later gives it to the pager.
        if (this.viewPager != null) {
            this.viewPager.setAdapter(this.pagerAdapter);
        }
        // The constructor already bound the data, so this is normally true. Once attached, it
        // rebinds with the activity as context and points the data at this fragment's loader
        // manager, as onCreate does.
        if (this.mBinding.isBound() && this.getActivity() != null) {
            this.mBinding.unbind();
            this.mBinding.bind(ComponentFactory.current().createConversationBinding(this.getActivity()));
            this.mBinding.ensureBound();
            this.mBinding.data.loaderManager = getLoaderManager();
        }
    }

    public ConversationFragment.ActivityHost getListener() {
        return this.listener;
    }

    /**
     * Only visible tabs get the type. A tab that becomes visible later keeps whatever it had.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        for (MediaChooserBase mediaChooserBase : visibleTabs) {
            mediaChooserBase.setMediaType(this.mediaType);
        }
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Returns 0 until onCreateView has made the panel, and the same holds for getPanelHeight.
     */
    public int getDefaultPanelHeight() {
        if (this.panel != null) {
            return this.panel.getDefaultViewPagerHeight();
        }
        return 0;
    }

    public int getPanelHeight() {
        if (this.panel != null) {
            return this.panel.getRealHeight();
        }
        return 0;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    public PagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    /**
     * Each call wraps the same binding in a fresh Holder.
     */
    public Holder<ConversationBinding> getBindingHolder() {
        return new Holder<>(this.mBinding);
    }

    public Holder<ContactRepository> getSelectionHolder() {
        return this.mHolder;
    }

    /**
     * The system UI is restored before currentTab is cleared, because isImageTabSelected reads
     * currentTab. Index -1 tells the panel no page is wanted. After this, currentTab is null, so
     * the next restoreTabSelection chooses anew.
     */
    public void resetPanel(boolean animate) {
        this.pickerOpen = false;
        if (sTabletMode && this.isImageTabSelected() && ToastUtils.isLandscape()) {
            showSystemUi(this.getActivity());
        }
        if (this.panel != null) {
            this.panel.showPanel(false, animate, -1);
        }
        this.currentTab = null;
    }

    /**
     * Defers the reset to the handler. Without a callback nothing happens.
     */
    public void postResetPanel() {
        if (this.callback != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    MediaPicker.this.resetPanel(true);
                }
            });
        }
    }

    /**
     * Needs the panel from onCreateView.
     */
    public void setFullScreen(boolean fullScreen) {
        this.panel.setExpanded(fullScreen, true);
    }

    /**
     * The fragment's menu flag changes at once, while the host's updates run later on the handler.
     * The host's accessibility is set to the opposite of the menu's visibility. The current tab is
     * told directly.
     */
    public void setOptionsMenuVisible(final boolean visible) {
        this.setHasOptionsMenu(visible);
        if (this.callback != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    PickerHostImpl hostImpl = (PickerHostImpl) MediaPicker.this.callback;
                    hostImpl.owner.this$0.sink.setAccessibility(!visible);
                    hostImpl.updateState();
                    InputManager.MediaPickerInput.applyFullScreen(hostImpl.owner, visible);
                }
            });
        }
        if (this.currentTab != null) {
            this.currentTab.setOptionsMenuVisible(visible);
        }
    }

    /**
     * Always returns false, so the caller goes on with its own back handling after the tab has had
     * its turn.
     */
    public boolean handleBackPressed() {
        if (this.currentTab != null) {
            this.currentTab.handleBack();
        }
        return false;
    }

    public void resetAdapter() {
        this.pagerAdapter.reset();
    }

    /**
     * Hides this fragment's menu and refreshes the pages. It has the host leave full screen and
     * update its inputs, then activates the current tab without a menu. exitPickerMode mirrors
     * these steps.
     */
    public void enterPickerMode() {
        this.setHasOptionsMenu(false);
        this.pickerOpen = true;
        this.pagerAdapter.notifyDataSetChanged();
        if (this.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PickerHostImpl hostImpl = (PickerHostImpl) MediaPicker.this.callback;
                    hostImpl.updateState();
                    InputManager.MediaPickerInput.applyFullScreen(hostImpl.owner, false);
                    hostImpl.owner.this$0.host.updateInputState();
                }
            });
        }
        if (this.currentTab != null) {
            this.currentTab.setOptionsMenuVisible(false);
            this.currentTab.setActive(true);
        }
    }

    /**
     * Unlike enterPickerMode, it gives the host's accessibility back and deactivates the current
     * tab instead of activating it.
     */
    public void exitPickerMode() {
        this.setHasOptionsMenu(false);
        this.pickerOpen = false;
        if (this.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PickerHostImpl hostImpl = (PickerHostImpl) MediaPicker.this.callback;
                    hostImpl.owner.this$0.sink.setAccessibility(true);
                    hostImpl.updateState();
                    InputManager.MediaPickerInput.applyFullScreen(hostImpl.owner, false);
                    hostImpl.owner.this$0.host.updateInputState();
                }
            });
        }
        if (this.currentTab != null) {
            this.currentTab.setActive(false);
        }
    }

    public void invalidateOptionsMenu() {
        this.getActivity().invalidateOptionsMenu();
    }

    /**
     * Builds the panel and adds a button for each of the four choosers. Unsupported ones are set
     * GONE rather than left out, so a later rebuildTabs can show them without adding views again.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.panel = (MediaPickerPanel)layoutInflater.inflate(R.layout.mediapicker_fragment, viewGroup, false);
        this.panel.setMediaPicker(this);
        this.tabStrip = (LinearLayout)this.panel.findViewById(R.id.mediapicker_tabstrip);
        for (final MediaChooserBase mediaChooserBase : this.allTabs) {
            mediaChooserBase.createView(layoutInflater, this.tabStrip);
            final boolean supported = (mediaChooserBase.getChooserType() & this.supportedTypes) != 0x0;
            final ImageButton tabButton = mediaChooserBase.tabButton;
            if (tabButton != null) {
                int visibility;
                if (supported) {
                    visibility = View.VISIBLE;
                }
                else {
                    visibility = View.GONE;
                }
                tabButton.setVisibility(visibility);
            }
            if (tabButton != null) {
                this.tabStrip.addView(tabButton);
            }
        }
        this.viewPager = (ViewPager)this.panel.findViewById(R.id.mediapicker_view_pager);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int n) {
                if (visibleTabs != null && currentTab != null) {
                    final int index = visibleTabs.indexOf(currentTab);
                    if (n == 0 && activeIndex != index) {
                        setCurrentTab(visibleTabs.get(activeIndex));
                    }
                }
            }

            @Override
            public void onPageScrolled(final int n, final float n2, final int n3) {
            }

            @Override
            public void onPageSelected(int size) {
                // Pages are laid out mirrored in right-to-left layouts.
                if (ToastUtils.isRtl()) {
                    size = visibleTabs.size() - 1 - size;
                }
                MediaPicker.this.activeIndex = size;
                String s = null;
                switch (size) {
                    case 0: {
                        s = "2";
                        break;
                    }
                    case 1: {
                        s = "1";
                        break;
                    }
                    case 2: {
                        s = "4";
                        break;
                    }
                    default:
                        return;
                }
                Analytics.trackEvent(mHolder, "2", s);
            }
        });
        // ViewPager raises limits below 1 to 1, so neighbouring pages stay created.
        this.viewPager.setOffscreenPageLimit(0);
        this.viewPager.setAdapter(this.pagerAdapter);
        // When touch exploration is on, the panel can only be shown full screen.
        // restoreTabSelection applies the same check again.
        this.panel.setFullScreenOnly(((android.view.accessibility.AccessibilityManager) this.getActivity().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled());
        // Index -1 when no tab is current.
        this.panel.showPanel(this.pickerOpen, true, this.visibleTabs.indexOf(this.currentTab));
        return this.panel;
    }

    /**
     * Points the binding's loads at this fragment's LoaderManager. Each picker gets this fragment
     * both as its owner and as its listener, and the launch and result methods need them to exist.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        mBinding.ensureBound();
        mBinding.data.loaderManager = LoaderManager.getInstance(this);
        this.galleryPicker = new GalleryPicker(this, this);
        this.cameraPicker = new LocationPicker(this, this);
        this.audioPicker = new FilePicker(this, this);
        this.locationPicker = new AttachPresenter(this, this);
        this.calendarPicker = new SharePicker(this, this);
        this.pdfPicker = new RcsPdfPicker(this, this);
        this.filePicker = new RcsFilePicker(this, this);
        this.vcardPicker = new RcsContactVcardPicker(this, this);
        sTabletMode = MessageHelper.isFitSystemCutoutDevice();
    }

    /**
     * Unbinds first, so sendAttachment and showProgressText ignore late callbacks. Each picker is
     * destroyed and dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBinding.unbind();
        if (this.locationPicker != null) {
            this.locationPicker.onDestroy();
            this.locationPicker = null;
        }
        if (this.audioPicker != null) {
            this.audioPicker.onDestroy();
            this.audioPicker = null;
        }
        if (this.galleryPicker != null) {
            this.galleryPicker.onDestroy();
            this.galleryPicker = null;
        }
        if (this.cameraPicker != null) {
            this.cameraPicker.onDestroy();
            this.cameraPicker = null;
        }
        if (this.calendarPicker != null) {
            this.calendarPicker.onDestroy();
            this.calendarPicker = null;
        }
        if (this.pdfPicker != null) {
            this.pdfPicker.onDestroy();
            this.pdfPicker = null;
        }
        if (this.filePicker != null) {
            this.filePicker.onDestroy();
            this.filePicker = null;
        }
        if (this.vcardPicker != null) {
            this.vcardPicker.onDestroy();
            this.vcardPicker = null;
        }
        // Drops a show request still waiting on its 500 ms delay, so the dialog cannot appear
        // after destruction.
        this.progressHandler.removeMessages(1);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (this.panel != null) {
            this.panel = null;
        }
    }

    /**
     * The shared camera controller pauses before the visible tabs do. onResume resumes them in the
     * same order.
     */
    @Override
    public void onPause() {
        super.onPause();
        CameraController.getInstance().pause();
        for (MediaChooserBase mediaChooserBase : visibleTabs) {
            mediaChooserBase.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CameraController.getInstance().resume();
        Iterator<MediaChooserBase> iterator = visibleTabs.iterator();
        while (iterator.hasNext()) {
            iterator.next().onResume();
        }
        // Restores the tab strip background by the same rule setCurrentTab uses.
        boolean attachTab = this.currentTab instanceof OtherAttachmentChooser;
        if (this.tabStrip != null) {
            this.tabStrip.setBackgroundResource(attachTab ? R.drawable.tabstrip_fading_background : R.color.transparent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        for (MediaChooserBase mediaChooserBase : allTabs) {
            mediaChooserBase.onConfigurationChanged(configuration);
        }
        // In sTabletMode with the camera tab, landscape hides the status bar and portrait restores
        // it. The hide waits 200 ms on the main handler.
        boolean shouldHide = sTabletMode && ToastUtils.isLandscape() && this.isImageTabSelected();
        if (shouldHide) {
            MainHandler.mainHandler.postDelayed(() -> hideSystemUi(getActivity()), 200);
        } else if (sTabletMode && !ToastUtils.isLandscape() && this.isImageTabSelected()) {
            showSystemUi(this.getActivity());
        }
    }

    /**
     * Marks the picker open even before attach. When detached, it only records the request for
     * onAttach.
     */
    public void selectTab(int typeMask, final boolean animate) {
        this.pickerOpen = true;
        if (this.attached) {
            this.restoreTabSelection(typeMask, animate);
            return;
        }
        this.pendingMask = typeMask;
        this.pendingAnimate = animate;
    }

    /**
     * A mask of 0 restores the index saved in the binding. For example, saved index 2 with three
     * visible tabs selects the third. If the saved index is out of range and touch exploration is
     * on, it falls back to mask 4. A nonzero mask while a tab is already current keeps that tab.
     * Requires at least one visible tab for the final fallback.
     */
    public final void restoreTabSelection(int typeMask, final boolean animate) {
        final boolean fullScreenOnly = ((android.view.accessibility.AccessibilityManager) ((AppContext) AppHolder.instance).context.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled();
        if (typeMask == 0) {
            this.mBinding.ensureBound();
            final int index = this.mBinding.data.getIndex();
            if (index >= 0 && index < this.visibleTabs.size()) {
                this.setCurrentTab(this.visibleTabs.get(index));
            }
            else if (fullScreenOnly) {
                typeMask = 4;
            }
        }
        if (this.currentTab == null) {
            // Picks the first visible tab whose type bits meet the mask, or with mask 0 simply the
            // first visible tab.
            for (final MediaChooserBase mediaChooserBase : this.visibleTabs) {
                if (typeMask != 0) {
                    if ((mediaChooserBase.getChooserType() & typeMask) != 0x0) {
                        this.setCurrentTab(mediaChooserBase);
                        break;
                    }
                    continue;
                }
                else {
                    this.setCurrentTab(mediaChooserBase);
                    break;
                }
            }
        }
        if (this.currentTab == null) {
            this.setCurrentTab(this.visibleTabs.get(0));
        }
        if (this.panel != null) {
            this.panel.setFullScreenOnly(fullScreenOnly);
            this.panel.showPanel(true, animate, this.visibleTabs.indexOf(this.currentTab));
        }
    }

    @Override
    public int getSelectionCount() {
        if (this.chooserListener == null) {
            return -1;
        }
        return this.chooserListener.getSelectionCount();
    }

    @Override
    public int getMaxSelection() {
        if (this.chooserListener == null) {
            return 0;
        }
        return this.chooserListener.getMaxSelection();
    }

    /** The subscription the conversation sends from, as its screen tells; -1 without one. */
    public int getSubId() {
        if (this.callback == null) {
            return -1;
        }
        return ((PickerHostImpl) this.callback).owner.this$0.host.getSelfSubId();
    }

    /** The panel reached its open or closed height: the screen updates its inputs. */
    public void onPanelHeightSettled(final boolean open) {
        if (this.callback != null) {
            PickerHostImpl hostImpl = (PickerHostImpl) this.callback;
            hostImpl.updateState();
            hostImpl.owner.this$0.host.updateInputState();
        }
    }

    /** The camera tab keeps the gesture to itself while it records a video. */
    public boolean isTouchHandledByChooser() {
        return this.currentTab instanceof CameraMediaChooser && CameraController.getInstance().isRecording();
    }

    /** The panel leaves a move to the tab that handles the touch. */
    public boolean shouldIgnorePanelTouch() {
        return isTouchHandledByChooser();
    }

    /**
     * True only when a tab is current and reports itself active.
     */
    public boolean hasActiveTab() {
        return this.currentTab != null && this.currentTab.isActive();
    }

    /**
     * True when the current tab's getPriority is nonzero.
     */
    public boolean hasSelectedItems() {
        return this.currentTab != null && this.currentTab.getPriority() != 0;
    }

    /**
     * The holder is used for the page analytics and by getSelectionHolder, and is null until this
     * is called.
     */
    public void setSelectionBinding(final Binding<ContactRepository> binding) {
        this.mHolder = new Holder<>(binding);
    }

    /**
     * Posts an action bar refresh and ends any action mode on the host.
     */
    public void refreshActionBar(final int n) {
        if (this.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PickerHostImpl hostImpl = (PickerHostImpl) MediaPicker.this.callback;
                    hostImpl.owner.this$0.host.invalidateActionBar();
                    hostImpl.owner.this$0.host.dismissActionMode();
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        if (this.currentTab != null) {
            this.currentTab.prepareOptionsMenu();
        }
    }

    /**
     * True only with an activity, a full-screen panel and a current tab, after the tab has set up
     * the bar.
     */
    public boolean onPrepareActionBar(final ActionBar actionBar) {
        if (this.getActivity() == null) {
            return false;
        }
        if (this.isPanelVisible() && this.currentTab != null) {
            this.currentTab.prepareActionBar(actionBar);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (this.currentTab != null) {
            this.currentTab.onOptionsSelected();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Always returns false after notifying the tab.
     */
    public boolean handleTabBack() {
        if (this.currentTab != null) {
            this.currentTab.onTabBack();
        }
        return false;
    }

    /**
     * Reads the panel's full-screen state. Several methods invalidate the options menu only when
     * this is true.
     */
    public boolean isPanelVisible() {
        return this.panel != null && this.panel.isFullScreen();
    }

    /**
     * True also when no panel exists yet.
     */
    public boolean isPanelCollapsed() {
        return this.panel == null || !this.panel.isOpen();
    }

    /**
     * Needs the panel from onCreateView, as does isPanelShowing.
     */
    public boolean isPanelFullyOpen() {
        return this.panel.isExpanded();
    }

    public boolean isCurrentTabMultiSelect() {
        return this.currentTab != null && this.currentTab.isMultiSelect();
    }

    public boolean isPickerOpen() {
        return this.pickerOpen;
    }

    /**
     * Adds the fullscreen flag while keeping the other system UI flags.
     */
    public static void hideSystemUi(final Activity activity) {
        final Window window = activity.getWindow();
        // The content padding is cleared so the picker can
        // use the status bar area.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
    }

    /**
     * Returns early when the flag is already clear, so repeated calls do not pad the content
     * twice. Otherwise it clears the flag, pads the content down by the status bar height, and
     * installs an inset listener on the content view.
     */
    public static void showSystemUi(final Activity activity) {
        final Window window = activity.getWindow();
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if ((systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0x0) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        final View content = activity.findViewById(android.R.id.content);
        content.setPadding(0, ToastUtils.getStatusBarHeight(), 0, 0);
        content.setOnApplyWindowInsetsListener(MediaPicker::onApplyWindowInsets);
    }

    /**
     * Installed on the content view by showSystemUi.
     */
    public static WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        windowInsets.consumeSystemWindowInsets();
        return windowInsets;
    }

    /**
     * Does nothing when the tab is already current. The index can be -1 for a null or hidden tab.
     * The pager moves without animation and activeIndex is set to match, so the idle handler does
     * not select again. The index saved in the binding is what restoreTabSelection(0) reads later.
     */
    public void setCurrentTab(final MediaChooserBase currentTab) {
        if (this.currentTab == currentTab) {
            return;
        }
        if (this.currentTab != null) {
            this.currentTab.setSelected(false);
        }
        this.currentTab = currentTab;
        if (this.currentTab != null) {
            this.currentTab.setSelected(true);
            final boolean otherTab = this.currentTab instanceof OtherAttachmentChooser;
            if (this.tabStrip != null) {
                this.tabStrip.setBackgroundResource(otherTab ? R.drawable.tabstrip_fading_background : R.color.transparent);
            }
        }
        final int index = this.visibleTabs.indexOf(this.currentTab);
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(this.activeIndex = index, false);
        }
        if (this.isPanelVisible()) {
            this.invalidateOptionsMenu();
        }
        this.mBinding.ensureBound();
        this.mBinding.data.setIndex(index);
        if (this.panel != null) {
            this.panel.refreshState();
        }
        this.refreshActionBar(index);
        final boolean cameraTab = this.currentTab instanceof CameraMediaChooser;
        // In sTabletMode, the camera tab in landscape hides the status bar, and any other case
        // restores it.
        if (sTabletMode) {
            if (ToastUtils.isLandscape() && cameraTab) {
                hideSystemUi(this.getActivity());
            }
            else {
                showSystemUi(this.getActivity());
            }
        }
    }

    /**
     * Wraps the single part in a one-element list.
     */
    public void addMediaItem(MessagePart messagePart, final boolean resumeCompose, final boolean leaveFullScreen) {
        final List<MessagePart> list = new ArrayList<>(1);
        list.add(messagePart);
        this.addMediaList(list, resumeCompose, leaveFullScreen);
    }

    /**
     * The items reach the host later on the handler. The menu check below runs at once, before the
     * host has seen them.
     */
    public void addMediaList(final Collection<MessagePart> c, final boolean resumeCompose, final boolean leaveFullScreen) {
        if (this.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PickerHostImpl hostImpl = (PickerHostImpl) MediaPicker.this.callback;
                    hostImpl.owner.this$0.sink.onItemsSelected(c);
                    hostImpl.owner.this$0.host.invalidateActionBar();
                    // When resumeCompose is true, the options menu is not invalidated below.
                    // leaveFullScreen additionally leaves the full-screen view.
                    if (resumeCompose) {
                        hostImpl.owner.this$0.sink.resumeCompose();
                    }
                }
            });
        }
        // leaveFullScreen matters only when the panel is full screen and resumeCompose is false.
        if (this.isPanelVisible() && !resumeCompose) {
            this.invalidateOptionsMenu();
            if (leaveFullScreen) {
                this.panel.setExpanded(false, true);
            }
        }
    }

    /**
     * The Handler is made on the calling thread's looper, which checkMainThread requires to be the
     * main thread. Posted host updates cast the callback to PickerHostImpl, so the callback must
     * be one.
     */
    public void setCallback(final PickerHost callback) {
        Preconditions.checkMainThread();
        this.callback = callback;
        this.handler = ((callback != null) ? new Handler() : null);
    }

    /**
     * Splits the width left over beside the tabs and their margins into two sides. For example,
     * width 1000, 4 tabs of 100 and a margin of 20 gives (1000 - 400 - 120) / 2 = 240. The first
     * positive result is cached and returned after that, even if the width changes. It stays 0
     * until the strip is measured wide enough.
     */
    public int computeTabPadding() {
        final int length = this.allTabs.length;
        final int dimensionPixelOffset = this.getResources().getDimensionPixelOffset(R.dimen.op_mediapicker_tab_button_size);
        final int dimensionPixelOffset2 = this.getResources().getDimensionPixelOffset(R.dimen.op_mediapicker_tab_button_margin);
        final int n = (this.tabStrip.getMeasuredWidth() - length * dimensionPixelOffset - (length - 1) * 2 * dimensionPixelOffset2) / 2;
        if (n > 0 && this.tabPadding == 0) {
            this.tabPadding = n;
        }
        return this.tabPadding;
    }

    /**
     * Reaches all four choosers, hidden ones included.
     */
    public void setTabsExpanded(final boolean tabsExpanded) {
        final MediaChooserBase[] allTabs = this.allTabs;
        for (int length = allTabs.length, i = 0; i < length; ++i) {
            allTabs[i].setTabsExpanded(tabsExpanded);
        }
    }

    public void setSelectionListener(final ContactRepository.MediaChooserListener chooserListener) {
        this.chooserListener = chooserListener;
    }

    /**
     * True when the current tab is the camera chooser.
     */
    public boolean isImageTabSelected() {
        return this.currentTab != null && this.currentTab instanceof CameraMediaChooser;
    }

    /**
     * The host removes the part later on the handler, and the menu is refreshed at once when the
     * panel is full screen.
     */
    public void notifyMediaItem(final MessagePart part) {
        if (this.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PickerHostImpl hostImpl = (PickerHostImpl) MediaPicker.this.callback;
                    hostImpl.owner.this$0.sink.onItemUnselected(part);
                    hostImpl.owner.this$0.host.invalidateActionBar();
                }
            });
        }
        if (this.isPanelVisible()) {
            this.invalidateOptionsMenu();
        }
    }

    /**
     * Hands the text to the host on the handler. sendText and updateSelection refresh the menu the
     * same way notifyMediaItem does.
     */
    public void sendText(final String sendContent) {
        if (this.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((PickerHostImpl) MediaPicker.this.callback).owner.this$0.sink.onTextSelected(sendContent);
                }
            });
        }
        if (this.isPanelVisible()) {
            this.invalidateOptionsMenu();
        }
    }

    public void updateSelection(final MediaPayload mediaPayload) {
        if (this.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((PickerHostImpl) MediaPicker.this.callback).owner.this$0.sink.onPayloadSelected(mediaPayload);
                }
            });
        }
        if (this.isPanelVisible()) {
            this.invalidateOptionsMenu();
        }
    }

    @Override
    public void sendAttachment(final MediaPayload mediaPayload) {
        if (mBinding.isBound()) {
            this.updateSelection(mediaPayload);
        }
    }

    /**
     * Marker type only, since every use casts it to PickerHostImpl.
     */
    public interface PickerHost {}

    @Override
    public void dismissProgressDialog() {
        progressHandler.removeMessages(1);
        bytesDone = 0;
        Message message = new Message();
        message.what = 3;
        progressHandler.sendMessage(message);
    }

    /**
     * Each known type value launches one picker, and other values are ignored. The pickers exist
     * only between onCreate and onDestroy.
     */
    public void launchPickerForType(int type) {
        switch (type) {
            case 1:
                galleryPicker.launchPicker();
                break;
            case 2:
                locationPicker.launchPicker();
                break;
            case 4:
                audioPicker.launchPicker();
                break;
            case 8:
                vcardPicker.launchPicker();
                break;
            case 16:
                cameraPicker.launchPicker();
                break;
            case 32:
                calendarPicker.launchPicker();
                break;
            case 64:
                pdfPicker.launchPicker();
                break;
            case 80:
                filePicker.launchPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Android delivers empty arrays when a request is interrupted.
        if (permissions.length + grantResults.length == 0) {
            return; // cancel
        }

        // Only the current tab receives the result.
        if (currentTab != null) {
            currentTab.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.debug("MessagingApp", "MediaPicker onActivityResult [requestCode = " + requestCode + " , resultCode = " + resultCode + "]");
        // Each request code from 1400 to 1407 goes to one picker, and others are ignored after the
        // log.
        switch (requestCode) {
            case 1400:
                galleryPicker.onActivityResult(requestCode, resultCode, intent);
                break;
            case 1401:
                audioPicker.onActivityResult(requestCode, resultCode, intent);
                break;
            case 1402:
                locationPicker.onActivityResult(requestCode, resultCode, intent);
                break;
            case 1403:
                calendarPicker.onActivityResult(requestCode, resultCode, intent);
                break;
            case 1404:
                cameraPicker.onActivityResult(requestCode, resultCode, intent);
                break;
            case 1405:
                pdfPicker.onActivityResult(requestCode, resultCode, intent);
                break;
            case 1406:
                filePicker.onActivityResult(requestCode, resultCode, intent);
                break;
            case 1407:
                vcardPicker.onActivityResult(requestCode, resultCode, intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(@NonNull final Activity activity) {
        super.onAttach(activity);
        // A host of another type leaves listener as it was.
        if (activity instanceof ConversationFragment.ActivityHost) {
            this.listener = (ConversationFragment.ActivityHost)activity;
        }
        attached = true;
        // Replays a selectTab made before attach, now that restoreTabSelection can run.
        if (this.pendingMask != 0x30) {
            restoreTabSelection(this.pendingMask, this.pendingAnimate);
        }
    }

    public boolean isPanelShowing() {
        return panel.isOpen();
    }

    /**
     * Created lazily on the activity by the show message and reused afterwards.
     */
    public ProgressDialog progressDialog;
    /**
     * The last percent sent. showTipResId uses it to skip small steps.
     */
    public int lastPercent = 0;
    /**
     * Bytes counted so far. dismissProgressDialog resets it to 0.
     */
    public int bytesDone = 0;
    /**
     * Divisor for the percentage. While it is 0, every update reports 0 percent.
     */
    public long totalBytes = 0;

    @Override
    public void showProgressDialog() {
        Message message = new Message();
        message.what = 1;
        // The 500 ms delay lets a dismiss arriving sooner cancel the show, so short transfers
        // never show a dialog.
        progressHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Made with the looper of the thread that constructs the fragment. Message 1 shows the dialog,
     * 2 sets its progress from arg1, and 3 dismisses it. Updates and dismissal only act on a
     * dialog that is showing.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (progressDialog == null) {
                        FragmentActivity dialogContext = getActivity();
                        progressDialog = new ProgressDialog(dialogContext);
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgress(msg.arg1);
                    }
                    break;
                case 3:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }

        }
    };

    @Override
    public void showProgressText(String str) {
        if (mBinding.isBound()) {
            this.sendText(str);
        }
    }

    /**
     * Builds the dialog once and shows the same instance each time. Its positive button opens the
     * application settings screen.
     */
    @Override
    public void showRcsFileDialogTips() {
        if (rcsFileTipsDialog == null) {
            rcsFileTipsDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.add_attachment)
                    .setMessage(R.string.too_large_to_send_and_open_rcs)
                    .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), ApplicationSettingsActivity.class);
                            getActivity().startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }

        rcsFileTipsDialog.show();
    }

    @Override
    public void showTipResId(int addressId){
        // The argument is added to the running byte count.
        bytesDone +=addressId;
        float percentage = totalBytes != 0 ? (float) bytesDone * 1.0F / (float) totalBytes : 0.0F;
        // Caps at 99 percent when more bytes arrive than expected.
        if (percentage > 1) {
            percentage = 0.99F;
        }
        int percent = (int) (percentage * 100.0F);
        // Only report progress in steps of at least five percent.
        if (percent == 0 || percent - lastPercent >= 5) {
            lastPercent = percent;
            Message message = new Message();
            message.what = 2;
            message.arg1 = percent;
            progressHandler.sendMessage(message);
        }
    }

    @Override
    public void showRcsFileToastTips(String tips) {
        ToastUtils.showToast(tips);
    }

}
