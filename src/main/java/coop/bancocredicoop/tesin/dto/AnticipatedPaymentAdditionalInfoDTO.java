/*
 * Wraps one nullable Short, expensesInChargeOf, so absence can be represented; unboxing it to a
 * primitive short while unset throws NullPointerException.
 */
package coop.bancocredicoop.tesin.dto;

import java.io.Serializable;

public class AnticipatedPaymentAdditionalInfoDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private Short expensesInChargeOf;

   public Short getExpensesInChargeOf()
   {
      return expensesInChargeOf;
   }

   public void setExpensesInChargeOf( Short expensesInChargeOf )
   {
      this.expensesInChargeOf = expensesInChargeOf;
   }
}
