/*
 * Collects search criteria from a form and passes them to GameContext.showSearch as an ItemStats
 * filter. The form is inflated in onOpen, so each open builds fresh views. resetFilter opens the
 * panel first, then blanks the texts and sets every picker tag to 0, meaning no restriction.
 * Picker views keep their chosen id in their tag, which onClick parses when searching.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.ItemStats;
import com.branelia.fruit.util.PhoneUtils;
import com.branelia.fruit.util.ViewUtil;

public final class SearchPanel2 extends MapPanel implements View.OnClickListener {
	private ViewGroup root;
    TextView provinceView;
    TextView cityView;
    private View sexView;
    private Button searchButton;
    private View geneView;
    /**
     * Province text captured just before the province picker opens; ProvinceCallback compares it
     * with the new choice.
     */
    String lastProvince = "";

    @Override
    protected void initViews() {

    }

    @Override
    protected void onClose() {
        activity.bindView(root);
    }

    @Override
    protected View getRootView() {
        return root;
    }

    @Override
    protected void onOpen() {
    	root = (ViewGroup) activity.getViewAt(R.layout.search);
    	activity.addView(root);
    	searchButton = (Button) root.findViewById(R.id.search);
    	searchButton.setOnClickListener(this);
        sexView = root.findViewById(R.id.userSex);
        sexView.setOnClickListener(this);
        provinceView = (TextView) root.findViewById(R.id.userProvince);
        provinceView.setOnClickListener(this);
        cityView = (TextView) root.findViewById(R.id.userCity);
        cityView.setOnClickListener(this);
        geneView = root.findViewById(R.id.userGene);
        geneView.setOnClickListener(this);
    }


    public void resetFilter() {
    	open();
        ViewUtil.setTextById(root, R.id.userName, "");
        ViewUtil.setTextById(root, R.id.userPhone4, "");
        ViewUtil.setTextById(root, R.id.userSex, "不限");
        ViewUtil.setTextById(root, R.id.userGene, "不限");
        ViewUtil.setTextById(root, R.id.userProvince, "不限");
        ViewUtil.setTextById(root, R.id.userCity, "不限");
        ViewUtil.setTextById(root, R.id.userPhone, "");
        ViewUtil.setTextById(root, R.id.userid, "");
        // Tags must hold numbers, because the search click parses them with Byte.valueOf, which
        // fails on a null tag or a value outside -128..127.
        sexView.setTag(0);
        provinceView.setTag(0);
        cityView.setTag(0);
        geneView.setTag(0);
    }


    @Override
    public void onClick(View v) {
    	
        if (v == searchButton) {
            // Form values are copied onto the ItemStats setters as they stand: the sex, gene,
            // province and city tags, then the name and userPhone4 texts.
            ItemStats filter = new ItemStats();
            filter.setRarity(Byte.valueOf(sexView.getTag().toString()));
            filter.setCategory(Byte.valueOf(geneView.getTag().toString()));
            filter.setSlot(Byte.valueOf(provinceView.getTag().toString()));
            filter.setTier(Byte.valueOf(cityView.getTag().toString()));
            filter.setTitle(ViewUtil.getTextById(root, R.id.userName));
            filter.setIconName(ViewUtil.getTextById(root, R.id.userPhone4));
            
            String text = ViewUtil.getTextById(root,R.id.userid);
            // A blank id gives 0; any other text goes through Integer.valueOf, so non-numeric
            // input throws NumberFormatException.
            boolean empty = text == null || text.trim().length() == 0;
            if (empty) {
                filter.setCount(0);
            } else {
                filter.setCount(Integer.valueOf(ViewUtil.getTextById(root, R.id.userid)));
            }

            text = ViewUtil.getTextById(root, R.id.userPhone);
            // A blank phone is accepted as well as a valid one. Anything else sets filter to null,
            // which then acts as the flag for the error message and early return.
            if (PhoneUtils.isValidPhone(text) || text == null
                    || text.trim().length() == 0) {
                filter.setDescription(text);
            } else {
            	filter = null;
            }
            if (filter == null) {
                activity.setStringFlag("手机号码格式错误，请重写", false);
                return;
            }
            GameContext.getInstance().showSearch(filter);
        } else if (v == sexView) {
        	activity.createArraySelectView().show(sexView,
                    GameContext.sexOptions, "不限", "选择性别"); 
        } else if (v == provinceView) {
            lastProvince = provinceView.getText().toString();
            // The callback resets the city once the province picker completes.
            activity.createArraySelectView().show(provinceView,
                    GameContext.PROVINCES, "不限", "选择省份",new ProvinceCallback(this));
        } else if (v == cityView) {
            // The city list depends on the province id in the tag. An id of 0 means no province is
            // chosen, so a status text asks for one first.
            byte id = Byte.valueOf(provinceView.getTag().toString());
            if (id == 0) {
            	activity.setStatusText("请先选择省份");
            } else {
            	activity.createArraySelectView().show(cityView,
                        GameContext.getCities(id), "不限", "选择城市");
            }
        } else if (v == geneView) {
        	activity.createArraySelectView().show(geneView,
                    GameContext.ageOptions, "不限", "选择年龄");
        }
    }
}
