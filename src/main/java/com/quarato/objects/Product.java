/*
 * Holds one store item's SKU, price, title, description, consumable flag and whether the player
 * owns it. Ownership starts false.
 */
package com.quarato.objects;

import com.quarato.eternalstruggle.Assets;

public class Product {

    String sku="";
    String price="";
    String title="";
    String description="";
    boolean owningState=false;
    boolean isConsumable;
    public Product(String sku, String price,String title,String description,boolean isConsumable){
        this.sku=sku;
        this.price=price;
        this.title=title;
        this.description=description;
        owningState=false;
        this.isConsumable=isConsumable;
    }

    public String getSku(){return sku;}
    public String getPrice(){return price;}
    public String getTitle(){return title;}
    public String getDescription(){return description;}
    public boolean isOwned(){return owningState;}
    public void setOwningState(boolean owned){owningState=owned;}
    /**
     * The three potion SKUs share one count, Assets.iloscPotionow, so each reports the total
     * number of potions held. Any other SKU reports 1 if owned and 0 otherwise.
     */
    public int getAmout(){

        if( sku.equals("blue_potion") ||  sku.equals("blue_potion_pack_50") ||  sku.equals("blue_potion_pack_150")) return Assets.iloscPotionow ;
        else return owningState ? 1 : 0  ;
    }
    public boolean isConsumable(){
        return isConsumable ;
    }
}
