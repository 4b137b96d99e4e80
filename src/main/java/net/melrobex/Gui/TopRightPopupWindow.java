/*
 * Wrap-content popup that closes on outside touches and opens with its right edge at the left edge
 * of a given view.
 */
package net.melrobex.Gui;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.melrobex.Sys.Activite;

public final class TopRightPopupWindow extends PopupWindow
{
    public TopRightPopupWindow(View contentView)
    {
        super(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set because PopupWindow dismisses on outside touch only when it has one.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public final void showAtTopRight(View view)
    {
        int[] location=new int[2]; view.getLocationOnScreen(location);
        // With RIGHT gravity, x counts from the screen's right edge: on a 1080-wide screen, a view
        // at x=900 gives 180, putting the popup's right edge at 900.
        showAtLocation(view,Gravity.TOP|Gravity.RIGHT,
            Activite.getCurrent().screenWidth-location[0],location[1]);
    }
}
