/*
 * Builds an ordered list of activity intents, expanding each added intent with the parent
 * activities declared in the manifest. The list is launched as one back stack or wrapped in a
 * pending intent. Both paths go through toIntentArray, which copies the intents and marks the
 * first as starting a fresh task.
 */
package app.autodelete;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import app.log.Logger;

import java.util.ArrayList;

public class TaskStackBuilder {

    public final ArrayList<Intent> intents;

    public final Context context;

    public TaskStackBuilder(Context context) {
        intents = new ArrayList<>();
        this.context = context;
    }

    public TaskStackBuilder addIntentWithParents(Intent intent) {
        ComponentName component = intent.getComponent();
        // Without an explicit component the intent is resolved through the package manager; if
        // nothing resolves, only the intent itself is added.
        if (component == null) {
            component = intent.resolveActivity(context.getPackageManager());
        }
        if (component != null) {
            // Each parent is inserted at this fixed index, pushing nearer parents right: for C
            // with parent B and grandparent A on an empty list, B goes in first, then A before it,
            // giving A, B, then C.
            final int originalInsertPosition = intents.size();
            final PackageManager pm = context.getPackageManager();
            try {
                ActivityInfo parent;
                parent = pm.getActivityInfo(component, 0);
                String parentActivity = parent.parentActivityName;
                while (parentActivity != null) {
                    final ComponentName target = new ComponentName(parent.packageName,
                            parentActivity);
                    parent = pm.getActivityInfo(target, 0);
                    parentActivity = parent.parentActivityName;

                    final Intent parentIntent;
                    // Only the topmost ancestor, and only when the list was empty before this
                    // call, gets a main-activity intent.
                    if (parentActivity == null && originalInsertPosition == 0) {
                        // Inserting this parent into the start of the stack. Assume
                        // that it needs ACTION_MAIN.
                        parentIntent = Intent.makeMainActivity(target);
                    } else {
                        parentIntent = new Intent().setComponent(target);
                    }
                    intents.add(originalInsertPosition, parentIntent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(Log.ERROR, "OPTaskStackBuilder",
                        "Bad ComponentName while traversing activity parent metadata");
                // A parent name that doesn't resolve aborts with IllegalArgumentException; intents
                // this call already inserted stay in the list.
                throw new IllegalArgumentException(e);
            }
        }
        intents.add(intent);
        return this;
    }

    public void startActivities() {
        android.os.Process.myUserHandle();
        // Both launch paths require at least one added intent.
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; "
                    + "cannot startActivities");
        }

        context.startActivities(toIntentArray(), null);
    }

    public PendingIntent getPendingIntent(int requestCode, int flags) {
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; "
                    + "cannot getPendingIntent");
        }
        return PendingIntent.getActivities(context, requestCode,
                toIntentArray(), flags, null);
    }

    @NonNull
    public Intent[] toIntentArray() {
        final Intent[] intents = new Intent[this.intents.size()];
        if (intents.length == 0) {
            return intents;
        }

        // The first copy gets NEW_TASK and CLEAR_TASK so the stack replaces any existing task;
        // later intents are copied unchanged.
        intents[0] = new Intent(this.intents.get(0))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        for (int i = 1; i < intents.length; i++) {
            intents[i] = new Intent(this.intents.get(i));
        }
        return intents;
    }

}
