/*
 * Static lookups that scan a ContentProperties list for one of four keys from Property and return
 * the first matching value, or an empty string when the key is absent.
 */
package ladder.card.content.io;

public class ContentPropertyParser {
    
    /**
     * The nested class is named in full because the bare name Property here means the
     * key-constants class in this package.
     */
    public static String getType(ContentProperties contentProperties) {
        for(ContentProperties.Property p : contentProperties.getPropertyList()) {
            String property = p.getProperty();
            // Exact, case-sensitive match, unlike Property.compare; entries with a null key are
            // skipped, and since appendProperty keeps keys unique, the first match is the only
            // one.
            if(property!=null && property.equals(Property.TYPE)) {
                return p.getValue();
            }
        }
        return "";
    }


    public static String getContainer(ContentProperties contentProperties) {
        for(ContentProperties.Property p : contentProperties.getPropertyList()) {
            String property = p.getProperty();
            if(property!=null && property.equals(Property.CONTAINER)) {
                return p.getValue();
            }
        }
        return "";
    }


    public static String getContentType(ContentProperties contentProperties) {
        for(ContentProperties.Property p : contentProperties.getPropertyList()) {
            String property = p.getProperty();
            if(property!=null && property.equals(Property.CONTENT_TYPE)) {
                return p.getValue();
            }
        }
        return "";
    }


    public static String getTextPanel(ContentProperties contentProperties) {
        for(ContentProperties.Property p : contentProperties.getPropertyList()) {
            String property = p.getProperty();
            if(property!=null && property.equals(Property.TEXT_PANEL)) {
                return p.getValue();
            }
        }
        return "";
    }
}
