/*
 * Declares the menu fetch, returning a Retrofit Call that yields a MenuResponse once it runs.
 */
package com.drabelix.kalturaapi.menu;

import com.drabelix.kalturaapi.data.request.MenuRequest;
import com.drabelix.kalturaapi.data.response.MenuResponse;

import retrofit2.Call;

public interface Menu {

    Call<MenuResponse> getMenu(MenuRequest request);

}
