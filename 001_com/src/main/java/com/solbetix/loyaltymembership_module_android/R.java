package com.solbetix.loyaltymembership_module_android;

public final class R {

  private R() {}

  public static final class array {

    private array() {}

    public static final int terms_and_privacy_labels = 0x7f030008;
  }

  public static final class drawable {

    private drawable() {}

    public static final int account_elite = 0x7f080095;
    public static final int account_gift = 0x7f080096;
    public static final int account_id = 0x7f080098;
    public static final int account_information_stroke = 0x7f080099;
    public static final int account_mail = 0x7f08009a;
    public static final int account_phone = 0x7f08009b;
    public static final int account_profile_stroke = 0x7f08009c;
    public static final int account_settings = 0x7f08009d;
    public static final int account_sign_out = 0x7f08009e;
    public static final int atmos_credit_card = 0x7f0800af;
    public static final int cruises = 0x7f08014f;
    public static final int dining = 0x7f08015c;
    public static final int fallback_content_url = 0x7f080170;
    public static final int flights = 0x7f08017d;
    public static final int home_stroke = 0x7f080193;
    public static final int home_stroke_filled = 0x7f080194;
    public static final int hotels = 0x7f080195;
    public static final int landing_page_background = 0x7f0802f5;
    public static final int landing_page_icon = 0x7f0802f6;
    public static final int perks = 0x7f080371;
    public static final int profile_stroke = 0x7f080380;
    public static final int profile_stroke_filled = 0x7f080381;
    public static final int rental_cars = 0x7f08038b;
    public static final int rewards_stroke = 0x7f08038c;
    public static final int rewards_stroke_filled = 0x7f08038d;
    public static final int ride_share = 0x7f08038e;
    public static final int shopping = 0x7f0803b2;
    public static final int status_gold_medallion = 0x7f0803c8;
    public static final int status_member_medallion = 0x7f0803c9;
    public static final int status_platinum_medallion = 0x7f0803ca;
    public static final int status_silver_medallion = 0x7f0803cb;
    public static final int status_titanium_medallion = 0x7f0803cc;
    public static final int tip_1_icon = 0x7f0803d4;
    public static final int unlocked = 0x7f0803fe;
  }

  public static final class font {

    private font() {}

    public static final int ascircular_black = 0x7f090000;
    public static final int ascircular_black_italic = 0x7f090001;
    public static final int ascircular_bold = 0x7f090002;
    public static final int ascircular_bold_italic = 0x7f090003;
    public static final int ascircular_book = 0x7f090004;
    public static final int ascircular_book_italic = 0x7f090005;
    public static final int ascircular_light = 0x7f090006;
    public static final int ascircular_light_italic = 0x7f090007;
    public static final int ascircular_medium = 0x7f090008;
    public static final int ascircular_medium_talic = 0x7f09000a;
    public static final int teodor = 0x7f090014;
    public static final int teodor_light = 0x7f09001c;
    public static final int teodor_thin = 0x7f090024;
  }

  public static final class string {

    private string() {}

