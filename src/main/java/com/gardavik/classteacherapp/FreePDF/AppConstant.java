/*
 * Shared Intent extra keys; activities that implement this interface, such as FreePDFActivity,
 * read extras by these names without qualifying them.
 */
package com.gardavik.classteacherapp.FreePDF;

public interface AppConstant {
    String EXTRA_SYLLABUS_ID = "SyllabusID";

    String EXTRA_BANNER_ID ="BannerID";
    String EXTRA_BANNER_IMAGE_ID ="BANNERIMAGE";

    String EXTRA_SUBJECT_ID = "SubjectID";
    String EXTRA_CHAPTER_ID = "ChapterID";
    String EXTRA_CLASS_ID = "ClassID";
    String EXTRA_PRODUCT_ID = "ProductID";
    String EXTRA_PDF_ID = "PdfID";
    String EXTRA_ORDER_ID = "OrderID";

    String EXTRA_INSTITUTION_ID = "InstitutionID";
    String EXTRA_REVIEW_ID = "ReviewID";
}
