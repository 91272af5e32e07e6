package ipsignin;

/**
 * Stand-in for the publisher's IP sign-in service, a sign-in service that is not rebuilt here.
 * It answers "not signed in" for every device.
 */
public class IpSignInService {

    /**
     * @param appId the app asking
     * @return whether the device's network is signed in: never, here
     */
    public boolean signIn(String appId) {
        return false;
    }
}
