package com.jalnoza.alchemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IPlatformResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads UI and element strings from lang/<path>.json and lang/elements_<path>.json into static
 * maps read through get().
 */
public final class Language {

	/**
	 * Constant order matches the index used by setLanguage(int) and languageItem: EN is 0 and NL
	 * is 13. A new language must be added in the same position in both.
	 */
	public static  enum Locale {
		EN, RU, DE, CZ, IT, FR, ES, PT, BR, TR, PL, JA, KO, NL
		;
	};
	/**
	 * language and languageItem are static, so the last Language instance to set them wins for
	 * every reader.
	 */
	public static Locale language = Locale.EN;

	public static int languageItem = 0;															// порядковый номер языка
	private int languageSaveItem = -1;
	/**
	 * Each constructor replaces both maps. get() before any Language is constructed throws because
	 * the maps are still null.
	 */
	private static Map<Str, String> strs;
    private static Map<ElementName, String> strsElements;

	private String strTranslate = "";															// строка с переводом
	private String path = "en";																	// путь к json переводов
	private JsonValue mapJson = null;
	private Preferences prefLanguage;

	public Language(IPlatformResolver iPlatform) {

		prefLanguage = Gdx.app.getPreferences("prefLanguage");
		languageSaveItem = prefLanguage.getInteger("languageSaveItem", -1);	// номер языка
		strs = new HashMap<>();
        strsElements = new HashMap<>();
		// -1 means no index has been saved yet. In that case the platform language string is used
		// and nothing is persisted, so the device setting is followed until an index is chosen.
		if (languageSaveItem != -1) {

			setLanguage(languageSaveItem, iPlatform);
		} else
			setLanguage(iPlatform.getLanguage());
	}

	/**
	 * Maps an options index to a locale, a file path and a platform language. Only this overload
	 * calls iPlatform.setLanguage and persists the choice.
	 */
	public void setLanguage(int language, final IPlatformResolver iPlatform) {
		switch (language) {
			case 0:
				Language.language = Locale.EN;														// английский
				path = "en";																// en
				languageItem = 0;															// номер языка в опциях
				iPlatform.setLanguage("en", "");
				break;
			case 1:
				Language.language = Locale.RU;														// русский
				path = "ru";																// ru
				languageItem = 1;															// номер языка в опциях
				iPlatform.setLanguage("ru", "");
				break;
			case 2:
				Language.language = Locale.DE;														// немецкий
				path = "de";																// de
				languageItem = 2;															// номер языка в опциях
				iPlatform.setLanguage("de", "");
				break;
			case 3:
				Language.language = Locale.CZ;														// чешский
				// The Czech strings are stored under "cs", not "cz".
				path = "cs";																// cs
				languageItem = 3;															// номер языка в опциях
				iPlatform.setLanguage("cs", "");
				break;
			case 4:
				Language.language = Locale.IT;														// итальянский
				path = "it";																// it
				languageItem = 4;															// номер языка в опциях
				iPlatform.setLanguage("it", "");
				break;
			case 5:
				Language.language = Locale.FR;														// французкий
				path = "fr";																// fr
				languageItem = 5;															// номер языка в опциях
				iPlatform.setLanguage("fr", "");
				break;
			case 6:
				Language.language = Locale.ES;														// испанский
				path = "es";																// es
				languageItem = 6;															// номер языка в опциях
				iPlatform.setLanguage("es", "");
				break;
			case 7:
				Language.language = Locale.PT;														// португальский
				path = "pt";																// pt
				languageItem = 7;															// номер языка в опциях
				iPlatform.setLanguage("pt", "PT");
				break;
			case 8:
				Language.language = Locale.BR;														// португальский бразильский
				path = "br";																// br
				languageItem = 8;															// номер языка в опциях
				iPlatform.setLanguage("br", "BR");
				break;
			case 9:
				Language.language = Locale.TR;														// турецкий
				path = "tr";																// tr
				languageItem = 9;															// номер языка в опциях
				iPlatform.setLanguage("tr", "");
				break;
			case 10:
				Language.language = Locale.PL;														// польский
				path = "pl";																// pl
				languageItem = 10;															// номер языка в опциях
				iPlatform.setLanguage("pl", "");
				break;
			case 11:
				Language.language = Locale.JA;														// японский
				path = "ja";																// ja
				languageItem = 11;															// номер языка в опциях
				iPlatform.setLanguage("ja", "");
				break;
			case 12:
				Language.language = Locale.KO;														// корейский
				path = "ko";																// ko
				languageItem = 12;															// номер языка в опциях
				iPlatform.setLanguage("ko", "");
				break;
			case 13:
				Language.language = Locale.NL;														// нидерландский
				path = "nl";																// nl
				languageItem = 13;															// номер языка в опциях
				iPlatform.setLanguage("nl", "");
				break;
			// An unknown index shows English, but the raw index is still saved below. On the next
			// start it maps to English again.
			default:
				Language.language = Locale.EN;														// английский по умолчанию
				path = "en";																// en
				languageItem = 0;															// номер языка в опциях
				iPlatform.setLanguage("en", "");
				break;
		}
		setStrings();
		// Writes preferences only when the index changed, so starting with an already saved index
		// does no flush.
		if (languageSaveItem != language) {
			languageSaveItem = language;
			saveData();
		}
	}

