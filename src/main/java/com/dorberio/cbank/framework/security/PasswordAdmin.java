/*
 * Manages user passwords in an LDAP directory through one DirContext, which the constructor opens
 * from the environment that LDAPSettings supplies. Plain passwords are hashed with MD5 before
 * being written to userpassword. The FromTAS methods instead receive the hash as hexadecimal text
 * and convert it to binary. Creation adds a new entry with createSubcontext, while updates replace
 * attributes on the entry whose record ID LDAPSettings derives from the uid. updatePassword first
 * reads the stored hash and history through retrieveCurrentPasswordInfo, rejects a hash matching
 * either of them, and then writes the hash together with a rotated history string.
 */
package com.dorberio.cbank.framework.security;

import com.dorberio.cbank.framework.exceptions.LdapSettingsException;
import com.dorberio.cbank.framework.exceptions.security.NewPasswordException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

public class PasswordAdmin {

	private static Logger logger = Logger.getLogger( PasswordAdmin.class );
	/**
	 * Opened once in the constructor and used by every directory call in the class, so each
	 * instance works against a single context for its whole lifetime.
	 */
	private DirContext ctx;

	/**
	 * Number of history slots that are read and compared. The history string written by
	 * updatePassword holds this many entries: the current hash plus the four newest previous ones.
	 */
	public static final int MAX_HISTORY_LEN = 5;
	/**
	 * Length of an MD5 digest. retrieveCurrentPasswordInfo adds one for the '*' separator and uses
	 * the sum as the fixed width of each history entry.
	 */
	public static final int QUANTITY_BYTES_GENERATED_BY_HASH_MD5 = 16;
	
	/**
	 * Returns the 16-byte MD5 digest of the given bytes. Each call gets a fresh MessageDigest, so
	 * no digest state is shared between calls.
	 */
	private static byte[] getMD5Digest(byte[] text) throws NoSuchAlgorithmException {
			// Get MD5 Message Digest


			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(text);
			byte[] digest = md5.digest();
		
			return digest;
	}

	/**
	 * Crea el contexto que se usa para interactuar con el servidor ldap
	 * @throws LdapSettingsException 
	 */
	public PasswordAdmin()throws LdapSettingsException {
		try{
			
		
		// The environment comes from the LDAPSettings singleton. A NamingException while opening
		// the context is printed and rethrown as LdapSettingsException, so no instance is ever
		// built without a context.
		Hashtable env = LDAPSettings.getInstance().getEnv();
		
		ctx = new InitialDirContext( env );
	}
	
	catch (NamingException e){
		e.printStackTrace();
	throw new LdapSettingsException();	
	}
	
	
	}

	/**
	 * Crea la Password.
	 * @param pwdInfo - PasswordInfo
	 * @throws LdapSettingsException - Si hubo algún error al seterar el PASSWORD
	 */
	public void setPasword(PasswordInfo pwdInfo)throws LdapSettingsException  {
		try 
		{
			byte[] text = pwdInfo.getText();

			// Only the MD5 hash of the text is stored, never the plain bytes.
			byte [] hashedPass = getMD5Digest(text);

			String uid = pwdInfo.getPasswordInfo();
			// The uid from getPasswordInfo gives both the entry name and, below, the attributes of
			// the new entry.
			String recordID= LDAPSettings.getInstance().getRecordID(uid);
			
			Attributes attrs= LDAPSettings.getInstance().getInsertAttributes(uid,hashedPass);
			// createSubcontext adds a new entry. If the name is already bound, JNDI raises a
			// NamingException, which becomes LdapSettingsException.
			ctx.createSubcontext( recordID, attrs );

		}
		catch (NoSuchAlgorithmException e) {
		
		}
		catch (NamingException e){
		throw new LdapSettingsException();	
		}
		
	}

	/**
	 * Actualiza la password del usuario. Hashea con MD5 y graba el hashedPass en el LDAP.
	 * @param pwdInfo - PasswordInfo
	 * @throws LdapSettingsException - Si hubo algún error al actualizar el PASSWORD
	 * @throws NewPasswordException  - Si la nueva password no pasó las validaciones de history
	 */

