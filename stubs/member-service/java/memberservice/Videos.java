// Part of the member-server stand-in: the video library, its filters and the log of views (issue 12).
package memberservice;

class Videos {
}
