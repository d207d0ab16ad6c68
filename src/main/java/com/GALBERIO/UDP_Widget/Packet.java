/*
 * Holds one message target (IP address, port, protocol and message text) together with the look
 * and timing settings of the button that sends it, stored as a Room row in package_table. New
 * objects take their defaults from the no-argument constructor, and edits go through setters, some
 * of which reject values with IllegalArgumentException. Copies are made either through a Parcel or
 * through a Gson round trip. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because that is how a packet travels in Intent extras. Ordering follows
 * position, which falls back to id, and sending, saving and deleting come from PacketActions.
 */
package com.GALBERIO.UDP_Widget;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.GALBERIO.UDP_Widget.Utilities.Logger;
import com.google.gson.Gson;

import java.util.regex.Pattern;

@Entity(tableName = "package_table")
public class Packet extends PacketActions implements Parcelable, Comparable<Packet> {

    @PrimaryKey
    private int id;
    private String title;
    private String ip;
    private int port;
    /**
     * Holds UTF_8_FORMAT or HEX_FORMAT; the main constructor sets UTF_8_FORMAT, and setFormat
     * stores any int unchecked.
     */
    private int format;
    private int termination = 0;
    private String message;
    private String protocol;
    private boolean acknowledgement;
    private String buttonStyle;
    /**
     * Zero means unset; getPosition then substitutes id.
     */
    private int position;
    private boolean isScheduled;
    private long time;
    private boolean isAutomated;
    private boolean messageReadable = true;
    private boolean checkWiFi;
    private boolean borderOn = false;
    /**
     * Defaults to white and changes only through the validating setBorderColor or a Parcel or Gson
     * copy.
     */
    private String borderColor = "#FFFFFF";
    private int notificationDuration = 1000;
    private int notificationStyle;
    private int timeout;
    private int repeat;
    private String buttonColor;
    private String textColor;
    private String iconPath;
    private int textOnOff;
    private int colorOnOff;
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    private boolean showLastReply = false;
    /**
     * The default text is kept until setLastReply stores another.
     */
    private String lastReply = "no response";
    private int marginMiddleLayer=0;
    private boolean messageDialog = false;
    private boolean multiLine = false;

    /**
     * The two values used for format.
     */
    public static final int UTF_8_FORMAT = 0;
    public static final int HEX_FORMAT = 1;

