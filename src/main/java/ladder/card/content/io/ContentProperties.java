/*
 * Holds an ordered list of key/value properties and converts it to and from one string of the form
 * key:value|key:value. appendProperty keeps keys unique by overwriting an existing value in place,
 * so the export order is the order keys were first added. importProperties tokenizes on the
 * separator, splits each piece on the assignment sign, and skips malformed pieces, stopping
 * quietly on any exception.
 */
package ladder.card.content.io;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ContentProperties {

    public static final String SEPARATOR = "|";
    public static final String ASSIGNMENT = ":";
    private List<Property> propertyList;

    public ContentProperties() {
        propertyList = new ArrayList<>();
    }

    public void appendProperty(String property, String value) {
        appendProperty(new Property(property, value));
    }


    public void appendProperty(Property property) {
        if(propertyList == null) { propertyList = new ArrayList<>(); }
        
        for(Property p : propertyList) {
            // Keys compare with case-sensitive equals, so "type" and "TYPE" become separate
            // entries.
            if(p.property.equals(property.property)) {
                p.value = property.value;
                return;
            }
        }
        propertyList.add(property);
    }


    public static class Property {
        public String property;
        public String value;

        public Property(String property, String value) {
            this.property = property;
            this.value = value;
        }

        public String getProperty() {
            return property;
        }

        public String getValue() {
            return value;
        }
    }


    public List<Property> getPropertyList() {
        return propertyList;
    }


    public String export() {
        return exportProperties(this);
    }

    /**
     * Example: TYPE=TYPE_TEXT then TEXT_SIZE=LARGE exports as "TYPE:TYPE_TEXT|TEXT_SIZE:LARGE"; an
     * empty list exports "".
     */
    public static String exportProperties(ContentProperties contentProperties) {
        StringBuilder sb = new StringBuilder();
        int numProperties = contentProperties.getPropertyList().size();

        for(int i=0; i<numProperties; i+=1) {

            Property p = contentProperties.getPropertyList().get(i);
            String s = p.property + ASSIGNMENT + p.value;

            sb.append(s);
            if(i!=numProperties-1){
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }


    public static ContentProperties importProperties(String properties) {
        ContentProperties contentProperties = new ContentProperties();
        try {

            // StringTokenizer treats the separator as a delimiter and skips empty tokens, so
            // "a:1||b:2" yields two pieces; a null input throws here and the catch returns an
            // empty result.
            StringTokenizer st = new StringTokenizer(properties, SEPARATOR);

            while(st.hasMoreElements()) {
                String s = (String)st.nextElement();
                String[] splits = s.split(ASSIGNMENT);
    
                // split drops trailing empty strings, so "a:" gives one part and "a:b:c" three;
                // both are skipped, which means a value containing the assignment sign is not read
                // back.
                if(splits.length==2) {
                    // Trimmed on import but not on export, so " a : b " imports as key "a" with
                    // value "b".
                    contentProperties.appendProperty(splits[0].trim(), splits[1].trim());
                }
            }
        } catch(Exception e) {
            // fail - ignore
        }
        return contentProperties;
    }
}
