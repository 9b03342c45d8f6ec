/*
 * Collects the inputs for a compress or decompress request: files in the order they were added, a
 * content set, and a mode chosen by compress() or decompress().
 */
package ladder.card.compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ladder.card.content.wrappers.ContentSet;

public class RequestBuilder {

    
    /**
     * Stays 0, matching neither constant, until compress() or decompress() is called, and the last
     * call wins.
     */
    private int mode;

    private List<File> fileList = new ArrayList<File>();
    
    private ContentSet contentSet;

    public static final int MODE_COMPRESS = 1;
    public static final int MODE_DECOMPRESS = 2;
    
    public void setContentSet(ContentSet contentSet) {
        this.contentSet = contentSet;
    }

    public void appendFile(File file){
        fileList.add(file);
    }

    public void appendFiles(File[] files){
        for(File f : files){
            appendFile(f);
        }
    }
    
    public void decompress(){
        mode = MODE_DECOMPRESS;
    }
    
    public void compress(){
        mode = MODE_COMPRESS;
    }
    
    /**
     * Returns a new array, so a later appendFile call does not change an array already handed out.
     */
    public File[] getFiles(){
        return fileList.toArray(new File[fileList.size()]);
    }
    
}
