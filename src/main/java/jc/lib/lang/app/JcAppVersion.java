/*
 * A four-part app version whose toString form, major.minor.security-STATE, is read back by parse.
 */
package jc.lib.lang.app;

public class JcAppVersion {

	public final int				Major;
	public final int				Minor;
	public final int				Security;
	public final JcEAppReleaseState	State;

	public JcAppVersion(int pMajor, int pMinor, int pSecurity, JcEAppReleaseState pState) {
		this.Major = pMajor;
		this.Minor = pMinor;
		this.Security = pSecurity;
		this.State = pState;
	}

	/**
	 * Reads the toString form back, e.g. "0.2.3-PROOF_OF_CONCEPT".
	 */
	public static JcAppVersion parse(String pText) {
		// Only the first hyphen splits. Text without a hyphen, such as "1.2.3", has no parts[1]
		// and throws.
		final String[] parts = pText.split("-", 2);
		final String[] numbers = parts[0].split("\\.");
		// Fewer than three dot-separated numbers also throw, and the state must match a constant
		// name exactly.
		return new JcAppVersion(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]), Integer.parseInt(numbers[2]), JcEAppReleaseState.valueOf(parts[1]));
	}

	@Override
	public String toString() { return this.Major + "." + this.Minor + "." + this.Security + "-" + this.State; }

}
