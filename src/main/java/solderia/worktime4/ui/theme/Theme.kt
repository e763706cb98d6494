/*
 * Wraps composable content in MaterialTheme, keeping its default colors, typography and shapes.
 */
package solderia.worktime4.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun WorkTimeTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
