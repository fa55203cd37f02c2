/*
 * Registers default values in the plugin's preference store so reads of an unset key return these
 * values instead of empty strings. Only defaults are set, so values the user has saved are left
 * alone. The paths all derive from the user's home directory, and the connection type starts as no
 * proxy, which makes ConexaoPreferencePage open with its three text fields disabled.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.preferences;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Inicializa as variáveis com as opçoes padrões.
 * 
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		// Preferencias padrao do programa
		store.setDefault(PreferenceConstants.P_PATH_HOME, PreferenceConstants.V_PATH_HOME);
		store.setDefault(PreferenceConstants.P_PATH_VISUALIZADOR, PreferenceConstants.V_PATH_VISUALIZADOR);
		store.setDefault(PreferenceConstants.P_PATH_REPOSITORIO, PreferenceConstants.V_PATH_REPOSITORIO);
		store.setDefault(PreferenceConstants.P_PATH_HTML, PreferenceConstants.V_PATH_HTML);
		store.setDefault(PreferenceConstants.P_PATH_ULTIMO, PreferenceConstants.V_PATH_ULTIMO);
		store.setDefault(PreferenceConstants.P_CONEXAO, PreferenceConstants.V_CONEXAO_SEMPROXY);
		
		// Configuracoes do sistema
		store.setDefault(PreferenceConstants.P_PATHNFE, PreferenceConstants.V_PATHNFE);
		store.setDefault(PreferenceConstants.P_PATHCTE, PreferenceConstants.V_PATHCTE);
		store.setDefault(PreferenceConstants.P_LASTUPDATE, PreferenceConstants.V_LASTUPDATE);
	}

}
