/*
 * Checks a password against one of two policies using three full-string regular expressions and a
 * length rule. With isPasswordSecure, the password must be exactly eight characters, not all
 * letters and with no whitespace. Otherwise it must be four to eight characters long and contain
 * no whitespace.
 */
package com.dorberio.cbank.framework.security;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator
{

    public static boolean validateSecurePassword(String password,boolean isPasswordSecure)
    {
        boolean aceptable = false;
        
        String onlyLetters = "[a-zA-Z]{8}";
        String onlyNumbers = "\\d{8}";
        // Despite its name, this pattern matches strings that contain at least one whitespace
        // character.
        String noWhiteSpaces = "\\S*\\s+\\S*";

        boolean noLettersNorNumbers = false;
        boolean containsOnlyLetters = matchesPattern(password, onlyLetters );
        boolean containsOnlyNumbers = matchesPattern(password, onlyNumbers );
        boolean containsWhiteSpaces = matchesPattern(password, noWhiteSpaces );
        
        // True for "abcd12!x"; false for "abcdefgh" (eight letters) or "ab cd" (whitespace).
        noLettersNorNumbers = !containsOnlyLetters && !containsOnlyNumbers && !containsWhiteSpaces;
               
        boolean aceptableSecurePasswordSize = false;
        
        if (isPasswordSecure)
        {
            aceptableSecurePasswordSize = 8 == password.length() ; 
        }
        else
        {
            aceptableSecurePasswordSize = 4 <= password.length() && 8 >=password.length() ; 
        }
        
        if (isPasswordSecure)
            aceptable = noLettersNorNumbers;
        else
        {
            // Here "1234" is accepted: the digit pattern needs eight digits, but "1234" still has
            // no whitespace and is not eight letters.
            aceptable = (containsOnlyNumbers ||  noLettersNorNumbers);
        }
        
        aceptable = aceptable && aceptableSecurePasswordSize;

        return aceptable;
    }

    private static boolean matchesPattern(String password, String regularExpresion )
    {
        Pattern pattern = Pattern.compile(regularExpresion);
        Matcher matcher = pattern.matcher(password);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return matcher.matches();
    }

}
