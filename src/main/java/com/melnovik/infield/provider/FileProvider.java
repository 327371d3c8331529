/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package com.melnovik.infield.provider;

public class FileProvider extends androidx.core.content.FileProvider {

}
