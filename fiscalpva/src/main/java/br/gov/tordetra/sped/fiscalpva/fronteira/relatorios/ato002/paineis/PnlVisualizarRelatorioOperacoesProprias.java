/*
 * Shows the ICMS own-operations apuração report for a period picked from a combo box. Here the
 * detail checkbox is relabelled to toggle subreports. The constructor loads E100 periods from the
 * controller and may generate at once. btnGerarRelatorioClick reuses a report cached on the
 * ICMS_OP enum constant or asks the controller for a new one. btnReloadClick rereads the periods,
 * clears that cache entry and regenerates. The subreport flag is written both onto the
 * ParametroPesquisa and onto the shared enum constant, and a cache hit restores the checkbox from
 * the enum.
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

public class PnlVisualizarRelatorioOperacoesProprias extends PainelVisualizarRelatorioComParametro {

    private static final long serialVersionUID = 1L;
    private IControleGerarRelatorio controleGerarRelatorio;
    /**
     * Static, taken from ICMS_OP at class load; it is used for the help text and the progress
     * dialog title.
     */
    private static String TITULO = EnumRelatoriosTitulosExibidoAto002.ICMS_OP.getTitulo();
    private List<ParametroPesquisa> listaParametroPesquisa;

    /**
     * Without a controller, only the help text is set; the handlers need the constructor that
     * takes IControleGerarRelatorio.
     */
    public PnlVisualizarRelatorioOperacoesProprias() {
        this.getPnlAjuda().setDescricaoAjuda(TITULO);
    }

    public PnlVisualizarRelatorioOperacoesProprias(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
        this.getPnlAjuda().setDescricaoAjuda(TITULO);
        setCheckBoxExibirDetalheVisible(true);
        setTextoCheckBoxExibirDetalhes("Exibir subrelatórios...");
        this.controleGerarRelatorio = controleGerarRelatorio;
        listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E100();
        if (listaParametroPesquisa.isEmpty() == false) {
            this.carregarJComboBoxParametros(listaParametroPesquisa);
            inicializarRelatorio();
            // When there is exactly one period, this runs after inicializarRelatorio has already
            // generated for a one-item combo, so btnGerarRelatorioClick is reached twice.
            if( listaParametroPesquisa.size() == 1) {
                btnGerarRelatorioClick();
            }
        }else{
            // An empty period list still leads to generation, with the parameter looked up for the
            // index of an empty combo.
            btnGerarRelatorioClick();
        }
    }

    /**
     * Item count 1 generates, 0 clears the report area, and any other count, e.g. 3, waits for the
     * user to choose.
     */
    private void inicializarRelatorio() throws ExcecaoBanco {
        if (getJComboBoxItemCount() == 1) {
            btnGerarRelatorioClick();
        } else if (getJComboBoxItemCount() == 0) {
            limpaPnlRelatorio();
        }
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {
        ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E100(getIdexSelecionado());
        // The user's current checkbox choice goes onto the parameter before the cache is
        // consulted.
        parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
        // Captured before the else branch can change it; it is the flag stored when this report
        // type was last generated or reloaded.
        boolean estadoExibirDetalheDocumentos = EnumRelatoriosTitulosExibidoAto002.ICMS_OP.exibirDetalheDocumentos();
        JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto002.ICMS_OP.obterRelatorioDoCache(parametroPesquisa);
        if (jasperPrint != null) {
            // On a cache hit the checkbox is set to the stored flag so it agrees with the cached
            // report's subreport content.
            setCheckBoxExibirDetalheSelected(estadoExibirDetalheDocumentos);
            viewRelatorioDoCache(jasperPrint);
        } else {
            // Recording the flag before generating is what lets a later cache hit restore the
            // checkbox correctly.
            EnumRelatoriosTitulosExibidoAto002.ICMS_OP.setExibirDetalheDocumentos(exibirDetalheDocumentos());
            viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoICMSOP(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.ICMS_OP);
        }
    }

    @Override
    protected void btnReloadClick() {
        try {
            // Refreshing the combo first keeps the selected index in line with the latest period
            // list.
            recarregarJcombo(null);
            ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E100(getIdexSelecionado());
            parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
            EnumRelatoriosTitulosExibidoAto002.ICMS_OP.setExibirDetalheDocumentos(exibirDetalheDocumentos());
            // Clearing the cache before regenerating means the next btnGerarRelatorioClick will
            // not bring back the stale report.
            EnumRelatoriosTitulosExibidoAto002.ICMS_OP.limparRelatorioCache(parametroPesquisa);
            viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoICMSOP(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.ICMS_OP);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            // Only a generic ExcecaoBanco reaches the handler; the caught exception's details go
            // to standard error.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(MSG_ERRO_CARREGAR_PARAMETROS));
        }
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // Each call creates a new Frame and Dialog as owners for the progress dialog.
        return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
    }

    @Override
    public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
        // A refetch happens only when the controller says the periods differ from
        // listaParametroPesquisa; an empty result keeps the old combo items.
        if( controleGerarRelatorio.isChangelistaParametroPesquisaE100(listaParametroPesquisa)) {
            listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E100();
            if( listaParametroPesquisa.isEmpty() == false ) {
                carregarJComboBoxParametros( listaParametroPesquisa);
                inicializarRelatorio();
            }
        }
    }

}