    public static final int a_lower_membership_level = 0x7f150002;
    public static final int about = 0x7f150020;
    public static final int account = 0x7f150030;
    public static final int account_created = 0x7f150033;
    public static final int all_status_levels_and_milestones = 0x7f1500a5;
    public static final int app_scheme = 0x7f1500ae;
    public static final int are_you_sure_want_to_sign_out = 0x7f1500b1;
    public static final int atmos_rewards_member_status = 0x7f1500cc;
    public static final int available_points = 0x7f1500d4;
    public static final int before_december_31st_current_year = 0x7f1501d0;
    public static final int benefits_information = 0x7f1501d4;
    public static final int buy_share_or_gift_points = 0x7f1502d1;
    public static final int cancel_label = 0x7f1502e1;
    public static final int close = 0x7f150363;
    public static final int com_auth0_client_id = 0x7f15036d;
    public static final int com_auth0_domain = 0x7f15036e;
    public static final int coming_soon = 0x7f150371;
    public static final int communications = 0x7f150384;
    public static final int confirm_password_label = 0x7f1503be;
    public static final int contact_us = 0x7f1503d4;
    public static final int continue_label = 0x7f1503d9;
    public static final int country_label = 0x7f1503e0;
    public static final int create_your_account_label = 0x7f1503e1;
    public static final int date_of_birth_label = 0x7f1503e8;
    public static final int delete_account = 0x7f1503f4;
    public static final int earn = 0x7f150452;
    public static final int email_label = 0x7f150482;
    public static final int first_name_label = 0x7f1504f5;
    public static final int for_next_year = 0x7f150531;
    public static final int forty_thousand_status_points = 0x7f150536;
    public static final int having_trouble_joining_atmos_rewards = 0x7f15055a;
    public static final int if_you_earn_fewer_than = 0x7f150595;
    public static final int invalid_zip_code = 0x7f1505a9;
    public static final int join_now_label = 0x7f1505af;
    public static final int keeping_your_status_in_2026 = 0x7f1506d7;
    public static final int last_name_label = 0x7f1506ff;
    public static final int learn_more = 0x7f15071c;
    public static final int lifetime_miles = 0x7f15072a;
    public static final int million_miler_progress = 0x7f1507d7;
    public static final int must_enter_a_valid_email_address = 0x7f150840;
    public static final int next_milestone = 0x7f150874;
    public static final int next_status = 0x7f150875;
    public static final int ok_label = 0x7f1508b6;
    public static final int one_hundred_thousand_status_points = 0x7f1508ba;
    public static final int only_letters_hyphens_and_spaces_are_allowed_no_longer_than_27_characters =
        0x7f1508c1;
    public static final int password_label = 0x7f150908;
    public static final int password_must_be_8_characters_with_upper_lower_case_letters_and_a_number =
        0x7f150909;
    public static final int passwords_do_not_match = 0x7f15090b;
    public static final int placeholder_landing_page_sub_title_mileage_plan_reimagined_used_for_preview =
        0x7f150932;
    public static final int please_sign_in = 0x7f150939;
    public static final int please_verify_your_information_and_try_again = 0x7f15093a;
    public static final int points_activity = 0x7f15093b;
    public static final int privacy_policy = 0x7f150961;
    public static final int profile_and_settings = 0x7f150964;
    public static final int redeem = 0x7f15098c;
    public static final int rewards = 0x7f1509a7;
    public static final int save_label = 0x7f1509cc;
    public static final int send_me_updates_news_and_exclusive_offers_label = 0x7f150a2a;
    public static final int seventy_five_thousand_status_points = 0x7f150a45;
    public static final int sign_in = 0x7f150a48;
    public static final int sign_in_description = 0x7f150a4c;
    public static final int
        sign_in_to_access_your_account_forgot_your_details_select_forgot_user_id_or_forgot_password_to_reset =
            0x7f150a53;
    public static final int sign_out = 0x7f150a5a;
    public static final int start_earning_points = 0x7f150a78;
    public static final int status_medallion = 0x7f150a85;
    public static final int status_points = 0x7f150a86;
    public static final int status_points_and_benefits = 0x7f150a87;
    public static final int status_points_earned_this_year = 0x7f150a88;
    public static final int tell_us_about_yourself_label = 0x7f150a9d;
    public static final int terms_and_conditions = 0x7f150aa1;
    public static final int to_keep_enjoying_your_benefits_next_year_you_ll_need_to_earn =
        0x7f150aed;
    public static final int twenty_thousand_status_points = 0x7f150b25;
    public static final int user_id_cannot_be_empty = 0x7f150bc3;
    public static final int user_id_label = 0x7f150bc4;
    public static final int where_are_you_from = 0x7f150c22;
    public static final int you_already_have_an_atmos_rewards_number = 0x7f150c26;
    public static final int you_ll_move_to = 0x7f150c27;
    public static final int you_must_be_16_or_older_to_join_label = 0x7f150c28;
    public static final int you_will_need_to_sign_in_again = 0x7f150c29;
    public static final int your_current_status_is = 0x7f150c2a;
    public static final int your_rewards = 0x7f150c2d;
    public static final int your_status_benefits = 0x7f150c2e;
    public static final int zip_code_label = 0x7f150c32;
  }
}
