/*
 * Holds one row of SMTP settings as plain strings, filled through the setters and read through the
 * getters. Each field starts null until its setter runs, and nothing here checks, trims or
 * converts a value, so an empty or malformed entry in the table reaches the mail code unchanged.
 */
package d2d.v3m.in.model;

/**
 * The SMTP settings row of TABLE_MAIL_SETTING, read by
 * HouseholdAndMemberDataSource.getTopMailSetting() and used to mail the sync CSV files.
 */
public class MailSettings {

    private String mailIncomingId;
    private String mailBody;
    private String mailOutgoingId;
    private String mailPassword;
    private String mailHost;
    /**
     * Kept as text, so a caller that needs a port number must parse it; nothing here checks that
     * the value is numeric.
     */
    private String mailPort;
    private String mailSslTsl;

    public void setMailIncomingId(String mailIncomingId) {
        this.mailIncomingId = mailIncomingId;
    }

    /**
     * Comma-separated recipient addresses.
     */
    public String getMailIncomingId() {
        return this.mailIncomingId;
    }

    public void setMailBody(String mailBody) {
        this.mailBody = mailBody;
    }

    public String getMailBody() {
        return this.mailBody;
    }

    public void setMailOutgoingId(String mailOutgoingId) {
        this.mailOutgoingId = mailOutgoingId;
    }

    public String getMailOutgoingId() {
        return this.mailOutgoingId;
    }

    public void setMailPassword(String mailPassword) {
        this.mailPassword = mailPassword;
    }

    public String getMailPassword() {
        return this.mailPassword;
    }

    public void setMailHost(String mailHost) {
        this.mailHost = mailHost;
    }

    public String getMailHost() {
        return this.mailHost;
    }

    public void setMailPort(String mailPort) {
        this.mailPort = mailPort;
    }

    public String getMailPort() {
        return this.mailPort;
    }

    /**
     * Stored from the MAIL_SSL_TSL column; nothing reads it back.
     */
    public void setMailSslTsl(String mailSslTsl) {
        this.mailSslTsl = mailSslTsl;
    }
}
