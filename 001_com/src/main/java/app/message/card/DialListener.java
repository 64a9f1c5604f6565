/*
 * Opens the phone dialer prefilled with the builder message's entity value for the key, read when
 * tapped; for example, the value 12345 becomes tel:12345. ACTION_DIAL only shows the dialer and
 * does not place the call.
 */
package app.message.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.messaging.common.text.TextBuilder;

public class DialListener implements View.OnClickListener {
    public final CardBuilder builder;
    public final String key;

    public DialListener(CardBuilder builder, String key) {
        this.builder = builder;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(
                TextBuilder.startWith("tel:").append(
                        (String) builder.message.mml().entities().get(key)).toString()));
        builder.context.startActivity(callIntent);
    }
}
