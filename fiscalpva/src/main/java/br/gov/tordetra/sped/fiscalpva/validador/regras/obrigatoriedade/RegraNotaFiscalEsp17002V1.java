/*
 * Builds and hands out field and child-record obligation maps that relax validation for fiscal
 * documents whose COD_SIT is "08" and whose COD_MOD is not "65". The constructor fills static maps
 * for C100, C500, D100, D400, D500, D700 and 1500 from the descriptor metadata. Each call to
 * regraSeAplica parses the record into instance and static fields and rebuilds the D700 and D100
 * field maps. getModificadorObrigatoriedade then picks the pair of maps matching the record type
 * read by that last parse. Because the maps and several inputs are static, every instance shares
 * them and the last record evaluated decides their content.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

/**
 * Rule object whose two overridden methods must be called in order: regraSeAplica first, because
 * it sets idReg, codSit and codMod, and getModificadorObrigatoriedade second, which reads idReg
 * and would fail on a fresh instance where it is still null.
 */
public class RegraNotaFiscalEsp17002V1 extends RegraModificadoraObrigatoriedade { 
	
	private static final String DT_DOC = "DT_DOC";
	private static final String COD_PART = "COD_PART";
	private static final String IND_EMIT = "IND_EMIT";
	private static final String COD_SIT = "COD_SIT";
	private static final String COD_MOD = "COD_MOD";
	private static final String IND_OPER = "IND_OPER";
	private static final String NUM_DOC = "NUM_DOC";
	
	/**
	 * Values taken from the last D700 record parsed; records of other types leave them untouched,
	 * so a later non-D700 record still sees the previous D700 values when the D700 map is rebuilt.
	 */
	public static String valorIndOper = "";
	public static String valorCodPart = "";
	public static String valorDtAP = "";
	/**
	 * Set per record in regraSeAplica and read by defineObrigatoriedadeCamposD100; it stays false
	 * until a record with COD_MOD "63" has been evaluated.
	 */
	private static boolean isCodMod63 = false;
	/**
	 * Raw values of COD_SIT, COD_MOD and REG from the record last passed to parse.
	 */
	private String codSit;
	private String codMod;
	private String idReg;
	/**
	 * Nothing in this class assigns it, so every modifier built here receives null as the message
	 * id.
	 */
	private String idMensagemErro = null;
	
	/**
	 * One children map and one fields map per record type; they are static, so each new instance
	 * replaces the maps seen by all instances.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD700;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD700;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;
	
	/**
	 * Builds every map eagerly from the descriptor, so each of the seven record ids must be known
	 * to it; a missing one would make the following getMetadadosRegistros calls fail.
	 */
	@Inject
	public RegraNotaFiscalEsp17002V1(DescritorEscrituracao descritor) {
		obrigatoriedadeCamposC100 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposC500 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposD100 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposD400 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposD500 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposD700 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCampos1500 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD700 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		
		// The same three steps repeat for each type: field map from the record's own fields,
		// children map from its whole subtree, then one child id taken out of the relaxed set.
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
        // Removing C190 leaves it out of the children map, so the relaxed FACULTATIVO rule is not
        // given to that child.
        obrigatoriedadeFilhosC100.remove("C190");
		
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		obrigatoriedadeFilhosC500.remove("C590");
		
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		obrigatoriedadeFilhosD100.remove("D190");
		
		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		obrigatoriedadeFilhosD400.remove("D490");
		
		MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
		defineObrigatoriedadeCamposD500(registroD500);
		defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
		obrigatoriedadeFilhosD500.remove("D590");
		
		MetadadosRegistro registroD700 = descritor.getMetadadosRegistro("D700");
		defineObrigatoriedadeCamposD700(registroD700);
		defineObrigatoriedadeFilhosD700(registroD700.getMetadadosRegistros());
		obrigatoriedadeFilhosD700.remove("D730");
		
		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
	}
	
