/* Part of the stand-in backend (see Backend): the paths it answers, one class per area of the app. */
package standin;

final class Routes {

    private Routes() {
    }

    static void addAll(Backend b) {
        AccountRoutes.add(b);
        UploadRoutes.add(b);
    }
}
