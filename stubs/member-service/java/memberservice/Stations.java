// Part of the member-server stand-in: the station matrix: categories, stations, sessions and bookings (issue 8).
package memberservice;

class Stations {
}
