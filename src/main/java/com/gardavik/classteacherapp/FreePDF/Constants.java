/*
 * Server endpoints: the free-material list and the per-chapter content pages share one API root,
 * while uploaded images come from a separate base path.
 */
package com.gardavik.classteacherapp.FreePDF;

public class Constants {
    private static final String ROOT_URL = "https://www.classapp.example/api/";
   public static final String URL_FREE_PDF = ROOT_URL+ "freematerialpdf";

    public static final String URL_FREE_PDF_CONTENT = ROOT_URL+ "freematerialpdf_content";
    public static final String URL_IMAGE_URL = "https://www.classapp.example/uploads/";


}
