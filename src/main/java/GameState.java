/** Attempts of one game; every board reset spends one, so the first start shows attempt 1. */
final class GameState {
	int attemptsLeft = 6;

	final void useAttempt() {
		--this.attemptsLeft;
	}
}
