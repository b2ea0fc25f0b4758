package com.solbetix.android.data;

/**
 * A reservation's confirmation code (record locator), for example "ABCDEF".
 */
public class ConfirmationCode {

	private String code;

	public ConfirmationCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Null and empty both count as invalid; a string of only spaces counts as valid.
	 */
	public boolean isValid() {
		return code != null && code.length() != 0;
	}

	/**
	 * The code itself, so a new ConfirmationCode can be built from this text.
	 */
	@Override
	public String toString() {
		return code;
	}

	/**
	 * Comparison ignores case, so "abcdef" equals "ABCDEF".
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConfirmationCode other = (ConfirmationCode) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equalsIgnoreCase(other.code))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.toUpperCase().hashCode();
	}
}
