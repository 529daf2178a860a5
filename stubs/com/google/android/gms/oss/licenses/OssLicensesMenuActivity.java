// Stand-in for play-services-oss-licenses' licences screen, which no registry here serves:
// a plain activity titled by A, which MainActivity sets from R.string.license_text.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {

    public static String A;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This stub only sets the title; the library's screen lists the licences.
        setTitle(A);
    }
}
