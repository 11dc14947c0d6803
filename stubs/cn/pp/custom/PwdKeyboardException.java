/* Stand-in for the PIN keyboard SDK's exception. */
package cn.pp.custom;

public class PwdKeyboardException extends Exception {
	private static final long serialVersionUID = 1L;

	public PwdKeyboardException(String message) {
		super(message);
	}
}
