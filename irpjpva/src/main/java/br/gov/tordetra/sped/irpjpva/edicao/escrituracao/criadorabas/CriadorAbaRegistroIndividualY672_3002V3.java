/*
 * Reuses the whole of the Y672 tab building and only swaps the panel, passing the 3002V3 variant
 * the same arguments as the base hook.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividualY672;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividualY672_3002V3;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class CriadorAbaRegistroIndividualY672_3002V3 extends CriadorAbaRegistroIndividualY672 {
	
	@Override
	protected PainelExibirRegistroIndividualY672 criarPainel(ConfiguracaoAba configuracaoAbas, Registro registro) {
		return new PainelExibirRegistroIndividualY672_3002V3(registro, configuracaoAbas.getMetadadosRegistro(),
				fabricaObjetos, configuracaoAbas.isModoEdicao(), false, configuracaoAbas.getPropriedadesRegistro());
	}
}