	// Validaciones de Password:no puede ser igual a actual y comparar con las últimas (history).
	// La password se genera con MD5, se convierte byte[] en String y se almacena con * como separador

	public void updatePassword(PasswordInfo pwdInfo)throws LdapSettingsException, NewPasswordException  {
		try
		{

			byte[] plainPass = pwdInfo.getText();
			List errorMSGs = new LinkedList();
			byte[] hashedPass = getMD5Digest(plainPass);

			
			// The stored hash and history are fetched before any check, because both checks below
			// compare against them.
			StoredPasswordInfo currentPasswordInfo = retrieveCurrentPasswordInfo(pwdInfo);
			byte[] currentPassword = currentPasswordInfo.getCurrentPassword();

			// Both hashes are turned into strings with LDAPSettings.DEFAULT_CHARSET, which is the
			// same form the history entries are stored in, so all three kinds of value are
			// compared alike.
			String currentPasswordSTR = new String(currentPassword,LDAPSettings.DEFAULT_CHARSET);
			String newPasswordSTR = new String(hashedPass,LDAPSettings.DEFAULT_CHARSET);

			// MSG0214 is added when the new hash equals the current one, and MSG0216 when it
			// equals a history entry. Both checks run before the throw, so one exception can carry
			// both codes.
			if( currentPasswordSTR.equals( newPasswordSTR ) )
				errorMSGs.add( "MSG0214" );

			String[] currentPasswordHistory = currentPasswordInfo.getPasswordHistory();

			boolean anyHistoricalMatching = false;
			
			// All five slots are compared. Slots with no stored entry hold empty strings, which
			// cannot equal a non-empty hash string.
			for (int i=0; i<MAX_HISTORY_LEN; i++)
			{
				String oldPasswordSTR = currentPasswordHistory[i];
				if( newPasswordSTR.equals( oldPasswordSTR ) )
					anyHistoricalMatching = true;
			}
			
			if(anyHistoricalMatching)errorMSGs.add( "MSG0216" );
			
			if( !errorMSGs.isEmpty() )
				throw new NewPasswordException(errorMSGs);
				
			// Rotation puts the current hash first and drops the oldest previous entry. For
			// example, current c with history h1 through h5 becomes c*h1*h2*h3*h4*.
			String newPasswordHistory = new String(currentPassword, LDAPSettings.DEFAULT_CHARSET) + "*";

			for (int i=0; i<MAX_HISTORY_LEN-1; i++)
			{
				newPasswordHistory +=	currentPasswordHistory[i] + "*";	
			}
			

			// The true flag makes the attribute IDs case-insensitive. The raw hash bytes and the
			// new history string are replaced together in one modify call.
			Attributes modifAttrs = new BasicAttributes( true );

			modifAttrs.put( "userpassword", hashedPass );

			modifAttrs.put("lastPasswords",newPasswordHistory);

	
			String uid = pwdInfo.getPasswordInfo();
			String recordId = LDAPSettings.getInstance().getRecordID(uid);
			
			// Goes through the private overload, which reports a NamingException as
			// LdapSettingsException.
			updatePassword(recordId, modifAttrs);
			
		}
		catch (UnsupportedEncodingException e1) 
		{	
			e1.printStackTrace();
			
		} 
		catch (NoSuchAlgorithmException e) 
		{
		
		}
	}
	
/**
 * 
 * @param recordId - String
 * @param atribs - Attributes
 * @throws LdapSettingsException  - Si hubo algún error al actualizar el PASSWORD
 */
	private void updatePassword(String recordId, Attributes atribs) throws LdapSettingsException 
	{
		try 
		{
			// REPLACE_ATTRIBUTE overwrites all values of each listed attribute and creates it if
			// the entry lacks it. Attributes not listed are left as they are.
			ctx.modifyAttributes( recordId, ctx.REPLACE_ATTRIBUTE, atribs );
		}
		catch (NamingException e) 
		{
			System.err.println( e.getExplanation() ); 
			throw new LdapSettingsException();
		}
	}

