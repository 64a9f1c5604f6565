package app.message.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the pay link of the card's entity in the browser. */
public class PayListener implements View.OnClickListener {
    public final CardBuilder builder;
    public final String key;

    public PayListener(CardBuilder builder, String key) {
        this.builder = builder;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        // The entity under key must hold a URL string; any other value type fails the cast on
        // click.
        builder.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse((String) builder.message.mml().entities().get(key))));
    }
}
