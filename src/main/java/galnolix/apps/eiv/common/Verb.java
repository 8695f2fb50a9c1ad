/*
 * Immutable record of one verb: the infinitive, past simple and past participle, each with its
 * transcription string, plus an infinitive value that VerbApplication sets to null when no value
 * array exists. The verb type is the infinitive's first character, so constructing with an empty
 * infinitive throws StringIndexOutOfBoundsException and a null one throws NullPointerException.
 */
package galnolix.apps.eiv.common;

public class Verb {
	private final String mInfinitive;
    private final String mInfinitiveTranscr;
    private final String mInfinitiveValue;
    private final String mPastSimple;
    private final String mPastSimpleTranscr;
    private final String mPastParticiple;
    private final String mPastParticipleTranscr;
    private char mVerbType;

	public Verb(String infinitive, String infinitiveTranscr, String infinitiveValue,
            String pastSimple, String pastSimpleTranscr, String pastParticiple,
            String pastParticipleTranscr) {
		this.mInfinitive = infinitive;
        this.mInfinitiveTranscr = infinitiveTranscr;
        this.mInfinitiveValue = infinitiveValue;
        this.mPastSimple = pastSimple;
        this.mPastSimpleTranscr = pastSimpleTranscr;
        this.mPastParticiple = pastParticiple;
        this.mPastParticipleTranscr = pastParticipleTranscr;
        // Derived once here; for example, the infinitive "begin" gives the type 'b'.
        this.mVerbType = infinitive.charAt(0);
	}

	public String getmInfinitive() {
		return mInfinitive;
	}

    public String getmInfinitiveTranscr() {
        return mInfinitiveTranscr;
    }

    public String getmInfinitiveValue() {
        return mInfinitiveValue;
    }

    public String getmPastSimple() {
        return mPastSimple;
    }

    public String getmPastSimpleTranscr() {
        return mPastSimpleTranscr;
    }

    public String getmPastParticiple() {
        return mPastParticiple;
    }

    public String getmPastParticipleTranscr() {
        return mPastParticipleTranscr;
    }

    public char getmVerbType() {
        return mVerbType;
    }

    @Override
    public String toString() {
        // Joins four fields with single spaces; a null value appears as the text "null".
        return mInfinitive + " " + mInfinitiveValue + " " + mPastSimple + " " + mPastParticiple;
    }
}
