/*
 * Shows the contact page: a heading, the contact address read from resources, and a back button.
 * The address is read once per composition and used both as the visible text and as the mailto
 * target, so the two always match. Tapping it starts an ACTION_SENDTO activity through the
 * composition's context. The back button only calls onBack.
 */
package ir.lorredex.quran.arshad.yazahra.ui.contact

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.lorredex.quran.arshad.yazahra.R
import ir.lorredex.quran.arshad.yazahra.ui.theme.fontAwesome
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorLotus

@Composable
fun RowScope.ContactBackButtonContent() {
    Text(
        text = "\uf060",
        fontFamily = fontAwesome,
        fontSize = 20.sp
    )
    Spacer(Modifier.width(4.dp))
    Text(
        text = "بازگشت",
        fontFamily = noorLotus,
        textAlign = TextAlign.Center
    )
}

/**
 * Tapping the address starts the mail app with it.
 */
@Composable
fun ContactScreen(onBack: () -> Unit) {
    // The context is captured during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Reading the address here, rather than inside the click, lets the same string feed both the
    // Text and the URI below.
    val email = stringResource(R.string.contact_email)
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The heading text is hardcoded in Persian rather than taken from resources.
        Text("ارتباط با ما", fontFamily = noorLotus, style = MaterialTheme.typography.headlineMedium)
        Text(
            text = email,
            color = MaterialTheme.colorScheme.primary,
            fontSize = 18.sp,
            modifier = Modifier.clickable {
                // ACTION_SENDTO with a mailto: URI is answered by apps that handle mail addresses.
                // The address is placed into the URI exactly as stored in the resource.
                context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
            }
        )
        // The button content reuses the same glyph-plus-label layout as the about page, declared
        // here as its own function.
        Button(onClick = onBack) { ContactBackButtonContent() }
    }
}
