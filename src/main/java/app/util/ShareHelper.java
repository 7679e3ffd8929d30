/*
 * Starts Android share sheets through the Cocos2dxHelper activity. shareFile shares the installed
 * APK of this app or another package through a FileProvider URI. shareText shares a string. Both
 * can limit the share to one app, wrap the intent in a chooser, and return true only when an
 * activity resolves and is started.
 */
package app.util;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

import static app.codec.StringLookup.lookup;

public class ShareHelper {
    public static boolean shareFile(final String chooserTitle, final String applicationId, final String targetAppPackageName) {
        try {

            File sourceFile = null;

            // Default to current application.
            final String packageName = TextUtils.isEmpty(targetAppPackageName)? Cocos2dxHelper.getActivity().getPackageName() : targetAppPackageName;

            try {
                // getApplicationInfo throws for a package that is not installed. sourceFile then
                // stays null and false is returned.
                ApplicationInfo app = Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(packageName, 0);
                sourceFile = new File(app.sourceDir);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The package name is not installed.
            if( sourceFile == null )
                return false;

            // The authority is this app's package name plus a looked-up suffix, and it must match
            // a declared FileProvider. If the APK path is outside that provider's paths,
            // getUriForFile throws, which is caught below and gives false.
            Uri shareURI = FileProvider.getUriForFile(Cocos2dxHelper.getActivity(),Cocos2dxHelper.getActivity().getPackageName() + lookup(-58554268398909464L), sourceFile );

            Intent intent = new Intent();
            intent.setAction(lookup(-58554328528451608L));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without this read grant, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setType(lookup(-58554444492568600L));
            intent.putExtra(lookup(-58554461672437784L), shareURI);

            if (!TextUtils.isEmpty(applicationId)) {
                // A non-empty applicationId limits the share to that one package.
                intent.setPackage(applicationId);
            }

            Intent chooserIntent = null;
            // An empty title passes null, so the system's default chooser title is shown.
            if( TextUtils.isEmpty(chooserTitle) )
                chooserIntent = Intent.createChooser(intent, null);
            else
                chooserIntent = Intent.createChooser(intent, chooserTitle);

            // resolveActivity returns null when nothing can handle the chooser. Nothing is started
            // and the method falls through to false.
            if (chooserIntent.resolveActivity(Cocos2dxHelper.getActivity().getPackageManager()) != null) {
                Cocos2dxHelper.getActivity().startActivity(chooserIntent);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean shareText(final String chooserTitle, final String applicationId, final String shareText) {
        try {
            Intent intent = new Intent();
            intent.setAction(lookup(-58553993521002520L));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setType(lookup(-58554109485119512L));
            // A null shareText is still put as the extra.
            intent.putExtra(lookup(-58554156729759768L), shareText);


            // As in shareFile, a non-empty applicationId sends the text to that one package only.
            if (!TextUtils.isEmpty(applicationId)) {
                intent.setPackage(applicationId);
            }

            Intent chooserIntent = null;
            if( TextUtils.isEmpty(chooserTitle) )
                chooserIntent = Intent.createChooser(intent, null);
            else
                chooserIntent = Intent.createChooser(intent, chooserTitle);

            // False is returned both when nothing resolves and when the launch throws.
            if (chooserIntent.resolveActivity(Cocos2dxHelper.getActivity().getPackageManager()) != null) {
                Cocos2dxHelper.getActivity().startActivity(chooserIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
