// Stand-in for an unidentified library splitter (MeetupData stats "6 fields per meetup").
// The real separator is unknown, so runs of whitespace and/or commas all separate fields.
package b.a.a;

public final class a_2 {
    public static String[] a(String value) {
        return value == null ? new String[0] : value.trim().split("[\\s,]+");
    }
}
