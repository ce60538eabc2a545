/*
 * Keeps every interface text in one place, filled when the class loads, so any screen fetches a
 * text through a static getter. clears() sets every field to null, and reload() or cinitclone()
 * fills them again, so a getter returns null only between a clears() and the next fill. Array
 * texts are returned as the stored array, so all callers share one instance.
 */
package unnamed;

/**
 * The texts of the user interface, in Vietnamese. Each text is a static field that cinitclone()
 * sets and the method of the same name returns; reload() sets them all again.
 */
public final class Strings {
    /**
     * No field is final, because clears() and cinitclone() both reassign every one of them.
     */
    private static String okLabel;
    private static String cancel;
    private static String yesLabel;
    private static String noLabel;
    private static String confirmLabel;
    private static String declineLabel;
    private static String backLabel;
    private static String selectLabel;
    private static String closeLabel;
    private static String nextLabel;
    private static String waitingText;
    private static String connectingText;
    private static String connectFailText;
    private static String connectionLostText;
    private static String specialNotice;
    private static String loginText;
    private static String registerText;
    private static String userHint;
    private static String altUserHint;
    private static String passwordHint;
    private static String infoText;
    private static String aboutText;
    private static String moreText;
    private static String changeServerText;
    private static String recoverText;
    private static String deleteDataText;
    private static String registerConfirmText;
    private static String emptyUserText;
    private static String emptyPassText;
    private static String helpMessage;
    private static String disconnectConfirmText;
    private static String battleCategoryLabel;
    private static String playerCategoryLabel;
    private static String rankingCategoryLabel;
    private static String forumCategoryLabel;
    private static String accountCategoryLabel;
    private static String cancelActionLabel;
    private static String itemPanelLabel;
    private static String villageLabel;
    private static String retreatLabel;
    private static String skipTurnLabel;
    private static String optionListLabel;
    private static String inboxLabel;
    private static String settingsLabel;
    private static String firstModeLabel;
    private static String[] graphicsLevels;
    private static String logoutLabel;
    private static String logoutQuestion;
    private static String changeAccountLabel;
    private static String loginLabel;
    private static String usernamePrompt;
    private static String passwordPrompt;
    private static String confirmPasswordPrompt;
    private static String emptyUsernameText;
    private static String emptyPasswordText;
    private static String emptyConfirmText;
    private static String passwordMismatchText;
    private static String getConfirmText;
    private static String yourTurn;
    private static String yourTurnAgain;
    private static String skipTurn;
    private static String useSkill;
    private static String hpSuffix;
    private static String win;
    private static String lose;
    private static String draw;
    private static String cameraHint;
    private static String exitConfirm;
    private static String firstTip;
    private static String secondTip;
    private static String thirdTip;
    private static String buyLabel;
    private static String goldLabel;
    private static String gemLabel;
    private static String noneLabel;
    private static String buyPrompt;
    private static String priceLabel;
    private static String buyPromptEnd;
    private static String millionSuffix;
    private static String billionSuffix;
    private static String getPullText;
    private static String getReleaseText;
    private static String getPageLabel;
    private static String getLevelLabel;
    private static String getEmptyText;
    private static String rankingLabel;
    private static String friendLabel;
    private static String noFriendsText;
    private static String addFriendPrefix;
    private static String addFriendSuffix;
    private static String chatSuffix;
    private static String replyLabel;
    private static String deleteLabel;
    private static String forwardLabel;
    private static String roomLabel;
    private static String answerLabel;
    private static String timeSuffix;
    private static String titleFirst;
    private static String titleSecond;
    private static String titleThird;
    private static String getNameLabel;
    private static String membersLabel;
    private static String createdLabel;
    private static String contributionLabel;
    private static String getUnitSuffix;
    private static String senderLabel;
    private static String statusText;
    private static String teamLabel;
    private static String getEmptyPlayerText;
    private static String getPickPrompt;
    private static String clanListTitle;
    private static String messagesTitle;
    private static String listTitle;
    private static String emptyText;
    /**
     * cinitclone() builds new arrays each time it runs, so an array fetched earlier keeps its old
     * entries after a reload.
     */
    private static String[] emptyListLines;
    private static String[] searchClanOption;
    private static String[] createClanOption;
    private static String[] membersOption;
    private static String[] leaveClanOption;
    private static String[] infoOption;
    private static String[] chatOption;
    private static String[] inviteOption;
    private static String[] settingsOption;
    private static String[] backOption;
    private static String itemTitle;
    private static String inputDialogTitle;
    private static String confirmDialogTitle;
    private static String questionTitle;
    private static String chatTitle;
    private static String needName;
    private static String confirmQuestion;
    private static String needValue;
    private static String confirmPrefix;
    private static String transferLabel;
    private static String viewLabel;
    private static String changeRoleLabel;
    private static String kickLabel;
    private static String banLabel;
    private static String promoteLabel;
    private static String errorLabel;