	/**
	 * Starts every C100 field as FACULTATIVO, then forces REG, IND_OPER, COD_MOD and COD_SIT to
	 * OBRIGATORIO and drops six identification fields, so the resulting map carries no rule for
	 * IND_EMIT, COD_PART, NUM_DOC, DT_DOC, SER or SUB.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();  
        List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos(); 
 		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		// Removing and re-putting guarantees these four keys end as OBRIGATORIO whatever the loop
		// above stored for them.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		
		//Nota fiscal
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    // These removals run after the loop, so they win even if the metadata lists these fields.
	    obrigatoriedadeCamposC100.remove("IND_EMIT");
	    obrigatoriedadeCamposC100.remove("COD_PART");
	    obrigatoriedadeCamposC100.remove("NUM_DOC");
	    obrigatoriedadeCamposC100.remove("DT_DOC");
	    obrigatoriedadeCamposC100.remove("SER");
	    obrigatoriedadeCamposC100.remove("SUB");
	}
	
	/**
	 * Same shape as the C100 version, except SUB is kept here as FACULTATIVO when the metadata
	 * lists it.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();  
        List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
        
 		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
 		
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		
		//Nota fiscal
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposC500.remove("IND_EMIT");
	    obrigatoriedadeCamposC500.remove("COD_PART");
	    obrigatoriedadeCamposC500.remove("NUM_DOC");
	    obrigatoriedadeCamposC500.remove("DT_DOC");
	    obrigatoriedadeCamposC500.remove("SER");
	}
	
	/**
	 * Unlike the other field builders this one does not create a new map, so callers must reset
	 * obrigatoriedadeCamposD100 first, as the constructor and regraSeAplica do; otherwise entries
	 * from the previous record would survive.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos(); 
 		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
 		
 		// For model 63, IND_FRT, COD_PART and SUB become NAO_DEVE_EXISTIR; the guarded removals
 		// further down skip COD_PART and SUB in that case so these markers survive. Example:
 		// COD_MOD "63" ends with COD_PART as NAO_DEVE_EXISTIR, while COD_MOD "57" ends with no
 		// COD_PART entry at all.
 		if (isCodMod63) {
 			obrigatoriedadeCamposD100.remove("IND_FRT");
 			obrigatoriedadeCamposD100.remove("COD_PART");
 			obrigatoriedadeCamposD100.remove("SUB");
 			obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
 			obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
 			obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		
		//Nota fiscal
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.remove("IND_EMIT");

		// Kept for model 63 so the NAO_DEVE_EXISTIR entry put above is not lost.
		if (!isCodMod63) obrigatoriedadeCamposD100.remove("COD_PART");
		
		obrigatoriedadeCamposD100.remove("NUM_DOC");
		obrigatoriedadeCamposD100.remove("DT_DOC");
		obrigatoriedadeCamposD100.remove("SER");

		if (!isCodMod63) obrigatoriedadeCamposD100.remove("SUB");
	}
	
	/**
	 * Has no IND_OPER step and no IND_EMIT removal, so those fields keep whatever the metadata
	 * loop gave them, FACULTATIVO when listed.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();  
        List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();
        
 		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		
		//Nota fiscal
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposD400.remove("COD_PART");
	    obrigatoriedadeCamposD400.remove("NUM_DOC");
	    obrigatoriedadeCamposD400.remove("DT_DOC");
	    obrigatoriedadeCamposD400.remove("SER");
	    obrigatoriedadeCamposD400.remove("SUB");
	}
	
	/**
	 * Matches D400 except that IND_EMIT is dropped and SUB stays FACULTATIVO when listed.
	 */
	private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();  
        List<MetadadosCampo> listaCampos = registroD500.getMetadadosCampos();
        
 		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

 		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");
		