	/**
	 * Obliga a actualizar la password.
	 * @param pwdInfo -PasswordInfo
	 * @throws LdapSettingsException - Si hubo algún error al actualizar el PASSWORD
	 */
	public void forcePasswordUpdate(PasswordInfo pwdInfo) throws LdapSettingsException {
		
		try 
		{
			byte[] text = pwdInfo.getText();
			// Unlike updatePassword, this neither reads nor checks the history and leaves
			// lastPasswords untouched, so a password that was used before is accepted.
			byte[] hashedPass = getMD5Digest(text);
			

			Attributes modifAttrs = new BasicAttributes( true );
			
			modifAttrs.put( "userpassword", hashedPass );
			
			String uid = pwdInfo.getPasswordInfo();
			String recordId = LDAPSettings.getInstance().getRecordID(uid);
			  
			updatePassword(recordId, modifAttrs);
			
			
		} 
		
		catch (NoSuchAlgorithmException e) 
		{
		
		}

	}
	
	/**
	 * Crea la password desde el TAS (ya esta en MD5).
	 * @param pwdInfo - PasswordInfo
	 * @throws LdapSettingsException - Si hubo algún error al crear la nueva PASSWORD
	 */
	public void setPasswordFromTAS(PasswordInfo pwdInfo) throws LdapSettingsException {
		
		try 
		{
			
			byte[] hashedPass = pwdInfo.getText();
			// The text must be hexadecimal characters, two per byte. A 32-character MD5 hex string
			// becomes the same 16-byte digest that the hashing methods store.
			byte[] digest = convertToBinary(hashedPass);
			
			String uid = pwdInfo.getPasswordInfo();
			String recordID= LDAPSettings.getInstance().getRecordID(uid);
			
			Attributes attrs= LDAPSettings.getInstance().getInsertAttributes(uid,digest);
			// Creates the entry the same way setPasword does, only with the converted digest
			// instead of a freshly computed hash.
			ctx.createSubcontext( recordID, attrs );

		}
		
		
		catch (NamingException e){
	
		throw new LdapSettingsException();
		
		}
		
	}
	
	/**
	 * actualiza la password (que ya esta en MD5) enviada desde el TAS al LDAP.
	 * @param pwdInfo - PasswordInfo
	 * @throws LdapSettingsException - Si hubo algún error al actualizar el PASSWORD
	 * @throws NewPasswordException -  Si la nueva password no pasó las validaciones de history
	 */
	
	public void updatePasswordFromTAS(PasswordInfo pwdInfo)throws LdapSettingsException, NewPasswordException  {
		try
		{

			byte[] digest = pwdInfo.getText();
			// No comparison with the current hash or the history happens here, and lastPasswords
			// is not rewritten. The call replaces only userpassword, directly on ctx rather than
			// through the private overload.
			byte[] binarydigest = convertToBinary(digest);

			
			Attributes modifAttrs = new BasicAttributes( true );

			modifAttrs.put( "userpassword", binarydigest );

			String updateArgs = LDAPSettings.getInstance().getRecordID(pwdInfo.getPasswordInfo());

			ctx.modifyAttributes( updateArgs, ctx.REPLACE_ATTRIBUTE, modifAttrs );
		} 
		
		catch (NamingException e) 
		{

			System.err.println( e.getExplanation() ); 
			throw new LdapSettingsException();
		}
	}
	
	/**
	 * Devuelve si el uid existe
	 * @param pwdInfo - PasswordInfo
	 * @return True/False - Si el uid existe o no existe en el LDAP
	 * @throws LdapSettingsException - Si hubo algún error al buscar la password
	 */
	public boolean checkUserExistence(PasswordInfo pwdInfo)throws LdapSettingsException  {

		try{
			boolean result= false;
			// Looks for entries whose uid equals the given value under the branch configured in
			// LDAPSettings, and asks only for uid back. Any match returns true, and none returns
			// false.
			Attributes searchAttrs = new BasicAttributes( true );
			String resultAttrsID[] = { "uid" };
			searchAttrs.put( "uid", pwdInfo.getPasswordInfo() );
			Enumeration srchResults = null;

			srchResults =ctx.search(LDAPSettings.getInstance().getCredicoopBranch(), searchAttrs,resultAttrsID );

			if ( (srchResults != null) && (srchResults.hasMoreElements()) )
				result = true;
			
			return result ;
			
		}
		
		catch (NamingException e) 
		{

			throw new LdapSettingsException();
		}

	}

