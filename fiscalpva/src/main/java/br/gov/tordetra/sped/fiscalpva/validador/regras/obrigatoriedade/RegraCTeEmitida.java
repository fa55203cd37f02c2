/*
 * Restricts a D100 record with COD_MOD 57 and IND_EMIT 0: every register below D100 except D190 is
 * marked NAO_DEVE_EXISTIR. The field map is left empty. The constructor builds both static maps,
 * which all instances share. regraSeAplica reads the two fields, and getModificadorObrigatoriedade
 * always returns a D100 modifier without looking at REG.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

public class RegraCTeEmitida extends RegraModificadoraObrigatoriedade {
	private String codMod;
	private String indEmit;
	/**
	 * An instance field here, unlike the static message ids of the B020 and BPE rules.
	 */
	private String idMensagemErro = MensagensValidador.MSG_CTE_EMITIDA.name();
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	
	@Inject
	public RegraCTeEmitida(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");

		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		// Must follow the walk, which adds D190 along with every other descendant. Any registers
		// beneath D190 stay forbidden.
		obrigatoriedadeFilhosD100.remove("D190");
	}

	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		// Example: COD_MOD 57 with IND_EMIT 0 returns true. IND_EMIT 1, or COD_MOD 67, returns
		// false.
		if (codMod.equals("57") && indEmit.equals("0")) {
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
	}

	/**
	 * REG is never read, so nothing here ties the rule to a D100 record.
	 */
	private void parse(Registro registro) {
		indEmit = registro.getCampo("IND_EMIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}
}
