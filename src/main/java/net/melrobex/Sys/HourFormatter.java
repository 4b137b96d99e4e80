/*
 * Turns an hour of the day into a short label in the chosen language: a 12-hour form with am/pm
 * for English, and a 24-hour form with a suffix for French and German.
 */
package net.melrobex.Sys;

import java.util.Locale;

public class HourFormatter {
    public final String formatHour(int hour)
    {
        String s = "";

        switch (language)
        {
            // 0 gives 12am, 1 to 11 keep their number with am, 12 gives 12pm, and 13 to 23
            // subtract 12, so 15 gives 3pm.
            case en:
                if (hour > 11)
                {
                    if (hour > 12)
                    {
                        s = Integer.toString(hour - 12);
                    }
                    else
                    {
                        s = Integer.toString(hour);
                    }

                    s += "pm";
                }
                else
                {
                    if (hour == 0)
                    {
                        s = "12am";
                    }
                    else // 1 - 11
                    {
                        s = Integer.toString(hour) + "am";
                    }
                }
                break;
            case fr:
                s = Integer.toString(hour) + "h";
                break;
            case de:
                s = Integer.toString(hour) + "Uhr";
                break;
        }

        return s;
    }

    public final void setLanguage(Locale locale)
    {
    	// Matches only the language code, ignoring case; any other language falls back to English.
    	String value = locale.getLanguage();
        if (value.compareToIgnoreCase("fr") == 0)
        {
            language = Language.fr;
        }
        else if (value.compareToIgnoreCase("de") == 0)
        {
            language = Language.de;
        }
        else
        {
            language = Language.en;
        }
    }

    private Language language = Language.en;
}
