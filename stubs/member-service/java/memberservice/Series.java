// Part of the member-server stand-in: class series, their schedules, agreements and payments (issue 10).
package memberservice;

class Series {
}