    static {
        // Runs once at class load: registers the class with Static under number 20, then fills
        // every text through cinitclone().
        Static.regClass(20);
        cinitclone();
    }

    /**
     * Assigns every field in one pass with no condition, so a call after clears() restores the
     * full set. Repeated calls give each string field the same literal again and each array field
     * a new array.
     */
    public static void cinitclone() {
        // Buttons and soft keys
        okLabel = "OK";
        cancel = "H\u1ee7y";
        yesLabel = "C\u00f3";
        noLabel = "Kh\u00f4ng";
        confirmLabel = "\u0110\u1ed3ng \u00fd";
        declineLabel = "T\u1eeb ch\u1ed1i";
        backLabel = "Quay l\u1ea1i";
        selectLabel = "Ch\u1ecdn";
        closeLabel = "\u0110\u00f3ng";
        nextLabel = "Ti\u1ebfp";

        // Waiting and connection messages
        waitingText = "Vui l\u00f2ng ch\u1edd...";
        connectingText = "\u0110ang k\u1ebft n\u1ed1i...";
        connectFailText = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i t\u1edbi m\u00e1y ch\u1ee7, vui l\u00f2ng th\u1eed l\u1ea1i sau.";
        connectionLostText = "M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7.";
        specialNotice = "Ch\u00fac c\u00e1c b\u1ea1n ch\u01a1i game vui v\u1ebb!";

        // Login screen
        loginText = "\u0110\u0103ng nh\u1eadp";
        registerText = "\u0110\u0103ng k\u00fd";
        userHint = "T\u00e0i kho\u1ea3n";
        altUserHint = "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i";
        passwordHint = "M\u1eadt kh\u1ea9u";
        infoText = "Th\u00f4ng tin";
        aboutText = "Gi\u1edbi thi\u1ec7u";
        moreText = "Th\u00eam";
        changeServerText = "\u0110\u1ed5i m\u00e1y ch\u1ee7";
        recoverText = "Qu\u00ean m\u1eadt kh\u1ea9u";
        deleteDataText = "X\u00f3a d\u1eef li\u1ec7u";
        // Ends with a line break, so text appended to it starts on a new line.
        registerConfirmText = "B\u1ea1n c\u00f3 mu\u1ed1n \u0111\u0103ng k\u00fd t\u00e0i kho\u1ea3n n\u00e0y?\n";
        emptyUserText = "B\u1ea1n ch\u01b0a nh\u1eadp t\u00e0i kho\u1ea3n";
        emptyPassText = "B\u1ea1n ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u";
        helpMessage = "Nh\u1eadp t\u00e0i kho\u1ea3n v\u00e0 m\u1eadt kh\u1ea9u r\u1ed3i ch\u1ecdn \u0110\u0103ng nh\u1eadp. N\u1ebfu ch\u01b0a c\u00f3 t\u00e0i kho\u1ea3n, v\u00e0o Menu v\u00e0 ch\u1ecdn \u0110\u0103ng k\u00fd.";
        disconnectConfirmText = "B\u1ea1n \u0111ang ch\u01a1i b\u1eb1ng t\u00e0i kho\u1ea3n ch\u01a1i ngay. B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n tho\u00e1t kh\u00f4ng?";

        // Main menu
        battleCategoryLabel = "\u0110\u1ea5u tr\u01b0\u1eddng";
        playerCategoryLabel = "Nh\u00e2n v\u1eadt";
        rankingCategoryLabel = "C\u1ed9ng \u0111\u1ed3ng";
        forumCategoryLabel = "T\u00f9y ch\u1ecdn";
        accountCategoryLabel = "T\u00e0i kho\u1ea3n";
        cancelActionLabel = "N\u00e2ng c\u1ea5p";
        itemPanelLabel = "V\u1eadt ph\u1ea9m";
        villageLabel = "Luy\u1ec7n t\u1eadp";
        retreatLabel = "H\u00e0nh trang";
        skipTurnLabel = "Trang b\u1ecb";
        optionListLabel = "B\u1ea1n b\u00e8";
        inboxLabel = "Tin nh\u1eafn";
        settingsLabel = "C\u00e0i \u0111\u1eb7t";
        firstModeLabel = "Danh s\u00e1ch ph\u00f2ng";
        // index 0 = normal graphics, 1 = low (Background.disabled); the same words MenuScreen writes itself
        graphicsLevels = new String[]{"Cao", "Th\u1ea5p"};
        logoutLabel = "\u0110\u0103ng xu\u1ea5t";
        logoutQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n \u0111\u0103ng xu\u1ea5t kh\u00f4ng?";
        changeAccountLabel = "\u0110\u1ed5i t\u00e0i kho\u1ea3n";
        loginLabel = "\u0110\u1ed5i m\u1eadt kh\u1ea9u";
        usernamePrompt = "Nh\u1eadp m\u1eadt kh\u1ea9u c\u0169";
        passwordPrompt = "Nh\u1eadp m\u1eadt kh\u1ea9u m\u1edbi";
        confirmPasswordPrompt = "Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u m\u1edbi";
        emptyUsernameText = "B\u1ea1n ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u c\u0169";
        emptyPasswordText = "B\u1ea1n ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u m\u1edbi";
        emptyConfirmText = "B\u1ea1n ch\u01b0a nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u m\u1edbi";
        passwordMismatchText = "M\u1eadt kh\u1ea9u nh\u1eadp l\u1ea1i kh\u00f4ng kh\u1edbp";
        getConfirmText = "B\u1ea1n c\u00f3 mu\u1ed1n quay l\u1ea1i m\u00e0n h\u00ecnh \u0111\u0103ng nh\u1eadp kh\u00f4ng?";

        // Battle and training
        yourTurn = "L\u01b0\u1ee3t c\u1ee7a b\u1ea1n";
        yourTurnAgain = "B\u1ea1n \u0111\u01b0\u1ee3c th\u00eam l\u01b0\u1ee3t";
        skipTurn = "B\u1ecf l\u01b0\u1ee3t";
        useSkill = "Tuy\u1ec7t k\u1ef9";
        hpSuffix = "HP";
        win = "Th\u1eafng";
        lose = "Thua";
        draw = "H\u00f2a";
        cameraHint = "Ch\u1ebf \u0111\u1ed9 camera";
        exitConfirm = "B\u1ea1n c\u00f3 mu\u1ed1n r\u1eddi kh\u1ecfi khu v\u1ef1c luy\u1ec7n t\u1eadp kh\u00f4ng?";
        firstTip = "B\u1ea5m ph\u00edm m\u0169i t\u00ean tr\u00e1i ph\u1ea3i \u0111\u1ec3 di chuy\u1ec3n nh\u00e2n v\u1eadt.";
        secondTip = "D\u00f9ng c\u00e1c ph\u00edm m\u0169i t\u00ean l\u00ean xu\u1ed1ng \u0111\u1ec3 nh\u1eafm.";
        thirdTip = "Nh\u1ea5n v\u00e0 gi\u1eef ph\u00edm gi\u1eefa \u0111\u1ec3 canh l\u1ef1c, th\u1ea3 ra \u0111\u1ec3 b\u1eafn.";

        // Shop, prices and numbers
        buyLabel = "Mua";
        goldLabel = "v\u00e0ng";
        gemLabel = "ng\u1ecdc";
        noneLabel = "Mi\u1ec5n ph\u00ed";
        // buyPrompt ends with a space, priceLabel has one at each end and buyPromptEnd starts with
        // one, so text placed between them keeps its gaps without extra spaces.
        buyPrompt = "B\u1ea1n c\u00f3 mu\u1ed1n mua ";
        priceLabel = " v\u1edbi gi\u00e1 ";
        buyPromptEnd = " kh\u00f4ng?";
        millionSuffix = "tr";
        billionSuffix = "t\u1ef7";
        getPullText = "K\u00e9o xu\u1ed1ng \u0111\u1ec3 xem trang tr\u01b0\u1edbc";
        getReleaseText = "K\u00e9o l\u00ean \u0111\u1ec3 xem trang sau";
        getPageLabel = "Trang";
        getLevelLabel = "C\u1ea5p";
        getEmptyText = "Danh s\u00e1ch tr\u1ed1ng";

        // Friends, messages, missions
        rankingLabel = "K\u1ebft b\u1ea1n";
        friendLabel = "X\u00f3a b\u1ea1n";
        noFriendsText = "Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i n\u00e0y";
        addFriendPrefix = "T\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i";
        addFriendSuffix = "(vui l\u00f2ng ch\u1edd...)";
        chatSuffix = "nh\u1eafn";
        replyLabel = "X\u00f3a";
        deleteLabel = "X\u00f3a h\u1ebft";
        forwardLabel = "Tr\u1ea3 l\u1eddi";
        roomLabel = "Ph\u00f2ng";
        answerLabel = "Nh\u1eadn th\u01b0\u1edfng";
        timeSuffix = "tr\u01b0\u1edbc";

        // Clans
        titleFirst = "Bang ch\u1ee7";
        titleSecond = "Ph\u00f3 bang";
        titleThird = "Th\u00e0nh vi\u00ean";
        // Holds the same text as titleFirst, as membersLabel does with titleThird; each can be
        // changed without the other.
        getNameLabel = "Bang ch\u1ee7";
        membersLabel = "Th\u00e0nh vi\u00ean";
        createdLabel = "Ng\u00e0y l\u1eadp";
        contributionLabel = "\u0110\u00f3ng g\u00f3p";
        getUnitSuffix = "\u0111i\u1ec3m";
        senderLabel = "Ng\u01b0\u1eddi g\u1eedi";
        statusText = "Xin gia nh\u1eadp bang h\u1ed9i";
        teamLabel = "Gi\u00fap";
        getEmptyPlayerText = "B\u1ea1n ch\u01b0a gia nh\u1eadp bang h\u1ed9i";
        getPickPrompt = "Top bang h\u1ed9i";
        clanListTitle = "Danh s\u00e1ch bang h\u1ed9i";
        messagesTitle = "B\u1ea3ng tin";
        listTitle = "Th\u00e0nh vi\u00ean bang";
        emptyText = "Kh\u00f4ng t\u00ecm th\u1ea5y bang h\u1ed9i n\u00e0o";
        // lines drawn one under the other in the empty clan board
        emptyListLines = new String[]{"H\u00e3y m\u1eddi th\u00eam b\u1ea1n b\u00e8", "gia nh\u1eadp bang h\u1ed9i"};
        // two-line tab captions of the clan screen
        searchClanOption = new String[]{"T\u00ecm", "bang"};
        createClanOption = new String[]{"T\u1ea1o", "bang"};
        membersOption = new String[]{"G\u1eedi", "tin"};
        leaveClanOption = new String[]{"Th\u00e0nh", "vi\u00ean"};
        infoOption = new String[]{"B\u1ea3ng", "tin"};
        chatOption = new String[]{"R\u1eddi", "bang"};
        inviteOption = new String[]{"Kh\u1ea9u", "hi\u1ec7u"};
        settingsOption = new String[]{"Bi\u1ec3u", "t\u01b0\u1ee3ng"};
        backOption = new String[]{"Gia", "nh\u1eadp"};
        itemTitle = "Bi\u1ec3u t\u01b0\u1ee3ng";
        inputDialogTitle = "Nh\u1eadp t\u00ean bang h\u1ed9i c\u1ea7n t\u00ecm";
        confirmDialogTitle = "Nh\u1eadp n\u1ed9i dung tin nh\u1eafn";
        questionTitle = "B\u1ea1n c\u00f3 mu\u1ed1n t\u1ea1o bang h\u1ed9i m\u1edbi kh\u00f4ng?";
        chatTitle = "Nh\u1eadp t\u00ean bang h\u1ed9i";
        needName = "B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean bang h\u1ed9i";
        confirmQuestion = "Nh\u1eadp kh\u1ea9u hi\u1ec7u m\u1edbi cho bang h\u1ed9i";
        needValue = "B\u1ea1n ch\u01b0a nh\u1eadp kh\u1ea9u hi\u1ec7u";
        // Ends with a space, so a value joined straight after it stays separated.
        confirmPrefix = "B\u1ea1n c\u00f3 mu\u1ed1n xin gia nh\u1eadp bang ";
        transferLabel = "Gia nh\u1eadp";
        viewLabel = "Xem";
        changeRoleLabel = "Nh\u01b0\u1eddng bang ch\u1ee7";
        kickLabel = "Phong ph\u00f3 bang";
        banLabel = "Gi\u00e1ng ch\u1ee9c";
        promoteLabel = "\u0110u\u1ed5i kh\u1ecfi bang";
        errorLabel = "L\u1ed7i";
    }

