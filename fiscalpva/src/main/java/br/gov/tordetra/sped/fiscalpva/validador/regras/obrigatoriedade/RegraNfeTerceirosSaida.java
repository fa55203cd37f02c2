/*
 * Builds a C100 override for records with COD_MOD "55", IND_EMIT "1", IND_OPER "1" and COD_SIT
 * "00". regraSeAplica loads five fields of the record into instance fields, and
 * getModificadorObrigatoriedade reads the stored REG, so it must follow regraSeAplica for the same
 * record. In the override, C170 is the only child record, and it is optional. Non-key C100 fields
 * start as optional, and a fixed set is then forced to obligatory.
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

public class RegraNfeTerceirosSaida extends RegraModificadoraObrigatoriedade {

	private String codMod;
	private String indEmit;
	private String indOper;
	private String codSit;
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_NFE_TERCEIROS_SAIDA.name();
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	/**
	 * Static, so all instances share it, and each construction rebuilds it from the descriptor's
	 * C100 fields and keys.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	@Inject
	public RegraNfeTerceirosSaida(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		final MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// The recursive fill is wiped by clear(), so the final children map holds C170 as optional
		// and nothing else.
		obrigatoriedadeFilhosC100.clear();
		obrigatoriedadeFilhosC100.put("C170", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	}

	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		// iniciar todos como facultativo
		List<MetadadosCampo> listaCampos = registroC100.getCampos();
		// Every field id declared for C100 in the descriptor gets FACULTATIVO as its starting
		// value.
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		// retirar chaves
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		// Key field ids lose their entry here. COD_PART and the five ids set obligatory below come
		// back even if they were keys.
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}

		// ativar campo destino, caso venha com ele
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.FACULTATIVO);

		// garantir que dados necessários serão obrigatórios
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		// Final state: REG, IND_OPER, COD_MOD, COD_SIT and CHV_NFE are obligatory, COD_PART is
		// optional, and any other non-key C100 field stays optional.
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Depth-first walk that marks each descendant id optional. The constructor clears its result
	 * right afterwards.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// idReg is whatever the last parse stored. Any record other than C100 gets null.
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		}

		return null;
	}

	/**
	 * Reads REG plus the four values the applicability test compares. All five must be loaded
	 * before regraSeAplica checks them.
	 */
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		indEmit = registro.getCampo("IND_EMIT").getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		
		// Example: COD_MOD "55", IND_EMIT "1", IND_OPER "1" and COD_SIT "00" applies. Changing
		// IND_EMIT to "0" or COD_SIT to "02" makes it not apply.
		if (codMod.equals("55") && indEmit.equals("1") && indOper.equals("1") && codSit.equals("00")) {
			return true;
		} else {
			return false;
		}
	}
}
