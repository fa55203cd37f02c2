/*
 * Shows the exit fiscal documents report for an ICMS apuração period picked from a combo box. The
 * constructor loads E100 periods, fills the combo and may generate immediately.
 * btnGerarRelatorioClick either shows a report cached on the DOCUMENTOS_SAIDA enum constant or has
 * the controller generate one. btnReloadClick rereads the periods, clears the cached entry and
 * regenerates. The detail checkbox value goes onto each ParametroPesquisa and is also stored on
 * the shared enum constant, from which a cache hit restores the checkbox.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioSaida extends PainelVisualizarRelatorioComParametro {

    private static final long serialVersionUID = 1L;
    private IControleGerarRelatorio controleGerarRelatorio;
    private List<ParametroPesquisa> listaParametroPesquisa;
    /**
     * Static, filled from DOCUMENTOS_SAIDA at class load; it is used as the help text and the
     * progress dialog title.
     */
    private static String TITULO = EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.getTitulo();

    /**
     * Leaves the controller null; only help text is shown, since every handler dereferences
     * controleGerarRelatorio.
     */
    public PnlVisualizarRelatorioSaida() {
        this.getPnlAjuda().setDescricaoAjuda(TITULO);
    }

    public PnlVisualizarRelatorioSaida(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
        this.getPnlAjuda().setDescricaoAjuda(TITULO);
        setCheckBoxExibirDetalheVisible(true);
        this.controleGerarRelatorio = controleGerarRelatorio;
        listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E100();
        if (listaParametroPesquisa.isEmpty() == false) {
            carregarJComboBoxParametros(listaParametroPesquisa);
            inicializarRelatorio();
            // For a one-period list, inicializarRelatorio has already generated for a one-item
            // combo, and this check generates again for the same selection.
            if( listaParametroPesquisa.size() == 1) {
                btnGerarRelatorioClick();
            }
        }else{
            // Generation still runs on an empty period list, asking for the parameter at the index
            // of an empty combo.
            btnGerarRelatorioClick();
        }
    }

    /**
     * Count 1 generates, count 0 clears the report area, and a count such as 5 leaves the choice
     * to the user.
     */
    private void inicializarRelatorio() throws ExcecaoBanco {
        if (getJComboBoxItemCount() == 1) {
            btnGerarRelatorioClick();
        }else if( getJComboBoxItemCount() == 0 ) {
            limpaPnlRelatorio();
        }
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {
        ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E100(getIdexSelecionado() );
        parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
        // Taken before the else branch rewrites it: the detail flag stored by the last generation
        // or reload of this report type.
        boolean estadoExibirDetalheDocumentos = EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.exibirDetalheDocumentos();
        JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.obterRelatorioDoCache(parametroPesquisa);
        if (jasperPrint != null) {
            // On a cache hit the checkbox is set to match the cached report instead of the user's
            // current choice.
            setCheckBoxExibirDetalheSelected(estadoExibirDetalheDocumentos);
            viewRelatorioDoCache(jasperPrint);
        } else {
            // The flag is stored before generating so that a later cache hit can restore the
            // checkbox.
            EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.setExibirDetalheDocumentos(exibirDetalheDocumentos());
            viewRelatorio(controleGerarRelatorio.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA);
        }
    }

    @Override
    protected void btnReloadClick() {
        try {
            // The combo is refreshed first so that the selected index refers to the latest period
            // list.
            recarregarJcombo(null);
            ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E100(getIdexSelecionado());
            parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
            EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.setExibirDetalheDocumentos(exibirDetalheDocumentos());
            // Clearing the entry stops a later btnGerarRelatorioClick from returning the report
            // built before the reload.
            EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.limparRelatorioCache(parametroPesquisa);
            viewRelatorio(controleGerarRelatorio.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            // The message is written inline here, not taken from MSG_ERRO_CARREGAR_PARAMETROS; the
            // original exception only goes to standard error.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco("Erro ao carregar paramentros para pesquisa."));
        }
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // A new Frame and Dialog are created on every call as owners of the progress dialog.
        return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
    }

    @Override
    public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
        // The periods are refetched only on a change reported by the controller; an empty result
        // keeps the previous combo items.
        if( controleGerarRelatorio.isChangelistaParametroPesquisaE100(listaParametroPesquisa)) {
            listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E100();
            if( listaParametroPesquisa.isEmpty() == false ) {
                carregarJComboBoxParametros( listaParametroPesquisa);
                inicializarRelatorio();
            }
        }
    }
}
