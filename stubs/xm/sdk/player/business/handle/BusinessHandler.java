// Stand-in for the Ximalaya open SDK's xm.sdk.player.business.handle.BusinessHandler (the common
// business hook handed to the player; it holds nothing here).
package xm.sdk.player.business.handle;

public class BusinessHandler {

    private static BusinessHandler instance;

    private BusinessHandler() {
    }

    public static synchronized BusinessHandler getInstance() {
        if (instance == null) {
            instance = new BusinessHandler();
        }
        return instance;
    }
}
