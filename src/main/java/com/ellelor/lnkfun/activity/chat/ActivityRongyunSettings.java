/*
 * Edits two chat preferences. The first is whether the app stays connected to RongIM, stored as a
 * boolean in a private SharedPreferences file and applied by connecting or logging out. The second
 * is RongIM notification quiet hours, whose window is held as startTime and endTime strings in
 * HH:mm:ss form and sent to RongIM through setQuiet as startTime plus a span in minutes. On start
 * the current quiet hours are fetched and the end time is derived from start plus span. RongIM
 * callbacks touch views only through the handler.
 */
package com.ellelor.lnkfun.activity.chat;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.RongIMUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityRongyunSettings extends BaseMoquActivity {

    public static final String CHATCONFIG = "chatConfig";
    public static final String LOGIN = "ifReceive";
    private ImageButton ib_back;
    private CheckBox cb_login,cb_miandarao;
    private SharedPreferences.Editor edit;
    private SharedPreferences sp;
    private LinearLayout layout_time;
    /**
     * Pads hours and minutes to two digits, so picker values such as 7 and 5 build "07:05:00", the
     * same form the stored times use and that the equals() comparisons depend on.
     */
    private DecimalFormat df=new DecimalFormat("00");
    /**
     * The current quiet window bounds in HH:mm:ss; setQuiet always reads startTime, so it must be
     * updated before setQuiet is called.
     */
    private String startTime,endTime;
    private TextView tv_start,tv_end;
    private Handler handler=new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_rongyun_settings;
    }

    @Override
    protected void initView() {
        sp = getSharedPreferences(CHATCONFIG, Context.MODE_PRIVATE);
        edit=sp.edit();
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cb_login = (CheckBox) findViewById(R.id.cb_login);
        // A missing preference counts as enabled.
        cb_login.setChecked(sp.getBoolean(LOGIN,true));
        cb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_login.isChecked()){
                    edit.putBoolean(LOGIN, true);
                    // The flag is committed synchronously before connecting or logging out.
                    edit.commit();
                    RongIMUtils.connect(ActivityRongyunSettings.this, 0);
                }else{
                    edit.putBoolean(LOGIN,false);
                    edit.commit();
                    RongIMUtils.logout();
                }
            }
        });
        cb_miandarao = (CheckBox) findViewById(R.id.cb_miandarao);
        layout_time = (LinearLayout) findViewById(R.id.layout_time);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(final String startTime, final int spanMinutes) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A positive span means quiet hours are on; zero leaves the checkbox off
                        // and the time row at its layout visibility.
                        cb_miandarao.setChecked(spanMinutes > 0);
                        if (spanMinutes > 0) {
                            layout_time.setVisibility(View.VISIBLE);
                            ActivityRongyunSettings.this.startTime = startTime;
                            // The end time is start plus span, wrapping past midnight, e.g.
                            // "23:00:00" with 540 minutes gives "08:00:00".
                            endTime = dateAddMinutes(startTime, spanMinutes);
                            // Dropping the last three characters removes the ":ss" part, so
                            // "23:00:00" displays as "23:00".
                            String start_hm = ActivityRongyunSettings.this.startTime.substring(0, ActivityRongyunSettings.this.startTime.length() - 3);
                            String end_hm = endTime.substring(0, endTime.length() - 3);
                            tv_start.setText("开始时间：" + start_hm);
                            tv_end.setText("结束时间：" + end_hm);
                        }
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        cb_miandarao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning quiet mode on always resets to the default window of 23:00 to 08:00,
                // which is 9 hours, hence the 540-minute span.
                if (cb_miandarao.isChecked()) {
                    layout_time.setVisibility(View.VISIBLE);

                    tv_start.setText("开始时间：23:00");
                    tv_end.setText("结束时间：08:00");
                    startTime = "23:00:00";
                    endTime = "08:00:00";
                    setQuiet(540);
                } else {
                    layout_time.setVisibility(View.GONE);
                    // Turning it off hides the times but leaves startTime and endTime as they
                    // were.
                    RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ActivityRongyunSettings.this,"操作失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        });
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(ActivityRongyunSettings.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        int minutes = 0;
                        // Picking a start equal to the current end is rejected with a toast and
                        // changes nothing.
                        if ((df.format(hour) + ":" + df.format(minute) + ":00").equals(endTime)) {
                            Toast.makeText(ActivityRongyunSettings.this, "开始时间和结束时间不能相同", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The span runs from the new start to the existing end. A negative
                            // difference means the window crosses midnight, so a day (1440
                            // minutes) is added, e.g. start 22:30 to end 08:00 gives -870 + 1440 =
                            // 570.
                            minutes = getMinutes(df.format(hour) + ":" + df.format(minute) + ":00", endTime);
                            if (minutes < 0) {
                                minutes += 1440;
                            }
                        }
                        tv_start.setText("开始时间：" + df.format(hour) + ":" + df.format(minute));
                        // startTime is assigned before setQuiet because setQuiet sends this field
                        // as the window start.
                        startTime = df.format(hour) + ":" + df.format(minute) + ":00";
                        setQuiet(minutes);
                    }
                }, 23, 0, true).show();
            }
        });
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(ActivityRongyunSettings.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        int minutes = 0;
                        if ((df.format(hour) + ":" + df.format(minute) + ":00").equals(startTime)) {
                            Toast.makeText(ActivityRongyunSettings.this, "开始时间和结束时间不能相同", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The same wrap rule is applied from the existing start, e.g. 23:00 to
                            // a new end of 07:15 gives -945 + 1440 = 495 minutes.
                            minutes = getMinutes(startTime, df.format(hour) + ":" + df.format(minute) + ":00");
                            if (minutes < 0) {
                                minutes += 1440;
                            }
                        }
                        tv_end.setText("结束时间：" + df.format(hour) + ":" + df.format(minute));
                        // endTime is only kept locally; RongIM receives the end solely as the
                        // span.
                        endTime = df.format(hour) + ":" + df.format(minute) + ":00";
                        setQuiet(minutes);
                    }
                }, 8, 0, true).show();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * 设置勿扰模式
     *
     * @param min 勿扰分钟数
     */
    private void setQuiet(int min) {
        // Success is silent; failure posts a toast through handler.
        RongIM.getInstance().setNotificationQuietHours(startTime, min, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityRongyunSettings.this,"操作失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 一个时间字符串（HH:mm:ss）加上若干分钟得到新的时间字符串
     */
    private String dateAddMinutes(String date, int newTime) {
        String new_date = date;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            Date d = simpleDateFormat.parse(date);
            // Minutes are converted to milliseconds; formatting with HH:mm:ss keeps only the time
            // of day, so results past midnight wrap around.
            long l = d.getTime() + newTime * 60 * 1000;
            new_date = simpleDateFormat.format(new Date(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new_date;
    }

    /**
     * Returns end minus start in whole minutes, which may be negative; callers add 1440 for
     * windows that cross midnight.
     */
    private int getMinutes(String start, String end) {
        Date s = stringToDate(start);
        // Both dates get the same year, month and day, so the difference depends only on their
        // times of day.
        s.setYear(1970);
        s.setMonth(0);
        s.setDate(1);

        Date e = stringToDate(end);
        e.setYear(1970);
        e.setMonth(0);
        e.setDate(1);

        return (int) (e.getTime() - s.getTime()) / (60 * 1000);
    }

    private Date stringToDate(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            // Returns null when the string does not match HH:mm:ss.
            date = simpleDateFormat.parse(time);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date;
    }

}
