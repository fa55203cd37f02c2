/*
 * Works like RegraCTeEmitida but covers more models. A D100 record with COD_MOD 57, 67 or 63 and
 * IND_EMIT 0 keeps D101, D190, D195 and D197 allowed, while every other register below D100
 * becomes NAO_DEVE_EXISTIR. Its static maps are distinct from RegraCTeEmitida's, are rebuilt by
 * each constructor call, and the field map stays empty. getModificadorObrigatoriedade returns the
 * same D100 modifier whatever record was last parsed.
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

public class RegraCTeEmitida12001V1 extends RegraModificadoraObrigatoriedade {

	private String codMod;
	private String indEmit;
	private String idMensagemErro = MensagensValidador.MSG_CTE_EMITIDA_A6E1V1.name();
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

	@Inject
	public RegraCTeEmitida12001V1(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");

		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		// These four removals must come after the walk that adds them. Descendants of these four,
		// if the descriptor has any, stay forbidden.
		obrigatoriedadeFilhosD100.remove("D101");
		obrigatoriedadeFilhosD100.remove("D190");
		obrigatoriedadeFilhosD100.remove("D195");
		obrigatoriedadeFilhosD100.remove("D197");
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
		// Example: COD_MOD 67 with IND_EMIT 0 returns true. COD_MOD 55, or IND_EMIT 1 with any
		// model, returns false.
		if (codMod.equals("57") || codMod.equals("67") || codMod.equals("63")) {
			if (indEmit.equals("0")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// REG is never read, so the result does not depend on which record was parsed last.
		return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
	}

	private void parse(Registro registro) {
		indEmit = registro.getCampo("IND_EMIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}
}
