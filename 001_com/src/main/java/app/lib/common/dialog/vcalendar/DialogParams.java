package app.lib.common.dialog.vcalendar;

import android.content.DialogInterface;

/**
 * What OPAlertDialogFragment builds its dialog from. A resource id, when not 0, wins over the
 * matching text; checkedItem -1 means a plain item list.
 */
public class DialogParams {
    public String tag;
    public int titleRes;
    public CharSequence titleText;
    public int messageRes;
    public CharSequence messageText;
    public int positiveRes;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public int negativeRes;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public int viewRes;
    public int itemsRes;
    /**
     * Starting at -1 keeps an item dialog a plain list unless a checked item is set.
     */
    public int checkedItem = -1;
    public DialogInterface.OnClickListener itemsListener;
    public int multiChoiceItemsRes;
    public boolean[] multiChoiceChecked;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Unlike the other flags, this defaults to true.
     */
    public boolean cancelable = true;
    public boolean gravityStart;
    public boolean canceled;
    public boolean released;
}
