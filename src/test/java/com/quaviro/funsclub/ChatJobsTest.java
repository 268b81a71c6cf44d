/*
 * Exercises the chat screens end to end. Each test seeds a login and signs in to the TIM IM
 * classes, then opens rooms, profiles or screens started straight from an intent. It checks what
 * is shown, the latest toast or dialog, and state held on the IM side (read through host calls
 * such as hostGroupInfo and hostIsMember) or in the backend's store. IM logins, rooms and messages
 * last for the whole test, so later steps see what earlier ones sent or changed.
 */
package com.quaviro.funsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.funsclub.activity.CreateGroupActivity;
import com.quaviro.funsclub.activity.DialogActivity;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.activity_letter.ChatNewActivity;
import com.quaviro.funsclub.activity.activity_letter.ChatSearchActivity;
import com.quaviro.funsclub.activity.activity_letter.GroupApplyActivity;
import com.quaviro.funsclub.activity.activity_letter.LetterActivity;
import com.quaviro.funsclub.activity.activity_letter.RecentActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.activity_myinfo.ScreenshotSelectePicActivity;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chat jobs against the stand-in backend and the in-process IM stand-in, whose chat rooms the
 * backend makes from seed.json: 林一后援会 @TGS#40001 (owner 1003, member 1001, open), 林一应援站 @TGS#40002
 * (owner 1003, needs approval), Kim Ha 小分队 @TGS#40003 (full, 2/2), 周晴的朋友们 @TGS#40004 (open).
 * ChatSearchActivity, CreateGroupActivity and the debug screen LetterActivity have no caller in the tree and are
 * started here.
 */
public class ChatJobsTest extends AppTest {

    /** Logged in, and signed in to IM as the main screen does when it opens logged in. */
    private void signedIn(String phone) throws Exception {
        // Both permissions are granted before any screen opens, so permission checks already pass
        // when the voice and picture steps run.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs(phone);
        // settle(100) lets the IM login's callback run on the main looper before a screen opens.
        SDKHelper.timLogin(null);
        settle(100);
    }

    /** Opens the app logged in and its 聊天 tab. */
    private Activity chatTab(String phone) throws Exception {
        signedIn(phone);
        Activity main = launch();
        click(main, "聊天");
        return main;
    }

    /** From the chat tab, a room's chat and then its management screen. */
    private Activity manage(String phone, String room) throws Exception {
        click(chatTab(phone), room);
        // In a room's chat, the right button of the title bar opens that room's management screen.
        click(next(), R.id.yyt_title_right_image);
        return next();
    }

    /** As AppTest's clicks, with a shorter wait: the stand-ins answer on loopback and in process. */
    protected static void click(Activity activity, String text) throws Exception {
        // Static methods are hidden, not overridden. Calls written in this class get these 300 ms
        // versions, but AppTest's own helpers such as logIn keep using its 500 ms clicks.
        click(activity.getWindow().getDecorView(), text);
    }

