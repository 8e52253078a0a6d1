package lorvelor.externportal.entitet.rest.versioncheck;

/**
 * VO class for the version check response: the newest build number of the app.
 */
public class VersionCheckResponse {

    private int buildNumber;

    public int getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
    }
}