    /**
     * Callers that format or measure a text must not run between this and the next cinitclone() or
     * reload(), since the getters still work but return null.
     */
    public static void clears() {
        okLabel = null;
        cancel = null;
        yesLabel = null;
        noLabel = null;
        confirmLabel = null;
        declineLabel = null;
        backLabel = null;
        selectLabel = null;
        closeLabel = null;
        nextLabel = null;
        waitingText = null;
        connectingText = null;
        connectFailText = null;
        connectionLostText = null;
        specialNotice = null;
        loginText = null;
        registerText = null;
        userHint = null;
        altUserHint = null;
        passwordHint = null;
        infoText = null;
        aboutText = null;
        moreText = null;
        changeServerText = null;
        recoverText = null;
        deleteDataText = null;
        registerConfirmText = null;
        emptyUserText = null;
        emptyPassText = null;
        helpMessage = null;
        disconnectConfirmText = null;
        battleCategoryLabel = null;
        playerCategoryLabel = null;
        rankingCategoryLabel = null;
        forumCategoryLabel = null;
        accountCategoryLabel = null;
        cancelActionLabel = null;
        itemPanelLabel = null;
        villageLabel = null;
        retreatLabel = null;
        skipTurnLabel = null;
        optionListLabel = null;
        inboxLabel = null;
        settingsLabel = null;
        firstModeLabel = null;
        graphicsLevels = null;
        logoutLabel = null;
        logoutQuestion = null;
        changeAccountLabel = null;
        loginLabel = null;
        usernamePrompt = null;
        passwordPrompt = null;
        confirmPasswordPrompt = null;
        emptyUsernameText = null;
        emptyPasswordText = null;
        emptyConfirmText = null;
        passwordMismatchText = null;
        getConfirmText = null;
        yourTurn = null;
        yourTurnAgain = null;
        skipTurn = null;
        useSkill = null;
        hpSuffix = null;
        win = null;
        lose = null;
        draw = null;
        cameraHint = null;
        exitConfirm = null;
        firstTip = null;
        secondTip = null;
        thirdTip = null;
        buyLabel = null;
        goldLabel = null;
        gemLabel = null;
        noneLabel = null;
        buyPrompt = null;
        priceLabel = null;
        buyPromptEnd = null;
        millionSuffix = null;
        billionSuffix = null;
        getPullText = null;
        getReleaseText = null;
        getPageLabel = null;
        getLevelLabel = null;
        getEmptyText = null;
        rankingLabel = null;
        friendLabel = null;
        noFriendsText = null;
        addFriendPrefix = null;
        addFriendSuffix = null;
        chatSuffix = null;
        replyLabel = null;
        deleteLabel = null;
        forwardLabel = null;
        roomLabel = null;
        answerLabel = null;
        timeSuffix = null;
        titleFirst = null;
        titleSecond = null;
        titleThird = null;
        getNameLabel = null;
        membersLabel = null;
        createdLabel = null;
        contributionLabel = null;
        getUnitSuffix = null;
        senderLabel = null;
        statusText = null;
        teamLabel = null;
        getEmptyPlayerText = null;
        getPickPrompt = null;
        clanListTitle = null;
        messagesTitle = null;
        listTitle = null;
        emptyText = null;
        emptyListLines = null;
        searchClanOption = null;
        createClanOption = null;
        membersOption = null;
        leaveClanOption = null;
        infoOption = null;
        chatOption = null;
        inviteOption = null;
        settingsOption = null;
        backOption = null;
        itemTitle = null;
        inputDialogTitle = null;
        confirmDialogTitle = null;
        questionTitle = null;
        chatTitle = null;
        needName = null;
        confirmQuestion = null;
        needValue = null;
        confirmPrefix = null;
        transferLabel = null;
        viewLabel = null;
        changeRoleLabel = null;
        kickLabel = null;
        banLabel = null;
        promoteLabel = null;
        errorLabel = null;
    }

