/*
 * Fills text views with a zine's editor credits, directory text and demo text. The zine parsed
 * from the "zine" argument in onCreate is shown when the view is created. updateUI can be called
 * later with another zine. Each empty field clears its view, so text from a previous zine is not
 * left behind.
 */
package com.solnovio.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Zine;
import com.solnovio.ui.base.BaseFragment;
import com.google.gson.Gson;

public class ZineDescFragment extends BaseFragment {
    private View rootview;
    private TextView mainEditor,imgEditor,formatEditor,teamEditor,dirContent,demoContent;
    public static final String Tag="ZineDesc";
    private Zine mZine;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootview=inflater.inflate(R.layout.fragment_zine_desc, container, false);
        // initView ends by showing the argument zine, so the views must be found before that call.
        initView();
        return rootview;
    }
    private void initView(){
        mainEditor=(TextView) rootview.findViewById(R.id.main_editor);
        imgEditor=(TextView) rootview.findViewById(R.id.image_editor);
        formatEditor=(TextView) rootview.findViewById(R.id.format_editor);
        teamEditor=(TextView) rootview.findViewById(R.id.team_editor);
        dirContent=(TextView)rootview.findViewById(R.id.zine_directory_content);
        demoContent=(TextView)rootview.findViewById(R.id.zine_demo_content);
        updateUI(mZine);
    }
    /**
     * A null zine leaves all text as it is.
     */
    public void updateUI(Zine zine){
        if(zine!=null){
            updateEditors(zine);
            updateDirectory(zine);
            updateDemo(zine);
        }
    }
    private void updateDemo(Zine zine){
        if(!TextUtils.isEmpty(zine.poptab)){
            demoContent.setText(zine.poptab);
        }else{
            demoContent.setText("");
        }
    }
    private void updateDirectory(Zine zine){
        if(!TextUtils.isEmpty(zine.content)){
            dirContent.setText(zine.content);
        }else{
            dirContent.setText("");
        }
    }
    /**
     * Each non-empty name is inserted into its own format string resource. Note that peditor fills
     * formatEditor and veditor fills imgEditor.
     */
    public void updateEditors(Zine zine){
        if(!TextUtils.isEmpty(zine.editor)){
            mainEditor.setText(getResources().getString(R.string.zine_v_editor,zine.editor));
        }else{
            mainEditor.setText("");
        }
        if(!TextUtils.isEmpty(zine.peditor)){
            formatEditor.setText(getResources().getString(R.string.zine_format_editor,zine.peditor));
        }else{
            formatEditor.setText("");
        }
        if(!TextUtils.isEmpty(zine.veditor)){
            imgEditor.setText(getResources().getString(R.string.zine_image_editor,zine.veditor));
        }else{
            imgEditor.setText("");
        }
        if(!TextUtils.isEmpty(zine.team)){
            teamEditor.setText(getResources().getString(R.string.zine_team_editor, zine.team));
        }else{
            teamEditor.setText("");
        }
    }
    /**
     * Runs before onCreateView, so mZine is already set when initView first calls updateUI.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null&&!TextUtils.isEmpty(getArguments().getString("zine"))) {
            mZine=new Gson().fromJson(getArguments().getString("zine"), Zine.class);
        }
    }
    
}
