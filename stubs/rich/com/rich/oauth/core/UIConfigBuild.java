package com.rich.oauth.core;

import android.view.View;

import com.rich.oauth.util.AuthConstants;

import auth.CheckedChangeListener;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): the look of the authorization
 * page, set through {@link Builder} and read back through getters. An offset of -1 means "not set".
 */
public class UIConfigBuild {
    private View contentView = null;
    private int statusBarBgColor = 0;
    private boolean statusBarTextColor = false;
    private boolean fitsSystemWindows = false;
    private int numberColor = 0xFF000000;
    private int numberSize = 0;
    private boolean numberBold = false;
    private int numberOffsetX = 0;
    private int numFieldOffsetY = -1;
    private int numFieldOffsetY_B = -1;
    private int loginBtnBg = android.R.drawable.btn_default;
    private String loginBtnText = null;
    private int loginBtnTextColor = 0xFFFFFFFF;
    private int loginBtnTextSize = 0;
    private boolean loginbtnTextBold = false;
    private int loginButtonWidth = 0;
    private int loginButtonHight = 0;
    private int logBtnOffsetY = -1;
    private int logBtnOffsetY_B = -1;
    private int logBtnMarginLeft = 0;
    private int logBtnMarginRight = 0;
    private CheckedChangeListener checkedChangeListener = null;
    private int checkBoxImageWidth = 0;
    private int checkBoxImageHeight = 0;
    private boolean protocolSeleted = false;
    private int checkBoxLocation = 0;
    private String unCheckedWay = AuthConstants.AUTHUNCHECKWAY_TOAST;
    private String checkTipText = null;
    private String privacyContentText = null;
    private String protocolName = null;
    private String protocolUrl = null;
    private String secondProtocolName = null;
    private String secondProtocolUrl = null;
    private String thirdProtocolName = null;
    private String thirdProtocolUrl = null;
    private int privacyTextSize = 0;
    private int clauseBaseColor = 0;
    private int clauseColor = 0;
    private boolean gravityCenter = false;
    private int privacyOtherTextColor = 0;
    private int privacyColor = 0;
    private boolean privacyAnimation = false;
    private int privacyMarginLeft = 0;
    private int privacyMarginRight = 0;
    private boolean privacyBookSymbol = false;
    private int privacyOffsetY = -1;
    private int privacyOffsetY_B = -1;
    private int privacyNavTextColor = 0;
    private int privacyNavBgColor = 0;
    private int privacyNavTextSize = 0;
    private int privacyNavClauseLayoutResID = 0;
    private String authPageActIn_authPagein = null;
    private String authPageActIn_lastPageOut = null;
    private String authPageActOut_authPageOut = null;
    private String authPageActOut_nextPagein = null;
    private boolean authPageWindowMode = false;
    private int authPageWindowWith = 0;
    private int authPageWindowHight = 0;
    private int authPageWindowOffsetX = 0;
    private int authPageWindowOffsetY = 0;
    private int authPageWindowThemeId = 0;
    private int authPageWindowBottom = 0;
    private boolean backButton = true;
    private boolean autoClosAuthPage = false;
    private int appLanguageType = 0;

    public View getContentView() {
        return contentView;
    }

    public int getStatusBarBgColor() {
        return statusBarBgColor;
    }

    public boolean getStatusBarTextColor() {
        return statusBarTextColor;
    }

