/*
 * Relaxes the requiredness rules of C100, D100 and D400 records when the document status COD_SIT
 * is "06" or "07". The constructor walks each record's metadata tree once and marks every
 * descendant record optional, except C190, D190 and D490, which keep their default rule. For each
 * record, regraSeAplica reads REG, COD_MOD and COD_SIT, sets the static model flags and then
 * rebuilds the field maps from those flags. getModificadorObrigatoriedade then wraps the maps of
 * the matching record type. The maps and flags are static, so every instance shares them and the
 * last record checked decides their contents.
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
 * Regra 16003 para adequação das exigências dos registros C100, D100 e D400 relativos a documentos fiscais complementares
 * (COD_SIT "06" ou "07").
 */
public class RegraNotaFiscalComplementar16003V1 extends RegraModificadoraObrigatoriedade {
	
	/**
	 * Set by parse from the record under check; getModificadorObrigatoriedade reads idReg, so
	 * regraSeAplica must run before it.
	 */
	private String codSit;
	private String idReg;
	private String codMod;
	
	/**
	 * Reset to false and set again on each regraSeAplica call; the static field-map builders read
	 * them, so they must be set before those builders run.
	 */
	public static boolean isCodMod55;
    public static boolean isCodMod57;
    public static boolean isCodMod66;
    public static boolean isCodMod67;
            

