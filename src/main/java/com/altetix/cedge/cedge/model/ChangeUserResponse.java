/*
 * Holds the list of users returned when a customer is looked up, each entry giving customer
 * number, mobile number, three name parts and a status, all as text. With no setters or
 * constructors, the fields can only be filled by reflective deserialization, so each field name
 * has to match its key in the reply.
 */
package com.altetix.cedge.cedge.model;

import java.util.List;

/**
 * Reply of the user lookups by CIF or mobile number.
 */
public class ChangeUserResponse {

    /**
     * Null when the reply carries no userList key, so check it before iterating.
     */
    private List<UserList> userList;

    public List<UserList> getUserList() {
        return userList;
    }

    /**
     * One user linked to the searched CIF or mobile number.
     */
    public static class UserList {

        private String bankCustomerNumber;

        private String mobileNumber;

        private String firstName;

        private String middleName;

        private String lastName;

        private String userStatus;

        public String getBankCustomerNumber() {
            return bankCustomerNumber;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getUserStatus() {
            return userStatus;
        }
    }
}
