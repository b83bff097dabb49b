// Stand-in for Avaritia Neo's main mod class (not the real class): its presence is what marks the Neo backend of mod id "avaritia".
package net.byAqua3.avaritia;

public class Avaritia {
}
