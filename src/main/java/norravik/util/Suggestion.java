package norravik.util;

/**
 * One suggested word with its ranking: a higher score comes first, and secondaryScore breaks ties.
 */
public class Suggestion {
    public String word;
    public int score;
    public int secondaryScore;
    public int kind;
    public int editCount;

    public Suggestion(String word, int score, int secondaryScore, int kind, int editCount) {
        this.word = word;
        this.score = score;
        this.secondaryScore = secondaryScore;
        this.kind = kind;
        this.editCount = editCount;
    }
}
