package com.dorberio.cbank.domain.predicate.cuenta;

import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.text.StringUtils;

import org.apache.commons.collections.Predicate;

/**
 * Static factory of commons-collections predicates; each predicate casts its argument and throws
 * ClassCastException for any other type.
 */
public class AccountPredicateFactory {

    /**
     * Private constructor so that the class is never instantiated.
     */
    private AccountPredicateFactory() {
    }

    /**
     * Returns a predicate that acepts the active accounts
     *
     * @return predicate the predicate verifying active accounts
     */
    public static Predicate makeHasActiveAccounts() {
	return new Predicate() {
	    public boolean evaluate(Object object) {
		Account cuenta = (Account) object;
		// As in the linked predicates below, an account is active while getActive() is null.
		return cuenta.getActive() == null;
	    }
	};
    }

    /**
     * Makes a predicate that accepts the same account referenced in the "account" parameter
     *
     * @param account the account used in the equals comparison
     * @return predicate the predicate verifying the same account reference
     */
    public static Predicate makeHasAccount(final Account account) {
	return new Predicate() {
	    public boolean evaluate(Object object) {
		Account cuenta = (Account) object;

		// A null candidate is rejected, but a null reference account, or any null key field,
		// throws NullPointerException.
		if (cuenta == null) return false;

		// Accounts match on all four key fields: bank, branch, number and type.
		return cuenta.getBank().equals(account.getBank()) && cuenta.getSucursal().equals(account.getSucursal()) && cuenta.getNumber().equals(account.getNumber()) && cuenta.getType().equals(account.getType());
	    }
	};
    }

