/*
 * Mixes static helpers with abstract hooks. One group is astronomical arithmetic:
 * evaluatePolynomial sums angle polynomials, toEcliptic rotates a longitude/latitude/distance
 * triple about an inclined axis, and computeNutation builds five polynomial arguments from a
 * Julian day and runs them through two long periodic series into a SkyContext. The other group is
 * Android compatibility: checking whether tracing is enabled, with a reflective fallback cached in
 * static fields; padding an AnimatorSet so it lasts as long as its longest child; and choosing
 * platform or compat paths for tooltips and layout suppression by SDK level.
 */
package app.ui3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.SeriesTerms;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.SphericalState;
import common.Triple;
import sky.SkyContext;
import time.JulianTime;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

public abstract class Illumination {
  /**
   * Evaluates the polynomial with the given coefficients at t, normalizing every term
   * and the result.
   */
  public static Angle evaluatePolynomial(double t, double[] coefficients) {
    // Terms are added in coefficient order, with power holding t^i for the i-th coefficient; with
    // {2, 3, 1} and t = 2 the terms are 2, 6 and 4, each normalized before adding and the sum
    // normalized again, and an empty array returns new Angle() normalized.
    Angle sum = new Angle();
    double power = 1.0;
    for (double coef : coefficients) {
      sum = sum.add(new Angle(coef * power, true).normalize());
      power *= t;
    }
    return sum.normalize();
  }

  /**
   * Express the position of a body relative to an inclined axis.
   */
  public static SphericalState toEcliptic(Triple position, Angle inclination) {
    // The triple is read as longitude, latitude and distance; an element of another type fails at
    // these casts with ClassCastException.
    Angle lon = (Angle) position.first;
    Angle lat = (Angle) position.second;

    // sine of the new latitude
    double sinNewLat = inclination.cos() * lat.sin() - lon.sin() * (inclination.sin() * lat.cos());
    Angle newLat = Angle.arcsin(sinNewLat);
    // numerator of the new longitude's tangent
    double lonNumerator = inclination.sin() * lat.tan() + inclination.cos() * lon.sin();
    // The numerator uses tan(lat), which is the rotated y component divided by cos(lat), and
    // lon.cos() is the x component divided by the same cos(lat), so the ratio keeps its value
    // while cos(lat) > 0; at a latitude of exactly 90 degrees tan is unbounded.
    Angle newLon = Angle.atan2(lonNumerator, lon.cos()).normalize();

    Distance distance = (Distance) position.third;
    // A null distance throws here, before any position is built.
    Objects.requireNonNull(distance);
    return new SphericalState(newLon, newLat, distance);
  }

