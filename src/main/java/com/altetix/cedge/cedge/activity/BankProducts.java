/*
 * Shows the bank's product list and hands a tapped product's URL to whichever app handles
 * ACTION_VIEW. onCreate themes the header and status bar from the stored light header color and
 * decrypts the stored bank id into cachedValue. It then reads the product list JSON from
 * preferences and parses it with Gson into BankProductMasterListAndroid items. The items, the
 * theme color and the click listener go to a ProductAdapter on the RecyclerView. A null, empty or
 * unparseable list leaves the RecyclerView without an adapter.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CryptoHelper;
import com.altetix.cedge.cedge.model.BankProductMasterListAndroid;
import unnamed.ProductAdapter;
import unnamed.ProductClickListener;

public class BankProducts extends AppCompatActivity {
    private RecyclerView productList;
    /**
     * Holds the decrypted bank id. It stays null when decryption throws.
     */
    private String cachedValue;
    Context context;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankproduccts);
        context = this;
        AppUtils appUtils = new AppUtils();
        String themeColor =  AppPreferences.getHeaderLight(context);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.rlay_header);
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.img_back);
        TextView headerText = (TextView) findViewById(R.id.text_header);
       productList= (RecyclerView)findViewById(R.id.servicerecycler_list);
        headerText.setText(getString(R.string.bankproducts));
        CryptoHelper cryptcom = new CryptoHelper();
        try {
            String value = AppPreferences.getBankId(context);
            // The key is built from the stored Android id and a value derived from the app's
            // signature hash. ContactUs and EMICalculatorActivity build the key the same way
            // before decrypting their stored values.
            String secretkey = (CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            cachedValue = cryptcom.decrypt(value, secretkey);

        } catch (Exception ensecption) {
        }

        appUtils.setStatusBarColor2(context,themeColor);
        // Color.parseColor throws IllegalArgumentException for a malformed color string. This call
        // is outside any try, so a malformed stored color stops onCreate here.
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final ProductClickListener roductClickListener = new ProductClickListener() {
            @Override
            public void onProductClick(BankProductMasterListAndroid product) {
                try{
                    String url=product.getProductUrl();
                    // A null URL makes Uri.parse throw, and a URL no installed app can open makes
                    // startActivity throw. In both cases the catch shows the toast.
                    Intent lauch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(lauch);

                }catch (Exception e){
                    Toast.makeText(BankProducts.this,"Something Went Wrong while opening the link",Toast.LENGTH_SHORT).show();
                }

            }
        };
        Gson gson = new Gson();
        String productlist= AppPreferences.getProductListData(context);
        if(productlist!=null){
            try{
               if(!productlist.isEmpty()){
                   // The TypeToken carries the element type, so Gson builds
                   // BankProductMasterListAndroid objects instead of maps. For a List target Gson
                   // produces an ArrayList, so the assignment holds.
                   ArrayList<BankProductMasterListAndroid> products = gson.fromJson(productlist, new TypeToken<List<BankProductMasterListAndroid>>(){}.getType());
                   LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                   productList.setLayoutManager(layoutManager);
                   ProductAdapter productAdapter = new ProductAdapter(themeColor,products, roductClickListener);
                   productList.setAdapter(productAdapter);

               }

            }catch (Exception e){

            }
        }


    }
}
