/*
 * Button that shows one drawable when enabled and another when disabled, on the side named by
 * côté.
 */
package net.melrobex.Gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BoutonDesactivable extends Button
{
    public Side côté; public int enabledDrawable,disabledDrawable;

    @Override
    public void setEnabled(boolean enabled)
    {
        // Both are drawable resource ids, and 0 shows no drawable.
        int drawable=enabled?enabledDrawable:disabledDrawable;
        // côté must be set before any setEnabled call, since a switch on null throws
        // NullPointerException; the three other sides are cleared.
        switch(côté)
        {
            case Gauche: setCompoundDrawablesWithIntrinsicBounds(drawable,0,0,0); break;
            case Haut: setCompoundDrawablesWithIntrinsicBounds(0,drawable,0,0); break;
            case Droit: setCompoundDrawablesWithIntrinsicBounds(0,0,drawable,0); break;
            case Bas: setCompoundDrawablesWithIntrinsicBounds(0,0,0,drawable);
        }
        super.setEnabled(enabled);
    }

    public BoutonDesactivable(Context c, AttributeSet A)
    { super(c,A); }
}
