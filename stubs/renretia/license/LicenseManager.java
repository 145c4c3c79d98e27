package renretia.license;

/**
 * Stand-in for the host platform's licence manager. There is no licence server here, so every
 * feature is refused.
 */
public class LicenseManager {

    public boolean isValid(String feature) {
        throw new LicenseException(LicenseException.Type.INVALID, feature,
                "No valid licence for feature '" + feature + "'");
    }
}
