/*
 * Reports whether a file holds content JSON. It reads the file as a string and, if that string is
 * non-empty, defers to ContentJSONImporter; an empty file or any exception during reading or
 * checking yields false.
 */
package ladder.card.content.io;

import java.io.File;

import ladder.card.files.managers.FileManager;

public class ContentVerifier {

    public static boolean isValid(File file) {
        System.out.println("Testing if valid");
        try {
            String jsonString = FileManager.readStringFromFile(file);

            if(jsonString.length() > 0) {
                // Printed before the JSON check runs, so it does not mean the result is true.
                System.out.println("Testing IS valid");
                return ContentJSONImporter.isValidContentJSON(jsonString);
            }
        } catch(Exception e) {
            // fail -- return false
        }
        System.out.println("Testing NOT valid");
        return false;
    }
}
