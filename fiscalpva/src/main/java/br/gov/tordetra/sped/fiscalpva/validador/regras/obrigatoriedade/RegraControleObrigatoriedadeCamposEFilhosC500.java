/*
 * Evaluates one C500 record and builds overrides for which of its fields and child records must,
 * may or must not appear. The codes read from the record (REG, COD_MOD, COD_SIT, IND_OPER) select
 * one or more rule methods, and each writes into two static maps and the static message id. The
 * rules run in a fixed order, so a later rule overwrites entries and the message set by an earlier
 * one. Because all this state is static, every instance and every call shares the same maps, codes
 * and message.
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

/**
 * The field map is keyed by field id and the child map by child record id; an id absent from a map
 * gets no override here.
 */
public class RegraControleObrigatoriedadeCamposEFilhosC500 extends RegraModificadoraObrigatoriedade {
	
	/**
	 * Child record id to the obligation forced on that child of C500.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosc500;
	/**
	 * Field id to the obligation forced on that field of C500.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposc500;
	/**
	 * Codes copied from the last record given to parse; the rule methods read them as shared
	 * state.
	 */
	private static String codSit = ""; 
	private static String codMod = "";
	private static String indOper = "";
	private static String idReg = ""; 
	/**
	 * Message id sent with the modifier; each rule that runs replaces it, and resetting the maps
	 * leaves it as it was.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_REGRA_NAO_INFORMAR_DOC_ELETRONICO_REFERENCIADO.name();
	
	/**
	 * Starts with empty maps, then runs the same evaluation using whatever codes the static fields
	 * hold at that moment.
	 */
	@Inject
	public  RegraControleObrigatoriedadeCamposEFilhosC500(DescritorEscrituracao descritor) {
		 setObrigatoriedadeFilhosC500(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		 setObrigatoriedadeCamposC500(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
		MetadadosRegistro registroc500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposeFilhosc500(registroc500);
	}
	
	
	/**
	 * The conditions are independent, so several rules can fire for one record. With COD_SIT 05,
	 * cancelada runs first and inutilizada second, so the final map and message are those of
	 * inutilizada.
	 */
	private static void defineObrigatoriedadeCamposeFilhosc500(MetadadosRegistro registroc500)
	{
		
		// String.matches tests the whole value against the pattern, so only a value of exactly "0"
		// fires this rule. Any later cancel or complement rule replaces these two entries.
		if (indOper.matches("0"))
		{
			RegraControleEntradaSaidaCodMunDestIndDest(registroc500);
		} 
		
		// The alternation must match the entire code, so "02" fires this rule but "020" does not.
		if (codSit.matches("02|03|04|05"))
		{
			RegraNotaFiscalCancelada(registroc500);
			if (codSit.matches("05"))
			{
				RegraNotaFiscalInutilizada(registroc500);	
			}
		}  
		
		// COD_SIT 06 with COD_MOD 66 fires this rule and then the NF3E rule below, which leaves
		// its own message last.
		if (codSit.matches("06|07") && codMod.matches("55|57|66|67"))
		{
			RegraNotaFiscalComplementar(registroc500);	
		}

		// Here equals is used, so every model except exactly "65" lets the special-document rule
		// run.
		if (codSit.matches("08") && !codMod.equals("65"))
		{
			RegraNotaFiscalEsp(registroc500);		
		}
		
		if (codMod.matches("66"))
		{
			RegraNaoInformarNf3e(registroc500);
		}
		
	}
	
	/**
	 * Always returns true. It clears the maps, reads the codes from this record and rebuilds the
	 * overrides, so getModificadorObrigatoriedade must be called after this and before the next
	 * record.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
			resetaObrigatoriedades();
			parse(registro);			
			MetadadosRegistro registroc500 = descritor.getMetadadosRegistro("C500"); 
			defineObrigatoriedadeCamposeFilhosc500(registroc500);
			return true;
	}

	
	/**
	 * A modifier is built only when the last parsed REG was exactly C500; for any other record
	 * this returns null.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if (idReg.equals("C500"))
		{
			return new ModificadorObrigatoriedade("C500", getObrigatoriedadeFilhosc500() , getObrigatoriedadeCamposc500(), idMensagemErro); 
		} else
		{
			return null;
		}
	}

	/**
	 * Overwrites the shared codes that the rule methods read.
	 */
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		indOper = registro.getCampo("IND_OPER").getValor();	
	}


	/**
	 * Replaces only the two maps; idMensagemErro and the parsed codes keep their previous values.
	 */
	public void resetaObrigatoriedades() {
		setObrigatoriedadeFilhosC500(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposC500(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
	}
	

	/**
	 * Forbids the four fields listed above. Only the child whose id is C510, compared ignoring
	 * case, is forbidden, and any other child keeps whatever an earlier rule wrote.
	 */
	public static void RegraNaoInformarNf3e(MetadadosRegistro registroc500) {
	
		getObrigatoriedadeCamposc500().remove("SUB") ;
		getObrigatoriedadeCamposc500().put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
	
		getObrigatoriedadeCamposc500().remove("TP_LIGACAO") ;
		getObrigatoriedadeCamposc500().put("TP_LIGACAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
		
		getObrigatoriedadeCamposc500().remove("COD_CONS") ;
		getObrigatoriedadeCamposc500().put("COD_CONS", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
		
		getObrigatoriedadeCamposc500().remove("COD_GRUPO_TENSAO") ;
		getObrigatoriedadeCamposc500().put("COD_GRUPO_TENSAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
		
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()){
			if (registroAtual.getId().equalsIgnoreCase("C510")){
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) ;
			}
		}
				
		// Because this rule runs last in the evaluation, its message wins over any earlier one.
		idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_NF3E.name();
	
	}		
	
	
	/**
	 * Only these two fields get an override; every other entry is left untouched.
	 */
	public static void RegraControleEntradaSaidaCodMunDestIndDest(MetadadosRegistro registroc500) {
		getObrigatoriedadeCamposc500().remove("COD_MUN_DEST") ;
		getObrigatoriedadeCamposc500().put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
		getObrigatoriedadeCamposc500().remove("IND_DEST") ;
		getObrigatoriedadeCamposc500().put("IND_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
		

		idMensagemErro = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_ENTRADA.name();

	}
	
	/**
	 * Every C500 field is forbidden first, then selected fields are cleared or set required, so
	 * the later lines take precedence over the blanket rule.
	 */
	public static void RegraNotaFiscalCancelada (MetadadosRegistro registroC500) {
		
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for( MetadadosCampo elementoCampo : listaCampos ) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		
		// Key fields lose their entry altogether, so this rule imposes nothing on them; a key that
		// is also named below gets a new entry again.
		List<String> camposChaves = Arrays.asList(registroC500.getChave()) ;
		for (String campoChave : camposChaves) {
			
			getObrigatoriedadeCamposc500().remove(campoChave);
			
		}
		
		// The identifying codes and CHV_DOCE become required, and COD_PART stays forbidden.
		getObrigatoriedadeCamposc500().remove("REG") ;
		getObrigatoriedadeCamposc500().remove("IND_OPER") ;
		getObrigatoriedadeCamposc500().remove("COD_MOD") ;
		getObrigatoriedadeCamposc500().remove("COD_SIT") ;
		getObrigatoriedadeCamposc500().remove("CHV_DOCE") ;
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
	    getObrigatoriedadeCamposc500().remove("COD_PART") ;
	    getObrigatoriedadeCamposc500().put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
		

		// Every child record, whatever its id, is forbidden.
		for (MetadadosRegistro registroAtual : registroC500.getMetadadosRegistros()){
			getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) ;
		}
		
		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2.name();
	
	}
	
	/**
	 * Same layout as the cancel rule. The difference is that CHV_CTE is forbidden rather than
	 * CHV_DOCE required, and CHV_DOCE keeps whatever the blanket loop or an earlier rule set.
	 */
	public static void RegraNotaFiscalInutilizada (MetadadosRegistro registroc500) {
		
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for( MetadadosCampo elementoCampo : listaCampos ) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		
		List<String> camposChaves = Arrays.asList(registroc500.getChave()) ;
		for (String campoChave : camposChaves) {
			
			getObrigatoriedadeCamposc500().remove(campoChave);
			
		}
		
		// The put calls below also replace any entry left by the cancel rule, which always runs
		// just before this one.
		getObrigatoriedadeCamposc500().remove("REG") ;
		getObrigatoriedadeCamposc500().remove("IND_OPER") ;
		getObrigatoriedadeCamposc500().remove("COD_MOD") ;
		getObrigatoriedadeCamposc500().remove("COD_SIT") ;
		getObrigatoriedadeCamposc500().remove("CHV_CTE") ;
		getObrigatoriedadeCamposc500().put("CHV_CTE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
	    getObrigatoriedadeCamposc500().remove("COD_PART") ;
	    getObrigatoriedadeCamposc500().put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) ;
		
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()){
			getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) ;
		}

		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_INUTILIZADA.name();
		
	
	}
	
	/**
	 * Every field becomes optional except the four identifying codes, and key fields get no entry.
	 */
	public static void RegraNotaFiscalComplementar (MetadadosRegistro registroc500)
	{
			
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for( MetadadosCampo elementoCampo : listaCampos ) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		List<String> camposChaves = Arrays.asList(registroc500.getChave()) ;
		for (String campoChave : camposChaves) {
			getObrigatoriedadeCamposc500().remove(campoChave);
		}
		
		getObrigatoriedadeCamposc500().remove("REG") ;
		getObrigatoriedadeCamposc500().remove("IND_OPER") ;
		getObrigatoriedadeCamposc500().remove("COD_MOD") ;
		getObrigatoriedadeCamposc500().remove("COD_SIT") ;
		
		// Inside this branch COD_MOD is already one of 55, 57, 66 or 67, so endsWith("57") holds
		// only for model 57, and then CHV_CTE becomes required.
		if (codMod.endsWith("57")){
		    getObrigatoriedadeCamposc500().remove("CHV_CTE") ;
		    getObrigatoriedadeCamposc500().put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		}
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		
		
		// C590 is skipped, so it gets no entry here and keeps any value an earlier rule left in
		// the map.
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()){
			if (!registroAtual.getId().equals("C590")){
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO) ;
			}
		}

		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	
		
	}

