/*
 * Builds fixed mandatory-ness tables for the C100, C500, C800, D100, D400 and D500 records from
 * the descriptor's metadata, and gives the validator the tables that match the record being
 * checked. The constructor fills twelve static maps: for each of the six records, one map of its
 * own fields and one flattened map of every record nested below it. regraSeAplica reads REG and
 * COD_SIT from a record into instance fields and returns true only when COD_SIT is 02, 03 or 04.
 * getModificadorObrigatoriedade then picks the tables by the stored REG, so it must be called
 * after regraSeAplica on the same record.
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
 * Holds per-record state in codSit and idReg between the two overridden calls, so one instance
 * describes only the last record passed to regraSeAplica.
 */
public class RegraNotaFiscalCanceladaA9E2V3 extends RegraModificadoraObrigatoriedade {

	
	/**
	 * All twelve maps are static, so every instance shares them, and each new constructor call
	 * replaces them with tables built from that call's descriptor.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC800;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC800;
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;
	
	/**
	 * The same message id is passed with every one of the six table pairs, whichever record
	 * matched.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2.name();
	/**
	 * Set only by parse; both stay null until regraSeAplica has run once.
	 */
	private String codSit;
	private String idReg;
	
	
	@Inject
	public RegraNotaFiscalCanceladaA9E2V3(DescritorEscrituracao descritor) {
		// The six child maps are created here because the recursive fillers only put into them;
		// the six field maps are created inside their own define methods instead.
		obrigatoriedadeFilhosC100 = new HashMap<>();
		obrigatoriedadeFilhosC500 = new HashMap<>();
		obrigatoriedadeFilhosC800 = new HashMap<>();
		obrigatoriedadeFilhosD100 = new HashMap<>();
		obrigatoriedadeFilhosD400 = new HashMap<>();
		obrigatoriedadeFilhosD500 = new HashMap<>();
		
		// Each record follows the same two steps: its field table is built from its own field
		// list, then its child table is built from its nested record metadata.
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		
		MetadadosRegistro registroC800 = descritor.getMetadadosRegistro("C800");
		defineObrigatoriedadeCamposC800(registroC800);
		defineObrigatoriedadeFilhosC800(registroC800.getMetadadosRegistros());
		
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		
		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		
		MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
		defineObrigatoriedadeCamposD500(registroD500);
		defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
		
	}
	
