package br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.IInteracaoUsuarioVisualizarAssinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.view.save.JREmbeddedImagesXmlSaveContributor;
import net.sf.jasperreports.pdf.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.save.JRRtfSaveContributor;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Shows the signature report for a bookkeeping file in the main platform panel, with saving
 * restricted to a few formats.
 */
public class InteracaoUsuarioVisualizarAssinatura implements IInteracaoUsuarioVisualizarAssinatura {

    public void exibirMensagemEstadoEscrituracaoInvalido() {
        ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
                MensagensSistema.MSG_VISUALIZAR_ASS_ESTADO_ESCRITURACAO_INVALIDO.getMensagem());
    }

    public void exibirRelatorioComAssinatura(final Assinatura assinatura) throws ExcecaoBanco {
        // The report generator takes a list, so the single signature is wrapped in a one-element
        // list. The second argument is always passed as null.
        final List<Assinatura> assinaturas = new ArrayList<Assinatura>();
        assinaturas.add(assinatura);

        final IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
                .getSingleton().getServico(IControleGerarRelatorio.class);
        final IRelatorio relatorio = controleGerarRelatorio.gerarRelatorioAssinatura(assinaturas, null);

        // The viewer is built from every page of the report. If a null signature reaches this
        // point, it is added to the list as it is.
        // No JasperReports 7 a lista de gravação fica na barra de ferramentas do visualizador.
        final var view = new JRViewer(relatorio.getTodasAsPaginas()) {
            JRSaveContributor[] getSaveContributors() { return tlbToolBar.getSaveContributors(); }
            void removeSaveContributor(JRSaveContributor contribuidor) { tlbToolBar.removeSaveContributor(contribuidor); }
        };
        
        // Bloqueia qualquer opção de gravação da VIEW, somente sendo permitida a expotação para os formatos PDF RTF e XML
        
        final JRSaveContributor[] saveContributor = view.getSaveContributors();

        // Iterates over the array taken before any removal, so removing entries from the viewer
        // during the loop does not skip any. The instanceof checks also keep subclasses of the
        // three allowed types.
        for (int i = 0; i < saveContributor.length; i++) {
            if (!(saveContributor[i] instanceof JRPdfSaveContributor) && !(saveContributor[i] instanceof JRRtfSaveContributor)
                    && !(saveContributor[i] instanceof JREmbeddedImagesXmlSaveContributor)) {
                view.removeSaveContributor(saveContributor[i]);
            }
        }
        // The report replaces whatever panel the platform was showing; it does not open a new
        // window.
        PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
    }
}
