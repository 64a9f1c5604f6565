package app.mms.core.datamodel.data;

import android.database.DataSetObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.cache.task.PhoneNumbers;
import app.platform.contacts.picker.selection.entry.ParticipantEntry;

import com.garvivan.rcs.controller.RcsCapabilityController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The participants being edited: those the conversation had, and those now selected in the
 * contact picker.
 */
public class ParticipantsData implements Parcelable {
    /** Most participants one conversation may have. */
    public static final int MAX_PARTICIPANTS = 50;

    public final ArrayList<ParticipantEntry> originalParticipants;
    public final ArrayList<ParticipantEntry> selectedParticipants;
    public boolean searchStarted;
    public RcsCapabilityController capabilityController;
    /** Told whenever the selection changes. */
    public final DataSetObservable observable = new DataSetObservable();

    public ParticipantsData(List<ParticipantEntry> original) {
        // Both lists start as separate copies of the same entries, so editing the selection
        // touches neither the original nor the caller's list.
        originalParticipants = new ArrayList<>(original);
        selectedParticipants = new ArrayList<>(original);
    }

    /**
     * Repeated calls keep the first controller.
     */
    public void initRcs() {
        if (capabilityController == null) {
            capabilityController = new RcsCapabilityController();
        }
    }

    /**
     * The live list; changes made through it send no notification.
     */
    public List<ParticipantEntry> getSelected() {
        return selectedParticipants;
    }

    /**
     * Duplicate numbers appear once, and the selection order is not kept.
     */
    public Collection<String> getSelectedNumbers() {
        Set<String> numbers = new HashSet<>();
        for (ParticipantEntry entry : selectedParticipants) {
            numbers.add(entry.number);
        }
        return numbers;
    }

    /** Whether the entry is selected; the contact rows ask this as they are drawn. */
    public boolean toggle(ParticipantEntry entry) {
        return entry != null && selectedParticipants.contains(entry);
    }

    /**
     * Null and already selected entries are ignored. Observers are told even when nothing changed.
     */
    public void select(ParticipantEntry entry, boolean notify) {
        if (entry != null && !selectedParticipants.contains(entry)) {
            selectedParticipants.add(entry);
        }
        if (notify) {
            notifyChanged();
        }
    }

    /**
     * Removes only the first equal entry; an absent entry is a no-op.
     */
    public void deselect(ParticipantEntry entry, boolean notify) {
        selectedParticipants.remove(entry);
        if (notify) {
            notifyChanged();
        }
    }

    /**
     * Each entry changes without notifying, then observers are told once, even when entries is
     * null.
     */
    public void setAll(Collection<ParticipantEntry> entries, boolean selected, boolean notify) {
        if (entries != null) {
            for (ParticipantEntry entry : entries) {
                if (selected) {
                    select(entry, false);
                } else {
                    deselect(entry, false);
                }
            }
        }
        if (notify) {
            notifyChanged();
        }
    }

    /** True when count more participants would pass the limit. */
    public boolean exceedsLimit(int count) {
        // With 48 selected, count 3 gives 51 and exceeds the limit; count 2 gives 50 and does not.
        return selectedParticipants.size() + count > MAX_PARTICIPANTS;
    }

    /**
     * Removes the entries nothing can be sent to from the given set, and returns their numbers
     * joined by ", " (empty when all are valid).
     */
    public String getInvalidDestinations(Set<ParticipantEntry> entries) {
        StringBuilder invalid = new StringBuilder();
        if (entries != null) {
            // The iterator's remove keeps the loop valid while it removes entries from the
            // caller's set.
            Iterator<ParticipantEntry> it = entries.iterator();
            while (it.hasNext()) {
                ParticipantEntry entry = it.next();
                if (TextUtils.isEmpty(entry.number) || (!PhoneNumbers.isPhoneNumber(entry.number)
                        && !PhoneNumbers.isEmailAddress(entry.number))) {
                    it.remove();
                    if (invalid.length() > 0) {
                        invalid.append(", ");
                    }
                    invalid.append(entry.number);
                }
            }
        }
        return invalid.toString();
    }

    /**
     * Removes toRemove and adds toAdd when the result stays within the limit. Returns true when
     * the change is refused, false when it was made.
     */
    public boolean replaceSelection(List<ParticipantEntry> toRemove, List<ParticipantEntry> toAdd) {
        // Counted on a set, so an entry both kept and added counts once. Nothing changes until the
        // result is known to fit: with 50 selected, removing 1 and adding 2 is refused.
        Set<ParticipantEntry> result = new HashSet<>(selectedParticipants);
        if (toRemove != null) {
            result.removeAll(toRemove);
        }
        if (toAdd != null) {
            result.addAll(toAdd);
        }
        if (result.size() > MAX_PARTICIPANTS) {
            return true;
        }
        // Removals run before additions, so an entry in both lists ends up selected. Only the
        // second call notifies.
        setAll(toRemove, false, false);
        setAll(toAdd, true, true);
        return false;
    }

    public ArrayList<ParticipantEntry> getParticipantsToAdd() {
        ArrayList<ParticipantEntry> added = new ArrayList<>(selectedParticipants);
        // removeAll drops every equal occurrence, not just one.
        added.removeAll(originalParticipants);
        return added;
    }

    public ArrayList<ParticipantEntry> getParticipantsToRemove() {
        ArrayList<ParticipantEntry> removed = new ArrayList<>(originalParticipants);
        removed.removeAll(selectedParticipants);
        return removed;
    }

    /** Goes back to the conversation's own participants. */
    public void reset() {
        // Observers are told even when the selection was already the original.
        selectedParticipants.clear();
        selectedParticipants.addAll(originalParticipants);
        searchStarted = false;
        notifyChanged();
    }

    public void notifyChanged() {
        observable.notifyChanged();
    }

    /**
     * Reads must follow writeToParcel's order. The capability controller and observers are not
     * parcelled, so after restoring there are none until initRcs runs and observers register
     * again.
     */
    public ParticipantsData(Parcel in) {
        originalParticipants = in.createTypedArrayList(ParticipantEntry.CREATOR);
        selectedParticipants = in.createTypedArrayList(ParticipantEntry.CREATOR);
        searchStarted = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(originalParticipants);
        dest.writeTypedList(selectedParticipants);
        dest.writeInt(searchStarted ? 1 : 0);
    }

    public static final Creator<ParticipantsData> CREATOR = new Creator<ParticipantsData>() {
        @Override
        public ParticipantsData createFromParcel(Parcel in) {
            return new ParticipantsData(in);
        }

        @Override
        public ParticipantsData[] newArray(int size) {
            return new ParticipantsData[size];
        }
    };
}
