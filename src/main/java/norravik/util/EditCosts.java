/*
 * Gives each edit operation a fixed cost: 0 for both omissions, 1 for match, additional proximity,
 * substitution, completion and terminal insertion, and 2 for insertion and transposition.
 */
package norravik.util;

/**
 * Lookup Costs of Edit Operations.
 *
 */
public abstract class EditCosts {
  
  public static int costOf(EditOpType ct) {
    switch (ct) {
      
      case CT_MATCH:
      case CT_ADDITIONAL_PROXIMITY:
      case CT_SUBSTITUTION:
        return 1;
      case CT_OMISSION:
        return 0;
        
      case CT_INSERTION:
      case CT_TRANSPOSITION:
        return 2;
        
      case CT_COMPLETION:
        return 1;
      case CT_TERMINAL_INSERTION:
        return 1;
      case CT_NEW_WORD_SPACE_OMISSION:
        return 0;
        
      // CT_PROXIMITY and CT_TERMINAL land here.
      default:
        return 0;
    }
  }

}
