/*
 * Picks the version 7 report controllers for an imported bookkeeping file and reuses the version 4
 * controller for everything else. Initialization first lets the superclass set up its controllers.
 * It then replaces the DRE, balance sheet, DMPL, DPLA and aggregated signature data controllers
 * with their V7 subclasses, each built on the same persistence and imported-file entity. The
 * signature report is built on each call, using the header and footer parameters held in a field
 * of the superclass.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.controle;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.controle.ControleGerarRelatorioV4;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.assinatura.controle.CtrlGerarRelatorioAssinaturaV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.assinaturadadoagregado.controle.CtrlRelatorioAssinaturaDadoAgregadoV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.balancopatrimonial.controle.CtrlGerarBalancoPatrimonialV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dmpl.controle.CtrlGerarDMPLV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dpla.controle.CtrlGerarDPLAV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dre.controle.CtrlGerarDREV7;

/**
 * The two annotations declare this class as version 7 of the IControleGerarRelatorios service, not
 * a singleton, and used only for module layout versions 7 through 7.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 7, versaoFinal = 7)
@VersaoServico(singleton = false, interfaceServico = IControleGerarRelatorios.class, versao = 7)
public class ControleGerarRelatorioV7 extends ControleGerarRelatorioV4 {

    @Override
    public void inicializarControleGerarRelatorio(final EntidadeDeArquivoImportado entidadeDeArquivoImportado, final PersistenciaEntidadeDeArquivoImportado persistenciaEscrituracao) {
	// The superclass runs first, so the assignments below are the final values of these fields;
	// any controller not reassigned here keeps what the superclass set.
	super.inicializarControleGerarRelatorio(entidadeDeArquivoImportado, persistenciaEscrituracao);
	this.ctrlGerarDRE = new CtrlGerarDREV7(getPersistencia(), entidadeDeArquivoImportado);
	this.ctrlGerarBalancoPatrimonial = new CtrlGerarBalancoPatrimonialV7(getPersistencia(), entidadeDeArquivoImportado);
	this.ctrlGerarDMPL = new CtrlGerarDMPLV7(getPersistencia(), entidadeDeArquivoImportado);
	this.ctrlGerarDPLA = new CtrlGerarDPLAV7(getPersistencia(), entidadeDeArquivoImportado);
	this.ctrlRelatorioAssinaturaDadoAgregado = new CtrlRelatorioAssinaturaDadoAgregadoV7(getPersistencia(), entidadeDeArquivoImportado);
    }

    @Override
    public IRelatorio gerarRelatorioAssinatura(final Escrituracao escrituracao) throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {
	// Header and footer data are loaded into the shared parametroCabecalhoRodape field. The title
	// set next stays on that field after this call returns, so a later report that reuses the
	// field sees it unless it overwrites it.
	carregarDadosCabecalhoRodape(getEntidadeDeArquivoImportado());
	this.parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.DADOS_ASSINATURA.getTitulo());
	// A new signature controller is created on every call and gets the escrituracao argument and
	// the shared header and footer parameters.
	final CtrlGerarRelatorioAssinaturaV7 controleGerarRelatorioAssinatura = new CtrlGerarRelatorioAssinaturaV7();
	return controleGerarRelatorioAssinatura.gerarRelatorioAssinaturas(escrituracao, this.parametroCabecalhoRodape);
    }

}
