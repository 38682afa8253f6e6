/*
 * Gives each row of the details cards the string resource that names it. SkyFormatter.label turns
 * a row into text by passing labelId to Context.getString, so the text follows the device's
 * language at the time it is asked for.
 */
package labels;

import com.dalritix.marsskywheel.R;

/**
 * The rows of the details cards, each with the string resource of its label.
 */
public enum RowLabel {
    /**
     * The constants are listed in alphabetical order of their names. The shown code reads only
     * labelId, never the position of a constant.
     */
    ABOVE_HORIZON(R.string.label_above_horizon),
    ALTITUDE(R.string.label_altitude),
    APPARENT_SIZE(R.string.label_apparent_size),
    AZIMUTH(R.string.label_azimuth),
    CALENDAR(R.string.label_calendar),
    CELESTIAL_LATITUDE(R.string.label_celestial_latitude),
    CELESTIAL_LONGITUDE(R.string.label_celestial_longitude),
    DATE(R.string.label_date),
    DECLINATION(R.string.label_declination),
    DELTA_TIME(R.string.label_delta_time),
    DIRECTION(R.string.label_direction),
    DISTANCE(R.string.label_distance),
    ECLIPTIC(R.string.label_ecliptic),
    ELEVATION(R.string.label_elevation),
    HORIZON_EXTENSION(R.string.label_horizon_extension),
    JULIAN_DAY_TT(R.string.label_julian_day_tt),
    JULIAN_DAY_UT(R.string.label_julian_day_ut),
    JULIAN_SOL_MTC(R.string.label_julian_sol_mtc),
    LATITUDE(R.string.label_latitude),
    LOCAL_TIME(R.string.label_local_time),
    LOCATION(R.string.label_location),
    LONGITUDE(R.string.label_longitude),
    LST(R.string.label_lst),
    MAGNITUDE(R.string.label_magnitude),
    MARS_ORIENTATION(R.string.label_mars_orientation),
    MARTIAN_CALENDAR(R.string.label_martian_calendar),
    MTC(R.string.label_mtc),
    MTC_OFFSET(R.string.label_mtc_offset),
    NAME(R.string.label_name),
    NORTH_POLE_DECLINATION(R.string.label_north_pole_declination),
    NORTH_POLE_RIGHT_ASCENSION(R.string.label_north_pole_right_ascension),
    ORBITAL_POLE_DECLINATION(R.string.label_orbital_pole_declination),
    ORBITAL_POLE_RIGHT_ASCENSION(R.string.label_orbital_pole_right_ascension),
    PHASE(R.string.label_phase),
    RIGHT_ASCENSION(R.string.label_right_ascension),
    TERRESTRIAL_CALENDAR(R.string.label_terrestrial_calendar),
    UTC(R.string.label_utc),
    VERNAL_EQUINOX_DECLINATION(R.string.label_vernal_equinox_declination),
    VERNAL_EQUINOX_RIGHT_ASCENSION(R.string.label_vernal_equinox_right_ascension),
    WEEK_DAY(R.string.label_week_day);

    /**
     * This is an Android resource id, not text. It means something only when passed to a Context,
     * as SkyFormatter.label does.
     */
    public final int labelId;

    /**
     * Nothing checks that the ids are distinct, so two rows may share one label.
     */
    RowLabel(int labelId) {
        this.labelId = labelId;
    }
}
