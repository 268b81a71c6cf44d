/* Part of the stand-in backend (see Backend): the paths it answers, one class per area of the app. */
package standin;

final class Routes {

    private Routes() {
    }

    static void addAll(Backend b) {
        AccountRoutes.add(b);
        UploadRoutes.add(b);
        ChatRoutes.add(b);
        PushRoutes.add(b);
        MineRoutes.add(b);
        HomeRoutes.add(b);
        VideoRoutes.add(b);
        WallRoutes.add(b);
    }
}
