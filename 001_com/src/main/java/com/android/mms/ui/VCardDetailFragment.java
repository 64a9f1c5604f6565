package com.android.mms.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shows the contacts of a vCard attachment (name, numbers, e-mails) and offers to import them
 * into the contacts app (request 1405; the screen closes when the import is done).
 */
public class VCardDetailFragment extends Fragment {
    private Uri mVCardUri;

    /**
     * Must be set before the view is made, since onCreateView reads the vCard.
     */
    public void setVCardUri(Uri vCardUri) {
        mVCardUri = vCardUri;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole vCard is read while the view is made.
        View view = inflater.inflate(com.ixlalor.mms.R.layout.vcard_detail_fragment, container, false);
        ((TextView) view.findViewById(com.ixlalor.mms.R.id.vcard_details)).setText(readContacts());
        view.findViewById(com.ixlalor.mms.R.id.vcard_import_button).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(mVCardUri, "text/x-vcard")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Started from the activity, so the activity receives result 1405.
                requireActivity().startActivityForResult(intent, 1405);
            } catch (ActivityNotFoundException e) {
                // No app can open a vCard: the button is turned off instead of the fragment
                // crashing.
                v.setEnabled(false);
            }
        });
        return view;
    }

    /** One line per FN, TEL and EMAIL property, with a blank line between contacts. */
    private String readContacts() {
        StringBuilder out = new StringBuilder();
        // The vCard is read as UTF-8.
        try (InputStream in = requireContext().getContentResolver().openInputStream(mVCardUri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Skips lines with no colon or with nothing before it, as they have no property
                // name.
                if (colon <= 0) {
                    continue;
                }
                // The name keeps its parameters, e.g. "TEL;TYPE=CELL:12345" gives "TEL;TYPE=CELL",
                // which is why prefixes are matched.
                String name = line.substring(0, colon).toUpperCase();
                String value = line.substring(colon + 1).trim();
                if (name.startsWith("FN")) {
                    out.append(value).append('\n');
                } else if (name.startsWith("TEL") || name.startsWith("EMAIL")) {
                    out.append("  ").append(value).append('\n');
                } else if (name.equals("END") && value.equalsIgnoreCase("VCARD")) {
                    // A blank line after each contact; the trailing ones are dropped by the trim
                    // below.
                    out.append('\n');
                }
            }
        } catch (IOException | RuntimeException e) {
            // Any read or parse failure shows the failure message instead of partial text.
            return getString(com.ixlalor.mms.R.string.vcard_load_failed);
        }
        return out.toString().trim();
    }
}