    /** Sets every text again (the server asks for it when its data changes). */
    public static void reload() {
        // Goes through cinitclone(), so the texts come back exactly as written there; nothing
        // outside this class supplies them.
        cinitclone();
    }

    /**
     * Like every getter here, returns the field as it stands with no fallback. Painter labels the
     * button that ends training with it.
     */
    public static String okLabel() {
        return okLabel;
    }

    public static String cancel() {
        return cancel;
    }

    public static String yesLabel() {
        return yesLabel;
    }

    public static String noLabel() {
        return noLabel;
    }

    public static String confirmLabel() {
        return confirmLabel;
    }

    public static String declineLabel() {
        return declineLabel;
    }

    public static String backLabel() {
        return backLabel;
    }

    public static String selectLabel() {
        return selectLabel;
    }

    public static String closeLabel() {
        return closeLabel;
    }

    public static String nextLabel() {
        return nextLabel;
    }

    public static String waitingText() {
        return waitingText;
    }

    public static String connectingText() {
        return connectingText;
    }

    public static String connectFailText() {
        return connectFailText;
    }

    public static String connectionLostText() {
        return connectionLostText;
    }

    public static String specialNotice() {
        return specialNotice;
    }

    public static String loginText() {
        return loginText;
    }

    public static String registerText() {
        return registerText;
    }