	/**
	 * Message key passed to every modifier this rule builds.
	 */
	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	
	/**
	 * Record maps hold descendant record ids marked FACULTATIVO; field maps hold field ids with
	 * their new requiredness. Ids removed from a map get no entry in the modifier.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposC100;
    
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposD100;

    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposD400;
    
    /**
     * Allocates the D100 field map and all three child maps, then fills the child maps from the
     * descriptor; the C100 and D400 field maps are allocated by their own builders.
     */
    @Inject
    public RegraNotaFiscalComplementar16003V1(DescritorEscrituracao descritor) {
    	obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        // REGISTRO C100
        MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
        // Only the C190 id itself is dropped: records below C190 were already added as FACULTATIVO
        // by the recursive walk and stay in the map; the same holds for D190 and D490 below.
        obrigatoriedadeFilhosC100.remove("C190"); // default
        // REGISTRO D100
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());        
        obrigatoriedadeFilhosD100.remove("D190"); // default
        // REGISTRO D400
        MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
        // Builds the D400 field map here as well, so it is filled before the first regraSeAplica
        // call; the C100 field map stays null and the D100 one empty until then.
        defineObrigatoriedadeCamposD400(registroD400);
        defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
        obrigatoriedadeFilhosD400.remove("D490");
    }
	
	/**
	 * Rebuilt from scratch on every call: every field starts FACULTATIVO, then the key fields and
	 * the five fixed ids are dropped. For example COD_MOD "55" ends with CHV_NFE as OBRIGATORIO
	 * and every other remaining field FACULTATIVO.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100){
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		// Default (caso onde o Cod_Mod diferente de 55), portanto TODOS os campos são FACULTATIVO, exceto os da chave
		List<MetadadosCampo> listaCampos  = registroC100.getMetadadosCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    	}
    	
    	// Remove os campos da chave que devem existir
    	List<String> camposChaves = Arrays.asList(registroC100.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCamposC100.remove(campoChave);
    	}
    	
    	obrigatoriedadeCamposC100.remove("REG");
    	obrigatoriedadeCamposC100.remove("IND_OPER"); 
    	obrigatoriedadeCamposC100.remove("COD_MOD");
    	obrigatoriedadeCamposC100.remove("COD_SIT");
    	obrigatoriedadeCamposC100.remove("DT_DOC");
    	
    	if (isCodMod55){
    		obrigatoriedadeCamposC100.remove("CHV_NFE");
    		obrigatoriedadeCamposC100.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	}
		
	}
	
	/**
	 * Writes into the map made by the constructor instead of a new one; because every field is
	 * first reset to FACULTATIVO, a value left by an earlier record, such as NAO_DEVE_EXISTIR from
	 * model 67, is overwritten.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100){
	
		// Default: TODOS os campos são FACULTATIVO, exceto os da chave
		List<MetadadosCampo> listaCampos  = registroD100.getMetadadosCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    	}
    	
    	// Remove os campos da chave que devem existir	
    	List<String> camposChaves = Arrays.asList(registroD100.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCamposD100.remove(campoChave);
    	}
    	
    	// Model 67 marks IND_FRT, COD_PART and SUB as NAO_DEVE_EXISTIR, even if any of them was a
    	// key field removed just above.
    	if (isCodMod67){
    		obrigatoriedadeCamposD100.remove("IND_FRT");
        	obrigatoriedadeCamposD100.remove("COD_PART");
    		obrigatoriedadeCamposD100.remove("SUB");
    		obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    		obrigatoriedadeCamposD100.put("COD_PART",EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    		obrigatoriedadeCamposD100.put("SUB",     EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    	}
    	
    	obrigatoriedadeCamposD100.remove("REG");
    	obrigatoriedadeCamposD100.remove("IND_OPER");
    	obrigatoriedadeCamposD100.remove("COD_MOD");
    	obrigatoriedadeCamposD100.remove("COD_SIT");
    	obrigatoriedadeCamposD100.remove("DT_DOC");
    	
    	// Model 57 makes CHV_CTE required; models 55 and 67 leave it FACULTATIVO in this map.
    	if (isCodMod57){
    		obrigatoriedadeCamposD100.remove("CHV_CTE");
    		obrigatoriedadeCamposD100.put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	}
	}
	
	/**
	 * Same pattern as C100 but keeps IND_OPER and reads no model flag, so the result never depends
	 * on COD_MOD. REG is removed and then put back as OBRIGATORIO.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400){
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		// Default: TODOS os campos são FACULTATIVO, exceto os da chave
		List<MetadadosCampo> listaCampos  = registroD400.getMetadadosCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    	}
    	
    	// Remove os campos da chave que devem existir	
    	List<String> camposChaves = Arrays.asList(registroD400.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCamposD400.remove(campoChave);
    	}
    	
    	obrigatoriedadeCamposD400.remove("REG");
    	obrigatoriedadeCamposD400.remove("COD_MOD");
    	obrigatoriedadeCamposD400.remove("COD_SIT");
    	obrigatoriedadeCamposD400.remove("DT_DOC");
    	
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
	}
	
	/**
	 * Depth-first walk: each record below C100 at any depth is put as FACULTATIVO before its own
	 * children are visited; an id met twice just overwrites the same entry.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
        	
        	obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
        }
    }
	
	/**
	 * Same depth-first walk over the D100 tree.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos){
		for (MetadadosRegistro registroAtual : registrosFilhos) {       	
        	obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }
	}
	
	/**
	 * Same depth-first walk over the D400 tree.
	 */
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos){
		for (MetadadosRegistro registroAtual : registrosFilhos) {       	
        	obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
        }
	}
	
	
	
	/**
	 * Rebuilds all three field maps on every call, whatever the record type and whether or not the
	 * rule applies; only COD_SIT decides the result. For example REG "D100", COD_MOD "57", COD_SIT
	 * "07" sets only isCodMod57, makes CHV_CTE required in the D100 map and returns true; with
	 * COD_SIT "00" it returns false.
	 */
	@Override
    public boolean regraSeAplica(Registro registro) {
        // Reset first so a flag from the previous record does not carry into the maps built below.
        isCodMod55 = false;
        isCodMod57 = false;
        isCodMod67 = false;
        
        parse(registro);

        if (codMod.equals("55")) {
            isCodMod55 = true;
        }
        
        if (codMod.equals("57")) {
            isCodMod57 = true;
        }
        
        if (codMod.equals("67")) {
            isCodMod67 = true;
        }
        
        // Reads the inherited descritor field, not the constructor argument of the same name.
        MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        defineObrigatoriedadeCamposC100(registroC100);
        
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposD100(registroD100);
        
        MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
        defineObrigatoriedadeCamposD400(registroD400);
        
        
        if (codSit.equals("06") || codSit.equals("07")){
        	return true;
        }
        
        return false;
    }
	
	/**
	 * Chooses the maps by the REG read in the last regraSeAplica call; a record other than C100,
	 * D100 or D400 yields null.
	 */
	@Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		 
		 if (idReg.equals("C100"))
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);	
		 else if (idReg.equals("D100"))
			return new ModificadorObrigatoriedade("D100",obrigatoriedadeFilhosD100,obrigatoriedadeCamposD100, idMensagemErro);
		 else if (idReg.equals("D400"))
			return new ModificadorObrigatoriedade("D400",obrigatoriedadeFilhosD400,obrigatoriedadeCamposD400, idMensagemErro);
		 
		 return null;
	}
	
	/**
	 * Stores the three values that regraSeAplica compares and that getModificadorObrigatoriedade
	 * uses to pick the record type.
	 */
	private void parse(Registro registro) {
        this.idReg = registro.getCampo("REG").getValor();
        this.codMod = registro.getCampo("COD_MOD").getValor();
        this.codSit = registro.getCampo("COD_SIT").getValor();
    }

}
