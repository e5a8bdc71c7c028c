/*
 * Stores and reads Product rows in a Room database: one insert path writes a list of products
 * inside a single transaction with insert-or-replace semantics, and four query methods return
 * RxJava Flowables that re-run their SQL whenever Room reports a change to the product table. Each
 * query acquires a pooled RoomSQLiteQuery, binds its arguments once up front, and hands a Callable
 * to RxRoom. That Callable opens a cursor, copies every column into a Product through its setters,
 * and closes the cursor. The insert's column list and the column names read by the queries must
 * both stay in step with Product, since one side addresses columns by position and the other by
 * name.
 */
package com.cyvotor.pablo.api.product;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database handle and one insertion adapter, both fixed at construction and shared by
 * every method; no per-call state is kept on the instance.
 */
public class ProductDaoImpl implements ProductDao {
  /**
   * Every statement runs against this database; insertProducts also opens and closes its
   * transaction on it, and the query Flowables pass it to RxRoom so it can watch for table
   * changes.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it compiles the INSERT below and
   * calls bind once per product.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProduct;

  public ProductDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose key collides with an existing row delete and replace that
        // row instead of failing; the fourteen placeholders line up by position with the column
        // list, so index 1 is productSeq and index 14 is sortOrder.
        return "INSERT OR REPLACE INTO `Product`(`productSeq`,`productId`,`productName`,`productImagePath`,`productImageType`,`bgColor`,`newItem`,`fromVersion`,`expose`,`price`,`discount`,`startAt`,`endAt`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // Delegates so that the whole field-to-placeholder mapping sits in one method.
        bindProduct(stmt, value);
      }

      public void bindProduct(SupportSQLiteStatement stmt, Product value) {
        // Indices are 1-based and must match the column order in createQuery; reordering one side
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getProductSeq());
        // Reference-typed fields are checked for null and bound as SQL NULL through bindNull
        // rather than being passed to bindString.
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductName());
        }
        if (value.getProductImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductImagePath());
        }
        // Primitive fields cannot be null, so they are bound directly without a check.
        stmt.bindLong(5, value.getProductImageType());
        if (value.getBgColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBgColor());
        }
        final int tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // turn any nonzero value back into true.
        tmp = value.isNewItem() ? 1 : 0;
        stmt.bindLong(7, tmp);
        if (value.getFromVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromVersion());
        }
        final int tmp_1;
        tmp_1 = value.isExpose() ? 1 : 0;
        stmt.bindLong(9, tmp_1);
        // Price and discount are stored as floating-point values, so they carry double precision
        // rather than exact decimal amounts.
        stmt.bindDouble(10, value.getPrice());
        stmt.bindDouble(11, value.getDiscount());
        // startAt and endAt are stored as whole numbers; getExposedProducts compares them with the
        // current Unix time multiplied by 1000, that is, in milliseconds.
        stmt.bindLong(12, value.getStartAt());
        stmt.bindLong(13, value.getEndAt());
        stmt.bindLong(14, value.getSortOrder());
      }
    };
  }

  @Override
  public List<Long> insertProducts(final List<Product> products) {
    // The transaction wraps the whole list, so either every product is written or, if any insert
    // throws, none are.
    __db.beginTransaction();
    try {
      // Returns the row ID of each inserted row, in the same order as the input list.
      List<Long> _result = __insertionAdapterOfProduct.insertAndReturnIdsList(products);
      // Must run before endTransaction; if an exception skips this line, endTransaction rolls the
      // whole batch back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Sits in finally so the transaction is closed on both success and failure.
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Product>> getExposedProducts() {
    // strftime('%s', CURRENT_TIMESTAMP) gives the current Unix time in whole seconds, and * 1000
    // turns it into milliseconds, so the comparison value is always a multiple of 1000. Both
    // bounds are strict: with now at 5,000,000 ms, a row with startAt 4,000,000 and endAt
    // 6,000,000 passes, while a row whose startAt or endAt equals 5,000,000 is excluded. Rows with
    // expose 0 are dropped, and the rest come back highest sortOrder first.
    final String _sql = "SELECT * FROM product WHERE expose = 1 AND startAt < strftime('%s', CURRENT_TIMESTAMP) * 1000 AND endAt > strftime('%s', CURRENT_TIMESTAMP) * 1000 ORDER BY sortOrder DESC ";
    // The second argument is the number of bind arguments, and this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flowable runs call() on subscription and again each time Room invalidates the product
    // table. The clock alone triggers no re-query, so the time window is re-checked only when the
    // table changes or a new subscription starts.
    return RxRoom.createFlowable(__db, new String[]{"product"}, new Callable<List<Product>>() {
      // The pooled query is returned to Room once this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Product> call() throws Exception {
        // Every re-query runs the same pooled statement; the finally block closes the cursor even
        // if mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indices are looked up by name once per query rather than once per row;
          // getColumnIndexOrThrow throws if a name is missing, so renaming a Product column
          // without updating these strings fails when the query runs.
          final int _cursorIndexOfProductSeq = _cursor.getColumnIndexOrThrow("productSeq");
          final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
          final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
          final int _cursorIndexOfProductImagePath = _cursor.getColumnIndexOrThrow("productImagePath");
          final int _cursorIndexOfProductImageType = _cursor.getColumnIndexOrThrow("productImageType");
          final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
          final int _cursorIndexOfIsNewItem = _cursor.getColumnIndexOrThrow("newItem");
          final int _cursorIndexOfFromVersion = _cursor.getColumnIndexOrThrow("fromVersion");
          final int _cursorIndexOfIsExpose = _cursor.getColumnIndexOrThrow("expose");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
          final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
          final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
          final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
          // Sized to the cursor's row count; a query with no matches yields an empty list, not
          // null.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          // The cursor starts before the first row, so each pass of the loop reads exactly one
          // row.
          while(_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            final long _tmpProductSeq;
            _tmpProductSeq = _cursor.getLong(_cursorIndexOfProductSeq);
            _item.setProductSeq(_tmpProductSeq);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _item.setProductName(_tmpProductName);
            final String _tmpProductImagePath;
            _tmpProductImagePath = _cursor.getString(_cursorIndexOfProductImagePath);
            _item.setProductImagePath(_tmpProductImagePath);
            final int _tmpProductImageType;
            _tmpProductImageType = _cursor.getInt(_cursorIndexOfProductImageType);
            _item.setProductImageType(_tmpProductImageType);
            final String _tmpBgColor;
            _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
            _item.setBgColor(_tmpBgColor);
            final boolean _tmpIsNewItem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNewItem);
            // Any nonzero stored value reads as true, not just 1.
            _tmpIsNewItem = _tmp != 0;
            _item.setNewItem(_tmpIsNewItem);
            final String _tmpFromVersion;
            _tmpFromVersion = _cursor.getString(_cursorIndexOfFromVersion);
            _item.setFromVersion(_tmpFromVersion);
            final boolean _tmpIsExpose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExpose);
            _tmpIsExpose = _tmp_1 != 0;
            _item.setExpose(_tmpIsExpose);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final double _tmpDiscount;
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            _item.setDiscount(_tmpDiscount);
            final long _tmpStartAt;
            _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
            _item.setStartAt(_tmpStartAt);
            final long _tmpEndAt;
            _tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
            _item.setEndAt(_tmpEndAt);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            _result.add(_item);
          }
          // A new list is built on every run, so each emission is a separate list instance.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<Product>> getAllProducts() {
    // There is no filter, so every row comes back, including rows with expose 0 and rows outside
    // their time window; rows with equal sortOrder have no defined relative order.
    final String _sql = "SELECT * FROM product  ORDER BY sortOrder DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries and row mapping work as in getExposedProducts; only the SQL differs.
    return RxRoom.createFlowable(__db, new String[]{"product"}, new Callable<List<Product>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Product> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProductSeq = _cursor.getColumnIndexOrThrow("productSeq");
          final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
          final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
          final int _cursorIndexOfProductImagePath = _cursor.getColumnIndexOrThrow("productImagePath");
          final int _cursorIndexOfProductImageType = _cursor.getColumnIndexOrThrow("productImageType");
          final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
          final int _cursorIndexOfIsNewItem = _cursor.getColumnIndexOrThrow("newItem");
          final int _cursorIndexOfFromVersion = _cursor.getColumnIndexOrThrow("fromVersion");
          final int _cursorIndexOfIsExpose = _cursor.getColumnIndexOrThrow("expose");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
          final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
          final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
          final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            final long _tmpProductSeq;
            _tmpProductSeq = _cursor.getLong(_cursorIndexOfProductSeq);
            _item.setProductSeq(_tmpProductSeq);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _item.setProductName(_tmpProductName);
            final String _tmpProductImagePath;
            _tmpProductImagePath = _cursor.getString(_cursorIndexOfProductImagePath);
            _item.setProductImagePath(_tmpProductImagePath);
            final int _tmpProductImageType;
            _tmpProductImageType = _cursor.getInt(_cursorIndexOfProductImageType);
            _item.setProductImageType(_tmpProductImageType);
            final String _tmpBgColor;
            _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
            _item.setBgColor(_tmpBgColor);
            final boolean _tmpIsNewItem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNewItem);
            _tmpIsNewItem = _tmp != 0;
            _item.setNewItem(_tmpIsNewItem);
            final String _tmpFromVersion;
            _tmpFromVersion = _cursor.getString(_cursorIndexOfFromVersion);
            _item.setFromVersion(_tmpFromVersion);
            final boolean _tmpIsExpose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExpose);
            _tmpIsExpose = _tmp_1 != 0;
            _item.setExpose(_tmpIsExpose);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final double _tmpDiscount;
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            _item.setDiscount(_tmpDiscount);
            final long _tmpStartAt;
            _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
            _item.setStartAt(_tmpStartAt);
            final long _tmpEndAt;
            _tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
            _item.setEndAt(_tmpEndAt);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<Product> getProductById(final String productId) {
    // LIMIT 1 keeps at most one row even if several share the productId.
    final String _sql = "SELECT * FROM product WHERE productId = ? LIMIT 1";
    // The single bind slot is filled once here, and every re-query of the Flowable reuses that
    // binding, so the Flowable stays tied to the productId it was created with.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and because productId = NULL is never true in SQL, that query
    // matches no row.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    return RxRoom.createFlowable(__db, new String[]{"product"}, new Callable<Product>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Product call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProductSeq = _cursor.getColumnIndexOrThrow("productSeq");
          final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
          final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
          final int _cursorIndexOfProductImagePath = _cursor.getColumnIndexOrThrow("productImagePath");
          final int _cursorIndexOfProductImageType = _cursor.getColumnIndexOrThrow("productImageType");
          final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
          final int _cursorIndexOfIsNewItem = _cursor.getColumnIndexOrThrow("newItem");
          final int _cursorIndexOfFromVersion = _cursor.getColumnIndexOrThrow("fromVersion");
          final int _cursorIndexOfIsExpose = _cursor.getColumnIndexOrThrow("expose");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
          final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
          final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
          final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
          final Product _result;
          // moveToFirst returns false on an empty cursor, which sends control to the null branch.
          if(_cursor.moveToFirst()) {
            _result = new Product();
            final long _tmpProductSeq;
            _tmpProductSeq = _cursor.getLong(_cursorIndexOfProductSeq);
            _result.setProductSeq(_tmpProductSeq);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _result.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _result.setProductName(_tmpProductName);
            final String _tmpProductImagePath;
            _tmpProductImagePath = _cursor.getString(_cursorIndexOfProductImagePath);
            _result.setProductImagePath(_tmpProductImagePath);
            final int _tmpProductImageType;
            _tmpProductImageType = _cursor.getInt(_cursorIndexOfProductImageType);
            _result.setProductImageType(_tmpProductImageType);
            final String _tmpBgColor;
            _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
            _result.setBgColor(_tmpBgColor);
            final boolean _tmpIsNewItem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNewItem);
            _tmpIsNewItem = _tmp != 0;
            _result.setNewItem(_tmpIsNewItem);
            final String _tmpFromVersion;
            _tmpFromVersion = _cursor.getString(_cursorIndexOfFromVersion);
            _result.setFromVersion(_tmpFromVersion);
            final boolean _tmpIsExpose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExpose);
            _tmpIsExpose = _tmp_1 != 0;
            _result.setExpose(_tmpIsExpose);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _result.setPrice(_tmpPrice);
            final double _tmpDiscount;
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            _result.setDiscount(_tmpDiscount);
            final long _tmpStartAt;
            _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
            _result.setStartAt(_tmpStartAt);
            final long _tmpEndAt;
            _tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
            _result.setEndAt(_tmpEndAt);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _result.setSortOrder(_tmpSortOrder);
          } else {
            // When no row matches, the callable returns null rather than an empty Product.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<Product>> getProductsByIds(final List<String> productIds) {
    // The SQL is built at call time because the IN list needs one placeholder per id: three ids
    // give "... in (?,?,?)", with arguments bound at indices 1 to 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM product WHERE productId in (");
    // A null productIds throws NullPointerException here; an empty list adds no placeholders and
    // leaves "in ()".
    final int _inputSize = productIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because the IN list holds the only parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in list order starting at index 1. A null element is bound as NULL and matches no
    // row, and a duplicated id still returns each matching row only once.
    for (String _item : productIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The SQL and its bindings are fixed when this method runs, so later changes to productIds do
    // not affect re-queries.
    return RxRoom.createFlowable(__db, new String[]{"product"}, new Callable<List<Product>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Product> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProductSeq = _cursor.getColumnIndexOrThrow("productSeq");
          final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
          final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
          final int _cursorIndexOfProductImagePath = _cursor.getColumnIndexOrThrow("productImagePath");
          final int _cursorIndexOfProductImageType = _cursor.getColumnIndexOrThrow("productImageType");
          final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
          final int _cursorIndexOfIsNewItem = _cursor.getColumnIndexOrThrow("newItem");
          final int _cursorIndexOfFromVersion = _cursor.getColumnIndexOrThrow("fromVersion");
          final int _cursorIndexOfIsExpose = _cursor.getColumnIndexOrThrow("expose");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
          final int _cursorIndexOfStartAt = _cursor.getColumnIndexOrThrow("startAt");
          final int _cursorIndexOfEndAt = _cursor.getColumnIndexOrThrow("endAt");
          final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
          // There is no ORDER BY, so rows do not follow the order of productIds, and ids without a
          // matching row are simply absent.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Product _item_1;
            _item_1 = new Product();
            final long _tmpProductSeq;
            _tmpProductSeq = _cursor.getLong(_cursorIndexOfProductSeq);
            _item_1.setProductSeq(_tmpProductSeq);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item_1.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _item_1.setProductName(_tmpProductName);
            final String _tmpProductImagePath;
            _tmpProductImagePath = _cursor.getString(_cursorIndexOfProductImagePath);
            _item_1.setProductImagePath(_tmpProductImagePath);
            final int _tmpProductImageType;
            _tmpProductImageType = _cursor.getInt(_cursorIndexOfProductImageType);
            _item_1.setProductImageType(_tmpProductImageType);
            final String _tmpBgColor;
            _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
            _item_1.setBgColor(_tmpBgColor);
            final boolean _tmpIsNewItem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNewItem);
            _tmpIsNewItem = _tmp != 0;
            _item_1.setNewItem(_tmpIsNewItem);
            final String _tmpFromVersion;
            _tmpFromVersion = _cursor.getString(_cursorIndexOfFromVersion);
            _item_1.setFromVersion(_tmpFromVersion);
            final boolean _tmpIsExpose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExpose);
            _tmpIsExpose = _tmp_1 != 0;
            _item_1.setExpose(_tmpIsExpose);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item_1.setPrice(_tmpPrice);
            final double _tmpDiscount;
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            _item_1.setDiscount(_tmpDiscount);
            final long _tmpStartAt;
            _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
            _item_1.setStartAt(_tmpStartAt);
            final long _tmpEndAt;
            _tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
            _item_1.setEndAt(_tmpEndAt);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item_1.setSortOrder(_tmpSortOrder);
            _result.add(_item_1);
          }
          // The list can be shorter than productIds, so callers cannot assume one entry per
          // requested id.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
