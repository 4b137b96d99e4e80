package net.melrobex.FindTheSun;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;

import net.melrobex.Gui.BitmapLoader;
import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;
import net.melrobex.graphics.VignetteCanvas;

/**
 * Builds every sprite bitmap and paint once. All pixel sizes come from scale() on the current
 * Activite, which is called without a null check.
 */
public final class SunRenderer
{
    //! Заготовка спрайтов для солнца
    public final SpriteSet daySprites = new SpriteSet((byte) 0);

    //! Заготовка спрайтов для луны
    public final SpriteSet nightSprites = new SpriteSet((byte) 0);

    //! Заготовка спрайтов для противоположного часа
    public final SpriteSet hazeSprites = new SpriteSet((byte) 0);

    //! Преобразовательная матрица для верхней стрелки
    public final Matrix upArrowMatrix = new Matrix();

    //! Преобразовательная матрица для правой стрелки
    public final Matrix rightArrowMatrix = new Matrix();

    //! Кисть для шрифта
    final Paint whitePaint = new Paint();

    //! Кисть для обводки шрифта
    final Paint strokePaint = new Paint();

    //! Радиус внешнего круга
    final int outerRadius;

    //! Диаметр внешнего круга
    final int outerDiameter;

    //! Нечетная ширина внешнего круга
    final int outerOddSize;

    //! Смещение центра внешнего круга
    final float outerCenterOffset;

    //! Радиус внутреннего круга
    final int innerRadius;

    //! Диаметр внутреннего круга
    final int innerDiameter;

    //! Нечетная ширина внутреннего круга
    public final int innerOddSize;

    //! Смещение центра внутреннего круга
    final float innerCenterOffset;

    //! Радиус маленького круга
    final int smallRadius;

    //! Диаметр маленького круга
    final int smallDiameter;

    //! Нечетная ширина маленького круга
    final int smallOddSize;

    //! Смещение центра маленького круга
    final float smallCenterOffset;

    //! Радиус круга свечения
    final int glowRadius;

    //! Диаметр круга свечения
    final int glowDiameter;

    //! Нечетная ширина круга свечения
    final int glowOddSize;

    //! Смещение центра круга свечения
    final float glowCenterOffset;

    //! Стрелка вверх
    public final Bitmap arrowUpBitmap;

    //! Стрелка вправо
    public final Bitmap arrowRightBitmap;

