package renretia.license;

/**
 * Stand-in for the host platform's licence failure.
 */
public class LicenseException extends RuntimeException {

    public enum Type { INVALID }

    public LicenseException(Type type, String feature, String message) {
        super(message);
    }
}
