/*
 * Holds two string constants, each produced by StringDecoder.decode when the class loads.
 */
package co.renverix.hrjtks.ptvg;

public abstract class Constants {
    public static final String PRIMARY_STRING = StringDecoder.decode(new byte[] {});
    public static final String SECONDARY_STRING = StringDecoder.decode(new byte[] {});
}
