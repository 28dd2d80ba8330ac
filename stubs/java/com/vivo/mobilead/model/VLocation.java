/* Stand-in for the vivo ad SDK, which no registry serves. */
package com.vivo.mobilead.model;

/** A location the game may hand the ad SDK; the stand-in reads none. */
public class VLocation {
}