    public boolean getFitsSystemWindows() {
        return fitsSystemWindows;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public boolean getNumberBold() {
        return numberBold;
    }

    public int getNumberOffsetX() {
        return numberOffsetX;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public int getNumFieldOffsetY_B() {
        return numFieldOffsetY_B;
    }

    public int getLoginBtnBg() {
        return loginBtnBg;
    }

    public String getLoginBtnText() {
        return loginBtnText;
    }

    public int getLoginBtnTextColor() {
        return loginBtnTextColor;
    }

    public int getLoginBtnTextSize() {
        return loginBtnTextSize;
    }

    public boolean isLoginbtnTextBold() {
        return loginbtnTextBold;
    }

    public int getLoginButtonWidth() {
        return loginButtonWidth;
    }

    public int getLoginButtonHight() {
        return loginButtonHight;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public int getLogBtnOffsetY_B() {
        return logBtnOffsetY_B;
    }

    public int getLogBtnMarginLeft() {
        return logBtnMarginLeft;
    }

    public int getLogBtnMarginRight() {
        return logBtnMarginRight;
    }

    public CheckedChangeListener getCheckedChangeListener() {
        return checkedChangeListener;
    }

    public int getCheckBoxImageWidth() {
        return checkBoxImageWidth;
    }

    public int getCheckBoxImageHeight() {
        return checkBoxImageHeight;
    }

    public boolean isProtocolSeleted() {
        return protocolSeleted;
    }

    public int getCheckBoxLocation() {
        return checkBoxLocation;
    }

    public String getUnCheckedWay() {
        return unCheckedWay;
    }

    public String getCheckTipText() {
        return checkTipText;
    }

    public String getPrivacyContentText() {
        return privacyContentText;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getSecondProtocolName() {
        return secondProtocolName;
    }

    public String getSecondProtocolUrl() {
        return secondProtocolUrl;
    }

    public String getThirdProtocolName() {
        return thirdProtocolName;
    }

    public String getThirdProtocolUrl() {
        return thirdProtocolUrl;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public int getClauseBaseColor() {
        return clauseBaseColor;
    }

    public int getClauseColor() {
        return clauseColor;
    }

    public boolean isGravityCenter() {
        return gravityCenter;
    }

    public int getPrivacyOtherTextColor() {
        return privacyOtherTextColor;
    }

    public int getPrivacyColor() {
        return privacyColor;
    }

    public int getPrivacyMarginLeft() {
        return privacyMarginLeft;
    }

    public int getPrivacyMarginRight() {
        return privacyMarginRight;
    }

    public boolean getPrivacyBookSymbol() {
        return privacyBookSymbol;
    }

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public int getPrivacyOffsetY_B() {
        return privacyOffsetY_B;
    }

    public int getPrivacyNavTextColor() {
        return privacyNavTextColor;
    }

    public int getPrivacyNavBgColor() {
        return privacyNavBgColor;
    }

    public int getPrivacyNavTextSize() {
        return privacyNavTextSize;
    }

    public int getPrivacyNavClauseLayoutResID() {
        return privacyNavClauseLayoutResID;
    }

    public String getAuthPageActIn_authPagein() {
        return authPageActIn_authPagein;
    }

    public String getAuthPageActIn_lastPageOut() {
        return authPageActIn_lastPageOut;
    }

    public String getAuthPageActOut_authPageOut() {
        return authPageActOut_authPageOut;
    }

    public String getAuthPageActOut_nextPagein() {
        return authPageActOut_nextPagein;
    }

    public boolean getAuthPageWindowMode() {
        return authPageWindowMode;
    }

    public int getAuthPageWindowWith() {
        return authPageWindowWith;
    }

    public int getAuthPageWindowHight() {
        return authPageWindowHight;
    }

    public int getAuthPageWindowOffsetX() {
        return authPageWindowOffsetX;
    }

    public int getAuthPageWindowOffsetY() {
        return authPageWindowOffsetY;
    }

    public int getAuthPageWindowThemeId() {
        return authPageWindowThemeId;
    }

    public int getAuthPageWindowBottom() {
        return authPageWindowBottom;
    }

    public boolean getBackButton() {
        return backButton;
    }

    public boolean isAutoClosAuthPage() {
        return autoClosAuthPage;
    }

    public int getAppLanguageType() {
        return appLanguageType;
    }

    public static class Builder {
        private final UIConfigBuild config = new UIConfigBuild();

        public Builder setAuthContentView(View view) {
            config.contentView = view;
            return this;
        }

        public Builder setStatusBar(int bgColor, boolean lightText) {
            config.statusBarBgColor = bgColor;
            config.statusBarTextColor = lightText;
            return this;
        }

        public Builder setFitsSystemWindows(boolean fits) {
            config.fitsSystemWindows = fits;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            config.numberSize = size;
            config.numberBold = bold;
            return this;
        }

        public Builder setNumberOffsetX(int offsetX) {
            config.numberOffsetX = offsetX;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            config.numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setLoginBtnBg(int resId) {
            config.loginBtnBg = resId;
            return this;
        }

        public Builder setLoginBtnText(String text) {
            config.loginBtnText = text;
            return this;
        }

        public Builder setLoginBtnTextSize(int size) {
            config.loginBtnTextSize = size;
            return this;
        }

        public Builder setLoginBtnTextBold(boolean bold) {
            config.loginbtnTextBold = bold;
            return this;
        }

        public Builder setLoginBtnWidth(int width) {
            config.loginButtonWidth = width;
            return this;
        }

        public Builder setLoginBtnHight(int height) {
            config.loginButtonHight = height;
            return this;
        }

        public Builder setLoginBtnTextColor(int color) {
            config.loginBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            config.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnMarginLeft(int margin) {
            config.logBtnMarginLeft = margin;
            return this;
        }

        public Builder setLogBtnMarginRight(int margin) {
            config.logBtnMarginRight = margin;
            return this;
        }

        public Builder setProtocolSelected(boolean selected) {
            config.protocolSeleted = selected;
            return this;
        }

        public Builder setCheckTipText(String text) {
            config.checkTipText = text;
            return this;
        }

        public Builder setProtocol(String name, String url) {
            config.protocolName = name;
            config.protocolUrl = url;
            return this;
        }

        public Builder setSecondProtocol(String name, String url) {
            config.secondProtocolName = name;
            config.secondProtocolUrl = url;
            return this;
        }

        public Builder setPrivacyContentText(String text) {
            config.privacyContentText = text;
            return this;
        }

        public Builder setPrivacyBookSymbol(boolean bookSymbol) {
            config.privacyBookSymbol = bookSymbol;
            return this;
        }

        public Builder setPrivacyAnimationBoolean(boolean animation) {
            config.privacyAnimation = animation;
            return this;
        }

        public Builder setPrivacyColor(int clauseColor, int otherTextColor) {
            config.privacyColor = clauseColor;
            config.privacyOtherTextColor = otherTextColor;
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            config.privacyOffsetY = offsetY;
            return this;
        }

        public Builder setPrivacyMarginLeft(int margin) {
            config.privacyMarginLeft = margin;
            return this;
        }

        public Builder setPrivacyMarginRight(int margin) {
            config.privacyMarginRight = margin;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            config.privacyTextSize = size;
            return this;
        }

        public Builder setClauseBaseColor(int color) {
            config.clauseBaseColor = color;
            return this;
        }

        public Builder setClauseColor(int color) {
            config.clauseColor = color;
            return this;
        }

        public Builder setIsGravityCenter(boolean center) {
            config.gravityCenter = center;
            return this;
        }

        public Builder setCheckBoxLocation(int location) {
            config.checkBoxLocation = location;
            return this;
        }

        public Builder setCheckBoxImageWidth(int width) {
            config.checkBoxImageWidth = width;
            return this;
        }

        public Builder setCheckBoxImageheight(int height) {
            config.checkBoxImageHeight = height;
            return this;
        }

        public Builder setPrivacyNavBgColor(int color) {
            config.privacyNavBgColor = color;
            return this;
        }

        public Builder setPrivacyNavTextColor(int color) {
            config.privacyNavTextColor = color;
            return this;
        }

        public Builder setPrivacyNavTextSize(int size) {
            config.privacyNavTextSize = size;
            return this;
        }

        public Builder setPrivacyNavReturnBackClauseLayoutResID(int layoutResId) {
            config.privacyNavClauseLayoutResID = layoutResId;
            return this;
        }

        public Builder setAutoClosAuthPage(boolean autoClose) {
            config.autoClosAuthPage = autoClose;
            return this;
        }

        public Builder setAppLanguageType(int type) {
            config.appLanguageType = type;
            return this;
        }

        public UIConfigBuild build() {
            return config;
        }
    }
}
