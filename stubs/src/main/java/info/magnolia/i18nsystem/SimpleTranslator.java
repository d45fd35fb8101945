package info.magnolia.i18nsystem;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for Magnolia's SimpleTranslator: answers a message bundle's English text for a key, or
 * the key itself when the bundle has none.
 */
public class SimpleTranslator {

    private final String baseName;

    public SimpleTranslator(String baseName) {
        this.baseName = baseName;
    }

    public String translate(String key, Object... args) {
        ResourceBundle bundle = ResourceBundle.getBundle(baseName, Locale.ENGLISH);
        return bundle.containsKey(key) ? bundle.getString(key) : key;
    }
}
