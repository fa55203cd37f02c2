/*
 * Shows OIE signature information as a report: the single signature is wrapped in a list, the OIE
 * report controller is fetched from the control factory, the report it builds is put into a
 * JasperReports viewer, and that viewer is handed to the platform as the panel to display. A
 * separate method shows a fixed warning from the system messages.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.IInteracaoUsuarioVisualizarAssinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio_OIE;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.swing.JRViewer;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoUsuarioVisualizarAssinatura_OIE implements IInteracaoUsuarioVisualizarAssinatura {

    public void exibirMensagemEstadoEscrituracaoInvalido() {
	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
		MensagensSistema.MSG_VISUALIZAR_ASS_ESTADO_ESCRITURACAO_INVALIDO.getMensagem());
    }

    public void exibirRelatorioComAssinatura(final Assinatura assinatura) throws ExcecaoBanco {
	final List<Assinatura> assinaturas = new ArrayList<Assinatura>();
	// The report controller takes a list, so the one signature becomes a one-element list; a null
	// signature is added as it is.
	assinaturas.add(assinatura);

	final IControleGerarRelatorio_OIE controleGerarRelatorio = (IControleGerarRelatorio_OIE) FabricaControle
		.getSingleton().getServico(IControleGerarRelatorio_OIE.class);
	final IRelatorio relatorio = controleGerarRelatorio.gerarRelatorioAssinatura(assinaturas, null);

	// No save options are removed here, so the viewer keeps every save option JRViewer offers by
	// default.
	final JRViewer view = new JRViewer(relatorio.getTodasAsPaginas());
	PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
	
    }
    
   
}
