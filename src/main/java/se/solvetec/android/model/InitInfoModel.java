package se.solvetec.android.model;

import lorvelor.externportal.entitet.rest.ansoktfp.AnsokTfpInitInfoRestVO;

/**
 * What the server gives the app at start of a session: its time stamp, the user's children and
 * the reasons that can be applied for.
 */
public class InitInfoModel extends AnsokTfpInitInfoRestVO {
}
