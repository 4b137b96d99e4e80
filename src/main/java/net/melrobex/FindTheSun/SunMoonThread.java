/*
 * Computes where the Sun or the Moon stands for an observer's location and time on a worker
 * thread, and hands day paths, current positions, rise and set times and strip images to a render
 * thread and to a Handler. run waits on the shared state holder, copies a snapshot of the request,
 * and lets a fallthrough switch on the update level decide how much to rebuild, from a single
 * position up to paths, images and magnetic declination. Sun arcs come from computeSamples, which
 * samples computeSunPosition over a day and brackets the rise and set for fillSegment; Moon
 * samples come from computeMoonPosition's periodic series. Both position routines end in
 * toCartesian, which subtracts the magnetic declination from the azimuth. The calendar field is
 * scratch state carried between these steps, so their call order matters.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.GeomagneticField;
import android.os.Handler;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.melrobex.Gui.BitmapLoader;
import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;
import net.melrobex.util.ValueHolder;
import net.melrobex.geometry.JulianCalendar;
import net.melrobex.geometry.Pair;
import net.melrobex.geometry.ShadowRenderer;
import net.melrobex.geometry.Vector3;

public final class SunMoonThread extends SkyWorker {
    /**
     * Scratch calendar shared by run, computeSamples and fillSegment. computeSamples leaves the
     * end of the rise/set range in it for fillSegment to read, so that order must be kept. The sun
     * branch's Mode step replaces it with a clone of the requested date.
     */
    GregorianCalendar calendar = new GregorianCalendar();
    /**
     * Receives day paths, solstice paths, positions and the scaled moon; setOutput must be called
     * before run first reaches one of those steps.
     */
    private RenderThread output;
    private double latitude;
    private double longitude;
    /**
     * Matches the 49 half-hour samples computeSamples makes when rise and set times are wanted;
     * the set scan uses it as its upper bound.
     */
    private int sampleCount = 49;
    /**
     * Index of the last sample, 48, assigned at the start of run; computeSamples reads it, so it
     * must not run before run has begun.
     */
    private int lastIndex;
    /**
     * Refines a rise or set time inside a 30-minute bracket; it is built with a reference to this
     * object.
     */
    private final SunBelowHorizonCheck horizonCheck;
    /**
     * run locks and waits on this holder, so it must be assigned before the thread starts, and
     * other threads must notify it after raising the level or run stays blocked.
     */
    public ValueHolder<SkyState> state;
    /**
     * Created in the constructor, so posted updates run on the Looper of the thread that
     * constructed this object.
     */
    private final Handler handler;
    /**
     * Holds the magnetic declination in radians after a Lieu update; toCartesian subtracts it from
     * every azimuth, turning bearings from true north into bearings from magnetic north.
     */
    private double declination = 46.0;

    public final void setOutput(RenderThread out)
    {
        output = out;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this object must be
     * constructed on a thread that has one.
     */
    public SunMoonThread() {
        horizonCheck = new SunBelowHorizonCheck(this);
        this.setPriority(4);
        handler = new Handler();
    }

    /** Reduces an angle in radians to [0, 2&pi;). */
    private static double wrapTwoPi(double angle) {
        // Example: -1 rad gives -1 - floor(-0.159) × 2π = -1 + 2π ≈ 5.283; floor rather than %
        // keeps negative inputs in range.
        return angle - Math.floor(angle / 6.283185307179586) * 6.283185307179586;
    }

    /** Reduces an angle in degrees to [0, 360). */
    static final double wrapDegrees(double angle) {
        // Example: -30 gives 330 and 725 gives 5.
        return angle - Math.floor(angle / 360.0) * 360.0;
    }

    /** Solves Kepler's equation for the Sun's eccentric anomaly by Newton iteration. */
    static double solveKepler(double meanAnomalyDegrees) {
        double eccentricAnomaly;
        // The input is in degrees; the first guess for E is the mean anomaly itself in radians,
        // and 0.016718 is the eccentricity e in E - e·sin E = M.
        double meanAnomaly = eccentricAnomaly = meanAnomalyDegrees * 0.017453292519943295;
        double delta;
        do {
            // delta is the residual of Kepler's equation; the loop stops once it is within 1e-6,
            // and the result stays in radians.
            delta = eccentricAnomaly - Math.sin(eccentricAnomaly) * 0.016718 - meanAnomaly;
            // Newton step: the residual divided by the derivative 1 - e·cos E.
            eccentricAnomaly -= delta / (1.0 - Math.cos(eccentricAnomaly) * 0.016718);
        } while (Math.abs(delta) > 1e-06);
        return eccentricAnomaly;
    }

    /**
     * Builds the Moon's ecliptic longitude and latitude from periodic series, converts them to
     * right ascension and declination, then to azimuth and altitude at lat/lon, and returns a
     * unit-length SkyVector flagged behind when below the horizon. Unlike computeSunPosition it
     * takes the location and magnetic offset as arguments instead of reading the fields.
     */
    private SkyVector computeMoonPosition(double jd, double lat, double lon, double magneticOffset) {
        // After this flip the hour angle below works out as sidereal time + longitude - right
        // ascension, the same form computeSunPosition uses.
        lon = -lon;
        new ObserverHelper(this, (byte)0);
        // Julian centuries since JD 2451545.0 (J2000.0).
        double T = (jd - 2451545.0) / 36525.0;
        double T2 = T * T;
        double T3 = T * T2;
        double[] angles = new double[]{0.017453292519943295 * (297.850363 + 445267.11148 * T - 0.0019142 * T2 + T3 / 189474.0), 0.017453292519943295 * (357.52772 + 35999.05034 * T - 1.603E-4 * T2 - T3 / 3.0E5), 0.017453292519943295 * (134.96298 + 477198.867398 * T + 0.0086972 * T2 + T3 / 56250.0), 0.017453292519943295 * (93.27191 + 483202.017538 * T - 0.0036825 * T2 + T3 / 327270.0), 0.017453292519943295 * (125.04452 - 1934.136261 * T + 0.0020708 * T2 + T3 / 450000.0)};

        int i;
        for(i = 0; i < 5; ++i) {
            angles[i] = wrapTwoPi(angles[i]);
        }

        MoonCoordinate ecliptic = new MoonCoordinate(this, (byte)0);
        double T4 = T * T3;
        // Eccentricity factor E and E², indexed by the absolute multiple of the Sun's mean anomaly
        // in a term: multiple 0 uses 1, ±1 uses E, ±2 uses E².
        double[] correction = new double[]{1.0, 1.0 - 0.002516 * T - 7.4E-6 * T2, (1.0 - 0.002516 * T - 7.4E-6 * T2) * (1.0 - 0.002516 * T - 7.4E-6 * T2)};
        // Mean longitude L, elongation D, Sun anomaly M, Moon anomaly M' and argument of latitude
        // F, all reduced to [0, 2π) before use.
        double L = wrapTwoPi(0.017453292519943295 * (218.3164591 + 481267.88134236 * T - 0.0013268 * T2 + T3 / 538841.0 - T4 / 6.5194E7));
        double D = wrapTwoPi(0.017453292519943295 * (297.8502042 + 445267.1115168 * T - 0.00163 * T2 + T3 / 5.45868E5 - T4 / 1.13065E8));
        double sAnomaly = wrapTwoPi(0.017453292519943295 * (357.5291092 + 35999.0502909 * T - 1.536E-4 * T2 + T3 / 2.449E7));
        double mAnomaly = wrapTwoPi(0.017453292519943295 * (134.9634114 + 477198.8676313 * T + 0.008997 * T2 + T3 / 69699.0 - T4 / 1.4712E7));
        double F = wrapTwoPi(0.017453292519943295 * (93.2720993 + 483202.0175273 * T - 0.0034029 * T2 - T3 / 3526000.0 + T4 / 8.6331E8));
        // A1, A2 and A3 feed only the additive corrections applied after the tabulated terms.
        double A1 = wrapTwoPi(0.017453292519943295 * (119.75 + 131.849 * T));
        double A2 = wrapTwoPi(0.017453292519943295 * (53.09 + 479264.29 * T));
        double A3 = wrapTwoPi(0.017453292519943295 * (313.45 + 481266.484 * T));
        double latitudeSum = 0.0;
        double longitudeSum = 0.0;

        double arg;
        double amplitude;
        // The loop bound 60 must match the length of all four tables. Example: longitude row {2,
        // -1, -1, 0} adds sin(2D - M - M') × 57066 × E.
        for(i = 0; i < 60; ++i) {
            arg = lunarArgsLon[i][0] * D + lunarArgsLon[i][1] * sAnomaly + lunarArgsLon[i][2] * mAnomaly + lunarArgsLon[i][3] * F;
            amplitude = lunarAmplitudesLon[i];
            longitudeSum += Math.sin(arg) * amplitude * correction[Math.abs(lunarArgsLon[i][1])];
            arg = lunarArgsLat[i][0] * D + lunarArgsLat[i][1] * sAnomaly + lunarArgsLat[i][2] * mAnomaly + lunarArgsLat[i][3] * F;
            amplitude = lunarAmplitudesLat[i];
            latitudeSum += Math.sin(arg) * amplitude * correction[Math.abs(lunarArgsLat[i][1])];
        }

        // Extra longitude terms, in the same millionths of a degree, from A1, L - F and A2.
        longitudeSum += 3958.0 * Math.sin(A1) + 1962.0 * Math.sin(L - F) + 318.0 * Math.sin(A2);
        double latitudeTerms = -2235.0 * Math.sin(L) + 382.0 * Math.sin(A3) + 175.0 * Math.sin(A1 - F);
        // Latitude gets its own extra terms from L, A3, A1 ± F and L ± M'.
        latitudeSum += Math.sin(A1 + F) * 175.0 + latitudeTerms + 127.0 * Math.sin(L - mAnomaly) - 115.0 * Math.sin(L + mAnomaly);
        // The sums are in millionths of a degree (e.g. 6288774 means 6.288774°). The mean
        // longitude L is converted back to degrees and added.
        ecliptic.longitude = longitudeSum / 1000000.0 + 57.29577951308232 * L;
        ecliptic.latitude = latitudeSum / 1000000.0;
        SunCoordinate equatorial = new SunCoordinate(this, (byte)0);
        double eclipticLon = ecliptic.longitude;
        double eclipticLat = ecliptic.latitude;
        // U counts units of 10,000 Julian years from J2000.0; the obliquity polynomial is applied
        // only for |U| < 1, otherwise the constant epsilon is used alone.
        double U = (jd - 2451545.0) / 3652500.0;
        double epsilon = 23.43929111111111;
        if(Math.abs(U) < 1.0) {
            double power = U;

            // power runs U, U², … U¹⁰ across the ten coefficients.
            for(int n = 0; n < obliquityCoeffs.length; ++n) {
                epsilon += obliquityCoeffs[n] * power;
                power *= U;
            }
        }

        double epsilonRad = 0.017453292519943295 * epsilon;
        // Ecliptic to equatorial: α = atan2(cos ε sin λ - tan β sin ε, cos λ), wrapped to [0, 360)
        // degrees.
        equatorial.rightAscension = wrapDegrees(57.29577951308232 * Math.atan2(Math.cos(epsilonRad) * Math.sin(0.017453292519943295 * eclipticLon) - Math.tan(0.017453292519943295 * eclipticLat) * Math.sin(epsilonRad), Math.cos(0.017453292519943295 * eclipticLon)));
        double obliquityTerm = Math.sin(epsilonRad) * Math.sin(0.017453292519943295 * eclipticLon) * Math.cos(0.017453292519943295 * eclipticLat);
        // δ = asin(sin β cos ε + cos β sin ε sin λ), converted back to degrees.
        equatorial.declination = Math.asin(Math.cos(epsilonRad) * Math.sin(0.017453292519943295 * eclipticLat) + obliquityTerm) * 57.29577951308232;
        OrbitalElements moonElements = new OrbitalElements(this, (byte)0);
        moonElements.rightAscension = equatorial.rightAscension;
        moonElements.declination = equatorial.declination;
        // Julian centuries from JD 2415020.0 to the preceding 0h UT; floor(0.5 + jd) - 0.5 is that
        // midnight's Julian day.
        double T1 = (Math.floor(0.5 + jd) - 0.5 - 2415020.0) / 36525.0;
        // Greenwich sidereal time in hours: the polynomial gives it at 0h UT, and the fraction of
        // the day since midnight, times 24 and the sidereal rate 1.002737908, adds the elapsed
        // sidereal hours.
        double gstHours = T1 * (2.581E-5 * T1) + (6.6460656 + 2400.051262 * T1) + (0.5 + jd - Math.floor(0.5 + jd)) * 24.0 * 1.002737908;
        // Reduces to [0, 24), e.g. 27.5 becomes 3.5.
        gstHours -= 24.0 * Math.floor(gstHours / 24.0);
        double sinLat = Math.sin(0.017453292519943295 * lat);
        double cosLat = Math.cos(0.017453292519943295 * lat);
        // Local hour angle in radians: 15 degrees per sidereal hour, plus longitude after the
        // flip, minus right ascension.
        moonElements.hourAngle = wrapDegrees(gstHours * 15.0 - lon - moonElements.rightAscension) * 0.017453292519943295;
        // This azimuth is measured from the south, which is why π is added before toCartesian to
        // measure it from north.
        moonElements.azimuth = Math.atan2(Math.sin(moonElements.hourAngle), Math.cos(moonElements.hourAngle) * sinLat - Math.tan(0.017453292519943295 * moonElements.declination) * cosLat);
        moonElements.altitude = Math.asin(Math.sin(0.017453292519943295 * moonElements.declination) * sinLat + Math.cos(0.017453292519943295 * moonElements.declination) * cosLat * Math.cos(moonElements.hourAngle));
        SkyVector position = new SkyVector();
        // cos and sin of altitude give the horizontal and vertical parts; the magnetic offset is
        // subtracted inside toCartesian.
        toCartesian(Math.cos(moonElements.altitude), Math.sin(moonElements.altitude), moonElements.azimuth + Math.PI, magneticOffset, position);
        // z is the sine of the altitude, so a negative z means the Moon is below the horizon.
        if(position.z < 0.0F) {
            position.behind = true;
        }

        return position;
    }

    /** Polynomial coefficients of the mean obliquity of the ecliptic. */
    private static final double[] obliquityCoeffs = new double[]{-1.3002583333333335, -4.3055555555555555E-4, 0.5553472222222222, -0.014272222222222223, -0.06935277777777778, -0.010847222222222222, 0.001977777777777778, 0.007741666666666667, 0.0016083333333333334, 6.805555555555556E-4};
    /** Multiples of D, M, M' and F for the periodic terms of the Moon's latitude. */
    private static final int[][] lunarArgsLat = new int[][]{{0, 0, 0, 1}, {0, 0, 1, 1}, {0, 0, 1, -1}, {2, 0, 0, -1}, {2, 0, -1, 1}, {2, 0, -1, -1}, {2, 0, 0, 1}, {0, 0, 2, 1}, {2, 0, 1, -1}, {0, 0, 2, -1}, {2, -1, 0, -1}, {2, 0, -2, -1}, {2, 0, 1, 1}, {2, 1, 0, -1}, {2, -1, -1, 1}, {2, -1, 0, 1}, {2, -1, -1, -1}, {0, 1, -1, -1}, {4, 0, -1, -1}, {0, 1, 0, 1}, {0, 0, 0, 3}, {0, 1, -1, 1}, {1, 0, 0, 1}, {0, 1, 1, 1}, {0, 1, 1, -1}, {0, 1, 0, -1}, {1, 0, 0, -1}, {0, 0, 3, 1}, {4, 0, 0, -1}, {4, 0, -1, 1}, {0, 0, 1, -3}, {4, 0, -2, 1}, {2, 0, 0, -3}, {2, 0, 2, -1}, {2, -1, 1, -1}, {2, 0, -2, 1}, {0, 0, 3, -1}, {2, 0, 2, 1}, {2, 0, -3, -1}, {2, 1, -1, 1}, {2, 1, 0, 1}, {4, 0, 0, 1}, {2, -1, 1, 1}, {2, -2, 0, -1}, {0, 0, 1, 3}, {2, 1, 1, -1}, {1, 1, 0, -1}, {1, 1, 0, 1}, {0, 1, -2, -1}, {2, 1, -1, -1}, {1, 0, 1, 1}, {2, -1, -2, -1}, {0, 1, 2, 1}, {4, 0, -2, -1}, {4, -1, -1, -1}, {1, 0, 1, -1}, {4, 0, 1, -1}, {1, 0, -1, -1}, {4, -1, 0, -1}, {2, -2, 0, 1}};
    /** Multiples of D, M, M' and F for the periodic terms of the Moon's longitude. */
    private static final int[][] lunarArgsLon = new int[][]{{0, 0, 1, 0}, {2, 0, -1, 0}, {2, 0, 0, 0}, {0, 0, 2, 0}, {0, 1, 0, 0}, {0, 0, 0, 2}, {2, 0, -2, 0}, {2, -1, -1, 0}, {2, 0, 1, 0}, {2, -1, 0, 0}, {0, 1, -1, 0}, {1, 0, 0, 0}, {0, 1, 1, 0}, {2, 0, 0, -2}, {0, 0, 1, 2}, {0, 0, 1, -2}, {4, 0, -1, 0}, {0, 0, 3, 0}, {4, 0, -2, 0}, {2, 1, -1, 0}, {2, 1, 0, 0}, {1, 0, -1, 0}, {1, 1, 0, 0}, {2, -1, 1, 0}, {2, 0, 2, 0}, {4, 0, 0, 0}, {2, 0, -3, 0}, {0, 1, -2, 0}, {2, 0, -1, 2}, {2, -1, -2, 0}, {1, 0, 1, 0}, {2, -2, 0, 0}, {0, 1, 2, 0}, {0, 2, 0, 0}, {2, -2, -1, 0}, {2, 0, 1, -2}, {2, 0, 0, 2}, {4, -1, -1, 0}, {0, 0, 2, 2}, {3, 0, -1, 0}, {2, 1, 1, 0}, {4, -1, -2, 0}, {0, 2, -1, 0}, {2, 2, -1, 0}, {2, 1, -2, 0}, {2, -1, 0, -2}, {4, 0, 1, 0}, {0, 0, 4, 0}, {4, -1, 0, 0}, {1, 0, -2, 0}, {2, 1, 0, -2}, {0, 0, 2, -2}, {1, 1, 1, 0}, {3, 0, -2, 0}, {4, 0, -3, 0}, {2, -1, 2, 0}, {0, 2, 1, 0}, {1, 1, -1, 0}, {2, 0, 3, 0}, {2, 0, -1, -2}};
    /** Amplitudes of the periodic terms of the Moon's longitude, in millionths of a degree. */
    private static final double[] lunarAmplitudesLon = new double[]{6288774.0, 1274027.0, 658314.0, 213618.0, -185116.0, -114332.0, 58793.0, 57066.0, 53322.0, 45758.0, -40923.0, -34720.0, -30383.0, 15327.0, -12528.0, 10980.0, 10675.0, 10034.0, 8548.0, -7888.0, -6766.0, -5163.0, 4987.0, 4036.0, 3994.0, 3861.0, 3665.0, -2689.0, -2602.0, 2390.0, -2348.0, 2236.0, -2120.0, -2069.0, 2048.0, -1773.0, -1595.0, 1215.0, -1110.0, -892.0, -810.0, 759.0, -713.0, -700.0, 691.0, 596.0, 549.0, 537.0, 520.0, -487.0, -399.0, -381.0, 351.0, -340.0, 330.0, 327.0, -323.0, 299.0, 294.0, 0.0};
    /** Amplitudes of the periodic terms of the Moon's latitude, in millionths of a degree. */
    private static final double[] lunarAmplitudesLat = new double[]{5128122.0, 280602.0, 277693.0, 173237.0, 55413.0, 46271.0, 32573.0, 17198.0, 9266.0, 8822.0, 8216.0, 4324.0, 4200.0, -3359.0, 2463.0, 2211.0, 2065.0, -1870.0, 1828.0, -1794.0, -1749.0, -1565.0, -1491.0, -1475.0, -1410.0, -1344.0, -1335.0, 1107.0, 1021.0, 833.0, 777.0, 671.0, 607.0, 596.0, 491.0, -451.0, 439.0, 422.0, 421.0, -366.0, -351.0, 331.0, 315.0, 302.0, -283.0, -229.0, 223.0, 223.0, -220.0, -220.0, -185.0, 181.0, -177.0, 176.0, 166.0, -164.0, 132.0, -119.0, 115.0, 107.0};

    /**
     * Loads and pre-renders the moon and calendar images, waits for the renderer's moon size, then
     * serves state requests until the level is Exit or a wait is interrupted. Both switches below
     * rely on fallthrough: a higher level runs its own step and then every lower step after it.
     */
    @Override
    public final void run() {
        // Supplies the Moon's phase angle through computeLongitude; its longitude field is used as
        // radians by Math.cos, Math.sin and the shadow renderers.
        SolarPosition moonPhase = new SolarPosition((byte) 0);
        this.lastIndex = this.sampleCount - 1;
        Bitmap calendarIcon = BitmapFactory.decodeResource(Activite.getCurrent().resources, R.drawable.calendar_blank_t_15);
        int size = calendarIcon.getHeight();
        Matrix boutonMatrix = new Matrix();
        // Shifts the icon left by half its width, so a later translate to x centres it on x; a
        // width of 31 gives a shift of -15.
        boutonMatrix.postTranslate(-Math.round((calendarIcon.getWidth() - 1) * 0.5F), 0.0F);
        int half = Math.round(Activite.getCurrent().scale(25.0F));
        // Odd diameter 2·half + 1, so the disc has a centre pixel; half = 50 gives 101.
        int moon_size_day = (half << 1) + 1;

        Bitmap moon_origine;
        try {
            moon_origine = BitmapLoader.decodeToSize(Activite.getCurrent().resources, R.raw.full_moon_2orientee_min, new HourRange(this, moon_size_day));
        } catch (IOException e) {
            // A missing or unreadable moon resource ends the thread with an Error instead of
            // running without images.
            throw new Error(e);
        }

        ShadowRenderer moonHour = new ShadowRenderer();
        moonHour.setSource(moon_origine);
        // The shading radius is the half size less a margin of at least one pixel.
        moonHour.setRadius(half - Math.max(Math.round(Activite.getCurrent().scale(0.5F)), 1));
        int moon_size_hour_2 = Math.round(Activite.getCurrent().scale(10.0F));
        // Horizontal offset of each day label from its icon centre, 1.36 times the small half
        // size.
        float texte_decalageX = 1.36F * moon_size_hour_2;
        int moon_size_hour = (moon_size_hour_2 << 1) + 1;
        // Left and right margin of both strips; icons are spread across width - 2 × bord_marge.
        float bord_marge = Activite.getCurrent().scale(23.0F);
        Matrix boutonMatrix_hour_hour = new Matrix();
        // Centres the small moon on the translate x, as boutonMatrix does for the calendar icon.
        boutonMatrix_hour_hour.postTranslate(-moon_size_hour_2, 0.0F);
        // Scratch matrix, reset from one of the two templates before each draw.
        Matrix boutonMatrix_hour = new Matrix();

        Bitmap moon_origine_hour;
        try {
            moon_origine_hour = BitmapLoader.decodeToSize(Activite.getCurrent().resources, R.raw.full_moon_2orientee_min, new MinuteRange(this, moon_size_hour));
        } catch (IOException e) {
            throw new Error(e);
        }

        ShadowRenderer moonEighth = new ShadowRenderer();
        moonEighth.setSource(moon_origine_hour);
        moonEighth.setRadius(moon_size_hour_2 - Math.max(Math.round(Activite.getCurrent().scale(0.5F)), 1));
        // The order must match the codes written into phaseIcons: index 2 is the unshaded
        // image, and the others are rendered at phase angles 0, π/2 and 3π/2.
        Bitmap[] moon_mini = new Bitmap[]{
            moonEighth.render(0.0),
            moonEighth.render(Math.PI / 2),
            moon_origine_hour,
            moonEighth.render(3 * Math.PI / 2)
        };
        // Zeroing seconds and milliseconds keeps every later step on whole minutes.
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 0);
        // Per-day cosine and sine of the phase angle, icon code (negative means no icon), and day
        // of month, for 65 consecutive days.
        float[] phaseCosines = new float[65];
        float[] phaseSines = new float[65];
        int[] phaseIcons = new int[65];
        int[] daysOfMonth = new int[65];

        float textSize = Activite.getCurrent().scale(10.0F);
        Paint textFill = new Paint();
        textFill.setAntiAlias(true);
        textFill.setTextSize(textSize);
        textFill.setColor(0xffffffff);
        textFill.setStyle(Paint.Style.FILL);
        Paint textStroke = new Paint();
        textStroke.setAntiAlias(true);
        textStroke.setTextSize(textSize);
        textStroke.setColor(0xff000000);
        textStroke.setStyle(Paint.Style.STROKE);
        // The stroke is drawn first and is wider than the fill, giving the white text a black
        // outline.
        textStroke.setStrokeWidth(textSize / 4.0F);
        // Any negative value keeps the wait loop below running.
        int moonSize = -46;

        // Wait until the renderer reports the size of the moon image.
        while(moonSize < 0) {
            try {
                Thread.sleep(46L);
            } catch (InterruptedException e) {
                throw new Error(e);
            }

            // Exit is checked under the state lock on every pass, so the thread can still stop
            // before the renderer is ready.
            synchronized(this.state) {
                if(this.state.value.getLevel() == UpdateLevel.Exit) {
                    return;
                }
            }

            ValueHolder<SunRenderer> rendererHolder = App.instance.skyThread.rendererHolder;
            // The state lock is already released here, so this thread never holds both locks at
            // once.
            synchronized(rendererHolder) {
                SunRenderer updates = rendererHolder.value;
                moonSize = updates != null ? updates.innerOddSize : moonSize;
            }
        }

        // dayArcShown holds Heure updates back until a day arc has been drawn; solsticesShown
        // forces the Mode step before the first Date step.
        boolean dayArcShown = false;
        boolean solsticesShown = false;

        while(true) {
            UpdateLevel level;
            float altitude;
            GregorianCalendar date;
            Illumination body;
            boolean reflected;
            int width;
            synchronized(this.state) {
                // Blocks until another thread changes the level and notifies the state; an
                // interrupt ends the thread.
                for(level = this.state.value.getLevel(); level == UpdateLevel.Aucune; level = this.state.value.getLevel()) {
                    try {
                        this.state.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }

                // All inputs are copied while the lock is held, so the long work below runs on one
                // consistent snapshot without holding it.
                Pair location = this.state.value.getLocation();
                this.latitude = ((Double)location.first).doubleValue();
                this.longitude = ((Double)location.second).doubleValue();
                altitude = (float)this.state.value.altitude;
                date = this.state.value.getDate();
                body = this.state.value.body;
                reflected = this.state.value.reflected;
                width = this.state.value.calendarWidth;
                this.state.value.resetLevel();
            }

            // Moon branch: Heure updates only the position; Date also redraws the phase image and
            // the day path; Calendrier and Mode also rebuild the phase strip; Lieu first refreshes
            // the magnetic declination. Each of these ends with the position update after the
            // switch.
            if(body == Illumination.Lune) {
                switch(level) {
                    case Heure:
                        break;
                    case Lieu:
                        // GeomagneticField gives degrees east of true north; multiplying by π/180
                        // stores radians. No break, so the strip, image and path are rebuilt too.
                        this.declination = (new GeomagneticField((float)this.latitude, (float)this.longitude, altitude, date.getTimeInMillis())).getDeclination() * 0.017453292F;
                    case Calendrier:
                    case Mode: {
                        this.calendar.setTimeInMillis(date.getTimeInMillis());
                        // Before noon the previous day is used, so the noon-to-noon window built
                        // later always contains the requested instant; lenient calendar fields
                        // carry day 0 back into the previous year.
                        if(date.get(Calendar.HOUR_OF_DAY) < 12) {
                            this.calendar.set(Calendar.DAY_OF_YEAR, date.get(Calendar.DAY_OF_YEAR) - 1);
                        }

                        this.calendar.set(Calendar.HOUR_OF_DAY, 23);
                        this.calendar.set(Calendar.MINUTE, 59);
                        // Starting 32 days back at 23:59 puts the adjusted day at index 32 of the
                        // 65 samples.
                        this.calendar.set(Calendar.DAY_OF_YEAR, this.calendar.get(Calendar.DAY_OF_YEAR) - 32);

                        for(int day = 0; day < 65; ++day) {
                            moonPhase.computeLongitude(JulianCalendar.toJulianDay(this.calendar.getTimeInMillis()));
                            double phaseAngle = moonPhase.longitude;
                            phaseCosines[day] = (float)Math.cos(phaseAngle);
                            phaseSines[day] = (float)Math.sin(phaseAngle);
                            // Every day starts without an icon; the pass below marks only days
                            // next to a quarter crossing.
                            phaseIcons[day] = -46;
                            daysOfMonth[day] = this.calendar.get(Calendar.DAY_OF_MONTH);
                            this.calendar.set(Calendar.DAY_OF_YEAR, this.calendar.get(Calendar.DAY_OF_YEAR) + 1);
                        }

                        // Mark the days nearest to each quarter phase with the matching icon index.
                        float previousCos = phaseCosines[0];
                        float previousSin = phaseSines[0];

                        for(int day = 1; day < 65; ++day) {
                            float currentCos = phaseCosines[day];
                            // A cosine crossing from + to - is marked 1 and from - to + is marked
                            // 3; an exact zero marks the current day. Otherwise the day with the
                            // smaller magnitude wins: previous 0.3 and current -0.1 mark the
                            // current day, since 0.3 > 0.1.
                            if(currentCos == 0.0F) {
                                if(previousCos > 0.0F) {
                                    phaseIcons[day] = 1;
                                } else {
                                    phaseIcons[day] = 3;
                                }
                            } else if(currentCos > 0.0F) {
                                if(previousCos < 0.0F) {
                                    if(currentCos > -previousCos) {
                                        phaseIcons[day - 1] = 3;
                                    } else {
                                        phaseIcons[day] = 3;
                                    }
                                }
                            } else if(currentCos < 0.0F && previousCos > 0.0F) {
                                if(previousCos > -currentCos) {
                                    phaseIcons[day] = 1;
                                } else {
                                    phaseIcons[day - 1] = 1;
                                }
                            }

                            float currentSin = phaseSines[day];
                            // Sine crossings from + to - are marked 2 and from - to + are marked
                            // 0; a sine mark on the same day overwrites a cosine mark.
                            if(currentSin == 0.0F) {
                                if(previousSin > 0.0F) {
                                    phaseIcons[day] = 2;
                                } else {
                                    phaseIcons[day] = 0;
                                }
                            } else if(currentSin > 0.0F) {
                                if(previousSin < 0.0F) {
                                    if(currentSin > -previousSin) {
                                        phaseIcons[day - 1] = 0;
                                    } else {
                                        phaseIcons[day] = 0;
                                    }
                                }
                            } else if(currentSin < 0.0F && previousSin > 0.0F) {
                                if(previousSin > -currentSin) {
                                    phaseIcons[day] = 2;
                                } else {
                                    phaseIcons[day - 1] = 2;
                                }
                            }

                            previousSin = currentSin;
                            previousCos = currentCos;
                        }

                        // The strip is as tall as a small moon and as wide as the calendar width
                        // taken from the state.
                        Bitmap phaseStrip = Bitmap.createBitmap(width, moon_size_hour, Bitmap.Config.ARGB_8888);
                        phaseStrip.eraseColor(Color.TRANSPARENT);
                        Canvas canvas = new Canvas(phaseStrip);
                        float usableWidth = width - 2.0F * bord_marge;

                        // Only indices 1 to 63 are drawn, at x = (j - 1)/62 × usableWidth +
                        // margin: j = 1 lands on the left margin, j = 63 on the right one and j =
                        // 32, the adjusted day, in the centre.
                        for (int j = 1; j < 64; ++j) {
                            int month = phaseIcons[j];
                            if (month >= 0) {
                                boutonMatrix_hour.set(boutonMatrix_hour_hour);
                                float lieu = (float) (j - 1) / 62.0F * usableWidth + bord_marge;
                                boutonMatrix_hour.postTranslate(lieu, 0.0F);
                                canvas.drawBitmap(moon_mini[month], boutonMatrix_hour, null);
                                float textX = lieu + texte_decalageX;
                                String s = Integer.valueOf(daysOfMonth[j]).toString();
                                canvas.drawText(s, textX, textSize, textStroke);
                                canvas.drawText(s, textX, textSize, textFill);
                            }
                        }

                        // The strip travels only through update.result, written under that
                        // object's lock; the update itself then runs on the Handler's thread.
                        SunImageUpdate update = new SunImageUpdate(App.instance, runFlag);
                        synchronized(update.result) {
                            update.result.value = new LuneIcon(this, phaseStrip);
                        }

                        // No break: the Date step follows, so the phase strip is never rebuilt
                        // without also redrawing the moon image and the path.
                        this.handler.post(update);
                    }
                    case Date: {
                        // Same noon adjustment as above, so the phase is taken at 23:59 of the
                        // adjusted day.
                        this.calendar.setTimeInMillis(date.getTimeInMillis());
                        if(date.get(Calendar.HOUR_OF_DAY) < 12) {
                            this.calendar.set(Calendar.DAY_OF_YEAR, date.get(Calendar.DAY_OF_YEAR) - 1);
                        }

                        this.calendar.set(Calendar.HOUR_OF_DAY, 23);
                        this.calendar.set(Calendar.MINUTE, 59);
                        moonPhase.computeLongitude(JulianCalendar.toJulianDay(this.calendar.getTimeInMillis()));
                        Bitmap moonImage = moonHour.render(moonPhase.longitude);
                        // The copy scaled to the renderer's moonSize goes to the render thread,
                        // and the unscaled image is posted separately.
                        Bitmap scaledMoon = BitmapLoader.scaleBitmap(moonImage, moonSize, moonSize);
                        synchronized(this.output.pendingMoon) {
                            this.output.pendingMoon.value = scaledMoon;
                        }

                        ImageUpdate update = new ImageUpdate(App.instance, runFlag);
                        synchronized(update.result) {
                            update.result.value = new MoonImage(this, moonImage);
                        }

                        this.handler.post(update);
                        // The path has 49 half-hour samples from 12:00 of the adjusted day to
                        // 12:00 the next day, a window that contains the requested time.
                        this.calendar.set(Calendar.HOUR_OF_DAY, 12);
                        this.calendar.set(Calendar.MINUTE, 0);
                        SkyVector[] samples = new SkyVector[49];

                        for(int n = 0; n < 49; ++n) {
                            samples[n] = this.computeMoonPosition(JulianCalendar.toJulianDay(this.calendar.getTimeInMillis()), this.latitude, this.longitude, this.declination);
                            // Lenient minute arithmetic carries each 60 minutes into the next hour
                            // and day.
                            this.calendar.set(Calendar.MINUTE, this.calendar.get(Calendar.MINUTE) + 30);
                        }

                        this.output.setDayPath(body, reflected, samples);
                        break;
                    }
                    case Exit:
                        return;
                    default:
                        // Unhandled levels skip the position update and wait for the next request.
                        continue;
                }

                // Runs after Heure, Date and the levels that fall into Date; it uses the requested
                // instant itself, not the adjusted day.
                this.output.setPosition(body, reflected, this.computeMoonPosition(JulianCalendar.toJulianDay(date.getTimeInMillis()), this.latitude, this.longitude, this.declination));
                continue;
            }

            // Sun branch, also by fallthrough: Lieu refreshes the magnetic declination, Mode
            // recomputes both solstice paths, Calendrier redraws the date strip, Date redraws the
            // day arc and rise and set times, and Heure moves the current position.
            switch(level) {
                case Lieu:
                    this.declination = (new GeomagneticField((float)this.latitude, (float)this.longitude, altitude, date.getTimeInMillis())).getDeclination() * 0.017453292F;
                case Mode: {
                    // A new mode hides the current position until the Date step below redraws the
                    // day arc.
                    dayArcShown = false;
                    this.calendar = (GregorianCalendar)date.clone();
                    // The solstice paths use hourly samples, and no rise or set times are computed
                    // for them.
                    this.calendar.set(Calendar.MONTH, Calendar.JUNE);
                    this.calendar.set(Calendar.DAY_OF_MONTH, 21);
                    SkyVector[] summer = this.computeSamples(this.calendar.getTimeInMillis(), null);
                    this.calendar = (GregorianCalendar)date.clone();
                    this.calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    this.calendar.set(Calendar.DAY_OF_MONTH, 21);
                    SkyVector[] winter = this.computeSamples(this.calendar.getTimeInMillis(), null);
                    this.output.setSolsticePaths(body, reflected, summer, winter);
                    solsticesShown = true;
                }
                case Calendrier: {
                    // The calendar strip spans 63 days, date - 31 to date + 31, with the requested
                    // date in the centre.
                    Bitmap calendarStrip = Bitmap.createBitmap(width, size, Bitmap.Config.ARGB_8888);
                    calendarStrip.eraseColor(Color.TRANSPARENT);
                    Canvas canvas = new Canvas(calendarStrip);
                    float usableWidth = width - 2.0F * bord_marge;
                    this.calendar.setTimeInMillis(date.getTimeInMillis());
                    this.calendar.set(Calendar.DAY_OF_YEAR, this.calendar.get(Calendar.DAY_OF_YEAR) - 31);

                    // Marks the 1st, 10th and 20th of each month with the same x mapping as the
                    // moon strip: day 32, the date itself, sits at 31/62 of the usable width.
                    for(int day = 1; day < 64; ++day) {
                        int dayOfMonth = this.calendar.get(Calendar.DAY_OF_MONTH);
                        if(dayOfMonth == 1 || dayOfMonth == 10 || dayOfMonth == 20) {
                            boutonMatrix_hour.set(boutonMatrix);
                            float x = (float)(day - 1) / 62.0F * usableWidth + bord_marge;
                            boutonMatrix_hour.postTranslate(x, 0.0F);
                            canvas.drawBitmap(calendarIcon, boutonMatrix_hour, null);
                            float textX = x + texte_decalageX;
                            String s = Integer.valueOf(dayOfMonth).toString();
                            canvas.drawText(s, textX, textSize, textStroke);
                            canvas.drawText(s, textX, textSize, textFill);
                        }

                        this.calendar.set(Calendar.DAY_OF_YEAR, this.calendar.get(Calendar.DAY_OF_YEAR) + 1);
                    }

                    SunImageUpdate update = new SunImageUpdate(App.instance, runFlag);
                    synchronized(update.result) {
                        update.result.value = new SoleilIcon(this, calendarStrip);
                    }

                    this.handler.post(update);
                }
                case Date: {
                    // Without solstice paths, a Mode update is requested through the state and the
                    // loop restarts instead of drawing a day arc.
                    if(!solsticesShown) {
                        synchronized(this.state) {
                            this.state.value.raiseLevel(UpdateLevel.Mode);
                            continue;
                        }
                    }

                    // computeSamples fills times while building the 49-sample arc, because times
                    // is not null.
                    SunTimes times = new SunTimes();
                    this.output.setDayPath(body, reflected, this.computeSamples(date.getTimeInMillis(), times));
                    RiseSetUpdate timesUpdate = new RiseSetUpdate(App.instance, runFlag);
                    synchronized(timesUpdate.result) {
                        timesUpdate.result.value = times;
                    }

                    this.handler.post(timesUpdate);
                    dayArcShown = true;
                }
                case Heure:
                    // Ignored until a Date step has drawn the day arc since the last Mode step.
                    if(dayArcShown) {
                        SkyVector position = new SkyVector();
                        // computeSunPosition reads the latitude, longitude and declination fields
                        // from the latest snapshot.
                        this.computeSunPosition(JulianCalendar.toJulianDay(date.getTimeInMillis()), position);
                        this.output.setPosition(body, reflected, position);
                    }
                    break;
                case Exit:
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Samples the Sun from 00:00 of the given day: 24 hourly samples when times is null, otherwise
     * 49 half-hour samples through the next 00:00, after which the first rise and set are
     * bracketed and passed to fillSegment. Each sample's behind flag marks z < 0, below the
     * horizon.
     */
    private SkyVector[] computeSamples(long millis, SunTimes times) {
        this.calendar.setTimeInMillis(millis);
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        boolean hourly = times == null;
        int count;
        int stepMinutes;
        if(hourly) {
            count = 24;
            stepMinutes = 60;
        } else {
            count = 49;
            stepMinutes = 30;
        }

        SkyVector[] arc = new SkyVector[count];

        int k;
        for(k = 0; k < count; ++k) {
            SkyVector sample = new SkyVector();
            this.computeSunPosition(JulianCalendar.toJulianDay(this.calendar.getTimeInMillis()), sample);
            sample.behind = sample.z < 0.0F;
            arc[k] = sample;
            this.calendar.set(Calendar.MINUTE, this.calendar.get(Calendar.MINUTE) + stepMinutes);
        }

        if(!hourly) {
            // Back to the requested day, so sunrise keeps its date; its hour and minute are
            // overwritten below.
            this.calendar.setTimeInMillis(millis);
            GregorianCalendar sunrise = (GregorianCalendar)this.calendar.clone();
            // Sample k lies at k × 30 minutes past midnight, so index 13 is 06:30.
            if(arc[0].behind) {
                k = 0;

                while(k < this.lastIndex) {
                    ++k;
                    if(!arc[k].behind) {
                        // k = 13 gives hour 6 and minute (13 - 12) × 30 = 30, so the range starts
                        // at 05:30; for k = 1, hour 0, the start is 00:00.
                        int hour = k >> 1;
                        if(hour > 0) {
                            sunrise.set(Calendar.HOUR_OF_DAY, hour - 1);
                            sunrise.set(Calendar.MINUTE, (k - (hour << 1)) * 30);
                        } else {
                            sunrise.set(Calendar.HOUR_OF_DAY, 0);
                            sunrise.set(Calendar.MINUTE, 0);
                        }
                        break;
                    }
                    // Reaching the last sample still below the horizon means no sample was above
                    // it.
                    if(k != this.lastIndex) {
                        continue;
                    }
                    // The sun stays below the horizon all day.
                    sunrise.set(Calendar.HOUR_OF_DAY, 0);
                    sunrise.set(Calendar.MINUTE, 0);
                    this.calendar.set(Calendar.HOUR_OF_DAY, 23);
                    this.calendar.set(Calendar.MINUTE, 59);
                    // Negative indices make fillSegment skip both transition searches, leaving
                    // riseTime and setTime at 0.
                    this.fillSegment(sunrise, -46, -46, times);
                    return arc;
                }
            } else {
                // The Sun is already up at midnight: the range starts at 00:00, and with index 0
                // no rise is searched.
                sunrise.set(Calendar.HOUR_OF_DAY, 0);
                sunrise.set(Calendar.MINUTE, 0);
                k = 0;
            }

            // When only the last sample is above the horizon, the set scan is skipped.
            if(k != this.lastIndex) {
                for(int set = k + 1; set < this.sampleCount; ++set) {
                    // First sample back below the horizon after the rise; the set lies between
                    // samples set - 1 and set.
                    if(arc[set].behind) {
                        int next = set + 1;
                        // Near midnight the range ends at 23:59; otherwise it ends at the sample
                        // after set, e.g. set = 37 gives next = 38 and 19:00.
                        if(next >= this.lastIndex) {
                            this.calendar.set(Calendar.HOUR_OF_DAY, 23);
                            this.calendar.set(Calendar.MINUTE, 59);
                        } else {
                            int hour = next >> 1;
                            this.calendar.set(Calendar.HOUR_OF_DAY, hour);
                            this.calendar.set(Calendar.MINUTE, (next - (hour << 1)) * 30);
                        }

                        this.fillSegment(sunrise, k, next - 1, times);
                        return arc;
                    }
                }

                // No set was found, so the range runs to 23:59 and no set is searched.
                this.calendar.set(Calendar.HOUR_OF_DAY, 23);
                this.calendar.set(Calendar.MINUTE, 59);
                this.fillSegment(sunrise, k, -46, times);
                return arc;
            }

            this.calendar.set(Calendar.HOUR_OF_DAY, 23);
            this.calendar.set(Calendar.MINUTE, 59);
            this.fillSegment(sunrise, k, -46, times);
        }

        return arc;
    }

    /**
     * The times argument must not be null. rangeStart and rangeLength receive minutes-of-day
     * values: the start minute, and the length up to the minute in this.calendar, cast to short.
     */
    private final void fillSegment(GregorianCalendar sunrise, int riseIndex, int setIndex, SunTimes times) {
        // A value of 0 means that transition was not searched.
        times.riseTime = 0L;
        times.setTime = 0L;
        times.rangeStart = JulianCalendar.minutesOfDay(sunrise);
        // Example: start 05:30 (330) and end 23:59 (1439) give a length of 1109 minutes.
        times.rangeLength = (short)(JulianCalendar.minutesOfDay(this.calendar) - times.rangeStart);
        // Index 0 means already up at midnight and a negative index means none, so only positive
        // indices are searched; the bracket is the 30 minutes ending at that sample, e.g. 13 gives
        // 06:00 to 06:30.
        if(riseIndex > 0) {
            int hour = riseIndex >> 1;
            this.calendar.set(Calendar.HOUR_OF_DAY, hour);
            this.calendar.set(Calendar.MINUTE, (riseIndex - (hour << 1)) * 30);
            long riseEnd = this.calendar.getTimeInMillis();
            // Lenient minute arithmetic steps back into the previous hour when needed.
            this.calendar.set(Calendar.MINUTE, this.calendar.get(Calendar.MINUTE) - 30);
            times.riseTime = this.horizonCheck.findTransition(this.calendar.getTimeInMillis(), riseEnd);
        }

        // Same bracket for the set, ending at the first sample below the horizon.
        if (setIndex > 0) {
            int hour = setIndex >> 1;
            this.calendar.set(Calendar.HOUR_OF_DAY, hour);
            this.calendar.set(Calendar.MINUTE, (setIndex - (hour << 1)) * 30);
            long setEnd = this.calendar.getTimeInMillis();
            this.calendar.set(Calendar.MINUTE, this.calendar.get(Calendar.MINUTE) - 30);
            times.setTime = this.horizonCheck.findTransition(this.calendar.getTimeInMillis(), setEnd);
        }

        this.calendar.setTimeInMillis(times.setTime);
    }

    /**
     * Gets the Sun's direction at the location fields from a Julian day: mean anomaly and equation
     * of centre give the true longitude, which becomes right ascension and declination and then,
     * with sidereal time, altitude and azimuth, written as a unit vector rotated by the magnetic
     * declination.
     */
    final void computeSunPosition(double jd, Vector3 output) {
        double delta = jd - 2451545.0;
        double T = delta / 36525.0;
        double T2 = T * T;
        double T3 = T2 * T;
        double meanAnomaly = (357.5291 + 35999.0503 * T - 1.559E-4 * T2 - 4.8E-7 * T3) * 0.017453292519943295;
        double equationOfCenter = (1.9146 - 0.004817 * T - 1.4E-5 * T2) * Math.sin(meanAnomaly) + (0.019993 - 1.01E-4 * T) * Math.sin(2.0 * meanAnomaly);
        // True longitude = mean longitude + equation of centre + a small 3M term, converted to
        // radians.
        double trueLongitudeRad = (Math.sin(meanAnomaly * 3.0) * 2.9E-4 + equationOfCenter + (280.46645 + 36000.76983 * T + 3.032E-4 * T2)) * 0.017453292519943295;
        double sinLon = Math.sin(trueLongitudeRad);
        double omegaArcSeconds = T * 46.815 + 5.9E-4 * T2 - 0.001813 * T3;
        // Mean obliquity in radians: the J2000 value less a correction given in arc seconds.
        double meanObliquity = (23.43929111111111 - omegaArcSeconds / 3600.0) * 0.017453292519943295;
        double x = Math.cos(trueLongitudeRad);
        double xEq = Math.cos(meanObliquity) * sinLon;
        double yEq = Math.sin(meanObliquity) * sinLon;
        // Because yEq is sin δ, denom is cos δ.
        double denom = Math.sqrt(1.0 - yEq * yEq);
        double delta_rad = Math.atan2(yEq, denom);
        // Half-angle form tan(α/2) = sin α/(1 + cos α) = cos ε sin λ/(cos λ + cos δ); doubling the
        // atan2 via 360/π gives α in degrees within (-180, 180].
        double ra = 114.59155902616465 * Math.atan2(xEq, x + denom);
        // Greenwich mean sidereal time in degrees from days since J2000.0; it is not wrapped,
        // since only its sine and cosine are used.
        double gmst = delta * 360.98564736629 + 280.46061837 + T2 * 3.87933E-4 - T3 / 3.871E7;
        // Hour angle in degrees: sidereal time plus longitude minus right ascension.
        double gst = gmst + this.longitude - ra;
        double gstRadians = gst * 0.017453292519943295;
        double latRad = this.latitude * 0.017453292519943295;
        double sinLat = Math.sin(latRad);
        double cosLat = Math.cos(latRad);
        double cosGst = Math.cos(gstRadians);
        // This is the sine of the altitude, passed on as the z component.
        double altitude = Math.cos(delta_rad) * cosLat * cosGst + Math.sin(delta_rad) * sinLat;
        double cosAltitude = Math.sqrt(1.0 - altitude * altitude);
        double sinAzimuth = -Math.sin(gstRadians);
        // Azimuth measured from north; atan2 keeps the quadrant.
        double azimuth = Math.atan2(sinAzimuth, cosLat * Math.tan(delta_rad) - sinLat * cosGst);
        toCartesian(cosAltitude, altitude, azimuth, this.declination, output);
    }

    /**
     * Writes a unit direction: the horizontal length cosElev is split by the sine and cosine of
     * the azimuth less offset into x and y, and sinElev becomes z. Example: azimuth π/2, offset 0
     * and elevation 0 give (1, 0, 0).
     */
    private static final void toCartesian(double cosElev, double sinElev, double relativeAzim, double offset, Vector3 output) {
        double az = relativeAzim - offset;
        output.x = (float)(Math.sin(az) * cosElev);
        output.y = (float)(Math.cos(az) * cosElev);
        output.z = (float)sinElev;
    }
}
