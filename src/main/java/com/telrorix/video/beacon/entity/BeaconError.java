/*
 * Turns an integer error code into a user-facing title and message taken from the UI translation
 * view model. error(code) creates an instance, and getInfo selects the message by code. Every
 * result uses the errorLoadingVideo title. The codes 401, 403, 404 and 409 keep their code and get
 * a specific message. Any other code, including UNKNOWN, is reported as VIDEO_ERROR with no
 * message.
 */
package com.telrorix.video.beacon.entity;

import com.alletec.doris.custom.ui.view.viewmodels.UiViewModel;

public class BeaconError {

    public static final int UNKNOWN = 0;
    public static final int CONFLICT = 409;
    public static final int VIDEO_FORBIDDEN_ACCESS = 401;
    public static final int VIDEO_FORBIDDEN_TERRITORY = 403;
    public static final int REFRESH_TOKEN_EXPIRED = 404;
    public static final int VIDEO_ERROR = 500;

    /**
     * The code passed to error(); getInfo rewrites any code it has no case for to VIDEO_ERROR.
     */
    private final int code;

    private BeaconError(int code) {
        this.code = code;
    }

    /**
     * Looks up both strings through the given view model on each call, so the text follows its
     * current translations.
     */
    public Info getInfo(UiViewModel.UiTranslationViewModel uiTranslationViewModel) {
        switch (this.code) {
            case VIDEO_FORBIDDEN_ACCESS:
                return new Info(
                        this.code,
                        uiTranslationViewModel.string(
                                UiViewModel.UiTranslationViewModel.StringId.errorLoadingVideo
                        ),
                        uiTranslationViewModel.string(
                                UiViewModel.UiTranslationViewModel.StringId.youreNotAllowedVideoForbidden
                        )
                );

            case CONFLICT:
                return new Info(
                        this.code,
                        uiTranslationViewModel.string(
                                UiViewModel.UiTranslationViewModel.StringId.errorLoadingVideo
                        ),
                        uiTranslationViewModel.string(
                                UiViewModel.UiTranslationViewModel.StringId.watchingVideoOnAnotherDevice
                        )
                );
            case VIDEO_FORBIDDEN_TERRITORY:
                return new Info(
                        this.code,
                        uiTranslationViewModel.string(
                                UiViewModel.UiTranslationViewModel.StringId.errorLoadingVideo
                        ),
                        uiTranslationViewModel.string(
                                UiViewModel.UiTranslationViewModel.StringId.forbiddenTerritoryMobile
                        )
                );
            case REFRESH_TOKEN_EXPIRED:
                return new Info(
                        this.code,
                        uiTranslationViewModel.string(
                                UiViewModel.UiTranslationViewModel.StringId.errorLoadingVideo
                        ),
                        uiTranslationViewModel.string(UiViewModel.UiTranslationViewModel.StringId.tapToRetry)
                );
            // For example, error(0) or error(500) both yield code 500 and a null message, so
            // callers must handle a missing message.
            default:
                return new Info(
                        VIDEO_ERROR,
                        uiTranslationViewModel.string(
                                UiViewModel.UiTranslationViewModel.StringId.errorLoadingVideo
                        ),
                        null
                );
        }
    }

    /**
     * The constructor is private, so this factory is the only way to build an instance; it accepts
     * any int.
     */
    public static BeaconError error(int code) {
        return new BeaconError(code);
    }

    /**
     * Immutable result of getInfo; message may be null in the default case.
     */
    public static class Info {
        public final int code;
        public final String title;
        public final String message;

        public Info(int code, String title, String message) {
            this.code = code;
            this.title = title;
            this.message = message;
        }
    }
}
