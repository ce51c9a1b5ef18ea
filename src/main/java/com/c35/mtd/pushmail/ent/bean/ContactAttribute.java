package com.c35.mtd.pushmail.ent.bean;

import java.util.Locale;

import android.os.Build;
import android.text.TextUtils;

/**
 * One contact that can be picked as a recipient: a display name and an e-mail address (the value).
 * Two contacts are equal when their addresses are equal, ignoring case.
 */
public class ContactAttribute {

	private static Object sTransliterator;

	private final String mDisplayName;

	private final String mValue;

	/** The name spelt in Latin letters, lower case, without spaces: the sort and search key. */
	private final String mSpell;

	private final Character mFirstChar;

	public ContactAttribute(String displayName, String value) {
		mValue = value == null ? "" : value.trim();
		if (TextUtils.isEmpty(displayName) || displayName.trim().length() == 0) {
			int at = mValue.indexOf('@');
			mDisplayName = at > 0 ? mValue.substring(0, at) : mValue;
		} else {
			mDisplayName = displayName.trim();
		}
		mSpell = spell(mDisplayName);
		char first = mSpell.length() > 0 ? Character.toUpperCase(mSpell.charAt(0)) : '#';
		mFirstChar = Character.valueOf((first >= 'A' && first <= 'Z') ? first : '#');
	}

	/** The e-mail address. */
	public String getValue() {
		return mValue;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	/** The index letter, 'A' to 'Z', or '#' when the name does not start with a letter. */
	public Character getFirstChar() {
		return mFirstChar;
	}

	public String getSpell() {
		return mSpell;
	}

	/**
	 * Latin spelling of a name: Chinese characters become their pinyin where the platform has the
	 * Han-Latin transliterator (API 29 and later); other text is kept.
	 */
	private static String spell(String name) {
		String latin = name;
		if (Build.VERSION.SDK_INT >= 29) {
			try {
				synchronized (ContactAttribute.class) {
					if (sTransliterator == null) {
						sTransliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
					}
					latin = ((android.icu.text.Transliterator) sTransliterator).transliterate(name);
				}
			} catch (Throwable e) {
				latin = name;
			}
		}
		return latin.replace(" ", "").toLowerCase(Locale.US);
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof ContactAttribute) && mValue.equalsIgnoreCase(((ContactAttribute) o).mValue);
	}

	@Override
	public int hashCode() {
		return mValue.toLowerCase(Locale.US).hashCode();
	}

	@Override
	public String toString() {
		return mDisplayName + " <" + mValue + ">";
	}
}
