package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IM 2.x ContactNotificationMessage: a contact (friend request)
 * notification.
 */
public class ContactNotificationMessage extends MessageContent {
}
