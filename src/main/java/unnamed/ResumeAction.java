/*
 * Action whose execute resumes the board through Board.resume.
 */
package unnamed;

final class ResumeAction
		implements Action {
	ResumeAction() {
	}

	public final void execute() {
        Board.resume();
	}
}
