/*
 * Checked exception whose only state is the message handed to the Exception constructor.
 */
package pdx.mantlecore.exception;

public class JSONParsingException extends Exception {

	private static final long serialVersionUID = -8404783633146099846L;

	public JSONParsingException(String exception) {
		super(exception);
	}
}