    public static String userHint() {
        return userHint;
    }

    public static String altUserHint() {
        return altUserHint;
    }

    public static String passwordHint() {
        return passwordHint;
    }

    public static String infoText() {
        return infoText;
    }

    public static String aboutText() {
        return aboutText;
    }

    public static String moreText() {
        return moreText;
    }

    public static String changeServerText() {
        return changeServerText;
    }

    public static String recoverText() {
        return recoverText;
    }

    public static String deleteDataText() {
        return deleteDataText;
    }

    public static String registerConfirmText() {
        return registerConfirmText;
    }

    public static String emptyUserText() {
        return emptyUserText;
    }

    public static String emptyPassText() {
        return emptyPassText;
    }

    public static String helpMessage() {
        return helpMessage;
    }

    public static String disconnectConfirmText() {
        return disconnectConfirmText;
    }

    public static String battleCategoryLabel() {
        return battleCategoryLabel;
    }

    public static String playerCategoryLabel() {
        return playerCategoryLabel;
    }

    public static String rankingCategoryLabel() {
        return rankingCategoryLabel;
    }

    public static String forumCategoryLabel() {
        return forumCategoryLabel;
    }

    public static String accountCategoryLabel() {
        return accountCategoryLabel;
    }

    public static String cancelActionLabel() {
        return cancelActionLabel;
    }

