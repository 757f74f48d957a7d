// Part of the member-server stand-in: service packages, coupons, agreements and card payments (issue 9).
package memberservice;

class Purchase {
}
