// Part of the member-server stand-in: the day's classes, registering, the waiting list and the member's schedule (issue 6).
package memberservice;

class Classes {
}
