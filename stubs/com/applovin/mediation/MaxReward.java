// Stand-in for an AppLovin MAX reward; the activity reads nothing from it.
package com.applovin.mediation;

public class MaxReward {
}
