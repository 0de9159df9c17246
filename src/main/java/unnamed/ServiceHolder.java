/*
 * Builds a DataStore and then a FileStore from one Context and exposes both as public final fields
 * and through getters.
 */
package unnamed;

import android.content.Context;

public class ServiceHolder {


    public final FileStore fileStore;
    public final DataStore dataStore;



    public ServiceHolder(Context context) {

        this.dataStore=new DataStore(context);
        this.fileStore= new FileStore(context);
    }

    public FileStore getFileStore() {
        return fileStore;
    }

    public DataStore getDataStore() {
        return dataStore;
    }


}
