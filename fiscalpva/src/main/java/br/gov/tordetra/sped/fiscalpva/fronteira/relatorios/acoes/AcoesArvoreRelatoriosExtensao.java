/*
 * Opens the ISS reports from the report tree. Each public method builds one report panel from the
 * report-generation controller and the EnumRelatoriosISSAtoCotepe018 constant for that report,
 * then swaps it into the platform's main panel. The controller is fetched as a constructor
 * argument, so the wait cursor goes on before the panel is built, and exibir puts the default
 * cursor back only after construction returns. ExcecaoBanco is not handled here; it passes to
 * whoever invoked the action.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioApuracaoISSRecolher;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioDeducoesISSProprioSTUniprofissional;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioResumoRetencoesISSServicosPrestadosTomador;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioResumoRetencoesISSServicosTomadosPrestador;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioServicosPrestadosInstituicaoFinanceira;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioServicosPrestadosPeloDeclarante;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioServicosTomadosAdquiridosPeloDeclarante;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis.PainelExibirRelatorioSociedadesProfissionais;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.EnumRelatoriosISSAtoCotepe018;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Cursor;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Ações da árvore de relatórios para os relatórios do ISS: cada uma exibe, no painel principal,
 * o painel do relatório com o seu título.
 */
public class AcoesArvoreRelatoriosExtensao {

	/**
	 * Sets the wait cursor as a side effect, so every caller gets the busy cursor for as long as
	 * the panel constructor runs.
	 */
	private IControleGerarRelatorio getControleGerarRelatorio() {
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A fresh lookup for each action; no controller is kept in this class.
		return FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
	}

	/**
	 * Called with an already built panel, so the cursor change and the swap happen together once
	 * construction is done.
	 */
	private void exibir(JPanel painelExibirRelatorio) {
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		// Replaces whatever panel the platform showed before with the report panel.
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	public void visualizaServicosTomadosAdquiridosPeloDeclarante() throws ExcecaoBanco {
		// Java evaluates getControleGerarRelatorio before the constructor body runs; if an
		// exception leaves the constructor, exibir is not reached and the shown panel does not
		// change.
		exibir(new PainelExibirRelatorioServicosTomadosAdquiridosPeloDeclarante(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE));
	}

	public void visualizaServicosPrestadosPeloDeclarante() throws ExcecaoBanco {
		exibir(new PainelExibirRelatorioServicosPrestadosPeloDeclarante(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE));
	}

	public void visualizaServicosPrestadosInstituicaoFinanceira() throws ExcecaoBanco {
		exibir(new PainelExibirRelatorioServicosPrestadosInstituicaoFinanceira(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA));
	}

	public void visualizaSociedadesProfissionais() throws ExcecaoBanco {
		// The panel class and the enum constant are paired by hand in each method; a new report
		// needs its own method with a matching pair.
		exibir(new PainelExibirRelatorioSociedadesProfissionais(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS));
	}

	public void visualizaServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos() throws ExcecaoBanco {
		exibir(new PainelExibirRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM));
	}

	public void visualizaResumoRetencoesISSServicosTomadosPrestador() throws ExcecaoBanco {
		exibir(new PainelExibirRelatorioResumoRetencoesISSServicosTomadosPrestador(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_PRESTADOR));
	}

	public void visualizaResumoRetencoesISSServicosPrestadosTomador() throws ExcecaoBanco {
		exibir(new PainelExibirRelatorioResumoRetencoesISSServicosPrestadosTomador(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_TOMADOR));
	}

	public void visualizaDeducoesISSProprioSTUniprofissional() throws ExcecaoBanco {
		exibir(new PainelExibirRelatorioDeducoesISSProprioSTUniprofissional(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL));
	}

	public void visualizaApuracaoISSRecolher() throws ExcecaoBanco {
		// Same pattern for the ISS to be paid; besides the panel class, the enum constant is the
		// only thing that sets this action apart from the others.
		exibir(new PainelExibirRelatorioApuracaoISSRecolher(getControleGerarRelatorio(), EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER));
	}
}
