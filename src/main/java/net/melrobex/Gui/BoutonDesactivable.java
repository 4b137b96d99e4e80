package net.melrobex.Gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BoutonDesactivable extends Button
{
    public Side côté; public int enabledSize,disabledSize;

    @Override
    public void setEnabled(boolean enabled)
    {
        // Both sizes are drawable resource ids, and 0 shows no drawable.
        int size=enabled?enabledSize:disabledSize;
        // côté must be set before setEnabled runs, or switching on null throws.
        switch(côté)
        {
            case Gauche: setCompoundDrawablesWithIntrinsicBounds(size,0,0,0); break;
            case Haut: setCompoundDrawablesWithIntrinsicBounds(0,size,0,0); break;
            case Droit: setCompoundDrawablesWithIntrinsicBounds(0,0,size,0); break;
            case Bas: setCompoundDrawablesWithIntrinsicBounds(0,0,0,size);
        }
        super.setEnabled(enabled);
    }

    public BoutonDesactivable(Context c, AttributeSet A)
    { super(c,A); }
}
