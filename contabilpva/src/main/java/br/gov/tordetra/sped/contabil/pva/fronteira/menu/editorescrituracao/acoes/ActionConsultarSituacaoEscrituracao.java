/*
 * Situation-query menu action for Escrituracao entities. It inherits all behaviour from
 * ActionConsultarSituacao and only supplies the controller, taken from FabricaControle as the
 * IControleConsultarSituacaoEscrituracao service.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.entidadearquivoimportado.ActionConsultarSituacao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.escrituracao.IControleConsultarSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;

public class ActionConsultarSituacaoEscrituracao extends
		ActionConsultarSituacao<Escrituracao> {

	public ActionConsultarSituacaoEscrituracao(EnumRelatorios relatorio,
			PainelEditorArquivoImportado<Escrituracao> editorEscrituracao) {
		super(relatorio, editorEscrituracao);
	}

	/**
	 * The service looked up under IControleConsultarSituacaoEscrituracao is cast to the general
	 * IControleConsultarSituacao the base class works with. A service not implementing it would
	 * raise ClassCastException here.
	 */
	@Override
	protected IControleConsultarSituacao getControleConsultarSituacao() {
		return (IControleConsultarSituacao) FabricaControle.getSingleton()
				.getServico(IControleConsultarSituacaoEscrituracao.class);
	}

}