		//Nota fiscal
		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposD500.remove("IND_EMIT");
	    obrigatoriedadeCamposD500.remove("COD_PART");
	    obrigatoriedadeCamposD500.remove("NUM_DOC");
	    obrigatoriedadeCamposD500.remove("DT_DOC");
	    obrigatoriedadeCamposD500.remove("SER");
	}
	
	/**
	 * Its result depends on the static valorIndOper, valorCodPart and valorDtAP, so it is rebuilt
	 * on every parse rather than only once; the constructor build uses whatever those statics hold
	 * at that moment, empty strings on first use.
	 */
	private static void defineObrigatoriedadeCamposD700(MetadadosRegistro registroD700) {
		obrigatoriedadeCamposD700 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();  
        List<MetadadosCampo> listaCampos = registroD700.getMetadadosCampos();
        
 		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD700.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

 		obrigatoriedadeCamposD700.remove("REG");
		obrigatoriedadeCamposD700.remove("COD_MOD");
		obrigatoriedadeCamposD700.remove("COD_SIT");
		
		//Nota fiscal
		obrigatoriedadeCamposD700.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD700.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposD700.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCamposD700.remove("IND_EMIT");
	    obrigatoriedadeCamposD700.remove("COD_PART");
	    obrigatoriedadeCamposD700.remove("DT_AP");
	    obrigatoriedadeCamposD700.remove("COD_MUN_DEST");
	    
	    // With IND_OPER "1", an empty COD_PART or DT_A_P is marked NAO_DEVE_EXISTIR and
	    // COD_MUN_DEST becomes OBRIGATORIO. With "0", COD_MUN_DEST is FACULTATIVO, an empty DT_A_P
	    // is FACULTATIVO and an empty COD_PART becomes OBRIGATORIO. Any other value adds none of
	    // these keys, so COD_PART and COD_MUN_DEST stay absent.
	    if (valorIndOper.equals("1")) {
	    	
	    	// Entries here are added only when the value is empty; a filled COD_PART leaves the
	    	// key out of the map.
	    	if(Campo.verificaVazio(valorCodPart)) {
	    		
	    		obrigatoriedadeCamposD700.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	    	}
	    	
	    	if (Campo.verificaVazio(valorDtAP)) {
	    		
	    		obrigatoriedadeCamposD700.put("DT_A_P", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	    	}
	    	
	    	obrigatoriedadeCamposD700.put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    
	    } else if (valorIndOper.equals("0")) {
	    	
	    	obrigatoriedadeCamposD700.put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.FACULTATIVO);
	    	
	    	if (Campo.verificaVazio(valorDtAP)) {
	    		
	    		obrigatoriedadeCamposD700.put("DT_A_P", EnumTipoObrigatoriedadeCampo.FACULTATIVO);
	    	}
	    	
    		if(Campo.verificaVazio(valorCodPart)) {
    			
	    		obrigatoriedadeCamposD700.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    	}
	    }
	    
	    // Applied after the IND_OPER branches, so no branch can bring these three fields back.
	    obrigatoriedadeCamposD700.remove("NUM_DOC");
	    obrigatoriedadeCamposD700.remove("DT_DOC");
	    obrigatoriedadeCamposD700.remove("SER");
	}
	
	
	/**
	 * Same shape as the C100 builder; the constructor removes no child from the 1500 children map.
	 */
	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();  
        List<MetadadosCampo> listaCampos = registro1500.getMetadadosCampos(); 
 		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCampos1500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");
		
		//Nota fiscal
		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	    obrigatoriedadeCampos1500.remove("IND_EMIT");
	    obrigatoriedadeCampos1500.remove("COD_PART");
	    obrigatoriedadeCampos1500.remove("NUM_DOC");
	    obrigatoriedadeCampos1500.remove("DT_DOC");
	    obrigatoriedadeCampos1500.remove("SER");
	    obrigatoriedadeCampos1500.remove("SUB");
	}
	
	
	/**
	 * Walks the subtree depth first and flattens every descendant, at any depth, into one map
	 * keyed by record id, all FACULTATIVO. Example: a child X with grandchild Y yields keys X and
	 * Y. A repeated id only rewrites the same value. The same recursion is used by each of the
	 * seven children builders below.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
        	defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}
	
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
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
	
	private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
        	defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
	}
	
	private static void defineObrigatoriedadeFilhosD700(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD700.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
        	defineObrigatoriedadeFilhosD700(registroAtual.getMetadadosRegistros());
		}
	}
	
	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
        	defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}
	
	/**
	 * Rebuilds the D100 field map for every record, whatever its type, because isCodMod63 may have
	 * changed; parse, which runs first, likewise rebuilds the D700 map. Returns true only for
	 * COD_SIT "08" with a model other than 65. Example: COD_SIT "08" with COD_MOD "55" gives true;
	 * COD_SIT "08" with COD_MOD "65" gives false.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		// Reset before parse so a failure while reading the record cannot leave the previous
		// record's model 63 flag in place.
		isCodMod63 = false;
		boolean isCodMod65 = false;
		
		parse(registro);
		
		// Both comparisons call equals on codMod, so a record whose COD_MOD value is null would
		// throw here; the same holds for codSit below.
		isCodMod63 = codMod.equals("63");
		isCodMod65 = codMod.equals("65");
		
		// Fresh map required because defineObrigatoriedadeCamposD100 only adds and removes entries
		// and never clears the map.
		obrigatoriedadeCamposD100 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		
		if (codSit.equals("08") && !isCodMod65) return true;
		else return false;
	}

	/**
	 * Chooses the map pair by the REG value of the last parsed record; the maps are passed
	 * directly, not copied, so a later regraSeAplica call may change a modifier already handed
	 * out.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
			
		} else if (idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
			
		} else if (idReg.equals("D400")) {
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
			
		} else if (idReg.equals("D500")) {
			return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
			
		} else if (idReg.equals("D700")) {
			// D700 is the only type built with the extra boolean argument.
			return new ModificadorObrigatoriedade("D700", obrigatoriedadeFilhosD700, obrigatoriedadeCamposD700, idMensagemErro, true);
			
		} else if (idReg.equals("1500")) {
			return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
			
		} else if (idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}
		
		// Reached for any REG outside the seven handled types, so callers must accept a null
		// modifier.
		return null;
	}
	
	/**
	 * Every field read here must exist in the record; getCampo is called without a null check for
	 * REG, COD_SIT, COD_MOD, and, on D700 records only, IND_OPER, COD_PART and DT_A_P.
	 */
	private void parse(Registro registro){
		this.idReg = registro.getCampo("REG").getValor();
		this.codSit = registro.getCampo(RegraNotaFiscalEsp17002V1.COD_SIT).getValor();
		this.codMod = registro.getCampo(RegraNotaFiscalEsp17002V1.COD_MOD).getValor();
		
		// The three static D700 inputs are refreshed only here, so they always describe the latest
		// D700 record.
		if (this.idReg.equals("D700")) {
			valorIndOper = registro.getCampo("IND_OPER").getValor();
			valorCodPart = registro.getCampo("COD_PART").getValor();
			valorDtAP    = registro.getCampo("DT_A_P").getValor();
		}
		
		// Built from the metadata of the record being parsed, whatever its type, and from the
		// static D700 values; the map is replaced before the builder runs, which also replaces it
		// itself.
		obrigatoriedadeCamposD700 = new HashMap<String,EnumTipoObrigatoriedadeCampo>();
		defineObrigatoriedadeCamposD700(registro.getMetadadosRegistro());
	}
}
