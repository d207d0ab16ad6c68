/*
 * Robolectric tests for the database behavior the app relies on: key assignment and replacement on
 * insert, single-column updates of the last reply, and link deletion by widget id. Each test
 * starts from TestSupport.reset.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import static com.GALBERIO.UDP_Widget.TestSupport.db;
import static com.GALBERIO.UDP_Widget.TestSupport.savePacket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.TestSupport;
import com.GALBERIO.UDP_Widget.WidgetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The database rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void anIdOfZeroGetsAKeyAndAKnownIdIsReplaced() {
        // Stores packet 4 first, so the second insert below with id 4 meets an existing key.
        savePacket(4, "Four", 5004);
        Packet unnumbered = new Packet();
        unnumbered.setTitle("Migrated");
        // Id 0 gets a new key instead of being stored as 0.
        db().packetDao().insert(unnumbered);
        Packet replacement = new Packet();
        replacement.setId(4);
        replacement.setTitle("Four again");
        // Id 4 is taken, so this insert replaces the row instead of adding one: 1 + 1 + 0 = 2
        // rows.
        db().packetDao().insert(replacement);

        assertEquals(2, db().packetDao().getAll().size());
        assertEquals("Four again", db().packetDao().getById(4).getTitle());
        for (Packet packet : db().packetDao().getAll()) {
            assertNotEquals(0, packet.getId());
        }
    }

    @Test
    public void theLastReplyIsUpdatedAloneAndAnUnknownIdChangesNothing() {
        savePacket(1, "Sensor", 5001);
        // Returns the number of rows changed: 1 for a stored id and 0 for an unknown one, with no
        // row created.
        assertEquals(1, db().packetDao().updateLastReply(1, "21.5"));
        assertEquals(0, db().packetDao().updateLastReply(9, "lost"));

        Packet stored = db().packetDao().getById(1);
        assertEquals("21.5", stored.getLastReply());
        // The title survives, showing that only lastReply was written.
        assertEquals("Sensor", stored.getTitle());
        assertNull(db().packetDao().getById(9));
    }

    @Test
    public void deletingByWidgetIdRemovesOnlyThatWidgetsLinks() {
        // Widget 11 gets two links and widget 12 one, all to packet 1.
        for (int widgetId : new int[]{11, 11, 12}) {
            WidgetData link = new WidgetData();
            link.setWidgetId(widgetId);
            link.setPacketId(1);
            db().widgetDao().insert(link);
        }
        db().widgetDao().deleteByWidgetId(11);

        // Both links of widget 11 are removed, leaving 3 - 2 = 1.
        assertEquals(1, db().widgetDao().getAll().size());
        assertEquals(12, db().widgetDao().getByPacketId(1).get(0).getWidgetId());
    }
}
