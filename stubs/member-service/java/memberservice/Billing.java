// Part of the member-server stand-in: saved billing information and pending balances (issue 11).
package memberservice;

class Billing {
}
