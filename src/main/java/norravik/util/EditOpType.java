package norravik.util;

/**
 * An enumeration for edit operations.
 */
public enum EditOpType {
  /**
   * Exact match.
   */
  CT_MATCH, 
  /**
   * Approximate or partial match.
   */
  CT_PROXIMITY, 
  /**
   * Additional keys near the intended one.
   */
  CT_ADDITIONAL_PROXIMITY, 
  /** Completely different character. */
  CT_SUBSTITUTION, 
  /** Missing character. */
  CT_OMISSION, 
  /** Insert a character before the next one. */
  CT_INSERTION, 
  /** Permute two characters. */
  CT_TRANSPOSITION, 
  /** Auto-completion of a word in the dictionary. */
  CT_COMPLETION, 
  /** Determine end of word with/without SPACE. */
  CT_TERMINAL,
  /** Allow a SPACE insertion when marker is available. */
  CT_TERMINAL_INSERTION,
  /** Automatically add new word-space. */
  CT_NEW_WORD_SPACE_OMISSION,
  /**
   * Constants compare by declaration order, so reordering them changes ordinal() and compareTo.
   */
  ;
}
