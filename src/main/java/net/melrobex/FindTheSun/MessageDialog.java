/*
 * A cancelable dialog that reads a raw text resource, turns matches of a domain pattern into links
 * and shows it. The close button dismisses the dialog, which may restart the app through
 * reloadOnDismiss. The download button goes to DownloadClickListener.
 */
package net.melrobex.FindTheSun;

import android.text.SpannableString;
import android.widget.Button;
import android.widget.TextView;

import net.melrobex.Sun.R;
import net.melrobex.io.LineReader;

final class MessageDialog extends android.app.Dialog {

	/**
	 * Read by DialogDismissListener; while true, dismissing the dialog restarts the app.
	 */
	public boolean reloadOnDismiss;
	
	final App app;
	
	public MessageDialog(App appInstance, android.content.Context context) {
		super(context);
		
		app = appInstance;
		
		setContentView(R.layout.messagedemo);
		setTitle(app.resources.getString(R.string.app_name));
		setCancelable(true);

		Button dismissButton = (Button) findViewById(R.id.messagedemo_fermer);
		dismissButton.setOnClickListener(new DismissClickListener(this));

		Button telechargerButton = (Button) findViewById(R.id.messagedemo_telecharger);
		telechargerButton.setOnClickListener(new DownloadClickListener(this));
		
		setOnDismissListener(new DialogDismissListener(this));
		// The text passes through String.format with no arguments, so any format specifiers in the
		// resource are processed.
		String str =
			String.format(new LineReader(
					new java.io.InputStreamReader(app.resources.openRawResource(net.melrobex.Sun.R.raw.tryitout)))
					.readAllLines());
		final TextView messagedemo_texte = (TextView) findViewById(R.id.messagedemo_texte);
		final SpannableString s = new SpannableString(str);
		android.text.util.Linkify.addLinks(s,
				java.util.regex.Pattern.compile("[^ ]*\\.vendor\\.example"), "http://");
		messagedemo_texte.setText(s);
	    messagedemo_texte.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
	}
}
