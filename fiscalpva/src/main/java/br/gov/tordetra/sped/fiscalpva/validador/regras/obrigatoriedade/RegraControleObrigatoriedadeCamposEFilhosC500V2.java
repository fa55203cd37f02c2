/*
 * Builds, for each C500 record it checks, maps that change which C500 fields and child records
 * must, may or must not appear, based on the record's REG, COD_MOD, COD_SIT and IND_OPER values.
 * regraSeAplica runs in a fixed order: it resets the maps, parses the record into static fields,
 * then applies the situation-specific rules. getModificadorObrigatoriedade then packages the maps
 * and the message id chosen by the last rule that ran. All of this state is static, so every
 * instance shares one set of maps, codes and message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RegraControleObrigatoriedadeCamposEFilhosC500V2 extends RegraModificadoraObrigatoriedade {
	
    /**
     * Child record id to required state; only children a rule touched get an entry.
     */
    private static HashMap <String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosc500;
	/**
	 * Field id to required state; a field with no entry is left without a setting from this rule.
	 */
	private static HashMap <String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposc500;
	private static String codSit = "";
	private static String codMod = "";
	private static String indOper = "";	
	private static String idReg = "";
	/**
	 * Only the rule methods below overwrite this, and regraSeAplica does not reset it, so it keeps
	 * the message of the last rule applied.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_REGRA_NAO_INFORMAR_DOC_ELETRONICO_REFERENCIADO.name();
	
	@Inject
	public RegraControleObrigatoriedadeCamposEFilhosC500V2(DescritorEscrituracao descritor){
		// inicia os hashmaps
		setObrigatoriedadeFilhosC500(new HashMap <String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposC500(new HashMap <String, EnumTipoObrigatoriedadeCampo>());
		
		// With the static codes still empty, as they are before any parse, no condition in
		// defineObrigatoriedadeCamposeFilhosc500 matches, and the maps stay empty.
		MetadadosRegistro registroc500 = descritor.getMetadadosRegistro("C500");
		
		defineObrigatoriedadeCamposeFilhosc500(registroc500);
	}
	

	/**
	 * String.matches tests the whole string, so "0" matches only exactly "0" and "02|03|04|05"
	 * only one of those four codes. The order matters because later rules overwrite entries and
	 * the message id. For example, COD_SIT 06 with COD_MOD 66 first makes SUB optional through the
	 * complementar rule, then the NF3e rule sets it to NAO_DEVE_EXISTIR and takes over the
	 * message.
	 */
	private static void defineObrigatoriedadeCamposeFilhosc500(MetadadosRegistro registroc500) {
		if(indOper.matches("0"))
		{
			/*Regra dos campos COD_MUN_DEST e IND_DEST*/
			RegraControleEntradaSaidaCodMunDestIndDest(registroc500);
		}
		
		
		// COD_SIT 05 runs the cancelada rule and then the inutilizada rule on top of it. The
		// second rule marks every field NAO_DEVE_EXISTIR again, so CHV_DOCE, which cancelada had
		// removed, ends as NAO_DEVE_EXISTIR unless it is a key field.
		if(codSit.matches("02|03|04|05"))
		{				
			/*Campos não chave e filhos não devem existir*/
			RegraNotaFiscalCancelada(registroc500);
						
			/*Campos não chave e filhos são proibidos*/
			if(codSit.matches("05"))
				RegraNotaFiscalInutilizada(registroc500);	
		}
		else if(codSit.matches("06|07") && codMod.matches("55|57|66|67"))
		{
			/*Campos não chave e filhos (exceto C590) são facultativos*/
			RegraNotaFiscalComplementar(registroc500);
		}
		else if (codSit.matches("08") && !codMod.equals("65")) {
			RegraNotaFiscalEsp(registroc500);
		}	
		// This check sits outside the else-if chain, so it runs after whichever situation rule
		// matched.
		if(codMod.matches("66")) {
			/*Campos SUB, TP_LIGACAO, COD_CONS, COD_GRUPO_TENSAO e o filho C510 não devem existir*/
			RegraNaoInformarNf3e(registroc500);
		}
	}

	/**
	 * Always returns true, so every record is treated as in scope. The reset must come before the
	 * parse and the rules, or entries from the previous record would remain. descritor is
	 * inherited from the superclass.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		
		this.resetaObrigatoriedades();
		this.parse(registro);
		MetadadosRegistro registroc500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposeFilhosc500(registroc500);		
		return true;
	}
		
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// For any record whose REG is not C500, no modifier is produced and null is returned.
		if (idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", getObrigatoriedadeFilhosc500(), getObrigatoriedadeCamposc500(), idMensagemErro) ;
		}
		return null;
	}
	
/**
 * Each code is blanked before it is reassigned, and the values come straight from the record's
 * REG, COD_MOD, COD_SIT and IND_OPER fields.
 */
