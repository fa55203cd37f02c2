/*
 * For any record whose COD_SIT is "06" or "07", marks descendant records optional and sets field
 * requiredness from the document model. regraSeAplica reads REG, COD_MOD and COD_SIT, sets the
 * static model flags, walks the metadata tree of that REG for the child map and rebuilds the field
 * map. getModificadorObrigatoriedade wraps both maps for the same REG, so it must follow
 * regraSeAplica. The maps and flags are static and shared by all instances.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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

public class RegraNotaFiscalComplementar17001V2 extends RegraModificadoraObrigatoriedade {
	
	private String idReg;
	private String codSit;
	private String codMod;
	
	/**
	 * Reset and set again on each regraSeAplica call; the static field builder reads them.
	 */
	public static boolean isCodMod55;
    public static boolean isCodMod57;
    public static boolean isCodMod67;
            

	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR_17001_V2.name();
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCampos;
	
	@Inject
    public RegraNotaFiscalComplementar17001V2() {}
	
	/**
	 * Allocates its own map, so the one made in regraSeAplica just before is replaced. For COD_MOD
	 * "55" the result is every remaining field FACULTATIVO with CHV_NFE OBRIGATORIO; CHV_NFE is
	 * put even when the record declares no such field.
	 */
	private static void defineObrigatoriedadeChaveDocumentoEletronico(MetadadosRegistro registro){
        obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        
		// Default (caso onde o Cod_Mod diferente de 55, 57 ou 67), portanto TODOS os campos são FACULTATIVO, exceto os da chave
		List<MetadadosCampo> listaCampos  = registro.getMetadadosCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCampos.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    	}
    	
    	// Remove os campos da chave que devem existir
    	List<String> camposChaves = Arrays.asList(registro.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCampos.remove(campoChave);
    	}
    	
    	obrigatoriedadeCampos.remove("REG");
    	obrigatoriedadeCampos.remove("IND_OPER"); 
    	obrigatoriedadeCampos.remove("COD_MOD");
    	obrigatoriedadeCampos.remove("COD_SIT");
    	obrigatoriedadeCampos.remove("DT_DOC");
    	
		if (isCodMod55){	
			obrigatoriedadeCampos.remove("CHV_NFE");
			obrigatoriedadeCampos.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		
		// Models 57 and 67 both require CHV_CTE, but only when the record declares it; otherwise
		// the defaults above stand.
		if (isCodMod57 || isCodMod67){	
			MetadadosCampo campo = registro.getMetadadosCampo("CHV_CTE");
			if (campo != null)
				obrigatoriedadeCampos.put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
	}
	
	private static void defineObrigatoriedadeCampos(MetadadosRegistro registro){
		defineObrigatoriedadeChaveDocumentoEletronico(registro);
	}
 	
	/**
	 * Depth-first: each record not skipped is marked FACULTATIVO, then its own children are
	 * visited; a skipped id stops the walk for its whole subtree.
	 */
	private static void defineObrigatoriedadeFilhos(List<MetadadosRegistro> registrosFilhos) {
       
		for (MetadadosRegistro registroAtual : registrosFilhos) {       	
			
			String id = registroAtual.getId();
			
			// C190, C590 e D190 (e seus filhos) mantêm a obrigatoriedade padrão
			if (!id.equals("C190") && !id.equals("C590") && !id.equals("D190")){
	        	obrigatoriedadeFilhos.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	            defineObrigatoriedadeFilhos(registroAtual.getMetadadosRegistros());
			}
        }
	}
	
	/**
	 * Runs the whole build on every call, whatever COD_SIT is. For example REG "C100", COD_MOD
	 * "55", COD_SIT "06" returns true with CHV_NFE required, and COD_SIT "02" returns false while
	 * building the same maps.
	 */
	@Override
    public boolean regraSeAplica(Registro registro) {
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
        
        obrigatoriedadeFilhos = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        defineObrigatoriedadeFilhos(descritor.getMetadadosRegistro(idReg).getMetadadosRegistros());
        obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
    	defineObrigatoriedadeCampos(descritor.getMetadadosRegistro(idReg));
        
        return (codSit.equals("06") || codSit.equals("07"));
    }
	
	/**
	 * Uses idReg and the maps from the last regraSeAplica call, so that call must come first.
	 */
	@Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		return new ModificadorObrigatoriedade(idReg, obrigatoriedadeFilhos, obrigatoriedadeCampos, idMensagemErro, true);
	}
	
	private void parse(Registro registro) {
        this.idReg = registro.getCampo("REG").getValor();
        this.codMod = registro.getCampo("COD_MOD").getValor();
        this.codSit = registro.getCampo("COD_SIT").getValor();
    }

}
