/*
 * Plain FileProvider subclass; @Keep stops code shrinking from renaming or dropping it.
 */
package com.callenia.more;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

@Keep
public class VersionFileProvider extends FileProvider {

}
