// Stand-in for the Adjust SDK's attribution, as Adjust's server sends it.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
    public String network;
    public String campaign;
    public String fbInstallReferrer;
}