    /**
     * Returns a predicate that acepts the linked active accounts which account type <> 3 (credit card)
     *
     * @return predicate the predicate verifying the linked active accounts which account type <> 3 (credit card)
     */
    public static Predicate makeHasLinkedActiveAccounts() {
	return new Predicate() {
	    public boolean evaluate(Object object) {
		Account cuenta = (Account) object;
		// getLinked() is unboxed, so a null value throws NullPointerException; type "3" is left
		// out here and kept only by makeHasLinkedCreditCards.
		return cuenta.getLinked() && !cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL) && cuenta.getActive() == null;
	    }
	};
    }

    /**
     * Returns a predicate that acepts linked active accounts which account type == 3 (credit card)
     *
     * @return predicate the predicate verifying the linked active credit card accounts
     */
    public static Predicate makeHasLinkedCreditCards() {
	return new Predicate() {
	    public boolean evaluate(Object object) {
		Account cuenta = (Account) object;
		return cuenta.getLinked() && cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL) && cuenta.getActive() == null;
	    }
	};
    }

    /**
     * Returns a predicate that acepts the active non linked accounts which account type <> 3 (credit card)
     *
     * @return predicate the predicate verifying the non linked active accounts which account type <> 3 (credit card)
     */
    public static Predicate makeHasNonLinkedActiveAccounts() {
	return new Predicate() {
	    public boolean evaluate(Object object) {
		Account cuenta = (Account) object;
		// Accepts accounts that are not linked and not of type "3"; getActive() must be null for
		// the account to pass.
		return !cuenta.getLinked() && !cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL) && cuenta.getActive() == null;
	    }
	};
    }

    /**
     * Returns a predicate that acepts all signature schemes
     *
     * @return predicate the predicate verifying all signature schemes
     */
    public static Predicate makeHasAllSignatureSchemes() {
	return new Predicate() {
	    public boolean evaluate(Object object) {
		return true;
	    }
	};
    }

    /**
     * Returns a predicate that acepts only active signature schemes
     *
     * @return predicate the predicate verifying only active signature schemes
     */
    public static Predicate makeHasActiveSignatureSchemes() {
	return new Predicate() {
	    public boolean evaluate(Object object) {
		SignatureScheme esquema = (SignatureScheme) object;
		// getEnabled() is unboxed, so a null value throws; a scheme with any expiration date is
		// rejected.
		return esquema.getEnabled() && esquema.getExpirationDate() == null;
	    }
	};
    }

    /**
     * Create a predicate that accepts contact accounts with document type and document number
     */
    public static Predicate makeHasDocumentPredicate() {
	return new Predicate() {
	    public boolean evaluate( Object object ) {
		ThirdPartyAccount thirdPartyAcct = ((ThirdPartyAccount)object);
		TipoDocumento documentType = thirdPartyAcct.getDocumentType();
		String docNumber = thirdPartyAcct.getDocumentNumber();
		// Both document fields must be present and the account must have no fechaBaja.
		return (documentType !=null && docNumber != null && thirdPartyAcct.getFechaBaja()==null);
            }
	};
    }

    /**
     * Create a predicate that accepts third party accounts with a cbu not null and not empty
     */
    public static Predicate makeHasCBUPredicate() {
	return new Predicate() {
	    public boolean evaluate( Object object ) {
		ThirdPartyAccount thirdPartyAcct = ((ThirdPartyAccount)object);
		// transferType 2 is required and is unboxed, so a null value throws NullPointerException.
		return (thirdPartyAcct.getCbu() !=null && !thirdPartyAcct.getCbu().equals( "" )&& (thirdPartyAcct.getTransferType().intValue()==PKConstants.TRANSFERS_TYPE_OTHERS) && thirdPartyAcct.getFechaBaja()==null);
            }
	};
    }

    /**
     * Create a predicate that accepts third party accounts with a cbu or a cbu Alias not null and not empty
     */
    public static Predicate makeHasCBUAliasPredicate() {
	return new Predicate() {
	    public boolean evaluate( Object object ) {
		ThirdPartyAccount thirdPartyAcct = ((ThirdPartyAccount)object);
		// Either the CBU or the alias is enough; isNotEmpty rejects both null and "".
		return (
			(StringUtils.isNotEmpty(thirdPartyAcct.getCbu()) || StringUtils.isNotEmpty(thirdPartyAcct.getCbuAlias()))
			&& (thirdPartyAcct.getTransferType().intValue()==PKConstants.TRANSFERS_TYPE_OTHERS) && thirdPartyAcct.getFechaBaja()==null
			);
            }
	};
    }

    /**
     * Create a predicate that accepts third party accounts with a Dolar cbu or cbu Alias not null and not empty
     */
    public static Predicate makeHasCBUAliasDolarPredicate() {
	return new Predicate() {
	    public boolean evaluate( Object object ) {
		ThirdPartyAccount thirdPartyAcct = ((ThirdPartyAccount)object);
		// Same as makeHasCBUAliasPredicate but requires transferType 3.
		return (
			(StringUtils.isNotEmpty(thirdPartyAcct.getCbu()) || StringUtils.isNotEmpty(thirdPartyAcct.getCbuAlias()))
			&& (thirdPartyAcct.getTransferType().intValue()==PKConstants.TRANSFERS_TYPE_OTHERS_ONLINE_DOLAR) && thirdPartyAcct.getFechaBaja()==null
			);
            }
	};
    }

    /**
     * Create a predicate that accepts third party accounts with a Dolar cbu not null and not empty
     */
    public static Predicate makeHasCBUDolarPredicate() {
	return new Predicate() {
	    public boolean evaluate( Object object ) {
		ThirdPartyAccount thirdPartyAcct = ((ThirdPartyAccount)object);
		// Unlike the other CBU predicates, this one does not check fechaBaja, so accounts with a
		// fechaBaja still pass.
		return (thirdPartyAcct.getCbu() !=null && !thirdPartyAcct.getCbu().equals("")&& thirdPartyAcct.getTransferType().intValue()==PKConstants.TRANSFERS_TYPE_OTHERS_ONLINE_DOLAR);
            }
	};
    }

    /**
     * Create a predicate that accepts third party accounts from a determinated bank
     * @param bankNumber The bank number
     * @return The predicate
     */
    public static Predicate makeIsFromBankPredicate(final String bankNumber) {
	return new Predicate() {
	    public boolean evaluate(Object object) {
		ThirdPartyAccount thirdPartyAcct = ((ThirdPartyAccount)object);
		// String equality on the bank code; a null bankNumber never matches.
		return thirdPartyAcct.getBanck() != null && thirdPartyAcct.getBanck().equals(bankNumber);
	    }
	};
    }
}
