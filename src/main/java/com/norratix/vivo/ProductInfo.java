/*
 * Holds four product strings (ID, name, description and price), set once by the constructor and
 * read through getters.
 */
package com.norratix.vivo;

public class ProductInfo {
	private String ProductID;
	private String ProductName;
	private String ProductDes;
	/**
	 * The price is kept as a String, so no number parsing happens here.
	 */
	private String ProductPrice;
	
	public ProductInfo(String ProductID,String ProductName,String ProductDes,String ProductPrice){
		this.ProductID = ProductID;
		this.ProductName = ProductName;
		this.ProductDes = ProductDes;
		this.ProductPrice = ProductPrice;
	}
	public String getProductID(){
		return ProductID;
	}
	public String getProductName(){
		return ProductName;
	}
	public String getProductDes(){
		return ProductDes;
	}
	public String getProductPrice(){
		return ProductPrice;
	}
}
