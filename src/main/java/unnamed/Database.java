package unnamed;

/** A database whose lifecycle events go to a Callback. */
public interface Database {

    interface Callback {
        void onCreate(Database db);

        void onOpen(Database db);

        void onDestroy(Database db);

        void onClose(Database db);
    }
}
