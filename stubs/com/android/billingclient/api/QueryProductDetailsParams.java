package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the product query's parameters: the products asked for. */
public final class QueryProductDetailsParams {

    List<Product> products;

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {

        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            params.products = products;
            return this;
        }

        public QueryProductDetailsParams a() {
            return params;
        }
    }

    public static final class Product {

        String productId;
        String productType;

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {

            private final Product product = new Product();

            public Builder b(String productId) {
                product.productId = productId;
                return this;
            }

            public Builder c(String productType) {
                product.productType = productType;
                return this;
            }

            public Product a() {
                return product;
            }
        }
    }
}
