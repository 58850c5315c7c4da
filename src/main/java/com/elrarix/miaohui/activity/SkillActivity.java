/*
 * Shows a grid of skill icons and lets the user pick one to publish, opening Publish_food_skill
 * with a numeric skillType extra for the tapped icon; a separate header area opens
 * MySkillListActivtity. Each time the screen comes to the foreground, onResume POSTs the current
 * user's id to the skill-list endpoint, writes each returned skillId into the shared
 * MeFragment.skillid array indexed by its type, and passes that type to setSkillImage to swap the
 * matching icon. Views must be bound by initView before initData attaches listeners, which is the
 * order onCreate keeps.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that both launches skill publishing and marks the user's existing skills; the ImageView
 * fields are filled once in initView and then used by the click listeners and by setSkillImage.
 */
public class SkillActivity extends Activity {
    /**
     * Back button, bound to R.id.record_back rather than an id named after the field; its click
     * finishes this activity.
     */
    private ImageView skill_back;
    private TextView tv_center;

    /**
     * Clickable header area whose tap opens the list of the user's existing skills.
     */
    private RelativeLayout manage_centle;
    /**
     * One icon per skill; each has a click listener in initData that sends a fixed skillType, and
     * some are also targets of setSkillImage when the server reports that type for this user.
     */
    private ImageView skill_post,skill_chongwu,skill_xiangqi,skill_paidui,skill_game, skill_coffee, skill_pool, skill_riding, skill_study,
            skill_lanqiu, skill_food, skill_fulaoren, skill_class, skill_street, skill_running,
            skill_moive, skill_fachuandan,skill_hecha, skill_kuaidi,skill_jiesongji, skill_jiuhoudaijia, skill_mote, skill_xinniangzhuang, skill_zuojiawu,
            skill_kanjia, skill_dizhu, skill_dizhitiao, skill_daoyou,
            skill_huandengpao, skill_xiudiannao, skill_xiaoertuina, skill_xiyifu,
            skill_zuofan, skill_girlfriend,skill_kaisuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches the content view and
        // would return null for every id otherwise.
        setContentView(R.layout.activity_skill2);
        // initView has to run before initData, because initData calls setOnClickListener on each
        // field and would throw a NullPointerException on an unbound view.
        initView();
        initData();
    }

    //每次进入刷新UI
    @Override
    protected void onResume() {
        // The fetch is done here rather than in onCreate so that returning from Publish_food_skill
        // or MySkillListActivtity re-reads the skill list and updates the icons.
        super.onResume();
        //刷新技能显示
        UserDataInfo user = App.getInstance().getUserDataInfop();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", user.getUserId());
        HttpUtils http = new HttpUtils();
        // Asynchronous POST; the response arrives later through the callback below, so the icons
        // keep their current drawables until then.
        http.send(HttpRequest.HttpMethod.POST, "http://api.skillapp.example/glance/mobile/skill/skillList", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject result;
                try {
                    // The body is parsed as a JSON object; a non-JSON body throws JSONException
                    // and nothing on screen changes.
                    result = new JSONObject(responseInfo.result);
                    String status = result.getString("status");
                    // Only a status of "1" leads to processing; any other value is silently
                    // ignored, with no toast.
                    if (status.equals("1")) {
                        JSONArray array = result.getJSONArray("data");
                        // The null check guards the loop, though getJSONArray throws rather than
                        // returning null when "data" is missing, in which case the catch below is
                        // reached.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            //获取用户已有的技能数组
                            String type = array.getJSONObject(i).getString("type");
                            // For an entry such as {"type":"29","skillId":"abc"}, this stores
                            // "abc" at MeFragment.skillid[29] and then setSkillImage("29")
                            // switches skill_food to lifa_unselected16. Entries are applied one at
                            // a time, so a JSONException part way through leaves the earlier
                            // entries already stored and drawn.
                            MeFragment.skillid[Integer.parseInt(type)] = array.getJSONObject(i).getString("skillId");
                            //调用初始化显示
                            setSkillImage(type);
                        }
                    }
                 
                } catch (JSONException e) {
                    // Only JSON errors are caught here; the user sees no message for a malformed
                    // reply.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP failure shows a short toast and leaves icons and
                // MeFragment.skillid as they were.
                Toast.makeText(SkillActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds every view field from the layout; any id missing from activity_skill2 leaves its field
     * null and makes the matching setOnClickListener in initData fail.
     */
    private void initView() {
        skill_back = (ImageView) findViewById(R.id.record_back);

        tv_center = (TextView) findViewById(R.id.tv_center);

        manage_centle = (RelativeLayout) findViewById(R.id.manage_centle);

        skill_food = (ImageView) findViewById(R.id.skill_food);
        skill_moive = (ImageView) findViewById(R.id.skill_moive);
        skill_coffee = (ImageView) findViewById(R.id.skill_coffee);
        skill_street = (ImageView) findViewById(R.id.skill_street);
        skill_riding = (ImageView) findViewById(R.id.skill_riding);
        skill_post = (ImageView) findViewById(R.id.skill_post);
        skill_class = (ImageView) findViewById(R.id.skill_class);
        skill_study = (ImageView) findViewById(R.id.skill_study);
        skill_game = (ImageView) findViewById(R.id.skill_game);
        skill_girlfriend = (ImageView) findViewById(R.id.skill_girlfriend);
        skill_running = (ImageView) findViewById(R.id.skill_running);

        skill_pool = (ImageView) findViewById(R.id.skill_pool);
        skill_xiaoertuina = (ImageView) findViewById(R.id.skill_xiaoertuina);
        skill_xiudiannao = (ImageView) findViewById(R.id.skill_xiudiannao);
        skill_xiyifu = (ImageView) findViewById(R.id.skill_xiyifu);
        skill_huandengpao = (ImageView) findViewById(R.id.skill_huandengpao);
        skill_kaisuo = (ImageView) findViewById(R.id.skill_kaisuo);
        skill_dizhitiao = (ImageView) findViewById(R.id.skill_dizhitiao);
        skill_daoyou = (ImageView)findViewById(R.id.skill_daoyou);
        skill_fulaoren = (ImageView)findViewById(R.id.skill_fulaoren);
        skill_zuofan = (ImageView) findViewById(R.id.skill_zuofan);

        skill_fachuandan = (ImageView) findViewById(R.id.skill_fachuandan);
        skill_jiesongji = (ImageView) findViewById(R.id.skill_jiesongji);
        skill_jiuhoudaijia = (ImageView) findViewById(R.id.skill_jiuhoudaijia);
        skill_mote = (ImageView) findViewById(R.id.skill_mote);
        skill_xinniangzhuang = (ImageView) findViewById(R.id.skill_xinniangzhuang);
        skill_zuojiawu = (ImageView) findViewById(R.id.skill_zuojiawu);
        skill_kanjia = (ImageView) findViewById(R.id.skill_kanjia);
        skill_dizhu = (ImageView) findViewById(R.id.skill_dizhu);
        skill_hecha = (ImageView ) findViewById(R.id.skill_hecha);
        skill_kuaidi = (ImageView) findViewById(R.id.skill_kuaidi);
        skill_lanqiu = (ImageView) findViewById(R.id.skill_lanqiu);
        skill_paidui  = (ImageView) findViewById(R.id.skill_paidui);
        skill_xiangqi = (ImageView)findViewById(R.id.skill_xiangqi);
        skill_chongwu = (ImageView)findViewById(R.id.skill_chongwu);
        
    }

    /**
     * Attaches a click listener to each skill icon; every skill listener builds the same Intent to
     * Publish_food_skill and differs only in the skillType int it passes, so the receiving screen
     * must read it as an int extra.
     */
    private void initData() {

        skill_zuofan.setOnClickListener(new View.OnClickListener() {//驾照
            @Override
            public void onClick(View view) {
                // Example: tapping skill_zuofan starts Publish_food_skill with skillType 31 as an
                // int extra.
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 31);
                startActivity(intent);
            }
        });
        
        skill_fulaoren.setOnClickListener(new View.OnClickListener() {//付老任务代办
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 24);
                startActivity(intent);
            }
        });
        
        skill_daoyou.setOnClickListener(new View.OnClickListener() {//旅游导游
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 23);
                startActivity(intent);
            }
        });
        
        skill_dizhitiao.setOnClickListener(new View.OnClickListener() {//遛狗
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 11);
                startActivity(intent);
            }
        });
        
        skill_kaisuo.setOnClickListener(new View.OnClickListener() {//开锁
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 22);
                startActivity(intent);
            }
        });
        
        skill_huandengpao.setOnClickListener(new View.OnClickListener() {//换灯泡
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 21);
                startActivity(intent);
            }
        });

        skill_xiyifu.setOnClickListener(new View.OnClickListener() {//跑腿
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 20);
                startActivity(intent);
            }
        });
        skill_xiudiannao.setOnClickListener(new View.OnClickListener() {//CVS音乐,视频
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 18);
                startActivity(intent);
            }
        });

        skill_xiaoertuina.setOnClickListener(new View.OnClickListener() {//旅游拍摄
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 15);
                startActivity(intent);
            }
        });

        // Tapping the food icon sends skillType 28.
        skill_food.setOnClickListener(new View.OnClickListener() {//美食
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 28);
                startActivity(intent);
            }
        });
        skill_moive.setOnClickListener(new View.OnClickListener() {//电影
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 26);
                startActivity(intent);
            }
        });
        skill_coffee.setOnClickListener(new View.OnClickListener() {//咖啡
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 29);
                startActivity(intent);
            }
        });
        skill_street.setOnClickListener(new View.OnClickListener() {//逛街
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 25);
                startActivity(intent);
            }
        });


        skill_riding.setOnClickListener(new View.OnClickListener() {//骑行
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 27);
                startActivity(intent);
            }
        });
     

        
        skill_post.setOnClickListener(new View.OnClickListener() {//寄明信片
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 13);
                startActivity(intent);
            }
        });

        skill_class.setOnClickListener(new View.OnClickListener() {//语音频
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 17);
                startActivity(intent);
            }
        });

        skill_study.setOnClickListener(new View.OnClickListener() {//学习
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 16);
                startActivity(intent);
            }
        });

        // Tapping the game icon sends skillType 12.
        skill_game.setOnClickListener(new View.OnClickListener() {//游戏
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 12);
                startActivity(intent);
            }
        });
        skill_girlfriend.setOnClickListener(new View.OnClickListener() {//今天穿什么
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 19);
                startActivity(intent);
            }
        });
        skill_running.setOnClickListener(new View.OnClickListener() {//跑步
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 30);
                startActivity(intent);
            }
        });

        skill_pool.setOnClickListener(new View.OnClickListener() {//应用
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 14);
                startActivity(intent);
            }
        });
       
        // The icons from here to skill_chongwu send consecutive codes 32 through 45 in the order
        // they are registered.
        skill_fachuandan.setOnClickListener(new View.OnClickListener() {//发传单
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 32);
                startActivity(intent);
            }
        });
        skill_jiesongji.setOnClickListener(new View.OnClickListener() {//接送机
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 33);
                startActivity(intent);
            }
        });
        skill_jiuhoudaijia.setOnClickListener(new View.OnClickListener() {//酒后代驾
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 34);
                startActivity(intent);
            }
        });
        skill_mote.setOnClickListener(new View.OnClickListener() {//模特
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 35);
                startActivity(intent);
            }
        });
        skill_xinniangzhuang.setOnClickListener(new View.OnClickListener() {//新娘妆
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 36);
                startActivity(intent);
            }
        });
        skill_zuojiawu.setOnClickListener(new View.OnClickListener() {//做家务
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 37);
                startActivity(intent);
            }
        });
        skill_kanjia.setOnClickListener(new View.OnClickListener() {//砍价
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 38);
                startActivity(intent);
            }
        });
        skill_dizhu.setOnClickListener(new View.OnClickListener() {//地主
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 39);
                startActivity(intent);
            }
        });

        skill_hecha.setOnClickListener(new View.OnClickListener() {//喝茶
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 40);
                startActivity(intent);
            }
        });

        skill_kuaidi.setOnClickListener(new View.OnClickListener() {//快递
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 41);
                startActivity(intent);
            }
        });
        
        skill_lanqiu.setOnClickListener(new View.OnClickListener() {//篮球
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 42);
                startActivity(intent);
            }
        });
        
        skill_paidui.setOnClickListener(new View.OnClickListener() {//排队
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 43);
                startActivity(intent);
            }
        });
        skill_xiangqi.setOnClickListener(new View.OnClickListener() {//象棋
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 44);
                startActivity(intent);
            }
        });
        
        skill_chongwu.setOnClickListener(new View.OnClickListener() {//宠物
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, Publish_food_skill.class);
                intent.putExtra("skillType", 45);
                startActivity(intent);
            }
        });

        // finish() pops this screen off the back stack, returning to whatever started it.
        skill_back.setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens the user's own skill list; no extras are passed, so that screen works out the user
        // on its own.
        manage_centle.setOnClickListener(new View.OnClickListener() {//管理已有技能
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkillActivity.this, MySkillListActivtity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps a server type code to one icon and sets its drawable; called once per entry returned by
     * the skill-list request. The string is parsed as a base-10 int, so a non-numeric type throws
     * NumberFormatException rather than JSONException.
     */
    public void setSkillImage(String skillID) {
        int skillint = Integer.parseInt(skillID);
        // Only codes 13 through 37 have a case; any other code, including those sent by
        // skill_kanjia, skill_dizhu, skill_hecha, skill_kuaidi, skill_lanqiu, skill_paidui,
        // skill_xiangqi and skill_chongwu, falls to default and changes no icon.
        switch (skillint){
            case 13://游戏
                // Code 13 sets the game icon to lifa_unselected38, replacing whatever drawable the
                // layout gave it.
                skill_game.setImageResource(R.drawable.lifa_unselected38);
                break;
            case 14://寄明信片
                skill_post.setImageResource(R.drawable.lifa_unselected14);
                break;
            case 15://应用
                skill_pool.setImageResource(R.drawable.lifa_unselected29);
                break;
            case 16://旅游拍摄
                skill_xiaoertuina.setImageResource(R.drawable.lifa_unselected44);
                break;
            case 17://学习
                skill_study.setImageResource(R.drawable.lifa_unselected32);
                break;
            case 18://语音
                skill_class.setImageResource(R.drawable.lifa_unselected30);
                break;
            case 19://CVS音乐
                skill_xiudiannao.setImageResource(R.drawable.lifa_unselected46);
                break;
            case 20://今天穿什么
                skill_girlfriend.setImageResource(R.drawable.lifa_unselected40);
                break;
            case 21://跑腿
                skill_xiyifu.setImageResource(R.drawable.lifa_unselected48);
                break;
            case 22://换灯泡
                skill_huandengpao.setImageResource(R.drawable.lifa_unselected61);
                break;
            case 23://开锁
                skill_kaisuo.setImageResource(R.drawable.lifa_unselected63);
                break;
            case 24://旅游导游
                skill_daoyou.setImageResource(R.drawable.lifa_unselected56);
                break;
            case 25://付老任务代办
                skill_fulaoren.setImageResource(R.drawable.lifa_unselected58);
                break;
            case 26://逛街
                skill_street.setImageResource(R.drawable.lifa_unselected65);
                break;
            case 27://电影
                skill_moive.setImageResource(R.drawable.lifa_unselected2);
                break;
            case 28://骑行
                skill_riding.setImageResource(R.drawable.lifa_unselected8);
                break;
            case 29://美食
                // Code 29 sets the food icon to lifa_unselected16.
                skill_food.setImageResource(R.drawable.lifa_unselected16);
                break;
            case 30://咖啡
                skill_coffee.setImageResource(R.drawable.lifa_unselected18);
                break;
            case 31://跑步
                skill_running.setImageResource(R.drawable.lifa_unselected42);
                break;
            case 32://驾照
                skill_zuofan.setImageResource(R.drawable.lifa_unselected52);
                break;
            case 33://发传单
                // From code 33 on, the drawables come from the named *_s resources instead of the
                // numbered lifa_unselected series.
                skill_fachuandan.setImageResource(R.drawable.fachuandan_s);
                break;
            case 34://接送机
                skill_jiesongji.setImageResource(R.drawable.jiesongji_s);
                break;
            case 35://酒后代驾
                skill_jiuhoudaijia.setImageResource(R.drawable.jiuhoudaijia_s);
                break;
            case 36://模特
                skill_mote.setImageResource(R.drawable.mote_s);
                break;
            case 37://新娘妆
                skill_xinniangzhuang.setImageResource(R.drawable.xinniangzhuang_s);
                break;
            // Unmatched codes are ignored, and no case ever restores an icon's original drawable,
            // so once changed an icon keeps the new drawable for as long as this activity instance
            // lives.
            default:
                break;
        }
    }
}