    /**
     * The setters called at the end fill the fields the parameter list does not cover: UTF-8
     * format, position 0, no schedule, time 0, not automated and Wi-Fi check on. All other fields
     * keep their declaration initializers.
     */
    private Packet(int id, String title, String ip, int port, String message, String protocol, boolean acknowledgement, String buttonStyle, int notificationStyle, int timeout, int repeat, String buttonColor, String textColor, String iconPath, int textOnOff, int colorOnOff, int marginTop, int marginBottom, int marginLeft, int marginRight) {
        this.id = id;
        this.title = title;
        this.ip = ip;
        this.port = port;
        this.message = message;
        this.protocol = protocol;
        this.acknowledgement = acknowledgement;
        this.buttonStyle = buttonStyle;
        this.notificationStyle = notificationStyle;
        this.timeout = timeout;
        this.repeat = repeat;
        this.buttonColor = buttonColor;
        this.textColor = textColor;
        this.iconPath = iconPath;
        this.textOnOff = textOnOff;
        this.colorOnOff = colorOnOff;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.setFormat(UTF_8_FORMAT);
        this.setPosition(0);
        this.setScheduled(false);
        this.setTime(0);
        this.setAutomated(false);
        this.setCheckWiFi(true);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so adding, moving or removing one read without the matching write shifts every
     * later value. Each boolean comes back from one byte, where nonzero means true.
     */
    protected Packet(Parcel in) {
        id = in.readInt();
        title = in.readString();
        ip = in.readString();
        port = in.readInt();
        message = in.readString();
        protocol = in.readString();
        acknowledgement = in.readByte() != 0;
        notificationStyle = in.readInt();
        buttonStyle = in.readString();
        timeout = in.readInt();
        repeat = in.readInt();
        buttonColor = in.readString();
        textColor = in.readString();
        iconPath = in.readString();
        textOnOff = in.readInt();
        colorOnOff = in.readInt();
        marginTop = in.readInt();
        marginBottom = in.readInt();
        marginLeft = in.readInt();
        marginRight = in.readInt();
        format = in.readInt();
        position = in.readInt();
        isScheduled = in.readByte() != 0;
        time = in.readLong();
        isAutomated = in.readByte() != 0;
        checkWiFi = in.readByte() != 0;
        termination = in.readInt();
        messageReadable = in.readByte() != 0;
        borderOn = in.readByte() != 0;
        borderColor = in.readString();
        notificationDuration = in.readInt();
        showLastReply = in.readByte() != 0;
        lastReply = in.readString();
        marginMiddleLayer = in.readInt();
        messageDialog = in.readByte() != 0;
        multiLine = in.readByte() != 0;
    }

    public Packet(){
        this(0, "New Packet", "127.0.0.1", 1234, "", "UDP", false, "RECTANGLE", 1, 3000, 1, "#448aff", "#ffffff", "", 1, 1, 0, 0, 0, 0);
    }

    public boolean getMultiLine() {
        return multiLine;
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    public boolean getMessageDialog() {
        return messageDialog;
    }
    public void setMessageDialog(boolean messageDialog) {
        this.messageDialog = messageDialog;
    }

    public int getMarginMiddleLayer(){
        return marginMiddleLayer;
    }

    /**
     * Only the upper limit is checked. 500 is stored, while 501 throws and the old value stays.
     */
    public void setMarginMiddleLayer(int marginMiddleLayer){
        if(marginMiddleLayer>500){
            throw new IllegalArgumentException("Margin may not exceed 500 pixels.");
        }else{
            this.marginMiddleLayer = marginMiddleLayer;
        }
    }

    public boolean getShowLastReply(){
        return showLastReply;
    }

    public void setShowLastReply(boolean showLastReply){
        this.showLastReply = showLastReply;
    }

    public String getLastReply(){
        return lastReply;
    }

    public void setLastReply(String lastReply){
        this.lastReply = lastReply;
    }

    public int getNotificationDuration() {
        return notificationDuration;
    }

    public void setNotificationDuration(int notificationDuration) {
        this.notificationDuration = notificationDuration;
    }

    public boolean isBorderOn() {
        return borderOn;
    }

    public void setBorderOn(boolean borderOn) {
        this.borderOn = borderOn;
    }

    public String getBorderColor() {
        return borderColor;
    }

    /**
     * A missing '#' is added first, so "448aff" becomes "#448aff", and 3 digits are spelled out in
     * 6, so "fff" becomes "#ffffff", because Color.parseColor reads only 6 or 8. Only 3 or 6 hex
     * digits are accepted, so an 8-digit value throws and the old color stays. A null argument
     * fails at startsWith.
     */
    public void setBorderColor(String borderColor) {
        if (!borderColor.startsWith("#")) {
            borderColor = "#" + borderColor;
        }
        borderColor = borderColor.replaceAll("^#(\\p{XDigit})(\\p{XDigit})(\\p{XDigit})$", "#$1$1$2$2$3$3");
        Pattern hexPattern = Pattern.compile("^#(?:[0-9a-fA-F]{3}){1,2}$");
        if (hexPattern.matcher(borderColor).matches()) {
            this.borderColor = borderColor;
        } else {
            throw new IllegalArgumentException("Invalid Hex Color Code");
        }
    }

    public boolean isMessageReadable() {
        return messageReadable;
    }

    public void setMessageReadable(boolean messageReadable) {
        this.messageReadable = messageReadable;
    }

    public int getTermination() {
        return termination;
    }

    public void setTermination(int termination) {
        this.termination = termination;
    }

    public boolean isCheckWiFi() {
        return checkWiFi;
    }

    public void setCheckWiFi(boolean checkWiFi) {
        this.checkWiFi = checkWiFi;
    }

    public boolean getIsAutomated() { return isAutomated; }

    public void setAutomated(boolean automated) { isAutomated = automated; }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle){
        this.buttonStyle = buttonStyle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip){
        this.ip = ip;
        Logger.logIfDebug("valid ip");
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        // Accepts 0 through 65535 inclusive; any value outside that range throws and the old port
        // stays.
        if(port<0 || port>65535){
            throw new IllegalArgumentException("Invalid Port");
        }else {
            this.port = port;
            Logger.logIfDebug("valid port");
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPosition() {
        // Reading has a side effect: a zero position is replaced by id and stored. A packet with
        // id 7 and position 0 returns 7 now and keeps 7 afterwards, even if its id changes later.
        if (position==0){
            position= this.id;
        }
        return position;
    }

    public void setPosition(int position) {
        // Setting 0 makes the next getPosition fall back to id.
        this.position = position;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public boolean getAcknowledgement() {
        return acknowledgement;
    }

    public void setAcknowledgement(boolean acknowledgement) {
        this.acknowledgement = acknowledgement;
    }

    public int getNotificationStyle() {
        return notificationStyle;
    }

    public void setNotificationStyle(int notificationStyle) {
        this.notificationStyle = notificationStyle;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    /**
     * Only the string length is checked before parsing, so "99" throws and "100" becomes 100. Text
     * that is not a number throws NumberFormatException from Integer.valueOf.
     */
    public void setTimeout(String timeout){
        if(timeout.length()<3){
            throw new IllegalArgumentException("Timeout has to be above 99 ms.");
        }else {
            this.timeout = Integer.valueOf(timeout);
        }
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
    /**
     * "0" throws and any string longer than two characters throws, so "99" is the largest count
     * accepted. A non-numeric string throws NumberFormatException.
     */
    public void setRepeat(String repeat){
        if (repeat.equals("0")) {
            throw new IllegalArgumentException("There has to be at least 1 attempt.");
        }else if(repeat.length()>2){
            throw new IllegalArgumentException("Attempts have to be below 100.");
        }else{
            this.repeat=Integer.valueOf(repeat);
        }
    }

    public String getButtonColor() {
        return buttonColor;
    }

    /**
     * Uses the same normalisation and check as setBorderColor: "abc" becomes "#aabbcc" and is
     * stored, while "#12345" fails the pattern and throws with the old color kept.
     */
    public void setButtonColor(String buttonColor) {
        if (!buttonColor.startsWith("#")) {
            buttonColor = "#" + buttonColor;
        }
        buttonColor = buttonColor.replaceAll("^#(\\p{XDigit})(\\p{XDigit})(\\p{XDigit})$", "#$1$1$2$2$3$3");
        Pattern hexPattern = Pattern.compile("^#(?:[0-9a-fA-F]{3}){1,2}$");
        if (hexPattern.matcher(buttonColor).matches()) {
            this.buttonColor = buttonColor;
        }else{
            throw new IllegalArgumentException("Invalid Hex Color Code");
        }
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Follows the same rules as setButtonColor; the default "#ffffff" already passes.
     */
    public void setTextColor(String textColor) {
        if (!textColor.startsWith("#")) {
            textColor = "#" + textColor;
        }
        textColor = textColor.replaceAll("^#(\\p{XDigit})(\\p{XDigit})(\\p{XDigit})$", "#$1$1$2$2$3$3");
        Pattern hexPattern = Pattern.compile("^#(?:[0-9a-fA-F]{3}){1,2}$");
        if (hexPattern.matcher(textColor).matches()) {
            this.textColor = textColor;
        }else{
            throw new IllegalArgumentException("Invalid Hex Color Code");
        }
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getTextOnOff() {
        return textOnOff;
    }

    public void setTextOnOff(int textOnOff) {
        this.textOnOff = textOnOff;
    }

    public int getColorOnOff() {
        return colorOnOff;
    }

    public void setColorOnOff(int colorOnOff) {
        this.colorOnOff = colorOnOff;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    /**
     * Sorts ascending by effective position, so position 1 comes before 2. Because getPosition may
     * write id into position, sorting can modify the packets it compares.
     */
    @Override
    public int compareTo(@NonNull Packet o) {
        return Integer.compare(this.getPosition(), o.getPosition());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back, so the two lists
        // must stay aligned.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(message);
        dest.writeString(protocol);
        dest.writeByte((byte) (acknowledgement ? 1 : 0));
        dest.writeInt(notificationStyle);
        dest.writeString(buttonStyle);
        dest.writeInt(timeout);
        dest.writeInt(repeat);
        dest.writeString(buttonColor);
        dest.writeString(textColor);
        dest.writeString(iconPath);
        dest.writeInt(textOnOff);
        dest.writeInt(colorOnOff);
        dest.writeInt(marginTop);
        dest.writeInt(marginBottom);
        dest.writeInt(marginLeft);
        dest.writeInt(marginRight);
        dest.writeInt(format);
        dest.writeInt(position);
        dest.writeByte((byte) (isScheduled ? 1 : 0));
        dest.writeLong(time);
        dest.writeByte((byte) (isAutomated ? 1 : 0));
        dest.writeByte((byte) (checkWiFi ? 1 : 0));
        dest.writeInt(termination);
        dest.writeByte((byte) (messageReadable ? 1 : 0));
        dest.writeByte((byte) (borderOn ? 1 : 0));
        dest.writeString(borderColor);
        dest.writeInt(notificationDuration);
        dest.writeByte((byte) (showLastReply ? 1 : 0));
        dest.writeString(lastReply);
        dest.writeInt(marginMiddleLayer);
        dest.writeByte((byte) (messageDialog ? 1 : 0));
        dest.writeByte((byte) (multiLine ? 1 : 0));
    }

    /**
     * Lets the platform rebuild a Packet from an Intent extra through the Parcel constructor.
     */
    public static final Parcelable.Creator<Packet> CREATOR = new Parcelable.Creator<Packet>() {
        @Override
        public Packet createFromParcel(Parcel in) {
            return new Packet(in);
        }

        @Override
        public Packet[] newArray(int size) {
            return new Packet[size];
        }
    };

    @NonNull
    @Override
    public Packet clone() {
        // Copies by serializing to JSON and back, so the copy shares no field objects with the
        // original. Gson skips null fields by default when writing and builds the result through
        // the no-argument constructor. A null field in the original therefore comes back with that
        // constructor's value; for example, a null title becomes "New Packet".
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), Packet.class);
    }
}
