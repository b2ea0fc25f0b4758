package com.ixleto.android.utils;

import com.ixleto.android.models.Phone;
import com.ixleto.android.models.PhoneList;

import java.util.ArrayList;
import java.util.List;

public class PhoneListHelper {

    private PhoneList phoneList;

    public static final String RESERVATION_PHONE_LIST_NAME = "Reservations";
    public static final String CUSTOMER_CARE_PHONE_LIST_NAME = "Customer Care";

    /**
     * Instantiates a new PhoneListHelper object.
     * @param  phoneList      the phone list found
     */
    public PhoneListHelper(PhoneList phoneList) {
        this.phoneList = phoneList;
    }

    /**
     * Collects the phones of the first phone list with the given name and normalizes them (removes duplicates)
     *
     * @return  the non-duplicate phones of the matching list
     */
    public List<Phone> getPhoneListByName(String phoneListName){
        List<Phone> resultList = new ArrayList<Phone>();
        // Only the first list with this exact name is used. No match returns an empty list. A null
        // phoneList throws.
        for(PhoneList list : phoneList.getPhoneLists()){
            if(list.getName().equals(phoneListName)){
                resultList.addAll(list.getPhones());
                break;
            }
        }
        return normalize(resultList);
    }

    /**
     * Removes duplicates phones. If phones are similar but have different hours - hours a concatenated.
     *
     * @param   phones     A list of phones to be normalized
     * @return  a list of normalized phones
     */
    private List<Phone> normalize(List<Phone> phones) {
        List<Phone> normalizedList = new ArrayList<Phone>();

        for (Phone phone : phones) {
            Phone duplicatePhone = findPhone(normalizedList, phone);
            if (duplicatePhone != null) {
                // We already have such phone on the list. Adds another hour.
                if (!("\n" + duplicatePhone.getHours() + "\n").contains("\n" + phone.getHours() + "\n")) {
                    duplicatePhone.setHours(duplicatePhone.getHours() + "\n" + phone.getHours());
                }
            } else {
                normalizedList.add(phone);
            }
        }
        return normalizedList;
    }

    /**
     * Returns a similar phone from the list or null.
     *
     * @param   phones      A list of phones to search on
     * @param   targetPhone The phone to look for
     * @return  A phone from the list which has the following properties equal to this one: DIAL, NAME, IS_SMS.
     *          Returns null if no such phone is found.
     */
    private Phone findPhone(List<Phone> phones, Phone targetPhone) {
        for (Phone phone : phones) {
            // Duplicate means the same name, dial and SMS flag. Hours are ignored. The search is
            // linear, so normalize is quadratic in the number of phones.
            if (phone.getName().equals(targetPhone.getName()) &&
                    phone.getDial().equals(targetPhone.getDial()) &&
                    phone.isSms() == targetPhone.isSms()) {
                return phone;
            }
        }

        return null;
    }
}
