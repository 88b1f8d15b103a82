/*
 * Event holding one public tutor entity field, which stays null after construction until a caller
 * assigns it.
 */
package com.elbevio.ubiqask.basechat.chat.event;

import com.elbevio.ubiqask.basechat.chat.domain.TutorEntity;

public class TutorChangedEvent {
    public TutorEntity tutorEntity;

    public TutorChangedEvent() {
    }
}
