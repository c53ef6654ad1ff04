// Stand-in for the AppLovin MAX SDK's configuration: consent applies where the locale's country is
// in the EEA or the UK.
package com.applovin.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppLovinSdkConfiguration {
    private static final List<String> EEA_AND_UK = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB");

    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    private final Locale locale;

    AppLovinSdkConfiguration(Locale locale) {
        this.locale = locale;
    }

    public ConsentDialogState getConsentDialogState() {
        String country = locale.getCountry();
        if (country.isEmpty()) {
            return ConsentDialogState.UNKNOWN;
        }
        return EEA_AND_UK.contains(country) ? ConsentDialogState.APPLIES : ConsentDialogState.DOES_NOT_APPLY;
    }
}
