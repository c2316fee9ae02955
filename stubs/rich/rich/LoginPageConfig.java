package rich;

import android.view.View;

import app.auth.ContextJsonCallback;
import auth.CheckedChangeListener;
import auth.LoginListener;
import auth.PageListener;
import auth.SecondAuthDialog;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the built settings of the
 * authorization page. The stand-in shows no page; the settings are only kept.
 */
public class LoginPageConfig {
    public final Builder values;

    private LoginPageConfig(Builder values) {
        this.values = values;
    }

    public static class Builder {
        public View contentView;
        public int navigationId;
        public int statusBarColor;
        public boolean statusBarTextColor;
        public int phoneTextSize;
        public boolean phoneTextBold;
        public int phoneTextColor;
        public int phoneNumOffsetX;
        public int phoneNumOffsetY;
        public int phoneNumOffsetYBottom;
        public boolean layoutFitsSystemWindows;
        public int privacyNavTextColor;
        public int privacyNavBgColor;
        public int privacyNavTextSize;
        public int clauseLayoutResId;
        public String clauseReturnId;
        public String loginBtnText;
        public boolean defaultLoginBtnText = true;
        public int loginBtnTextColor;
        public String loginBtnBackground;
        public int loginBtnTextSize;
        public boolean loginBtnTextBold;
        public int loginBtnWidth;
        public int loginBtnHeight;
        public int logBtnOffsetY;
        public int logBtnOffsetYBottom;
        public int logBtnMarginLeft;
        public int logBtnMarginRight;
        public boolean numberLayoutGone;
        public CheckedChangeListener checkedChangeListener;
        public LoginListener loginListener;
        public PageListener pageListener;
        public String checkedImageName;
        public String uncheckedImageName;
        public int checkBoxImageWidth;
        public int checkBoxImageHeight;
        public boolean protocolChecked;
        public int checkBoxLocation;
        public String checkTip;
        public String uncheckedAnimation;
        public ContextJsonCallback checkBoxCheckedCallback;
        public SecondAuthDialog secondAuthDialog;
        public String privacyText;
        public String protocolName;
        public String protocolUrl;
        public String secondProtocolName;
        public String secondProtocolUrl;
        public String thirdProtocolName;
        public String thirdProtocolUrl;
        public String otherProtocolName;
        public String otherProtocolUrl;
        public int privacyTextSize;
        public int clauseBaseColor;
        public int clauseColor;
        public boolean privacyGravityCenter;
        public boolean privacyTextBold;
        public int privacyMarginLeft;
        public int privacyMarginRight;
        public boolean privacyBookSymbol;
        public int privacyOffsetY;
        public int privacyOffsetYBottom;
        public String authPageInAnim;
        public String lastPageOutAnim;
        public String authPageOutAnim;
        public String nextPageInAnim;
        public int windowWidth;
        public int windowHeight;
        public int windowThemeId;
        public int windowOffsetX;
        public int windowOffsetY;
        public int windowBottom;
        public boolean backButton;
        public int appLanguageType;

        public void setCheckTip(String checkTip) {
            this.checkTip = checkTip;
        }

        /**
         * The privacy text, then up to four protocols as name and URL; a null pair leaves that
         * slot empty.
         */
        public Builder setProtocol(String privacyText, String protocolName, String protocolUrl,
                String secondProtocolName, String secondProtocolUrl, String otherProtocolName,
                String otherProtocolUrl, String thirdProtocolName, String thirdProtocolUrl) {
            this.privacyText = privacyText;
            this.protocolName = protocolName;
            this.protocolUrl = protocolUrl;
            this.secondProtocolName = secondProtocolName;
            this.secondProtocolUrl = secondProtocolUrl;
            this.otherProtocolName = otherProtocolName;
            this.otherProtocolUrl = otherProtocolUrl;
            this.thirdProtocolName = thirdProtocolName;
            this.thirdProtocolUrl = thirdProtocolUrl;
            return this;
        }

        public LoginPageConfig build() {
            return new LoginPageConfig(this);
        }
    }
}
