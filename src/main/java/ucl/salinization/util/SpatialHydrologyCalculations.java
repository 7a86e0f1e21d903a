package ucl.salinization.util;

import com.vividsolutions.jts.geom.Coordinate;

public class SpatialHydrologyCalculations {
    public static double LatLongDistance(Coordinate beginning, Coordinate end) {
        double R = 6371; // Radius of the earth in km
        //convert to radians
        double dLat = Math.toRadians(beginning.y-end.y);
        // Expects x as longitude and y as latitude in degrees; swapped axes give wrong distances.
        double dLon = Math.toRadians(beginning.x-end.x);
        double a =
                Math.sin(dLat/2) * Math.sin(dLat/2) +
                        Math.cos(Math.toRadians(end.y)) * Math.cos(Math.toRadians(beginning.y)) *
                                Math.sin(dLon/2) * Math.sin(dLon/2)
                ;
        // Haversine central angle in radians; atan2 form stays accurate for short distances where
        // acos would lose precision. Example: 1 degree of latitude apart gives c = 0.01745, about
        // 111195 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double distance = R * c * 1000; // Distance in m
        return distance;
    }

    public static double Distance3D(Coordinate beginning, Coordinate end){

        double xBeg = beginning.x;
        double yBeg = beginning.y; //get Latitude and Longitudes

        double zBeg = beginning.z;
        //check if zBeg is NaN
        if (Double.isNaN(zBeg)){
            //Since there is no height recorded, the height will be set to 0 (for 2D coordinates).
            zBeg = 0;}

        double xEnd = end.x;
        double yEnd = end.y;
        double zEnd = end.z;
        if (Double.isNaN(zEnd)){
            //Since there is no height recorded, the height will be set to 0 (for 2D coordinates).
            zEnd = 0;}

        double xDifference = xEnd - xBeg;
        double yDifference = yEnd - yBeg;
        double zDifference = zEnd - zBeg;

        //Find the Distance
        double distance = Math.sqrt( (Math.pow(xDifference, 2)) + (Math.pow(yDifference, 2)) + (Math.pow(zDifference, 2)));

        return distance;
    }

    public static double DailyVolumeCalculator(double discharge){
        double volume = 0;
        // 86400 seconds per day, so 0.5 m3/s gives 43200 m3.
        volume = discharge * 24 * 60 * 60; //discharge is m3/s
        return volume;
    }
}
