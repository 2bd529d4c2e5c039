/*
 * Orders CinemaData entries for the cinema-selection screen by distanceMe, nearest first, and by
 * name in String.compareTo order when distances tie; it returns 0 only when both match.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.CinemaData;

import java.util.Comparator;

class CinemaDistanceComparator implements Comparator {
    final SelectCinemaActivity activity;

    CinemaDistanceComparator(SelectCinemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object, Object object1) {
        return compareDistance((CinemaData) object, (CinemaData) object1);
    }

    /**
     * Example: distances 300 and 120 give 180, so the cinema at 120 sorts first; equal distances
     * fall through to the name comparison.
     */
    public int compareDistance(CinemaData cinema1, CinemaData cinema2) {
        if (cinema1.distanceMe != cinema2.distanceMe) {
            return cinema1.distanceMe - cinema2.distanceMe;
        }
        if (!cinema1.name.equals(cinema2.name)) {
            return cinema1.name.compareTo(cinema2.name);
        }
        return 0;
    }
}
