package cn.zalreria.iprotect.plugin;

/**
 * Stand-in for the keyboard's native library, which can't be had here: it keeps what is typed
 * into one input box in plain Java, up to the box's maximum length.
 */
public class CKbdJniLib {
	private final StringBuilder input = new StringBuilder();
	private final int maxLength;

	public CKbdJniLib(CEditTextAttrSet cEditTextAttrSet) {
		maxLength = cEditTextAttrSet.maxLength;
	}

	public void addChar(char c) {
		if (maxLength <= 0 || input.length() < maxLength)
			input.append(c);
	}

	public void delChar() {
		if (input.length() > 0)
			input.deleteCharAt(input.length() - 1);
	}

	public int getLength() {
		return input.length();
	}

	public String getInput() {
		return input.toString();
	}
}
