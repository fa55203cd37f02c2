/*
 * Supplies replacement obligation tables for a record whose COD_SIT is 06 or 07, covering the
 * record's own fields and all of its descendant records in the C100, C500, D100, D400 and 1500
 * blocks. The constructor walks the descriptor metadata once and marks every descendant record
 * FACULTATIVO. It also builds the field tables that do not depend on the document model.
 * regraSeAplica reads REG, COD_MOD and COD_SIT, sets the model flags, rebuilds the model-dependent
 * field tables and decides whether the rule applies; getModificadorObrigatoriedade then returns
 * the tables matching REG. Tables and flags are static, so every instance shares them.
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

public class RegraNotaFiscalComplementar14001V2 extends RegraModificadoraObrigatoriedade {

	/**
	 * Set by parse from the latest record given to regraSeAplica; getModificadorObrigatoriedade
	 * reads idReg from that call, so the two must run in that order for the same record.
	 */
	private String codSit;
	private String idReg;
	private String codMod;
	/**
	 * Model flags: after regraSeAplica at most one is true. The static field-table builders read
	 * them to decide which fields become mandatory or forbidden.
	 */
	public static boolean isCodMod55;
	public static boolean isCodMod57;
	public static boolean isCodMod66;
	public static boolean isCodMod67;
	
	/**
	 * Message identifier carried by every modifier this rule returns.
	 */
	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	
	/**
	 * Filhos tables are keyed by descendant record id, Campos tables by field id. The children
	 * tables and the D400 and 1500 field tables are filled only in the constructor; the C100, C500
	 * and D100 field tables are rebuilt by each regraSeAplica.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100 ;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100 ;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100 ;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100 ;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500 ;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500 ;
	
	@Inject 
	public RegraNotaFiscalComplementar14001V2(DescritorEscrituracao descritor) {
		
		// The D100 field table is allocated only here, and its builder adds to it on later calls;
		// the C100 table is instead allocated inside its own builder.
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// Configura obrigatoriedades dos filhos do registro C100
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		
		// Marks every record below C100, at any depth, as FACULTATIVO, then drops C190 so this
		// rule sets nothing for it.
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		obrigatoriedadeFilhosC100.remove("C190");
		
		// Configura obrigatoriedades do registro C500 e seus filhos
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		
		// Built with whatever the static model flags hold at this point; they default to false, so
		// CHV_DOCE is not mandatory until a model 66 record is seen.
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		obrigatoriedadeFilhosC500.remove("C590");
		
		// Configura obrigatoriedades dos filhos do registro D100
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		// D190 is dropped the same way, leaving its obligation untouched by this rule.
		obrigatoriedadeFilhosD100.remove("D190");
		
		// Configura obrigatoriedades do registro D400 e seus filhos
		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		// D400 uses no model flag, so its field table is built only here; D490 is dropped from its
		// children.
		obrigatoriedadeFilhosD400.remove("D490");
		
		// Configura obrigatoriedades do registro 1500 e seus filhos
		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		
		// No descendant of 1500 is dropped, and its fields do not depend on the model, so both
		// tables are final after construction.
		defineObrigatoriedadeCampos1500(registro1500);	
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
	}

	/**
	 * Allocates a new table on each call, so nothing carries over from the previous record. Every
	 * C100 field starts FACULTATIVO, key fields are then removed, and five identifying fields end
	 * OBRIGATORIO. Example: for COD_MOD 55 the table also holds CHV_NFE as OBRIGATORIO; for any
	 * other model CHV_NFE stays FACULTATIVO unless it is a key field, in which case it is absent.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		// Key fields are left out of the table so this rule does not change them, unless one is
		// put back below.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}
		
		// Taken out and then put back as OBRIGATORIO at the end, so these five are mandatory
		// whatever the descriptor lists.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		obrigatoriedadeCamposC100.remove("COD_PART");
		
		if(isCodMod55) {
			obrigatoriedadeCamposC100.remove("CHV_NFE");
			obrigatoriedadeCamposC100.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
	}
	
	/**
	 * Same shape as the C100 builder, but REG, IND_OPER, COD_MOD and COD_SIT are removed and not
	 * added back, so the table names none of them. Only CHV_DOCE is ever made OBRIGATORIO, and
	 * only for model 66.
	 */
	protected static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC500.remove(campoChave);
		}
		
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		
		if(isCodMod66) {
			obrigatoriedadeCamposC500.remove("CHV_DOCE");
			obrigatoriedadeCamposC500.put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
	}
	
	/**
	 * Writes into the table allocated in the constructor. Each call first sets every descriptor
	 * field back to FACULTATIVO, then applies the marks for models 67 and 57.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}
		
        // Example: a D100 with COD_MOD 67 gets IND_FRT, COD_PART and SUB marked NAO_DEVE_EXISTIR,
        // so these three must be absent.
        if (isCodMod67) {
        	obrigatoriedadeCamposD100.remove("IND_FRT");
    		obrigatoriedadeCamposD100.remove("COD_PART");
    		obrigatoriedadeCamposD100.remove("SUB");
    		obrigatoriedadeCamposD100.put("IND_FRT",EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    		obrigatoriedadeCamposD100.put("COD_PART",EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    		obrigatoriedadeCamposD100.put("SUB",EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
		
        obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		
		// For model 57 the access key CHV_CTE becomes mandatory, after the key-field removal above
		// so it is present even if it is a key field.
		if(isCodMod57) {
			obrigatoriedadeCamposD100.remove("CHV_CTE");
			obrigatoriedadeCamposD100.put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}	
	
	/**
	 * Marks REG, COD_MOD and COD_SIT mandatory; IND_OPER is not treated specially here and stays
	 * FACULTATIVO if the descriptor lists it.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		List<String> camposChaves = Arrays.asList(registroD400.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD400.remove(campoChave);
		}
		
		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}
	
	/**
	 * Marks the same four identifying fields mandatory as D100 does, with no model-dependent
	 * branch.
	 */
	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registro1500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCampos1500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		List<String> camposChaves = Arrays.asList(registro1500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCampos1500.remove(campoChave);
		}
		
		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");
		
		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}
	
	/**
	 * Depth-first recursion over the whole subtree. A record id met at several depths ends up as
	 * one entry, and the caller's later remove takes out only the id it names.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}
	
	/**
	 * Same recursion as for C100; protected and static like the C500 field builder.
	 */
	protected static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}
	
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}
	
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}
	
	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}
    
	/**
	 * Resets and sets the static model flags from this record's COD_MOD, then rebuilds the C100,
	 * D100 and C500 field tables. It returns true only for COD_SIT 06 or 07.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		// Cleared first so a model flag from the previous record cannot carry over.
		isCodMod55 = false;
		isCodMod57 = false;
		isCodMod66 = false;
		isCodMod67 = false;
		parse(registro);
		
		// Tests are independent, but the four codes are distinct, so at most one flag is set.
		if (codMod.equals("55")) {
			isCodMod55 = true;
		} 
		if (codMod.equals("57")) {
			isCodMod57 = true;
		} 
		if (codMod.equals("66")) {
			isCodMod66 = true;
		} 
		if (codMod.equals("67")) {
			isCodMod67 = true;
		}
		
		// Os campos de C100, C500 e D100 dependem do modelo do documento atual
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		// The tables are rebuilt before the COD_SIT test, so they reflect this record's model even
		// when the method then returns false.
		defineObrigatoriedadeCamposC100(registroC100);
		
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		
		// Example: COD_SIT 00 returns false; 06 or 07 returns true.
		if (!codSit.equals("06") && !codSit.equals("07")) {
			return false;
		} 
		
		return true;
	}

	/**
	 * Chooses tables by the REG read in the last regraSeAplica. For any REG other than C100, D100,
	 * D400, 1500 or C500 it returns null.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if(idReg.equals("C100")){
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		}
		if(idReg.equals("D100")){
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		}
		if(idReg.equals("D400")){
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
		}
		if(idReg.equals("1500")){
			return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
		}
		if(idReg.equals("C500")){
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}
		return null; 
	}

	/**
	 * Reads the three fields by name from the record; the rule expects REG, COD_MOD and COD_SIT to
	 * be present on every record it is given.
	 */
	private void parse(Registro registro){
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}
	
}