	/**
	 * Starts with every field of C100 marked NAO_DEVE_EXISTIR, then carves out exceptions, so a
	 * field added to the metadata later becomes forbidden unless it is listed here.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroC100.getCampos();
		for(MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		// Key fields lose their entry and end up with no entry at all, unless a later put below
		// adds them back.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		for(String campoChave : camposChaves)
			obrigatoriedadeCamposC100.remove(campoChave);
		
		// REG, IND_OPER, COD_MOD and COD_SIT get entries set to OBRIGATORIO even if the metadata
		// did not list them.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		// CHV_NFE is removed and never put back, so it ends with no entry; for example, a C100
		// field list holding CHV_NFE first maps it to NAO_DEVE_EXISTIR, and this line then drops
		// it from the map.
		obrigatoriedadeCamposC100.remove("CHV_NFE");
		
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		
		// Runs last, so COD_PART is forbidden even when it is one of the key fields removed above.
		obrigatoriedadeCamposC100.remove("COD_PART");
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	/**
	 * Same scheme as C100, except that no field is left without an entry the way CHV_NFE is there.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroC500.getCampos();
		for(MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for(String campoChave : camposChaves)
			obrigatoriedadeCamposC500.remove(campoChave);
		
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		
		obrigatoriedadeCamposC500.remove("COD_PART");
		obrigatoriedadeCamposC500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	private static void defineObrigatoriedadeCamposC800(MetadadosRegistro registroC800) {
		obrigatoriedadeCamposC800 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroC800.getCampos();
		for(MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC800.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		List<String> camposChaves = Arrays.asList(registroC800.getChave());
		for(String campoChave : camposChaves)
			obrigatoriedadeCamposC800.remove(campoChave);
		
		obrigatoriedadeCamposC800.remove("REG");
		obrigatoriedadeCamposC800.remove("IND_OPER");
		obrigatoriedadeCamposC800.remove("COD_MOD");
		obrigatoriedadeCamposC800.remove("COD_SIT");
		// C800 makes three more fields mandatory: NUM_CFE, NR_SAT and CHV_CFE.
		obrigatoriedadeCamposC800.remove("NUM_CFE");
		obrigatoriedadeCamposC800.remove("NR_SAT");
		obrigatoriedadeCamposC800.remove("CHV_CFE");
		
		obrigatoriedadeCamposC800.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("NUM_CFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("NR_SAT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("CHV_CFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		
		obrigatoriedadeCamposC800.remove("COD_PART");
		obrigatoriedadeCamposC800.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroD100.getCampos();
		for(MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for(String campoChave : camposChaves)
			obrigatoriedadeCamposD100.remove(campoChave);
		
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		// CHV_CTE is removed and not put back, so, like CHV_NFE for C100, it ends with no entry.
		obrigatoriedadeCamposD100.remove("CHV_CTE");
		
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		
		obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroD400.getCampos();
		for(MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		List<String> camposChaves = Arrays.asList(registroD400.getChave());
		for(String campoChave : camposChaves)
			obrigatoriedadeCamposD400.remove(campoChave);
		
		// IND_OPER is not among the exceptions here, so if D400 lists it, it stays
		// NAO_DEVE_EXISTIR.
		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		
		obrigatoriedadeCamposD400.remove("COD_PART");
		obrigatoriedadeCamposD400.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroD500.getCampos();
		for(MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		List<String> camposChaves = Arrays.asList(registroD500.getChave());
		for(String campoChave : camposChaves)
			obrigatoriedadeCamposD500.remove(campoChave);
		
		// Same field rules as C500, with IND_OPER mandatory and no field left without an entry.
		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("IND_OPER");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");
		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		
		obrigatoriedadeCamposD500.remove("COD_PART");
		obrigatoriedadeCamposD500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}

	/**
	 * Walks the tree depth-first and marks every descendant at every depth NAO_DEVE_EXISTIR in one
	 * flat map keyed by record id. A record id seen twice keeps a single entry. Recursion stops at
	 * records whose child list is empty.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for(MetadadosRegistro registroAtual : registrosFilhos){
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
			
		}
	}
	
	/**
	 * Same depth-first walk as for C100, filling the C500 child map.
	 */
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for(MetadadosRegistro registroAtual : registrosFilhos){
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
			
		}
	}
	
	/**
	 * Same depth-first walk, filling the C800 child map.
	 */
	private static void defineObrigatoriedadeFilhosC800(List<MetadadosRegistro> registrosFilhos) {
		for(MetadadosRegistro registroAtual : registrosFilhos){
			obrigatoriedadeFilhosC800.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC800(registroAtual.getMetadadosRegistros());
			
		}
	}
	
	/**
	 * Same depth-first walk, filling the D100 child map.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for(MetadadosRegistro registroAtual : registrosFilhos){
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
			
		}
	}
	
	/**
	 * Same depth-first walk, filling the D400 child map.
	 */
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		for(MetadadosRegistro registroAtual : registrosFilhos){
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
			
		}
	}
	
	/**
	 * Same depth-first walk, filling the D500 child map.
	 */
	private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
		for(MetadadosRegistro registroAtual : registrosFilhos){
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
			
		}
	}
	
	@Override
	public boolean regraSeAplica(Registro registro) {
		// Overwrites idReg and codSit, which getModificadorObrigatoriedade later reads.
		parse(registro);
		// Compares exact strings, so "02" returns true, while "00" or "2" returns false.
		if(!(this.codSit.equals("02") || this.codSit.equals("03") || this.codSit.equals("04")))
			return false;
		else return true;
	}
	
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Chooses the table pair by the REG stored by the last parse; the six ids are distinct, so
		// the order of the checks does not change the result. It throws NullPointerException if
		// regraSeAplica has not run first, because idReg is still null.
		if(this.idReg.equals("C100")) return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		else if(this.idReg.equals("D100")) return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		else if(this.idReg.equals("D400")) return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
		else if(this.idReg.equals("D500")) return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
		else if(this.idReg.equals("C500")) return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		else if(this.idReg.equals("C800")) return new ModificadorObrigatoriedade("C800", obrigatoriedadeFilhosC800, obrigatoriedadeCamposC800, idMensagemErro);
		// Any REG other than the six handled records gets null.
		return null;
	}

	private void parse(Registro registro) {
		// Looks up fields by the ids REG and COD_SIT, so the record passed in must carry both.
		this.idReg = registro.getCampo("REG").getValor();
		this.codSit = registro.getCampo("COD_SIT").getValor();
	}
	

}