	/**
	 * Devuelve la password y password history (máximo 5)
	 * @param passwordInfo - PasswordInfo
	 * @return StoredPasswordInfo
	 * @throws LdapSettingsException - Si hubo algún error al buscar la password
	 */
	public StoredPasswordInfo retrieveCurrentPasswordInfo(PasswordInfo passwordInfo) throws LdapSettingsException {
		
		try
		{
			Attributes srchAttrs = new BasicAttributes( true );
			String attrIDs[] = { "userpassword", "lastPasswords" };
			// Every slot starts as an empty string, so slots the stored history does not fill stay
			// empty rather than null.
			String[] passwordHistoryArray = new String[MAX_HISTORY_LEN];
			byte[] currentPassword = null;
			
			for (int i=0; i<MAX_HISTORY_LEN; i++)
				passwordHistoryArray[i] = new String("");
			
			String operatordn = passwordInfo.getPasswordInfo();
			srchAttrs.put( "uid", operatordn );
			
			Enumeration srchResults = ctx.search(LDAPSettings.getInstance().getCredicoopBranch(), srchAttrs, attrIDs );
			// Only the first search result is used.
			SearchResult result = (SearchResult)srchResults.nextElement();
			Attributes resultAttrs = result.getAttributes();
			Attribute resultAttribute = resultAttrs.get( "userpassword" );
			// userpassword is read as raw bytes, while lastPasswords is read as one string that
			// holds every entry.
			currentPassword = (byte[])resultAttribute.get(); 

			resultAttribute = resultAttrs.get( "lastPasswords" );

			String passwordsHistoryString = (String)resultAttribute.get();

			int beginIndex = 0;
			int endIndex = 0;
			
			// Each entry is 16 characters plus '*', so entry i spans 17*i up to 17*i+17. For i = 2
			// that is 34 to 51, and the trailing '*' is then cut off.
			int lengMD5 = QUANTITY_BYTES_GENERATED_BY_HASH_MD5;

			// cada entrada del historial ocupa el hash MD5 más el separador "*"
			for (int i = 0; i < MAX_HISTORY_LEN; i++) {
				
				beginIndex = endIndex;
				
				endIndex = endIndex + lengMD5 + 1;		
				
				// A string shorter than the next boundary leaves that slot and every later slot
				// empty. For example, 34 characters fill slots 0 and 1 only, because 51 exceeds
				// 34.
				if(endIndex <= passwordsHistoryString.length())
				{
					String onePasswordHistory = passwordsHistoryString.substring(beginIndex, endIndex);
					onePasswordHistory = onePasswordHistory.substring(0,onePasswordHistory.length()-1);
					passwordHistoryArray[i]=onePasswordHistory;
				}
			}  				

			return new StoredPasswordInfo( currentPassword, passwordHistoryArray );
					
		}
		
		catch (NamingException e)
		{
			e.printStackTrace();
			throw new LdapSettingsException();
		}

	}	
	
	
	// Convierte un dígito hexadecimal ASCII en su nibble alto (n == 0) o bajo
	private static byte getNibble(byte b, int n)
	{
		// Bytes '0' to '9' keep their low four bits, 'a' to 'f' and 'A' to 'F' map to 10 to 15,
		// and any other byte gives 0. With n == 0 the value moves into the upper four bits, so 'c'
		// gives 12 and then 0xC0.
		byte result = 0;
		
		if( 48 <= b && b <= 57 ) 
		{
			
			result = (byte)(b & 0x0f);
		}
		else 
		{
			if( 97 <= b && b <= 102 )
		   	{

				result = (byte)(b - 97 + 10);
  		 	}
  		 	else if( 65 <= b && b <= 70 )
  		 	{ 
				result = (byte)(b - 65 + 10);
		 	}
		}
		
		if( n==0) 
		{
			result <<= 4;			
		}
		return result;
}
	// Convierte un texto hexadecimal en sus bytes binarios
	private static byte[] convertToBinary(byte[] input) 
	{
		// The output is half the input length, so with an odd length the last input byte is
		// ignored. For example, the text "3f" gives 0x30 | 0x0F = 0x3F.
		byte[] output = new byte[input.length / 2]; 
		
		
		for( int i = 0 ; i < output.length ; i++ ) 
		{ 
			byte h = getNibble(input[i * 2], 0); 
			 
			byte l = getNibble(input[(i * 2) + 1], 1); 
							 
			output[i] = (byte)(h | l);
		}
		return output;
	}
	
