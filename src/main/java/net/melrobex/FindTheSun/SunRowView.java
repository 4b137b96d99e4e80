/*
 * A vertical row with a full-width text label above a full-width indicator image, plus public
 * fields that describe one observation. Those fields hold a date range, a place, an elevation, a
 * body, a timestamp and the row's own orientation tracker. highlight switches the indicator
 * background between grey for idle and white for selected. The view and its children are created
 * against App.instance, so that instance must be set before any row is built.
 */
package net.melrobex.FindTheSun;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melrobex.geometry.JulianCalendar;
import net.melrobex.hardware.OrientationTracker;

public final class SunRowView extends LinearLayout
{
    public SunRowView() {

        super(App.instance);

        // Инициализируем

        label = new TextView(App.instance);
        indicator = new ImageView(App.instance);

        // Создадим подложку

        setOrientation(LinearLayout.VERTICAL);

        // Добавляем заголовок

        label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The label is added first, so it sits above the indicator.
        addView(label);

        // Добавляем индикатор

        indicator.setPadding(5, 5, 5, 5);
        // idleColor is a final field with a constant initializer, so it already holds its value
        // here even though it is declared further down.
        indicator.setBackgroundColor(idleColor);
        // Weight 46 makes the indicator take the spare height of the vertical layout, while the
        // unweighted label keeps its wrapped height.
        indicator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 46));
        addView(indicator);
    }

    /**
     * Only the indicator background changes; the label is left as it is.
     */
    public final void highlight(boolean isCurrent)
    {
        if (isCurrent) indicator.setBackgroundColor(selectedColor);
            else indicator.setBackgroundColor(idleColor);
    }

    /**
     * Заголовок строки
     */
    public TextView label;

    /**
     * Индикатор строки
     */
    public ImageView indicator;

    public final OrientationTracker orientation = new OrientationTracker();

    /**
     * Начальная пора возможных наблюдений
     */
    public JulianCalendar takenDate;

    /**
     * Конечный период возможных наблюдений
     */
    public JulianCalendar plannedDate;

    /**
     * Широта места наблюдений
     */
    public Double latitude;

    /**
     * Долгота места наблюдений
     */
    public Double longitude;

    /**
     * Отметка времени
     */
    public long rowId;

    /**
     * Светило строки
     */
    public Illumination body;

    /**
     * Высота местности над морем
     */
    public double elevation;

    /**
     * Цвет в состоянии простоя
     */
    public final int idleColor = 0xFF444444;

    /**
     * Цвет выделенного индикатора
     */
    public final int selectedColor = 0xFFFFFFFF;
}
