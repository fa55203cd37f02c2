/*
 * For a D100 record whose COD_SIT is 06 or 07, this rule makes its fields and every descendant
 * record optional, except key fields, a few fixed fields and the D190 subtree. When COD_MOD is 63,
 * IND_FRT, COD_PART and SUB are marked as must-not-exist. regraSeAplica must run before
 * getModificadorObrigatoriedade, since it reads idReg and rebuilds the field map that the modifier
 * receives. Both maps and the flags are static, so every instance shares them.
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

public class RegraNotaFiscalComplementar_D100_12001V14 extends RegraModificadoraObrigatoriedade {

	private String codSit;
	private String idReg;
	private String codMod;
	
	/**
	 * Reset to false and set again from COD_MOD on each regraSeAplica call; only isCodMod63
	 * changes the field map.
	 */
	public static boolean isCodMod55;
	public static boolean isCodMod57;
	public static boolean isCodMod63;
	
	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	
	/**
	 * The constructor replaces both maps, so the last instance built decides the maps every
	 * instance uses.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	
	@Inject
	public RegraNotaFiscalComplementar_D100_12001V14(DescritorEscrituracao descritor) {
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		// D190 and its descendants keep their own obligation; only the D190 id itself is taken out
		// of the map.
		obrigatoriedadeFilhosD100.remove("D190");	
	}
	
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100){
		
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		
		// para cada campo do layout D100 eh definido como facultativos inicialmente.
		for(MetadadosCampo elementoCampo : listaCampos) {			
			// Each call starts by overwriting every layout field with FACULTATIVO, which clears
			// any NAO_DEVE_EXISTIR left by an earlier COD_MOD 63 record.
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO );			
		}
		
		// retirando as chaves, pois as mesmas nao tem sua obr. modificada.
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for(String campoChave : camposChaves) {			
			obrigatoriedadeCamposD100.remove(campoChave);		
		}
		
		// Quando COD_MOD = 63, o IND_FRT, COD_PART e o campo SUB devera ser suprimido
		if(isCodMod63){
			obrigatoriedadeCamposD100.remove("IND_FRT");
			obrigatoriedadeCamposD100.remove("COD_PART");
			obrigatoriedadeCamposD100.remove("SUB");
			
			obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		// removendo os campos cuja obrigatoriedade nao eh modificada.
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.remove("DT_DOC");
		
		// colocando o REG como OBRIGATORIO.
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Depth-first walk: a grandchild of D100 is marked FACULTATIVO just like a direct child, and
	 * an id seen twice is simply overwritten.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		
		for(MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}		
    }
	
	@Override
	public boolean regraSeAplica(Registro registro) {
		
		isCodMod55 	= false;
		isCodMod57	= false;
		isCodMod63	= false;
		
		parse(registro);
		
		if(codMod.equals("55")){
			isCodMod55 	= true;
		}
		
		if(codMod.equals("57")){
			isCodMod57 	= true;
		}
		
		if(codMod.equals("63")){
			isCodMod63 	= true;
		}
		

		//Obrigatoriedade dos campos do TIPO NOTA (D100)
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		// The field map is rebuilt even when COD_SIT does not match, so it always reflects the
		// last record checked.
		defineObrigatoriedadeCamposD100(registroD100);
		
		// For example, COD_SIT "06" returns true, and "00" returns false.
		if (codSit.equals("06") || codSit.equals("07")) {
			return true;
		}

		return false;
	}
	
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		
		ModificadorObrigatoriedade modificador = null;
			
	 	// Any REG other than D100 yields null.
	 	if(idReg.equals("D100")){
			modificador = new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		} 
		
		return modificador;
	}
	
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();

	}
	
}
