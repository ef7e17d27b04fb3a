/*
 * Holds fixed tables of int constants as public static final arrays, with no methods. Each array
 * lists its values in ascending order without repeats. Several values appear in more than one
 * array, so a value that changes must be changed in every array that holds it.
 */
package com.eltelio.regvinos;

/**
 * final fixes only each array reference, so any code that can see a field can still write its
 * elements, and every reader sees that write. Adding a value also shifts the position of every
 * later element in that array.
 */
public final class StyleableAttrs
{
    /**
     * The first value also opens attrsAnimated, the last also appears in attrsTheme, and
     * 2130772003 recurs in attrsRadio and attrsListView.
     */
    public static final int[] attrsCommon =
        {
            2130771969, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
            2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
            2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002,
            2130772003, 2130772128
        };

    /**
     * Its single value also opens attrsTextView.
     */
    public static final int[] attrsTextAppearance =
        {
            16842931
        };

    /**
     * Its single value also opens attrsSearch.
     */
    public static final int[] attrsCheckable =
        {
            16843071
        };

    /**
     * A zero-length array: a loop over it runs no times, and indexing any position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrsEmpty =
        {

        };

    /**
     * Every value here except the last also appears in attrsCommon.
     */
    public static final int[] attrsAnimated =
        {
            2130771969, 2130771983, 2130771984, 2130771988, 2130771990, 2130772004
        };

    public static final int[] attrsBackground =
        {
            2130772005, 2130772006
        };

    public static final int[] attrsTabs =
        {
            2130772007, 2130772008, 2130772009
        };

    /**
     * The first value also appears in attrsGrid.
     */
    public static final int[] attrsRating =
        {
            16842994, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014
        };

    /**
     * The last value is shared with attrsAdapter, where it also comes last.
     */
    public static final int[] attrsProgress =
        {
            16842804, 2130772015
        };

    public static final int[] attrsDrawer =
        {
            2130772016
        };

    public static final int[] attrsSlider =
        {
            16843015, 2130772017, 2130772018
        };

    public static final int[] attrsSpinner =
        {
            2130772019
        };

    public static final int[] attrsSwitch =
        {
            2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026,
            2130772027
        };

    /**
     * Shares 16842927 with attrsListView and 2130771987 with attrsCommon.
     */
    public static final int[] attrsCollapsing =
        {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130771987, 2130772028, 2130772029,
            2130772030
        };

    public static final int[] attrsTextView =
        {
            16842931, 16842996, 16842997, 16843137
        };

    public static final int[] attrsDimension =
        {
            16843436, 16843437
        };

    public static final int[] attrsCircle =
        {
            2130772031, 2130772032, 2130772033
        };

    public static final int[] attrsRecycler =
        {
            2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040,
            2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049,
            2130772050
        };

   /**
    * Shares its first value with attrsCheckable and its second with attrsListView.
    */
   public static final int[] attrsSearch =
       {
           16843071, 16843072, 2130772051
       };

    /**
     * Every value here except 16843232 also appears in attrsToolbar.
     */
    public static final int[] attrsButton =
        {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
        };

    public static final int[] attrsToolbar =
           {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130772052, 2130772053, 2130772054, 2130772055
           };

    public static final int[] attrsFont =
        {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130772056
        };

    /**
     * Its first value also opens attrsRadio.
     */
    public static final int[] attrsSeek =
        {
            16843126, 2130772057
        };

    public static final int[] attrsLabel =
        {
            2130772058
        };

    public static final int[] attrsPager =
       {
           16842970, 16843039, 16843296, 16843364, 2130772059, 2130772060, 2130772061,
           2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070,
           2130772071
       };

    public static final int[] attrsMenu =
        {
            2130772072, 2130772073, 2130772074
         };

    /**
     * Ends with 2130772003, a value also held by attrsCommon and attrsListView.
     */
    public static final int[] attrsRadio =
       {
           16843126, 16843131, 16843362, 2130772003
       };

    public static final int[] attrsSwipe =
        {
            16843044, 16843045, 16843074, 2130772075, 2130772076, 2130772077, 2130772078,
            2130772079, 2130772080, 2130772081
        };

    public static final int[] attrsAdapter =
        {
            16842901, 16842902, 16842903, 16842904, 16843105, 16843106, 16843107, 16843108,
            2130772015
        };

    /**
     * The longest table; 2130772128 in it is also the last value of attrsCommon, and its second
     * value also appears in attrsFont.
     */
    public static final int[] attrsTheme =
        {
            16842839, 16842926, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086,
            2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095,
            2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104,
            2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113,
            2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122,
            2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131,
            2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140,
            2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149,
            2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158,
            2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167,
            2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176,
            2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185,
            2130772186, 2130772187, 2130772188, 2130772189
        };

    /**
     * Eight of its values also appear in attrsCommon, namely every value here from 2130771979
     * through 2130772003; its first two are shared with attrsCollapsing and attrsSearch.
     */
    public static final int[] attrsListView =
    {
        16842927, 16843072, 2130771979, 2130771982, 2130771986, 2130771998, 2130771999,
        2130772000, 2130772001, 2130772003, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195,
        2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204
    };

   /**
    * Its second value also appears in attrsPager.
    */
   public static final int[] attrsImage =
       {
           16842752, 16842970, 2130772205, 2130772206, 2130772207
       };

   public static final int[] attrsFrame =
       {
           16842964, 2130772208, 2130772209
       };

    public static final int[] attrsCard =
        {
            2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216,
            2130772217, 2130772218, 2130772219, 2130772220, 2130772221
        };

    /**
     * Its first value is also in attrsButton and attrsToolbar, and its second is also in
     * attrsRating.
     */
    public static final int[] attrsGrid =
        {
            16842960, 16842994, 16842995
        };

    public static final int[] attrsFab =
        {
            2130772222, 2130772223, 2130772224, 2130772225
        };

    public static final int[] attrsChip =
        {
            2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231, 2130772232,
            2130772233, 2130772234, 2130772235, 2130772236
        };

    public static final int[] attrsSpace =
        {
            2130772237
        };

    public static final int[] attrsFlow =
        {
            2130772238, 2130772239, 2130772240, 2130772241
        };

    public static final int[] attrsStack =
        {
            2130772242, 2130772243, 2130772244, 2130772245, 2130772246, 2130772247, 2130772248
        };

    public static final int[] attrsPanel =
        {
            2130772249, 2130772250, 2130772251, 2130772252
        };

     /**
      * The last table; its values are the largest held by any array here.
      */
     public static final int[] attrsBadge =
       {
           2130772253, 2130772254
       };

}
