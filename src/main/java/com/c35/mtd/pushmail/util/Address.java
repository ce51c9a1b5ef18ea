package com.c35.mtd.pushmail.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail address with an optional display name. Lists are parsed from and written to the form
 * "Name <user@host>, "Last, First" <user2@host>"; a display name with a comma, quote or other
 * special character is quoted. Besides the comma, ";" and U+0001 (the separator of the
 * recipient columns) divide a list.
 */
public class Address {

	private String mAddress;

	private String mPersonal;

	public Address(String address, String personal) {
		mAddress = address;
		mPersonal = (personal == null || personal.trim().length() == 0) ? null : personal.trim();
	}

	public Address(String address) {
		this(address, null);
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getPersonal() {
		return mPersonal;
	}

	public void setPersonal(String personal) {
		mPersonal = personal;
	}

	/**
	 * Parses one address or a list. Null or blank text gives an empty array; a list written by
	 * List.toString() may keep its enclosing brackets.
	 */
	public static Address[] parse(String addressList) {
		List<Address> addresses = new ArrayList<Address>();
		if (addressList == null) {
			return new Address[0];
		}
		String list = addressList.trim();
		if (list.startsWith("[") && list.endsWith("]")) {
			list = list.substring(1, list.length() - 1);
		}
		for (String token : split(list)) {
			Address address = parseOne(token);
			if (address != null) {
				addresses.add(address);
			}
		}
		return addresses.toArray(new Address[addresses.size()]);
	}

	/** Splits at separators that are outside quotes and angle brackets. */
	private static List<String> split(String list) {
		List<String> tokens = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean inQuote = false;
		boolean inAngle = false;
		for (int i = 0; i < list.length(); i++) {
			char c = list.charAt(i);
			if (inQuote) {
				current.append(c);
				if (c == '\\' && i + 1 < list.length()) {
					current.append(list.charAt(++i));
				} else if (c == '"') {
					inQuote = false;
				}
				continue;
			}
			if (c == '"') {
				inQuote = true;
			} else if (c == '<') {
				inAngle = true;
			} else if (c == '>') {
				inAngle = false;
			} else if (!inAngle && (c == ',' || c == ';' || c == '\u0001' || c == '\n')) {
				tokens.add(current.toString());
				current.setLength(0);
				continue;
			}
			current.append(c);
		}
		tokens.add(current.toString());
		return tokens;
	}

	private static Address parseOne(String token) {
		String s = token.trim();
		if (s.length() == 0) {
			return null;
		}
		int lt = s.lastIndexOf('<');
		int gt = s.lastIndexOf('>');
		String address;
		String personal = null;
		if (lt >= 0 && gt > lt) {
			address = s.substring(lt + 1, gt).trim();
			personal = unquote(s.substring(0, lt).trim());
		} else {
			address = unquote(s);
		}
		if (address.length() == 0) {
			return null;
		}
		return new Address(address, MimeUtility.decode(personal));
	}

	private static String unquote(String s) {
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i < s.length() - 1; i++) {
				char c = s.charAt(i);
				if (c == '\\' && i + 1 < s.length() - 1) {
					c = s.charAt(++i);
				}
				sb.append(c);
			}
			return sb.toString();
		}
		return s;
	}

	/**
	 * True when the text, without trailing separators, is one or more addresses of valid form.
	 */
	public static boolean isValidAddress(String text) {
		if (text == null) {
			return false;
		}
		String s = text.trim();
		while (s.length() > 0 && (s.endsWith(",") || s.endsWith(";"))) {
			s = s.substring(0, s.length() - 1).trim();
		}
		Address[] addresses = parse(s);
		if (addresses.length == 0) {
			return false;
		}
		for (Address address : addresses) {
			if (!Regex.EMAIL_ADDRESS_PATTERN.matcher(address.getAddress()).matches()) {
				return false;
			}
		}
		return true;
	}

	/** "Name <address>", with the name quoted when it needs it, or the bare address. */
	@Override
	public String toString() {
		if (mPersonal == null) {
			return mAddress;
		}
		return quoteIfNeeded(mPersonal) + " <" + mAddress + ">";
	}

	/** An "@" alone needs no quotes: parse splits outside quotes and angle brackets and reads the last "<". */
	private static String quoteIfNeeded(String personal) {
		boolean special = false;
		for (int i = 0; i < personal.length() && !special; i++) {
			special = "\"\\,;<>:()[]\u0001".indexOf(personal.charAt(i)) >= 0;
		}
		if (!special) {
			return personal;
		}
		return "\"" + personal.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The display name, or the address when there is none. */
	public String toFriendly() {
		return mPersonal != null ? mPersonal : mAddress;
	}

	/** The addresses joined by ", " as parse reads them back; null for none. */
	public static String toString(Address[] addresses) {
		return join(addresses, false);
	}

	/** The display names (or addresses) joined by ", "; null for none. */
	public static String toFriendly(Address[] addresses) {
		return join(addresses, true);
	}

	private static String join(Address[] addresses, boolean friendly) {
		if (addresses == null || addresses.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < addresses.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(friendly ? addresses[i].toFriendly() : addresses[i].toString());
		}
		return sb.toString();
	}

	/**
	 * A recipient list as stored (any of the separators) for display: the names, or the part of
	 * an address before "@" when there is no name, joined by ", ".
	 */
	public static String toUsersParse(String recipients) {
		Address[] addresses = parse(recipients);
		StringBuilder sb = new StringBuilder();
		for (Address address : addresses) {
			String name = address.getPersonal();
			if (name == null) {
				name = address.getAddress();
				int at = name.indexOf('@');
				if (at > 0) {
					name = name.substring(0, at);
				}
			}
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(name);
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Address) {
			String other = ((Address) o).getAddress();
			return mAddress == null ? other == null : mAddress.equalsIgnoreCase(other);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return mAddress == null ? 0 : mAddress.toLowerCase().hashCode();
	}
}
