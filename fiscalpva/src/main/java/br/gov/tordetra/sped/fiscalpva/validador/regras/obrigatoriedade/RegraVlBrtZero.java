/*
 * When a C405 record's VL_BRT field is filled and numerically zero, this rule produces a modifier
 * that forbids every record nested below C405. The constructor walks the C405 metadata tree once
 * and marks each descendant NAO_DEVE_EXISTIR in a static map. regraSeAplica stores VL_BRT in an
 * instance field and tests it. getModificadorObrigatoriedade then packages the maps with the error
 * message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Regra de obrigatoriedade condicional: Verifica se o valor do campo VL_BRT é zero
 * Se VL_BRT = 0, então todos os registros descendentes do registro C405
 * não devem existir.
 */

public class RegraVlBrtZero extends RegraModificadoraObrigatoriedade {

	/**
	 * Each construction replaces these static maps, so all instances share the ones built by the
	 * most recent constructor call.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC405;
	/**
	 * Handed to the modifier as created, with no entries added in this class.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC405;

	private static String idMensagemErro = MensagensValidador.MSG_VL_BRT_ZERO.name();


	private String vlBrt;

	@Inject
	public RegraVlBrtZero(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosC405 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposC405 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		MetadadosRegistro registroC405 = descritor.getMetadadosRegistro("C405");
		defineObrigatoriedadeFilhosC405(registroC405.getMetadadosRegistros());
	}

	private static void defineObrigatoriedadeFilhosC405(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			// Recursing marks descendants at every depth: a child and a grandchild of C405 both
			// get NAO_DEVE_EXISTIR.
			obrigatoriedadeFilhosC405.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC405(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registroPai) {
		parse(registroPai);
		// An empty VL_BRT skips conversion and the rule does not apply. BigDecimal compareTo
		// ignores scale, so a value of 0.00 counts as zero.
		if ((!Campo.verificaVazio(vlBrt)) && (Campo.converte2BigDecimal(vlBrt).compareTo(BigDecimal.ZERO) == 0)) {
			return true;
		}
		return false;
	}
	
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		return new ModificadorObrigatoriedade("C405", obrigatoriedadeFilhosC405, obrigatoriedadeCamposC405, idMensagemErro);
	}

	private void parse(Registro registroPai) {
		// Overwritten on every call, so vlBrt always reflects the last record passed to
		// regraSeAplica.
		vlBrt = registroPai.getCampo("VL_BRT").getValor();
	}

}
