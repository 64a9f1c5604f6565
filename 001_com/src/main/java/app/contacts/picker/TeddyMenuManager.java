/*
 * Swaps a compose screen's text input area for a row of action items looked up for a phone number,
 * and swaps it back. showMenu builds the menu views from the activity's layout on first use, adds
 * one row item per menu node and wires the menu and SMS buttons. Those buttons, switchView and
 * MenuAnimationListener then toggle whether menuRoot or inputContainer is visible, using slide
 * animations. smsRequested remembers that the user chose the input area, so a later showMenu call
 * does not hide it again.
 */
package app.contacts.picker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.contact.TeddyContact;
import app.conversation.card.MenuVisibilityListener;
import app.file.FeatureFlags;
import app.file.ToastUtils;

import com.ixlalor.mms.R;

import app.log.Logger;

import java.util.List;

import number.recognition.MenuNode;
import number.recognition.MenuWrapper;

public class TeddyMenuManager {
    public ActivityHost host;
    public LayoutInflater inflater;
    public View menuRoot;
    public LinearLayout menuSub;
    /**
     * Set from the first non-null number passed to showMenu and never replaced, so later calls
     * still show that number's menu.
     */
    public String phoneNumber = null;
    public EditText inputField = null;
    public ImageButton attachButton = null;
    public ImageButton menuButton = null;
    public ImageButton smsButton = null;
    public TeddyPopMenu popMenu = null;
    public RelativeLayout inputContainer = null;
    /**
     * True after the SMS button is tapped and false after the menu button is tapped; while it is
     * true, showMenu leaves the input area visible.
     */
    public boolean smsRequested = false;
    public Activity activity = null;
    /**
     * Receives onVisibilityChange(false, false) whenever the menu is shown or rebuilt; if it is
     * null, no notification is sent.
     */
    public MenuVisibilityListener callback = null;

    public TeddyMenuManager(ActivityHost host) {
        this.host = host;
        this.activity = host.getHostActivity();
        Logger.log("OPTeddyMenuManager", "Create teddy menu.....");
    }

    /**
     * Checks only host and activity, not the view fields, which stay null until showMenu has set
     * them up.
     */
    public final boolean isUnavailable() {
        return this.host == null || this.activity == null;
    }

