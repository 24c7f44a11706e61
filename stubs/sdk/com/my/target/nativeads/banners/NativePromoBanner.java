// Stand-in for the MyTarget SDK (not the real SDK): the content of a native ad.
package com.my.target.nativeads.banners;

import com.my.target.k;

public class NativePromoBanner
{
    private final String title, description, callToAction, socialContext;
    private final String navigationType, category, subcategory;
    private final float rating;
    private final k icon, image;

    // navigationType is "store" for an app in a store, with category, subcategory and rating
    public NativePromoBanner(String title, String description, String callToAction, String socialContext,
            String navigationType, String category, String subcategory, float rating, k icon, k image)
    {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.socialContext = socialContext;
        this.navigationType = navigationType;
        this.category = category;
        this.subcategory = subcategory;
        this.rating = rating;
        this.icon = icon;
        this.image = image;
    }

    public String j() { return title; }

    public String d() { return description; }

    public String c() { return callToAction; }

    public String a() { return socialContext; }

    public String g() { return navigationType; }

    public String b() { return category; }

    public String i() { return subcategory; }

    public float h() { return rating; }

    public k e() { return icon; }

    public k f() { return image; }
}