	public static void main(String[] args) 
	{

		
		// Exercises the helpers by hand. It hashes four sample byte arrays and appends each
		// decoded hash plus '*' to a history string, as updatePassword does. It then logs that
		// string as bytes and chars and splits it with the 17-character step that
		// retrieveCurrentPasswordInfo uses.
		String historicoPassword = new String("");
		
		byte[] password = new byte[8];
		password[0] = 97;
		password[1] = 97;
		password[2] = 97;
		password[3] = 97;
		password[4] = 97;
		password[5] = 97;
		password[6] = 97;
		password[7] = 48;
	
		byte[] hashedPassword = null;
		logger.info( "======================================================" );
		logger.info( password );

		try 
		{
			hashedPassword = getMD5Digest(password);
		} 
		catch (NoSuchAlgorithmException e1) 
		{
			e1.printStackTrace();
		}

		String hashedPasswordString = new String();

		try 
		{
			// Decoding with DEFAULT_CHARSET mirrors how updatePassword turns a hash into its
			// stored string form.
			hashedPasswordString = new String(hashedPassword, LDAPSettings.DEFAULT_CHARSET);
		} 
		catch (UnsupportedEncodingException e1) 
		{

			e1.printStackTrace();
		}
		
		logger.info( "password=" + password );
		// Concatenating an array logs its type and identity hash, not its contents, so the loop
		// below logs each byte value separately.
		logger.info( "hashedPassword=" + hashedPassword );
		
		if( hashedPassword != null)
		{
			for (int i = 0; i < hashedPassword.length; i++) 
			{	
				logger.info( "hashedPassword["+ i +"]=" + hashedPassword[i] );
			}
		}

		logger.info( "hashedPasswordString=" + hashedPasswordString );
		
		historicoPassword = historicoPassword + hashedPasswordString + "*";
		logger.info( "historicoPassword=" + historicoPassword );
logger.info( "======================================================" );
		byte[] password1 = new byte[2];
		password1[0] = 97;
		password1[1] = 48;
		

		

		logger.info( password1 );

		try 
		{
			hashedPassword = getMD5Digest(password1);
		} 
		catch (NoSuchAlgorithmException e1) 
		{
			e1.printStackTrace();
		}

		hashedPasswordString = new String();
		try {
			hashedPasswordString = new String(hashedPassword, LDAPSettings.DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		logger.info( "password1=" + password1 );
		logger.info( "hashedPassword=" + hashedPassword );
		
		if( hashedPassword != null)
		{
			for (int i = 0; i < hashedPassword.length; i++) 
			{	
				logger.info( "hashedPassword["+ i +"]=" + hashedPassword[i] );
			}
		}

		logger.info( "hashedPasswordString1=" + hashedPasswordString );
		
		
		historicoPassword = historicoPassword + hashedPasswordString + "*";

		logger.info( "historicoPassword=" + historicoPassword );
		logger.info( "======================================================" );
		
		byte[] password2 = new byte[7];
		password2[0] = 99;
		password2[1] = 114;
		password2[2] = 101;
		password2[3] = 100;
		password2[4] = 105;
		password2[5] = 48;
		password2[6] = 49;
		

		logger.info( password2 );

		try 
		{
			hashedPassword = getMD5Digest(password2);
		} 
		catch (NoSuchAlgorithmException e1) 
		{
			e1.printStackTrace();
		}

		 hashedPasswordString = new String();
		try {
			hashedPasswordString = new String(hashedPassword, LDAPSettings.DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		logger.info( "password2=" + password2 );
		logger.info( "hashedPassword=" + hashedPassword );
		
		if( hashedPassword != null)
		{
			for (int i = 0; i < hashedPassword.length; i++) 
			{	
				logger.info( "hashedPassword["+ i +"]=" + hashedPassword[i] );
			}
		}

		logger.info( "hashedPasswordString2=" + hashedPasswordString );
		
		
		historicoPassword = historicoPassword + hashedPasswordString + "*";

		logger.info( "historicoPassword=" + historicoPassword );
		logger.info( "======================================================" );
		
		byte[] password3 = new byte[7];
		password3[0] = 100;
		password3[1] = 97;
		password3[2] = 114;
		password3[3] = 101;
		password3[4] = 49;
		password3[5] = 50;
		password3[6] = 51;
		

		logger.info( password3 );

		try 
		{
			hashedPassword = getMD5Digest(password3);
		} 
		catch (NoSuchAlgorithmException e1) 
		{
			e1.printStackTrace();
		}

		hashedPasswordString = new String();
		try {
			hashedPasswordString = new String(hashedPassword, LDAPSettings.DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
				
		logger.info( "password3=" + password3 );
		logger.info( "hashedPassword=" + hashedPassword );
		
		if( hashedPassword != null)
		{
			for (int i = 0; i < hashedPassword.length; i++) 
			{	
				logger.info( "hashedPassword["+ i +"]=" + hashedPassword[i] );
			}
		}

		logger.info( "hashedPasswordString3=" + hashedPasswordString );
		
		
		historicoPassword = historicoPassword + hashedPasswordString + "*";

		logger.info( "historicoPassword=" + historicoPassword );
		logger.info( "======================================================" );
		logger.info( "################################################" );

		
		byte[] historicoPasswordBytes = new byte[0];
		
		try
		{
			// Encoding back with the same charset shows the bytes the history would be stored as,
			// next to the char view that follows.
			historicoPasswordBytes = historicoPassword.getBytes(LDAPSettings.DEFAULT_CHARSET);
		}
		catch (UnsupportedEncodingException e2) 
		{
			e2.printStackTrace();
		}
		
		for (int i = 0; i < historicoPasswordBytes.length; i++) 
		{	
			logger.info( "historicoPasswordBytes["+ i +"]=" + historicoPasswordBytes[i] );
		}
		
		
		char[] arrayChar = historicoPassword.toCharArray();
		
		for (int i = 0; i <arrayChar.length; i++) 
		{	
			logger.info( "arrayChar["+ i +"]=" + arrayChar[i] );
		}

		logger.info( "################################################" );
		String[] passworddHistory = new String[MAX_HISTORY_LEN+1];

		int lengMD5 = 16;

		int beginIndex = 0;
		int endIndex = 0;
		int length = 0;

		// Only four entries were appended, so when each decoded hash is 16 characters long, the
		// fifth pass finds the boundary past the end and logs nothing.
		for (int i = 0; i < MAX_HISTORY_LEN; i++) {
			
			beginIndex = endIndex;
			endIndex = endIndex + lengMD5 + 1;		
			
			if(endIndex <= historicoPassword.length())
			{
				String unaPasswordHistorica = historicoPassword.substring(beginIndex, endIndex);
				unaPasswordHistorica = unaPasswordHistorica.substring(0,unaPasswordHistorica.length()-1);
				logger.info( "unaPasswordHistorica=" + unaPasswordHistorica );
				
				
			}
		}
logger.info( "################################################" );
				byte[] ladrillo = new byte[2];

				ladrillo[0] = 112;
				ladrillo[1] = 101;


		// Builds a PasswordInfo from sample values, then reads the stored hash and history and
		// runs the checked update against the directory configured in LDAPSettings.
		PasswordInfo passInfo = new PasswordInfo("01", "12345678", "00", "200030", ladrillo);
		
		try{
			
			PasswordAdmin passAdmin= new PasswordAdmin();
			
			
			StoredPasswordInfo info = passAdmin.retrieveCurrentPasswordInfo(passInfo);
			logger.info( info );
			
			passAdmin.updatePassword(passInfo);
		}
		catch(LdapSettingsException e)
		{
			// Any other exception, including NewPasswordException when the new hash repeats the
			// current one or a history entry, falls to the general catch and is printed.
			e.printStackTrace();
		}
catch(Exception ex) {ex.printStackTrace();}

}
}
