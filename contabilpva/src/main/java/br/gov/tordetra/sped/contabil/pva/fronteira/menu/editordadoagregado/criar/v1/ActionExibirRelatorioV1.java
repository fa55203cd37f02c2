/*
 * Menu action that opens one report panel in the aggregated-data editor's main area, chosen by the
 * report enum it was built with. The constructor takes the menu title from the report's
 * description and fetches the report-generation controller from the editor once. actionPerformed
 * later builds the matching panel with that controller and hands it to the editor for display.
 * Database exceptions raised along the way go to the shared front-end exception handler instead of
 * propagating.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.v1;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarBalancoPatrimonial;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarDRE;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarOutrasInformacoes;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

public class ActionExibirRelatorioV1 extends MenuAction{

    /**
     * Fetched once in the constructor; every panel built by actionPerformed receives this same
     * instance.
     */
    private IControleGerarRelatorios controleGerarRelatorios;
    private EnumRelatorios relatorio;
    protected PainelEditorDadoAgregado editorDadoAgregado;

    public ActionExibirRelatorioV1(EnumRelatorios relatorio, PainelEditorDadoAgregado editorDadoAgregado){
        // Both relatorio and editorDadoAgregado are dereferenced here, so neither may be null.
        setTitulo(relatorio.getDescricao());
        this.relatorio = relatorio;
        this.editorDadoAgregado = editorDadoAgregado;
        this.controleGerarRelatorios = editorDadoAgregado.getControleGerarRelatorios();
    }

    public void actionPerformed(ActionEvent e) {
        PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
        try{
            // Enum constants are compared by identity; a report matched by no branch, such as
            // VISUALIZAR_SITUACAO_ESCRITURACAO, makes a click do nothing.
            if (relatorio == EnumRelatorios.BALANCO_PATRIMONIAL_J100){
                PainelVisualizarBalancoPatrimonial painelRelatorio = new PainelVisualizarBalancoPatrimonial(this.controleGerarRelatorios);
                editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelRelatorio);

            }else
                if (relatorio == EnumRelatorios.DRE_J150){
                    PainelVisualizarDRE painelRelatorio = new PainelVisualizarDRE(this.controleGerarRelatorios);
                    editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelRelatorio);

                }else
                    if (relatorio == EnumRelatorios.OUTRAS_INFORMACOES){
                        PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(this.controleGerarRelatorios);
                        editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelRelatorio);
                    }else
                        if (relatorio == EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO){
                            // The opening and closing term has no dedicated panel class, so it
                            // uses the generic parameterless viewer with its V1 display-title
                            // constant.
                            painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.TERMO_ABERTURA_ENCERRAMENTO);
                            editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                        }

        }catch(ExcecaoBanco e1){
            // The exception is not rethrown, so the click ends normally after the handler runs.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
        }
    }

}
