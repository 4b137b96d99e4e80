/*
 * Acts on the result of a voucher code check. The success flag picks between two behaviours. When
 * it is false, the app's voucher task is cleared, the progress dialog is dismissed, and failures
 * are shown in alert dialogs. When it is true, error dialogs are skipped, and a wrong code erases
 * the stored code and finishes the app. An accepted code is saved under the Calimerum preference
 * before the license manager starts.
 */
package net.melrobex.FindTheSun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import net.melrobex.Sun.R;

class VoucherCheckTask extends CodeActivationTask
{
    public boolean success;
    final App app;

    public VoucherCheckTask(App A, String code)
    { super(code); app=A; }

    @Override
    protected void onPostExecute(Object arg0)
    {
        if(!success)
        {
            App.clearVoucherTask(app);
            app.progressDialog.dismiss();
        }

        SharedPreferences.Editor registry=app.getPreferences(Activity.MODE_PRIVATE).edit();
        switch(result)
        {
            case NouveauCodeValide:
                // commit writes the numeric code synchronously, before licenseManager.start runs.
                registry.putInt("Calimerum",numericCode.value);
                registry.commit();
                app.licenseManager.start();
                App.showVoucherCodeAndRestart(app);
                break;

            case AncienCodeConfirme:
                registry.putInt("Calimerum",numericCode.value);
                registry.commit();
                app.licenseManager.start();
                // With success set, a confirmed code refreshes the license without calling
                // showVoucherCodeAndRestart.
                if(!success) App.showVoucherCodeAndRestart(app);
                break;

            case CodeFaux:
                if(success)
                {
                    // The stored code is removed and committed before finish is called.
                    registry.remove("Calimerum");
                    registry.commit();
                    app.finish();
                }
                else
                {
                    AlertDialog.Builder builder=new AlertDialog.Builder(App.instance);
                    builder.setMessage(app.resources.getString(R.string.VoucherCodeError));
                    builder.setPositiveButton(app.resources.getString(R.string.ok),null);
                    builder.show();
                }
                break;

            case ErreurReseau:
                // With success set, a network failure is ignored and any stored code stays.
                if(!success)
                {
                    AlertDialog.Builder builder=new AlertDialog.Builder(App.instance);
                    builder.setMessage(app.resources.getString(R.string.CannotConnect));
                    builder.setPositiveButton(app.resources.getString(R.string.ok),null);
                    builder.show();
                }
                break;

            // Other results change nothing.
            default:
                break;
        }
    }
}
