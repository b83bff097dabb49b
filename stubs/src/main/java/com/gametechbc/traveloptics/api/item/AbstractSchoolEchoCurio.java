// Stand-in for TravelOptics's AbstractSchoolEchoCurio (not the real class): only the members this mod calls.
package com.gametechbc.traveloptics.api.item;

public class AbstractSchoolEchoCurio {
}
