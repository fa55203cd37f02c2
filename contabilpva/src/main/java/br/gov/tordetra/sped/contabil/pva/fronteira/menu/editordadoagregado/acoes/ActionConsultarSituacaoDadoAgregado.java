/*
 * Adapts the generic status-query action to the aggregated-data editor. The whole query, report
 * and display flow is inherited, and this class only supplies the controller. It takes its type
 * parameter from DadoAgregado and requires a PainelEditorDadoAgregado as the editor.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.entidadearquivoimportado.ActionConsultarSituacao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.dadoagregado.IControleConsultarSituacaoDadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;

public class ActionConsultarSituacaoDadoAgregado extends ActionConsultarSituacao<DadoAgregado> {

	public ActionConsultarSituacaoDadoAgregado(EnumRelatorios relatorio, PainelEditorDadoAgregado editorDadoAgregado){
		super(relatorio, editorDadoAgregado);
	}

	@Override
	protected IControleConsultarSituacao getControleConsultarSituacao() {
		// Looks up the service registered for the aggregated-data interface on each call and casts
		// it to the generic controller type. A failed lookup or cast throws inside the parent's
		// try block and is handled there.
		return (IControleConsultarSituacao) FabricaControle.getSingleton().getServico(IControleConsultarSituacaoDadoAgregado.class);
	}
}
