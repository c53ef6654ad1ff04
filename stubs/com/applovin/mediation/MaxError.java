// Stand-in for an AppLovin MAX error; the activity reads nothing from it.
package com.applovin.mediation;

public class MaxError {
}
