/*
 * Imports the bundled sample decks on behalf of an IOActivity. Each sample's data file is read
 * from the assets as a compressed string and passed to a CompressionImporter. Each successful
 * import is registered as a content entry under ROOT-UID using the importer's local id. The first
 * sample also brings resource files with a file-name map, and the second sends only its data.
 */
package ladder.card.setup;

import java.io.File;
import java.util.HashMap;

import ladder.card.R;
import ladder.card.activities.database.IOActivity;
import ladder.card.assets.AssetsManager;
import ladder.card.compressor.CompressionImporter;
import ladder.card.compressor.RequestBuilder;
import ladder.card.files.managers.CompressionManager;
import ladder.card.files.managers.FileManager;

public class InitialRunExecutables {

    private IOActivity ioActivity;

    /**
     * The activity supplies the resources, the asset access and the createContentEntry call used
     * to register imports.
     */
    public InitialRunExecutables(IOActivity ioActivity) {
        this.ioActivity = ioActivity;
    }

    /**
     * Imports both bundled samples, first then second, and each one that imports adds a content
     * entry under ROOT-UID.
     */
    public void createSamples() {
        createSample();
        createSample2();
    }

    public void createSample() {
        String sampleData = ioActivity.getResources().getString(R.string.asset_sample_1);
        String[] resourceLocations = ioActivity.getResources().getStringArray(R.array.asset_sample_1_res_locations);
        String[] resourceNames = ioActivity.getResources().getStringArray(R.array.asset_sample_1_res_names);

        AssetsManager assetsManager = new AssetsManager(ioActivity);

        File dataFile = assetsManager.getFile(sampleData);
        HashMap<String, String> replacedNames = new HashMap<>();
        // The empty map goes to getFiles and then to the importer as its custom file-name map, so
        // any names recorded while loading the resources reach the import.
        File[] resourceFiles = assetsManager.getFiles(resourceNames, resourceLocations, replacedNames);
        String compressedString = FileManager.readJSONFromFile(dataFile);
        CompressionManager compressionManager = new CompressionManager(ioActivity);
        CompressionImporter importer = new CompressionImporter(compressionManager, compressedString);
        RequestBuilder requestBuilder = new RequestBuilder();
        // The resource files travel with the import request, so the importer receives them
        // alongside the data.
        requestBuilder.appendFiles(resourceFiles);
        importer.setCustomFileNameMap(replacedNames);
        // An entry is created only when importContent returns true, so a failed import leaves no
        // entry behind.
        if (importer.importContent(requestBuilder)) {
            ioActivity.createContentEntry("Some-title", "description", importer.getLocalId(), "ROOT-UID");
        }
    }

    private void createSample2() {
        AssetsManager assetsManager = new AssetsManager(ioActivity);
        String sampleData = ioActivity.getResources().getString(R.string.asset_sample_2);
        File dataFile = assetsManager.getFile(sampleData);
        String compressedString = FileManager.readJSONFromFile(dataFile);
        CompressionManager compressionManager = new CompressionManager(ioActivity);
        CompressionImporter importer = new CompressionImporter(compressionManager, compressedString);
        RequestBuilder requestBuilder = new RequestBuilder();
        // The request builder stays empty: this sample is imported without resource files.
        if (importer.importContent(requestBuilder)) {
            ioActivity.createContentEntry("Common SAT Words", "description", importer.getLocalId(), "ROOT-UID");
        }
    }
}
