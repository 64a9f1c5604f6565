package app.message.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the order tracking link of the card's entity in the browser. */
public class TrackOrderListener implements View.OnClickListener {
    public final CardBuilder builder;
    public final String key;

    public TrackOrderListener(CardBuilder builder, String key) {
        this.builder = builder;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        // The entity under key must be a URL string; other value types fail the cast when the
        // button is tapped.
        builder.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse((String) builder.message.mml().entities().get(key))));
    }
}