	/**
	 * Picks a locale by substring match, checked in the order written; the first match wins, except
	 * that a string holding both "pt" and "BR" resolves to BR. Only the exact lower- or
	 * upper-case forms match, and a null string throws.
	 */
	public void setLanguage(String language) {
		if (language.contains("ru") || language.contains("RU")) {
			Language.language = Locale.RU;													// русский
			path = "ru";																// ru
			languageItem = 1;															// номер языка в опциях
		} else if (language.contains("de") || language.contains("DE")) {
			Language.language = Locale.DE;													// немецкий
			path = "de";																// de
			languageItem = 2;															// номер языка в опциях
		} else if (language.contains("cs") || language.contains("CZ")) {
			Language.language = Locale.CZ;													// чешский
			path = "cs";																// cs
			languageItem = 3;															// номер языка в опциях
		} else if (language.contains("it") || language.contains("IT")) {
			Language.language = Locale.IT;													// итальянский
			path = "it";																// it
			languageItem = 4;															// номер языка в опциях
		} else if (language.contains("fr") || language.contains("FR")) {
			Language.language = Locale.FR;													// французкий
			path = "fr";																// fr
			languageItem = 5;															// номер языка в опциях
		} else if (language.contains("es") || language.contains("ES")) {
			Language.language = Locale.ES;													// испанский
			path = "es";																// es
			languageItem = 6;															// номер языка в опциях
		} else if ((language.contains("pt") || language.contains("PT")) && !(language.contains("br") || language.contains("BR"))) {
			Language.language = Locale.PT;													// португальский
			path = "pt";																// pt
			languageItem = 7;															// номер языка в опциях
		} else if (language.contains("br") || language.contains("BR")) {
			Language.language = Locale.BR;													// португальский бразильский
			path = "br";																// br
			languageItem = 8;															// номер языка в опциях
		} else if (language.contains("tr") || language.contains("TR")) {
			Language.language = Locale.TR;													// турецкий
			path = "tr";																// tr
			languageItem = 9;															// номер языка в опциях
		} else if (language.contains("pl") || language.contains("PL")) {
			Language.language = Locale.PL;													// польский
			path = "pl";																// pl
			languageItem = 10;															// номер языка в опциях
		} else if (language.contains("ja") || language.contains("JP")) {
			Language.language = Locale.JA;													// японский
			path = "ja";																// ja
			languageItem = 11;															// номер языка в опциях
		} else if (language.contains("ko") || language.contains("KR")) {
			Language.language = Locale.KO;													// корейский
			path = "ko";																// ko
			languageItem = 12;															// номер языка в опциях
		} else if (language.contains("nl") || language.contains("NL")) {
			Language.language = Locale.NL;													// нидерландский
			path = "nl";																// nl
			languageItem = 13;															// номер языка в опциях
		} else {
			Language.language = Locale.EN;													// английский по умолчанию
			path = "en";																// en
			languageItem = 0;															// номер языка в опциях
		}
		setStrings();
	}

	/**
	 * Every enum key gets an entry. A key missing from the file, or a file that failed to load,
	 * maps to "".
	 */
	public void setStrings() {
		try {
			strTranslate = Gdx.files.internal("lang/"+path+".json").readString("UTF-8");
			mapJson = new JsonReader().parse(strTranslate);
		} catch (Exception e) {}

		for (Str key : Str.values() ) {
			strs.put(key, readTranslate("", key.toString()));
		}

		try {
			strTranslate = Gdx.files.internal("lang/elements_"+path+".json").readString("UTF-8");
			// If this read fails, element names are looked up in the strings file parsed above.
			mapJson = new JsonReader().parse(strTranslate);
		} catch (Exception e) {}

		for (ElementName name : ElementName.values() ) {
			strsElements.put(name, readTranslate("", name.toString()));
		}
	}

	/**
	 * Returns defaultValue when the key is absent, since JsonValue.getString throws for a missing
	 * name, or when mapJson is null.
	 */
	public String readTranslate(String defaultValue, String key) {
		try {
			defaultValue = mapJson.getString(key);
		} catch (Exception e) {}
		return defaultValue;
	}

	public static String get(Str str) {
        return strs.get(str);
	}

    public static String get(ElementName name) {
        return strsElements.get(name);
    }

	/**
	 * flush is what writes the value to storage. Without it, putInteger only changes the in-memory
	 * preferences.
	 */
	public void saveData() {
		prefLanguage.putInteger("languageSaveItem", languageSaveItem);
		prefLanguage.flush();
	}
}