    public static String itemPanelLabel() {
        return itemPanelLabel;
    }

    public static String villageLabel() {
        return villageLabel;
    }

    public static String retreatLabel() {
        return retreatLabel;
    }

    public static String skipTurnLabel() {
        return skipTurnLabel;
    }

    public static String optionListLabel() {
        return optionListLabel;
    }

    public static String inboxLabel() {
        return inboxLabel;
    }

    public static String settingsLabel() {
        return settingsLabel;
    }

    public static String firstModeLabel() {
        return firstModeLabel;
    }

    /**
     * Returns the stored array itself, not a copy: writing an entry changes it for every caller
     * until cinitclone() builds a new one.
     */
    public static String[] graphicsLevels() {
        return graphicsLevels;
    }

    public static String logoutLabel() {
        return logoutLabel;
    }

    public static String logoutQuestion() {
        return logoutQuestion;
    }

    public static String changeAccountLabel() {
        return changeAccountLabel;
    }

    public static String loginLabel() {
        return loginLabel;
    }

    public static String usernamePrompt() {
        return usernamePrompt;
    }

    public static String passwordPrompt() {
        return passwordPrompt;
    }

    public static String confirmPasswordPrompt() {
        return confirmPasswordPrompt;
    }

    public static String emptyUsernameText() {
        return emptyUsernameText;
    }

