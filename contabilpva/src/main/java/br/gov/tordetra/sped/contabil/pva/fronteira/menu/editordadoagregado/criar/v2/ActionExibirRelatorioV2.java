/*
 * Maps a menu click in the aggregated-data editor to one report panel. The constructor records the
 * report and pulls the report controller from the editor. actionPerformed then runs an else-if
 * chain that builds the matching panel with that controller and passes it to
 * exibirComponenteNoPainelPrincipal. Balance sheet, DRE, DMPL, DLPA and other information have
 * dedicated panel classes, while the term, identification, consolidation, signer and auditor
 * reports go through PnlVisualizarRelatorioSemParametro. Any ExcecaoBanco raised along the way is
 * handed to the front-end exception handler singleton, so the click ends without an exception
 * leaving the listener.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.v2;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarBalancoPatrimonial;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarDRE;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarOutrasInformacoes;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v2.paineis.demonscontabil.PainelVisualizarDMPL;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v2.paineis.demonscontabil.PainelVisualizarDPLA;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.EnumRelatoriosTitulosExibidoV8;

import java.awt.event.ActionEvent;

/**
 * Version 2 report action: adds DMPL, DLPA and the consolidation and signer reports to the V1 set.
 */
public class ActionExibirRelatorioV2 extends MenuAction{

    /**
     * Shared by every panel this action opens; it is passed unchanged to each panel constructor.
     */
    private IControleGerarRelatorios controleGerarRelatorios;
    private EnumRelatorios relatorio;
    /**
     * Protected, so subclasses can reach the editor that receives the panels; it is the only
     * target of exibirComponenteNoPainelPrincipal in this class.
     */
    protected PainelEditorDadoAgregado editorDadoAgregado;

    /**
     * A null report or editor fails here with a NullPointerException when the menu is built, not
     * on click, because getDescricao and getControleGerarRelatorios are called right away.
     */
    public ActionExibirRelatorioV2(EnumRelatorios relatorio, PainelEditorDadoAgregado editorDadoAgregado){
        setTitulo(relatorio.getDescricao());
        this.relatorio = relatorio;
        this.editorDadoAgregado = editorDadoAgregado;
        // The controller is taken once from the editor at construction and reused for every panel
        // opened.
        this.controleGerarRelatorios = editorDadoAgregado.getControleGerarRelatorios();
    }

    /**
     * Checks are identity comparisons on enum constants; a report with no branch is ignored
     * silently.
     */
    public void actionPerformed(ActionEvent e) {
        // Assigned only in the branches that use the generic viewer; the dedicated-panel branches
        // declare their own local, so after a DRE click this variable is still null.
        PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
        try{
            // Each branch constructs the panel first and only then shows it, so if building the
            // panel throws ExcecaoBanco the display call is skipped and the main panel keeps its
            // current content.
            if (relatorio == EnumRelatorios.BALANCO_PATRIMONIAL_J100){
                PainelVisualizarBalancoPatrimonial painelRelatorio = new PainelVisualizarBalancoPatrimonial(this.controleGerarRelatorios);
                editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelRelatorio);

            }else
                if (relatorio == EnumRelatorios.DRE_J150){
                    PainelVisualizarDRE painelRelatorio = new PainelVisualizarDRE(this.controleGerarRelatorios);
                    editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelRelatorio);

                }else
                	if (relatorio == EnumRelatorios.DMPL){
                		PainelVisualizarDMPL painelRelatorio = new PainelVisualizarDMPL(this.controleGerarRelatorios);
                        editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelRelatorio);
                    }else
                    	if (relatorio == EnumRelatorios.DLPA){
                    		// The DLPA report is shown by the class named PainelVisualizarDPLA.
                    		PainelVisualizarDPLA painelRelatorio = new PainelVisualizarDPLA(this.controleGerarRelatorios);
                            editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelRelatorio);
                        }else
                        	if (relatorio == EnumRelatorios.OUTRAS_INFORMACOES){
                        		PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(this.controleGerarRelatorios);
                                editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelRelatorio);
                            }
                        	else if (relatorio == EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO){
	        						// The opening and closing term still uses the V1 title, while
	        						// the reports below use V8 titles.
	        						painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.TERMO_ABERTURA_ENCERRAMENTO);
        								editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
        								}
                        	else
        								if (relatorio == EnumRelatorios.DADOS_IDENTIFICACAO_ECD){
            									// These reports share the generic parameterless
            									// viewer and differ only in the title constant
            									// passed in.
            									painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.DADOS_IDENTIFICACAO_ECD);
            										// The generic viewer is displayed right after
            										// construction; this chain makes no
            										// isRelatorioGerado check before showing it.
            										editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
            										}
        								else
        									if (relatorio == EnumRelatorios.EMPRESAS_CONSOLIDADAS){
        										// Each consolidation report maps one-to-one to the
        										// EnumRelatoriosTitulosExibidoV8 constant of the
        										// same name, so a new report here needs both a
        										// branch and a matching title constant.
        										painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.EMPRESAS_CONSOLIDADAS);
        										editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
        										}
        										else
        											if (relatorio == EnumRelatorios.PLANO_CONTAS_CONSOLIDADO){
        										// PLANO_CONTAS_CONSOLIDADO uses the V8 title of the
        										// same name, not the V1 PLANO_DE_CONTAS title used
        										// by the bookkeeping editor's action.
        										painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.PLANO_CONTAS_CONSOLIDADO);
        										editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
        											}
        											else
        												if (relatorio == EnumRelatorios.SALDO_CONTAS_CONSOLIDADAS){
        										painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.SALDO_CONTAS_CONSOLIDADAS);
        										editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
        												}
        												else
        													if (relatorio == EnumRelatorios.ASSINANTES_ESCRITURACAO){
            										painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.ASSINANTES_ESCRITURACAO);
            										editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
            													}
        													else
        														if (relatorio == EnumRelatorios.ASSINANTES_TERMO_SUBSTITUICAO){
        										painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.ASSINANTES_TERMO_SUBSTITUICAO);
        										editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
        														}
        														else
        															if (relatorio == EnumRelatorios.AUDITORES_INDEPENDENTES){
        											// This is the last branch: any other EnumRelatorios
        											// value, such as RAZAO or BALANCETE_MENSAL, reaches
        											// the end of the chain and opens nothing.
        											painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.AUDITORES_INDEPENDENTES);
        											editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
        														}

        }catch(ExcecaoBanco e1){
            // The exception is reported through the shared front-end handler and not rethrown, so
            // nothing propagates out of actionPerformed to whatever fired the event.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
        }
    }

}
