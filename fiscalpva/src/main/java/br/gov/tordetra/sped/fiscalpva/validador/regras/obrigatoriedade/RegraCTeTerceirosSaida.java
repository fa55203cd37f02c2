/*
 * Builds requirement overrides for D100 records of model 57 with IND_EMIT 1 and IND_OPER 1. The
 * constructor fills the static field map with every D100 field as FACULTATIVO, drops the key
 * fields, then forces nine fields including CHV_CTE to OBRIGATORIO. It marks every record below
 * D100 FACULTATIVO and then D190 OBRIGATORIO. regraSeAplica parses REG, COD_MOD, IND_EMIT and
 * IND_OPER into instance fields, and getModificadorObrigatoriedade uses the parsed REG, so it must
 * follow regraSeAplica on the same record.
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

public class RegraCTeTerceirosSaida extends RegraModificadoraObrigatoriedade {
	private String codMod;
	private String indEmit;
	private String indOper;
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_NFE_TERCEIROS_SAIDA.name();
	/**
	 * These maps are static, so a new instance rebuilds both maps for every instance.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	
	@Inject
	public RegraCTeTerceirosSaida(DescritorEscrituracao descritor) {
		//Montando a regra
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		
		//Pegando os metadados do registro D100, que sera modificado
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		// This call creates the field map itself, which is why the constructor only creates the
		// child map.
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		// Every record of the subtree stays optional except D190, put last as mandatory.
		obrigatoriedadeFilhosD100.put("D190", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
	}
	
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		List<MetadadosCampo> listaCampos = registroD100.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		// Removendo campos chaves do pai
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}

		obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.FACULTATIVO);

		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_EMIT");
		obrigatoriedadeCamposD100.remove("NUM_DOC");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.remove("SER");
		obrigatoriedadeCamposD100.remove("SUB");
		obrigatoriedadeCamposD100.remove("COD_PART");

		// Because put replaces any earlier entry, these nine end up OBRIGATORIO whatever came
		// before, and CHV_CTE is added even if D100 lists no such field.
		obrigatoriedadeCamposD100.put("REG",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_EMIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("NUM_DOC", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("SER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}
	
	/**
	 * This walk makes every descendant FACULTATIVO, so the D190 entry has to be put after it.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}
	
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Only a D100 record gets a modifier; any other REG value returns null.
		if (idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		}

		return null;
	}

	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		indEmit = registro.getCampo("IND_EMIT").getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);

		// For example, COD_MOD 57, IND_EMIT 1 and IND_OPER 1 give true, while IND_OPER 0 gives
		// false.
		if (codMod.equals("57") && indEmit.equals("1") && indOper.equals("1")) {
			return true;
		}

		return false;
	}

}
