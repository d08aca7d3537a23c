// Stand-in for the Firebase SDK entry point (not served here).
package com.google.firebase

object Firebase
