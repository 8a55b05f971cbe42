/*
 * Callback contracts for the Wi-Fi camera set-up. Four view delegates share back and next through
 * ViewBase, while the QR scan and dialog delegates stand on their own.
 */
package com.mobile.mainframe.commontools.setting.constract;

import com.mobile.common.po.WLANInfo;

/**
 * Delegates between the Wi-Fi camera set-up views, their controllers and dialogs.
 */
public interface WifiSettingDeleget {

    interface ViewBase {
        void onClickBack();

        void onClickNext();
    }

    interface WifiSettingStartView extends ViewBase {
        /**
         * Overloads the plain onClickNext inherited from ViewBase, so implementers must supply
         * both.
         */
        void onClickNext(WLANInfo wlanInfo);

        void onClickChangeWifi();

        void onCliclHelp();

        void noWifi();

        void is5G();
    }

    interface WifiRestView extends ViewBase {
        void onClickRest();
    }

    interface WifiChoseDeleget extends ViewBase {
        void onClickAdd();
    }

    interface WifiConnectDeleget extends ViewBase {
        void onCheckedChanged(boolean state);
    }

    interface WifiQRDeleget {
        void onClickBack();

        void onClickLight();

        void onClickAlbum();

        /**
         * Receives the text read from the scanned QR code.
         */
        void QRCodeSuccess(String qrCode);
    }

    interface WifiDialogDeleget {
        void onClickCancle(int type);

        void onClickPost(int type);
    }
}
