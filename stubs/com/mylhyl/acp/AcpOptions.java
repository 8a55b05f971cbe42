/* Replacement for the permission library's options (the library is not served): the permissions and the texts of its dialog. */
package com.mylhyl.acp;

public class AcpOptions {

    String[] permissions = new String[0];
    String deniedMessage;
    String deniedCloseBtn;
    String deniedSettingBtn;
    /**
     * Acp.request here never reads the rational texts, so no rationale dialog appears, unlike the
     * real library, which shows one.
     */
    String rationalMessage;
    String rationalBtn;

    public static class Builder {
        private final AcpOptions options = new AcpOptions();

        public Builder setPermissions(String... permissions) {
            options.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String message) {
            options.deniedMessage = message;
            return this;
        }

        public Builder setDeniedCloseBtn(String text) {
            options.deniedCloseBtn = text;
            return this;
        }

        public Builder setDeniedSettingBtn(String text) {
            options.deniedSettingBtn = text;
            return this;
        }

        public Builder setRationalMessage(String message) {
            options.rationalMessage = message;
            return this;
        }

        public Builder setRationalBtn(String text) {
            options.rationalBtn = text;
            return this;
        }

        public AcpOptions build() {
            return options;
        }
    }
}
