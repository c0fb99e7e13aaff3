/*
 * Builds a two-column list whose content depends on the page stored by AdClickCounter. With no
 * stored page it shows every pack as a category through HashTagAdapter and hides the add button.
 * With a stored page it shows that pack's stickers through StickerCardAdapter, and the button
 * opens the pack details screen. The page is read only in onCreateView, so a later change shows on
 * the next view.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnedex.bollywood.stickers.wastickerapps.R;
import com.zalnedex.bollywood.stickers.wastickerapps.StickerNewwscPackDetailsActivity;
import com.zalnedex.bollywood.stickers.wastickerapps.StickerPack;
import com.zalnedex.bollywood.stickers.wastickerapps.StickerPackParser;

import java.util.ArrayList;
import java.util.List;

import models.StickerItem;
import prefs.AdClickCounter;
import sticker.adapters.HashTagAdapter;
import sticker.adapters.StickerCardAdapter;

/**
 * With no stored page it lists the categories (the packs of assets/contents.json); with a stored
 * page it lists that pack's stickers, and offers to add the pack to WhatsApp.
 */
public class StickerListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_list, container, false);
        RecyclerView list = view.findViewById(R.id.sticker_recycler);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        View addButton = view.findViewById(R.id.add_pack_button);
        // The stored page is a pack identifier, which findPack matches against
        // StickerPack.identifier.
        String pageNo = AdClickCounter.getPageNo(getActivity());
        List<StickerItem> items = new ArrayList<>();
        if (pageNo == null) {
            for (StickerPack pack : StickerPackParser.readPacks(getActivity())) {
                // For a category, the name and page name are both the pack name, and the icon is
                // the tray image.
                items.add(new StickerItem(pack.identifier, pack.name, pack.name, pack.trayImageFile));
            }
            list.setAdapter(new HashTagAdapter(getActivity(), items, getActivity()));
            addButton.setVisibility(View.GONE);
        } else {
            StickerPack pack = StickerPackParser.findPack(getActivity(), pageNo);
            for (StickerPack.Sticker sticker : pack.stickers) {
                // For a sticker, the name and icon are both the image file name, and the page name
                // is the pack name.
                items.add(new StickerItem(pack.identifier, sticker.imageFileName, pack.name, sticker.imageFileName));
            }
            list.setAdapter(new StickerCardAdapter(getActivity(), items, getActivity()));
            // The pack travels as a Parcelable extra under sticker_pack, written by
            // StickerPack.writeToParcel.
            addButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), StickerNewwscPackDetailsActivity.class)
                    .putExtra("sticker_pack", pack).putExtra("show_up_button", true)));
        }
        return view;
    }
}