	/**
	 * Unlike the complement rule, key fields are not removed, so they stay optional unless they
	 * are named in the removals below.
	 */
	public static void RegraNotaFiscalEsp(MetadadosRegistro registroc500)
	{
		
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for( MetadadosCampo metadadosCampo : listaCampos ) {
			getObrigatoriedadeCamposc500().put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		getObrigatoriedadeCamposc500().remove("REG") ;
		getObrigatoriedadeCamposc500().remove("IND_OPER") ;
		getObrigatoriedadeCamposc500().remove("COD_MOD") ;
		getObrigatoriedadeCamposc500().remove("COD_SIT") ;
		
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO) ;
		
		// These six fields lose their entry and therefore get no override at all, rather than
		// being optional.
		getObrigatoriedadeCamposc500().remove("IND_EMIT") ;
		getObrigatoriedadeCamposc500().remove("COD_PART") ;
		getObrigatoriedadeCamposc500().remove("NUM_DOC") ;
		getObrigatoriedadeCamposc500().remove("DT_DOC") ;
		getObrigatoriedadeCamposc500().remove("SER") ;
		getObrigatoriedadeCamposc500().remove("SUB") ;
		
		// Every child except C590 becomes optional, and C590 keeps whatever entry an earlier rule
		// left.
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()){
			if (!registroAtual.getId().equals("C590")){
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO); 
			}
		}

		idMensagemErro = MensagensValidador.MSG_REGRA_NOTA_FISCAL_ESP.name();
	
		
	}
	
	/**
	 * Returns the shared map itself, so changes made by the caller show up in later evaluations.
	 */
	public static HashMap<String, EnumTipoObrigatoriedadeRegistro> getObrigatoriedadeFilhosc500() {
		return obrigatoriedadeFilhosc500;
	}

	/**
	 * Swaps the map for every instance, since the field is static.
	 */
	public static void setObrigatoriedadeFilhosC500(HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosc500) {
		RegraControleObrigatoriedadeCamposEFilhosC500.obrigatoriedadeFilhosc500 = obrigatoriedadeFilhosc500;
	}

	public static HashMap<String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCamposc500() {
		return obrigatoriedadeCamposc500;
	}

	public static void setObrigatoriedadeCamposC500(HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposc500) {
		RegraControleObrigatoriedadeCamposEFilhosC500.obrigatoriedadeCamposc500 = obrigatoriedadeCamposc500;
	}
	
}
