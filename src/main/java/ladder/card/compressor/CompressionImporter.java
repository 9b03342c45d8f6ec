/*
 * Imports a compressed content set in one pass. It draws a fresh local id, builds a map from each
 * request file's name to a new name, and decompresses the set with every id hashed and file-name
 * values swapped through that map. It then copies the files under their new names and writes the
 * exported JSON. getLocalId returns null until importContent has run, and setCustomFileNameMap
 * must be called before importContent to take effect.
 */
package ladder.card.compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import ladder.card.content.io.ContentJSONExporter;
import ladder.card.files.managers.CompressionManager;
import ladder.nahc.api.util.HashUtil;
import ladder.nahc.api.util.Random;

public class CompressionImporter {
	private CompressionManager compressionManager;
    private HashMap<String, String> fileNameMap, customFileNameMap;
	private RequestBuilder requestBuilder;
	private String compressedString, localId;
	
	public CompressionImporter(CompressionManager compressionManager, String compressedString){
		this.compressionManager = compressionManager;
		this.compressedString = compressedString;
	}

	/**
	 * Hashes the compressed text joined with a number from Random.nextInt(Integer.MAX_VALUE).
	 */
	private String generateLocalId(){
		return HashUtil.md5String(compressedString+Random.nextInt(Integer.MAX_VALUE));
	}
	
	public void setCustomFileNameMap(HashMap<String, String> customFileNameMap){
		this.customFileNameMap = customFileNameMap;
	}
	
	/**
	 * Maps each file's name to an MD5 of localId, the name and the file's content hash, so it must
	 * run after localId is set; duplicate names keep the last file's entry.
	 */
	private HashMap<String, String> generateFileNames(File[] files){
		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		for(File f : files){
			String name = f.getName();
			String fileHash = HashUtil.fileMD5String(f);
			String newName = HashUtil.md5String(localId+name+fileHash);
			returnMap.put(name, newName);
		}
		
		return returnMap;
	}
	
	/**
	 * Returns one name per file in the same order, using the mapped name when the map has one and
	 * the original name otherwise.
	 */
	private String[] fileNameArray(File[] files, HashMap<String, String> map) {
		ArrayList<String> arrayList = new ArrayList<String>();
		
		for(File f:files){
			String fileName = f.getName();
			String value = map.get(fileName);
			
			if(value!=null){
				arrayList.add(value);
			}else{
				arrayList.add(fileName);
			}
		}
		
		return arrayList.toArray(new String[arrayList.size()]);
	}

	/**
	 * Returns false, with nothing written or copied, when the content set does not decompress.
	 */
	public boolean importContent(RequestBuilder requestBuilder) {
		this.requestBuilder = requestBuilder;
		
		localId = generateLocalId();
		compressionManager.initialize(localId);
		
		
		ContentSetDecompressor decompressor = new ContentSetDecompressor(compressedString);
		
		File[] decompressorFiles = requestBuilder.getFiles();
		
		// A custom map set beforehand is used as is, and no file is hashed.
		fileNameMap = customFileNameMap != null ? customFileNameMap : generateFileNames(decompressorFiles);
		
		// Prints each original and new name pair to standard output.
		for(String key : fileNameMap.keySet()){
			System.out.println(key+" : "+fileNameMap.get(key));
		}
		
		decompressor.setPostProcessLocalId(localId);
		// Every id in the decompressed set is replaced by its safe MD5 hash, while values that
		// match a file name are replaced through fileNameMap.
		decompressor.setIdReplacementMap(CompressorUtil.getReplacementIds(decompressor.getIdSet()));
		decompressor.setValueReplacementMap(fileNameMap);
		String exportStringDecompressed = "{}";
		try {
			exportStringDecompressed = ContentJSONExporter.export(decompressor.getContentSet());
		} catch (CompressException e) {
			e.printStackTrace();
			return false;
		}
		
		// Files are copied only after the export succeeded; the new-name array is built from the
		// first getFiles result.
		compressionManager.copyFilesToRawDirectory(requestBuilder.getFiles(), fileNameArray(decompressorFiles, fileNameMap));
		
		// initialize is called a second time with the same localId before the JSON is written.
		compressionManager.initialize(localId).writeJSONToDataDir(exportStringDecompressed);
		return true;
	}
	
	public String getLocalId(){
		return localId;
	}
}
