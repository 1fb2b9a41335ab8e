/*
 * args[0] names the message-key enum; verify returns one list of errors for the English locale,
 * printed as a count line and then one indented line each, so no errors prints only the count.
 */
import ch.qos.cal10n.verifier.Cal10nError;
import ch.qos.cal10n.verifier.MessageKeyVerifier;

import java.util.List;
import java.util.Locale;

/** Verifies a message-key enum against its resource bundle and prints each mismatch. */
public class VerifyMessages {
    public static void main(String[] args) {
        List<Cal10nError> errors = new MessageKeyVerifier(args[0]).verify(Locale.ENGLISH);
        System.out.println(args[0] + ": " + errors.size() + " error(s)");
        for (Cal10nError error : errors) {
            System.out.println("  " + error);
        }
    }
}