    protected static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle(300);
    }

    /** Clicks the shown view with this text under root (a screen, dialog or popup). */
    private static void click(View root, String text) throws Exception {
        // findText sees only shown views. The root can therefore be a dialog's or popup's decor
        // view as well as a screen's.
        View v = findText(root, text);
        assertNotNull("no visible text " + text, v);
        v.performClick();
        settle(300);
    }

    private static void confirmDialog() throws Exception {
        // This must follow a click that opened a dialog, since ShadowDialog hands back the most
        // recent dialog shown, and that is where the OK button is searched for.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static View shown(Activity activity, String text) {
        // Null means the text is absent or not shown, because findText skips views that are not
        // shown.
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The list row that shows this text. */
    private static View rowOf(ViewGroup list, String text) {
        // Only direct children are checked, so only rows currently laid out can match, and the
        // first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A picture file as the album pickers hand it back. */
    private static FileItem picture() throws Exception {
        // Writes a small temp file with a .png name. FilePath holds its file URI and TruePath its
        // absolute path, the two forms the picker results carry.
        File file = File.createTempFile("picture", ".png");
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        FileItem item = new FileItem();
        item.setFilePath(Uri.fromFile(file).toString());
        item.setTruePath(file.getAbsolutePath());
        return item;
    }

    /** Types a text into the chat box and sends it with the keyboard's send key. */
    private static void send(Activity chat, String text) throws Exception {
        TextView input = (TextView) chat.findViewById(R.id.et_msg_input);
        input.setText(text);
        // Firing IME_ACTION_SEND runs the input's editor-action listener, as the keyboard's send
        // key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle(60);
    }

    @Test
    public void chatTabListsRoomsAMemberChatsANonMemberApplies() throws Exception {
        // an earlier message of the room, from its owner
        TIMManager.getInstance().login("1003", "sig", new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
        TIMTextElem text = new TIMTextElem();
        text.setText("昨晚的直播真好看");
        TIMMessage earlier = new TIMMessage();
        earlier.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#40001").sendMessage(earlier, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(TIMMessage message) {
            }
        });
        settle(100);
        // Logging out of IM as 1003 leaves it free for the app's own IM login as 1001 further
        // down.
        TIMManager.getInstance().logout(null);

        // logged in on the login screen
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Unlike signedIn, this logs in through the login screen, so the main screen makes the IM
        // login itself.
        logIn(openLogin(), "13800000001", "secret1");
        Activity main = next();
        click(main, "聊天");
        // 2/2 is the member count of the full room @TGS#40003 as the tab lists it.
        assertNotNull(shown(main, "2/2"));

        click(main, "林一后援会");
        Activity chat = next();
        assertEquals(ChatNewActivity.class, chat.getClass());
        assertNotNull(shown(chat, "林一后援会"));
        // The owner's message, sent before this login, is part of the history the chat loads.
        assertNotNull(shown(chat, "昨晚的直播真好看"));

        // main is still the same activity, so its list can be tapped again after a chat opened.
        // 1001 is not a member of @TGS#40002, so this leads to the apply screen.
        click(main, "林一应援站");
        Activity apply = next();
        assertEquals(GroupApplyActivity.class, apply.getClass());
        assertNotNull(shown(apply, "申请加入"));
        assertNotNull(shown(apply, "1/50"));
    }

    @Test
    public void applyJoinsAnOpenRoomAndSendsARequestToAClosedOne() throws Exception {
        Activity main = chatTab("13800000001");
        click(main, "周晴的朋友们");
        // Joining the open room @TGS#40004 goes straight into its chat, whose history shows the
        // join notice for 1001.
        click(next(), "立即加入");
        Activity chat = next();
        assertEquals(ChatNewActivity.class, chat.getClass());
        assertNotNull(shown(chat, "1001加入了群"));

        click(main, "周晴的朋友们");
        // The tab still leads to the apply screen for this room, and the second join is refused
        // with an already-member toast.
        click(next(), "立即加入");
        assertEquals("您已经是该群的成员", lastToast());

        click(main, "Kim Ha 小分队");
        click(next(), "立即加入");
        // @TGS#40003 holds 2 of 2, so joining is refused with a room-full toast.
        assertEquals("此聊天人满啦，看看别的吧~", lastToast());

        click(main, "林一应援站");
        click(next(), "申请加入");
        // The room that needs approval opens a dialog for the request text. Sending it shows a
        // toast, but 1001 does not become a member.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_text)).setText("我是林一的粉丝");
        dialog.findViewById(R.id.apply_add_btn).performClick();
        settle(300);
        assertEquals("申请已发送", lastToast());
        assertFalse(TIMGroupManager.getInstance().hostIsMember("@TGS#40002", "1001"));
    }

    @Test
    public void searchSuggestsRoomNamesAndOpensOrApplies() throws Exception {
        signedIn("13800000001");
        Activity search = start(new Intent(app, ChatSearchActivity.class));
        AutoCompleteTextView edit = (AutoCompleteTextView) search.findViewById(R.id.chat_search_edit);
        // Typing the prefix fills the suggestion adapter with two room names in order; index 1 is
        // the room that needs approval.
        edit.getText().append("林一");
        settle(300);
        assertEquals(2, edit.getAdapter().getCount());
        assertEquals("林一应援站", edit.getAdapter().getItem(1));

        // Calls the suggestion listener directly with position 1, as a tap on the second
        // suggestion would. The result lists that room with its needs-verification tag.
        edit.getOnItemClickListener().onItemClick(null, null, 1, 1);
        settle(300);
        assertNotNull(shown(search, "需要验证"));
        click(search, "林一应援站");
        assertEquals(GroupApplyActivity.class, next().getClass());

        // eleven more rooms: the results take two pages, and a row of the first opens its own room
        for (int i = 0; i < 11; i++) {
            // Creates eleven open rooms with ids @TGS#40100 to @TGS#401010 and names 后援小组0 to
            // 后援小组10, each with a limit of 50.
            TIMGroupManager.getInstance().hostCreateGroup("@TGS#4010" + i, "1003", "后援小组" + i, "", "",
                    TIMGroupAddOpt.TIM_GROUP_ADD_ANY, 50, new ArrayList<>());
        }
        // The keyword matches those eleven names plus the seed room @TGS#40001, so there are 12
        // results in all.
        edit.setText("后援");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.chat_search_result);
        // Scrolling far past the end reaches the last row of the first page, and the list then
        // fetches the rest.
        results.scrollBy(0, 100000);
        settle(300);
        assertEquals(12, results.getAdapter().getItemCount());
        // Scrolling back to the top lays out the first rows again, because findText ignores views
        // that are not shown.
        results.scrollToPosition(0);
        settle(300);
        click(search, "林一后援会");
        assertEquals(ChatNewActivity.class, next().getClass());

        edit.setText("没有的群");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        assertTrue(search.findViewById(R.id.search_null).isShown());
    }

    @Test
    public void createRoomWithPictureAndMemberThenChatInIt() throws Exception {
        signedIn("13800000001");
        Activity create = start(new Intent(app, CreateGroupActivity.class));
        type(create, R.id.group_name_edit, "小鹿的群");
        click(create, R.id.add_people_icon);
        Activity chooser = next();
        click(chooser, "阿星");
        click(chooser, R.id.yyt_title_right_image);
        returnResult(chooser, create);

        click(create, R.id.choose_image);
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenshotSelectePicActivity.class.getName(), picker.getComponent().getClassName());
        // The picker activity is never built. The create screen receives the result the picker
        // would return: a FileItem under select_file.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_file", picture()));

        click(create, "创建");
        confirmDialog();
        // The extra settle after confirming gives the picture upload and the room creation time to
        // finish before next() reads the chat intent.
        settle(700);
        Activity chat = next();
        assertEquals(ChatNewActivity.class, chat.getClass());
        assertNotNull(shown(chat, "小鹿的群"));
        assertEquals(20, backend.store.find("users", "uid", 1001).getIntValue("credit"));
        // @TGS#1 is the id the created room gets here. Its face URL names the upload path, so the
        // picture was uploaded and set on the room.
        assertTrue(TIMGroupManager.getInstance().hostGroupInfo("@TGS#1").getFaceUrl().contains("/upload/"));

        // chatTab signs in again and opens a new main screen, whose list shows the new room at
        // 2/50: the creator and the invited member.
        Activity main = chatTab("13800000001");
        assertNotNull(shown(main, "2/50"));
        click(main, "小鹿的群");
        assertEquals(ChatNewActivity.class, next().getClass());
    }

    @Test
    public void creatingARoomNeedsTheCredits() throws Exception {
        signedIn("13800000002");
        Activity create = start(new Intent(app, CreateGroupActivity.class));
        type(create, R.id.group_name_edit, "阿星的群");
        click(create, "创建");
        // This account has fewer than 100 credits, so creation stops at a toast and no room @TGS#1
        // exists in IM.
        assertEquals("积分不足100，无法操作", lastToast());
        assertNull(TIMGroupManager.getInstance().hostGroupInfo("@TGS#1"));
    }

    @Test
    public void chatFromARoomOwnersProfileSendsTextEmojiPictureAndVoice() throws Exception {
        Activity manage = manage("13800000001", "林一后援会");
        RecyclerView owners = (RecyclerView) manage.findViewById(R.id.id_account_manage_recyclerview);
        // The first row of the owners' list is 1003. Its item opens that user's profile, whose
        // send button starts a private chat.
        owners.getChildAt(0).findViewById(R.id.item_horizontal_group_apply).performClick();
        Activity profile = next();
        assertEquals(PersonInfoActivity.class, profile.getClass());
        click(profile, R.id.send_message);
        Activity chat = next();
        assertEquals(ChatNewActivity.class, chat.getClass());
        assertNotNull(shown(chat, "管理员"));

        send(chat, "你好呀");
        assertNotNull(shown(chat, "你好呀"));

        click(chat, R.id.btn_emoji);
        ViewGroup emojis = (ViewGroup) chat.findViewById(R.id.baioqing_recycler);
        // The first face on the emoji panel writes its bracketed code into the input instead of
        // sending it; the send key then sends that text.
        emojis.getChildAt(0).findViewById(R.id.biaoqing_DraweeView).performClick();
        String emoji = ((TextView) chat.findViewById(R.id.et_msg_input)).getText().toString();
        assertTrue(emoji.matches("\\[.+\\]"));
        ((TextView) chat.findViewById(R.id.et_msg_input)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle(100);
        assertNotNull(shown(chat, emoji));

        click(chat, R.id.btn_media_pls);
        click(chat, R.id.btn_send_photo);
        // The photo picker is never built. The chat receives a one-item list under tag_result as
        // the picker's result.
        shadowOf(chat).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("tag_result", new ArrayList<>(Collections.singletonList(picture()))));
        settle(100);

        click(chat, R.id.btn_voice);
        View voice = chat.findViewById(R.id.voice_msg_input);
        // settle(1500) runs at least 60 steps of 50 ms, so the clock moves at least 3 s between
        // pressing and releasing the voice button. The release then sends a sound message.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle(1500);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        settle(100);

        List<TIMMessage> sent = new ArrayList<>();
        // Reads the 10 latest messages of the private conversation with 1003. They come newest
        // first, so index 0 is the voice, 1 the picture and 3 the first text.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1003").getMessage(10, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        sent.addAll(messages);
                    }
                });
        settle(50);
        assertEquals(4, sent.size());
        assertEquals(TIMElemType.Sound, sent.get(0).getElement(0).getType());
        assertEquals(TIMElemType.Image, sent.get(1).getElement(0).getType());
        assertEquals(TIMMessageStatus.SendSucc, sent.get(3).status());
    }

    @Test
    public void groupChatPagesInOlderMessagesAndShowsAFailedSendAfterQuitting() throws Exception {
        Activity main = chatTab("13800000001");
        click(main, "林一后援会");
        Activity chat = next();
        // Sends 22 messages, which is more than the 20 the chat loads when it opens.
        for (int i = 1; i <= 22; i++) {
            send(chat, "第" + i + "条");
        }
        chat.finish();

        click(main, "林一后援会");
        chat = next();
        ListView list = (ListView) chat.findViewById(R.id.lv_msg_items);
        assertEquals(20, list.getAdapter().getCount());
        // The scroll listener is read from AbsListView's private field so the test can drive it
        // without real scrolling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible item 0 of 20, then the idle state, means the list is at the top. That
        // loads the two older messages: 20 + 2 = 22.
        scroll.onScroll(list, 0, 5, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle(100);
        assertEquals(22, list.getAdapter().getCount());

        click(chat, R.id.yyt_title_right_image);
        // The room is left from its management screen while the chat underneath stays open.
        click(next(), "退出聊天");
        assertEquals("退群成功", lastToast());
        send(chat, "还在吗");
        // Sending after leaving is refused, and the last row shows its error marker.
        assertTrue(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.error).isShown());
    }

    @Test
    public void aSendRefusedForAnEndedImLoginSignsInAgainAndResends() throws Exception {
        Activity main = chatTab("13800000001");
        click(main, "林一后援会");
        Activity chat = next();
        // Logging out of IM under the open chat makes the next send hit an ended login.
        TIMManager.getInstance().logout(null);
        send(chat, "断线重发");
        settle(100);
        ListView list = (ListView) chat.findViewById(R.id.lv_msg_items);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertNotNull(findText(row, "断线重发"));
        assertFalse(row.findViewById(R.id.error).isShown());
        assertEquals("1001", TIMManager.getInstance().getLoginUser());
    }

    /** Signs in as this user and sends a text to that user from their profile. */
    private void sendFromProfile(String phone, long toUid, String text) throws Exception {
        signedIn(phone);
        // Each call signs in again, so the sender changes between calls. uid picks the profile
        // whose send button opens the private chat.
        click(start(new Intent(app, PersonInfoActivity.class).putExtra("uid", toUid)), R.id.send_message);
        Activity chat = next();
        send(chat, text);
        chat.finish();
    }

    @Test
    public void conversationsListShowsLastMessagesOpensAndDeletes() throws Exception {
        // 1002 writes to 1001, then 1001 writes to 1003. 1001, the last user signed in, therefore
        // has two conversations, one of them unread.
        sendFromProfile("13800000002", 1001, "在吗");
        sendFromProfile("13800000001", 1003, "你好管理员");

        Activity main = launch();
        click(main, "我的");
        click(main, R.id.iv_message_layout);
        Activity messages = next();
        click(messages, "私信");
        Activity recent = next();
        assertEquals(RecentActivity.class, recent.getClass());
        ListView list = (ListView) recent.findViewById(R.id.list_recent);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(shown(recent, "在吗"));
        assertNotNull(shown(recent, "你好管理员"));
        // 1 is the unread count of the message from 1002.
        assertNotNull(shown(recent, "1"));

        View row = rowOf(list, "阿星");
        // performItemClick needs the row's adapter position, which is taken from the laid-out row.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity chat = next();
        assertEquals(ChatNewActivity.class, chat.getClass());
        assertNotNull(shown(chat, "在吗"));

        row = rowOf(list, "管理员");
        // A long press opens a dialog whose negative button deletes the conversation.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        assertEquals(1, list.getAdapter().getCount());
        click(messages, "私信");
        // A fresh conversations screen also lists only one, so the deletion reached IM and not
        // just the adapter.
        assertEquals(1, ((ListView) next().findViewById(R.id.list_recent)).getAdapter().getCount());
    }

    @Test
    public void aPrivateMessageStartingWithAnEmoticonIsShown() throws Exception {
        // 阿星 sends 小鹿 an emoticon followed by a text
        signedIn("13800000002");
        TIMTextElem text = new TIMTextElem();
        text.setText("表情之后的话");
        TIMMessage message = new TIMMessage();
        // The face element comes first, so the text sits in the second element, and the chat must
        // still show it.
        message.addElement(new TIMFaceElem());
        message.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1001").sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(TIMMessage sent) {
            }
        });
        settle(100);

        signedIn("13800000001");
        click(start(new Intent(app, PersonInfoActivity.class).putExtra("uid", 1002L)), R.id.send_message);
        Activity chat = next();
        assertEquals(ChatNewActivity.class, chat.getClass());
        assertNotNull(shown(chat, "表情之后的话"));
    }

    @Test
    public void emojiPagesRebuiltAfterARotationKeepTheirFacesAndTypeIntoTheChat() throws Exception {
        signedIn("13800000001");
        click(start(new Intent(app, PersonInfoActivity.class).putExtra("uid", 1002L)), R.id.send_message);
        // The chat is built through a controller rather than next(), so recreate() can rebuild it
        // as a rotation does.
        ActivityController<ChatNewActivity> chat = Robolectric.buildActivity(ChatNewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        settle(300);
        click(chat.get(), R.id.btn_emoji);
        chat.recreate();
        settle(300);
        click(chat.get(), R.id.btn_emoji);
        // After the rebuild, each page's first face is tapped and read back from the input. Two
        // pages give two different codes, so each page kept its own faces.
        ViewGroup pager = (ViewGroup) chat.get().findViewById(R.id.biaoqing_pager);
        TextView input = (TextView) chat.get().findViewById(R.id.et_msg_input);
        List<String> firstFaces = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup emojis = (ViewGroup) pager.getChildAt(i).findViewById(R.id.baioqing_recycler);
            emojis.getChildAt(0).findViewById(R.id.biaoqing_DraweeView).performClick();
            firstFaces.add(input.getText().toString());
            input.setText("");
        }
        assertEquals(2, firstFaces.size());
        assertTrue(firstFaces.get(0).matches("\\[.+\\]"));
        assertNotEquals(firstFaces.get(0), firstFaces.get(1));
    }

    /** Edits a room's name or notice in UpdateGroupInfoActivity from its row on the management screen. */
    private void editRoom(Activity manage, int row, String text) throws Exception {
        // The row opens the edit screen. Its title bar's right button saves, and the result goes
        // back to the management screen.
        click(manage, row);
        Activity edit = next();
        type(edit, R.id.id_release_status_et, text);
        click(edit, R.id.yyt_title_right_image);
        returnResult(edit, manage);
        settle(100);
    }

    @Test
    public void ownerEditsRoomDetailsPictureBackgroundSoundThenDissolves() throws Exception {
        Activity manage = manage("13800000003", "林一后援会");
        assertNotNull(shown(manage, "2/50"));
        editRoom(manage, R.id.id_group_name_rl, "林一全球后援会");
        editRoom(manage, R.id.id_group_notification_rl, "周末一起应援");
        assertNotNull(shown(manage, "林一全球后援会"));
        assertNotNull(shown(manage, "周末一起应援"));
        // The new name and notice reached the room on the IM side, not just the screen.
        TIMGroupDetailInfo info = TIMGroupManager.getInstance().hostGroupInfo("@TGS#40001");
        assertEquals("林一全球后援会", info.getGroupName());
        assertEquals("周末一起应援", info.getGroupNotification());

        click(manage, R.id.cb_message_group_mute);
        // The mute toggle stores false under message_sound, whose default is read as true.
        assertFalse(SharedPreferencesHelper.getDefaultSharedPreferences().getBoolean("message_sound", true));
        // A background is saved under the room id first, so choosing the default can be seen to
        // replace it with an empty string.
        SharedPreferencesHelper.getDefaultEditor().putString("@TGS#40001", "http://bg.example/1.png").commit();
        click(manage, R.id.id_setting_char_bg);
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "默认背景");
        assertEquals("", SharedPreferencesHelper.getDefaultSharedPreferences().getString("@TGS#40001", null));

        click(manage, R.id.id_group_manage_iv);
        // The album picker is never built; its select_file result goes straight to the management
        // screen.
        shadowOf(manage).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("select_file", picture()));
        settle(500);
        assertTrue(TIMGroupManager.getInstance().hostGroupInfo("@TGS#40001").getFaceUrl().contains("/upload/"));

        click(manage, "解散该聊天");
        confirmDialog();
        assertEquals("解散群成功!", lastToast());
        // Dissolving removes the room both in IM and in the backend's chatrooms table.
        assertNull(TIMGroupManager.getInstance().hostGroupInfo("@TGS#40001"));
        assertNull(backend.store.find("chatrooms", "groupId", "@TGS#40001"));
    }

    @Test
    public void ownerFollowsRemovesAndInvitesMembersAndExpandsTheLimit() throws Exception {
        click(manage("13800000003", "林一后援会"), R.id.id_group_user_count_rl);
        Activity members = next();
        RecyclerView list = (RecyclerView) members.findViewById(R.id.group_members_list);
        assertEquals(2, list.getAdapter().getItemCount());

        rowOf(list, "小鹿").findViewById(R.id.btn_attention).performClick();
        settle(300);
        assertEquals("成功关注", lastToast());
        // Exactly one follow row from 1003 to 1001 exists after the tap.
        assertEquals(1, backend.store.where("follows", f -> f.getLongValue("uid") == 1003 && f.getLongValue("followUid") == 1001).size());

        // A long press on a member's row asks to remove that member. Confirming takes them out of
        // both the list and the room.
        rowOf(list, "小鹿").performLongClick();
        confirmDialog();
        assertEquals("删除成功!", lastToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(TIMGroupManager.getInstance().hostIsMember("@TGS#40001", "1001"));

        click(members, "邀请好友加入");
        Activity chooser = next();
        click(chooser, "小鹿");
        click(chooser, R.id.yyt_title_right_image);
        // The chooser's picks reach the members screen through returnResult. Re-inviting 1001
        // brings the count back to 2.
        returnResult(chooser, members);
        settle(300);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(TIMGroupManager.getInstance().hostIsMember("@TGS#40001", "1001"));
        // listed again, the member the owner follows shows as followed
        assertEquals(View.VISIBLE, rowOf(list, "小鹿").findViewById(R.id.btn_attention_already).getVisibility());
        assertEquals(View.GONE, rowOf(list, "小鹿").findViewById(R.id.btn_attention).getVisibility());

        click(members, "扩充人数");
        // Expanding raises the limit from 50 to 100, and the store then shows the owner at 800
        // credits.
        confirmDialog();
        assertEquals("扩充成功", lastToast());
        assertEquals(100, TIMGroupManager.getInstance().hostGroupInfo("@TGS#40001").getMaxMemberNum());
        assertEquals(800, backend.store.find("users", "uid", 1003).getIntValue("credit"));
    }

    @Test
    public void loggedInElsewhereNoticeReconnectsOrLogsOut() throws Exception {
        signedIn("13800000001");
        // kickOffline makes IM report a login on another device, and the app shows its notice as a
        // DialogActivity.
        TIMManager.getInstance().kickOffline();
        settle(100);
        Activity notice = next();
        assertEquals(DialogActivity.class, notice.getClass());
        assertNotNull(shown(notice, "您的账号在另一个设备上登陆，是否重新连接"));
        click(notice, "确定");
        // Confirming finishes the notice and signs in to IM again as 1001.
        assertTrue(notice.isFinishing());
        assertEquals("1001", TIMManager.getInstance().getLoginUser());

        TIMManager.getInstance().kickOffline();
        settle(100);
        // Cancelling instead logs out: the app restarts from FirstActivity, the saved token
        // becomes "-1" and IM has no user.
        click(next(), "取消");
        assertEquals(FirstActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("-1", LoginUtils.getInstance().getSSoTk());
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void letterDebugScreenOpensConversationsContactsAndAChat() throws Exception {
        signedIn("13800000001");
        // The buttons tapped here open the recent conversations, a contact list whose row starts a
        // private chat, and a chat of its own.
        Activity letter = start(new Intent(app, LetterActivity.class));
        click(letter, "最近会话");
        assertEquals(RecentActivity.class, next().getClass());
        click(letter, "获取会话");
        Activity contacts = next();
        click(contacts, "阿星");
        Activity chat = next();
        assertEquals(ChatNewActivity.class, chat.getClass());
        send(chat, "从联系人来");
        assertNotNull(shown(chat, "从联系人来"));
        // The debug screen is still under the chat, and its send button opens a chat as well.
        click(letter, "发送消息");
        assertEquals(ChatNewActivity.class, next().getClass());
    }
}
