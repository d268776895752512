// Edits one job entry (extra "career"; none adds a new one): company, title, start and end dates.
// Opened from the registration application (extra "registry") it saves to the registry.
package com.zenrelix;

import android.os.Bundle;

import com.zenrelix.client.api.CareerApi;
import com.zenrelix.client.entity.Career;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.TillNowDatePickerDialog;

public class JobInfoActivity extends InfoEditActivity {
    private Career career;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The career must be set before super.onCreate, which calls isNew() and so reads it.
        career = (Career) getIntent().getSerializableExtra("career");
        if (career == null) {
            career = new Career();
        }
        super.onCreate(savedInstanceState);
        // load() comes after super.onCreate, which finds the views that refreshView() fills.
        load(career.getCompany(), career.getTitle(), career.getStartYear(), career.getEndYear());
    }

    @Override
    String[] texts() {
        return new String[] { "工作经历", "公司", "职位", "入职时间", "离职时间", "请填写公司" };
    }

    @Override
    int[] suggestTypes() {
        // Company (4) is the first field and title (3) the second; the returned type decides which
        // one a suggestion fills.
        return new int[] { 4, 3 };
    }

    /** Companies are suggested within the profile's industry, as in CareerAdapter. */
    @Override
    String suggestExtra(int type) {
        // Titles, or no signed-in user, get no extra.
        return type == 4 && BaseApplication.getCurrentUser() != null ? BaseApplication.getCurrentUser().getIndustry() : null;
    }

    @Override
    boolean isNew() {
        // An id of 0 or less is an unsaved career, so the delete button is hidden.
        return career.getId() <= 0;
    }

    @Override
    void store(String startYear, String endYear) {
        career.setCompany(first);
        career.setTitle(second);
        career.setStartYear(startYear);
        career.setEndYear(endYear);
    }

    @Override
    Response submit() {
        // The registry extra sends the career to the registration call instead of the profile's
        // save call; deleting always uses deleteCareer.
        return getIntent().getBooleanExtra("registry", false) ? CareerApi.registerCareer(this, career) : CareerApi.saveCareer(this, career);
    }

    @Override
    Response remove() {
        return CareerApi.deleteCareer(this, career.getId());
    }

    @Override
    TillNowDatePickerDialog.DateSelectListener startListener() {
        return new JobInfoStartDateListener(this);
    }

    @Override
    TillNowDatePickerDialog.DateSelectListener endListener() {
        return new JobInfoEndDateListener(this);
    }
}
