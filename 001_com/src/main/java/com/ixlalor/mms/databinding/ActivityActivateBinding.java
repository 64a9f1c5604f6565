package com.ixlalor.mms.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixlalor.hey.ui.activate.ActivateVm;
import com.ixlalor.mms.ui.ToolbarSupportCutout;

/**
 * Binding for the activation screen (layout activity_activate); the views that its expressions
 * set, and the view model they read.
 */
public abstract class ActivityActivateBinding extends ViewDataBinding {
  /**
   * The model last given to setVm, read by the layout's binding expressions.
   */
  @Bindable
  public ActivateVm mVm;

  @NonNull
  public final ImageView statusIcon;
  @NonNull
  public final Button laterButton;
  @NonNull
  public final Button activateConfirmButton;
  @NonNull
  public final Button switchConfirmButton;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView statusHintText;
  @NonNull
  public final TextView statusTitleText;
  @NonNull
  public final TextView statusIndicatorText;
  @NonNull
  public final Button activateButton;
  @NonNull
  public final TextView carrierNameText;
  @NonNull
  public final Button useOtherNumberButton;

  /** launchIcon, toolbar and sendSmsTip are passed in but not kept; callers find them by id. */
  public ActivityActivateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView statusIcon, Button laterButton, Button activateConfirmButton,
      Button switchConfirmButton, RelativeLayout rootLayout, ImageView launchIcon,
      ToolbarSupportCutout toolbar, TextView statusHintText, TextView statusTitleText,
      TextView statusIndicatorText, Button activateButton, TextView carrierNameText,
      TextView sendSmsTip, Button useOtherNumberButton) {
    // _localFieldCount is the number of observable slots the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.laterButton = laterButton;
    this.activateConfirmButton = activateConfirmButton;
    this.switchConfirmButton = switchConfirmButton;
    this.rootLayout = rootLayout;
    this.statusHintText = statusHintText;
    this.statusTitleText = statusTitleText;
    this.statusIndicatorText = statusIndicatorText;
    this.activateButton = activateButton;
    this.carrierNameText = carrierNameText;
    this.useOtherNumberButton = useOtherNumberButton;
  }

  /**
   * The generated subclass implements this; null is allowed.
   */
  public abstract void setVm(@Nullable ActivateVm vm);
}