  /**
   * Evaluates five polynomial arguments at time T and combines them in a sine series and a cosine
   * series, each totalled in 0.0001 arc-second units and turned into an Angle; the two are
   * returned as a SkyContext with the sine result first.
   */
  public static SkyContext computeNutation(JulianTime time) {
    // T is (julianDay(3) - 2451545) / 36525, so a returned day of 2488070 gives T = 1.0, and days
    // before 2451545 give a negative T that every polynomial and T-dependent coefficient below
    // accepts.
    double T = (time.julianDay(3) - 2.451545E06) / 36525.0;

    // Each argument is a cubic with coefficients ordered constant, T, T squared, T cubed; D, M,
    // MPrime and F stay Angles and are read through .radians below.
    Angle D = evaluatePolynomial(T, new double[] {
        297.85036, 445267.11148, -0.0019142, 5.277768981496142e-06
    });
    Angle M = evaluatePolynomial(T, new double[] {
        357.52772, 35999.05034, -0.0001603, -3.3333333333333333e-06
    });
    Angle MPrime = evaluatePolynomial(T, new double[] {
        134.96298, 477198.867398, 0.0086972, 1.7777777777777777e-05
    });
    Angle F = evaluatePolynomial(T, new double[] {
        93.27191, 483202.017538, -0.0036825, 3.0555810187307116e-06
    });

    // omega is taken straight to radians because it appears alone and inside many combined
    // arguments in both series.
    double omega = evaluatePolynomial(T, new double[] {
        125.04452, -1934.136261, 0.0020708, 2.222222222222222e-06
    }).radians;

    // Periodic sine terms, in units of 0.0001 arc-second
    double sineTerms = Math.sin(omega) * (-171996.0 - 174.2 * T);
    // These partial sums are reused by later sine terms and again by the cosine series.
    double d = D.radians;
    // Argument combinations are built once as plain radian sums whose names spell out their
    // multiples of d, m, mPrime, F and omega; for example, minus2DPlus2FPlus2Omega is -2d + 2F +
    // 2omega.
    double minus2D = d * -2.0;
    double twoF = F.radians * 2.0;
    double minus2DPlus2F = minus2D + twoF;
    double twoOmega = omega * 2.0;
    double minus2DPlus2FPlus2Omega = minus2DPlus2F + twoOmega;
    // Each SeriesTerms call takes an argument, a coefficient and the running total and returns the
    // new total; a coefficient may be linear in T, as -13187 - 1.6T is here, and the add and
    // subtract variants carry the sign of constant coefficients.
    sineTerms = SeriesTerms.addSinTerm(minus2DPlus2FPlus2Omega, -13187.0 - 1.6 * T, sineTerms);
    // fifthT, tenthT and halfT are reused in several T-dependent coefficients, including ones in
    // the cosine series.
    double fifthT = 0.2 * T;
    double twoFPlus2Omega = twoF + twoOmega;
    sineTerms = SeriesTerms.addSinTerm(twoFPlus2Omega, -2274.0 - fifthT, sineTerms);
    sineTerms = SeriesTerms.addSinTerm(twoOmega, fifthT + 2062.0, sineTerms);
    double m = M.radians;
    sineTerms = SeriesTerms.addSinTerm(m, 1426.0 - 3.4 * T, sineTerms);
    double tenthT = T * 0.1;
    double mPrime = MPrime.radians;
    sineTerms = SeriesTerms.addSinTerm(mPrime, tenthT + 712.0, sineTerms);
    double minus2DPlusM = minus2D + m;
    double minus2DPlusMPlus2F = minus2DPlusM + twoF;
    double minus2DPlusMPlus2FPlus2Omega = minus2DPlusMPlus2F + twoOmega;
    sineTerms = SeriesTerms.addSinTerm(minus2DPlusMPlus2FPlus2Omega, -517.0 + 1.2 * T, sineTerms);
    double twoFPlusOmega = twoF + omega;
    sineTerms = SeriesTerms.addSinTerm(twoFPlusOmega, -386.0 - 0.4 * T, sineTerms);
    double mPrimePlus2F = mPrime + twoF;
    double mPrimePlus2FPlus2Omega = mPrimePlus2F + twoOmega;
    sineTerms = SeriesTerms.subtractSinTerm(mPrimePlus2FPlus2Omega, 301.0, sineTerms);
    double halfT = T * 0.5;
    double minus2DMinusMPlus2F = minus2D - m + twoF;
    double minus2DMinusMPlus2FPlus2Omega = minus2DMinusMPlus2F + twoOmega;
    sineTerms = SeriesTerms.addSinTerm(minus2DMinusMPlus2FPlus2Omega, 217.0 - halfT, sineTerms);
    double minus2DPlusMPrime = minus2D + mPrime;
    sineTerms = SeriesTerms.subtractSinTerm(minus2DPlusMPrime, 158.0, sineTerms);
    double minus2DPlus2FPlusOmega = minus2DPlus2F + omega;
    sineTerms = SeriesTerms.addSinTerm(minus2DPlus2FPlusOmega, tenthT + 129.0, sineTerms);
    double minusMPrime = -mPrime;
    double minusMPrimePlus2F = minusMPrime + twoF;
    double minusMPrimePlus2FPlus2Omega = minusMPrimePlus2F + twoOmega;
    sineTerms = SeriesTerms.addSinTerm(minusMPrimePlus2FPlus2Omega, 123.0, sineTerms);
    double twoD = d * 2.0;
    sineTerms = SeriesTerms.addSinTerm(twoD, 63.0, sineTerms);
    double mPrimePlusOmega = mPrime + omega;
    sineTerms = SeriesTerms.addSinTerm(mPrimePlusOmega, tenthT + 63.0, sineTerms);
    double twoDMinusMPrime = twoD - mPrime;
    double twoDMinusMPrimePlus2F = twoDMinusMPrime + twoF;
    double twoDMinusMPrimePlus2FPlus2Omega = twoDMinusMPrimePlus2F + twoOmega;
    sineTerms = SeriesTerms.subtractSinTerm(twoDMinusMPrimePlus2FPlus2Omega, 59.0, sineTerms);
    double minusMPrimePlusOmega = minusMPrime + omega;
    sineTerms = SeriesTerms.addSinTerm(minusMPrimePlusOmega, -58.0 - tenthT, sineTerms);
    double mPrimePlus2FPlusOmega = mPrimePlus2F + omega;
    sineTerms = SeriesTerms.subtractSinTerm(mPrimePlus2FPlusOmega, 51.0, sineTerms);
    double twoMPrime = mPrime * 2.0;
    double minus2DPlus2MPrime = minus2D + twoMPrime;
    sineTerms = SeriesTerms.addSinTerm(minus2DPlus2MPrime, 48.0, sineTerms);
    double minus2MPrimePlus2F = -2.0 * mPrime + twoF;
    double minus2MPrimePlus2FPlusOmega = minus2MPrimePlus2F + omega;
    sineTerms = SeriesTerms.addSinTerm(minus2MPrimePlus2FPlusOmega, 46.0, sineTerms);
    double twoDPlus2F = twoD + twoF;
    double twoDPlus2FPlus2Omega = twoDPlus2F + twoOmega;
    sineTerms = SeriesTerms.subtractSinTerm(twoDPlus2FPlus2Omega, 38.0, sineTerms);
    double twoMPrimePlus2F = twoMPrime + twoF;
    double twoMPrimePlus2FPlus2Omega = twoMPrimePlus2F + twoOmega;
    sineTerms = SeriesTerms.subtractSinTerm(twoMPrimePlus2FPlus2Omega, 31.0, sineTerms);
    sineTerms = SeriesTerms.addSinTerm(twoMPrime, 29.0, sineTerms);
    double minus2DPlusMPrimePlus2F = minus2DPlusMPrime + twoF;
    double minus2DPlusMPrimePlus2FPlus2Omega = minus2DPlusMPrimePlus2F + twoOmega;
    sineTerms = SeriesTerms.addSinTerm(minus2DPlusMPrimePlus2FPlus2Omega, 29.0, sineTerms);
    sineTerms = SeriesTerms.addSinTerm(twoF, 26.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinTerm(minus2DPlus2F, 22.0, sineTerms);
    double minusMPrimePlus2FPlusOmega = minusMPrimePlus2F + omega;
    sineTerms = SeriesTerms.addSinTerm(minusMPrimePlus2FPlusOmega, 21.0, sineTerms);
    double twoM = 2.0 * m;
    sineTerms = SeriesTerms.addSinTerm(twoM, 17.0 - tenthT, sineTerms);
    double twoDMinusMPrimePlusOmega = twoDMinusMPrime + omega;
    sineTerms = SeriesTerms.addSinTerm(twoDMinusMPrimePlusOmega, 16.0, sineTerms);
    double minus2DPlus2MPlus2FPlus2Omega = minus2D + twoM + twoF + twoOmega;
    sineTerms = SeriesTerms.addSinTerm(minus2DPlus2MPlus2FPlus2Omega, tenthT - 16.0, sineTerms);
    double mPlusOmega = m + omega;
    sineTerms = SeriesTerms.subtractSinTerm(mPlusOmega, 15.0, sineTerms);
    double minus2DPlusMPrimePlusOmega = minus2DPlusMPrime + omega;
    sineTerms = SeriesTerms.subtractSinTerm(minus2DPlusMPrimePlusOmega, 13.0, sineTerms);
    double minusM = -m;
    double minusMPlusOmega = minusM + omega;
    sineTerms = SeriesTerms.subtractSinTerm(minusMPlusOmega, 12.0, sineTerms);
    // The sum and difference variants take the two parts of an argument separately, here 2mPrime
    // and 2F, instead of a precomputed combination.
    sineTerms = SeriesTerms.addSinOfDifferenceTerm(twoMPrime, twoF, 11.0, sineTerms);
    double twoDMinusMPrimePlus2FPlusOmega = twoDMinusMPrimePlus2F + omega;
    sineTerms = SeriesTerms.subtractSinTerm(twoDMinusMPrimePlus2FPlusOmega, 10.0, sineTerms);
    double twoDPlusMPrime = twoD + mPrime;
    double twoDPlusMPrimePlus2FPlus2Omega = twoDPlusMPrime + twoF + twoOmega;
    sineTerms = SeriesTerms.subtractSinTerm(twoDPlusMPrimePlus2FPlus2Omega, 8.0, sineTerms);
    double mPlus2FPlus2Omega = m + twoF + twoOmega;
    sineTerms = SeriesTerms.addSinTerm(mPlus2FPlus2Omega, 7.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinOfSumTerm(minus2DPlusM, mPrime, 7.0, sineTerms);
    double minusMPlus2FPlus2Omega = minusM + twoF + twoOmega;
    sineTerms = SeriesTerms.subtractSinTerm(minusMPlus2FPlus2Omega, 7.0, sineTerms);
    double twoDPlus2FPlusOmega = twoDPlus2F + omega;
    sineTerms = SeriesTerms.subtractSinTerm(twoDPlus2FPlusOmega, 7.0, sineTerms);
    sineTerms = SeriesTerms.addSinTerm(twoDPlusMPrime, 6.0, sineTerms);
    double minus2DPlus2MPrimePlus2FPlus2Omega = minus2DPlus2MPrime + twoF + twoOmega;
    sineTerms = SeriesTerms.addSinTerm(minus2DPlus2MPrimePlus2FPlus2Omega, 6.0, sineTerms);
    double minus2DPlusMPrimePlus2FPlusOmega = minus2DPlusMPrimePlus2F + omega;
    sineTerms = SeriesTerms.addSinTerm(minus2DPlusMPrimePlus2FPlusOmega, 6.0, sineTerms);
    double twoDMinus2MPrimePlusOmega = twoD - twoMPrime + omega;
    sineTerms = SeriesTerms.subtractSinTerm(twoDMinus2MPrimePlusOmega, 6.0, sineTerms);
    double twoDPlusOmega = twoD + omega;
    sineTerms = SeriesTerms.subtractSinTerm(twoDPlusOmega, 6.0, sineTerms);
    double minusMPlusMPrime = minusM + mPrime;
    sineTerms = SeriesTerms.addSinTerm(minusMPlusMPrime, 5.0, sineTerms);
    double minus2DMinusMPlus2FPlusOmega = minus2DMinusMPlus2F + omega;
    sineTerms = SeriesTerms.subtractSinTerm(minus2DMinusMPlus2FPlusOmega, 5.0, sineTerms);
    double minus2DPlusOmega = minus2D + omega;
    sineTerms = SeriesTerms.subtractSinTerm(minus2DPlusOmega, 5.0, sineTerms);
    double twoMPrimePlus2FPlusOmega = twoMPrimePlus2F + omega;
    sineTerms = SeriesTerms.subtractSinTerm(twoMPrimePlus2FPlusOmega, 5.0, sineTerms);
    sineTerms = SeriesTerms.addSinOfSumTerm(minus2DPlus2MPrime, omega, 4.0, sineTerms);
    sineTerms = SeriesTerms.addSinOfSumTerm(minus2DPlusMPlus2F, omega, 4.0, sineTerms);
    sineTerms = SeriesTerms.addSinOfDifferenceTerm(mPrime, twoF, 4.0, sineTerms);
    double minusD = -d;
    sineTerms = SeriesTerms.subtractSinOfSumTerm(minusD, mPrime, 4.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinTerm(minus2DPlusM, 4.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinTerm(d, 4.0, sineTerms);
    sineTerms = SeriesTerms.addSinTerm(mPrimePlus2F, 3.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinOfSumTerm(minus2MPrimePlus2F, twoOmega, 3.0, sineTerms);
    // Some arguments, such as -d - m here, are formed inline because no later term reuses them.
    sineTerms = SeriesTerms.subtractSinOfSumTerm(minusD - m, mPrime, 3.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinOfSumTerm(m, mPrime, 3.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinOfSumTerm(minusMPlusMPrime + twoF, twoOmega, 3.0, sineTerms);
    double twoDMinusM = twoD - m;
    sineTerms = SeriesTerms.subtractSinTerm(twoDMinusM - mPrime + twoF + twoOmega, 3.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinTerm(mPrime * 3.0 + twoF + twoOmega, 3.0, sineTerms);
    sineTerms = SeriesTerms.subtractSinOfSumTerm(twoDMinusM + twoF, twoOmega, 3.0, sineTerms);
    // Dividing by 10000 turns 0.0001 arc-seconds into arc-seconds, and dividing by 3600 turns
    // those into degrees, passed with the same flag as in evaluatePolynomial.
    Angle sineAngle = new Angle(sineTerms / 10000.0 / 3600.0, true);

    // Periodic cosine terms, in units of 0.0001 arc-second
    double cosineTerms = Math.cos(omega) * (8.9 * T + 92025.0);
    // The cosine series reuses the sine series' argument variables and T fractions, so a change to
    // any of them above alters both series.
    cosineTerms = SeriesTerms.addCosTerm(minus2DPlus2FPlus2Omega, 5736.0 - 3.1 * T, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(twoFPlus2Omega, 977.0 - halfT, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(twoOmega, halfT - 895.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(m, 54.0 - tenthT, cosineTerms);
    // Some extra terms are folded into the accumulator argument instead of separate calls: here
    // 7cos(mPrime) is subtracted from the running total before this term is added.
    cosineTerms = SeriesTerms.addCosTerm(minus2DPlusMPlus2FPlus2Omega, 224.0 - 0.6 * T,
        cosineTerms - Math.cos(mPrime) * 7.0);
    cosineTerms = SeriesTerms.addCosTerm(twoFPlusOmega, 200.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(mPrimePlus2FPlus2Omega, 129.0 - tenthT, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(minus2DMinusMPlus2FPlus2Omega, 0.3 * T - 95.0, cosineTerms);
    // Three folded terms with coefficients 70, 53 and 33 are subtracted from the accumulator
    // before the term with coefficient 26 is added.
    cosineTerms = SeriesTerms.addCosTerm(twoDMinusMPrimePlus2FPlus2Omega, 26.0,
        cosineTerms - Math.cos(minus2DPlus2FPlusOmega) * 70.0
            - Math.cos(minusMPrimePlus2FPlus2Omega) * 53.0 - Math.cos(mPrimePlusOmega) * 33.0);
    cosineTerms = SeriesTerms.addCosTerm(minusMPrimePlusOmega, 32.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(mPrimePlus2FPlusOmega, 27.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(twoDPlus2FPlus2Omega, 16.0,
        cosineTerms - Math.cos(minus2MPrimePlus2FPlusOmega) * 24.0);
    cosineTerms = SeriesTerms.addCosTerm(twoMPrimePlus2FPlus2Omega, 13.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(minus2DPlus2MPlus2FPlus2Omega, 7.0,
        cosineTerms - Math.cos(minus2DPlusMPrimePlus2FPlus2Omega) * 12.0
            - Math.cos(minusMPrimePlus2FPlusOmega) * 10.0 - Math.cos(twoDMinusMPrimePlusOmega) * 8.0);
    cosineTerms = SeriesTerms.addCosTerm(mPlusOmega, 9.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(minus2DPlusMPrimePlusOmega, 7.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(minusMPlusOmega, 6.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(twoDMinusMPrimePlus2FPlusOmega, 5.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(twoDPlusMPrimePlus2FPlus2Omega, 3.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(minusMPlus2FPlus2Omega, 3.0,
        cosineTerms - Math.cos(mPlus2FPlus2Omega) * 3.0);
    cosineTerms = SeriesTerms.addCosTerm(twoDPlus2FPlusOmega, 3.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(twoDMinus2MPrimePlusOmega, 3.0,
        cosineTerms - Math.cos(minus2DPlus2MPrimePlus2FPlus2Omega) * 3.0
            - Math.cos(minus2DPlusMPrimePlus2FPlusOmega) * 3.0);
    cosineTerms = SeriesTerms.addCosTerm(twoDPlusOmega, 3.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(minus2DMinusMPlus2FPlusOmega, 3.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(minus2DPlusOmega, 3.0, cosineTerms);
    cosineTerms = SeriesTerms.addCosTerm(twoMPrimePlus2FPlusOmega, 3.0, cosineTerms);
    // Converted with the same divisions as the sine total, so both angles in the SkyContext share
    // one unit.
    Angle cosineAngle = new Angle(cosineTerms / 10000.0 / 3600.0, true);

    return new SkyContext(sineAngle, cosineAngle);
  }


  /**
   * Abstract hooks with Object parameters; none of the static members here call them, so the
   * static helpers work without any subclass instance.
   */
  public abstract void onItemChanged(Object replaced, Object newItem);
  public abstract void onThreadChanged(Object thread, Thread currentThread);
  public abstract boolean canCreateView(Object viewsMap, Object itemAndView);
  public abstract boolean canReplaceItem(Object viewsMap, Object prevSi, Object newSi);
  public abstract boolean canAddItem(Object viewsMap, Object container, Object fragment);

  /**
   * Shared by every setLayoutSuppressed call below API 29; once a NoSuchMethodError clears it, it
   * stays false and later calls skip the attempt.
   */
  public static boolean sUseCompat = true;

  public static long traceTag;
  /**
   * traceTag and tagEnabledMethod are filled by the first successful reflective lookup and reused
   * afterwards; a non-null method also makes isTraceEnabled skip Trace.isEnabled.
   */
  public static Method tagEnabledMethod;

  public static boolean isTraceEnabled() {
    boolean enabled = false;
    try {
      // Trace.isEnabled is tried first while no reflective method is cached; if the running
      // platform lacks it, the linkage error falls through to the reflection path.
      if (tagEnabledMethod == null) {
        return Trace.isEnabled();
      }
    } catch (NoSuchMethodError | NoClassDefFoundError e) {
      // not available, fall back to reflection
    }
    try {
      if (tagEnabledMethod == null) {
        Field tagField = Trace.class.getField("TRACE_TAG_APP");
        traceTag = tagField.getLong(null);
        tagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
      }
      enabled = (boolean) tagEnabledMethod.invoke(null, traceTag);
    } catch (Exception e) {
      // Exceptions thrown inside isTagEnabled are rethrown unchecked, a RuntimeException as it is
      // and anything else wrapped; lookup failures such as a missing field or method are only
      // logged, return false and leave tagEnabledMethod null, so the next call tries again.
      if (e instanceof InvocationTargetException) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
          throw (RuntimeException) cause;
        } else {
          throw new RuntimeException(cause);
        }
      }
      Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
    }
    return enabled;
  }

  /**
   * Makes the set last at least as long as its longest child: the span is the largest startDelay +
   * duration, so children (delay 100, duration 200) and (0, 250) give 300. A 0-to-0 ValueAnimator
   * of that length is inserted at index 0 of the caller's list, which grows by one, and then all
   * of them play together.
   */
  public static void playAllWithDelay(AnimatorSet set, ArrayList animators) {
    int size = animators.size();
    long totalDuration = 0;
    for (int i = 0; i < size; i++) {
      Animator animator = (Animator) animators.get(i);
      totalDuration =
        Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
    }
    ValueAnimator anim = ValueAnimator.ofInt(0, 0);
    anim.setDuration(totalDuration);
    animators.add(0, anim);
    set.playTogether(animators);
  }

  public static void setTooltipText(View view, CharSequence tooltipText) {
    // From API 26 the platform tooltip is used; below that, appcompat's popup handling runs.
    if (Build.VERSION.SDK_INT >= 26) {
      view.setTooltipText(tooltipText);
    } else {
      TooltipCompat.setTooltipText(view, tooltipText);
    }
  }

  public static void setLayoutSuppressed(ViewGroup view, boolean suppressed) {
    // From API 29 suppressLayout is called directly; below that the same call is tried only while
    // sUseCompat is still true.
    if (Build.VERSION.SDK_INT >= 29) {
      view.suppressLayout(suppressed);
    } else if (sUseCompat) {
      try {
        view.suppressLayout(suppressed);
      } catch (NoSuchMethodError e) {
        sUseCompat = false;
      }
    }
  }
}