    public void showMenu(String number) {
        // Nothing happens for a null number, a missing host or activity, or when the number
        // identification feature is off.
        if (number == null || isUnavailable() || !FeatureFlags.isEnabled(FeatureFlags.Capability.IDENTIFY_NUMBER)) {
            return;
        }
        // Only the first number seen is kept
        if (this.phoneNumber == null) {
            this.phoneNumber = number;
        }
        TeddyContact contact = TeddyContact.getContact(this.phoneNumber, null);
        List<MenuNode> menu = null;
        if (contact != null && contact.info != null) {
            menu = contact.info.getMenuItems();
        }
        // A missing contact, missing info or empty list all count as no menu and fall through to
        // the last branch.
        if (menu != null && menu.size() > 0) {
            if (menu.size() > 0) {
                // Lazily set up the menu views on first use
                if (this.menuRoot == null && !isUnavailable()) {
                    this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    this.inputField = (EditText) this.activity.findViewById(R.id.compose_message_text);
                    this.attachButton = (ImageButton) this.activity.findViewById(R.id.attach_media_button);
                    this.menuButton = (ImageButton) this.activity.findViewById(R.id.btn_menu);
                    this.inputContainer = (RelativeLayout) this.activity.findViewById(R.id.input_container);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.inputField.getLayoutParams();
                    params.leftMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.op_control_margin_space3);
                    this.inputField.setLayoutParams(params);
                    TextView counter = (TextView) this.activity.findViewById(R.id.char_counter);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) counter.getLayoutParams();
                    params2.leftMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.op_control_margin_space3);
                    counter.setLayoutParams(params2);
                    ViewStub stubView = (ViewStub) this.activity.findViewById(R.id.teddy_menu);
                    Logger.log("OPTeddyMenuManager", "Init teddy menu view ---> stub:" + stubView);
                    // An already inflated stub is no longer in the layout, so in that case the
                    // views are looked up directly in the activity.
                    if (stubView != null) {
                        View view = stubView.inflate();
                        this.menuRoot = view.findViewById(R.id.menu_root);
                        this.menuSub = (LinearLayout) view.findViewById(R.id.menu_sub);
                        this.smsButton = (ImageButton) view.findViewById(R.id.btn_sms);
                    } else {
                        this.menuRoot = this.activity.findViewById(R.id.menu_root);
                        this.menuSub = (LinearLayout) this.activity.findViewById(R.id.menu_sub);
                        this.smsButton = (ImageButton) this.activity.findViewById(R.id.btn_sms);
                    }
                    // switchView(true, true) animates back to the input area and leaves the menu
                    // button visible.
                    this.smsButton.setOnClickListener(v -> {
                        this.smsRequested = true;
                        switchView(true, true);
                    });
                    this.menuButton.setOnClickListener(v -> {
                        this.smsRequested = false;
                        if (!isUnavailable()) {
                            // Slide the menu in while the input area slides out
                            this.menuRoot.setVisibility(View.VISIBLE);
                            MenuAnimationListener l = new MenuAnimationListener(true);
                            Animation in = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.animator.translate_slide_in);
                            Animation out = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.animator.translate_slide_out);
                            // Delaying the slide-in by the slide-out's duration makes the two run
                            // one after the other; for example, with a 300 ms slide-out the menu
                            // starts moving at 300 ms.
                            in.setStartOffset(out.getDuration());
                            // A single listener serves both animations, so the buttons are
                            // disabled at each start and the final visibility is applied at each
                            // end.
                            in.setAnimationListener(l);
                            out.setAnimationListener(l);
                            this.menuRoot.setAnimation(in);
                            this.inputContainer.setAnimation(out);
                            if (this.callback != null) {
                                this.callback.onVisibilityChange(false, false);
                            }
                        }
                    });
                    ToastUtils.attach(this.smsButton);
                    ToastUtils.attach(this.menuButton);
                }
                // Skipped after an SMS button tap, so a rebuild does not take the input area away
                // from the user.
                if (!this.smsRequested) {
                    this.menuRoot.setVisibility(View.VISIBLE);
                    this.inputContainer.setVisibility(View.GONE);
                }
                this.menuButton.setVisibility(View.VISIBLE);
                this.attachButton.setVisibility(View.GONE);
                // The rows are rebuilt from scratch on every call, so repeated calls do not
                // duplicate items.
                this.menuSub.removeAllViews();
                for (MenuNode node : menu) {
                    RelativeLayout itemView = (RelativeLayout) this.inflater.inflate(R.layout.teddy_menu_item, null);
                    // The weight of 1 splits the row equally among the items.
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    TextView nameView = (TextView) itemView.findViewById(R.id.menu_name);
                    // The cast requires every node in the list to be a MenuWrapper.
                    MenuWrapper wrapper = (MenuWrapper) node;
                    nameView.setText(wrapper.getTitle());
                    // The arrow marks items that have command type 1 and carry a submenu.
                    if (wrapper.getCmdType() == 1 && wrapper.hasSubMenu()) {
                        itemView.findViewById(R.id.img_arrow).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.img_arrow).setVisibility(View.GONE);
                    }
                    itemView.setOnClickListener(new ActionClickListener(this, wrapper, itemView));
                    this.menuSub.addView(itemView);
                }
            } else if (this.menuRoot != null) {
                this.menuRoot.setVisibility(View.GONE);
            }
            if (this.callback != null) {
                this.callback.onVisibilityChange(false, false);
            }
        } else if (this.menuRoot != null) {
            // When the number has no menu, the input area and attach button come back and the menu
            // button is hidden; this runs only once the views exist.
            this.inputContainer.setVisibility(View.VISIBLE);
            this.attachButton.setVisibility(View.VISIBLE);
            this.menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the end state of a slide: menuShown true leaves the menu visible, and false leaves
     * the input area visible. Clicks on the menu and SMS buttons are blocked while the animation
     * runs.
     */
    public class MenuAnimationListener implements Animation.AnimationListener {
        public boolean menuShown;

        public MenuAnimationListener(boolean showMenu) {
            this.menuShown = showMenu;
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationEnd(Animation arg0) {
            TeddyMenuManager.this.menuButton.setClickable(true);
            TeddyMenuManager.this.smsButton.setClickable(true);
            if (this.menuShown) {
                TeddyMenuManager.this.inputContainer.setVisibility(View.GONE);
                TeddyMenuManager.this.menuRoot.setVisibility(View.VISIBLE);
                return;
            }
            TeddyMenuManager.this.menuRoot.setVisibility(View.GONE);
            TeddyMenuManager.this.inputContainer.setVisibility(View.VISIBLE);
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationStart(Animation arg0) {
            TeddyMenuManager.this.menuButton.setClickable(false);
            TeddyMenuManager.this.smsButton.setClickable(false);
        }
    }

    /**
     * Returns to the input area, with animation when showMenu is true and immediately otherwise;
     * isInput false also swaps the menu button for the attach button. Must run after showMenu's
     * setup, because it uses the view fields.
     */
    public void switchView(boolean showMenu, boolean isInput) {
        if (isUnavailable()) {
            return;
        }
        if (showMenu) {
            // Slide the input area back in while the menu slides out
            this.inputContainer.setVisibility(View.VISIBLE);
            MenuAnimationListener l = new MenuAnimationListener(false);
            Animation in = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.animator.translate_slide_in);
            Animation out = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.animator.translate_slide_out);
            in.setStartOffset(out.getDuration());
            in.setAnimationListener(l);
            out.setAnimationListener(l);
            this.inputContainer.setAnimation(in);
            this.menuRoot.setAnimation(out);
        } else {
            this.menuRoot.setVisibility(View.GONE);
            this.inputContainer.setVisibility(View.VISIBLE);
        }
        if (!isInput) {
            this.menuButton.setVisibility(View.GONE);
            this.attachButton.setVisibility(View.VISIBLE);
        }
        // Focus moves to the text field in every case.
        this.inputField.requestFocus();
    }
}
