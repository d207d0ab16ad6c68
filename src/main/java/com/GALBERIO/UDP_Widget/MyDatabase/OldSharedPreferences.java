/*
 * Reads a legacy store in which each packet field lives in its own SharedPreferences file (name,
 * ip, port, message, visibility, color), keyed by the packet's position as a string. getAll
 * flattens one file to its values, and deleteOne closes the gap a removed position leaves across
 * all six files. migrationToRoomDb copies the entries into Room and then clears the files through
 * deleteAll. The order matters: deleteAll runs only after every insert has returned.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class OldSharedPreferences {

    /**
     * Used for every preference lookup; the migration passes the activity itself.
     */
    private Context context;

    public OldSharedPreferences(Context context) {
        this.context = context;
    }

    /**
     * Values are returned in the iteration order of the preference map's entry set. An empty or
     * absent file gives an empty list.
     */
    public ArrayList<String> getAll(String prefName) {

        ArrayList<String> values = new ArrayList<>();
        Map<String, ?> allEntries = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getAll();

        if (!allEntries.isEmpty()) {
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                // toString turns any non-string value into its text form.
                values.add(entry.getValue().toString());
            }
        }

        return values;
    }

    /**
     * Returns an empty string when the key is absent.
     */
    String getOne(String prefName, String keyPosition) {

        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getString(keyPosition, "");
    }

    /**
     * apply() writes to disk in the background, but later reads in this process see the new value
     * at once.
     */
    void setOne(String prefName, String keyPosition, String value) {

        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        sp.edit().putString(keyPosition, value).apply();
    }

    /**
     * keyPosition must parse as an integer, or Integer.valueOf throws NumberFormatException. The
     * entry count of the "name" file sets how far the shift runs. Example: with five entries 0 to
     * 4, deleting "1" gives keys 1, 2 and 3 the values of 2, 3 and 4; key 4 first receives an
     * empty string and is then removed, leaving 0 to 3.
     */
    void deleteOne(String keyPosition) {

        Map<String, ?> allEntries = context.getSharedPreferences("name", Context.MODE_PRIVATE).getAll();

        // shift every following entry one position down
        for (int i = Integer.valueOf(keyPosition); i < allEntries.size(); i++) {

            // This is the key one position after i, whose value moves down into i in each of the
            // six files.
            String thisPosition = String.valueOf(i + 1); // position

            context.getSharedPreferences("name", Context.MODE_PRIVATE).edit().putString(String.valueOf(i),
                    context.getSharedPreferences("name", Context.MODE_PRIVATE).getString(thisPosition, "")).apply();
            context.getSharedPreferences("ip", Context.MODE_PRIVATE).edit().putString(String.valueOf(i),
                    context.getSharedPreferences("ip", Context.MODE_PRIVATE).getString(thisPosition, "")).apply();
            context.getSharedPreferences("port", Context.MODE_PRIVATE).edit().putString(String.valueOf(i),
                    context.getSharedPreferences("port", Context.MODE_PRIVATE).getString(thisPosition, "")).apply();
            context.getSharedPreferences("message", Context.MODE_PRIVATE).edit().putString(String.valueOf(i),
                    context.getSharedPreferences("message", Context.MODE_PRIVATE).getString(thisPosition, "")).apply();
            context.getSharedPreferences("visibility", Context.MODE_PRIVATE).edit().putString(String.valueOf(i),
                    context.getSharedPreferences("visibility", Context.MODE_PRIVATE).getString(thisPosition, "")).apply();
            context.getSharedPreferences("color", Context.MODE_PRIVATE).edit().putString(String.valueOf(i),
                    context.getSharedPreferences("color", Context.MODE_PRIVATE).getString(thisPosition, "")).apply();
        }

        // After the shift, the last position (size minus one) is removed from all six files, so
        // each count drops by one.
        context.getSharedPreferences("name", Context.MODE_PRIVATE).edit().remove(String.valueOf(allEntries.size() - 1)).apply();
        context.getSharedPreferences("ip", Context.MODE_PRIVATE).edit().remove(String.valueOf(allEntries.size() - 1)).apply();
        context.getSharedPreferences("port", Context.MODE_PRIVATE).edit().remove(String.valueOf(allEntries.size() - 1)).apply();
        context.getSharedPreferences("message", Context.MODE_PRIVATE).edit().remove(String.valueOf(allEntries.size() - 1)).apply();
        context.getSharedPreferences("visibility", Context.MODE_PRIVATE).edit().remove(String.valueOf(allEntries.size() - 1)).apply();
        context.getSharedPreferences("color", Context.MODE_PRIVATE).edit().remove(String.valueOf(allEntries.size() - 1)).apply();
    }

    /**
     * Empties all six preference files; apply() queues the disk writes.
     */
    public void deleteAll() {

        context.getSharedPreferences("name", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("ip", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("port", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("message", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("visibility", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("color", Context.MODE_PRIVATE).edit().clear().apply();

    }

    /**
     * Builds one Packet per stored name, inserts each, then clears the old
     * preferences.
     */
    public static void migrationToRoomDb(MainActivity activity) {

        final OldSharedPreferences OLD_SHARED_PREFS = new OldSharedPreferences(activity);

        final ArrayList<String> names = OLD_SHARED_PREFS.getAll("name");
        final ArrayList<String> ips = OLD_SHARED_PREFS.getAll("ip");
        final ArrayList<String> ports = OLD_SHARED_PREFS.getAll("port");
        final ArrayList<String> messages = OLD_SHARED_PREFS.getAll("message");
        final ArrayList<String> colors = OLD_SHARED_PREFS.getAll("color");

        List<Packet> packets = new ArrayList<>();

        // The loop count comes from the names. If another file has fewer entries, get(i) throws
        // IndexOutOfBoundsException, and a non-numeric port makes Integer.valueOf throw; both are
        // caught below.
        for (int i = 0; i < names.size(); i++) {
            Packet packet = new Packet();
            try {
                packet.setTitle(names.get(i));
                packet.setIp(ips.get(i));
                packet.setPort(Integer.valueOf(ports.get(i)));
                packet.setMessage(messages.get(i));
                packet.setButtonStyle(colors.get(i));

            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(activity, "Couldn't migrate all data from previous version.", Toast.LENGTH_SHORT).show();
                Logger.write("Couldn't migrate all data from previous version.", activity);
            }

            packets.add(packet);
        }

        // migrate to room!
        final PacketDao DAO = PacketDatabase.getDatabase(activity.getApplicationContext())
                .packetDao();

        // Inserted here, before the caller's loadDb(), so the first list shows every packet.
        for (Packet p : packets) {
            DAO.insert(p);
            Logger.logIfDebug(p.getTitle());
        }

        // Reached only after every insert has returned; an exception from DAO.insert propagates
        // and leaves the old files in place.
        OLD_SHARED_PREFS.deleteAll();
    }
}
