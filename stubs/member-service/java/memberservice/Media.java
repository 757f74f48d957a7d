// Part of the member-server stand-in: contests and synced steps, referrals, fitness assessments and check-ins (issue 13).
package memberservice;

class Media {
}
