/*
 * Marks descendant records optional and electronic-document keys required for any record whose
 * COD_SIT is "06" or "07". regraSeAplica reads REG, COD_MOD and COD_SIT, sets the static model
 * flags, then rebuilds the child map from the metadata tree of that REG and the field map from the
 * flags. getModificadorObrigatoriedade wraps both maps for the same REG, so it must follow
 * regraSeAplica. The field map holds at most CHV_NFE and CHV_CTE.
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

import java.util.HashMap;
import java.util.List;

public class RegraNotaFiscalComplementar17001V1 extends RegraModificadoraObrigatoriedade {
	
	private String idReg;
	private String codSit;
	private String codMod;
	
	public static boolean isCodMod55;
    public static boolean isCodMod57;
    public static boolean isCodMod67;
            

	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCampos;
	
	@Inject
    public RegraNotaFiscalComplementar17001V1() {}
	
	/**
	 * Adds CHV_NFE for model 55, or CHV_CTE for models 57 and 67, only when the record's metadata
	 * declares that field; for example a D100 with COD_MOD "67" gets {CHV_CTE=OBRIGATORIO} if D100
	 * declares CHV_CTE, else an empty map.
	 */
	private static void defineObrigatoriedadeChaveDocumentoEletronico(MetadadosRegistro registro){
		if (isCodMod55){	
			MetadadosCampo campo = registro.getMetadadosCampo("CHV_NFE");
			if (campo != null)
				obrigatoriedadeCampos.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		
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
	 * Depth-first: each record not skipped is marked FACULTATIVO before its own children are
	 * visited, so a skipped id also keeps its whole subtree out of the map.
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
        
        // Both maps are built even when COD_SIT makes the rule not apply; the REG value chooses
        // which metadata tree is walked.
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