private void parse(Registro registro) {
		
		idReg = "";
		codMod = "";
		codSit = "";
		indOper = "";
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
	}
		
	/**
	 * Swaps in new map objects instead of clearing the old ones, so a map reference taken earlier
	 * through a getter does not see changes made by later rules.
	 */
	public void resetaObrigatoriedades(){
		setObrigatoriedadeFilhosC500(new HashMap <String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposC500(new HashMap <String, EnumTipoObrigatoriedadeCampo>());
	}
	
	
	/**
	 * Only the child whose id equals C510 (ignoring case) gets an entry. Any other child entries
	 * set by an earlier rule are kept.
	 */
	public static void RegraNaoInformarNf3e(MetadadosRegistro registroc500){
		getObrigatoriedadeCamposc500().remove("SUB");
		getObrigatoriedadeCamposc500().put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		getObrigatoriedadeCamposc500().remove("TP_LIGACAO");
		getObrigatoriedadeCamposc500().put("TP_LIGACAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		getObrigatoriedadeCamposc500().remove("COD_CONS");
		getObrigatoriedadeCamposc500().put("COD_CONS", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		getObrigatoriedadeCamposc500().remove("COD_GRUPO_TENSAO");
		getObrigatoriedadeCamposc500().put("COD_GRUPO_TENSAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		for( MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros() ){
			if (registroAtual.getId().equalsIgnoreCase("C510")){
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			}
		}	
		idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_NF3E.name();
	}
	
	/**
	 * Applied when IND_OPER is exactly "0". Any situation rule that runs afterwards can overwrite
	 * both these entries and the message id.
	 */
	public static void RegraControleEntradaSaidaCodMunDestIndDest(MetadadosRegistro registroc500){
		getObrigatoriedadeCamposc500().remove("COD_MUN_DEST");
		getObrigatoriedadeCamposc500().put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		getObrigatoriedadeCamposc500().remove("IND_DEST");
		getObrigatoriedadeCamposc500().put("IND_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
		idMensagemErro = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_ENTRADA.name();
	}
	
	
	/**
	 * Marks every field NAO_DEVE_EXISTIR, then removes the key fields so they have no entry. Next
	 * it forces REG, IND_OPER, COD_MOD and COD_SIT to OBRIGATORIO, even if they are keys, and
	 * drops CHV_DOCE. COD_PART is set after the key removal, so it is NAO_DEVE_EXISTIR even when
	 * it is a key. Every child record is marked NAO_DEVE_EXISTIR.
	 */
	public static void RegraNotaFiscalCancelada(MetadadosRegistro registroC500){				
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		List<String> camposChaves = Arrays.asList(registroC500.getChave());			
		for (String campoChave : camposChaves) {
			getObrigatoriedadeCamposc500().remove(campoChave);	
		}
		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");
		getObrigatoriedadeCamposc500().remove("CHV_DOCE");
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().remove("COD_PART");
		getObrigatoriedadeCamposc500().put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		for( MetadadosRegistro registroAtual : registroC500.getMetadadosRegistros() ){
		getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}	
		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2.name();
	}	
	
	/**
	 * Follows the same steps as the cancelada rule, except for CHV_DOCE. Here CHV_DOCE keeps its
	 * NAO_DEVE_EXISTIR entry from the first loop, and CHV_CTE is set to NAO_DEVE_EXISTIR again
	 * after the key removal, so it has that value even if it is a key.
	 */
	public static void RegraNotaFiscalInutilizada(MetadadosRegistro registroc500){
		
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		List<String> camposChaves = Arrays.asList(registroc500.getChave());			
		for (String campoChave : camposChaves) {
			getObrigatoriedadeCamposc500().remove(campoChave);	
		}
		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");
		getObrigatoriedadeCamposc500().remove("CHV_CTE");
		getObrigatoriedadeCamposc500().put("CHV_CTE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().remove("COD_PART");
		getObrigatoriedadeCamposc500().put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);		
		for( MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros() ){
			getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}	
			idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_INUTILIZADA.name();
	}
		
	/**
	 * Non-key fields become FACULTATIVO and key fields are left without an entry, while the four
	 * identifying fields are OBRIGATORIO.
	 */
	public static void RegraNotaFiscalComplementar(MetadadosRegistro registroc500){
		
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		List<String> camposChaves = Arrays.asList(registroc500.getChave());			
		for (String campoChave : camposChaves) {
			getObrigatoriedadeCamposc500().remove(campoChave);	
		}

		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");	
		
		// The caller only passes COD_MOD 55, 57, 66 or 67, so this branch holds only for 57.
		if(codMod.endsWith("57")) {
			getObrigatoriedadeCamposc500().remove("CHV_CTE");
			getObrigatoriedadeCamposc500().put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
					
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		// C590 is skipped and gets no entry, while every other child is FACULTATIVO.
		for( MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros() ){
			if (!registroAtual.getId().equals("C590"))
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		}	
		
		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	}
		
	/**
	 * Unlike the other situation rules, key fields are not removed here, so they stay FACULTATIVO
	 * unless named below.
	 */
	public static void RegraNotaFiscalEsp(MetadadosRegistro registroc500){
		
		
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();			
		for (MetadadosCampo metadadosCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}		

		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");		
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);		
		// IND_EMIT, COD_PART, NUM_DOC, DT_DOC, SER and SUB are left without an entry. This differs
		// from the other fields, which stay FACULTATIVO.
		getObrigatoriedadeCamposc500().remove("IND_EMIT");
		getObrigatoriedadeCamposc500().remove("COD_PART");
		getObrigatoriedadeCamposc500().remove("NUM_DOC");
		getObrigatoriedadeCamposc500().remove("DT_DOC");
		getObrigatoriedadeCamposc500().remove("SER");
		getObrigatoriedadeCamposc500().remove("SUB");
		
		for( MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros() ){
			if (!registroAtual.getId().equals("C590"))
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		}
		
		idMensagemErro = MensagensValidador.MSG_REGRA_NOTA_FISCAL_ESP.name();
	}


	/**
	 * Returns the shared static map object itself, not a copy, and the rule methods write through
	 * this getter.
	 */
	public static HashMap <String, EnumTipoObrigatoriedadeRegistro> getObrigatoriedadeFilhosc500() {
		return obrigatoriedadeFilhosc500;
	}


	public static void setObrigatoriedadeFilhosC500(
			HashMap <String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosc500) {
		RegraControleObrigatoriedadeCamposEFilhosC500V2.obrigatoriedadeFilhosc500 = obrigatoriedadeFilhosc500;
	}


	public static HashMap <String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCamposc500() {
		return obrigatoriedadeCamposc500;
	}


	/**
	 * Replaces the map for all instances at once, since the field is static.
	 */
	public static void setObrigatoriedadeCamposC500(
			HashMap <String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposc500) {
		RegraControleObrigatoriedadeCamposEFilhosC500V2.obrigatoriedadeCamposc500 = obrigatoriedadeCamposc500;
	}
}
