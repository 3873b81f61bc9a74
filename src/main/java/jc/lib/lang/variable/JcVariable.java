package jc.lib.lang.variable;

/**
 * Holds one value that a lambda can change.
 */
public class JcVariable<T> {

	private T mValue;

	public JcVariable(T pValue) {
		mValue = pValue;
	}

	public void set(T pValue) {
		mValue = pValue;
	}

	public boolean getBool() {
		return ((Boolean) mValue).booleanValue();
	}

}
