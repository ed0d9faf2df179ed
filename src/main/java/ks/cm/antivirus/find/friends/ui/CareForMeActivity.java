/*
 * Lists the stored TARGET friends by name, falling back to the phone number. A tap opens
 * ResponseInvitationActivity with an SMS-filter Uri built from the friend's row id and the source
 * "list".
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;

/**
 * The people who invited me (TARGET friends); a tap opens that invitation to be answered.
 */
public class CareForMeActivity extends KsBaseActivity implements AdapterView.OnItemClickListener {
    private ListView list;
    private ArrayList<FriendRecord> friends = new ArrayList<FriendRecord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_for_me);
        list = (ListView) findViewById(R.id.care_for_me_list);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so a friend answered or removed elsewhere shows correctly on
        // return. The adapter is replaced rather than updated.
        friends = FriendDatabase.getInstance().queryFriends(FriendDirection.TARGET, null);
        ArrayList<String> names = new ArrayList<String>();
        for (FriendRecord f : friends) {
            names.add(f.getName());
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, ResponseInvitationActivity.class);
        // The tapped position indexes friends directly; this holds because names was built from
        // the same list in the same order.
        it.setData(ResponseInvitationActivity.buildSmsFilterUri(friends.get(position).getId(), "list"));
        startActivity(it);
    }
}
