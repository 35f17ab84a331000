package com.valmera.core.tools;

import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Formats;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class CoreStringTools
{
	/** Format de date ARCAD (yyyyMMdd) */
	public final static FastDateFormat ARCAD_DATE_FORMAT = FastDateFormat.getInstance("yyyyMMdd"); //$NON-NLS-1$
	
	private CoreStringTools()
	{
		
	}
	
	/** Table pour utilisation fonction byteToHex */
	protected static final byte[] Hexhars = {
		'0', '1', '2', '3',
		'4', '5', '6', '7',
		'8', '9', 'a', 'b',
		'c', 'd', 'e', 'f'
	};
	
	/** Masque des noms ARCAD (contenant les suffixes _J */
	protected static final String ARCAD_NAME_NATURE = "[J]+"; //$NON-NLS-1$

	/**
	 * Permuter les bytes du tableau donné en parametre (toutes les cases avec 
	 * la case suivante
	 * 
	 * @param aBytes : le tableau de byte à permuter
	 * @return le nouveau tableau de byte
	 */
	public static byte[] invertBytes(final byte[] aBytes) {
		byte []aByteInverted= aBytes.clone();
	    for (int i=0; i < aBytes.length - 1 ;i+=2){
	        final byte b1 = aBytes[i];
	        final byte b2= aBytes[i+1];
	        aByteInverted[i]= b2;
	        aByteInverted[i+1]= b1;
	    }
		return aByteInverted;
	}
	
	/**
	 * Convertir un Tableau de byte à hexadecimal string
	 * 
	 * @param b : le tableau de byte à convertir
	 * @return s: le résultat (string hexadecimal )
	 */
	public static String byteToHex(final byte[] b) {
		final StringBuilder s = new StringBuilder(2 * b.length);
		for (int i = 0; i < b.length; i++) {
			// Masking undoes sign extension, so byte -1 becomes 255 and is written "ff". The
			// output is lowercase, two characters per byte.
			final int v = b[i] & 0xff;
			s.append((char) Hexhars[v >> 4]);
			s.append((char) Hexhars[v & 0xf]);
		}
		return s.toString();
	}

	/**
	 * Convertir un Tableau de Byte vers l'entier correspondant
	 * 
	 * @param b : le Tableau de Byte à convertir
	 * @return l'entier correspondant
	 */
	public static int byteToInt(final byte[] b) {
		final StringBuilder s = new StringBuilder(2 * b.length);
		for (int i = 0; i < b.length; i++) {
			final int v = b[i] & 0xff;
			s.append((char) Hexhars[v >> 4]);
			s.append((char) Hexhars[v & 0xf]);
		}
		// Fails with NumberFormatException on an empty array or when the hex value exceeds
		// Integer.MAX_VALUE, e.g. 4 bytes with the high bit set. {0x01, 0x00} gives "0100", which
		// is 256.
		return Integer.parseInt(s.toString(), 16);
	}

	/**
	 * Convertir un Tableau de caracteres hexadecimaux vers un Tableau de Byte
	 * 
	 * @param hex : un Tableau de caracteres hexadecimaux à convertir
	 * @return un tableau de Byte
	 */
	public static byte[] hexToBytes(final char[] hex) {
		final int length = hex.length / 2;
		final byte[] raw = new byte[length];
		for (int i = 0; i < length; i++) {
			final int high = Character.digit(hex[i * 2], 16);
			final int low = Character.digit(hex[i * 2 + 1], 16);
			int value = (high << 4) | low;
			// Maps 128..255 onto the signed byte range, e.g. "ff" is 255 and becomes -1. An odd
			// trailing character is ignored.
			if (value > 127) {
				value -= 256;
			}
			raw[i] = (byte) value;
		}
		return raw;
	}

	/**
	 * Convertir un string hexadecimal vers un Tableau de Byte
	 * 
	 * @param h : un string hexadecimal à convertir
	 * @return un Tableau de Byte
	 */
	public static byte[] hexToBytes(final String h) {
		return hexToBytes(h.toCharArray());
	}

	/**
	 * Convertir un entier vers une string Hexadecimal
	 * 
	 * @param number : l'entier à convertir
	 * @return un string Hexadecimal
	 */
	public static String intToHex(final int number) {
		// Lowercase with no padding. Negative numbers come out as two's complement, e.g. -1 gives
		// "ffffffff".
		return String.format("%x", number);
	}

	/**
	 * Ecriture Valeur 4 octets (donnée sous forme hexadécimale) dans un Tableau de Byte
	 * à la position donnée
	 * 
	 * @param bytes : Tableau de Byte à compléter
	 * @param offset : position dans le Tableau
	 * @param hex : valeur hexadecimal
	 */
	public static void setBinaryValue(final byte[] bytes, final int offset, final String hex) {
		// Only 8-character strings are written; any other length leaves the array untouched. Bytes
		// go in big-endian order: "0A0B0C0D" puts 0x0A at offset.
		if (hex.length() == 8) {
			final String hex1 = hex.substring(0, hex.length() - 4);
			final String hex2 = hex.substring(hex.length() - 4);
			final String byt1 = hex1.substring(0, 2);
			final String byt2 = hex1.substring(2);
			final String byt3 = hex2.substring(0, 2);
			final String byt4 = hex2.substring(2);
			set4BytesValueToByteArray(bytes, offset, byt1, byt2, byt3, byt4);
		}
	}
	
	/**
	 * Convertir la chaine hexadecimale donnée en byte
	 * 
	 * @param sByt : chaine à convertir
	 */
	public static byte stringToByte(final String sByt) {
		final Integer byt = Integer.parseInt(sByt, 16);
		// Keeps only the low 8 bits, so "ff" and "1ff" both give -1.
		return byt.byteValue();
	}
	
	/**
	 * Calculer la valeur byte de chaque parametre et mettre dans le Tableau de byte à la position donnée
	 * 
	 * @param bytes : un Tableau byte à completer
	 * @param offset : position dans le Tableau
	 * @param byt1 : un byte parametre
	 * @param byt2 : un byte parametre
	 * @param byt3 : un byte parametre
	 * @param byt4 : un byte parametre
	 */
	public static void set4BytesValueToByteArray(final byte[] bytes, final int offset, final String byt1,
			final String byt2, final String byt3, final String byt4) {
		byte byt = stringToByte(byt1);
		// Requires offset + 3 < bytes.length.
		bytes[offset] = byt;
		byt = stringToByte(byt2);
		bytes[offset + 1] = byt;
		byt = stringToByte(byt3);
		bytes[offset + 2] = byt;
		byt = stringToByte(byt4);
		bytes[offset + 3] = byt;
	}
	
	/**
	 * Formater la date et l'heure
	 * 
	 * @param date : la date à formater
	 * @return string : Retourner à la date et l'heure en string selon un format donné
	 */
	public static String getFormattedDateAndTime(final Date date) {
		// A new SimpleDateFormat per call, since that class is not thread-safe and must not be
		// shared.
		final SimpleDateFormat dateFormatter = new SimpleDateFormat(Formats.getInstance().getDateFormat() + " " //$NON-NLS-1$
				+ Formats.getInstance().getTimeFormat());
		return dateFormatter.format(date);
	}

	/**
	 * Formater la date et l'heure avec les millisecondes
	 * 
	 * @param date : la date à formater
	 * @return string : Retourner à la date et l'heure en string selon un format donné
	 */
	public static String getFormattedFullDate(final Date date) {
		final Format dateFormatter = DateFormats.instance(Formats.getInstance().getDateFormat() + " " //$NON-NLS-1$
				+ Formats.getInstance().getTimeFormat() + ".SSS"); //$NON-NLS-1$
		return dateFormatter.format(date);
	}
	
	/**
	 * Compléter la chaine donnée selon un format
	 * 
	 * @param s : la chaine à convertir
	 * @param c : le caractère par lequel on va compléter
	 * @param size : la taille souhaitée pour la chaine
	 * @param left : complétion à gauche / complétion à droite
	 * @return sb : la chaine complétée
	 */
	public static String completion(final String s, final char c, final int size, final boolean left) {
		final StringBuilder sb = new StringBuilder(""); //$NON-NLS-1$
		// A string longer than size is returned whole, never truncated.
		if (s.length() >= size) {
			sb.append(s);
		} else if (left == true) {
			sb.append(StringTools.replicate(c, size - s.length())).append(s);
		} else {
			sb.append(s).append(StringTools.replicate(c, size - s.length()));
		}
		return sb.toString();
	}

	/**
	 * Vérifier que la chaine donnée est un entier
	 * 
	 * @param num :la chaine à convertir
	 * @return un booléen
	 */
	public static boolean isInt(final String num) {
		try {
			// Accepts a leading sign. Null, empty and out-of-range values give false.
			Integer.parseInt(num);
			return true;
		} catch (final NumberFormatException nfe) {
		}
		return false;
	}

	/**
	 * Chercher le nombre de fois où la string donnée a été trouvé dans l'autre
	 * string
	 * 
	 * @param str : la string
	 * @param searchString : la string à chercher
	 * @return le nombre de fois où la string donnée a été trouvé dans l'autre
	 *         string
	 */
	public static int occurencesInString(final String str, final String searchString) {
		int nb = 0;
		int i = str.indexOf(searchString);

		// The search restarts one character after the previous match, so overlapping matches
		// count. "aaa" with "aa" gives 2, and an empty searchString gives str.length().
		while (i < str.length() && i != -1) {
			i = str.indexOf(searchString, i + 1);
			nb++;
		}
		return nb;
	}
	
	public static String toUpperCase(final String s) {
		// The replacement character U+FFFD is copied as-is. Other characters are uppercased one at
		// a time.
		final String SPECIAL_CARS = "[\ufffd]+"; //$NON-NLS-1$
		final StringBuilder buf = new StringBuilder();

		for (int i = 0; i < s.length(); i++) {
			final String c = s.substring(i, i + 1);
			if (!c.matches(SPECIAL_CARS)) {
				buf.append(c.toUpperCase());
			} else {
				buf.append(c);
			}
		}

		return buf.toString();
	}
	
	public static String removeQuotesFromEnvParameter(final String command) {
		String result = prepareParameter(command, "ENV", false); //$NON-NLS-1$
		result = prepareParameter(result, "TOENV", false); //$NON-NLS-1$
		result = prepareParameter(result, "FROMENV", false); //$NON-NLS-1$
		return result;
	}

	/**
	 * Ajouter les quotes aux parametres ENV, TOENV et FROMENV
	 * 
	 * @param command : Chaine à préparer
	 * @return : la chaine Préparée
	 */
	public static String addQuotesToEnvParameter(final String command) {
		String result = prepareParameter(command, "ENV", true); //$NON-NLS-1$
		result = prepareParameter(result, "TOENV", true); //$NON-NLS-1$
		result = prepareParameter(result, "FROMENV", true); //$NON-NLS-1$
		return result;
	}

	/**
	 * Preparer le parametre à la commande donnée
	 * 
	 * @param command : Commande à préparer
	 * @param parameterName : Nom du parametre
	 * @param addQuote : Ajouter (true) ou Enlever (false) la quote
	 * @return La commande préparée
	 */
	public static String prepareParameter(final String command, final String parameterName, final boolean addQuote) {
		// The key starts with a space and ends with "(", so " ENV(" never matches inside " TOENV("
		// or " FROMENV(", and the three calls in the callers stay independent. Only the first
		// occurrence is handled, and a closing ")" must follow it.
		final String parameterKey = new StringBuilder(" ").append(parameterName).append("(").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		String preparedEnvCommand = command;
		final int start = command.indexOf(parameterKey);
		if (start > -1) {
			final int end = command.indexOf(")", start); //$NON-NLS-1$
			String envValue = command.substring(start + parameterKey.length(), end);
			// Values starting with "*" are special values and are returned unchanged.
			if (!envValue.startsWith("*")) { //$NON-NLS-1$
				// Tokens are rebuilt with single spaces, so runs of spaces inside the parentheses
				// collapse. For example " ENV(MYENV MYLIB X)" with addQuote becomes " ENV('MYENV'
				// 'MYLIB' X)".
				final StringTokenizer values = new StringTokenizer(envValue, " "); //$NON-NLS-1$
				int count = 0;
				envValue = "";
				while (values.hasMoreTokens()) {
					final String value = values.nextToken();
					if (addQuote) {
						// On ajoute la quote aux 2 premiers parametres : le nom
						// et la lib de l'environnement
						// Si ceux-ci ne sont pas déjà entre quotes
						if (count < 2 && !value.contains("'")) { //$NON-NLS-1$
							envValue += "'" + value + "' "; //$NON-NLS-1$ //$NON-NLS-2$
						} else {
							envValue += value + " "; //$NON-NLS-1$
						}
					} else {
						// On enlève la quote aux 2 premiers parametres : le nom
						// et la lib de l'environnement
						if (count < 2 && value.contains("'")) { //$NON-NLS-1$
							// Every quote in the token is removed, including embedded ones, so
							// 'A'B becomes AB.
							envValue += value.replace("'", "") + " "; //$NON-NLS-1$ //$NON-NLS-2$
						} else {
							envValue += value + " "; //$NON-NLS-1$
						}
					}
					count++;
				}
				preparedEnvCommand = command.substring(0, start + parameterKey.length()) + envValue.trim()
				                + command.substring(end);
				return preparedEnvCommand;
			}
		}
		return preparedEnvCommand;
	}
	
	/**
	 * Extraire la valeur boolean de la string donnée
	 * 
	 * @param boolValue : String à convertir
	 * @return : une valeur boolean
	 */
	public static boolean stringToBoolean(String boolValue) {
		boolean realBool = false;
		if (boolValue != null) {
			boolValue = boolValue.trim();
			// Null and anything not listed, such as "0" or "no", give false. Only "1" is compared
			// exactly; the other words ignore case.
			realBool = boolValue.equals("1") || boolValue.equalsIgnoreCase("on") || boolValue.equalsIgnoreCase("true")
			                || boolValue.equalsIgnoreCase("yes") || boolValue.equalsIgnoreCase("y") || boolValue.equalsIgnoreCase("*yes");
		}
		return realBool;
	}
	
	/**
	 * Extraire la valeur boolean de la string donnée
	 * 
	 * @param boolValue : String à convertir
	 * @param valueIfNull : Valeur si null
	 * @return : une valeur boolean
	 */
	public static boolean stringToBoolean(String boolValue, boolean valueIfNull) {
		// An empty string takes valueIfNull instead of the false the one-argument form would
		// return.
		return StringTools.isEmpty(boolValue) ? valueIfNull : stringToBoolean(boolValue) ;
	}
	
	/**
	 * Extraire la valeur string du boolean donné
	 * 
	 * @param bool : boolean à convertir
	 * @return : une valeur string
	 */
	public static String stringValue(final boolean bool) {
		return bool ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Extraire d'une string une autre string à partir d'une position de départ
	 * et jusqu a la fin
	 * 
	 * @param aString : string à extraire une nouvelle string
	 * @param startPos : position de départ d'extraction
	 * @return la nouvelle chaine
	 */
	public static String extract(final String aString, final int startPos) {
		return extract(aString, startPos, aString.length() - startPos);
	}
	
	/**
	 * Extraire d'une string une autre string à partir d'une position de départ
	 * et un nombre définit
	 * 
	 * @param aString : string à extraire
	 * @param startPos : position de départ d'extraction
	 * @param length : le nombre à extraire de la string donnée
	 * @return la chaine extraite
	 */
	public static String extract(final String aString, final int startPos, final int length) {
		String subString = ""; //$NON-NLS-1$
		try {
			// StringUtils.substring clips an end past the string and counts a negative start from
			// the end. The result is trimmed.
			subString = StringUtils.substring(aString, startPos, startPos + length);
		} catch (final Exception e) {
			// On failure the original string is returned untrimmed.
			return aString;
		}
		return subString.trim();
	}

	/**
	 * Checker si le tableau de string donné contient un element donné
	 * 
	 * @param array : Tableau de string
	 * @param string : string à chercher
	 * @return true direct dès qu'on trouve le parametre
	 */
	public static boolean containedInArray(final String[] array, final String string) {
		for (final String aString : array) {
			// Array elements must not be null. A null string never matches.
			if (aString.equals(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Construire le parametre donné
	 * 
	 * @param parameter : le nom du parametre à construire
	 * @param value : la valeur du parametre
	 * @return : le nom du parametre avec sa valeur entre parentheses
	 */
	public static String buildParameterString(final String parameter, final String value) {
		// The leading space gives the same " NAME(" form that prepareParameter searches for.
		final StringBuilder parameterString = new StringBuilder(" "); //$NON-NLS-1$
		parameterString.append(parameter).append('(').append(value.trim()).append(')');
		return parameterString.toString();
	}
	
	/**
	 * Chercher si la string donnée est comme chaine ARCAD (contient "_J")
	 * 
	 * @param fieldName : string à checker si c'est une chaine ARCAD
	 * @return true si c'est une chaine ARCAD
	 */
	public static boolean isNameOfArcadNameNature(final String fieldName) {
		// Matches "_J" anywhere and is case-sensitive, so "FIELD_j" is false. ARCAD_NAME_NATURE is
		// not used here.
		if (fieldName.indexOf("_J") > -1) {
			return true;
		}
		return false;
	}

	/**
	 * Convertir tous les caracteres de la chaine donnée s'il y'a un caractère qui se trouve dans un autre, 
	 * alors on change ce-caractére en un autre
	 * 
	 * @param fromChars
	 * @param toChars
	 * @param value
	 * @param trim
	 * @return
	 */
	public static String translate(final String fromChars, final String toChars, String value, final boolean trim) {
		final StringBuilder translatedString = new StringBuilder();
		
		if (!StringTools.isEmpty(value)) {
			int length = 0;
			int j = 0;
			int posAbs = 0;
			char actualChar;
			if (trim) {
				value = value.trim();
			}
			length = value.length();
			for (j=0; j<length; j++){
				actualChar = value.charAt(j);
				// Characters absent from fromChars are dropped, not copied. toChars must be at
				// least as long as fromChars, or charAt throws. translate("ab", "xy", "abz",
				// false) gives "xy".
				posAbs = fromChars.indexOf(actualChar); 		// pos absolue originelle
				if (posAbs > -1)
					translatedString.append(toChars.charAt(posAbs));
			}
		}
		
		return translatedString.toString();
	}
	
	/**
	 * Comparer deux strings : true si l'une des deux est vide, sinon true si elles sont egales
	 * @param source
	 * @param compareTo
	 * @param ignoreCase
	 * @return
	 */
	public static boolean isNullOrEquals(final String source, final String compareTo, final boolean ignoreCase) {
		boolean result = true;
		if (!StringTools.isEmpty(source) && !StringTools.isEmpty(compareTo)) {
			// Returns true as soon as either side is empty, so it only fails on two non-empty
			// strings that differ.
			result = ignoreCase ? source.equalsIgnoreCase(compareTo) : source.equals(compareTo);
		}
		return result;
	}
	
	/**
	 * Retourner la valeur par defaut si la string donnée est vide
	 * 
	 * @param source : string à tester
	 * @param valueIfNull : valeur si vide
	 * @return source, ou valueIfNull si source est vide
	 */
	public static String coalesce(final String source, String valueIfNull) {
		return StringTools.isEmpty(source) ? valueIfNull : source;
	}

	public static int[] stringToIntArray(final List<String> strings) {
		return stringToIntArray(strings.toArray(new String[strings.size()]));
	}
	
	public static int[] stringToIntArray(final String[] strings) {
		int[] ints = new int[strings.length];
		for (int i = 0; i < strings.length ; i++){
			// Null or unparseable entries become 0.
			ints[i] = NumberUtils.toInt(strings[i]);
		}
		return ints;
	}
	
	public static String[] intToStringArray(final List<Integer> ints) {
		return intToStringArray(ints.toArray(new Integer[ints.size()]));
	}
	
	public static String[] intToStringArray(final Integer[] ints) {
		String[] strings = new String[ints.length];
		for (int i = 0; i < ints.length ; i++){
			// A null element becomes the string "null".
			strings[i] = String.valueOf(ints[i]);
		}
		return strings;
	}
}
