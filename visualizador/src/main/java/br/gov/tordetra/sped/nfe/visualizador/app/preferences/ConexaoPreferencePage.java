/*
 * Builds a preferences page for choosing how the program connects to the internet: no proxy, a
 * proxy host and port, or a configuration script. It keeps the three text fields enabled to match
 * that choice. createFieldEditors lays out the radio group and fields and sets their starting
 * state. propertyChange writes the radio choice straight to the shared preference store and
 * re-enables only the fields that choice uses. Because that write happens before OK, init and
 * performApply remember the stored connection type so performCancel can write it back.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.preferences;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.preferences.fieldeditors.SpacerFieldEditor;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preferencias de conexão com a internet
 * 
 */
public class ConexaoPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	private RadioGroupFieldEditor radioConexao;
	private StringFieldEditor fieldHttp;
	private StringFieldEditor fieldPorta;
	private StringFieldEditor fieldScript;
	/**
	 * Connection type read from the store when the page opens or when Apply runs; performCancel
	 * writes it back, undoing the early stores made by propertyChange.
	 */
	private String radioConexaoInitialValue;

	public ConexaoPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		// Every field editor here loads from and saves to the plugin's shared store, the same
		// store the methods below read directly.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Preferências de conexão com a internet");
	}

	@Override
	public void createFieldEditors() {
		addField(new SpacerFieldEditor(getFieldEditorParent()));
		// Tipo de conexão
		String[][] radios = {
				{"&Sem proxy", PreferenceConstants.V_CONEXAO_SEMPROXY}, 
				{"Com proxy", PreferenceConstants.V_CONEXAO_COMPROXY},
				{"&Script de configuração", PreferenceConstants.V_CONEXAO_SCRIPTPROXY}
				};
		// One column stacks the three options vertically; each pair is label then stored value, so
		// choosing "Com proxy" saves V_CONEXAO_COMPROXY under P_CONEXAO, and the & in a label
		// marks its keyboard mnemonic.
		radioConexao = new RadioGroupFieldEditor(PreferenceConstants.P_CONEXAO, "Configuração da conexão", 1, radios, getFieldEditorParent());
		addField(radioConexao);
		addField(new SpacerFieldEditor(getFieldEditorParent()));
		
		fieldHttp = new StringFieldEditor(PreferenceConstants.P_PROXYHTTP, "HTTP:", getFieldEditorParent());
		addField(fieldHttp);
		
		fieldPorta = new StringFieldEditor(PreferenceConstants.P_PROXYPORTA, "Porta:", getFieldEditorParent());
		addField(fieldPorta);
		
		addField(new SpacerFieldEditor(getFieldEditorParent()));
		
		fieldScript = new StringFieldEditor(PreferenceConstants.P_PROXYSCRIPT, "Local do script:", getFieldEditorParent());
		addField(fieldScript);
		
		// Sets the starting enabled state from the saved value, since propertyChange only runs
		// after the user changes something; a value matching none of the three constants leaves
		// the fields in their default enabled state.
		String radioValue = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_CONEXAO);
		if(radioValue.equals(PreferenceConstants.V_CONEXAO_SEMPROXY)) {
			fieldHttp.setEnabled(false, getFieldEditorParent());
			fieldPorta.setEnabled(false, getFieldEditorParent());
			fieldScript.setEnabled(false, getFieldEditorParent());
		}else if(radioValue.equals(PreferenceConstants.V_CONEXAO_COMPROXY)) {
			fieldHttp.setEnabled(true, getFieldEditorParent());
			fieldPorta.setEnabled(true, getFieldEditorParent());
			fieldScript.setEnabled(false, getFieldEditorParent());
		}else if(radioValue.equals(PreferenceConstants.V_CONEXAO_SCRIPTPROXY)) {
			fieldHttp.setEnabled(false, getFieldEditorParent());
			fieldPorta.setEnabled(false, getFieldEditorParent());
			fieldScript.setEnabled(true, getFieldEditorParent());
		}
		
		
		// Hides the Restore Defaults and Apply buttons, leaving OK and Cancel to save or discard
		// the page.
		noDefaultAndApplyButton();
	}

	@Override
	public void init(IWorkbench workbench) {
		radioConexaoInitialValue = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_CONEXAO); 
	}

	@Override
	protected void performApply() {
		// Apply keeps the current choice, so a later Cancel returns to it instead of to the value
		// from when the page opened.
		radioConexaoInitialValue = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_CONEXAO);
		super.performApply();
	}
	
	@Override
	public boolean performCancel() {
		// Restaura o tipo de conexão que estava gravado ao abrir a página
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.P_CONEXAO, radioConexaoInitialValue);
		// The restore above is needed because propertyChange stores the radio choice before OK, so
		// without it a cancelled change of connection type would stay saved.
		return super.performCancel();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		// Writes the radio choice to the store at once so the value read next reflects the click;
		// this runs on every field change event, text edits included.
		radioConexao.store();
		
		// Same rule as in createFieldEditors: HTTP and port only with a proxy, the script only
		// with a script, and none without a proxy.
		String radioValue = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_CONEXAO);
		if(radioValue.equals(PreferenceConstants.V_CONEXAO_SEMPROXY)) {
			fieldHttp.setEnabled(false, getFieldEditorParent());
			fieldPorta.setEnabled(false, getFieldEditorParent());
			fieldScript.setEnabled(false, getFieldEditorParent());
		}else if(radioValue.equals(PreferenceConstants.V_CONEXAO_COMPROXY)) {
			fieldHttp.setEnabled(true, getFieldEditorParent());
			fieldPorta.setEnabled(true, getFieldEditorParent());
			fieldScript.setEnabled(false, getFieldEditorParent());
		}else if(radioValue.equals(PreferenceConstants.V_CONEXAO_SCRIPTPROXY)) {
			fieldHttp.setEnabled(false, getFieldEditorParent());
			fieldPorta.setEnabled(false, getFieldEditorParent());
			fieldScript.setEnabled(true, getFieldEditorParent());
		}
	}
}
