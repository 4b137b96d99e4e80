/*
 * An HourFormatter bound to a SunRenderer, with its language taken from the JVM default locale
 * when it is constructed.
 */
package net.melrobex.FindTheSun;

import java.util.Locale;

import net.melrobex.Sys.HourFormatter;

/**
 * Форматирует часы по текущей локали
 */
final class LocalizedSymbols extends HourFormatter
{
    LocalizedSymbols(SunRenderer owner) {

        this.owner = owner;
        setLanguage(Locale.getDefault());
    }

    /**
     * Владелец форматировщика
     */
    final SunRenderer owner;
}
