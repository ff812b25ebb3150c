/*
 * Chains three server requests into a month calendar for booking course hours. The project answer
 * feeds chooseProject, whose detail answer supplies the stage id that the course-type request
 * needs, so loadCourseTypes depends on projectDetails being set first. Loaded types fill the
 * expandable list. A course tap or a finished reload goes through showCourse, which turns the
 * course's appointment times into calendar-day strings for the calendar adapter. A day tap reads
 * the adapter's tag and builds candidate times in the server's form; after a confirm dialog it
 * sends the book or cancel request, and success reloads the types and re-selects the course by id.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.CalendarGridAdapter;
import app.adapter.CourseListAdapter;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectOptionalTimeInfo;
import cn.velmeria.hospital.doctor.data.repositories.DepartmentBuildRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DateUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 科室建设：课程表. Loads the doctor's department construction projects, the detail of the chosen
 * project and the course types of its stage. Choosing a course shows in the month calendar the days
 * it can be booked on (its weekly hours) and the days already booked. A tap on a bookable day books
 * the course at that day's hour; a tap on a booked day cancels that booking. Either answer reloads
 * the course types, so counts and days follow the server.
 */
public class CourseTableActivity extends NewBaseActivity {

    /**
     * Form of the appointment times sent and kept by the server.
     */
    private static final String APPOINT_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Form of the dates the calendar adapter compares, see CalendarGridAdapter.getDateString.
     */
    private static final String CALENDAR_DATE_PATTERN = "yyyy年MM月dd日";

    @FindViewById(R.id.activity_course_table_project_tv)
    private TextView projectTv;
    @FindViewById(R.id.activity_course_table_month_tv)
    private TextView monthTv;
    @FindViewById(R.id.activity_course_table_calendar_gv)
    private GridView calendarGv;
    @FindViewById(R.id.activity_course_table_course_tv)
    private TextView courseTv;
    @FindViewById(R.id.activity_course_table_empty_tv)
    private TextView emptyTv;
    @FindViewById(R.id.activity_course_table_course_elv)
    private ExpandableListView courseElv;

    /**
     * Shows one month at a time. It gets the chosen course's optional hours and booked-day strings
     * from showCourse, and is called with two nulls whenever no course is chosen.
     */
    private CalendarGridAdapter calendarAdapter;
    private CourseListAdapter courseListAdapter;

    /**
     * Kept in server order: the first entry is chosen after loading, and the project picker
     * indexes into it by dialog position.
     */
    private List<ProjectListInfo> projects = new ArrayList<>();
    /**
     * Set by chooseProject before loadProjectDetail reads its item id.
     */
    private ProjectListInfo currentProject;
    /**
     * Replaced only by a non-null detail answer. Its stage id keys every loadCourseTypes call,
     * including the reloads after booking or cancelling.
     */
    private ProjectDetailsInfo projectDetails;
    /**
     * The course whose days the calendar shows, null until one is chosen.
     */
    private ProjectCourseTypeInfo.CourseContentInfo selectedCourse;

