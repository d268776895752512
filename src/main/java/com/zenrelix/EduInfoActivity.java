// Edits one education entry (extra "education"; none adds a new one): school, major, degree,
// start and graduation dates. Opened from the registration application (extra "registry") it
// saves to the registry.
package com.zenrelix;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zenrelix.client.api.EducationApi;
import com.zenrelix.client.entity.Education;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.TillNowDatePickerDialog;
import com.zenrelix.util.DegreeUtil;

public class EduInfoActivity extends InfoEditActivity {
    private Education education;
    private Spinner degreeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry is set before super.onCreate so the overrides that read it, such as isNew,
        // never see null.
        education = (Education) getIntent().getSerializableExtra("education");
        if (education == null) {
            education = new Education();
        }
        super.onCreate(savedInstanceState);
        degreeSpinner = (Spinner) findViewById(R.id.sp_degree);
        degreeSpinner.setVisibility(View.VISIBLE);
        degreeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, DegreeUtil.degreeNames));
        // DegreeUtil maps between the stored degree and the spinner position in both directions.
        degreeSpinner.setSelection(DegreeUtil.fromStoredIndex(education.getDegree()));
        degreeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The degree is written to the entry as soon as it is picked, not only at save.
                education.setDegree(DegreeUtil.toStoredIndex(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        load(education.getSchool(), education.getMajor(), education.getStartYear(), education.getEndYear());
    }

    @Override
    String[] texts() {
        // The screen title, the two field labels, the two date labels and the message for an empty
        // school.
        return new String[] { "教育经历", "学校", "专业", "入学时间", "毕业时间", "请填写学校" };
    }

    @Override
    int[] suggestTypes() {
        return new int[] { 1, 2 };
    }

    @Override
    String suggestExtra(int type) {
        // Only type 2 gets an extra, the school text; type 1 gets none.
        return type == 2 ? first : null;
    }

    @Override
    boolean isNew() {
        // An id of 0 or below means the entry is not yet on the server.
        return education.getId() <= 0;
    }

    @Override
    void store(String startYear, String endYear) {
        // first holds the school and second the major; the years come as strings from the base
        // class.
        education.setSchool(first);
        education.setMajor(second);
        education.setStartYear(startYear);
        education.setEndYear(endYear);
    }

    @Override
    Response submit() {
        // From the registration application the entry goes through updateEducation; otherwise
        // through saveEducation.
        return getIntent().getBooleanExtra("registry", false) ? EducationApi.updateEducation(this, education)
                : EducationApi.saveEducation(this, education);
    }

    @Override
    Response remove() {
        return EducationApi.deleteEducation(this, education.getId());
    }

    @Override
    TillNowDatePickerDialog.DateSelectListener startListener() {
        return new EduInfoStartDateListener(this);
    }

    @Override
    TillNowDatePickerDialog.DateSelectListener endListener() {
        return new EduInfoEndDateListener(this);
    }
}
