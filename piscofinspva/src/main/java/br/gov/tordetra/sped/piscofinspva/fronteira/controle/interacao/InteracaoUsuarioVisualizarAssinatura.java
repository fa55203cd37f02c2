/*
 * Handles signature viewing. It either warns that the escrituracao's state does not allow it, or
 * renders a report for one Assinatura and shows it through the platform's main window. The report
 * service is looked up by interface in FabricaControle.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoUsuarioVisualizarAssinatura;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.entidade.Assinatura;

import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoUsuarioVisualizarAssinatura implements IInteracaoUsuarioVisualizarAssinatura {

    public void exibirMensagemEstadoEscrituracaoInvalido() {
        ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_VISUALIZAR_ASS_ESTADO_ESCRITURACAO_INVALIDO.getMensagem());
    }

    public void exibirRelatorioComAssinatura(Assinatura assinatura) throws ExcecaoBanco {
        // The report generator takes a list, so the single signature is wrapped in a one-element
        // list; the second argument is passed as null.
        List<Assinatura> assinaturas = new ArrayList<Assinatura>();
        assinaturas.add(assinatura);
        // The service is fetched by its interface class and cast to IControleGerarRelatorio. The
        // ExcecaoBanco that this method declares propagates to the caller.
        IControleGerarRelatorio controleGerarRelatorio = ((IControleGerarRelatorio) FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class));
        IRelatorio relatorio = controleGerarRelatorio.gerarRelatorioAssinatura(assinaturas, null);
        // Exibir o relatório na tela
        PainelJasperPrintViewer view = new PainelJasperPrintViewer(relatorio.getTodasAsPaginas());
        // Hands the viewer holding every page of the report to the platform via mudaPainelExibido.
        PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
    }
}
