/*
 * Builds the app's home screen as one vertical column: a greeting card with an Arabic line and its
 * Persian translation, a tappable card that resumes reading, and a row of two outlined buttons.
 * The bodies of the cards and buttons are kept as lambda values in a singleton object, and
 * HomeScreen hands them to Card and OutlinedButton as content slots. Each tap passes a fixed route
 * string to the caller's onOpen callback, which decides where to go. No state is held here, and
 * colours and typography are read from MaterialTheme at composition time.
 */
package ir.lorredex.quran.arshad.yazahra.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.lorredex.quran.arshad.yazahra.ui.theme.fontAwesome
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorLotus
import ir.lorredex.quran.arshad.yazahra.ui.theme.scheherazade

/**
 * Each val is set once when the object initializes, so HomeScreen passes the same lambda objects
 * on every recomposition. The ColumnScope and RowScope receivers match the content slots of Card
 * and OutlinedButton.
 */
object HomeScreenComposables {
    
    /**
     * کارت بسم الله - کامپوزبل پایدار
     */
    val basmalaCardContent: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            // Alignment centres both lines inside the column, and textAlign also centres each line
            // if the text wraps onto more than one.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ",
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = scheherazade,
                    textAlign = TextAlign.Center,
                )
                // An 8dp gap separates the Arabic line from its translation below it.
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "به نام خداوند بخشنده مهربان",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontFamily = noorLotus,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
    
    /**
     * کارت ادامه قرائت - کامپوزبل پایدار
     */
    val continueReadingContent: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // The row places the icon glyph and the label side by side, both centred on the same
            // vertical axis.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The text is a single private-use code point that shows as an icon only when
                // drawn with the fontAwesome family. Its onPrimaryContainer colour matches the
                // primaryContainer background that HomeScreen gives this card, so the two colours
                // should change together.
                Text(
                    text = "\uf04b",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    fontSize = 28.sp,
                    fontFamily = fontAwesome
                )
                Spacer(Modifier.width(16.dp))
                Text(
                    text = "ادامه قرائت",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
            }
        }
    }
    
    /**
     * محتوای دکمه درباره ما
     */
    val aboutButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "\uf05a",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp,
            fontFamily = fontAwesome
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = "درباره ما",
            textAlign = TextAlign.Center,
        )
    }
    
    /**
     * محتوای دکمه ارتباط با ما
     */
    val contactButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "\uf0e0",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp,
            fontFamily = fontAwesome
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = "ارتباط با ما",
            textAlign = TextAlign.Center,
        )
    }
}


/**
 * Opens "quran" (the reader, at the page read last), "about" or "contact" through onOpen.
 */
@Composable
fun HomeScreen(onOpen: (String) -> Unit) {
    // spacedBy puts 16dp between the three children but none before the first or after the last;
    // the outer 16dp padding frames the whole column.
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // This Card has no onClick, so it is for display only.
        Card(Modifier.fillMaxWidth(), content = HomeScreenComposables.basmalaCardContent)
        // This overload of Card takes onClick, so the whole card surface reacts to a tap and sends
        // the route "quran".
        Card(
            onClick = { onOpen("quran") },
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            content = HomeScreenComposables.continueReadingContent
        )
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // The positional arguments are onClick and then modifier. Equal weights split the row
            // evenly: on a 360dp-wide screen, 360 minus 32dp of padding is 328, and minus the 16dp
            // gap that leaves 312, or 156dp per button.
            OutlinedButton({ onOpen("about") }, Modifier.weight(1f), content = HomeScreenComposables.aboutButtonContent)
            OutlinedButton({ onOpen("contact") }, Modifier.weight(1f), content = HomeScreenComposables.contactButtonContent)
        }
    }
}
