/*
 * A chat item kept by ChatNewActivity in a list it never fills; the chat rows come from
 * immodel.Message. No field of it is read anywhere.
 */
package com.quaviro.funsclub.entity.letter;

import java.io.Serializable;

public class ChatEntity implements Serializable {
}