    public static String emptyPasswordText() {
        return emptyPasswordText;
    }

    public static String emptyConfirmText() {
        return emptyConfirmText;
    }

    public static String passwordMismatchText() {
        return passwordMismatchText;
    }

    public static String getConfirmText() {
        return getConfirmText;
    }

    public static String yourTurn() {
        return yourTurn;
    }

    public static String yourTurnAgain() {
        return yourTurnAgain;
    }

    public static String skipTurn() {
        return skipTurn;
    }

    public static String useSkill() {
        return useSkill;
    }

    public static String hpSuffix() {
        return hpSuffix;
    }

    public static String win() {
        return win;
    }

    public static String lose() {
        return lose;
    }

    public static String draw() {
        return draw;
    }

    public static String cameraHint() {
        return cameraHint;
    }

    public static String exitConfirm() {
        return exitConfirm;
    }

    public static String firstTip() {
        return firstTip;
    }

    public static String secondTip() {
        return secondTip;
    }

    public static String thirdTip() {
        return thirdTip;
    }

    public static String buyLabel() {
        return buyLabel;
    }

    public static String goldLabel() {
        return goldLabel;
    }

    public static String gemLabel() {
        return gemLabel;
    }

    public static String noneLabel() {
        return noneLabel;
    }

    public static String buyPrompt() {
        return buyPrompt;
    }

    public static String priceLabel() {
        return priceLabel;
    }

    public static String buyPromptEnd() {
        return buyPromptEnd;
    }

    public static String millionSuffix() {
        return millionSuffix;
    }

    public static String billionSuffix() {
        return billionSuffix;
    }

    public static String getPullText() {
        return getPullText;
    }

    public static String getReleaseText() {
        return getReleaseText;
    }

    public static String getPageLabel() {
        return getPageLabel;
    }

    public static String getLevelLabel() {
        return getLevelLabel;
    }

