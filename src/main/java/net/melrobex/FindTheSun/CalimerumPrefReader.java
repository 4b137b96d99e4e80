package net.melrobex.FindTheSun;

import android.content.SharedPreferences;

import net.melrobex.encoding.Int32Value;

/**
 * читает сохраненные ранее на диске настройки
 */
final class CalimerumPrefReader extends Int32Value
{
    CalimerumPrefReader(App owner, SharedPreferences preferences) {

        this.owner = owner;
        try {
            // 46 is returned when the key is absent. If the stored value is not an int, value
            // keeps what Int32Value already held.
            value = preferences.getInt("Calimerum", 46);
        } catch (ClassCastException cce) {
            // Значение другого типа, остается прежнее
        }
    }

    /**
     * Ссылка на родительскую активити
     */
    final App owner;
}
