// Stand-in for io.fabric.sdk.android.Kit (closed Fabric SDK): empty base class for kits.
package io.fabric.sdk.android;

/**
 * Fabric's Kit also declares abstract getIdentifier and getVersion.
 */
public abstract class Kit {
}