    /**
     * Заготавливает спрайты и кисти
     */
    public SunRenderer()
    {
        Activite activity = Activite.getCurrent();

        /* Подготавливает размеры спрайтов */

        outerRadius = (int)activity.scale(40.f);
        // Each circle gets an odd square side, diameter plus one, so it has a centre pixel. The
        // centre offset, radius + 0.5, points to the middle of that pixel. If scale(40.f) returns
        // 40: diameter 80, side 81, offset 40.5.
        outerDiameter = outerRadius << 1;
        outerOddSize = outerDiameter + 1;
        outerCenterOffset = .5f + outerRadius;

        innerRadius = (int)activity.scale(20.f);
        innerDiameter = innerRadius << 1;
        innerOddSize = innerDiameter + 1;
        innerCenterOffset = .5f + innerRadius;

        smallRadius = (int)activity.scale(5.f);
        smallDiameter = smallRadius << 1;
        smallOddSize = smallDiameter + 1;
        smallCenterOffset = .5f + smallRadius;

        // The int cast truncates scale(8.8f), so the glow radius rounds down and every glow size
        // below follows it.
        glowRadius = (int)activity.scale(8.8f);
        glowDiameter = glowRadius << 1;
        glowOddSize = glowDiameter + 1;
        glowCenterOffset = .5f + glowRadius;

        /* Загружает стрелки */

        try
        {
            // Верхняя стрелка
            arrowUpBitmap = BitmapLoader.decodeScaled(activity.resources, R.raw.arrow_gloss_purple_up_t, 240);
            // Shifts the up arrow left by half its width, so its top centre lands on the point it
            // is drawn at.
            upArrowMatrix.postTranslate(-arrowUpBitmap.getWidth() * .5f, 0);

            // Правая стрелка
            arrowRightBitmap = BitmapLoader.decodeScaled(activity.resources, R.raw.arrow_sharp_pink_right_t_scaled, 746);
            // Puts the right edge and the vertical middle of the arrow on the drawn point.
            rightArrowMatrix.postTranslate(-arrowRightBitmap.getWidth(), -arrowRightBitmap.getHeight() * .5f);

        } catch (IOException ie) {
            // A failed resource load is fatal here. Error passes through handlers that catch only
            // Exception.
            throw new Error(ie); // Не ожидается
        }

        /* Создает общий спрайт солнца */

        try
        {
            final SunRadiusRange range = new SunRadiusRange(this);
            // The sun image is decoded to a square of outerOddSize per side. The night sprite
            // copies this bitmap later, so it must load first.
            daySprites.frame.bitmap = BitmapLoader.decodeToSize(activity.resources, R.raw.hazy_sun_t, range);
            daySprites.frame.offset = outerCenterOffset;
        } catch (IOException ie) {
            throw new Error(ie); // Не ожидается
        }

        /* Заготавливает свечение солнца */

        final Bitmap glowBitmap = Bitmap.createBitmap(glowOddSize, glowOddSize, Bitmap.Config.ARGB_8888);

        // The edge square is drawn at glowRadius - edgeWidth, so it shares the glow's centre
        // pixel. If scale gave 8 and 7, the offset would be 1. An edge wider than the glow radius
        // gives a negative offset.
        int edgeWidth = (int)activity.scale(7.5f);
        int edgeDiameter = edgeWidth << 1;
        int edgeSize = edgeDiameter + 1;
        {
            /* Создает края свечения */

            final Bitmap edgeBitmap = Bitmap.createBitmap(edgeSize, edgeSize, Bitmap.Config.ARGB_8888);
            new VignetteCanvas(edgeBitmap).drawVignette(0xFFFFFF00, 3); // Желтый край

            /* Формирует свечение, используя края */

            final VignetteCanvas glowCanvas = new VignetteCanvas(glowBitmap);
            // The black vignette is drawn first and the yellow edge over it. Swapping the two
            // calls would cover the edge.
            glowCanvas.drawVignette(0xFF000000, 4.5f);
            glowCanvas.drawBitmap(edgeBitmap, glowRadius - edgeWidth, glowRadius - edgeWidth, null);
        }

        /* Заготавливает мелкий круг */

        final Bitmap strokeBitmap;
        final Bitmap smallDotBitmap;

        // Создает штрих

        int strokeWidth = (int)activity.scale(4.f);
        // Same odd-size scheme as above. The dot is centred at smallRadius - strokeWidth, so 5 and
        // 4 would give an offset of 1.
        int strokeDiameter = strokeWidth << 1;
        int strokeSize = strokeDiameter + 1;

        {
            strokeBitmap = Bitmap.createBitmap(strokeSize, strokeSize, Bitmap.Config.ARGB_8888);
            new VignetteCanvas(strokeBitmap).drawVignette(0xFFFFFF00, 3);

            // Создает мелкий круг

            smallDotBitmap = Bitmap.createBitmap(smallOddSize, smallOddSize, Bitmap.Config.ARGB_8888);
            final VignetteCanvas dotCanvas = new VignetteCanvas(smallDotBitmap);

            dotCanvas.drawVignette(0xFF000000, 4.5f);
            dotCanvas.drawBitmap(strokeBitmap, smallRadius - strokeWidth, smallRadius - strokeWidth, null);
        }

        // Shares the same Bitmap reference, not a copy. Drawing onto it would also change the day
        // sprite.
        hazeSprites.frame.bitmap = daySprites.frame.bitmap; // тот же спрайт, что и у солнца
        hazeSprites.frame.offset = innerCenterOffset;

        /* Белое свечение тех же размеров */

        final Bitmap whiteGlowBitmap = Bitmap.createBitmap(glowOddSize, glowOddSize, Bitmap.Config.ARGB_8888);
        {
            // Built like the yellow glow, but with a white edge.
            final Bitmap edgeBitmap = Bitmap.createBitmap(edgeSize, edgeSize, Bitmap.Config.ARGB_8888);
            new VignetteCanvas(edgeBitmap).drawVignette(0xFFFFFFFF, 3);
            final VignetteCanvas glowCanvas = new VignetteCanvas(whiteGlowBitmap);
            glowCanvas.drawVignette(0xFF000000, 4.5f);
            glowCanvas.drawBitmap(edgeBitmap, glowRadius - edgeWidth, glowRadius - edgeWidth, null);
        }

        /* Белый мелкий круг */

        final Bitmap whiteStrokeBitmap;
        final Bitmap whiteSmallDotBitmap;
        {
            whiteStrokeBitmap = Bitmap.createBitmap(strokeSize, strokeSize, Bitmap.Config.ARGB_8888);
            new VignetteCanvas(whiteStrokeBitmap).drawVignette(0xFFFFFFFF, 3);
            whiteSmallDotBitmap = Bitmap.createBitmap(smallOddSize, smallOddSize, Bitmap.Config.ARGB_8888);
            final VignetteCanvas dotCanvas = new VignetteCanvas(whiteSmallDotBitmap);
            dotCanvas.drawVignette(0xFF000000, 4.5f);
            dotCanvas.drawBitmap(whiteStrokeBitmap, smallRadius - strokeWidth, smallRadius - strokeWidth, null);
        }

        /* Создает спрайт для рисования ночной линии */

        final Bitmap lineBitmap;
        // Has the same scaled width as innerRadius, but is computed on its own, so changing one
        // leaves the other as it is.
        int lineWidth = (int)activity.scale(20.f);
        {
            /* Готовит грифель */

            int lineDiameter = lineWidth << 1;
            int lineSize = lineDiameter + 1;
            lineBitmap = Bitmap.createBitmap(lineSize, lineSize, Bitmap.Config.ARGB_8888);
            new VignetteCanvas(lineBitmap).drawVignette(0xFF000000, 3);
        }

        /* Создает спрайты для луны */

        nightSprites.frame.bitmap = daySprites.frame.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        nightSprites.frame.offset = outerCenterOffset;

        // Centres the black line vignette on the outer circle of the copied sun bitmap.
        new VignetteCanvas(nightSprites.frame.bitmap).drawBitmap(lineBitmap,
            outerRadius - lineWidth,
            outerRadius - lineWidth,
            null);

        /* Заготавливает мутное свечение */

        final Bitmap dimGlowBitmap = Bitmap.createBitmap(glowOddSize, glowOddSize, Bitmap.Config.ARGB_8888);
        {
            // Создает край мутного свечения

            int dimEdgeWidth = (int)activity.scale(6.5f);
            int dimEdgeDiameter = dimEdgeWidth << 1;
            int dimEdgeSize = dimEdgeDiameter + 1;

            final Bitmap edgeBitmap = Bitmap.createBitmap(dimEdgeSize, dimEdgeSize, Bitmap.Config.ARGB_8888);
            new VignetteCanvas(edgeBitmap).drawVignette(0xFF000000, 3);

            // Создаем мутное свечение

            final VignetteCanvas glowCanvas = new VignetteCanvas(dimGlowBitmap);
            // The dim glow swaps the colours: a yellow base with a black edge on top.
            glowCanvas.drawVignette(0xFFFFFF00, 4.5f); // Желтое свечение
            glowCanvas.drawBitmap(edgeBitmap, glowRadius - dimEdgeWidth, glowRadius - dimEdgeWidth, null);
        }

        /* Заготавливает мутный кругляк */

        final Bitmap dimStrokeBitmap;
        final Bitmap dimSmallDotBitmap;

        {
            // Создает маленький штрих

            int dimStrokeWidth = (int)activity.scale(3.5f);
            int dimStrokeDiameter = dimStrokeWidth << 1;
            int dimStrokeSize = dimStrokeDiameter + 1;

            dimStrokeBitmap = Bitmap.createBitmap(dimStrokeSize, dimStrokeSize, Bitmap.Config.ARGB_8888);
            new VignetteCanvas(dimStrokeBitmap).drawVignette(0xFF000000, 3);

            // Создает мутный кругляк

            dimSmallDotBitmap = Bitmap.createBitmap(smallOddSize, smallOddSize, Bitmap.Config.ARGB_8888);
            final VignetteCanvas dotCanvas = new VignetteCanvas(dimSmallDotBitmap);

            // The dim dot swaps them the same way: a yellow base with a smaller black stroke.
            dotCanvas.drawVignette(0xFFFFFF00, 4.5f);
            dotCanvas.drawBitmap(dimStrokeBitmap, smallRadius - dimStrokeWidth, smallRadius - dimStrokeWidth, null);
        }

        /* Создает по спрайту свечения и диску под каждое время */

        // Ширина спрайта с подписью

        final int labelWidth = (int)activity.scale(64);

        // Размер шрифта

        final float  labelTextSize = activity.scale(12.598f);

        whitePaint.setAntiAlias(true);
        whitePaint.setTextSize(labelTextSize);
        whitePaint.setColor(0xFFFFFFFF);
        whitePaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(labelTextSize);
        strokePaint.setColor(0xff000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is a quarter of the text size. Each label is stroked before it is filled, so
        // the black outline stays under the white text.
        strokePaint.setStrokeWidth(labelTextSize * .25f);

        // Подготавливает пунктир

        final DashPathEffect dashEffect = new DashPathEffect(new float[] { 10, 15 }, 0);

        // Подготавливает кисть для следа на солнечном фоне

        daySprites.sunPaint.setAntiAlias(true);
        daySprites.sunPaint.setColor(0xFFFFFF00);
        // Trail widths scale with strokeWidth: 0.3x for lines and 0.5x for shadows. The shadow
        // blur is smallRadius - 0.25 * strokeWidth, so 5 and 4 give 1.2, 2 and a blur of 4.
        daySprites.sunPaint.setStrokeWidth(strokeWidth * .3f);

        daySprites.dashPaint.setAntiAlias(true);
        daySprites.dashPaint.setColor(0xFFFFFF00);
        daySprites.dashPaint.setStrokeWidth(strokeWidth * .3f);
        daySprites.dashPaint.setPathEffect(dashEffect);

        daySprites.shadowPaint.setAntiAlias(true);
        daySprites.shadowPaint.setColor(0xFF000000);
        daySprites.shadowPaint.setStrokeWidth(strokeWidth * .5f);
        daySprites.shadowPaint.setShadowLayer(smallRadius - strokeWidth * .25f, 0, 0, 0xFF000000);

        daySprites.dashShadowPaint.setAntiAlias(true);
        daySprites.dashShadowPaint.setColor(0xFF000000);
        daySprites.dashShadowPaint.setStrokeWidth(strokeWidth * .5f);
        daySprites.dashShadowPaint.setShadowLayer(smallRadius - strokeWidth * .25f, 0, 0, 0xFF000000);
        daySprites.dashShadowPaint.setPathEffect(dashEffect);

        // Подготавливает кисть для следа на звездном фоне

        nightSprites.sunPaint = daySprites.sunPaint;
        // Night uses the very same Paint objects as day, so any later change to one affects both.
        nightSprites.shadowPaint = daySprites.shadowPaint;
        nightSprites.dashPaint = daySprites.dashPaint;
        nightSprites.dashShadowPaint = daySprites.dashShadowPaint;

        // Haze trails use white with the same widths, shadow and dash as day.
        hazeSprites.sunPaint.setAntiAlias(true);
        hazeSprites.sunPaint.setColor(0xFFFFFFFF);
        hazeSprites.sunPaint.setStrokeWidth(strokeWidth * .3f);
        hazeSprites.dashPaint.setAntiAlias(true);
        hazeSprites.dashPaint.setColor(0xFFFFFFFF);
        hazeSprites.dashPaint.setStrokeWidth(strokeWidth * .3f);
        hazeSprites.dashPaint.setPathEffect(dashEffect);
        hazeSprites.shadowPaint.setAntiAlias(true);
        hazeSprites.shadowPaint.setColor(0xFF000000);
        hazeSprites.shadowPaint.setStrokeWidth(strokeWidth * .5f);
        hazeSprites.shadowPaint.setShadowLayer(smallRadius - strokeWidth * .25f, 0, 0, 0xFF000000);
        hazeSprites.dashShadowPaint.setAntiAlias(true);
        hazeSprites.dashShadowPaint.setColor(0xFF000000);
        hazeSprites.dashShadowPaint.setStrokeWidth(strokeWidth * .5f);
        hazeSprites.dashShadowPaint.setShadowLayer(smallRadius - strokeWidth * .25f, 0, 0, 0xFF000000);
        hazeSprites.dashShadowPaint.setPathEffect(dashEffect);

        // Формирует заготовку текста

        final float labelX = glowOddSize * 1.15f;
        // The label is drawn right of the glow, at 1.15 of its side, with the baseline at three
        // quarters of its height. labelWidth must leave room for the text.
        final float labelY = glowOddSize * .75f;

        final LocalizedSymbols hourFormatter = new LocalizedSymbols(this);

        // Fills indices 0 to 48 of each frames array. Even indices hold the labelled glow for
        // hours 0 to 24; odd indices 1 to 47 hold the small dots.
        for (int hour = 0; hour < 25; ++hour)
        {
            // Определяет очередной час

            int labelHour = hour;
            // The 25th slot repeats hour 0, so the ring of labels closes.
            if (labelHour >= 24) labelHour -= 24;
            String sunHour = hourFormatter.formatHour(labelHour);

            // Рисует солнечную подложку

            final Bitmap sunLight = Bitmap.createBitmap(labelWidth, glowOddSize, Bitmap.Config.ARGB_8888);
            final VignetteCanvas sunDraw = new VignetteCanvas(sunLight);

            sunDraw.drawBitmap(glowBitmap, 0, 0, null);
            sunDraw.drawText(sunHour, labelX, labelY, strokePaint);
            sunDraw.drawText(sunHour, labelX, labelY, whitePaint);

            // Вешаем сразу и свеченье, и мелкий круг. Через раз.

            final int baseIndex = hour << 1;

            daySprites.frames[baseIndex] = new SunFrameLight(this, sunLight);

            int dimIndex = baseIndex + 1;
            // For hour 24 the dot index would be 49; it is skipped so nothing past index 48 is
            // written.
            if (dimIndex < 49) daySprites.frames[dimIndex] = new SunFrameDim(this, smallDotBitmap);

            // Рисуем лунную подложку

            final Bitmap moonLight = Bitmap.createBitmap(labelWidth, glowOddSize, Bitmap.Config.ARGB_8888);
            final VignetteCanvas moonDraw = new VignetteCanvas(moonLight);

            // Moon labels use the dim glow, with the same text paints as the sun.
            moonDraw.drawBitmap(dimGlowBitmap, 0, 0, null);
            moonDraw.drawText(sunHour, labelX, labelY, strokePaint);
            moonDraw.drawText(sunHour, labelX, labelY, whitePaint);

            // Выставляем в очередь лунную фигурку

            nightSprites.frames[baseIndex] = new MoonFrameLight(this, moonLight);

            if (dimIndex < 49) nightSprites.frames[dimIndex] = new MoonFrameDim(this, dimSmallDotBitmap);
            // Определяем противоположный час

            int oppositeHour = hour + 12;
            // Takes the hour 12 hours ahead, modulo 24: hour 18 gives 6, hour 24 gives 12.
            if (oppositeHour >= 24) oppositeHour -= 24;
            sunHour = hourFormatter.formatHour(oppositeHour);

            final Bitmap sunTail = Bitmap.createBitmap(labelWidth, glowOddSize, Bitmap.Config.ARGB_8888);
            final VignetteCanvas hazeDraw = new VignetteCanvas(sunTail);
            hazeDraw.drawBitmap(whiteGlowBitmap, 0, 0, null);
            hazeDraw.drawText(sunHour, labelX, labelY, strokePaint);
            hazeDraw.drawText(sunHour, labelX, labelY, whitePaint);
            // The haze even slot carries the opposite hour drawn on the white glow.
            hazeSprites.frames[baseIndex] = new SunFrameHalo(this, sunTail);

            if (dimIndex < 49) hazeSprites.frames[dimIndex] = new SunFrameShadow(this, whiteSmallDotBitmap);
        }
    }
}