    /**
     * Year and 1-based month of the calendar page. They start at the current month, are moved only
     * by changeMonth, and feed the title and adapter.showMonth.
     */
    private int shownYear;
    private int shownMonth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_table;
    }

    @Override
    protected void initViews() {
        // One timestamp feeds both the fields and the adapter, so the title and the grid start on
        // the same month.
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        shownYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding one gives the 1 to 12 range that changeMonth keeps.
        shownMonth = calendar.get(Calendar.MONTH) + 1;
        calendarAdapter = new CalendarGridAdapter(this, now);
        calendarAdapter.setOnDayClickListener((view, position) -> onDayClick(view, position));
        calendarGv.setAdapter(calendarAdapter);
        showMonthTitle();

        courseListAdapter = new CourseListAdapter(this);
        courseListAdapter.setOnCourseClickListener((itemData, groupPosition, childPosition) -> onCourseClick(itemData, childPosition));
        courseElv.setAdapter(courseListAdapter);
    }

    @Override
    protected void loadData() {
        // Only the project list is requested here; the detail and course-type requests follow from
        // its answer.
        loadProjects();
    }

    public void onBackClick(View view) {
        // Closes the screen without setting a result.
        finish();
    }

    @OnClick({R.id.activity_course_table_project_tv, R.id.activity_course_table_last_month_tv, R.id.activity_course_table_next_month_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_course_table_project_tv:
                // 多个项目时可切换
                if (projects.size() > 1) {
                    showProjectChoice();
                }
                break;
            case R.id.activity_course_table_last_month_tv:
                // An offset of -1 or 1 steps one month; changeMonth handles the year wrap.
                changeMonth(-1);
                break;
            case R.id.activity_course_table_next_month_tv:
                changeMonth(1);
                break;
            default:
                break;
        }
    }

    private void loadProjects() {
        DepartmentBuildRepository.getInstance().listProjects(new ResultCallback<List<ProjectListInfo>>() {
            @Override
            public void onSuccess(List<ProjectListInfo> data, ResponseStatus status) {
                // The list is replaced rather than appended, so a second load cannot duplicate
                // projects; a null answer counts as empty.
                projects.clear();
                if (data != null) {
                    projects.addAll(data);
                }
                // With no project the chain stops here: no detail or course-type request is made.
                if (projects.isEmpty()) {
                    projectTv.setText(R.string.course_table_no_project);
                    emptyTv.setVisibility(View.VISIBLE);
                } else {
                    // The first project is picked automatically, which starts the detail and then
                    // the course-type request.
                    chooseProject(projects.get(0));
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // The base callback runs first, then the server message is toasted; nothing else
                // changes, so the screen keeps its earlier content.
                super.onFailed(status);
                ToastUtils.showShort(status.getMessage());
            }
        });
    }

    private void showProjectChoice() {
        // Names are copied in list order, so the dialog's which index points at the same entry in
        // projects.
        String[] names = new String[projects.size()];
        for (int i = 0; i < projects.size(); i++) {
            names[i] = projects.get(i).getItemName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.course_table_choose_project)
                .setItems(names, (dialog, which) -> chooseProject(projects.get(which)))
                .show();
    }

    private void chooseProject(ProjectListInfo project) {
        currentProject = project;
        projectTv.setText(project.getItemName());
        // 切换项目后清空所选课程
        selectedCourse = null;
        courseTv.setText(R.string.course_table_choose_course);
        // Until a course of the new project is chosen, day taps only prompt, because
        // selectedCourse is null and the calendar shows no course days.
        calendarAdapter.setData(null, null);
        loadProjectDetail();
    }

    private void loadProjectDetail() {
        DepartmentBuildRepository.getInstance().getProjectDetail(currentProject.getItemId(), new ResultCallback<ProjectDetailsInfo>() {
            @Override
            public void onSuccess(ProjectDetailsInfo data, ResponseStatus status) {
                // A null detail keeps the previous projectDetails and requests no course types.
                if (data != null) {
                    projectDetails = data;
                    loadCourseTypes();
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(status.getMessage());
            }
        });
    }

    private void loadCourseTypes() {
        // Precondition: projectDetails is non-null. It is reached only from a non-null detail
        // answer or from the booking callbacks after one.
        DepartmentBuildRepository.getInstance().listCourseTypes(projectDetails.getStageId(), new ResultCallback<List<ProjectCourseTypeInfo>>() {
            @Override
            public void onSuccess(List<ProjectCourseTypeInfo> data, ResponseStatus status) {
                // A fresh list each time, so the adapter never gets null, only a possibly empty
                // list.
                List<ProjectCourseTypeInfo> courseTypes = new ArrayList<>();
                if (data != null) {
                    // 适配器要求每个类型都带课程列表，没有列表的类型不显示
                    for (ProjectCourseTypeInfo type : data) {
                        if (type.getCourseContentInfos() != null) {
                            courseTypes.add(type);
                        }
                    }
                }
                courseListAdapter.setCourseTypes(courseTypes);
                // The empty hint follows the filtered list, so types that came back without a
                // course list count as no courses.
                emptyTv.setVisibility(courseTypes.isEmpty() ? View.VISIBLE : View.GONE);
                // Runs after the adapter update so a re-selected course shows the new counts and
                // bookings.
                refreshSelectedCourse(courseTypes);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(status.getMessage());
            }
        });
    }

    /**
     * After a reload the chosen course is looked up again by its id, so the calendar shows the new
     * bookings.
     */
    private void refreshSelectedCourse(List<ProjectCourseTypeInfo> courseTypes) {
        // With nothing chosen, a reload leaves the calendar as it is.
        if (selectedCourse == null) {
            return;
        }
        for (ProjectCourseTypeInfo type : courseTypes) {
            for (ProjectCourseTypeInfo.CourseContentInfo course : type.getCourseContentInfos()) {
                // The first course with the same id wins, searched in type order and then list
                // order. Passing the new object to showCourse replaces the stale one held in
                // selectedCourse.
                if (course.getCourseId() == selectedCourse.getCourseId()) {
                    showCourse(course);
                    return;
                }
            }
        }
        // The chosen course is gone from the new list, so the selection and the calendar are
        // cleared the same way chooseProject does.
        selectedCourse = null;
        courseTv.setText(R.string.course_table_choose_course);
        calendarAdapter.setData(null, null);
    }

    private void onCourseClick(ProjectCourseTypeInfo itemData, int childPosition) {
        // The adapter hands the whole type; the course is picked by its child position.
        showCourse(itemData.getCourseContentInfos().get(childPosition));
    }

    private void showCourse(ProjectCourseTypeInfo.CourseContentInfo course) {
        selectedCourse = course;
        // Shows appointNum over classNum after the name; for example, appointNum 3 and classNum 10
        // read Name(3/10).
        courseTv.setText(course.getCourseName() + "(" + course.getAppointNum() + "/" + course.getClassNum() + ")");
        List<String> bookedDays = new ArrayList<>();
        for (String appointTime : appointTimesOf(course)) {
            // Appointment times are in the server's pattern; only the day part is kept, in the
            // pattern the adapter compares.
            String day = convert(appointTime, APPOINT_TIME_PATTERN, CALENDAR_DATE_PATTERN);
            // Unparsable times give null and are skipped. Duplicates are dropped, so bookings at 9
            // and at 14 on one day give a single day entry.
            if (day != null && !bookedDays.contains(day)) {
                bookedDays.add(day);
            }
        }
        calendarAdapter.setData(course.getOptionalTimeInfos(), bookedDays);
    }

    private void changeMonth(int offset) {
        // Only -1 and 1 are passed, so one wrap is enough: going back from month 1 gives month 12
        // of the year before, and going forward from 12 gives month 1 of the next year.
        shownMonth += offset;
        if (shownMonth < 1) {
            shownMonth = 12;
            shownYear--;
        } else if (shownMonth > 12) {
            shownMonth = 1;
            shownYear++;
        }
        calendarAdapter.showMonth(shownYear, shownMonth);
        // The adapter is given the new month first, then redrawn.
        calendarAdapter.notifyDataSetChanged();
        showMonthTitle();
    }

    private void showMonthTitle() {
        monthTv.setText(getString(R.string.course_table_month, shownYear, shownMonth));
    }

    /**
     * The adapter tags each day: 1 a day with a bookable hour still to come, 2 a booked day, 0
     * anything else.
     */
    private void onDayClick(View view, int position) {
        // Without a course there is nothing to book or cancel, so the tap only prompts.
        if (selectedCourse == null) {
            ToastUtils.showShort(R.string.course_table_choose_course);
            return;
        }
        // The tag sits on the day text view inside the tapped cell, not on the cell itself.
        TextView dayView = view.findViewById(R.id.id_tv_item_select_time_day);
        Object tag = dayView.getTag();
        String day = calendarAdapter.getDateString(position);
        // Comparing with Integer.valueOf(...).equals avoids unboxing a null tag; tag 0, null or
        // any other value does nothing.
        if (Integer.valueOf(2).equals(tag)) {
            // A booked day offers its booked times for cancelling (appoint false); a bookable day
            // offers its open hours for booking (appoint true).
            chooseTime(bookedTimesOf(day), false);
        } else if (Integer.valueOf(1).equals(tag)) {
            chooseTime(freeTimesOf(day), true);
        }
    }

    /**
     * The appointment times of the course that fall on the given calendar day.
     */
    private List<String> bookedTimesOf(String day) {
        // Times stay in their server form, so cancelCourse sends back exactly what the server
        // stored.
        List<String> times = new ArrayList<>();
        for (String appointTime : appointTimesOf(selectedCourse)) {
            if (day.equals(convert(appointTime, APPOINT_TIME_PATTERN, CALENDAR_DATE_PATTERN))) {
                times.add(appointTime);
            }
        }
        return times;
    }

    /**
     * The course's hours on the given day's weekday that are still to come and not yet booked.
     */
    private List<String> freeTimesOf(String day) {
        List<String> times = new ArrayList<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat(CALENDAR_DATE_PATTERN, Locale.getDefault());
        // Parsed with the day-only pattern, so each optional hour is added as an offset from that
        // day's start.
        long dayMillis = DateUtils.parseMillis(day, dayFormat);
        // Only optional times whose week equals this weekday number become candidates.
        int week = DateUtils.getDayOfWeek(dayMillis);
        List<String> booked = appointTimesOf(selectedCourse);
        SimpleDateFormat timeFormat = new SimpleDateFormat(APPOINT_TIME_PATTERN, Locale.getDefault());
        List<ProjectOptionalTimeInfo> optionalTimes = selectedCourse.getOptionalTimeInfos();
        for (int i = 0; i < CollectionUtils.getSize(optionalTimes); i++) {
            ProjectOptionalTimeInfo info = optionalTimes.get(i);
            if (info == null || info.getWeek() != week) {
                continue;
            }
            // An hour of 9 adds 9 × 3,600,000 = 32,400,000 ms to the day start. The 1000L factor
            // makes the final multiplication a long one.
            long millis = dayMillis + info.getHour() * 60 * 60 * 1000L;
            // Formatted in the server's pattern so it compares with booked times and can be sent
            // unchanged.
            String time = timeFormat.format(new Date(millis));
            // Hours already past, already booked or already listed are left out.
            if (millis >= System.currentTimeMillis() && !booked.contains(time) && !times.contains(time)) {
                times.add(time);
            }
        }
        return times;
    }

    /**
     * One time is confirmed directly; several are offered in a list first.
     */
    private void chooseTime(List<String> times, boolean appoint) {
        // An empty list, for example a day whose hours have all passed, opens no dialog.
        if (times.isEmpty()) {
            return;
        }
        if (times.size() == 1) {
            confirm(times.get(0), appoint);
            return;
        }
        // The array is captured by the listener, so the chosen index maps to the string shown at
        // that position.
        String[] items = times.toArray(new String[0]);
        new AlertDialog.Builder(this)
                .setTitle(R.string.course_table_choose_time)
                .setItems(items, (dialog, which) -> confirm(items[which], appoint))
                .show();
    }

    private void confirm(String appointTime, boolean appoint) {
        // Seconds are dropped only for the message; the full server-form time is what gets sent.
        String shown = convert(appointTime, APPOINT_TIME_PATTERN, "yyyy-MM-dd HH:mm");
        new CommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(appoint ? R.string.course_table_appoint_confirm : R.string.course_table_cancel_confirm, shown))
                .setNegativeButton(R.string.cancel, CourseTableActivity::doNothing)
                .setPositiveButton(R.string.confirm, () -> {
                    if (appoint) {
                        appointCourse(appointTime);
                    } else {
                        cancelCourse(appointTime);
                    }
                })
                .show();
    }

    /**
     * Empty action for the dialog's cancel button, which only closes it.
     */
    private static void doNothing() {
    }

    private void appointCourse(String appointTime) {
        // Books through updateProject with the course id and server-form time. On success the
        // reload runs refreshSelectedCourse, which puts the new day on the calendar.
        DepartmentBuildRepository.getInstance().updateProject(selectedCourse.getCourseId(), appointTime, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                ToastUtils.showShort(R.string.course_table_appoint_success);
                loadCourseTypes();
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(status.getMessage());
            }
        });
    }

    private void cancelCourse(String appointTime) {
        // Cancels through deleteProject with the same id and time. After the reload the day stays
        // marked only if another booked time remains on it.
        DepartmentBuildRepository.getInstance().deleteProject(selectedCourse.getCourseId(), appointTime, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                ToastUtils.showShort(R.string.course_table_cancel_success);
                loadCourseTypes();
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(status.getMessage());
            }
        });
    }

    private static List<String> appointTimesOf(ProjectCourseTypeInfo.CourseContentInfo course) {
        // A null list is treated as empty, so callers can loop without a null check.
        return course.getAppointTimes() == null ? new ArrayList<>(0) : course.getAppointTimes();
    }

    /**
     * Null when the text is not in the source form.
     */
    private static String convert(String text, String fromPattern, String toPattern) {
        if (text == null) {
            return null;
        }
        try {
            // New formatters per call, using the default locale. parse(String) may stop before the
            // end of the text, so only a text whose start does not fit the pattern gives null.
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(text);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
