package net.melrobex.FindTheSun;

import android.widget.SeekBar;

import net.melrobex.Gui.ThumbSeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // sliderDragging is true only while the thumb is being dragged. Release clears it before the
        // slider is updated.
        app.sliderDragging = false;
        app.updateTimeSlider();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        ThumbSeekBar.refreshThumb(seekBar, app.sliderThumbSelected);
        app.sliderDragging = true;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so progress set from code does not move the time.
        if (fromUser) {
            App.setTimeFromSlider(app, progress);
        }
    }

    final App app;

    SeekBarListener(App app) {
        this.app = app;
    }
}
