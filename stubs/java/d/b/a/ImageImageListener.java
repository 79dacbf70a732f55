/*
 * Stand-in for the unserved image-loader facade (obfuscated d.b.a): told whether an image loaded.
 */
package d.b.a;

public interface ImageImageListener {

    void onSuccess();

    void onError();
}
