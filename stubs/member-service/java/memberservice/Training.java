// Part of the member-server stand-in: personal training: trainers' free slots, booking and cancelling (issue 7).
package memberservice;

class Training {
}