    public static String getEmptyText() {
        return getEmptyText;
    }

    public static String rankingLabel() {
        return rankingLabel;
    }

    public static String friendLabel() {
        return friendLabel;
    }

    public static String noFriendsText() {
        return noFriendsText;
    }

    public static String addFriendPrefix() {
        return addFriendPrefix;
    }

    public static String addFriendSuffix() {
        return addFriendSuffix;
    }

    public static String chatSuffix() {
        return chatSuffix;
    }

    public static String replyLabel() {
        return replyLabel;
    }

    public static String deleteLabel() {
        return deleteLabel;
    }

    public static String forwardLabel() {
        return forwardLabel;
    }

    public static String roomLabel() {
        return roomLabel;
    }

    public static String answerLabel() {
        return answerLabel;
    }

    public static String timeSuffix() {
        return timeSuffix;
    }

    public static String titleFirst() {
        return titleFirst;
    }

    public static String titleSecond() {
        return titleSecond;
    }

    public static String titleThird() {
        return titleThird;
    }

    public static String getNameLabel() {
        return getNameLabel;
    }

    public static String membersLabel() {
        return membersLabel;
    }

    public static String createdLabel() {
        return createdLabel;
    }

    public static String contributionLabel() {
        return contributionLabel;
    }

    public static String getUnitSuffix() {
        return getUnitSuffix;
    }

    public static String senderLabel() {
        return senderLabel;
    }

    public static String statusText() {
        return statusText;
    }

    public static String teamLabel() {
        return teamLabel;
    }

    public static String getEmptyPlayerText() {
        return getEmptyPlayerText;
    }

    public static String getPickPrompt() {
        return getPickPrompt;
    }

    public static String clanListTitle() {
        return clanListTitle;
    }

    public static String messagesTitle() {
        return messagesTitle;
    }

    public static String listTitle() {
        return listTitle;
    }

    public static String emptyText() {
        return emptyText;
    }

    /**
     * Two lines, returned as the shared array like every array getter below.
     */
    public static String[] emptyListLines() {
        return emptyListLines;
    }

    /**
     * This and the other eight caption getters up to backOption() each return a two-entry array
     * held in common by all callers.
     */
    public static String[] searchClanOption() {
        return searchClanOption;
    }

    public static String[] createClanOption() {
        return createClanOption;
    }

    public static String[] membersOption() {
        return membersOption;
    }

    public static String[] leaveClanOption() {
        return leaveClanOption;
    }

    public static String[] infoOption() {
        return infoOption;
    }

    public static String[] chatOption() {
        return chatOption;
    }

    public static String[] inviteOption() {
        return inviteOption;
    }

    public static String[] settingsOption() {
        return settingsOption;
    }

    public static String[] backOption() {
        return backOption;
    }

    public static String itemTitle() {
        return itemTitle;
    }

    public static String inputDialogTitle() {
        return inputDialogTitle;
    }

    public static String confirmDialogTitle() {
        return confirmDialogTitle;
    }

    public static String questionTitle() {
        return questionTitle;
    }

    public static String chatTitle() {
        return chatTitle;
    }

    public static String needName() {
        return needName;
    }

    public static String confirmQuestion() {
        return confirmQuestion;
    }

    public static String needValue() {
        return needValue;
    }

    public static String confirmPrefix() {
        return confirmPrefix;
    }

    public static String transferLabel() {
        return transferLabel;
    }

    public static String viewLabel() {
        return viewLabel;
    }

    public static String changeRoleLabel() {
        return changeRoleLabel;
    }

    public static String kickLabel() {
        return kickLabel;
    }

    public static String banLabel() {
        return banLabel;
    }

    public static String promoteLabel() {
        return promoteLabel;
    }

    /**
     * errorLabel is the last text that cinitclone() fills and clears() empties; a new text needs a
     * field, a line in each of those two methods, and a getter like this one.
     */
    public static String errorLabel() {
        return errorLabel;
    }
}
